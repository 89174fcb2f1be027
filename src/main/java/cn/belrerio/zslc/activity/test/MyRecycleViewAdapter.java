/*
 * Shows a list of strings in a RecyclerView, one row per entry. onCreateViewHolder inflates the
 * row layout, and the ViewHolder looks up its title view once. onBindViewHolder then sets that
 * view's text from the string at the bound position. The list is kept by reference, not copied.
 */
package cn.belrerio.zslc.activity.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.R;

import java.util.ArrayList;

public class MyRecycleViewAdapter extends RecyclerView.Adapter<MyRecycleViewAdapter.ViewHolder> {

    public Context context;
    public ArrayList<String> items;

    public MyRecycleViewAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // i runs from 0 to getItemCount() - 1, and that count comes from the same list, so the
        // lookup stays in bounds.
        String s = items.get(i);
        holder.title.setText(s);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = View.inflate(context, R.layout.recycleview_item,null);
        return new ViewHolder(item);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            // The view is found once per holder, so each bind only sets text.
            title = itemView.findViewById(R.id.tv_recycleview_title);
        }
    }
}
