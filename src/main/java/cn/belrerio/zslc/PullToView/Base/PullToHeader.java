/*
 * Builds the strip shown above or below the inner view, from the pull-to-header layout with arrow,
 * time text and animations for MODE_TOP, or from the footer layout with only text and progress for
 * any other mode. The container calls showPullLabel and showReleaseLabel as a drag crosses the
 * threshold, showRefreshing when it refreshes, and reset when done. Fields left null for the
 * footer are only touched behind a MODE_TOP check. It also holds the mode and state constants
 * shared with the container.
 */
package cn.belrerio.zslc.PullToView.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belrerio.zslc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToHeader extends FrameLayout {

    public static final int MODE_TOP = 0x1;// 刷新头
    public static final int MODE_BOTTOM = 0x2;// 加载更多
    /**
     * The container compares modes for equality, so MODE_TOP_BOTTOM is handled as its own case.
     */
    public static final int MODE_TOP_BOTTOM = 0x3;//刷新头 + 加载更多

    /**
     * RESET is idle or dragged under the threshold, PULL_TO_REFRESH is dragged past it so release
     * triggers, REFRESHING is held open.
     */
    public static final int PULL_TO_STATE_RESET = 0x0;
    public static final int PULL_TO_STATE_PULL_TO_REFRESH = 0x1;
    public static final int PULL_TO_STATE_REFRESHING = 0x2;

    public final TextView textView;
    public final ImageView imageView;
    public final ProgressBar progressBar;

    public final Animation rotateUpAnim;
    public final Animation rotateDownAnim;

    // 该FrameLayout的模式类型
    public int mode;
    // 释放开始操作的提示文字
    public String releaseLabel;
    // 下拉开始的提示文字
    public String pullLabel;
    // 正在刷新的提示文字
    public String refreshingLabel;

    public final TextView header_time_text;

    public PullToHeader(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);
        // 模式
        this.mode = mode;

        //设置刷新相关视图
        if(this.mode == MODE_TOP) {
            // Inflating with this as root attaches the layout inside this FrameLayout and returns
            // this, so the lookups search the new children.
            ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_header, this);
            header_time_text = header.findViewById(R.id.pull_to_refresh_time);
            textView = header.findViewById(R.id.pull_to_refresh_text);
            imageView = header.findViewById(R.id.pull_to_refresh_image);
            progressBar = header.findViewById(R.id.pull_to_refresh_progress);

            // 箭头指上
            final Interpolator interpolator = new LinearInterpolator();
            // Turns the arrow half a turn around its centre in 150 ms; fillAfter keeps the final
            // angle so the arrow stays flipped until the next animation.
            rotateUpAnim = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateUpAnim.setInterpolator(interpolator);
            rotateUpAnim.setDuration(150);
            rotateUpAnim.setFillAfter(true);
            // 箭头指向下
            rotateDownAnim = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateDownAnim.setInterpolator(interpolator);
            rotateDownAnim.setDuration(150);
            rotateDownAnim.setFillAfter(true);
            imageView.setImageResource(R.mipmap.pulltorefresh_down_arrow);
        }else{
            ViewGroup footer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_footer, this);

            // The footer has no arrow or time text, so these final fields are null in this mode.
            rotateUpAnim = null;
            rotateDownAnim = null;
            header_time_text = null;
            textView = footer.findViewById(R.id.pull_to_loadmore_text);
            imageView = null;
            progressBar = footer.findViewById(R.id.pull_to_loadmore_progress);
        }

        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
    }

    //显示正在刷新状态
    public void showRefreshing() {
        //文字表示
        this.textView.setText(refreshingLabel);
        // Only the header has an arrow; hiding it leaves the progress bar in its place.
        if(this.mode == MODE_TOP) {
            //隐藏箭头
            imageView.clearAnimation();
            imageView.setVisibility(View.INVISIBLE);
        }
        //显示进度小圈圈
        progressBar.setVisibility(View.VISIBLE);
    }
    //显示下拉更新状态
    public void showPullLabel() {
        //文字表示
        textView.setText(pullLabel);
        if(this.mode == MODE_TOP) {
            // 执行向下的箭头动画
            imageView.clearAnimation();
            // Clearing first lets the reverse start from the current angle if the up animation is
            // still running.
            imageView.startAnimation(rotateDownAnim);
        }
    }
    //显示松开刷新更新状态
    public void showReleaseLabel() {
        //文字表示
        textView.setText(releaseLabel);
        if(this.mode == MODE_TOP) {
        // 执行向上的箭头动画
        imageView.clearAnimation();
        imageView.startAnimation(rotateUpAnim);
        }
    }

    //
    // Getters & Setters
    //
    public void setTextColor(int color) {
        // Only the main label is coloured; the time text keeps its layout colour.
        textView.setTextColor(color);
    }

    public void setPullLabel(String pullLabel) {
        // Label setters only change the stored text, which shows on the next show or reset call.
        this.pullLabel = pullLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void reset() {
        textView.setText(pullLabel);
        // GONE undoes showRefreshing; in MODE_TOP the arrow hidden there is shown again and the
        // time text is stamped with the current time.
        progressBar.setVisibility(View.GONE);

        if(this.mode == MODE_TOP) {
            imageView.setVisibility(View.VISIBLE);
            String label = "上次刷新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            header_time_text.setText(label);
        }
    }
}
