// Stand-in for the lzy image picker's settings com.lzy.imagepicker.ImagePicker, shared by the app
// and the picker screen: the loader it shows pictures with, how many may be checked, and the result
// code and extra the checked pictures come back under. showCamera is kept as set; the stand-in
// picker lists stored pictures only.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker instance;

    public ImageLoader imageLoader;
    public boolean showCamera = true;
    public int selectLimit = 9;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
}
