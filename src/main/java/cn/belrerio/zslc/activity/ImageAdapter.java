/*
 * Banner adapter that shows each DataBean as a full-size, center-cropped ImageView. onCreateHolder
 * builds one bare ImageView per holder, and onBindView loads the bean's drawable into it.
 */
package cn.belrerio.zslc.activity;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.banner.bean.DataBean;

import com.youth.banner.adapter.BannerAdapter;

public class ImageAdapter extends BannerAdapter<DataBean, ImageAdapter.BannerViewHolder> {
    protected ImageAdapter() {
        super(null);
    }


    @Override
    public void onBindView(BannerViewHolder holder, DataBean data, int position, int size) {
        // data.index is treated as a drawable resource id.
        holder.image.setImageResource(data.index);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Center crop fills the page without distorting the image and trims any overflow.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    /**
     * image is the same view that is passed to the superclass as the item view.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public BannerViewHolder(ImageView view) {
            super(view);
            image = view;
        }
    }
}
