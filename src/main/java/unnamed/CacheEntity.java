package unnamed;

import java.io.Serializable;

/**
 * 缓存的数据
 */
public class CacheEntity<T> implements Serializable {
    public T data;

    public T getData() {
        return data;
    }
}
