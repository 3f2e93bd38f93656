/*
 * Combines the cached app-version key with the current night-mode bits. Keys built under different
 * night-mode settings therefore differ both in their digest and under equals.
 */
package app.signature;

import android.content.Context;
import android.content.res.Resources;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

/**
 * A signature that combines the app version signature with the night mode bits of
 * {@link android.content.res.Configuration#uiMode}.
 */
 public final class UiModeSignature implements Key {
    
    private final int uiMode;
    
    private final Key delegate;
    
    private UiModeSignature(int uiMode, Key delegate) {
        super();
        this.uiMode = uiMode;
        this.delegate = delegate;
    }
    
    public static Key forContext(Context context) {
        Key dele = AppVersionSignatures.get(context);
        Resources res = context.getResources();
        // 48 is binary 110000, so this keeps only bits 4 and 5 of uiMode and discards the rest.
        int uiMod = 48 & res.getConfiguration().uiMode;
        return new UiModeSignature(uiMod, dele);
    }
    
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        delegate.updateDiskCacheKey(messageDigest);
        // The delegate's bytes go in first, then uiMode as four big-endian bytes; a value of 32
        // adds 00 00 00 20.
        byte[] array = ByteBuffer.allocate(4).putInt(uiMode).array();
        messageDigest.update(array);
    }
    
    @Override
    public boolean equals(Object o) {
        boolean res = o instanceof UiModeSignature;
        if (res) {
            UiModeSignature other = (UiModeSignature) o;
            // Keys match only when both the masked mode and the delegate key are equal.
            if (uiMode == other.uiMode) {
                Key my = delegate;
                Key his = other.delegate;
                res = my.equals(his);
            } else {
                res = false;
            }
        }
        return res;
    }
    
    @Override
    public int hashCode() {
        return Util.hashCode(delegate, uiMode);
    }
}
