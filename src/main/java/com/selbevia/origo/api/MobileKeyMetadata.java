/*
 * Reads one mobile key's additional metadata slots and turns them into strings: slot 12 as Base64,
 * slot 15 as hex, and slots 13, 14 and 18 through a codec whose mode depends on whether slot 17
 * holds a marker. Slot 18 is split into up to four fields. Literals such as the marker, the
 * separator and the hex format are stored encoded and produced at run time by decryptString, which
 * steps through helper methods found by reflection and cached in a shared map. The static fields
 * are class-wide counters and key data, filled once in the static block before any instance is
 * built.
 */
package com.selbevia.origo.api;

import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.strings.cipher.DecodeState2;

import app.device.MetadataCodec;
import app.loader.ResourceLoader;

import java.lang.reflect.Method;
import java.util.Map;

import org.bouncycastle.util.encoders.Base64;

public class MobileKeyMetadata {
   private static long stateLong;
   private static int stateInt;
   private static char stateChar;
   private static byte[] keyBytes;
   private static int keyOffset;
   private static int nextIndex;
   private static int cursorIndex;
   private static int stepIndex;
   private static int phaseIndex;
   private final String encodedKey;
   private final String payloadText;
   private final String cardSerial;
   private final String cardData;
   private final String fieldOne;
   private final String fieldTwo;
   private final String fieldThree;
   private final String fieldFour;

   static {
      // keyBytes must be set before decodeConstant runs, and the stateInt, stateChar and stateLong
      // values from initStaticState feed each character decryptString produces.
      setupStaticTables();
      nextIndex = 0;
      cursorIndex = 1;
      stepIndex = 0;
      phaseIndex = 1;
      initStaticState();
      ExpandableListView.getPackedPositionChild(0L);
      View.combineMeasuredStates(0, 0);
      int step = stepIndex + 95;
      phaseIndex = step % 128;
      if (step % 2 == 0) {
         int crash = 78 / 0;
      }
   }

   /**
    * Each instance value is computed once here and stored in a final field, so the key is read
    * only at construction.
    */
   public MobileKeyMetadata(MobileKey key) {
      boolean hasMarker;
      // Slot 17 is read twice, first for the null check and again for the hex conversion; without
      // slot 17 the plain codec is used.
      if (key.getAdditionalMetadata(17) != null) {
         String marker = toHexString(key.getAdditionalMetadata(17));
         char seed = (char) (ExpandableListView.getPackedPositionType(0L) + 60226);
         int salt = ViewConfiguration.getScrollBarSize() >> 8;
         Object[] result = new Object[1];
         decryptString(seed, "\u1485\u864c\u2ead\u96a6", salt, "\ue43c\ub29e\u4286\ucfeb", "\u3b78\ucaa9", result);
         // The hex text of slot 17 must match the decoded literal exactly, including the case of
         // its hex digits, to select marked decoding.
         if (marker.equals(((String) result[0]).intern())) {
            hasMarker = true;
         } else {
            hasMarker = false;
         }
      } else {
         hasMarker = false;
      }

      // Slots 13, 14 and 18 share the single hasMarker choice, so all three use the same codec
      // mode.
      this.cardSerial = decodeMetadata(key.getAdditionalMetadata(13), hasMarker);
      this.cardData = decodeMetadata(key.getAdditionalMetadata(14), hasMarker);
      // A missing slot gives an empty string here and below rather than null.
      this.encodedKey = toBase64Text(key.getAdditionalMetadata(12));
      this.payloadText = toHexText(key.getAdditionalMetadata(15));
      String combined = decodeMetadata(key.getAdditionalMetadata(18), hasMarker);
      float maxVolume = AudioTrack.getMaxVolume();
      // Both decoding keys come from platform calls on fixed arguments, reduced to a sign or to a
      // shifted value.
      char seed = (char) (15519 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
      float minVolume = AudioTrack.getMinVolume();
      int salt = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
      Object[] separator = new Object[1];
      decryptString(seed, "\u1485\u864c\u2ead\u96a6", salt, "\u985f\u9242\u9e14\u583c", "\uc7e2\uf0d4", separator);
      // split treats the decoded separator as a regular expression and drops trailing empty
      // strings, so parts can be shorter than four. For example, if combined holds two parts,
      // fieldThree and fieldFour become "". An empty combined yields one empty part.
      final String[] parts = combined.split(((String) separator[0]).intern());
      // partAt guards each index, so a short parts array never raises
      // ArrayIndexOutOfBoundsException.
      this.fieldOne = partAt(0, parts);
      this.fieldTwo = partAt(1, parts);
      this.fieldThree = partAt(2, parts);
      this.fieldFour = partAt(3, parts);
   }

   private static String toHexText(byte[] bytes) {
      phaseIndex = (stepIndex + 85) % 128;
      String text = toHexString(bytes);
      int step = phaseIndex + 87;
      stepIndex = step % 128;
      if (step % 2 != 0) {
         int crash = 73 / 0;
      }
      return text;
   }

   /**
    * Builds the text one byte at a time, using a format string decoded again for each byte.
    */
   public static String toHexString(byte[] bytes) {
      int step = stepIndex + 105;
      phaseIndex = step % 128;
      if (step % 2 == 0) {
         throw null;
      }
      // A null array gives "" instead of throwing; an empty array skips the loop and also gives
      // "".
      if (bytes != null) {
         StringBuilder builder = new StringBuilder();
         int length = bytes.length;
         phaseIndex = (stepIndex + 59) % 128;
         for (int index = 0; index < length; index++) {
            Object[] formatArgs = new Object[1];
            byte value = bytes[index];
            char seed = (char) (41783 - TextUtils.lastIndexOf("", '0', 0, 0));
            int salt = ViewConfiguration.getFadingEdgeLength() >> 16;
            Object[] result = new Object[1];
            decryptString(seed, "\u1485\u864c\u2ead\u96a6", salt, "\uaf77\u937a\u38b5\ub4a3", "\u59c4\uc14f\u9bad\u4646", result);
            String format = ((String) result[0]).intern();
            // Masking with 0xff passes the byte as 0 to 255, so a negative byte such as -1 is
            // formatted as 255 and not as a sign-extended int.
            formatArgs[0] = value & 0xff;
            builder.append(String.format(format, formatArgs));
         }
         return builder.toString();
      }
      return "";
   }

   /**
    * Returns "" for null input; otherwise hasMarker chooses between the marked and plain decoders
    * of MetadataCodec.
    */
   private static String decodeMetadata(byte[] bytes, boolean hasMarker) {
      int step = phaseIndex + 55;
      int next = step % 128;
      stepIndex = next;
      if (step % 2 != 0) {
         int crash = 73 / 0;
         if (bytes == null) {
            return "";
         }
      } else if (bytes == null) {
         return "";
      }

      if (hasMarker) {
         next += 123;
         phaseIndex = next % 128;
         if (next % 2 == 0) {
            MetadataCodec.decodeMarked(bytes);
            throw null;
         }
         String decoded = MetadataCodec.decodeMarked(bytes);
         int afterStep = stepIndex + 103;
         phaseIndex = afterStep % 128;
         if (afterStep % 2 == 0) {
            throw null;
         }
         return decoded;
      }
      return MetadataCodec.decodePlain(bytes);
   }

   /**
    * These three constants are XORed into every character decryptString produces, so changing any
    * of them changes every decoded literal.
    */
   static void initStaticState() {
      stateInt = -1699719012;
      stateChar = '\u589c';
      stateLong = 8619549732022012953L;
   }

   /**
    * Returns parts[index] when it exists, and "" for a null array or an index past the end.
    */
   private static String partAt(int index, String[] parts) {
      if (parts != null) {
         if (parts.length > index) {
            int step = stepIndex;
            String part = parts[index];
            phaseIndex = (step + 39) % 128;
            return part;
         }
         return "";
      }
      stepIndex = (phaseIndex + 25) % 128;
      return "";
   }

   /**
    * Returns "" for null; otherwise the standard Base64 text of the bytes.
    */
   private static String toBase64Text(byte[] bytes) {
      int step = stepIndex + 105;
      int next = step % 128;
      phaseIndex = next;
      if (step % 2 == 0) {
         throw null;
      }
      if (bytes == null) {
         next += 77;
         stepIndex = next % 128;
         if (next % 2 != 0) {
            int crash = 6 / 0;
         }
         return "";
      }
      return Base64.toBase64String(bytes);
   }

   /**
    * keyBytes is the table that decodeConstant reads bytes from.
    */
   static void setupStaticTables() {
      keyBytes = new byte[]{49, -51, 15, -4};
      keyOffset = 42;
   }

   // Decodes an obfuscated string literal into result[0]; the per-character steps run through methods resolved by reflection.
   private static void decryptString(char seedMask, String seedStr, int saltMask, String chunkStr, String ciphertext, Object[] result) {
      try {
         int cursor = cursorIndex;
         int step = cursor + 91;
         nextIndex = step % 128;
         if (step % 2 != 0) {
            throw null;
         }
         Object cipherSource;
         if (ciphertext != null) {
            cursor += 121;
            nextIndex = cursor % 128;
            if (cursor % 2 != 0) {
               cipherSource = ciphertext.toCharArray();
               int crash = 60 / 0;
            } else {
               cipherSource = ciphertext.toCharArray();
            }
         } else {
            cipherSource = ciphertext;
         }
         char[] cipherChars = (char[]) cipherSource;
         // The chunk and seed literals are copied into fresh arrays before use, so the caller's
         // strings and the shared literals stay unchanged.
         char[] chunkChars = chunkStr != null ? chunkStr.toCharArray() : null;
         char[] seedChars = seedStr != null ? seedStr.toCharArray() : null;
         DecodeState2 state = new DecodeState2();
         int chunkLength = chunkChars.length;
         char[] chunk = new char[chunkLength];
         int seedLength = seedChars.length;
         char[] seed = new char[seedLength];
         System.arraycopy(chunkChars, 0, chunk, 0, chunkLength);
         System.arraycopy(seedChars, 0, seed, 0, seedLength);
         // Only chunk[0] takes the seedMask and only seed[2] takes the saltMask, so the same
         // literals give different output for different keys.
         chunk[0] ^= seedMask;
         seed[2] += (char) saltMask;
         int length = cipherChars.length;
         char[] plain = new char[length];
         state.index = 0;
         // state carries the position and the current character across the four reflected calls
         // made for each output character.
         while (state.index < length) {
            Map methodCache;
            int seedIndex;
            try {
               Object[] args = {state};
               methodCache = ResourceLoader.methodCache;
               // Each helper Method is loaded once, stored under a fixed integer key in
               // ResourceLoader.methodCache, and reused on later calls and characters.
               Object method = methodCache.get(257907309);
               if (method == null) {
                  Class loaded = (Class) ResourceLoader.loadClass(TextUtils.getOffsetAfter("", 0) + 647,
                        (char) (View.MeasureSpec.getMode(0) + 22488),
                        19 - (ViewConfiguration.getEdgeSlop() >> 16));
                  byte nameSeed = (byte) 1;
                  byte nameLength = (byte) (nameSeed - 1);
                  Object[] name = new Object[1];
                  decodeConstant(nameSeed, nameLength, (byte) nameLength, name);
                  method = loaded.getMethod((String) name[0], Object.class);
                  methodCache.put(257907309, method);
               }
               // The reflected call returns the index into seed used for this character.
               seedIndex = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
               // Method.invoke wraps a helper's exception in InvocationTargetException, so the
               // cause is rethrown to surface the helper's own error.
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            int chunkIndex;
            try {
               Object[] args = {state};
               Object method = methodCache.get(-389344561);
               if (method == null) {
                  float minVolume = AudioTrack.getMinVolume();
                  int classId = 17 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                  char classKey = (char) (44322 - MotionEvent.axisFromString(""));
                  long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                  method = ((Class) ResourceLoader.loadClass(classId, classKey,
                        17 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)))
                        .getMethod("q", Object.class);
                  methodCache.put(-389344561, method);
               }
               chunkIndex = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            // chunk is indexed modulo 4, which assumes the chunk literal has at least four
            // characters.
            int mixed = chunk[state.index % 4] * 32718;
            char seedChar = seed[seedIndex];
            try {
               Object[] args = new Object[3];
               args[2] = (int) seedChar;
               args[1] = mixed;
               args[0] = state;
               Object method = methodCache.get(-589121595);
               if (method == null) {
                  Class loaded = (Class) ResourceLoader.loadClass(KeyEvent.normalizeMetaState(0) + 768,
                        (char) (ImageFormat.getBitsPerPixel(0) + 52458), 18 - TextUtils.indexOf("", ""));
                  byte nameSeed = (byte) 0;
                  byte nameLength = (byte) nameSeed;
                  Object[] name = new Object[1];
                  decodeConstant(nameSeed, nameLength, (byte) nameLength, name);
                  String methodName = (String) name[0];
                  Class[] parameterTypes = new Class[3];
                  parameterTypes[0] = Object.class;
                  parameterTypes[2] = parameterTypes[1] = int.class;
                  method = loaded.getMethod(methodName, parameterTypes);
                  methodCache.put(-589121595, method);
               }
               ((Method) method).invoke(null, args);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            // chunkIndex comes from the second helper and picks both the chunk character used here
            // and the slots written below.
            int mixedNext = chunk[chunkIndex] * 32718;
            char seedNext = seed[seedIndex];
            char nextChar;
            try {
               Object[] args = new Object[2];
               args[1] = (int) seedNext;
               args[0] = mixedNext;
               Object method = methodCache.get(1004593538);
               if (method == null) {
                  int classId = TextUtils.indexOf("", '0', 0) + 1371;
                  char classKey = (char) View.combineMeasuredStates(0, 0);
                  double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                  Class loaded = (Class) ResourceLoader.loadClass(classId, classKey,
                        (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 17);
                  Class[] parameterTypes = new Class[2];
                  parameterTypes[1] = parameterTypes[0] = int.class;
                  method = loaded.getMethod("t", parameterTypes);
                  methodCache.put(1004593538, method);
               }
               nextChar = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               if (cause != null) {
                  throw cause;
               }
               throw e;
            }
            // The new seed and chunk characters feed the next iteration, so each output character
            // depends on those before it.
            seed[chunkIndex] = nextChar;
            char current = chunk[chunkIndex] = state.currentChar;
            int position = state.index;
            // Each plain character is the state character XOR the cipher character XOR the three
            // static constants, truncated to char.
            plain[position] = (char) (int) (current ^ cipherChars[position] ^ (stateLong ^ 0xe138e47d9ab0589cL)
                  ^ (int) (stateInt ^ 0xe138e47d9ab0589cL)
                  ^ (char) (int) (stateChar ^ 0xe138e47d9ab0589cL));
            state.index = position + 1;
         }
         String decoded = new String(plain);
         int afterStep = nextIndex + 61;
         cursorIndex = afterStep % 128;
         if (afterStep % 2 == 0) {
            throw null;
         }
         // The decoded text is handed back through result[0], since the method itself returns
         // nothing.
         result[0] = decoded;
      } catch (Throwable thrown) {
         // Any Throwable, checked or not, leaves the method unwrapped through sneakyThrow.
         throw sneakyThrow(thrown);
      }
   }

   // Builds a short name from the keyBytes table into result[0].
   private static void decodeConstant(short seed, int length, int offset, Object[] result) {
      // position starts at offset * 3 + 4, and each further character subtracts the next table
      // byte from the running value.
      byte[] table = keyBytes;
      int position = offset * 3 + 4;
      int last = length * 2;
      int current = 114 - seed * 7;
      // The output holds length * 2 + 1 bytes; when length is 0, as at both calls in
      // decryptString, one byte comes from seed alone and keyBytes is not read.
      byte[] chars = new byte[last + 1];
      int index = -1;
      if (table == null) {
         current = position++ + -last;
      }
      while (true) {
         index++;
         chars[index] = (byte) current;
         if (index == last) {
            // The String(byte[], int) constructor takes 0 as the high byte, so each byte becomes
            // one char.
            result[0] = new String(chars, 0);
            return;
         }
         byte delta = table[position];
         position++;
         current += -delta;
      }
   }

   /**
    * Returns the hex text of slot 15 computed in the constructor, or "" if that slot was null.
    */
   public String getPayloadText() {
      int step = phaseIndex + 45;
      int next = step % 128;
      stepIndex = next;
      if (step % 2 != 0) {
         throw null;
      }
      String payload = this.payloadText;
      next += 75;
      phaseIndex = next % 128;
      if (next % 2 == 0) {
         throw null;
      }
      return payload;
   }

   // Rethrows a checked throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast lets a checked throwable pass without a throws clause, and the declared
      // return type lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
