/*
 * Holds a banner cell whose whole item view is the image.
 */
package cn.belrerio.zslc.banner.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

// 只显示图片的
public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageHolder(View itemView)
   {
       super(itemView);
        // The cast throws ClassCastException unless the item view itself is an ImageView.
        imageView=(ImageView)itemView;
    }
}
