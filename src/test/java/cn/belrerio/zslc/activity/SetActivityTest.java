/*
 * Robolectric tests for the settings screen, driven through AppDriver. Each test first reaches the
 * screen with open(), by clicking my_set on MyActivity. It then works the screen's views and
 * checks what they leave behind: the stored push switch and the push state, the version dialog,
 * the cache size text, the cache files and the toast. The push test runs the application's
 * onCreate again to see whether push receivers get registered for the switch value just stored.
 * The cache test writes a known 5120-byte file before opening the screen, then waits in short
 * steps for the deletion that runs in the background.
 */
package cn.belrerio.zslc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.data.SystemPreferenceService;
import cn.belrerio.zslc.util.CommonUtil;

import com.mob.pushsdk.MobPush;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.Callback;
import org.xutils.x;

/** Settings, opened from the my page: push switch, version check, cache size and clearing. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    /**
     * JUnit builds a new test instance for every test, so each test gets its own driver and
     * preference service.
     */
    AppDriver driver = new AppDriver();
    SystemPreferenceService prefs = new SystemPreferenceService(RuntimeEnvironment.getApplication());

    /**
     * Waits up to 3000 ms for SetActivity to be on top, then runs 300 ms more before the tests
     * read its views.
     */
    SetActivity open() {
        driver.start(MyActivity.class).findViewById(R.id.my_set).performClick();
        SetActivity set = driver.runUntil(SetActivity.class, 3000);
        driver.run(300);
        return set;
    }

    @Test
    public void pushSwitchShowsStoredValueAndStopsOrRestartsPush() {
        // Stored before the screen opens, because the box takes its state from the stored value
        // when the screen is created.
        prefs.setSwitch(0);
        SetActivity set = open();
        CheckBox box = set.findViewById(R.id.toggle_push_switch);
        assertFalse(box.isChecked());

        // The first click turns the stored 0 into 1 and push back on; the second click further
        // down turns both back off.
        box.performClick();
        assertFalse(MobPush.isPushStopped());
        assertEquals(1, prefs.getSwitch());
        // The application registers push at start only while the switch is 1.
        MobPush.receivers.clear();
        // Clearing the receivers and running onCreate again shows only what start-up registers for
        // the switch value now stored.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, MobPush.receivers.size());

        box.performClick();
        assertTrue(MobPush.isPushStopped());
        assertEquals(0, prefs.getSwitch());
        MobPush.receivers.clear();
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(0, MobPush.receivers.size());
    }

    @Test
    public void versionCheckOffersTheServersNewerVersion() {
        SetActivity set = open();
        assertEquals("(当前版本号：1.0)", ((TextView) set.findViewById(R.id.versionTextView)).getText().toString());
        set.findViewById(R.id.version_layer).performClick();
        driver.run(1000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("检测到新版本，立即更新吗?"));
    }

    @Test
    public void cacheSizeIsShownAndClearedAfterConfirming() throws Exception {
        // Earlier tests may have left pictures in the cache: start from an empty one.
        deleteFiles(org.xutils.common.util.FileUtil.getCacheDir(""));
        // Written after emptying the cache: 5120 zero bytes are 5120 / 1024 = 5 KB, which the
        // screen shows as 5.00K.
        File cached = new File(org.xutils.common.util.FileUtil.getCacheDir("xUtils_img"), "picture");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[5120]);
        out.close();
        SetActivity set = open();
        TextView size = set.findViewById(R.id.txt_clearcache);
        assertEquals("(当前缓存：5.00K)", size.getText().toString());

        set.findViewById(R.id.cache_layer).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The files are deleted on a background thread.
        for (int i = 0; i < 50 && !"(当前缓存：0M)".equals(size.getText().toString()); i++) {
            driver.run(100);
        }
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("(当前缓存：0M)", size.getText().toString());
        assertFalse(cached.exists());

        // Pictures still load into the emptied cache.
        final Drawable[] loaded = new Drawable[1];
        // Loads a picture from the stub site to check that the image loader can still write into
        // the cache after its files were deleted.
        x.image().loadDrawable(CommonUtil.getSite() + "/img/after-clear.png", null, new Callback.CommonCallback<Drawable>() {
            public void onSuccess(Drawable result) {
                loaded[0] = result;
            }
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            public void onCancelled(Callback.CancelledException cex) {
            }
            public void onFinished() {
            }
        });
        // Waits at most 30 times 100 ms for onSuccess to store the drawable.
        for (int i = 0; i < 30 && loaded[0] == null; i++) {
            driver.run(100);
        }
        assertNotNull(loaded[0]);
    }

    /**
     * Deletes only files and keeps every directory, so the xUtils_img directory still exists when
     * the cache test creates its file there.
     */
    static void deleteFiles(File dir) {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteFiles(file);
            } else {
                file.delete();
            }
        }
    }
}
