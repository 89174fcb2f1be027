/*
 * Drives a login screen that signs a user in by phone number or nickname with a password, or
 * through a QQ, Weibo or WeChat account, and finishes with result code 100 once the server reports
 * err 0. The loginType index (0 phone, 1 nickname) picks the URL, label and keyboard type from
 * parallel arrays, while index 2 of loginUrls serves only the open-account login. Third-party
 * authorization results reach this activity through the PlatformActionListener methods and are
 * passed to handleMessage as what codes 2, 3 and 4. Code 4 calls loginWithOpenAccount, which can
 * cycle through showNickDialog until the nickname validates and the server stops answering err
 * 101. waitDialog is shown before each request and dismissed in the callbacks' onFinish, on error
 * or cancel, or when the nickname dialog opens.
 */
package cn.belrerio.zslc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.callback.JSONObjectCallback;
import cn.belrerio.zslc.myview.MyWebView;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.CookieUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.DialogListener;
import unnamed.DialogParams;
import unnamed.HttpClientManager;
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.StringCallback;

/**
 * Serves as the click listener for the three third-party buttons, the callback of messageHandler
 * and the listener for ShareSDK platform actions.
 */
public class UserLoginActivity extends BaseNavActivity  implements View.OnClickListener, Handler.Callback
        , PlatformActionListener {
    private EditText phoneInput, passwordInput;
    /**
     * One builder is reused for every error popup; each use sets a new message and button before
     * show, so earlier texts do not carry over.
     */
    private AlertDialog.Builder alertBuilder;
    //当前登录类型是手机登录还是昵称登录
    private int loginType = 0;
    //登录URL地址
    private String[] loginUrls;
    //登录类型显示标题
    private String[] loginLabels;
    //输入框类型
    private int[] inputTypes;
    private Button loginButton, registerButton;//注册按钮
    private TextView qqLoginView, weiboLoginView, wechatLoginView;
    private TextView loginModeView, findPwdView, privacyView;
    /**
     * Created lazily on the first showNickDialog call and reused afterwards, so the dialog keeps
     * one view whose fields are refreshed each time.
     */
    private View openNickView;
    private Dialog openNickDialog;
    //Toolbar
    private Toolbar toolbar;
    private TextView titleView;
    /**
     * Bound to this activity's handleMessage and created on the thread that runs onCreate.
     */
    private Handler messageHandler;
    /**
     * Shared by the password login, authorize and loginWithOpenAccount; any of their completion
     * paths may dismiss it.
     */
    private ProgressDialog waitDialog;

    public UserLoginActivity() {
        // Indexes 0 and 1 match loginType (phone, nickname); index 2 is the open-account endpoint.
        // The site prefix is read once, when the activity is constructed.
        loginUrls = new String[]{CommonUtil.getSite() + "/app/customer_loginphone.action",
                CommonUtil.getSite() + "/app/customer_login.action",
                CommonUtil.getSite() + "/app/customer_openlogin.action"};
        // Only two entries, parallel to inputTypes, so loginType must stay 0 or 1 for the lookups
        // below.
        loginLabels = new String[]{"手机号码", "昵称"};
        inputTypes = new int[]{InputType.TYPE_CLASS_PHONE, InputType.TYPE_CLASS_TEXT};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        messageHandler = new Handler(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);

        toolbar = findViewById(R.id.navigationV1);
        toolbar.setTitle("");
        titleView = toolbar.findViewById(R.id.navigationTitle);
        titleView.setText("用户登录");
        //设置Toolbar
        setSupportActionBar(toolbar);
        phoneInput = findViewById(R.id.c_phone_login);
        passwordInput = findViewById(R.id.c_password_login);
        alertBuilder = new AlertDialog.Builder(UserLoginActivity.this).setTitle("错误");
        loginButton = findViewById(R.id.btnLogin_login);
        registerButton = findViewById(R.id.btnRegister_login);
        qqLoginView = findViewById(R.id.btnLogin_QQ);
        weiboLoginView = findViewById(R.id.btnLogin_Weibo);
        wechatLoginView = findViewById(R.id.btnLogin_Wechat);
        loginModeView = findViewById(R.id.txtLoginNick);
        findPwdView = findViewById(R.id.txtFindPwd);
        privacyView = findViewById(R.id.tvPrivacy);
        waitDialog = CommonUtil.genWaitDialog(this);
        // Any key event while the wait dialog shows cancels every pending HTTP request and closes
        // it; returning false lets the dialog still handle the key itself.
        waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                HttpClientManager.getInstance().cancelAll(); //取消所有http请求
                dialogInterface.dismiss();
                return false;
            }
        });
        //2.注册按钮事件处理
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SMSSDK's page verifies the phone; only RESULT_COMPLETE is acted on, and data is
                // then cast to a map whose "phone" entry is forwarded to UserRegisterActivity.
                // Other results are ignored.
                RegisterPage registerPage = new RegisterPage();
                registerPage.setRegisterCallback(new EventHandler() {
                    @Override
                    public void afterEvent(int event, int result, Object data) {
                        // 解析注册结果
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            @SuppressWarnings("unchecked")
                            HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                            String phoneStr = (String) phoneMap.get("phone");
                            Intent intent = new Intent(UserLoginActivity.this, UserRegisterActivity.class);
                            intent.putExtra("phone", phoneStr);
                            startActivity(intent);
                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                });
                registerPage.show(UserLoginActivity.this);
            }
        });
        //3登录按钮事件
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty input, then the format for the current mode, then the
                // password; the first failure shows an alert and returns before any request. For
                // example, loginType 1 with an empty field shows the nickname label followed by
                // the "cannot be empty" text.
                String phone = phoneInput.getText().toString();
                String password = passwordInput.getText().toString();
                if (CommonUtil.isEmpty(phone)) {
                    alertBuilder.setMessage(loginLabels[loginType] + "不能为空").setPositiveButton("关闭", null).show();
                    return;
                } else if (loginType == 0) {
                    if (!CommonUtil.isMobile(phone)) {
                        alertBuilder.setMessage("手机号码不符合要求").setPositiveButton("关闭", null).show();
                        return;
                    }
                } else {
                    if (!CommonUtil.isValidTagAndAlias(phone)) {
                        alertBuilder.setMessage("昵称不符合要求").setPositiveButton("关闭", null).show();
                        return;
                    }
                }
                // The password is only checked for being empty; no length or format rule applies
                // here.
                if ("".equals(password)) {
                    alertBuilder.setMessage("密码不能为空").setPositiveButton("关闭", null).show();
                    return;
                }
                waitDialog.show();
                HttpRequest request = HttpRequest.post(loginUrls[loginType]);
                request.addParam("customer.c_password", password);
                request.addParam("customer.c_deviceid", CommonUtil.getDeviceId());
                // The server field name differs by mode, matching the endpoint chosen from
                // loginUrls.
                if (loginType == 0) {
                    request.addParam("customer.c_phone", phone);
                } else {
                    request.addParam("customer.c_nick", phone);
                }
                request.execute(new StringCallback() {
                    @Override
                    public void onError(HttpResponse<String> response) {
                        super.onError(response);
                        Toast.makeText(UserLoginActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        String bodyStr = response.body();
                        int err = 1;
                        String txt;
                        try {
                            // Parsed with Gson; err is read only when the object has exactly two
                            // members, otherwise it stays 1. err is copied only after txt is read,
                            // so a missing txt, a non-object body or any parse error keeps err at
                            // 1 and swaps in the generic network message. Example:
                            // {"err":0,"txt":"ok"} logs in; {"err":0,"txt":"ok","x":1} shows an
                            // alert reading "ok".
                            JsonObject root = (JsonObject) new JsonParser().parse(bodyStr);
                            int parsedErr = root.size() == 2 ? root.get("err").getAsInt() : 1;
                            txt = root.get("txt").getAsString();
                            err = parsedErr;
                        } catch (Exception e) {
                            e.printStackTrace();
                            txt = "网络错误，请重新登录";
                        }
                        if (err == 0) {
                            // On success the cookies are synchronised for web views and a
                            // MyWebView is constructed before setResult(100) reports the login to
                            // the caller and the activity closes.
                            CookieUtil.synchronousWebCookies(UserLoginActivity.this);
                            new MyWebView(UserLoginActivity.this);
                            setResult(100);
                            CommonUtil.activityFinishToRight(UserLoginActivity.this);
                        } else {
                            alertBuilder.setMessage(txt).setPositiveButton("关闭", null).show();
                        }
                    }
                });
            }
        });
        //4切换登录类型：手机/昵称
        loginModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link text is built from the mode being left, before the flip, so it names
                // the mode the user can switch back to: leaving phone mode gives the first two
                // characters of the phone label plus the login suffix. substring(0, 2) needs each
                // label to be at least two characters; the nickname label is exactly two.
                loginModeView.setText(loginLabels[loginType].substring(0, 2) + "登陆");
                loginType = (loginType == 0 ? 1 : 0);

                // The field is cleared because text typed for one mode would fail the other mode's
                // check, and the input type swaps the keyboard.
                phoneInput.setHint(loginLabels[loginType] + ":");
                phoneInput.setText("");
                phoneInput.setInputType(inputTypes[loginType]);
            }
        });
        //找回密码
        findPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title and page URL are packed into a single "@@"-separated string passed as the
                // "param" extra.
                String param = "找回密码@@" + CommonUtil.getSite() + "/app/customer_findpwd.action@@@@0";
                Intent intent = new Intent(UserLoginActivity.this, CommonWebViewActivity.class);
                intent.putExtra("param", param);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        //显示隐私政策
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = getResources().getString(R.string.privacyTitle);
                String content = getResources().getString(R.string.privacyContent);
                // Both listener methods are empty and the second button label is empty, so the
                // dialog only offers closing.
                DialogParams params = AppContext.showDialog(UserLoginActivity.this, title, content, new DialogListener(){

                    @Override
                    public void onAgree() {

                    }

                    @Override
                    public void onDisagree() {

                    }
                });
                params.setButtons("关闭", "");

                params.show();
            }
        });
        //第三方登录---------------------------------
        qqLoginView.setOnClickListener(this);
        weiboLoginView.setOnClickListener(this);
        wechatLoginView.setOnClickListener(this);
    }

    @Override
    protected void setParam() {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow cancels with RESULT_CANCELED; true is returned for every item,
        // handled or not.
        if (id == android.R.id.home){
            setResult(RESULT_CANCELED);
            CommonUtil.activityFinishToRight(this);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Removes all SMSSDK event handlers, including the one the register page may have set.
        SMSSDK.unregisterAllEventHandler();
        super.onDestroy();
    }

    /**
     * Holds the account values of one open-login attempt so an err 101 reply can reopen the
     * nickname dialog with them.
     */
    private class LoginOpenCallBack extends JSONObjectCallback {
        private String openName, openId, token, nick;

        public LoginOpenCallBack(String name, String id, String _token, String _nick) {
            this.openName = name;
            this.openId = id;
            this.token = _token;
            this.nick = _nick;
        }

        //请求异常
        @Override
        public void onError(HttpResponse<JSONObject> response) {
            super.onError(response);
            Toast.makeText(UserLoginActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onFinish() {
            super.onFinish();
            waitDialog.dismiss();
        }

        @Override
        public void onSuccess(HttpResponse<JSONObject> response) {
            JSONObject root = response.body();
            int err = 1;
            String txt;
            try {
                // The body is already an org.json object; err is read when it has two or more
                // keys, else it stays 1, and a missing txt or key error also leaves err at 1 with
                // the generic message.
                int parsedErr = root.length() >= 2 ? root.getInt("err") : 1;
                txt = root.getString("txt");
                err = parsedErr;
            } catch (Exception e) {
                e.printStackTrace();
                txt = "网络错误，请重新登录";
            }
            if (err == 0) {
                CookieUtil.synchronousWebCookies(UserLoginActivity.this);
                new MyWebView(UserLoginActivity.this);
                setResult(100);
                CommonUtil.activityFinishToRight(UserLoginActivity.this);
            } else if (err == 101) {
                showNickDialog(txt, openName, openId, token, nick);
            } else {
                alertBuilder.setMessage(txt).setPositiveButton("关闭", null).show();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three login buttons fall through and do nothing.
        switch (v.getId()) {
            case R.id.btnLogin_QQ:
                authorize(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.btnLogin_Weibo:
                authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            case R.id.btnLogin_Wechat:
                authorize(ShareSDK.getPlatform(Wechat.NAME));
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 2, 3 and 4 come from onCancel, onError and onComplete, each only for
        // ACTION_USER_INFOR; any other code is ignored. false is returned in every case.
        switch (msg.what) {
            case 2: {
                //取消登录
                Toast.makeText(UserLoginActivity.this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {
                //登录错误
                Toast.makeText(UserLoginActivity.this, R.string.auth_error, Toast.LENGTH_SHORT).show();
            }
            break;
            case 4: {
                //登录成功
                Toast.makeText(UserLoginActivity.this, R.string.auth_complete, Toast.LENGTH_SHORT).show();

                // obj is the {platform, res} array built in onComplete; only the platform is used
                // here.
                Object[] objs = (Object[]) msg.obj;
                Platform platform = (Platform) objs[0];
                //获取第三方登录的基本信息
                PlatformDb db = platform.getDb();
                String token = db.getToken();
                // The platform name is lowercased; the WeChat user id is sent as is, while ids
                // from other platforms are replaced by CommonUtil.getMD5 of the id before the
                // request.
                String openName = db.getPlatformNname().toLowerCase();
                String nick = db.getUserName();
                //获得Id，非微信平台进行MD5转码
                String openId = db.getUserId();
                if (!"wechat".equalsIgnoreCase(openName)) {
                    openId = CommonUtil.getMD5(openId);
                }
                //登录并跳转
                loginWithOpenAccount(openName, openId, token, nick);
            }
            break;
        }
        return false;
    }

    /**
     * 通过第三方平台验证
     *
     * @param platform 验证平台
     */
    private void authorize(Platform platform) {
        // Any stored authorization is removed first, so each tap authorizes afresh. showUser(null)
        // asks for the user's own profile, and its outcome returns through onComplete, onError or
        // onCancel.
        waitDialog.show();
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.SSOSetting(false);
        platform.setPlatformActionListener(this);
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // The wait dialog stays open here; it is later dismissed by loginWithOpenAccount's request
        // callback or by showNickDialog.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = new Object[]{platform, res};
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Dismissed for every action, while only user-info errors raise a message.
        waitDialog.dismiss();
        if (action == Platform.ACTION_USER_INFOR) {
            messageHandler.sendEmptyMessage(3);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        waitDialog.dismiss();
        if (action == Platform.ACTION_USER_INFOR) {
            messageHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 使用第三方账号登录
     *
     * @param openName openName
     * @param openId openId
     * @param token token
     * @param nick nick
     */
    protected void loginWithOpenAccount(final String openName, final String openId, final String token, final String nick) {

        // A nickname the platform supplied that fails validation opens the edit dialog instead of
        // sending anything; that dialog also closes the wait dialog left open by authorize.
        if (!CommonUtil.isValidTagAndAlias(nick)) {
            showNickDialog("您的昵称不符合系统要求，请修改后提交", openName, openId, token, nick);
            return;
        }
        waitDialog.show();
        // Uses the open-account endpoint; the callback keeps the same four values for a possible
        // retry.
        HttpRequest request = HttpRequest.post(loginUrls[2]);
        request.addParam("openname", openName);
        request.addParam("token", token);
        request.addParam("openid", openId);
        request.addParam("nick", nick);
        request.addParam("deviceid", CommonUtil.getDeviceId());
        request.execute(new LoginOpenCallBack(openName, openId, token, nick));
    }

    /**
     * 显示昵称对话框，给昵称赋值，设置提交按钮的监听事件
     */
    private void showNickDialog(String errorStr, final String openName, final String openId, final String token, final String nick) {
        // Dismissed here because this is reached either after a server reply or straight from the
        // nickname check, with the wait dialog possibly still open.
        waitDialog.dismiss();
        // After the first call the same view is reused: the nickname and error text are
        // overwritten and the submit listener is replaced so it captures this attempt's openName,
        // openId and token.
        if (openNickDialog == null) {
            openNickDialog = new Dialog(this, R.style.WhiteDialog);
            openNickView = View.inflate(this, R.layout.dialog_login_open, null);
            openNickDialog.setContentView(openNickView);
            openNickDialog.setTitle("提示");
        }
        final EditText nickInput = openNickView.findViewById(R.id.etOpenNick);
        nickInput.setText(nick);
        final TextView errorView = openNickView.findViewById(R.id.txtOpenNickErr);
        errorView.setText(errorStr);
        final Button submitBtn = openNickView.findViewById(R.id.btnOpenSubmit);
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This local nick hides the parameter and holds the user's edit. It is checked
                // here and again in loginWithOpenAccount; the nickname dialog stays open, and a
                // further err 101 updates it with the new message.
                String nick = nickInput.getText().toString();

                if (!CommonUtil.isValidTagAndAlias(nick)) {
                    errorView.setText("您的昵称不符合要求");
                    return;
                }
                errorView.setText("");
                loginWithOpenAccount(openName, openId, token, nick);
            }
        });
        openNickDialog.show();
    }
}
