package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values are expiry times in epoch milliseconds. An entry counts only while the current time is
 * before its value.
 */
public class ExpiringMap<K, V> extends ConcurrentHashMap<K, Long> {

    public static final long serialVersionUID = 1L;

    public ExpiringMap(int i, float f) {
        super(i, f, 16);
    }

    public synchronized Long put(K k, Long l) {
        if (containsKey(k)) {
            remove(k);
        }
        return super.put(k, l);
    }

    public synchronized void clear() {
        super.clear();
    }

    /**
     * This also evicts keys that are absent or expired. A stored 1000 reads as present at 999 and
     * is removed at 1000.
     */
    public synchronized boolean containsKey(Object obj) {
        boolean flag = false;
        Long long1 = (Long) super.get(obj);
        if (long1 != null && System.currentTimeMillis() < long1) {
            flag = true;
        } else {
            remove(obj);
        }
        return flag;
    }

    public synchronized Long get(Object obj) {
        // The check and the read run under one lock, so no synchronized put or remove can slip
        // between them.
        if (containsKey(obj)) {
            return (Long) super.get(obj);
        } else {
            return null;
        }
    }

    public synchronized Long remove(Object obj) {
        return (Long) super.remove(obj);
    }

}
