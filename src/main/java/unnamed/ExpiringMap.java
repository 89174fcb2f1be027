/*
 * Concurrent map from key to an expiry time in milliseconds, where a key counts as present only
 * while the current time is before its expiry. Expired keys are removed lazily when checked, and
 * get and put both go through containsKey.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class ExpiringMap<K, V> extends ConcurrentHashMap<K, Long> {

    public static final long serialVersionUID = 1L;

    public ExpiringMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor, 16);
    }

    public synchronized Long put(K key, Long expiry) {
        if (containsKey(key)) {
            remove(key);
        }
        return super.put(key, expiry);
    }

    public synchronized void clear() {
        super.clear();
    }

    public synchronized boolean containsKey(Object key) {
        boolean present = false;
        Long expiry = super.get(key);
        // Strict comparison: with expiry 1000, time 999 keeps the key, while time 1000 removes it.
        if (expiry != null && System.currentTimeMillis() < expiry) {
            present = true;
        } else {
            remove(key);
        }
        return present;
    }

    public synchronized Long get(Object key) {
        if (containsKey(key)) {
            return super.get(key);
        } else {
            return null;
        }
    }

    public synchronized Long remove(Object key) {
        return super.remove(key);
    }

}
