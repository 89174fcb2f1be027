/*
 * Drives MainActivity through its tabs, the "my" button, the double back press, the e-paper link
 * and the update offer. Every test opens the screen through open(), which waits for the update
 * dialog because the server always offers a newer version. The update tests take the offer through
 * startUpdate(), which answers the storage permission request by hand. They then vary the stub
 * server: it is left running, stopped, or kept busy by a half-sent request.
 */
package cn.belrerio.zslc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.TestZslcApplication;
import cn.belrerio.zslc.fragment.FragmentListViews;
import cn.belrerio.zslc.fragment.FragmentWeb;
import cn.belrerio.zslc.util.AppUpdate;
import cn.belrerio.zslc.util.CommonUtil;

import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: tabs, "my", back twice, the e-paper link and the update offer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts screens and runs the main looper for a set time or until a given activity is on top.
     */
    AppDriver driver = new AppDriver();
    /**
     * Gives the shadows that check permissions, started activities and content URIs.
     */
    Application app = RuntimeEnvironment.getApplication();

    /** Opens the main screen; the server's newer version (2) is offered at once. */
    MainActivity open() {
        MainActivity main = driver.start(MainActivity.class);
        // Polls at most 100 times for 10 ms each, so the update dialog has about one second to
        // appear.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            driver.run(10);
        }
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件更新", shadowOf(update).getTitle().toString());
        return main;
    }

    MainActivity openAndPutOffUpdate() {
        MainActivity main = open();
        // The negative button defers the update, so the tests that don't need it can use the
        // screen underneath.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.run(50);
        return main;
    }

    static void back(MainActivity main) {
        // Calls the activity's key handler directly with a back key-down, as the system would
        // deliver it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsShowTheirPagesAndMyOpensMyActivity() {
        MainActivity main = openAndPutOffUpdate();
        driver.run(500);
        // The first tab is checked on start, so the current fragment is the news list.
        FragmentListViews news = (FragmentListViews) main.currentFragment;
        assertTrue(news.categoryView.categoryViewGroup.getChildCount() > 0);
        // The view pager has one page per category that the category bar shows.
        assertEquals(news.categoryView.getDtCategoryItemList().size(), news.viewPager.getAdapter().getCount());

        main.tabButtons[1].performClick();
        driver.run(100);
        FragmentWeb services = (FragmentWeb) main.currentFragment;
        assertEquals(CommonUtil.getSite() + "/app/plugin_list.action", shadowOf(services.webView).getLastLoadedUrl());
        // Switching tabs hides the news fragment and keeps it; the assertSame below shows the same
        // instance comes back.
        assertTrue(news.isHidden());
        main.tabButtons[2].performClick();
        driver.run(100);
        FragmentWeb topics = (FragmentWeb) main.currentFragment;
        assertEquals(CommonUtil.getSite() + "/web/news_list.action?n_ctid=56", shadowOf(topics.webView).getLastLoadedUrl());
        main.tabButtons[0].performClick();
        driver.run(100);
        assertSame(news, main.currentFragment);

        // "my" opens its screen each time; the current tab stays checked meanwhile.
        for (int i = 0; i < 2; i++) {
            main.tabButtons[3].performClick();
            MyActivity my = driver.runUntil(MyActivity.class, 2000);
            assertTrue(main.tabButtons[0].isChecked());
            assertSame(news, main.currentFragment);
            my.finish();
            driver.run(50);
            assertSame(main, driver.top());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // exitPending is static and is cleared first, so the first back press here must show the
        // hint and not exit.
        MainActivity.exitPending = false;
        final MainActivity main = openAndPutOffUpdate();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Moving the clock 2.1 s past the first press ends the two-second window, so the next
        // press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(main);
        assertFalse(main.isFinishing());
        // The third press comes within two seconds of the second, so it ends the app; exitStatus
        // runs it and returns the exit status, expected to be 0.
        Integer status = StartActivityTest.exitStatus(new Runnable() {
            @Override
            public void run() {
                back(main);
            }
        });
        assertEquals(Integer.valueOf(0), status);
        assertTrue(main.isFinishing());
    }

    @Test
    public void ePaperLinkOpensItsPage() {
        MainActivity main = openAndPutOffUpdate();
        main.findViewById(R.id.tvShuziBao).performClick();
        CommonWebViewActivity paper = driver.runUntil(CommonWebViewActivity.class, 2000);
        assertEquals("数字报", paper.webItem.getTitle());
        assertEquals("http://epaper.example", shadowOf(paper.webView).getLastLoadedUrl());
    }

    /** Takes the update offer and grants storage: the download starts under its progress dialog. */
    ProgressDialog startUpdate(MainActivity main) {
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // The offer has to be on screen here, so callers use open() and not openAndPutOffUpdate().
        assertTrue(shadowOf(update).getMessage().toString().startsWith("新版本修复了若干问题"));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission helper asks for storage first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Takes one started activity off the queue, so the install checks that follow only see
        // starts made after this point.
        shadowOf(app).getNextStartedActivity();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not call back after a permission request, so the grant is passed to the
        // activity by hand; the download and its progress dialog start from this call.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        return progress;
    }

    @Test
    public void updateDownloadsTheNewVersionAndInstallsIt() throws Exception {
        MainActivity main = open();
        ProgressDialog progress = startUpdate(main);
        Intent install = null;
        // The download runs off the main thread; each pass sleeps 10 ms for it and then runs the
        // posted main-thread work, for up to about 3 s.
        for (int i = 0; i < 300 && install == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading the installer's URI back through the content resolver shows that the file
        // written is exactly what the server served.
        InputStream in = app.getContentResolver().openInputStream(install.getData());
        assertEquals("stand-in package, version 2\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        in.close();
        assertFalse(progress.isShowing());
    }

    @Test
    public void updateDownloadThatFailsClosesItsProgressAndSaysSo() throws Exception {
        MainActivity main = open();
        // With no server listening, the download's connection fails, which leads to the error
        // path.
        TestZslcApplication.server.stop();
        TestZslcApplication.server = null;
        ProgressDialog progress = startUpdate(main);
        for (int i = 0; i < 300 && progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
        assertEquals("下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateCancelledDuringTheDownloadInstallsNothing() throws Exception {
        MainActivity main = open();
        // A request whose body has not all come holds the site's one worker: the download waits.
        Socket slow = new Socket("127.0.0.1", TestZslcApplication.server.port());
        // The headers announce a one-byte body that is not sent, so the server keeps waiting on
        // this connection.
        slow.getOutputStream().write("POST /x HTTP/1.1\r\nHost: x\r\nContent-Length: 1\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        Thread.sleep(200);
        ProgressDialog progress = startUpdate(main);
        // The progress dialog's positive button cancels the download while it is still blocked.
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        // Sending the missing byte frees the worker, so the cancelled download can go on and see
        // that it was cancelled.
        slow.getOutputStream().write('x');
        slow.close();
        // The part that came is removed, and no installer is asked for.
        AppUpdate update = main.appUpdate;
        // Waits up to about 3 s, first for a temp file path to be set and then for that file to be
        // deleted.
        for (int i = 0; i < 300 && (update.currentTempFilePath.isEmpty() || new File(update.currentTempFilePath).exists()); i++) {
            Thread.sleep(10);
        }
        assertFalse(new File(update.currentTempFilePath).exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
