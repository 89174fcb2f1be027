/*
 * Answers two questions about the system navigation bar, using the display sizes and the system
 * resources.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class NavBarUtils {

    /** A navigation bar takes screen space: the real display is larger than the usable part. */
    public static boolean hasNavigationBar(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        Point real = new Point();
        display.getSize(size);
        display.getRealSize(real);
        // Either axis counts, as the bar may sit at the side; a 1080x2340 display with 1080x2214
        // usable gives true.
        return real.y > size.y || real.x > size.x;
    }

    /** The system's navigation bar height in pixels, 0 when the system names none. */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is unknown; the height is reported whether or not
        // a bar is showing.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
