// Stand-in for the lzy image picker's image loader com.lzy.imagepicker.loader.ImageLoader:
// displayImage shows the picture at path in the list, displayImagePreview in the preview; width
// and height are the wanted size.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);
}
