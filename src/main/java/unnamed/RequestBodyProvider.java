/*
 * Generic hook that lets a request with a body take a file under a key and return R, the
 * implementer's chosen result type.
 */
package unnamed;

import java.io.File;

/**
 * 带请求体的请求可以附加文件
 */
public interface RequestBodyProvider<R> {
    R addFile(String key, File file);
}
