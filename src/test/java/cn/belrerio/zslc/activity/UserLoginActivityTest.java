/*
 * Robolectric tests for the login screen against the stub news server. They cover the field checks
 * in phone and nickname mode, login failures and success, the find-password page, the privacy
 * dialog, SMS registration and open login through WeChat or QQ. Every test starts from a fresh
 * UserLoginActivity opened in open(). The open-login tests supply the platform account through the
 * sharesdk.user.* system properties, which clearAccount removes again after each test. A login is
 * built from type, which fills a field, and click, which taps a view and settles until no wait
 * dialog shows. assertLoggedIn reads the result code and the site cookie, and ask posts straight
 * to the stub server to see what it now holds.
 */
package cn.belrerio.zslc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.TestZslcApplication;
import cn.belrerio.zslc.util.CommonUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    AppDriver driver = new AppDriver();
    /**
     * The screen opened before each test; assertions use it even while another screen is on top.
     */
    UserLoginActivity login;

    @Before
    public void open() {
        login = driver.start(UserLoginActivity.class);
    }

    @After
    public void clearAccount() {
        // Cleared after each test, so that no later test sees a platform account left behind.
        System.clearProperty("sharesdk.user.id");
        System.clearProperty("sharesdk.user.name");
    }

    /** Types into the top screen's field. */
    void type(int id, String text) {
        ((EditText) driver.top().findViewById(id)).setText(text);
    }

    /** Clicks a view of the top screen and runs until no wait dialog shows. */
    void click(int id) {
        // Finds the view on whichever screen is on top, so the same helper works on the
        // registration screen.
        driver.top().findViewById(id).performClick();
        settle();
    }

    void settle() {
        // Runs 200 ms, then up to 200 more times 50 ms, about 10 s, for as long as the latest
        // dialog is a ProgressDialog that still shows.
        driver.run(200);
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing(); i++) {
            driver.run(50);
        }
    }

    String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    void loginWith(String name, String password) {
        type(R.id.c_phone_login, name);
        type(R.id.c_password_login, password);
        click(R.id.btnLogin_login);
    }

    /**
     * A finished screen with result code 100 and a customerName cookie for the site count as
     * logged in.
     */
    void assertLoggedIn() {
        assertTrue(login.isFinishing());
        assertEquals(100, shadowOf(login).getResultCode());
        assertTrue(CookieManager.getInstance().getCookie(CommonUtil.getSite()).contains("customerName="));
    }

    /** The stub server's reply to a form post (what it then holds). */
    static String ask(String action, String form) throws Exception {
        // Posts the form as UTF-8 to /app/<action>.action on the stub server's port and reads the
        // whole reply as a string.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestZslcApplication.server.port() + "/app/" + action + ".action").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = c.getInputStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void checksInBothModesShowInTheAlert() {
        // Each row holds name, password and the expected alert. The name also labels a failing
        // assertion. 1380000000 has ten digits, one short of a mobile number.
        String[][] phoneMode = {{"", "x", "手机号码不能为空"}, {"1380000000", "x", "手机号码不符合要求"}, {"13800000001", "", "密码不能为空"}};
        for (String[] c : phoneMode) {
            loginWith(c[0], c[1]);
            assertEquals(c[0], c[2], alert());
        }
        // The tap switches to nickname mode, after which the same link offers phone login.
        click(R.id.txtLoginNick);
        assertEquals("手机登陆", ((TextView) login.findViewById(R.id.txtLoginNick)).getText().toString());
        assertEquals("昵称:", ((EditText) login.findViewById(R.id.c_phone_login)).getHint().toString());
        // 小 明 fails only because of its space.
        String[][] nickMode = {{"", "x", "昵称不能为空"}, {"小 明", "x", "昵称不符合要求"}, {"13800000001", "", "密码不能为空"}};
        for (String[] c : nickMode) {
            loginWith(c[0], c[1]);
            assertEquals(c[0], c[2], alert());
        }
        assertFalse(login.isFinishing());
    }

    @Test
    public void phoneLoginShowsServerTextThenLogsIn() {
        loginWith("13800000001", "654321");
        assertEquals("密码错误", alert());
        // A reply that is no JSON, such as a proxy's page, shows the network error.
        String[] urls = ReflectionHelpers.getField(login, "loginUrls");
        String loginUrl = urls[0];
        // A page that is not JSON stands where the login answer should be.
        urls[0] = CommonUtil.getSite() + "/aboutus_a.htm";
        loginWith("13800000001", "123456");
        assertEquals("网络错误，请重新登录", alert());
        // Restored, so that the next attempt posts to the real login action.
        urls[0] = loginUrl;
        loginWith("13800000001", "123456");
        assertLoggedIn();
    }

    @Test
    public void nicknameLoginAfterModeSwitch() {
        click(R.id.txtLoginNick);
        loginWith("小明", "123456");
        assertLoggedIn();
    }

    @Test
    public void findPasswordPageAndPrivacyDialog() {
        click(R.id.txtFindPwd);
        assertTrue(driver.top() instanceof CommonWebViewActivity);
        assertEquals("找回密码@@" + CommonUtil.getSite() + "/app/customer_findpwd.action@@@@0", driver.top().getIntent().getStringExtra("param"));
        driver.top().finish();
        driver.run(100);
        click(R.id.tvPrivacy);
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.privacyTitle), shadowOf(privacy).getTitle().toString());
        assertEquals("关闭", privacy.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void smsRegistrationCreatesCustomerWhoCanLogIn() throws Exception {
        // The register button opens a dialog whose view is the EditText for the phone number.
        click(R.id.btnRegister_login);
        AlertDialog sms = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(sms).getView()).setText("13900000002");
        // Confirming opens UserRegisterActivity with the number filled in and locked.
        sms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.run(200);
        UserRegisterActivity register = (UserRegisterActivity) driver.top();
        assertEquals("13900000002", register.phoneInput.getText().toString());
        assertFalse(register.phoneInput.isEnabled());
        type(R.id.c_nick_reg, "小红");
        type(R.id.c_password_reg, "abc123");
        click(R.id.btnRegister_reg);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        driver.run(100);
        // After registering, the login screen is on top again and the new account is used to log
        // in.
        assertEquals(login, driver.top());
        loginWith("13900000002", "abc123");
        assertLoggedIn();
    }

    @Test
    public void openLoginTakenNicknameAsksForAnother() throws Exception {
        // The id and nickname the open login receives; 小明 already belongs to a customer on the
        // stub server, so the nickname dialog asks for another one.
        System.setProperty("sharesdk.user.id", "wx-openid-1");
        System.setProperty("sharesdk.user.name", "小明");
        click(R.id.btnLogin_Wechat);
        Dialog nickDialog = ShadowDialog.getLatestDialog();
        assertTrue(nickDialog.isShowing());
        assertEquals("该昵称已被使用，请换一个昵称", ((TextView) nickDialog.findViewById(R.id.txtOpenNickErr)).getText().toString());
        ((EditText) nickDialog.findViewById(R.id.etOpenNick)).setText("小刚");
        // Submitting the free nickname 小刚 completes the open login.
        nickDialog.findViewById(R.id.btnOpenSubmit).performClick();
        settle();
        assertLoggedIn();
        // The server now knows the account by its WeChat id as it is (an unknown one without a nickname gets 101).
        assertTrue(ask("customer_openlogin", "openname=wechat&openid=wx-openid-1&nick=").contains("\"err\":0"));
    }

    @Test
    public void openLoginInvalidNicknameIsMendedInTheDialog() throws Exception {
        System.setProperty("sharesdk.user.id", "qq-1");
        // Tom Lee fails the nickname check because of its space. Submitting it unchanged shows the
        // shorter error message.
        System.setProperty("sharesdk.user.name", "Tom Lee");
        click(R.id.btnLogin_QQ);
        Dialog nickDialog = ShadowDialog.getLatestDialog();
        TextView error = nickDialog.findViewById(R.id.txtOpenNickErr);
        assertEquals("您的昵称不符合系统要求，请修改后提交", error.getText().toString());
        nickDialog.findViewById(R.id.btnOpenSubmit).performClick();
        assertEquals("您的昵称不符合要求", error.getText().toString());
        ((EditText) nickDialog.findViewById(R.id.etOpenNick)).setText("TomLee");
        nickDialog.findViewById(R.id.btnOpenSubmit).performClick();
        settle();
        assertLoggedIn();
        // Other platforms' ids go as their MD5.
        assertTrue(ask("customer_openlogin", "openname=qq&openid=" + CommonUtil.getMD5("qq-1") + "&nick=").contains("\"err\":0"));
    }
}
