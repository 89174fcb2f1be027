package cn.belrerio.zslc.banner.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.banner.bean.DataBean;
import cn.belrerio.zslc.banner.viewholder.ImageTitleHolder;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import unnamed.qf;
import unnamed.xf;

public class ImageTitleAdapter extends BannerAdapter<DataBean, ImageTitleHolder> {

    /**
     * The given list is handed to BannerAdapter as the banner data.
     */
    public ImageTitleAdapter(List<DataBean> datas) {
        super(datas);
    }

    @Override
    public void onBindView(ImageTitleHolder holder, DataBean data, int position, int size) {
        // The image loads as in ImageNetAdapter; the title is set right after.
        xf<Drawable> builder = qf.a(holder.itemView).a(data.img);
        builder.a(qf.a(holder.itemView).a(R.mipmap.banner_loading));
        builder.a(holder.imageView);
        holder.titleView.setText(data.title);
    }

    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the layout params fit the banner.
        return new ImageTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banner_image_title, parent, false));
    }

}
