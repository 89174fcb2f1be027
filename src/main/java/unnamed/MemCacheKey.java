/*
 * Identifies a cached image by its url plus its decode options, as a value usable as a hash map
 * key.
 */
package unnamed;

/**
 * Memory cache key of an image: its url and the options it was decoded with (xUtils keeps its own
 * key package-private).
 */
public final class MemCacheKey {
    public final String url;
    public final String options;

    public MemCacheKey(String url, String options) {
        this.url = url;
        this.options = options;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MemCacheKey)) return false;
        MemCacheKey other = (MemCacheKey) o;
        // url must not be null, or equals and hashCode throw; options may be null, since both
        // methods pass it through String.valueOf in the same way.
        return url.equals(other.url) && String.valueOf(options).equals(String.valueOf(other.options));
    }

    @Override
    public int hashCode() {
        return 31 * url.hashCode() + String.valueOf(options).hashCode();
    }
}
