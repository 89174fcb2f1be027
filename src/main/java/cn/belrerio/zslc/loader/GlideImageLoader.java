package cn.belrerio.zslc.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

	/**
	 * Both methods load the file at path through a file URI; they behave the same here, and width
	 * and height do not affect the result.
	 */
	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		Glide.with(activity).load(Uri.fromFile(new File(path))).into(imageView);
	}

	@Override
	public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
		Glide.with(activity).load(Uri.fromFile(new File(path))).into(imageView);
	}
}
