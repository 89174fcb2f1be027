/*
 * A checked IOException subtype that carries only a message, thrown for detection failures.
 */
package unnamed;

import java.io.IOException;

public class DetectionException extends IOException {
    public static final long serialVersionUID = 1;

    public DetectionException(String message) {
        super(message);
    }
}
