/*
 * Tests MyActivity, the "my" page, for a logged-out user and a logged-in one. A fresh MyActivity
 * opens before each test. Clicks go through click(), which keeps running the looper while a wait
 * dialog shows. logIn() uses the real login screen against the stub server. favoriteStatus() and
 * login() query the server directly, to show that a logout or an account deletion took effect on
 * the server and not only in the screen.
 */
package cn.belrerio.zslc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.CookieUtil;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    AppDriver driver = new AppDriver();
    /**
     * Set in open() before each test; several assertions compare driver.top() to it.
     */
    MyActivity my;

    @Before
    public void open() {
        my = driver.start(MyActivity.class);
    }

    /** Clicks a view of the top screen and runs until no wait dialog shows. */
    void click(View view) {
        view.performClick();
        driver.run(200);
        // Keeps running in 50 ms steps, up to 200 times, while the newest dialog is a progress
        // dialog that still shows, so network calls finish before the caller asserts.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing(); i++) {
            driver.run(50);
        }
    }

    void click(int id) {
        // Looks the id up on whichever screen is on top, which is not always MyActivity.
        click(driver.top().findViewById(id));
    }

    /** Logs the seed customer in through the login screen that the name opens. */
    void logIn() {
        click(R.id.customerView);
        ((EditText) driver.top().findViewById(R.id.c_phone_login)).setText("13800000001");
        ((EditText) driver.top().findViewById(R.id.c_password_login)).setText("123456");
        click(R.id.btnLogin_login);
        // A good login finishes the login screen, so MyActivity is back on top.
        assertEquals(my, driver.top());
    }

    void assertLoggedOut() {
        assertEquals("点击登陆", my.customerNameView.getText().toString());
        assertEquals(View.GONE, my.logoutButton.getVisibility());
        assertEquals(View.GONE, my.deleteUserButton.getVisibility());
    }

    /** The screen the click opened, closed again. */
    Activity opened(View view) {
        // Clicks, takes the screen now on top, and finishes it, so the next click starts again
        // from MyActivity.
        click(view);
        Activity top = driver.top();
        top.finish();
        driver.run(100);
        return top;
    }

    /** What the server answers to the given session. */
    static String favoriteStatus(String session) throws Exception {
        // Sends the session by hand as a JSESSIONID cookie; the tests read "err":0 in the answer
        // as logged in and "err":3 as not logged in.
        URLConnection c = new URL(CommonUtil.getSite() + "/app/favorite_status.action?f_kind=1&f_pid=1").openConnection();
        c.setRequestProperty("Cookie", "JSESSIONID=" + session);
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    String login(String phone, String password) throws Exception {
        // Posts the phone and password form to the customer_loginphone action and returns the
        // server's raw answer.
        return UserLoginActivityTest.ask("customer_loginphone", "customer.c_phone=" + phone + "&customer.c_password=" + password);
    }

    @Test
    public void nameFromCookieAfterLoginAndLogoutClearsIt() throws Exception {
        assertLoggedOut();
        click(R.id.customerView);
        // The name opens the login screen for a result with request code 121.
        assertEquals(121, (int) driver.requestCodes.get(1));
        assertTrue(driver.top() instanceof UserLoginActivity);
        // Closing the login screen without logging in must leave the page logged out; the real
        // login follows.
        driver.top().finish();
        driver.run(100);
        logIn();
        assertEquals("小明", my.customerNameView.getText().toString());
        assertEquals(View.VISIBLE, my.logoutButton.getVisibility());
        assertEquals(View.VISIBLE, my.deleteUserButton.getVisibility());
        // Takes the session the app stored in its cookies, so it can be checked on the server
        // after logout.
        String session = CookieUtil.cookieToMap(CommonUtil.getSite()).get("JSESSIONID");
        assertTrue(favoriteStatus(session).contains("\"err\":0"));
        click(my.logoutButton);
        assertLoggedOut();
        assertFalse(CookieUtil.hasLogin());
        // The server forgot the session too.
        assertTrue(favoriteStatus(session).contains("\"err\":3"));
    }

    @Test
    public void deleteAccountAfterConfirm() throws Exception {
        logIn();
        click(my.deleteUserButton);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要注销用户吗？", shadowOf(confirm).getTitle().toString());
        // The negative button keeps the account, so the name still shows.
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("小明", my.customerNameView.getText().toString());
        click(my.deleteUserButton);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertLoggedOut();
        // Logging in again with the deleted account's phone number is refused as an unknown user.
        assertTrue(login("13800000001", "123456").contains("用户不存在"));
    }

    @Test
    public void userPagesSendLoggedOutUserToLoginThenOpen() {
        // The first two open list screens and get a listUrl extra; the other four open web pages
        // and get a "param" extra.
        int[] pages = {R.id.my_toolbar_favorite, R.id.my_toolbar_comment, R.id.my_toolbar_message, R.id.my_score, R.id.my_invite, R.id.my_invited};
        for (int id : pages) {
            // While logged out, every one of these leads to the login screen.
            assertTrue(opened(my.findViewById(id)) instanceof UserLoginActivity);
        }
        logIn();
        String site = CommonUtil.getSite();
        assertEquals(site + "/app/favorite_vlist.action?f_kind=1&", opened(my.findViewById(pages[0])).getIntent().getStringExtra("listUrl"));
        assertEquals(site + "/app/comment_vlist.action?", opened(my.findViewById(pages[1])).getIntent().getStringExtra("listUrl"));
        // Each param is title, URL and a trailing flag joined by "@@", with an empty field before
        // the flag; only the invited page ends with 0.
        String[] params = {"我的订阅@@" + site + "/app/article_my.action@@@@1", "用户积分@@" + site + "/app/customer_score.action@@@@1",
                "邀请好友@@" + site + "/app/customer_invite.action@@@@1", "我的邀请人@@" + site + "/app/customer_invited.action?zzinv=0@@@@0"};
        for (int i = 0; i < params.length; i++) {
            Activity page = opened(my.findViewById(pages[i + 2]));
            assertTrue(page instanceof CommonWebViewActivity);
            assertEquals(params[i], page.getIntent().getStringExtra("param"));
        }
    }

    @Test
    public void otherPagesOpen() {
        click(R.id.my_privacy);
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(my.getString(R.string.privacyTitle), shadowOf(privacy).getTitle().toString());
        assertEquals("同意", privacy.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, privacy.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        privacy.dismiss();
        assertEquals("关于我们@@" + CommonUtil.getSite() + "/aboutus_a.htm@@@@1", opened(my.findViewById(R.id.my_aboutme)).getIntent().getStringExtra("param"));
        assertTrue(opened(my.findViewById(R.id.my_set)) instanceof SetActivity);
        click(R.id.my_toolbar_baoliao);
        assertTrue(driver.top() instanceof BaoLiaoActivity);
        assertEquals(CommonUtil.REQUESTCODE_BAOLIAO, (int) driver.requestCodes.get(1));
        driver.top().finish();
        driver.run(100);
        View vip = null;
        // The VIP entry is found by its text among the touchable views; if several match, the last
        // one is used.
        for (View v : my.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "VIP解析".equals(((TextView) v).getText().toString())) {
                vip = v;
            }
        }
        assertTrue(opened(vip) instanceof VipActivity);
    }

    @Test
    public void profileEditChangesNicknameKeepsPassword() throws Exception {
        logIn();
        // Once logged in, the name opens the profile editor instead of login, with the same
        // request code 121.
        click(R.id.customerView);
        UserModActivity mod = (UserModActivity) driver.top();
        assertEquals(121, (int) driver.requestCodes.get(1));
        assertEquals("小明", mod.nickInput.getText().toString());
        mod.nickInput.setText("大明");
        click(R.id.btnSave_mod);
        assertEquals(my, driver.top());
        assertEquals("大明", my.customerNameView.getText().toString());
        // Logging in by the new nickname with the old password shows the nickname changed and the
        // password did not.
        assertTrue(UserLoginActivityTest.ask("customer_login", "customer.c_nick=大明&customer.c_password=123456").contains("\"err\":0"));
    }
}
