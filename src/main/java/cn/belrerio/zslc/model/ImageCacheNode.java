/*
 * Plain holder that pairs a bitmap with kind, arrId and position integers; it has no behaviour.
 */
package cn.belrerio.zslc.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageCacheNode implements Serializable {
	public Bitmap bitmap;
	public int kind;
	public int arrId;
	public int position;

	public ImageCacheNode(Bitmap bitmap, int kind, int arrId, int position) {
		this.bitmap = bitmap;
		this.kind = kind;
		this.arrId = arrId;
		this.position = position;
	}
}
