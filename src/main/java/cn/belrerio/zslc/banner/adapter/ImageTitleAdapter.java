/*
 * Banner adapter that shows a Glide-loaded image with a title for each DataBean, taking its list
 * at construction. onCreateHolder inflates banner_image_title into an ImageTitleHolder. onBindView
 * loads data.img with the banner_loading mipmap as thumbnail, then sets data.title.
 */
package cn.belrerio.zslc.banner.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.banner.bean.DataBean;
import cn.belrerio.zslc.banner.viewholder.ImageTitleHolder;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageTitleAdapter extends BannerAdapter<DataBean, ImageTitleHolder> {

    public ImageTitleAdapter(List<DataBean> datas) {
        super(datas);
    }

    @Override
    public void onBindView(ImageTitleHolder holder, DataBean data, int position, int size) {
        RequestBuilder<Drawable> builder = Glide.with(holder.itemView).load(data.img);
        builder.thumbnail(Glide.with(holder.itemView).load(R.mipmap.banner_loading));
        builder.into(holder.imageView);
        // The title is set right away, while the image may still be loading.
        holder.titleView.setText(data.title);
    }

    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent's layout params apply and RecyclerView adds the
        // view itself.
        return new ImageTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banner_image_title, parent, false));
    }

}
