/*
 * Shows an edit form under a toolbar titled 修改资料 and fills the nickname from the customerName
 * value of the site's cookie. Save checks the nickname, then posts the nickname and password to
 * customer_mod.action through submitAccount from BaseNavActivity, which is given the wait dialog
 * and the failure text. The home arrow finishes the screen with a slide to the right.
 */
package cn.belrerio.zslc.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.CookieUtil;

import java.net.URLDecoder;

import unnamed.HttpRequest;
import unnamed.PostRequestBuilder;

/**
 * Edits the logged-in customer: nickname and, when filled in, a new password. On success the
 * result is 100; MyActivity shows the new name from the site's cookie when it resumes.
 */
public class UserModActivity extends BaseNavActivity {
    /**
     * Inputs are found once in onCreate and read only when save runs.
     */
    public EditText nickInput, passwordInput;
    public ProgressDialog waitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_mod);
        Toolbar toolbar = findViewById(R.id.navigationV1);
        toolbar.setTitle("");
        ((TextView) toolbar.findViewById(R.id.navigationTitle)).setText("修改资料");
        setupToolbar(toolbar);
        nickInput = findViewById(R.id.c_nick_mod);
        passwordInput = findViewById(R.id.c_password_mod);
        waitDialog = CommonUtil.genWaitDialog(this);
        // The cookie value is URL-encoded; when decoding fails the raw value is shown instead.
        String name = CookieUtil.cookieToMap(CommonUtil.getSite()).get("customerName");
        if (name != null) {
            try {
                name = URLDecoder.decode(name, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            nickInput.setText(name);
        }
        findViewById(R.id.btnSave_mod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    public void save() {
        String nick = nickInput.getText().toString();
        // The pattern needs at least one allowed character, so an empty nickname is rejected here
        // as well.
        if (!CommonUtil.isValidTagAndAlias(nick)) {
            Toast.makeText(this, "昵称不符合要求", Toast.LENGTH_SHORT).show();
            return;
        }
        // The action path is appended to the site read from the settings at this moment.
        PostRequestBuilder<String> request = HttpRequest.post(CommonUtil.getSite() + "/app/customer_mod.action");
        request.params("customer.c_nick", nick);
        // An empty password keeps the old one.
        request.params("customer.c_password", passwordInput.getText().toString());
        // The wait dialog and the failure text are handed to the base class, which runs the
        // request.
        submitAccount(request, waitDialog, "修改失败，请稍后重试");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow acts; every other item is still reported as handled because true is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            CommonUtil.activityFinishToRight(this);
        }
        return true;
    }
}
