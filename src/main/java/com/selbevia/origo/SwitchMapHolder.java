/*
 * Holds three lookup tables that turn the ordinal of a provisioning setup status, a mobile-keys
 * target or an API progress type into a case number starting at 1, which a switch over those enums
 * can index. Each table is sized to its enum's values() length, so a constant with no entry reads
 * as 0. Each entry is in its own try block that catches NoSuchFieldError, so a constant missing at
 * run time skips only that entry and the counter step after it. Two private counters are stepped
 * in a chain, each step reading the other counter's latest value.
 */
package com.selbevia.origo;

import com.assaabloy.mobilekeys.api.ProgressType;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.provisioning.OrigoProvisioning;

abstract class SwitchMapHolder {
   static final int[] $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus;
   private static int switchState;
   static final int[] $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target;
   private static int switchCursor;
   static final int[] $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType;

   // Each mapping entry that resolves also advances the state counters.
   static {
      switchState = 1;
      // Sized from values() at class load, so the table always covers the enum as it exists at run
      // time.
      $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus = new int[OrigoProvisioning.SetupStatus.values().length];
      try {
         $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[OrigoProvisioning.SetupStatus.WALLET_READY_TO_USE.ordinal()] = 1;
         // Since ~x + 2x equals x - 1, this step sets switchState to switchCursor + 35; with
         // switchCursor still at its default 0, that is 35.
         int sum = switchCursor + 36;
         switchState = (~sum + (sum << 1)) % 128;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[OrigoProvisioning.SetupStatus.TAP_AND_PAY_NO_ACTIVE_WALLET.ordinal()] = 2;
         int cursor = switchCursor;
         // XOR plus doubled AND is plain addition, so this is switchCursor + 11, giving 11 from 0.
         switchState = ((cursor ^ 0xb) + ((cursor & 0xb) << 1)) % 128;
      } catch (NoSuchFieldError ignored) {
      }
      $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target = new int[OrigoMobileKeys.Target.values().length];
      try {
         $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.DEFAULT.ordinal()] = 1;
         int cursor = switchCursor;
         switchState = ((cursor & 0x5f) + (cursor | 0x5f)) % 128;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.SEOS_SDK.ordinal()] = 2;
         int cursor = switchCursor;
         int diff = cursor ^ 0x23;
         // The terms reduce to 2(cursor | 35) - (cursor ^ 35), which is cursor + 35.
         switchState = (((cursor & 0x23 | diff) << 1) - ~-diff - 1) % 128;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.GOOGLE_WALLET.ordinal()] = 3;
         int state = switchState;
         // Adds 109 to switchState: from 35 this gives 144 % 128 = 16.
         switchCursor = ((state ^ 0x6d) + ((state & 0x6d) << 1)) % 128;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$com$hid$origo$api$OrigoMobileKeys$Target[OrigoMobileKeys.Target.OIP.ordinal()] = 4;
         int state = switchState;
         int common = state & 0x1f;
         // The double negation cancels, so merged is state | 0x1f, and the next line adds it to
         // common, giving state + 31.
         int merged = -(-(state ^ 0x1f | common));
         switchCursor = ((common ^ merged) + ((merged & common) << 1)) % 128;
      } catch (NoSuchFieldError ignored) {
      }
      $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType = new int[ProgressType.values().length];
      try {
         $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_ISSUE.ordinal()] = 1;
         int cursor = switchCursor;
         int common = cursor & 7;
         int merged = -(-(cursor ^ 7 | common));
         switchState = ((common & merged) + (merged | common)) % 128;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_REVOKE.ordinal()] = 2;
         switchState = (switchCursor + 13) % 128;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.MOBILE_KEY_UPDATE.ordinal()] = 3;
         int state = switchState;
         // diff is state XOR 0x23 and carry its doubled AND, so their sum is state + 35.
         int diff = state & ~0x23 | ~state & 0x23;
         int carry = -(-((state & 0x23) << 1));
         switchCursor = ((diff & carry) + (carry | diff)) % 128;
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[ProgressType.ENDPOINT_TEARDOWN.ordinal()] = 4;
         // If every entry resolves, the chain ends with switchState at 79 and switchCursor at 126.
         switchCursor = (switchState + 47) % 128;
      } catch (NoSuchFieldError ignored) {
      }
   }
}
