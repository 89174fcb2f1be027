package unnamed;

/**
 * Settings of the image picker (com.lzy.imagepicker.ui.ImageGridActivity), shared by the app and
 * the picker: the loader it shows pictures with. showCamera is kept as set; the stand-in picker
 * lists stored pictures only.
 */
public class ImagePickerConfig {

    private static ImagePickerConfig instance;

    public ru imageLoader;
    public boolean showCamera = true;

    public static synchronized ImagePickerConfig getInstance() {
        if (instance == null) {
            instance = new ImagePickerConfig();
        }
        return instance;
    }

    public void setImageLoader(ru imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
}
