/*
 * Feeds local image files to xUtils3 image binding for the image picker. Each method turns the
 * path into a file URI string and binds it to the view at the requested size, uncropped, as
 * RGB_565 and memory-cached. displayImage also shows a default drawable while the image loads and
 * when it fails.
 */
package cn.belrerio.zslc.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import cn.belrerio.zslc.R;

import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class XUtils3ImageLoader implements ImageLoader {

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		// RGB_565 stores two bytes per pixel instead of four, which halves the memory a decoded
		// thumbnail takes, but it keeps no alpha channel.
		ImageOptions options = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.ic_default_image)
				.setFailureDrawableId(R.drawable.ic_default_image)
				.setConfig(Bitmap.Config.RGB_565)
				.setSize(width, height)
				.setCrop(false)
				.setUseMemCache(true)
				.build();
		x.image().bind(imageView, Uri.fromFile(new File(path)).toString(), options);
	}

	/**
	 * Same decoding as displayImage, but with no placeholder or failure image, so the view keeps
	 * whatever it showed until the load completes.
	 */
	@Override
	public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
		ImageOptions options = new ImageOptions.Builder()
				.setConfig(Bitmap.Config.RGB_565)
				.setSize(width, height)
				.setCrop(false)
				.setUseMemCache(true)
				.build();
		x.image().bind(imageView, Uri.fromFile(new File(path)).toString(), options);
	}
}
