/*
 * Runs one permission round for an activity. startRequest checks the set, stops early when all are
 * granted or access is locked, and otherwise hands control to
 * callback.onBeforeRequestFinalPermissions, which must call requestPermissions or proceed to show
 * the system prompt. The activity has to forward its onRequestPermissionsResult and
 * onActivityResult calls here, since the outcome is decided only there, by checking the whole set
 * again. release cuts the helper off from the activity and its listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for a set of permissions and reports the outcome to a Callback. A permission the
 * user refused for good ("don't ask again") is "locked forever": then the dialog from
 * setDialogInfo (title, content and the two buttons' texts) offers the app's settings page,
 * whose result comes back through onActivityResult with SETTINGS_CODE.
 */
public class PermissionsHelper {
    /**
     * Both codes are only compared with the incoming request codes, so results that belong to
     * other requests are ignored.
     */
    public static final int REQUEST_CODE = 144;
    public static final int SETTINGS_CODE = 145;

    public interface Callback {
        void onAllNeedPermissionsGranted();

        void onPermissionsDenied();

        void hasLockForever();

        /** Called before the system request; the callback goes on with requestPermissions() or proceed(). */
        void onBeforeRequestFinalPermissions(PermissionsHelper helper);
    }

    public interface DialogCallback {
        void negativeButtonClick();
    }

    public interface NegativeListener {
        void negativeButtonClick();
    }

    public Activity activity;
    public String[] permissions;
    /** True before the app ever asked: a missing rationale then does not mean locked. */
    public boolean firstTime;
    public Callback callback;
    public DialogCallback dialogCallback;
    public NegativeListener negativeListener;
    public DialogInfo dialogInfo;

    public PermissionsHelper(Activity activity, String[] permissions, Boolean firstTime) {
        this.activity = activity;
        this.permissions = permissions;
        // A null flag counts as false.
        this.firstTime = firstTime != null && firstTime;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDialogCallback(DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    public void setNegativeListener(NegativeListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setDialogInfo(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    /**
     * True only when every entry is granted; an empty array counts as all granted.
     */
    public boolean checkAllPermissions(String[] perms) {
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean hasPermissions(String[] perms) {
        return checkAllPermissions(perms);
    }

    /**
     * Keeps the order of permissions and drops the granted ones.
     */
    public List<String> deniedPermissions() {
        List<String> denied = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    public boolean isLockedForever() {
        for (String p : deniedPermissions()) {
            // Android also returns false here before a permission was ever asked for, which is why
            // startRequest pairs this check with firstTime; one such permission is enough to count
            // the whole set as locked.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }

    public void startRequest() {
        if (checkAllPermissions(permissions)) {
            notifyAllGranted();
        } else if (!firstTime && isLockedForever()) {
            onLockedForever();
        } else if (callback != null) {
            // Without a callback nothing happens here and no prompt is raised.
            callback.onBeforeRequestFinalPermissions(this);
        }
    }

    public void requestPermissions() {
        List<String> denied = deniedPermissions();
        // Only the permissions still denied are asked for.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_CODE);
    }

    public void proceed() {
        requestPermissions();
    }

    public void notifyAllGranted() {
        if (callback != null) {
            callback.onAllNeedPermissionsGranted();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        if (requestCode != REQUEST_CODE || activity == null) {
            return;
        }
        // Cleared once a result arrives, so from then on a missing rationale means locked.
        firstTime = false;
        // perms and grantResults are not read; the outcome comes from checking the full set again.
        if (checkAllPermissions(permissions)) {
            notifyAllGranted();
        } else if (isLockedForever()) {
            onLockedForever();
        } else if (callback != null) {
            callback.onPermissionsDenied();
        }
    }

    /** The same as onRequestPermissionsResult, under the name FragmentWeb calls. */
    public void handleRequestResult(int requestCode, String[] perms, int[] grantResults) {
        onRequestPermissionsResult(requestCode, perms, grantResults);
    }

    /** The settings page was left: granted now, or still denied. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SETTINGS_CODE || activity == null) {
            return;
        }
        // No lock check here: anything still missing after the settings page is reported as
        // denied.
        if (checkAllPermissions(permissions)) {
            notifyAllGranted();
        } else if (callback != null) {
            callback.onPermissionsDenied();
        }
    }

    public void onLockedForever() {
        // The callback hears about the lock even when no dialog follows.
        if (callback != null) {
            callback.hasLockForever();
        }
        // A missing or disabled DialogInfo means no dialog at all.
        if (dialogInfo == null || !dialogInfo.getEnabled()) {
            return;
        }
        AppContext.createDialog(activity, dialogInfo.getTitle(), dialogInfo.getContent(), new DialogActionListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                // Opens the settings page for this app's package with SETTINGS_CODE, so its return
                // lands in onActivityResult.
                activity.startActivityForResult(intent, SETTINGS_CODE);
            }

            @Override
            public void onCancel() {
                // When both are set, both negative listeners run, dialogCallback first.
                if (dialogCallback != null) dialogCallback.negativeButtonClick();
                if (negativeListener != null) negativeListener.negativeButtonClick();
            }
        }).setButtons(dialogInfo.getPositiveButtonText(), dialogInfo.getNegativeButtonText()).show();
    }

    /** Drops the activity and listeners; later results are ignored. */
    public void release() {
        // With activity null, both result handlers return at once.
        activity = null;
        callback = null;
        dialogCallback = null;
        negativeListener = null;
    }
}
