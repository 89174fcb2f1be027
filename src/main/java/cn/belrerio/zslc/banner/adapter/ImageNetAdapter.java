/*
 * Banner adapter that loads each DataBean's img through Glide into an ImageView inflated from
 * banner_image. The image gets rounded corners on Lollipop and newer. While the image loads, the
 * banner_loading mipmap is shown as its thumbnail.
 */
package cn.belrerio.zslc.banner.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.banner.bean.DataBean;
import cn.belrerio.zslc.banner.viewholder.ImageHolder;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageNetAdapter extends BannerAdapter<DataBean, ImageHolder> {

    @Override
    public void onBindView(ImageHolder holder, DataBean data, int position, int size) {
        RequestBuilder<Drawable> builder = Glide.with(holder.itemView).load(data.img);
        // A second request for a local resource acts as the thumbnail and stays on screen until
        // the img load finishes.
        builder.thumbnail(Glide.with(holder.itemView).load(R.mipmap.banner_loading));
        builder.into(holder.imageView);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        //通过裁剪实现圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop this call is skipped, so the corners stay square there.
            BannerUtils.setBannerRound(imageView, 20);
        }
        return new ImageHolder(imageView);
    }

    /**
     * Passes null as the initial data list to BannerAdapter.
     */
    protected ImageNetAdapter() {
        super(null);
    }

}
