/*
 * Wraps any non-null object as a Glide cache key. Equality and hash code come from the wrapped
 * object, while the disk cache digest comes from its toString text.
 */
package unnamed;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * A {@link Key} implementation wrapping a generic object.
 */
public final class ObjectKey implements Key {
    public final Object object;

    /**
     * Constructor for an {@link ObjectKey}.
     *
     * @param object The object to wrap
     */
    public ObjectKey(Object object) {
        this.object = Objects.requireNonNull(object, "Argument must not be null");
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Two wrapped objects with the same toString text feed identical bytes to the digest, even
        // when their equals differs.
        messageDigest.update(object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }
}
