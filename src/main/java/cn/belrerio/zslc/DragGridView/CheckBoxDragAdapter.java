/*
 * Supplies checkbox cells for a draggable grid from a list of CategoryItem, reorders that list
 * when an item is dragged, and blanks out the cell being dragged. The constructor keeps the
 * caller's list as it is, so every reorder by moveItem is seen by the caller too. setHidePosition
 * stores the dragged position and calls notifyDataSetChanged, so getView redraws the grid with
 * that one cell invisible.
 */
package cn.belrerio.zslc.DragGridView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.model.CategoryItem;

import java.util.Collections;
import java.util.List;

public class CheckBoxDragAdapter extends BaseAdapter implements DragGridBaseAdapter{
    public List<CategoryItem> items;
    public LayoutInflater inflater;
    //拖动选中的item的位置
    public int hidePosition = -1;

    public CheckBoxDragAdapter(Context context, List<CategoryItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void moveItem(int startPosition, int endPosition) {
        //先扣出来拖动的项目
        CategoryItem categoryItem = items.get(startPosition);
        if (startPosition < endPosition) {
            for (int i = startPosition; i < endPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else if(startPosition > endPosition) {
            for (int i = startPosition; i > endPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        //移动完毕之后更新拖动项目的位置
        items.set(endPosition, categoryItem);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox checkBox;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.category_grid_item, null);
            checkBox = convertView.findViewById(R.id.cb_category);
            // This tag is set only when a cell is first created, so a recycled cell keeps the
            // position it was created for.
            checkBox.setTag(10000 + position);
            ItemViewHolder itemViewHolder = new ItemViewHolder(checkBox);
            convertView.setTag(itemViewHolder);
        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) convertView.getTag();
            checkBox = itemViewHolder.checkBox;
        }

        CategoryItem categoryItem = items.get(position);
        checkBox.setText(categoryItem.getName());
        checkBox.setChecked(categoryItem.isChecked());

        // Both branches are needed because a recycled cell may have been hidden for an earlier
        // drag.
        if (position == hidePosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void setHidePosition(int position) {
        hidePosition = position;
        notifyDataSetChanged();
    }


    public final class ItemViewHolder {
        public CheckBox checkBox;

        public ItemViewHolder(CheckBox checkBox) {
            this.checkBox = checkBox;
        }
    }
}
