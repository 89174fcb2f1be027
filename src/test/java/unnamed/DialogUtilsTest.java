package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogUtilsTest {

    @Test
    public void contextFallsBackToTheAppWhenMissingOrDestroyed() {
        AppContext.context = RuntimeEnvironment.getApplication();
        DialogParams p = new DialogParams();
        assertSame(AppContext.context, DialogUtils.ensureContext(p).context);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        p.context = controller.get();
        assertSame(controller.get(), DialogUtils.ensureContext(p).context);
        controller.destroy();
        assertSame(AppContext.context, DialogUtils.ensureContext(p).context);
    }

    @Test
    public void windowIsNinetyFourPercentWideAndCappedAtNinetyPercentHigh() {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.view.Display display = activity.getSystemService(WindowManager.class).getDefaultDisplay();
        DialogParams p = new DialogParams();

        Dialog dialog = new Dialog(activity);
        DialogUtils.adjustWindow(activity, dialog, display.getHeight(), p);
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        assertEquals((int) (display.getWidth() * 0.94), attrs.width);
        assertEquals((int) (display.getHeight() * 0.9), attrs.height);
        assertFalse(attrs.type == WindowManager.LayoutParams.TYPE_TOAST);

        p.style = 2;
        dialog = new Dialog(app);
        DialogUtils.adjustWindow(app, dialog, 10, p);
        attrs = dialog.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, attrs.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, attrs.height);
        assertEquals(WindowManager.LayoutParams.TYPE_TOAST, attrs.type);
    }

    @Test
    public void appDialogsShowTheirButtonsAndReportTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder said = new StringBuilder();
        AppContext.createPrivacyDialog(activity, "title", "content", new PrivacyListener() {
            public void onAgree() { said.append("agree "); }
            public void onExit() { said.append("exit "); }
        }).setButtons("同意", "不同意").show();
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertFalse(shadowOf(privacy).isCancelable());
        privacy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AppContext.createDialog(activity, "title", "content", new DialogActionListener() {
            public void onConfirm() { said.append("confirm"); }
            public void onCancel() { said.append("cancel"); }
        }).setButtons("确定", "").show();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("exit confirm", said.toString());
    }
}
