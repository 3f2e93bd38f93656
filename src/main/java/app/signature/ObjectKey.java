/*
 * Turns a non-null object into a cache Key whose disk digest comes from the object's toString
 * text.
 */
package app.signature;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/**
 * A key wrapping an object, using the object's equals and hashCode.
 */
public final class ObjectKey implements Key {
    
    private final Object object;
    
    public ObjectKey(Object object) {
        // A null object is rejected here, so the later methods can dereference the field without
        // checks.
        this.object = Preconditions.checkNotNull(object);
    }
    
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Bytes are encoded with the charset constant from Key. Objects with equal toString output
        // feed identical bytes even when equals tells them apart.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }
    
    @Override
    public boolean equals(Object o) {
        boolean res = o instanceof ObjectKey;
        if (res) {
            ObjectKey other = (ObjectKey) o;
            res = object.equals(other.object);
        }
        return res;
    }
    
    @Override
    public int hashCode() {
        return object.hashCode();
    }
    
    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }
}
