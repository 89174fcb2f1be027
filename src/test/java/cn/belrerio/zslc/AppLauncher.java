/*
 * Drives one full launch with AppDriver from the package's launcher intent, steps through the
 * first-run dialog and guide if they appear, then reports the top activity and saves a screenshot.
 * Native graphics mode lets the view tree draw real pixels into the bitmap.
 */
package cn.belrerio.zslc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import cn.belrerio.zslc.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's run (not a test; surefire runs it only by name): starts the app from the launcher
 * as Android would, with the stub news server as its site, lets it run, prints the activity on top
 * and writes a PNG of its window to target/app.png. On a first run it answers the privacy dialog
 * with 同意 and taps the guide's last button, as a user would.
 *   mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // -1 starts the launcher activity without asking for a result.
        driver.start(launcher, -1);
        driver.run(500);
        // The dialog only shows on a first run; on later runs the code goes straight on to the
        // long wait.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a platform AlertDialog that is still showing is answered, by clicking its positive
        // button.
        if (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            driver.run(500);
            // The guide pager jumps to page index 2, and after 200 ms the tipButton in that page's
            // view is clicked, so the guide must have at least three pages.
            if (driver.top() instanceof StartActivity) {
                ((StartActivity) driver.top()).tipViewPager.setCurrentItem(2);
                driver.run(200);
                Button last = (Button) ((StartActivity) driver.top()).tipViews.get(2).findViewById(R.id.tipButton);
                last.performClick();
            }
        }
        // The main wait defaults to 8000 ms and can be changed with -Drun.millis.
        driver.run(Long.getLong("run.millis", 8000));
        System.out.println("Activity on top: " + driver.top().getClass().getName());
        driver.screenshot("target/app.png");
        System.out.println("Screen written to target/app.png");
    }
}
