package app.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Text codec for key metadata and stored values: Base64 for storage, UTF-8 for metadata slots. */
public final class MetadataCodec {
    private MetadataCodec() {
    }

    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // a marked slot starts with one marker byte before its text
    public static String decodeMarked(byte[] bytes) {
        return bytes.length == 0 ? "" : new String(bytes, 1, bytes.length - 1, StandardCharsets.UTF_8);
    }

    public static String decodePlain(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
