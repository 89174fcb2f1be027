/*
 * Robolectric tests for the launcher screen, taking one of two paths according to the stored
 * first-run flag. On a first run they check the privacy dialog and both of its answers. Agreeing
 * leads to the guide pages and then MainActivity; disagreeing is stopped at its System.exit by
 * exitStatus. On later runs they check the start ad, taken either from the stored copy or from the
 * stub server, together with its countdown, skip and tap, and the paths with no ad and with no
 * server. Before StartActivity starts, tests edit the stub server's seed rows to shape its
 * answers. Countdown ticks are moved with idle(), which advances the main looper clock by an exact
 * amount.
 */
package cn.belrerio.zslc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.TestZslcApplication;
import cn.belrerio.zslc.data.SystemPreferenceService;
import cn.belrerio.zslc.model.AdsItem;

import java.security.Permission;
import java.time.Duration;
import java.util.Iterator;
import java.util.List;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher screen: privacy dialog and guide on a first run, the start ad on later runs. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Each test instance gets a new driver, and a preference service over the same application,
     * for presetting and reading stored values.
     */
    AppDriver driver = new AppDriver();
    SystemPreferenceService prefs = new SystemPreferenceService(RuntimeEnvironment.getApplication());

    /** Runs the action, stopping the System.exit it makes; returns the exit status, or null. */
    static Integer exitStatus(Runnable action) {
        // A one-element array, so that the anonymous security manager can hand the exit code back
        // to this method.
        final Integer[] status = {null};
        // Allows every permission and intercepts only the exit. The exception thrown in checkExit
        // keeps the JVM running and unwinds out of the action.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit, stopped
        } finally {
            // Removed in finally, so that exits after this method are no longer intercepted, even
            // when the action fails.
            System.setSecurityManager(null);
        }
        // Null when the action made no exit call.
        return status[0];
    }

    StartActivity laterRun() {
        // With the first-run flag off, no privacy dialog may show; the assertion below checks
        // this.
        prefs.setFirstRun(false);
        StartActivity start = driver.start(StartActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        return start;
    }

    static boolean white(ImageView dot) {
        // True when the dot's background was created from guide_dot_white; the dot of the page on
        // show is the white one.
        return shadowOf(dot.getBackground()).getCreatedFromResId() == R.mipmap.guide_dot_white;
    }

    static void idle(long millis) {
        // Advances the main looper clock by exactly the given time, so that one countdown tick of
        // 1000 ms can be checked on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstRunAgreeShowsGuideSeedsCategoriesAndGoesOn() {
        // Sets the server's cgver to 1, the same version as the seeded categories.
        for (NewsServer.Row row : TestZslcApplication.server.seed.get("site")) {
            if (row.get("key").equals("cgver")) row.put("value", "1");
        }
        StartActivity start = driver.start(StartActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(start.getString(R.string.privacyTitle), shadowOf(dialog).getTitle().toString());
        assertEquals(start.getString(R.string.privacyContent), shadowOf(dialog).getMessage().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("欢迎使用" + start.getString(R.string.app_name) + "。"));
        assertEquals("不同意", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // Agreeing closes the dialog and leads on to the guide.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.run(100);

        // Guide: three pages, one dot each, the white one following the page.
        assertEquals(3, start.tipViewPager.getAdapter().getCount());
        assertEquals(3, start.tipViewGroup.getChildCount());
        assertTrue(white(start.dotViews[0]));
        start.tipViewPager.setCurrentItem(2);
        assertTrue(white(start.dotViews[2]));
        assertFalse(white(start.dotViews[0]));
        assertFalse(prefs.isFirstRun());
        // Seeded from news_info (channel 1, version 1); the server's list, also version 1
        // here, does not replace it.
        driver.run(500);
        assertEquals(1, prefs.getCgVersion(1));
        assertTrue(prefs.getCgArray(1).startsWith("11@要闻@1@1@null,12@本地"));

        // The button on the third and last guide page, the one that leaves the guide.
        View button = start.tipViews.get(2).findViewById(R.id.tipButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(start.findViewById(R.id.startAdsImageView) != null);
        // Allows up to 8000 ms for the ad's countdown to open MainActivity.
        driver.runUntil(MainActivity.class, 8000);
        assertTrue(driver.top() instanceof MainActivity);
    }

    @Test
    public void firstRunDisagreeEndsTheApp() {
        final StartActivity start = driver.start(StartActivity.class);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The click and the idle run inside exitStatus, so the exit they cause is caught. The
        // expected status is 0. The first-run flag stays set, so the dialog is asked again on the
        // next start.
        Integer status = exitStatus(new Runnable() {
            @Override
            public void run() {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                idle(100);
            }
        });
        assertEquals(Integer.valueOf(0), status);
        assertTrue(start.isFinishing());
        assertTrue(prefs.isFirstRun());
    }

    @Test
    public void laterRunShowsCachedAdCountsDownAndSkips() {
        // An ad parsed from comma-separated fields, with a wait of 5000 ms that shows as 跳过 5. The
        // server's copy of the same ad carries 3000.
        prefs.setStartAds(new AdsItem("1,开屏广告,3,0,/img/ad1.png,2099-12-31 23:59:59,5000,,1,0,0,0,1"));
        StartActivity start = laterRun();
        TextView jump = start.findViewById(R.id.jumpAdsView);
        // The cached ad shows at once and counts its 5 s; the server's copy of it (3 s) only
        // replaces the cache.
        assertEquals(View.VISIBLE, jump.getVisibility());
        assertEquals("跳过 5", jump.getText().toString());
        idle(1000);
        assertEquals("跳过 4", jump.getText().toString());
        // Polls up to 100 times 10 ms, until the server's copy has replaced the stored one.
        for (int i = 0; i < 100 && prefs.getStartAds().getWaittime() != 3000; i++) {
            driver.run(10);
        }
        assertEquals(3000, prefs.getStartAds().getWaittime());
        // Skipping ends the countdown; the idle and the step let MainActivity's start go through.
        jump.performClick();
        idle(1000);
        driver.step();
        assertTrue(driver.top() instanceof MainActivity);
        assertTrue(start.isFinishing());
    }

    @Test
    public void laterRunServersAdCountsDownAndTapOpensItThenMainActivity() {
        StartActivity start = laterRun();
        // Without a stored ad, waits up to about 1 s for the server's ad to arrive.
        for (int i = 0; i < 100 && start.adsItem == null; i++) {
            driver.run(10);
        }
        assertEquals(1, start.adsItem.getId());
        assertEquals("跳过 3", start.jumpView.getText().toString());
        // One tick a second, also when the ad came after the countdown had started.
        idle(1000);
        assertEquals("跳过 2", start.jumpView.getText().toString());
        // Tapping the ad opens InnerWebViewActivity on the ad's url.
        start.adsImageView.performClick();
        driver.step();
        InnerWebViewActivity ad = (InnerWebViewActivity) driver.top();
        assertEquals(start.adsItem.getUrl(), ad.webItem.getUrl());
        // The countdown stops while the ad shows.
        idle(3000);
        driver.step();
        assertSame(ad, driver.top());
        // Back closes the ad page; the two steps let the return to StartActivity and its move on
        // to MainActivity happen.
        ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.step();
        driver.step();
        assertTrue(start.isFinishing());
        assertTrue(driver.top() instanceof MainActivity);
    }

    @Test
    public void laterRunWithoutAdOpensMainActivityAfterCountdown() {
        // Removes every ad of kind 0 from the seed, so the server offers no start ad. The stored
        // ad, named 过期, is not shown either: adsItem stays null.
        List<NewsServer.Row> ads = TestZslcApplication.server.seed.get("ad");
        for (Iterator<NewsServer.Row> it = ads.iterator(); it.hasNext(); ) {
            if (it.next().get("adkind").equals("0")) it.remove();
        }
        prefs.setStartAds(new AdsItem("9,过期,3,0,/img/old.png,2020-01-01 00:00:00,5000,,1,0,0,0,1"));
        StartActivity start = laterRun();
        assertNull(start.adsItem);
        assertEquals(View.GONE, start.jumpView.getVisibility());
        // Waits until the stored ad has been removed from the preferences.
        for (int i = 0; i < 100 && prefs.prefs.contains("startAds"); i++) {
            driver.run(10);
        }
        assertFalse(prefs.prefs.contains("startAds"));
        // One step still leaves StartActivity on top; MainActivity follows only within the next
        // 1000 ms.
        driver.step();
        assertSame(start, driver.top());
        driver.runUntil(MainActivity.class, 1000);
        assertTrue(driver.top() instanceof MainActivity);
    }

    @Test
    public void laterRunWithServerDownOpensMainActivityOnce() {
        // Port 1 on loopback refuses connections, so every request to the site fails.
        prefs.setAppSite("http://127.0.0.1:1");
        laterRun();
        driver.runUntil(MainActivity.class, 1000);
        assertTrue(driver.top() instanceof MainActivity);
        // The countdown started before the failure must not open a second one.
        idle(3000);
        driver.step();
        // Exactly one activity, MainActivity, is left on the stack after the countdown would have
        // ended.
        assertEquals(1, driver.stack.size());
    }
}
