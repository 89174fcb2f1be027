/*
 * Holds a banner cell that shows an image with a title, looking up both views once when the holder
 * is built.
 */
package cn.belrerio.zslc.banner.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.R;

public class ImageTitleHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView titleView;

    public   ImageTitleHolder(View itemView)
    {
        super(itemView);
        // Either field stays null if the inflated layout lacks the matching id.
        imageView=itemView.findViewById(R.id.image);
        titleView=itemView.findViewById(R.id.bannerTitle);
    }
}
