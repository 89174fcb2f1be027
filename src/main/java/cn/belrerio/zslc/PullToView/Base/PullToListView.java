/*
 * Puts a ListView inside the pull container and answers whether a pull may start from how far the
 * list is scrolled: a pull-down needs adapter position 0 first on screen, a pull-up needs the last
 * position on screen, and an empty list allows both.
 */
package cn.belrerio.zslc.PullToView.Base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.belrerio.zslc.R;

/**
 * PullToListView
 *
 * ListView对应的下拉和加载更多控件
 */
public class PullToListView extends PullToBaseView<ListView> {

    public PullToListView(Context context, int mode) {
        super(context, mode);
    }
    public PullToListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PullToListView(Context context) {
        super(context);
    }

    //是否能下拉
    @Override
    public boolean isReadyForPullDown() {
        return isFirstItemVisible();
    }
    //是否能上拉
    @Override
    public boolean isReadyForPullUp() {
        return isLastItemVisible();
    }

    public final boolean isFirstItemVisible() {
        // With no items nothing can scroll, so both directions are allowed.
        if (getInternalView().getCount() == 0) {
            //没有数据视为可以下拉
            return true;
        }else{
            if(getInternalView().getFirstVisiblePosition() == 0) {
                final View firstVisibleChild = getInternalView().getChildAt(0);
                if (firstVisibleChild != null) {
                    // Allowed only when the child for position 0 is laid out and its top is not
                    // above the list's top value; with no child yet it falls through to false.
                    return firstVisibleChild.getTop() >= getInternalView().getTop();
                }
            }
        }
        return false;
    }
    public final boolean isLastItemVisible() {
        final int count = getInternalView().getCount();
        if (count == 0) {
            return true;
        } else {
            final int lastItemPosition = getInternalView().getLastVisiblePosition();
            final int lastItemIndex = count - 1;
            if (lastItemPosition == lastItemIndex) {
                // Child indexes count from the first visible position, e.g. first visible 20 and
                // last visible 26 in 27 items give child 6.
                final int childIndex = lastItemPosition - getInternalView().getFirstVisiblePosition();
                final View lastVisibleChild = getInternalView().getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    // Allowed only when the last child's bottom is not below the list's bottom
                    // value.
                    return lastVisibleChild.getBottom() <= getInternalView().getBottom();
                }
            }
        }
        return false;
    }

    /**
     * 对外提供适配器设置接口
     */
    public void setAdapter(BaseAdapter adapter) {
        getInternalView().setAdapter(adapter);
    }

    @Override
    public final ListView createInternalView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // A fixed id lets the framework save and restore the list's state.
        listView.setId(R.id.pullToInnerListview);
        return listView;
    }
}
