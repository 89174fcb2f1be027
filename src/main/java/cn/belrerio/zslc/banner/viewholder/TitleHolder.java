package cn.belrerio.zslc.banner.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// 只显示标题的
public class TitleHolder extends RecyclerView.ViewHolder {
    /**
     * Protected, so only subclasses can create it.
     */
    protected TitleHolder(View itemView){
        super(itemView);
    }
}
