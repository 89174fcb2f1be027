package unnamed;

import java.util.LinkedHashMap;

/**
 * The fields of an analytics event, kept in the order they were put.
 */
public class KeyValueMap<K, V> extends LinkedHashMap<K, V> {
    public static final long serialVersionUID = 1L;
}
