/*
 * Banner item that shows a local drawable, a title and a page counter for each DataBean.
 * onCreateHolder inflates banner_image_title_num, and BannerViewHolder finds the three views once.
 * onBindView fills them from data.index, data.title, and the position and size the banner passes
 * in.
 */
package cn.belrerio.zslc.banner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.banner.bean.DataBean;

import com.youth.banner.adapter.BannerAdapter;

/**
 * This is Image Title Num Adapter
 * 图片标题数量
 */
public class ImageTitleNumAdapter extends BannerAdapter<DataBean, ImageTitleNumAdapter.BannerViewHolder> {

    /**
     * Passes null as the initial data list to BannerAdapter, and is protected like the other
     * banner adapters.
     */
    protected ImageTitleNumAdapter() {
        super(null);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView indicator;

        public BannerViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.bannerTitle);
            indicator = view.findViewById(R.id.numIndicator);
        }

    }

    @Override
    public void onBindView(BannerViewHolder holder, DataBean data, int position, int size) {
        holder.image.setImageResource(data.index);
        holder.title.setText(data.title);
        // position + 1 is added before the string joins in, so it stays numeric. For example,
        // position 0 of size 5 shows "1/5".
        holder.indicator.setText(position + 1 + "/" + size);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_title_num, parent, false);
        return new BannerViewHolder(v);
    }

}
