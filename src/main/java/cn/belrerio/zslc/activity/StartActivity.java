/*
 * Runs the app's launch screen and decides when to open MainActivity. On first run a privacy
 * dialog comes first; agreeing leads to a three-page guide pager whose last page moves on to the
 * start ad screen, while later runs go straight to that ad screen. The ad screen shows the cached
 * start ad unless it has expired, then asks the server for a current one. A Handler posts one tick
 * a second and lowers the shared countdown, which the skip label, the ad request and the ad click
 * all act on. When the countdown drops below zero, MainActivity opens and this screen finishes.
 */
package cn.belrerio.zslc.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.ZslcApplication;
import cn.belrerio.zslc.callback.JSONObjectCallback;
import cn.belrerio.zslc.data.SystemPreferenceService;
import cn.belrerio.zslc.model.AdsItem;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.UpdateUtil;

import com.mob.MobSDK;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import unnamed.DialogParams;
import unnamed.HttpRequest;
import unnamed.PrivacyListener;
import unnamed.HttpResponse;
import unnamed.AppContext;

public class StartActivity extends AppCompatActivity implements OnClickListener {
    public SystemPreferenceService preferenceService;
    /**
     * Ad on screen: null when nothing is cached or the cached ad has expired, and replaced by
     * loadAds when the server returns an ad with a different id.
     */
    public AdsItem adsItem;
    /**
     * Once true, the handler drops ticks without reposting, so the countdown stops while the ad
     * page is open; MainActivity is then opened from onActivityResult.
     */
    public boolean adClicked = false;
    public ImageView adsImageView;
    /**
     * Seconds left before MainActivity opens: 2 by default, or the ad's wait time in whole
     * seconds.
     */
    public int countdown;
    public TextView jumpView;
    public LayoutInflater layoutInflater;
    public ViewPager tipViewPager;    // 启动引导
    public ViewGroup tipViewGroup;
    public ArrayList<View> tipViews;
    public ImageView[] dotViews;
    public TipViewPagerAdapter adapter;
    /**
     * Index of the page whose dot is white; it starts at the field default of 0.
     */
    public int currentPage;
    /**
     * Each tick lowers countdown and reposts itself until the value goes negative. From the
     * default 2 the label shows 1, then 0, and the third tick reaches -1 and opens MainActivity,
     * about three seconds in all.
     */
    public Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages other than what == 1, or any tick after an ad click, are ignored and end
            // the chain.
            if (!adClicked && msg.what == 1) {
                countdown--;
                if (countdown < 0) {
                    startMainActivity();
                } else {
                    jumpView.setText("跳过 " + countdown);
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }

            // Returning false lets the Handler's own handleMessage run too, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    public void startMainActivity() {
        // Ends the tick chain too, so a failed ad request does not open MainActivity twice.
        countdownHandler.removeMessages(1);
        // finish() removes the start screen from the back stack; an exception here is only
        // printed, and the screen stays open.
        try {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from any request, including the ad page closed with back, continues to
        // MainActivity.
        startMainActivity();
    }

    @Override
    public void onClick(View v) {
        // This listener is set on the ad image only in startCountdown, and only when an ad is
        // present.
        adClicked = true;
        Intent intent = new Intent(StartActivity.this, InnerWebViewActivity.class);
        intent.putExtra("item", adsItem);
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and reset to 0 in onDestroy, so the flag marks the whole time
        // this screen exists.
        ZslcApplication.startActivityAlive = 1;

        super.onCreate(savedInstanceState);

        preferenceService = new SystemPreferenceService(this);
        layoutInflater = getLayoutInflater();
        countdown = 2;

        // The first-run flag is cleared only inside showGuideScreens, so a user who exits from the
        // dialog sees it again on the next launch.
        if (preferenceService.isFirstRun()) {
            DialogParams params = AppContext.createPrivacyDialog(this, getResources().getString(R.string.privacyTitle), getResources().getString(R.string.privacyContent), new PrivacyListener() {
                @Override
                public void onExit() {
                    finish();
                    // finish() alone would leave the process running; System.exit ends it at once.
                    System.exit(0);
                }

                @Override
                public void onAgree() {
                    MobSDK.submitPolicyGrantResult(true, null);
                    showGuideScreens();
                }
            });
            params.setButtons("同意", "不同意");
            params.show();
        } else {
            showStartAds();
        }
    }

    @Override
    public void onDestroy() {
        ZslcApplication.startActivityAlive = 0;

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Runs only after privacy consent: starts a category check, requests a desktop shortcut,
     * builds the guide pager, then clears the first-run flag.
     */
    public void showGuideScreens() {
        UpdateUtil updateUtil = new UpdateUtil(this);
        updateUtil.checkCategory(CommonUtil.getNewsChannelId(), null);

        createShortcut(this);

        View view = layoutInflater.inflate(R.layout.activity_firstrun, null);

        tipViewPager = view.findViewById(R.id.tipViewPager);

        int[] tipImageArray = {R.mipmap.guide01, R.mipmap.guide02, R.mipmap.guide03};
        dotViews = new ImageView[tipImageArray.length];
        tipViews = new ArrayList<View>();

        for (int i = 0; i < tipImageArray.length; i++) {
            View item = layoutInflater.inflate(R.layout.firstrun_item, null);
            ImageView imageView = item.findViewById(R.id.firstRunImageView);
            imageView.setImageResource(tipImageArray[i]);

            // Only the last guide page shows the button that moves on to the ad screen.
            if (i == tipImageArray.length - 1) {
                Button button = item.findViewById(R.id.tipButton);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showStartAds();
                    }
                });
            }

            tipViews.add(item);
        }

        tipViewGroup = view.findViewById(R.id.tipViewGroup);

        // Builds one indicator dot per guide page: a 20x20 pixel image inside a 50x20 pixel
        // layout, so the extra width spaces the dots apart.
        for (int i = 0; i < tipImageArray.length; i++) {
            LinearLayout dotLayout = new LinearLayout(StartActivity.this);
            dotLayout.setLayoutParams(new LayoutParams(50, 20));

            ImageView imageView = new ImageView(StartActivity.this);
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setLayoutParams(new LayoutParams(20, 20));

            dotLayout.addView(imageView);

            // currentPage is still 0 here, so the first dot starts white.
            if (i == currentPage) {
                imageView.setBackgroundResource(R.mipmap.guide_dot_white);
            } else {
                imageView.setBackgroundResource(R.mipmap.guide_dot_black);
            }

            dotViews[i] = imageView;
            tipViewGroup.addView(dotLayout);
        }

        adapter = new TipViewPagerAdapter();
        tipViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tipViewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int pos) {
            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Whitens the new page's dot and darkens the old one; the check skips the work
                // when the same page is reported again.
                if (pos != currentPage) {
                    dotViews[pos].setBackgroundResource(R.mipmap.guide_dot_white);
                    dotViews[currentPage].setBackgroundResource(R.mipmap.guide_dot_black);
                    currentPage = pos;
                }
            }
        });

        setContentView(view);

        preferenceService.setFirstRun(false);

        initNewsCategories();
    }

    public void loadAds() {
        // Requests kind-0 ads. The request runs while the countdown from showStartAds is already
        // ticking.
        HttpRequest.<JSONObject>get(CommonUtil.getSite() + "/app/ads_vlist.action?ad_kind=0").execute(new JSONObjectCallback() {
            @Override
            public void onError(HttpResponse<JSONObject> response) {
                super.onError(response);

                // When a cached ad is already on screen, a failed request leaves its countdown
                // running instead of leaving the screen early.
                if (adsItem == null) {
                    startMainActivity();
                }
            }

            @Override
            public void onSuccess(HttpResponse<JSONObject> response) {
                JSONObject root = response.body();
                AdsItem item = null;

                if (root != null) {
                    try {
                        // An err value of 0 marks success. With count 0, item stays null and null
                        // is passed to setStartAds.
                        if (root.getInt("err") == 0) {
                            if (root.getInt("count") != 0) {
                                JSONObject itemJSON = root.getJSONArray("data").getJSONObject(0);
                                item = new AdsItem(itemJSON);
                            }

                            preferenceService.setStartAds(item);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Only an ad whose id differs from the one on screen restarts the countdown. The
                // same ad, or no ad, leaves the running countdown alone.
                if (item != null) {
                    if (adsItem == null || item.getId() != adsItem.getId()) {
                        adsItem = item;
                        startCountdown();
                    }
                }
            }
        });
    }

    /**
     * news_info holds "channelId,version"; for "12,3" the channel is 12 and the version is 3. The
     * bundled category list is saved only while no version is stored for that channel.
     */
    public final void initNewsCategories() {
        String newsInfo = getResources().getString(R.string.news_info);
        String[] cgArray = newsInfo.split(",");
        int channelId = Integer.parseInt(cgArray[0]);
        int cgVersion = preferenceService.getCgVersion(channelId);

        if (cgVersion == 0) {
            int version = Integer.parseInt(cgArray[1]);
            String[] cgList = getResources().getStringArray(R.array.newsCategoryList);
            preferenceService.saveCgArray(channelId, version, cgList);
        }
    }

    /**
     * With an ad, the wait time in milliseconds is cut to whole seconds by integer division, so
     * 3500 gives 3. Without one, the skip label stays hidden and the current countdown value is
     * kept.
     */
    public void startCountdown() {
        if (adsItem != null) {
            countdown = adsItem.getWaittime() / 1000;

            jumpView.setVisibility(View.VISIBLE);
            jumpView.setText("跳过 " + countdown);
            ImageOptions options = new ImageOptions.Builder()
                    .setIgnoreGif(false)
                    .setImageScaleType(ScaleType.FIT_XY)
                    .build();
            x.image().bind(adsImageView, adsItem.getImg(), options);
            adsImageView.setOnClickListener(this);
        }

        // A restart replaces the running tick chain, so the countdown keeps one tick a second.
        countdownHandler.removeMessages(1);
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
    }

    public final void showStartAds() {
        View view = layoutInflater.inflate(R.layout.start_ads, null);
        adsImageView = view.findViewById(R.id.startAdsImageView);
        jumpView = view.findViewById(R.id.jumpAdsView);
        // Setting 0 means the next tick lowers the countdown to -1 and opens MainActivity, so
        // skipping takes effect within a second.
        jumpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                countdown = 0;
            }
        });

        setContentView(view);

        adsItem = preferenceService.getStartAds();
        if (adsItem != null) {
            try {
                // An ad whose end time has passed is dropped. If the end time cannot be parsed,
                // the exception is printed and the ad is kept.
                long endTime = CommonUtil.getDate(adsItem.getEndtime()).getTime();
                long currentTime = System.currentTimeMillis();

                if (endTime - currentTime < 0) {
                    adsItem = null;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The countdown starts before the request, so the screen moves on even if the server never
        // answers.
        startCountdown();
        loadAds();
    }

    /**
     * Serves the prebuilt guide views; each pager position indexes tipViews directly.
     */
    public class TipViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return tipViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so it can be added again when the
            // user pages back.
            container.removeView(tipViews.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = tipViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // matches a page to its view.
            return view == object;
        }
    }

    /**
     * 是否存在桌面快捷方式
     */
    public boolean hasShortcut(Context cx) {
        // Looks for a launcher favorites row whose title equals the app label; any matching row
        // counts as an existing shortcut.
        boolean result = false;
        // 获取当前应用名称
        String title = null;
        try {
            final PackageManager pm = cx.getPackageManager();
            title = pm.getApplicationLabel(
                    pm.getApplicationInfo(cx.getPackageName(),
                            PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
        }
        String url = "";
        // The launcher provider authority is chosen by API level, with the older one used below
        // FROYO.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            url = "content://com.android.launcher.settings/favorites?notify=true";

        } else {
            url = "content://com.android.launcher2.settings/favorites?notify=true";
        }
        final ContentResolver resolver = cx.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse(url), null, "title=?",
                new String[]{title}, null);
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * 创建快捷方式
     */
    public void createShortcut(Context cx) {
        // Sends the install-shortcut broadcast only when hasShortcut finds no match. The broadcast
        // carries the app's launch intent, its label as the name and the launcher icon.
        if (!hasShortcut(cx)) {
            Intent shortcut = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, cx.getPackageManager().getLaunchIntentForPackage(cx.getPackageName()));

            // 获取当前应用名称
            String title = null;
            try {
                final PackageManager pm = cx.getPackageManager();
                title = pm.getApplicationLabel(pm.getApplicationInfo(cx.getPackageName(), PackageManager.GET_META_DATA)).toString();
            } catch (Exception e) {
            }

            // 快捷方式名称
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            shortcut.putExtra("duplicate", false); // 不允许重复创建

            Parcelable icon = Intent.ShortcutIconResource.fromContext(cx, R.mipmap.ic_launcher);    //获取快捷键的图标

            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            cx.sendBroadcast(shortcut);// 执行广播
        }
    }

}
