/*
 * Banner adapter that shows each DataBean as a full-size ImageView filled from the drawable
 * resource id in its index field. onCreateHolder builds the view in code with center-crop scaling.
 * onBindView only swaps the resource.
 */
package cn.belrerio.zslc.banner.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belrerio.zslc.banner.bean.DataBean;
import cn.belrerio.zslc.banner.viewholder.ImageHolder;

import com.youth.banner.adapter.BannerAdapter;

public class ImageAdapter extends BannerAdapter<DataBean, ImageHolder> {

    @Override
    public void onBindView(ImageHolder holder, DataBean data, int position, int size) {
        holder.imageView.setImageResource(data.index);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    /**
     * Passes null as the initial data list to BannerAdapter. Because it is protected, only
     * subclasses or code in the same package can create it.
     */
    protected ImageAdapter() {
        super(null);
    }

}
