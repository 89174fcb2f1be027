/*
 * Tests the picture browser that opens from a tapped picture in an article, and MyImageView
 * without a picture. The first test opens an article through InnerWebViewActivityTest, then calls
 * the page's script bridge as the picture's onclick would. It checks the counter tip, image
 * loading, a double-tap zoom, and the failure and retry state after the server stops. It ends with
 * the bounce past the last picture. loaded() and tap() are helpers shared with other tests.
 */
package cn.belrerio.zslc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.TestZslcApplication;
import cn.belrerio.zslc.myview.ScaleImageView;
import cn.belrerio.zslc.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The picture browser, opened by a tapped picture of an article page. */
@RunWith(RobolectricTestRunner.class)
public class PictureBrowserActivityTest {

    @Test
    public void swipesShowsIndexLoadsImagesAndZooms() throws Exception {
        // Borrows that test's driver and article opener, so both run against the same screens.
        InnerWebViewActivityTest articles = new InnerWebViewActivityTest();
        AppDriver driver = articles.driver;
        String site = CommonUtil.getSite(), url = site + "/app/news_detail.action?n_id=4";
        InnerWebViewActivity article = articles.openArticle(3);
        assertEquals(url, shadowOf(article.webView).getLastLoadedUrl());
        // The page's script on a tap of its first of three pictures.
        assertTrue(InnerWebViewActivityTest.call("/app/news_detail.action?n_id=4").contains("onclick=\"pic(this)\""));
        // Calls the bridge method with the article id, its title and URL, two further arguments,
        // and the comma-separated URLs of the three pictures.
        article.webView.javaScriptImpl.showPictures(4, "湖畔春色：一组图片看城市新景", url, 1, 1,
                site + "/img/n4a.png," + site + "/img/n4b.png," + site + "/img/n4c.png");
        PictureBrowserActivity browser = driver.runUntil(PictureBrowserActivity.class, 2000);
        driver.run(300);
        TextView tip = browser.findViewById(R.id.pictureBrowserTip);
        assertEquals("(1/3)湖畔春色：一组图片看城市新景", tip.getText().toString());
        // Cache key 1 and pager item 1 hold the first picture; the tip counts from 1 as well.
        View page = loaded(driver, browser.viewCache.get(1));
        assertEquals(View.GONE, page.findViewById(R.id.pictureBrowserLoadingBar).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pictureBrowserLoadfailure).getVisibility());
        ScaleImageView image = page.findViewById(R.id.pictureBrowserImageView);
        assertNotNull(image.getDrawable());

        // A double tap zooms the picture to twice its fitted size.
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs 150 ms apart form a double tap on the image center.
        tap(image, t, MotionEvent.ACTION_DOWN, t);
        tap(image, t, MotionEvent.ACTION_UP, t + 50);
        tap(image, t + 150, MotionEvent.ACTION_DOWN, t + 150);
        tap(image, t + 150, MotionEvent.ACTION_UP, t + 200);
        assertTrue(image.isZoomed());
        // Twice the scale that fits the picture to the view, allowing 0.01 for float error.
        assertEquals(2 * image.initScale, image.getScale(), 0.01f);

        // The connection drops: the third picture fails and offers a retry.
        TestZslcApplication.server.stop();
        TestZslcApplication.server = null;
        // Item 3 is the third and last picture, fetched only now, after the server is gone.
        browser.viewPager.setCurrentItem(3);
        driver.run(300);
        assertEquals("(3/3)湖畔春色：一组图片看城市新景", tip.getText().toString());
        page = loaded(driver, browser.viewCache.get(3));
        View failure = page.findViewById(R.id.pictureBrowserLoadfailure);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pictureBrowserLoadingBar).getVisibility());
        // A tap on the failure view retries: the loading bar shows again and the failure view
        // hides.
        failure.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.pictureBrowserLoadingBar).getVisibility());
        assertEquals(View.GONE, failure.getVisibility());

        // Item 4 lies past the last picture, so the browser shows a toast and returns to item 3.
        browser.viewPager.setCurrentItem(4);
        driver.run(300);
        assertEquals("当前是最后一项", ShadowToast.getTextOfLatestToast());
        assertEquals(3, browser.viewPager.getCurrentItem());
    }

    @Test
    public void imageViewWithoutPictureTakesTouches() {
        // A MyImageView with no bitmap set goes through a down, move and up without failing, and
        // its bitmap stays null.
        MyImageView view = new MyImageView(RuntimeEnvironment.getApplication());
        long t = SystemClock.uptimeMillis();
        tap(view, t, MotionEvent.ACTION_DOWN, t);
        tap(view, t, MotionEvent.ACTION_MOVE, t + 20);
        tap(view, t, MotionEvent.ACTION_UP, t + 50);
        assertNull(view.bitmap);
    }

    /** Waits until the page's loading bar is gone. */
    static View loaded(AppDriver driver, View page) {
        // Polls in 100 ms steps, up to 50 times, so a page gets about 5 s to finish or fail.
        for (int i = 0; i < 50 && page.findViewById(R.id.pictureBrowserLoadingBar).getVisibility() != View.GONE; i++) {
            driver.run(100);
        }
        return page;
    }

    static void tap(View view, long downTime, int action, long time) {
        // The event hits the view's center with no meta state, and it is recycled once it has been
        // dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
