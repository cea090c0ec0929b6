/*
 * Wraps any non-null object as a Glide cache key. equals and hashCode delegate to the wrapped
 * object for in-memory lookups. The disk cache key is built from the bytes of its toString in
 * Key.CHARSET, so unequal objects that print alike share one disk key.
 */
package app.cache.key;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(Object object) {
        // Fails fast on null, so equals, hashCode and the digest can dereference object without
        // checks.
        Preconditions.checkNotNull(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        byte[] bytes = this.object.toString().getBytes(Key.CHARSET);
        messageDigest.update(bytes);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return this.object.equals(other.object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.object + "}";
    }
}
