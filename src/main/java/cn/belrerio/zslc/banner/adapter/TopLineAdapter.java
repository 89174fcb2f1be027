/*
 * Banner adapter for a text-only line. Each DataBean's title goes into the message TextView of a
 * row inflated from banner_top_line_item. The list is given at construction, and the holder finds
 * its text view once.
 */
package cn.belrerio.zslc.banner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.banner.bean.DataBean;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class TopLineAdapter extends BannerAdapter<DataBean, TopLineAdapter.TopLineHolder> {

    public TopLineAdapter(List<DataBean> datas) {
        super(datas);
    }

    @Override
    public void onBindView(TopLineHolder holder, DataBean data, int position, int size) {
        // Only title is read here; img and index on DataBean are not used.
        holder.message.setText(data.title);
    }

    @Override
    public TopLineHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new TopLineHolder(BannerUtils.getView(parent, R.layout.banner_top_line_item));
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class TopLineHolder extends RecyclerView.ViewHolder {
        public TextView message;

        public TopLineHolder(View view) {
            super(view);
            message = view.findViewById(R.id.message);
        }
    }

}
