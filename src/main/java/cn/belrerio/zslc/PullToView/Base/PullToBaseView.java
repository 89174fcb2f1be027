/*
 * Wraps a scrollable inner view built by the subclass in a vertical layout that can hold a
 * pull-down header above it and a pull-up footer below it, both hidden at rest by negative
 * padding. onInterceptTouchEvent decides when a vertical drag becomes a pull, and from then on
 * onTouchEvent feeds finger positions to updatePullState, which scrolls by half the drag and flips
 * the label when the header or footer height is passed. On release past that height setRefreshing
 * holds the part open and the listener is told; otherwise, and later through resetState,
 * smoothScrollTo animates back to 0. The fields state, currentMode, isPulling, startY and currentY
 * are shared by all of these steps.
 */
package cn.belrerio.zslc.PullToView.Base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import cn.belrerio.zslc.R;

/**
 * 下拉和加载更多控件基类
 *
 * 将各种View控件包裹到当前控件的Header和Footer中，实现多功能的个性化下拉和加载更多效果
 */
public abstract class PullToBaseView<T extends View> extends LinearLayout {

    //### Fields
    //当前下拉/上拉的状态
    public int state = PullToHeader.PULL_TO_STATE_RESET;

    //### 模式
    public int mode = PullToHeader.MODE_BOTTOM;        // 当前模式，默认底部
    /**
     * Direction of the pull in progress or last started, set to MODE_TOP or MODE_BOTTOM when a
     * move starts a pull; resetState, updatePullState, setRefreshing and onTouchEvent use it to
     * pick header or footer, while mode only limits which directions may start.
     */
    public int currentMode = PullToHeader.MODE_BOTTOM; // 当前状态，默认底部

    //### 顶部
    // 顶部刷新
    public PullToHeader headerLayout;
    // 头部高度
    public int headerHeight = 0;

    //### 底部
    // 底部加载更多
    public PullToHeader footerLayout;
    // 底部高度
    public int footerHeight = 0;

    //### 滚动相关参数
    // 手指按下的屏幕Y坐标
    public float startY;
    // 手指当前屏幕Y坐标
    public float currentY;
    // 手指按下的屏幕X坐标
    public float startX;
    // 刷新动画Runnable
    public SmoothScrollRunnable smoothScrollRunnable;

    //### 是否允许下拉
    public boolean pullEnabled = true;
    // 刷新时是否禁用滚动
    public boolean disableScrollingWhileProgressing = true;
    // 是否正在下拉
    public boolean isPulling = false;

    // 平滑滚动使用的Handler
    public final Handler handler = new Handler();
    // 系统可识别四个方向滑动的最小距离
    public int touchSlop;
    // 加载监听事件
    public OnLoadingListener onLoadingListener;
    // 真正的拉动控件
    public T internalView;

    //构造函数集
    public PullToBaseView(Context context) {
        super(context);
        init(context, null);
    }
    public PullToBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public PullToBaseView(Context context, int mode) {
        super(context);
        // mode is set before init so init builds only the header and footer this mode needs; attrs
        // is null here, so no ptrMode attribute can override it.
        this.mode = mode;
        init(context, null);
    }

    //初始化
    public final void init(Context context, AttributeSet attrs) {
        //设置垂直布局
        setOrientation(LinearLayout.VERTICAL);
        //各状态的提示文字
        String pullString =  context.getString(R.string.str_refresh_pull); //下拉刷新
        String releaseString =  context.getString(R.string.str_refresh_release); //释放立即刷新
        String refreshingString =  context.getString(R.string.str_refresh_loading); //正在刷新

        String loadmore_pullString = context.getString(R.string.str_loadmore_pull); //上拉加载更多
        String loadmore_releaseString = context.getString(R.string.str_loadmore_release); //释放立即加载
        String loadmore_refreshingString = context.getString(R.string.str_loadmore_loading); //正在加载........

        //触发出发的最小距离
        touchSlop = ViewConfiguration.getTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToBaseView);

        // 创建内部的View
        internalView = createInternalView(context, attrs);
        // createInternalView runs inside the superclass constructor, so a subclass's own field
        // initialisers have not run yet when it is called; adding the inner view first gives the
        // child order header, inner view, footer, because the header is inserted at index 0 and
        // the footer appended.
        setInternalView(internalView);
        // 5: 内部View背景
        if (a.hasValue(R.styleable.PullToBaseView_ptrRefreshableViewBackground)) {
            internalView.setBackgroundResource(a.getResourceId(R.styleable.PullToBaseView_ptrRefreshableViewBackground, -1));
        }
        // 4: 模式
        if(a.hasValue(R.styleable.PullToBaseView_ptrMode)){
            // Without this attribute, mode keeps the constructor's value or its field default,
            // MODE_BOTTOM.
            mode = a.getInteger(R.styleable.PullToBaseView_ptrMode, PullToHeader.MODE_TOP_BOTTOM);
        }



            //顶部下拉布局,mode为MODE_TOP或MODE_TOP_BOTTOM时，才需要初始化
            if(mode == PullToHeader.MODE_TOP || mode == PullToHeader.MODE_TOP_BOTTOM) {
                //使用XML创建下拉视图
                headerLayout = new PullToHeader(context, PullToHeader.MODE_TOP, releaseString, pullString, refreshingString);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(headerLayout, 0, lp);

                //获取宽高
                measureView(headerLayout);
                // Measured by hand rather than after layout because the height is needed for the
                // padding set at the end of init.
                headerHeight = headerLayout.getMeasuredHeight();

                // 2: 顶部背景, 3: 顶部文字颜色
                if (a.hasValue(R.styleable.PullToBaseView_ptrHeaderBackground)) {
                    headerLayout.setBackgroundResource(a.getResourceId(R.styleable.PullToBaseView_ptrHeaderBackground, -1));
                }
                if (a.hasValue(R.styleable.PullToBaseView_ptrHeaderTextColor)) {
                    headerLayout.setTextColor(a.getResourceId(R.styleable.PullToBaseView_ptrHeaderTextColor, Color.BLACK));
                }
            }
            //底部加载更多视图,mode为MODE_BOTTOM或MODE_TOP_BOTTOM时，才需要初始化
            if(mode == PullToHeader.MODE_BOTTOM || mode == PullToHeader.MODE_TOP_BOTTOM){
                footerLayout = new PullToHeader(context, PullToHeader.MODE_BOTTOM, loadmore_releaseString, loadmore_pullString, loadmore_refreshingString);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                addView(footerLayout, lp);

                //获取宽高
                measureView(footerLayout);
                // In MODE_TOP this stays 0, so the bottom padding below is 0 and nothing is hidden
                // there; the same holds for headerHeight in MODE_BOTTOM.
                footerHeight = footerLayout.getMeasuredHeight();

                // 0: 底部背景, 1: 底部文字颜色
                if (a.hasValue(R.styleable.PullToBaseView_ptrFooterBackground)) {
                    footerLayout.setBackgroundResource(a.getResourceId(R.styleable.PullToBaseView_ptrFooterBackground, -1));
                }
                if (a.hasValue(R.styleable.PullToBaseView_ptrFooterTextColor)) {
                    footerLayout.setTextColor(a.getResourceId(R.styleable.PullToBaseView_ptrFooterTextColor, Color.BLACK));
                }
            }

        // The TypedArray must not be read after this, so every attribute is read above, before the
        // padding is applied.
        a.recycle();

        // 将padding设置为(0,-HeaderHeight, 0, -FooterHeight),这样就可以达到了隐藏HeaderLayout和FooterLayout的目的。
        setPadding(0, -headerHeight, 0, -footerHeight);
    }


    /**
     * 重置加载更多视图的状态
     */
    public final void resetState() {
        // Does nothing when already reset; any currentMode other than MODE_TOP resets the footer,
        // and either path animates the scroll back to 0.
        if (state != PullToHeader.PULL_TO_STATE_RESET) {
            if (currentMode == PullToHeader.MODE_TOP) {
                resetHeader();
            }else{
                resetFooter();
            }
        }
    }

    //### 更新滚动坐标
    public final void updatePullState() {
        int newScrollY = 0;
        if (currentMode != PullToHeader.MODE_BOTTOM) {
            // Top pull: only a downward drag counts and travel is halved, e.g. startY 100 and
            // currentY 300 give min(-200, 0) / 2 = -100, so the content moves down 100 and the
            // header shows above it.
            newScrollY = Math.round(Math.min(startY - currentY, 0) / 2);
        } else {
            // Bottom pull: only an upward drag counts, e.g. startY 300 and currentY 100 give 200 /
            // 2 = 100, revealing the footer below.
            newScrollY = Math.round(Math.max(this.startY - currentY, 0) / 2);
        }
        scrollTo(0, newScrollY);
        if (newScrollY!=0) {
            int height;
            if (currentMode == PullToHeader.MODE_BOTTOM) {
                height = footerHeight;
            }else{
                height = headerHeight;
            }
            // Passing the height arms the release: with headerHeight 80 the scroll of -100 above
            // moves state to PULL_TO_REFRESH and shows the release label.
            if (state == PullToHeader.PULL_TO_STATE_RESET && height < Math.abs(newScrollY)) {
                state = PullToHeader.PULL_TO_STATE_PULL_TO_REFRESH;
                if (currentMode != PullToHeader.MODE_TOP) {
                    if (currentMode == PullToHeader.MODE_BOTTOM) {
                        footerLayout.showReleaseLabel();
                    }
                } else {
                    headerLayout.showReleaseLabel();
                }
            } else if (state == PullToHeader.PULL_TO_STATE_PULL_TO_REFRESH && height >= Math.abs(newScrollY)) {
                state = PullToHeader.PULL_TO_STATE_RESET;
                if (currentMode != PullToHeader.MODE_TOP) {
                    if (currentMode == PullToHeader.MODE_BOTTOM) {
                        footerLayout.showPullLabel();
                    }
                } else {
                    headerLayout.showPullLabel();
                }
            }
        }
    }

    //获取宽高
    public final void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Measures a child before it has been laid out; a positive fixed height is used exactly,
        // otherwise the child may take any height, and getMeasuredHeight then gives its natural
        // height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }


    /**
     * 重置顶部视图
     */
    public void resetHeader() {
        state = PullToHeader.PULL_TO_STATE_RESET;
        isPulling = false;
        if (headerLayout != null) {
            headerLayout.reset();
        }
        // Clearing isPulling here as well as in the touch code stops a later move from continuing
        // an old pull after a programmatic reset.
        smoothScrollTo(0);
    }
    /**
     * 重置底部视图
     */
    public void resetFooter() {
        state = PullToHeader.PULL_TO_STATE_RESET;
        isPulling = false;
        if (footerLayout!= null) {
            footerLayout.reset();
        }
        smoothScrollTo(0);
    }

    /**
     * 进入正在刷新状态，scroll为true时滚动到刷新位置
     */
    public void setRefreshing(boolean scroll) {
        // Called from onTouchEvent on release and usable directly; while state stays REFRESHING,
        // touches are consumed if disableScrollingWhileProgressing is set, until resetState or a
        // reset method clears it.
        state = PullToHeader.PULL_TO_STATE_REFRESHING;
        if (currentMode == PullToHeader.MODE_TOP) {
            if (headerLayout != null) {
                headerLayout.showRefreshing();
            }
            if (scroll) {
                // A scroll of minus the header height shows the whole header above the inner view;
                // the footer case uses a positive scroll.
                smoothScrollTo(-headerHeight);
            }
        } else {
            if (footerLayout != null) {
                footerLayout.showRefreshing();
            }
            if (scroll) {
                smoothScrollTo(footerHeight);
            }
        }
    }

    // 平滑滚动到指定的Y坐标
    public final void smoothScrollTo(int y) {
        // Stopping the old runnable first keeps two animations from fighting over the scroll
        // position; when already at y no new one is posted.
        if (smoothScrollRunnable != null) {
            smoothScrollRunnable.stop();
        }
        if (getScrollY() != y) {
            smoothScrollRunnable = new SmoothScrollRunnable(handler, getScrollY(), y);
            handler.post(smoothScrollRunnable);
        }
    }

    // 根据模式判断是否可以开始拉动
    public final boolean isReadyForPull() {
        // Any mode value other than the three known ones never allows a pull.
        switch (mode) {
            case PullToHeader.MODE_TOP:
                return isReadyForPullDown();
            case PullToHeader.MODE_BOTTOM:
                return isReadyForPullUp();
            case PullToHeader.MODE_TOP_BOTTOM:
                return isReadyForPullDown() || isReadyForPullUp();
        }
        return false;
    }

    //
    // Getters & Setters
    //

    // 获取模式
    public final int getCurrentMode() {
        return currentMode;
    }
    // 获取头部高度
    public final int getHeaderHeight() {
        return headerHeight;
    }

    // 获取底部高度
    public final int getFooterHeight() {
        return footerHeight;
    }

    // 获取顶部视图
    public final PullToHeader getHeaderLayout() {
        return headerLayout;
    }
    // 获取底部视图
    public final PullToHeader getFooterLayout() {
        return footerLayout;
    }

    // 获得内部的View控件
    public final T getInternalView() {
        return internalView;
    }

    // 获取模式
    public final int getMode() {
        return mode;
    }

    // 是否能够下拉刷新，pullToRefresh为false时不允许下拉刷新
    public final void setPullToEnabled(boolean pullToRefresh) {
        this.pullEnabled = pullToRefresh;
    }

    // 是否正在刷新
    public final boolean isRefreshing() {
        return this.state == PullToHeader.PULL_TO_STATE_REFRESHING;
    }

    public final void setDisableScrollingWhileProgressing(
            boolean disableScrollingWhileProgressing) {
        this.disableScrollingWhileProgressing = disableScrollingWhileProgressing;
    }

    // 添加内部View
    public void setInternalView(T view) {
        // Height 0 with weight 1 lets the inner view take all height left after header and footer.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
        addView(view, lp);
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        getInternalView().setLongClickable(longClickable);
    }

    // 设置刷新监听
    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    //
    //触摸事件集
    //

    /**
     * 拦截触摸事件
     * 组件处于拖拽状态时拦截事件，跟随手指移动。
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        //表示当前控件禁用下拉刷新功能
        if (!pullEnabled) {
            return false;
        }

        // Intercepting every event sends them to onTouchEvent, which also consumes them, so the
        // inner view cannot scroll during a refresh.
        if (isRefreshing() && disableScrollingWhileProgressing) {
            // 正在刷新且禁止在刷新的时候拖动
            return true;
        }

        // 获取事件类型
        final int action = event.getAction();

        // Returning false on up or cancel leaves release handling to onTouchEvent, which only sees
        // it if it already owns the gesture.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // 当手指松开时做处理
            isPulling = false;
            return false;
        }

        // Once a pull has started, every later event of the gesture is taken from the inner view.
        if (action != MotionEvent.ACTION_DOWN && isPulling) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    // If the view is not ready at the down, startY keeps its value from an earlier
                    // gesture.
                    currentY = startY = event.getY();
                    startX = event.getX();
                    isPulling = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断组件是否准备好滚动
                if (isReadyForPull()) {
                    float y = event.getY();
                    // dy is measured from currentY, which equals startY from the down until a pull
                    // starts.
                    float dy = y - currentY;
                    float dx = event.getX() - startX;
                    float adx = Math.abs(dx);
                    float ady = Math.abs(dy);
                    // 竖直方向的移动超过最小距离且大于水平方向时才开始拉动
                    if (ady > touchSlop && ady > adx) {
                        // In MODE_TOP_BOTTOM the downward case is tested first; a positive dy
                        // means the finger moved down the screen.
                        if ((mode == PullToHeader.MODE_TOP || mode == PullToHeader.MODE_TOP_BOTTOM) && dy >= 0.0001f && isReadyForPullDown()) {
                            //顶部下拉
                            currentY = y;
                            isPulling = true;
                            currentMode = PullToHeader.MODE_TOP;
                        } else if ((mode == PullToHeader.MODE_BOTTOM || mode == PullToHeader.MODE_TOP_BOTTOM) && dy <= 0.0001f && isReadyForPullUp()) {
                            //底部上拉
                            currentY = y;
                            isPulling = true;
                            // dy at or below the small bound with ady above touchSlop means the
                            // finger moved up.
                            currentMode = PullToHeader.MODE_BOTTOM;
                        }
                    }
                }
                break;
        }
        // Returning true takes the rest of the gesture away from the inner view.
        return isPulling;
    }
    // 组件处于拖拽状态时
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!pullEnabled) {
            return false;
        }

        if (isRefreshing() && disableScrollingWhileProgressing) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down touching a screen edge is refused so the gesture stays with other handlers.
            if (event.getEdgeFlags() != 0) {
                return false;
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A gesture that this container took at its down gets no more intercept calls, so
                // the same check starts the pull here.
                if (isPulling || onInterceptTouchEvent(event)) {
                    currentY = event.getY();
                    // currentY is updated before updatePullState because the scroll is computed
                    // from startY minus currentY.
                    updatePullState();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    currentY = startY = event.getY();
                    // Claiming the down only when ready means later moves and the up come here,
                    // for example on an empty list whose child consumes nothing.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isPulling) {
                    isPulling = false;
                    // PULL_TO_REFRESH here means updatePullState last saw the drag beyond the
                    // header or footer height.
                    if (state == PullToHeader.PULL_TO_STATE_PULL_TO_REFRESH) {
                        //触发刷新
                        setRefreshing(true);
                        // The callback is chosen by the direction just pulled, and skipped when no
                        // listener is set.
                        if (currentMode == PullToHeader.MODE_TOP) {
                            if (onLoadingListener != null) {
                                onLoadingListener.onRefresh();
                            }
                        }else{
                            if (onLoadingListener != null) {
                                onLoadingListener.onLoadMore();
                            }
                        }
                    }else{
                        //不触发刷新
                        smoothScrollTo(0);//滚动Y为0
                    }
                    // The up is consumed whether or not a refresh started, so the inner view never
                    // sees it after a pull.
                    return true;
                }
                break;
        }
        return false;
    }

    //
    // Abstract Methods
    //
    // 判断View是否滑动到首位
    public abstract boolean isReadyForPullDown();

    // 判断View是否滑动到末位
    public abstract boolean isReadyForPullUp();

    // 根据AttributeSet创建内部View
    public abstract T createInternalView(Context context, AttributeSet attrs);

    //
    // Inner Classes
    //
    public final class SmoothScrollRunnable implements Runnable {
        // 是否继续运行
        public boolean running = true;
        // 开始时间
        public long startTime = -1;
        /**
         * Stays -1 until the second run, so a target of -1 would not be treated as reached on the
         * first run.
         */
        public int currentY = -1;
        public final Handler handler;
        // 差值器
        public final Interpolator interpolator;
        public final int startY;
        public final int targetY;

        /**
         * Scroll positions are fixed at creation; a new target needs a new runnable from
         * smoothScrollTo.
         */
        public SmoothScrollRunnable(Handler handler, int startY, int targetY) {
            this.handler = handler;
            this.startY = startY;
            this.targetY = targetY;
            this.interpolator = new AccelerateDecelerateInterpolator();
        }

        public void stop() {
            this.running = false;
            // Clearing running also stops a run already in progress from posting itself again.
            this.handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // The first run only records the start time, so motion starts on the next frame.
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            } else {
                // 回弹耗时190ms
                long normalizedTime = 1000 * (System.currentTimeMillis() - startTime) / 190;
                // Elapsed time is mapped to 0..1000 over 190 ms: after 95 ms it is 500, the
                // interpolation gives 0.5, and from -100 to 0 deltaY is -50, so currentY is -50.
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                final int deltaY = Math
                        .round((startY - targetY)
                                * interpolator
                                .getInterpolation(normalizedTime / 1000f));
                // Once 190 ms have passed the fraction is 1, deltaY equals startY minus targetY
                // and currentY lands exactly on targetY, which ends the reposting.
                currentY = startY - deltaY;
                scrollTo(0, currentY);
            }

            // 滚动完成时禁止在发送run方法
            if (running && targetY != currentY) {
                // Reposts about every 16 ms, roughly one display frame, until stopped or at the
                // target.
                handler.postDelayed(this, 16);
            }
        }
    }
    /**
     * 监听器
     */
    public interface OnLoadingListener {
        /**
         * onRefresh follows a released pull-down and onLoadMore a released pull-up; both are
         * called on the UI thread from onTouchEvent.
         */
        public void onRefresh();
        public void onLoadMore();
    }
}
