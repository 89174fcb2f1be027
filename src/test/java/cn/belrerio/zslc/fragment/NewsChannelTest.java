/*
 * Drives the app's news tab through AppDriver and checks what the category bar, the pager and the
 * category select screen show for a given stored category list. Each test first writes the
 * channel's categories and version into SystemPreferenceService, then opens MainActivity. The
 * stored version is then compared with the stub server's: an older one is replaced, and an equal
 * one is kept. Stored entries are strings of the form id@name@kind@flag@url. The pager's fragments
 * are looked up by category id as a string. bar and boxes turn the bar's chips and the grid's
 * checkboxes into a space-separated string, so one assertEquals checks both order and content.
 */
package cn.belrerio.zslc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.TestZslcApplication;
import cn.belrerio.zslc.activity.CategorySelectActivity;
import cn.belrerio.zslc.activity.MainActivity;
import cn.belrerio.zslc.data.SystemPreferenceService;
import cn.belrerio.zslc.myview.CategoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The news tab's category bar and pager (channel 1), against the stub news server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsChannelTest {

    AppDriver driver = new AppDriver();
    SystemPreferenceService prefs = new SystemPreferenceService(RuntimeEnvironment.getApplication());

    /**
     * Starts MainActivity and runs the driver for 1000 ms, so the category request to the stub
     * server can answer and the bar and pager can be rebuilt before the test reads
     * currentFragment.
     */
    FragmentListViews openNews() {
        MainActivity main = driver.start(MainActivity.class);
        driver.run(1000);
        return (FragmentListViews) main.currentFragment;
    }

    /**
     * Reads each chip's categoryTextView in child order and joins them with single spaces; trim
     * drops the trailing space, and an empty bar gives "".
     */
    static String bar(CategoryView bar) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bar.categoryViewGroup.getChildCount(); i++) {
            b.append(((TextView) bar.categoryViewGroup.getChildAt(i).findViewById(R.id.categoryTextView)).getText()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void newerCategoryVersionReplacesTheBarAndItsPages() {
        // The categories StartActivity seeds on a first run, version 1; the server has version 2.
        prefs.saveCgArray(1, 1, RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.newsCategoryList));
        // The server's version 2 is greater than the stored 1, so opening the tab replaces both
        // the bar and the pager's pages with the server's list.
        FragmentListViews news = openNews();

        assertEquals("推荐 本地 视频 服务", bar(news.categoryView));
        // The new version is written back to the preferences, not just shown.
        assertEquals(2, prefs.getCgVersion(1));
        assertEquals(4, news.viewPager.getAdapter().getCount());
        // Page fragments are keyed by category id as a string, so "1" is 推荐's list page.
        FragmentListView first = (FragmentListView) news.pagerAdapter.getFragments().get("1");
        assertEquals("城市新区首条地铁线路开通运营", first.newsListView.newsItems.get(0).getTitle());

        // 服务 is kind 2: its page is a web page loading the category's URL.
        news.categoryView.categoryViewGroup.getChildAt(3).performClick();
        // Clicking a chip moves the pager to the same index: the fourth chip is page 3, and its
        // fragment is keyed "5", 服务's id.
        driver.run(300);
        assertEquals(3, news.viewPager.getCurrentItem());
        FragmentWeb web = (FragmentWeb) news.pagerAdapter.getFragments().get("5");
        assertEquals("http://127.0.0.1:" + TestZslcApplication.server.port() + "/app/plugin_list.action",
                shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void choosingACategoryScrollsTheBarAndThePager() {
        // Stored at the server's version, so the stored list stays; too long for the bar.
        String site = "http://127.0.0.1:" + TestZslcApplication.server.port();
        // Each entry reads id@name@kind@flag@url. 财经 has flag 0 and is left off the bar, which is
        // why six of the seven names appear in the assertion below.
        prefs.saveCgArray(1, 2, new String[] {"1@推荐@1@1@null", "2@本地@1@1@null", "3@视频@1@1@null", "6@体育@1@1@null",
                "4@财经@1@0@null", "56@专题@1@1@null", "5@服务@2@1@" + site + "/app/plugin_list.action"});
        FragmentListViews news = openNews();
        assertEquals("推荐 本地 视频 体育 专题 服务", bar(news.categoryView));

        news.categoryView.categoryViewGroup.getChildAt(5).performClick();
        driver.run(500);
        assertEquals(5, news.viewPager.getCurrentItem());
        // The bar scrolls so that the chosen chip's right edge meets the visible strip's right
        // edge: scrollX equals the chip's right minus stripWidth.
        int right = news.categoryView.categoryViewGroup.getChildAt(5).getRight();
        assertEquals(right - news.categoryView.stripWidth, news.categoryView.categoryScrollView.getScrollX());
    }

    @Test
    public void categoriesCheckedInTheSelectScreenAreSavedAndShown() {
        // No list is saved here, so the select screen starts from the default checks shown in the
        // first boxes assertion.
        FragmentListViews news = openNews();
        news.categoryView.findViewById(R.id.categorySelectImageView).performClick();
        CategorySelectActivity select = driver.runUntil(CategorySelectActivity.class, 2000);
        GridView grid = select.findViewById(R.id.categoryGridView);
        assertEquals("推荐 本地 视频 服务 -体育 -专题", boxes(grid));

        // Uncheck 视频, check 体育, then leave through the toolbar's back arrow.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        shadowOf(select).clickMenuItem(android.R.id.home);
        MainActivity main = driver.runUntil(MainActivity.class, 2000);
        driver.run(1000);
        news = (FragmentListViews) main.currentFragment;
        // The bar keeps only the checked names and puts the newly checked 体育 after 服务, while the
        // grid below keeps its own order.
        assertEquals("推荐 本地 服务 体育", bar(news.categoryView));

        // Coming back shows the saved choice, and the server's version has not replaced it.
        news.categoryView.findViewById(R.id.categorySelectImageView).performClick();
        grid = driver.runUntil(CategorySelectActivity.class, 2000).findViewById(R.id.categoryGridView);
        assertEquals("推荐 本地 -视频 服务 体育 -专题", boxes(grid));
    }

    @Test
    public void selectScreenOfAChannelWithoutCategoriesSaysSoAndCloses() {
        // Channel 7 has no categories, so the screen shows the toast as soon as it starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategorySelectActivity.class).putExtra("channelId", 7);
        CategorySelectActivity select = (CategorySelectActivity) driver.start(intent, -1);
        assertEquals("暂时没有分类信息，请您稍后再来！", ShadowToast.getTextOfLatestToast());
        shadowOf(select).clickMenuItem(android.R.id.home);
        assertTrue(select.isFinishing());
    }

    /** The grid's names; an unchecked one marked with "-". */
    static String boxes(GridView grid) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            CheckBox box = grid.getChildAt(i).findViewById(R.id.cb_category);
            b.append(box.isChecked() ? "" : "-").append(box.getText()).append(' ');
        }
        return b.toString().trim();
    }
}
