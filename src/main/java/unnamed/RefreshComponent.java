/*
 * Declares what a refresh component must provide to the SmartRefreshLayout API: its view, its
 * spinner style and its primary colors. It also receives state changes through
 * OnStateChangedListener and calls for initialization with a RefreshKernel, moving, release,
 * animation start and finish, most of them carrying tWidth and mWidth. Through onFinish it returns
 * how long its finish animation takes.
 */
package unnamed;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;

/**刷新组件
 */
public interface RefreshComponent extends OnStateChangedListener {

    /**
     * 视图
     * 获取当前控件
     * @return View
     */

    View getView();

    /**
     * 样式
     * 获取这个控件的布局方式
     * @return Style 平移|拉伸
     */

    SpinnerStyle getSpinnerStyle();

    /**
     * 初始化视图/刷新器
     * @param kernel 刷新组件
     */
    void onInitialized(@NonNull RefreshKernel kernel, int tWidth, int mWidth);

    /**移动
     */
    void onMoving(boolean isDragging, float percent, int offset, int tWidth, int mWidth);

    /**释放
     */
    void onReleased(@NonNull RefreshLayout refreshLayout, int tWidth, int mWidth);

    /**开始
     */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int tWidth, int mWidth);

    /**完成
     * @param success 反馈成功或失败的刷新结果
     * @return 完成刷新动画所需时间
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    /**
     * Reports horizontal drag progress as a percent and offset, and unlike onMoving takes only
     * tWidth, with no mWidth or dragging flag.
     */
    void onHorizontalDrag(float percent, int offset, int tWidth);

    /**设定主色
     */
    void setPrimaryColors(@ColorInt int... colors);

    /**支持水平拖动
     */
    boolean isSupportHorizontalDrag();
}
