/*
 * Glide transformation that centre-crops to the requested size and then rounds the corners, both
 * with bitmaps from Glide's pool. equals, hashCode and updateDiskCacheKey are all built from ID
 * and radius only, so Glide treats two instances with the same radius as the same transformation
 * and keeps a separate cached result for each radius.
 */
package cn.belrerio.zslc.myview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation: crops the picture to the target size and rounds its corners by the given
 * dp.
 */
public class RoundTransform extends BitmapTransformation {
    /**
     * Part of every cache key, so a different ID makes results cached earlier miss.
     */
    public static final String ID = "cn.belrerio.zslc.myview.RoundTransform";
    public int radius;

    /** The radius is in dp, scaled by the system density. */
    public RoundTransform(Context context, int dp) {
        // Rounded to the nearest pixel: 5 dp at density 3.0 gives 15.5, which casts to 15.
        radius = (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the corners round on the final size rather than on the source
        // picture.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransform && ((RoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Matches equals, since both depend only on radius.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius is added as four big-endian bytes, so a radius of 15 adds the bytes 0, 0, 0
        // and 15 after the ID.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
