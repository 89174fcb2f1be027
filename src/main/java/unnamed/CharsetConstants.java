/*
 * Holds one shared UTF-8 Charset constant, resolved once at class load.
 */
package unnamed;

import java.nio.charset.Charset;

public class CharsetConstants {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
}
