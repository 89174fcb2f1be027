/*
 * Closeable source that reads bytes into an okio Buffer and exposes a Timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public interface ByteSource extends Closeable {
    @Override
    void close() throws IOException;

    long read(Buffer sink, long byteCount) throws IOException;

    Timeout timeout();
}
