// Stand-in for didikee's permissions helper base activity
// didikee.com.permissionshelper.PermissionsHelperActivity, with its members under the short names
// the app's activities use:
//   u      the permissions to ask for;      p()  asks Android for those not yet granted
//   o()    all of u granted;                c(list) the denied ones
//   t()    denied for good (Android will not ask again); v() denied this time
//   r()    whether a denial for good shows the explanation dialog of a(info): title, message
//          content, the positive button opens the app's system settings (on return w() asks
//          again), the negative button cancels (s())
//   u()    the layout set in onCreate (0: none)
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

    public ArrayList<String> u = new ArrayList<String>();

    public abstract DialogInfo a(DialogInfo info);

    public abstract void c(List<String> deniedList);

    public abstract void o();

    public abstract void t();

    public abstract void v();

    public Boolean r() {
        return true;
    }

    public void s() {
    }

    public int u() {
        return 0;
    }

    public void w() {
        p();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (u() != 0) {
            setContentView(u());
        }
    }

    public void p() {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : u) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            o();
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
            o();
            return;
        }
        c(denied);
        if (!forGood) {
            v();
            return;
        }
        t();
        if (Boolean.TRUE.equals(r())) {
            showExplanation();
        }
    }

    public void showExplanation() {
        DialogInfo info = a(new DialogInfo());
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
                        s();
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            w();
        }
    }
}
