package cn.belrerio.zslc.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import unnamed.ru;

public class GlideImageLoader implements ru {

	/**
	 * Both methods load the file at path through a file URI; a and b behave the same here, and
	 * width and height do not affect the result.
	 */
	@Override
	public void a(Activity activity, String path, ImageView imageView, int width, int height) {
		Glide.with(activity).load(Uri.fromFile(new File(path))).into(imageView);
	}

	@Override
	public void b(Activity activity, String path, ImageView imageView, int width, int height) {
		Glide.with(activity).load(Uri.fromFile(new File(path))).into(imageView);
	}
}
