/*
 * When the given view is a CoordinatorLayout, turns off nested scrolling on the kernel's refresh
 * layout and hooks each direct AppBarLayout child, so the listener hears whether the bar is fully
 * expanded or collapsed; other views are left alone.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;

/**
 * CoordinatorLayout scroll utility.
 */
public class AppBarOffsetHelper {
    public static void attachOffsetListener(View child, RefreshKernel kernel, final CoordinatorLayoutListener listener) {
        try {
            if (child instanceof CoordinatorLayout) {
                kernel.getRefreshLayout().setEnableNestedScroll(false);
                ViewGroup view = (ViewGroup) child;
                // Only direct children are checked, last to first.
                for (int i = view.getChildCount() - 1; i >= 0; i--) {
                    final View child2 = view.getChildAt(i);
                    if (child2 instanceof AppBarLayout) {
                        ((AppBarLayout) child2).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            // With a scroll range of 200, offset 0 gives (true, false), -200 gives
                            // (false, true) and -80 gives (false, false).
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // first flag: app bar fully expanded; second flag: app bar fully collapsed
                                listener.onCoordinatorUpdate(verticalOffset>=0, appBarLayout.getTotalScrollRange() + verticalOffset<=0);
                            }
                        });
                    }
                }
            }
        }catch (Throwable e) {
            // Registration failures are printed and swallowed; the callback itself runs later,
            // outside this catch.
            e.printStackTrace();
        }
    }
}
