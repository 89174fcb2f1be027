/*
 * Checks two DialogUtils helpers on a DialogParams. ensureContext gives back params whose context
 * is AppContext.context whenever the given one is null or a destroyed activity. adjustWindow sets
 * the dialog window's size and type from the display, a height argument and p.style. The shared
 * static AppContext.context must be set before ensureContext is called, because it is the
 * fallback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogUtilsTest {

    @Test
    public void contextFallsBackToTheAppWhenMissingOrDestroyed() {
        AppContext.context = RuntimeEnvironment.getApplication();
        DialogParams p = new DialogParams();
        // A fresh DialogParams has no context, so the app context is used.
        assertSame(AppContext.context, DialogUtils.ensureContext(p).context);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        p.context = controller.get();
        assertSame(controller.get(), DialogUtils.ensureContext(p).context);
        controller.destroy();
        // The same params, whose activity is now destroyed, fall back again, so the check happens
        // on each call and not only once.
        assertSame(AppContext.context, DialogUtils.ensureContext(p).context);
    }

    @Test
    public void windowIsNinetyFourPercentWideAndCappedAtNinetyPercentHigh() {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.view.Display display = activity.getSystemService(WindowManager.class).getDefaultDisplay();
        DialogParams p = new DialogParams();

        Dialog dialog = new Dialog(activity);
        // With the full display height passed in, both sizes come from the display: a width of
        // 1000 would give 940, and a height of 1000 would give 900, cast to int after multiplying.
        DialogUtils.adjustWindow(activity, dialog, display.getHeight(), p);
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        assertEquals((int) (display.getWidth() * 0.94), attrs.width);
        assertEquals((int) (display.getHeight() * 0.9), attrs.height);
        assertFalse(attrs.type == WindowManager.LayoutParams.TYPE_TOAST);

        // Style 2 with the application context gives a wrap-content window of TYPE_TOAST. The
        // small height argument of 10 does not cap the window here.
        p.style = 2;
        dialog = new Dialog(app);
        DialogUtils.adjustWindow(app, dialog, 10, p);
        attrs = dialog.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, attrs.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, attrs.height);
        assertEquals(WindowManager.LayoutParams.TYPE_TOAST, attrs.type);
    }
}
