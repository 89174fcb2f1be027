/*
 * Shows a scrollable row of category tabs with a sliding cursor, linked to a ViewPager. Setup
 * comes in two steps. The constructors store the context, the preference service, the strip width
 * and the cursor bitmap width. init(channelId, callback) then inflates the layout, loads the
 * checked categories, builds one tab per category and passes the callback to
 * UpdateUtil.checkCategory. A tab click moves the ViewPager to that page. switchCategory, called
 * with the new page index, bolds the new tab, slides the cursor and scrolls the row so the tab
 * stays in view.
 */
package cn.belrerio.zslc.myview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.activity.CategorySelectActivity;
import cn.belrerio.zslc.data.SystemPreferenceService;
import cn.belrerio.zslc.model.Category;
import cn.belrerio.zslc.model.CategoryItem;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.UpdateUtil;

import java.util.ArrayList;

public class CategoryView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * The visible width of the tab row is the screen width minus 45 dp. For example, a 1080 px
	 * screen where 45 dp is 135 px gives 945.
	 */
	public int stripWidth;
	/**
	 * curPos indexes both textViews and childViewPositions, so all three must describe the same
	 * tab order.
	 */
	public int curPos;
	/**
	 * This is the natural pixel width of the cursor bitmap. viewPosition scales the cursor from
	 * this width to the width of the current tab.
	 */
	public int cursorWidth;

	public Context context;
	public LayoutInflater inflater;

	public ImageView categoryCursor;
	public HorizontalScrollView categoryScrollView;
	public HorizontalViewGroup categoryViewGroup;

	public LoadCategoryCallback loadCategoryInf;

	public interface LoadCategoryCallback {
		void onCategoryPreLoad();

		void onCategoryAfterLoad();
	}

	public ViewPager viewPager;
	public int channelId;
	public ArrayList<TextView> textViews;

	public String[] categoryArray;
	public ArrayList<CategoryItem> dtCategoryItemList;
	public HorizontalViewGroup.Point[] childViewPositions;
	public int colorSelected;
	public int colorUnSelected;

	public SystemPreferenceService service;

	public CategoryView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * The int argument is not used; this behaves like the one-argument constructor.
	 */
	public CategoryView(Context context, int i) {
		super(context);
		init(context, null);
	}

	public CategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@SuppressLint("Recycle")
	private void init(Context ctx, AttributeSet attrs) {
		context = ctx;
		service = new SystemPreferenceService(context);
		curPos = 0;
		stripWidth = CommonUtil.getScreenSize(ctx)[0]
				- CommonUtil.Dp2Px(context, 45);

		// The bitmap is decoded only to read its width and is not kept.
		Bitmap cursorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.category_cursor);
		cursorWidth = cursorBitmap.getWidth();
	}

	/**
	 * Must run after construction. The context has to be an Activity, because the select button
	 * casts it to Activity.
	 */
	public void init(int channelId, LoadCategoryCallback inf) {
		this.channelId = channelId;
		this.loadCategoryInf = inf;

		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		findView();
		loadData();
		// With no checked categories no tabs are built, and textViews stays empty. switchCategory
		// and viewPosition then have nothing to index.
		if (dtCategoryItemList.size() > 0)
			loadView();
		UpdateUtil updateUtil = new UpdateUtil(context);
		updateUtil.checkCategory(channelId, inf);

	}

	public void findView() {
		// The layout is inflated without a parent and added as this view's only child.
		View viewTmp = LinearLayout.inflate(context, R.layout.catetory_list,
				null);
		addView(viewTmp);
		categoryScrollView = viewTmp.findViewById(R.id.categoryScrollView);
		categoryScrollView.setHorizontalScrollBarEnabled(false);
		categoryCursor = viewTmp.findViewById(R.id.categoryCursor);
		categoryViewGroup = viewTmp.findViewById(R.id.catetoryViewGroup);
		final ImageView imgSelect = viewTmp.findViewById(R.id.categorySelectImageView);
		imgSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						CategorySelectActivity.class);
				intent.putExtra("channelId", channelId);
				Activity activity = (Activity) context;
				// The result for request code 101 goes to the Activity's onActivityResult, not to
				// this view.
				activity.startActivityForResult(intent, 101);
				activity.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});
	}

	public int getCurPos() {
        return curPos;
    }

	public ArrayList<CategoryItem> getDtCategoryItemList() {
        return dtCategoryItemList;
    }

	/**
	 * textViews is reset here, and loadView appends to it without clearing. So each loadView needs
	 * a fresh loadData first, or tab i would no longer sit at index i.
	 */
	public void loadData() {
		categoryArray = service.getCgList(channelId);
		dtCategoryItemList = new Category(categoryArray).getCheckedCgList();
		textViews = new ArrayList<>();
	}

	public void loadView() {
		TextView tvText;
		String strTitle;

		colorSelected = getResources().getColor(R.color.category_color_unselected);
		colorUnSelected = getResources().getColor(R.color.category_color_unselected);

		if (dtCategoryItemList.size() == 0) {
			Toast.makeText(context, "该频道没有分类信息", Toast.LENGTH_SHORT).show();
			return;
		}

		categoryViewGroup.removeAllViews();
		for (int i = 0; i < dtCategoryItemList.size(); i++) {
			@SuppressLint("InflateParams") View viewTmp = inflater.inflate(
					R.layout.category_item, null);
			viewTmp.setOnClickListener(this);
			// The tag "category" + i is what onClick parses back into a page index.
			viewTmp.setTag("category" + i);
			tvText = viewTmp.findViewById(R.id.categoryTextView);
			textViews.add(tvText);
			strTitle = dtCategoryItemList.get(i).getName();
			tvText.setText(strTitle);
			categoryViewGroup.addView(viewTmp);
		}

		// Bolds the first tab, matching curPos, which the constructor set to 0.
		setTextBold(textViews.get(0), true);

		// Reading positions is deferred with post so it runs after the current pass, once the new
		// children have been laid out. Until then childViewPositions is null, and switchCategory
		// must not be called.
		categoryViewGroup.post(new Runnable() {
			@Override
			public void run() {
				childViewPositions = categoryViewGroup.getChildViewPosition();
				viewPosition();
			}
		});

	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		// "category3" loses its 8-character prefix and gives page 3. setViewPager must have been
		// called before any click.
		int intTag = Integer.parseInt(tag.substring("category".length()));
		viewPager.setCurrentItem(intTag);

	}

	public void setCurPos(int curPos) {
		this.curPos = curPos;
	}

	/**
	 * The bold effect is drawn through the Paint's fake bold, and any error is ignored, so a
	 * failure just leaves the style unchanged.
	 */
	public void setTextBold(TextView tv, boolean isBold) {
		if (tv == null)
			return;
		try {
			Paint tp = tv.getPaint();
			if (tp != null)
				tp.setFakeBoldText(isBold);
			tv.postInvalidate();
		} catch (Throwable ignored) {
		}
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public void switchCategory(int position) {
		setTextBold(textViews.get(curPos), false);
		setTextBold(textViews.get(position), true);
		// The cursor slides from the old tab's left edge to the new one's, for example from 0 to
		// 300 when moving from tab 0 to tab 2. setFillAfter keeps it at the end position.
		Animation animation = new TranslateAnimation(
				childViewPositions[curPos].left,
				childViewPositions[position].left, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		categoryCursor.startAnimation(animation);
		// curPos must be updated before viewPosition so that the scroll targets the new tab.
		curPos = position;
		viewPosition();
	}

	public  void viewPosition() {
		HorizontalViewGroup.Point child = childViewPositions[curPos];
		int scrollLeft = categoryScrollView.getScrollX(); // 水平滚动条的左偏移量
		int[] scrollXY = new int[] { scrollLeft, scrollLeft + stripWidth };
		int scrollX = scrollLeft;
		// With stripWidth 945 and scrollX 0, a tab at left 1000 starts past the edge, so the row
		// scrolls to 1000. A tab at left 900 with width 100 ends at 1000, so the row scrolls to
		// 900 + 100 - 945 = 55.
		if (child.left < scrollXY[0] || child.left > scrollXY[1]) {
			scrollX = child.left;
		} else if (child.left + child.width > scrollXY[1]) {
			scrollX = child.left + child.width - stripWidth;
		}
		categoryScrollView.scrollTo(scrollX, 0);
		// 滚动条
		float width = child.width;
		// The cursor is stretched horizontally to the tab width. For example, a 120 px tab and a
		// 40 px bitmap give a scale of 3.
		float scale = width * 1.0f / cursorWidth;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, 1);
		categoryCursor.setImageMatrix(matrix);
	}
}
