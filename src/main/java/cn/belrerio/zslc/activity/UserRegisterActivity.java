/*
 * Shows a register form under a toolbar titled 用户注册 for phone, nickname and password. A phone
 * passed in the "phone" extra is filled in and locked. register checks the three fields in order,
 * shows the first problem in a toast, and otherwise posts them to customer_reg.action through
 * submitAccount from BaseNavActivity together with the wait dialog and failure text.
 */
package cn.belrerio.zslc.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.util.CommonUtil;

import unnamed.HttpRequest;
import unnamed.PostRequestBuilder;

/**
 * Registers the phone that SMS verification hands over in the "phone" extra, with a nickname and
 * password. Opened without the extra (a MobLink scene), the phone is typed in. On success the
 * result is 100, as a login gives.
 */
public class UserRegisterActivity extends BaseNavActivity {
    public EditText phoneInput, nickInput, passwordInput;
    public ProgressDialog waitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        Toolbar toolbar = findViewById(R.id.navigationV1);
        toolbar.setTitle("");
        ((TextView) toolbar.findViewById(R.id.navigationTitle)).setText("用户注册");
        setupToolbar(toolbar);
        phoneInput = findViewById(R.id.c_phone_reg);
        nickInput = findViewById(R.id.c_nick_reg);
        passwordInput = findViewById(R.id.c_password_reg);
        waitDialog = CommonUtil.genWaitDialog(this);
        // A missing or empty extra leaves the phone field empty and editable.
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            // The verified phone cannot be changed here.
            phoneInput.setText(phone);
            phoneInput.setEnabled(false);
        }
        findViewById(R.id.btnRegister_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    public void register() {
        String phone = phoneInput.getText().toString();
        String nick = nickInput.getText().toString();
        String password = passwordInput.getText().toString();
        String error = null;
        // Only the first failing check is reported: a phone starting with 12 fails isMobile, so
        // the nickname and password are not checked until the phone is corrected. A password only
        // needs to be non-empty.
        if (!CommonUtil.isMobile(phone)) {
            error = "手机号码不符合要求";
        } else if (!CommonUtil.isValidTagAndAlias(nick)) {
            error = "昵称不符合要求";
        } else if ("".equals(password)) {
            error = "密码不能为空";
        }
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return;
        }
        // All three fields are sent as customer.* form parameters to the site read at this moment.
        PostRequestBuilder<String> request = HttpRequest.post(CommonUtil.getSite() + "/app/customer_reg.action");
        request.params("customer.c_phone", phone);
        request.params("customer.c_nick", nick);
        request.params("customer.c_password", password);
        // The base class runs the request with the wait dialog and shows the given text when it
        // fails.
        submitAccount(request, waitDialog, "注册失败，请稍后重试");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow acts; other items are swallowed by the true return.
        if (item.getItemId() == android.R.id.home) {
            CommonUtil.activityFinishToRight(this);
        }
        return true;
    }
}
