/*
 * Shows a swipeable gallery of the picture URLs held in a serialized PictureBrowserItem that
 * arrives in the intent extras. The pager puts one blank page before the pictures and one after
 * them, so pager position p shows picture p - 1. Swiping onto the leading blank page closes the
 * screen, and swiping onto the trailing one sends the pager back. Each page is built once, kept in
 * viewCache by position and reattached on later visits. A picture page loads its image through
 * xUtils, shows a loading animation, and offers a failure image that retries when tapped; tapping
 * the pager toggles the top bar and the tip text.
 */
package cn.belrerio.zslc.activity;

import android.app.Service;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.model.PictureBrowserItem;
import cn.belrerio.zslc.myview.ScaleImageView;
import cn.belrerio.zslc.util.CommonUtil;

import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PictureBrowserActivity extends BaseNavActivity implements
		ViewPager.OnPageChangeListener {
	public LayoutInflater inflater;
	public ViewPager viewPager;
	public PictureBrowserViewPagerAdapter pagerAdapter;

	/**
	 * Maps each pager position to the page view built for it. Entries are never removed, so a
	 * revisited page keeps its loaded image. The map must exist before the pager first asks the
	 * adapter for pages.
	 */
	public HashMap<Integer, View> viewCache;
	public TextView tipView;
	public PictureBrowserItem item;
	/**
	 * Number of pictures, used as the total in the tip text.
	 */
	public int pictureCount;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Toast.makeText(this, "现在是竖屏", Toast.LENGTH_SHORT).show();
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Toast.makeText(this, "现在是横屏", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_picture_browser);

		Bundle bundle = getIntent().getExtras();
		// The extras must hold an "item" entry; a missing bundle or entry makes the next line
		// throw.
		item = (PictureBrowserItem) bundle.getSerializable("item");

		pictureCount = item.pictureUrlList.size();
		inflater = (LayoutInflater) this
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		final View topLayout = this.findViewById(R.id.pictureBrowserTopLayout);
		ImageButton backButton = this.findViewById(R.id.pictureBrowserBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.activityFinishToRight(PictureBrowserActivity.this);
			}
		});
		TextView titleView = this.findViewById(R.id.pictureBrowserTitle);
		titleView.setText("图片浏览");
		tipView = this.findViewById(R.id.pictureBrowserTip);
		tipView.setText(item.title);
		pagerAdapter = new PictureBrowserViewPagerAdapter();
		viewPager = this.findViewById(R.id.pictureBrowserViewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		// item.index is a pager position, so picture k (0-based) opens with index k + 1, and 0
		// would open on the leading blank page.
		viewPager.setCurrentItem(item.index);

		viewPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (topLayout.getVisibility() == View.GONE) {
					topLayout.setVisibility(View.VISIBLE);
					tipView.setVisibility(View.VISIBLE);
				} else {
					topLayout.setVisibility(View.GONE);
					tipView.setVisibility(View.GONE);
				}
			}
		});
		viewCache = new HashMap<Integer, View>();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// Position 0 is the leading blank page, so reaching it closes the browser with the
		// slide-right transition.
		if (index == 0) {
			CommonUtil.activityFinishToRight(PictureBrowserActivity.this);
		} else if (index == item.pictureUrlList.size() + 1) {
			Toast.makeText(this, "当前是最后一项", Toast.LENGTH_SHORT).show();
			viewPager.setCurrentItem(index - 1);
		} else {
			// The position equals the 1-based picture number, so with 3 pictures position 2 shows
			// "(2/3)" before the title.
			tipView.setText("(" + index + "/" + this.pictureCount + ")"
					+ item.title);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public class PictureBrowserViewPagerAdapter extends PagerAdapter {

		// One empty page before and after the pictures
		@Override
		public int getCount() {
			// With 3 pictures this gives 5 pages: a blank page, pictures 0 to 2, then another
			// blank page.
			return item.pictureUrlList.size() + 2;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in viewCache so the page can reuse it when it comes
			// back.
			container.removeView(viewCache.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (viewCache.containsKey(position)) {
				view = viewCache.get(position);
			} else {
				// Positions outside 1..size are the two blank edge pages, and they get the empty
				// layout.
				if (position <= 0
						|| position >= item.pictureUrlList.size() + 1) {
					view = inflater.inflate(R.layout.null_view,
							null);
				} else {
					// Shifts the pager position down by one to index pictureUrlList.
					view = PictureBrowserActivity.this.createPageView(
							position - 1);
				}
				viewCache.put(position, view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the page key, so an identity check
			// is enough.
			return view == object;
		}
	}

	/**
	 * Binds imageUrl into the page's ScaleImageView and shows the animated loading bar until
	 * xUtils finishes. If the load errors, it shows the failure image. A null listener leaves the
	 * failure view's existing listener in place, which is how the retry call keeps the first retry
	 * handler.
	 */
	public void loadImage(View view, String imageUrl,
			View.OnClickListener loadfailureOnClick) {
		final ScaleImageView imageView = view.findViewById(R.id.pictureBrowserImageView);
		final ImageView loadfailureView = view.findViewById(R.id.pictureBrowserLoadfailure);
		final ImageView loadingBarView = view.findViewById(R.id.pictureBrowserLoadingBar);
		final AnimationDrawable loadingBar = (AnimationDrawable) loadingBarView
				.getDrawable();
		if (loadfailureOnClick != null) {
			loadfailureView.setOnClickListener(loadfailureOnClick);
		}
		// On a retry, this hides the failure image again while the new load runs.
		loadfailureView.setVisibility(View.GONE);
		loadingBarView.setVisibility(View.VISIBLE);
		loadingBar.start();
		ImageOptions imageOptions = new ImageOptions.Builder()
				.setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.FIT_CENTER)
				.build();
		x.image().bind(imageView, imageUrl, imageOptions,
				new Callback.CommonCallback<Drawable>() {

					@Override
					public void onSuccess(Drawable result) {
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						loadfailureView.setImageBitmap(CommonUtil
								.getWaitBitmap(-1));
						loadfailureView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onFinished() {
						loadingBar.stop();
						loadingBarView.setVisibility(View.GONE);
						// Runs after success or error, so the bar stops and setInitScale is
						// applied to whatever the view now shows.
						imageView.setInitScale();
					}
				});
	}

	/**
	 * Builds a picture page for a 0-based index; tapping its failure image reloads the same URL
	 * into the same view.
	 */
	public View createPageView(final int realIndex) {

		final View view = getLayoutInflater().inflate(
				R.layout.picturebrowser_detail, null);
		loadImage(view, item.pictureUrlList.get(realIndex), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadImage(view, item.pictureUrlList.get(realIndex), null);
			}
		});

		return view;
	}
}
