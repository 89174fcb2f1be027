package unnamed;

import com.lzy.imagepicker.loader.ImageLoader;

/**
 * Settings of the image picker (com.lzy.imagepicker.ui.ImageGridActivity), shared by the app and
 * the picker: the loader it shows pictures with and how many may be checked. showCamera is kept
 * as set; the stand-in picker lists stored pictures only.
 */
public class ImagePickerConfig {

    private static ImagePickerConfig instance;

    public ImageLoader imageLoader;
    public boolean showCamera = true;
    public int selectLimit = 9;

    public static synchronized ImagePickerConfig getInstance() {
        if (instance == null) {
            instance = new ImagePickerConfig();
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
