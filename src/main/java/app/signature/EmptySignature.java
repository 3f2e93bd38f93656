/*
 * Provides a single shared Key instance that contributes no bytes to a disk cache key.
 */
package app.signature;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A key with no data.
 */
 public final class EmptySignature implements Key {

    /**
     * Equality is inherited identity, which works because the private constructor leaves this as
     * the only instance.
     */
    private static final EmptySignature EMPTY = new EmptySignature();

    private EmptySignature() {
        super();
    }

    public static EmptySignature getInstance() {
        return EMPTY;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
