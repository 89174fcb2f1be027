/*
 * Lets a loaded drawable carry its cache key, to be read and replaced later.
 */
package unnamed;

/**
 * A drawable that remembers the memory cache key it was loaded under.
 */
public interface MemCacheKeyHolder {
    MemCacheKey getMemCacheKey();

    void setMemCacheKey(MemCacheKey key);
}
