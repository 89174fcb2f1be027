package unnamed;

import android.app.Activity;
import android.widget.ImageView;

/**
 * The image picker's image loader (the lzy picker's loader under its short name): a shows the
 * picture at path in the list, b in the preview; width and height are the wanted size.
 */
public interface ru {

    void a(Activity activity, String path, ImageView imageView, int width, int height);

    void b(Activity activity, String path, ImageView imageView, int width, int height);
}
