package cn.belrerio.zslc.banner.viewholder;

import androidx.recyclerview.widget.RecyclerView;

// 只显示标题的
public class TitleHolder extends RecyclerView.ViewHolder {
    /**
     * Protected and takes no view, so only subclasses can create it.
     */
    protected TitleHolder(){
        super(null);
    }
}
