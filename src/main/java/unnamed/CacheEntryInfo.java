package unnamed;

/**
 * Mutable record of a cache entry. Fields are public, so setters can be bypassed, and no value is
 * checked.
 */
public class CacheEntryInfo {
    public String hash;
    public String key;
    public String label;
    public String path;
    public boolean enabled;

    /**
     * False until set, since the field has no initializer.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getHash() {
        return hash;
    }

    public String getPath() {
        return path;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
