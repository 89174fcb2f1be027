/*
 * BitmapDrawable that also carries a MemCacheKey, kept in a public field and reached through the
 * MemCacheKeyHolder getter and setter.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class CacheKeyBitmapDrawable extends BitmapDrawable implements MemCacheKeyHolder {
    /**
     * Null until setMemCacheKey runs or the field is assigned directly.
     */
    public MemCacheKey memCacheKey;

    public CacheKeyBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    @Override
    public MemCacheKey getMemCacheKey() {
        return this.memCacheKey;
    }

    @Override
    public void setMemCacheKey(MemCacheKey memCacheKey) {
        this.memCacheKey = memCacheKey;
    }
}
