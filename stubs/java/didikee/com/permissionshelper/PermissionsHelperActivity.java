// Stand-in for didikee's permissions helper base activity
// didikee.com.permissionshelper.PermissionsHelperActivity, with the members the app's activities use:
//   permissions              the permissions to ask for
//   checkPermissions()       asks Android for those not yet granted
//   allPermissionsGranted()  all of permissions granted
//   onDeniedPermissions(list)  the denied ones
//   shouldNOTShowRequest()   denied for good (Android will not ask again)
//   permissionsDenied()      denied this time
//   showSettingDialog()      whether a denial for good shows the explanation dialog of
//                            setDialogInfo(info): title, message content, the positive button opens
//                            the app's system settings (on return startFlow() asks again), the
//                            negative button cancels (onNegativeButtonClick())
//   setContentLayout()       the layout set in onCreate (0: none)
package didikee.com.permissionshelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogInfo;

public abstract class PermissionsHelperActivity extends AppCompatActivity {

    public static final int REQUEST_PERMISSIONS = 9001;
    public static final int REQUEST_SETTINGS = 9002;

    public ArrayList<String> permissions = new ArrayList<String>();

    public abstract DialogInfo setDialogInfo(DialogInfo info);

    public abstract void onDeniedPermissions(List<String> deniedList);

    public abstract void allPermissionsGranted();

    public abstract void shouldNOTShowRequest();

    public abstract void permissionsDenied();

    public Boolean showSettingDialog() {
        return true;
    }

    public void onNegativeButtonClick() {
    }

    public int setContentLayout() {
        return 0;
    }

    public void startFlow() {
        checkPermissions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (setContentLayout() != 0) {
            setContentView(setContentLayout());
        }
    }

    public void checkPermissions() {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            allPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty answer means the request was interrupted.
        if (requestCode != REQUEST_PERMISSIONS || grantResults.length == 0) {
            return;
        }
        ArrayList<String> denied = new ArrayList<String>();
        boolean forGood = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    forGood = true;
                }
            }
        }
        if (denied.isEmpty()) {
            allPermissionsGranted();
            return;
        }
        onDeniedPermissions(denied);
        if (!forGood) {
            permissionsDenied();
            return;
        }
        shouldNOTShowRequest();
        if (Boolean.TRUE.equals(showSettingDialog())) {
            showExplanation();
        }
    }

    public void showExplanation() {
        DialogInfo info = setDialogInfo(new DialogInfo());
        if (info == null || !info.getEnabled()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(info.getTitle())
                .setMessage(info.getContent())
                .setPositiveButton(info.getPositiveButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, REQUEST_SETTINGS);
                    }
                })
                .setNegativeButton(info.getNegativeButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNegativeButtonClick();
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            startFlow();
        }
    }
}
