/*
 * Robolectric tests of the article screen against the stub news server. call() uses the app's own
 * OkHttp client, so logging in and checking results on the server share the app's cookies.
 * Articles are opened either by tapping rows of MainActivity's news list or by starting
 * InnerWebViewActivity with a NewsItem built from the list JSON. The tests then press the screen's
 * buttons, menu items and JavaScript bridge, and check the views and what the server recorded.
 */
package cn.belrerio.zslc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.model.NewsItem;
import cn.belrerio.zslc.util.CommonUtil;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.HttpClientManager;

/** The article screen against the stub news server: comments, favourite, share, menu, MobLink. */
@RunWith(RobolectricTestRunner.class)
public class InnerWebViewActivityTest {

    AppDriver driver = new AppDriver();

    @After
    public void clearShareAccount() {
        System.clearProperty("sharesdk.user.id");
    }

    /** GET or (with form pairs) POST on the stub server with the app's HTTP client and its cookies. */
    static String call(String path, String... form) throws Exception {
        Request.Builder request = new Request.Builder().url(CommonUtil.getSite() + path);
        // form holds alternating names and values and must have an even length. With no form the
        // request stays a GET.
        if (form.length > 0) {
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) {
                body.add(form[i], form[i + 1]);
            }
            request.post(body.build());
        }
        Response response = HttpClientManager.getInstance().getOkHttpClient().newCall(request.build()).execute();
        // The status code is not checked: whatever body the server sends is returned as text.
        return response.body().string();
    }

    static void login() throws Exception {
        // Logs in as the seed customer; the reply is ignored.
        call("/app/customer_loginphone.action", "customer.c_phone", "13800000001", "customer.c_password", "123456");
    }

    /** Opens news item `index` of category 1 as the news list does (item extra, request 200). */
    InnerWebViewActivity openArticle(int index) throws Exception {
        // Reads page 1 of category 1, up to 20 items, and index picks from its data array.
        JSONObject json = new JSONObject(call("/app/news_xlist.action?n_ctid=1&page=1&pagesize=20"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InnerWebViewActivity.class);
        intent.putExtra("item", new NewsItem(json.getJSONArray("data").getJSONObject(index)));
        driver.start(intent, 200);
        driver.run(500);
        return (InnerWebViewActivity) driver.top();
    }

    /** Taps news row `row` (0 is the banner header) in the news tab. */
    InnerWebViewActivity tapNews(MainActivity main, int row) {
        ListView list = main.findViewById(R.id.pullToInnerListview);
        // The click is made with a freshly built row view for the given position, as a user tap
        // would be.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        InnerWebViewActivity article = driver.runUntil(InnerWebViewActivity.class, 3000);
        driver.run(500);
        return article;
    }

    @Test
    public void commentAfterLoginIsSavedCountedAndListed() throws Exception {
        MainActivity main = driver.start(MainActivity.class);
        driver.run(2000);
        InnerWebViewActivity article = tapNews(main, 1);
        assertEquals(CommonUtil.getSite() + "/app/news_detail.action?n_id=1", shadowOf(article.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, article.toolBarLayout.getVisibility());
        // The comment count stays hidden while the article has no comments.
        assertEquals(View.GONE, article.commentNumText.getVisibility());

        article.commentImage.performClick();
        assertEquals(View.VISIBLE, article.commentSubmitLayout.getVisibility());
        article.commentSubmitButton.performClick();
        // An empty comment is refused on the screen, with a toast.
        assertEquals("您还没有输入评论内容", ShadowToast.getTextOfLatestToast());

        // Not logged in: the server refuses and the login screen opens.
        article.commentEdit.setText("地铁开通太好了");
        article.commentSubmitButton.performClick();
        UserLoginActivity login = driver.runUntil(UserLoginActivity.class, 3000);
        ((EditText) login.findViewById(R.id.c_phone_login)).setText("13800000001");
        ((EditText) login.findViewById(R.id.c_password_login)).setText("123456");
        login.findViewById(R.id.btnLogin_login).performClick();
        // The same article instance comes back after login, so its typed comment is still there.
        assertTrue(driver.runUntil(InnerWebViewActivity.class, 3000) == article);

        article.commentSubmitButton.performClick();
        driver.run(800);
        assertEquals("评论提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", article.commentEdit.getText().toString());
        assertEquals(View.INVISIBLE, article.commentSubmitLayout.getVisibility());
        // cms in the news JSON now counts the one comment.
        assertEquals(1, new JSONObject(call("/app/news_json.action?n_id=1")).getInt("cms"));

        // The comment list page, then the count when the article is opened again.
        article.commentsShowImage.performClick();
        driver.run(300);
        // The comment list opens as a second InnerWebViewActivity on top of the article.
        InnerWebViewActivity list = (InnerWebViewActivity) driver.top();
        String listUrl = shadowOf(list.webView).getLastLoadedUrl();
        assertEquals(CommonUtil.getSite() + "/app/comment_list.action?cm_kind=1&cm_pid=1", listUrl);
        assertTrue(call(listUrl.substring(CommonUtil.getSite().length())).contains("地铁开通太好了"));
        list.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Two backs close the list and then the article, so reopening row 1 reads the new count of
        // 1.
        article.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        driver.run(300);
        assertEquals("1", tapNews(main, 1).commentNumText.getText().toString());
    }

    @Test
    public void favouriteStatusAndSaveShowTheButtonImages() throws Exception {
        // Logs in first, so the favourite status is fetched for a logged-in customer.
        login();
        InnerWebViewActivity article = openArticle(1);
        assertEquals(R.mipmap.menu_favorite_cancle, shadowOf(article.favoriteImage.getDrawable()).getCreatedFromResId());
        article.favoriteImage.performClick();
        driver.run(500);
        assertEquals(R.mipmap.menu_favorite_ok, shadowOf(article.favoriteImage.getDrawable()).getCreatedFromResId());
        JSONObject favourites = new JSONObject(call("/app/favorite_vlist.action"));
        assertEquals(1, favourites.getInt("count"));
        // List index 1 is news id 2, the favourite that was just saved.
        assertEquals(2, favourites.getJSONArray("data").getJSONObject(0).getInt("id"));
    }

    @Test
    public void shareGivesTheScore() throws Exception {
        System.setProperty("sharesdk.user.id", "wx-1");
        login();
        InnerWebViewActivity article = openArticle(2);
        article.shareImage.performClick();
        // Choosing the share dialog's first item completes the share, worth 5 points on the
        // server.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        driver.run(800);
        assertEquals("感谢分享\n +5", ShadowToast.getTextOfLatestToast());
        assertTrue(call("/app/customer_score.action").contains("<b>5</b>"));
    }

    @Test
    public void menuGoesBackForwardAndRefreshes() throws Exception {
        InnerWebViewActivity article = openArticle(0);
        String first = shadowOf(article.webView).getLastLoadedUrl();
        String second = CommonUtil.getSite() + "/app/comment_list.action?cm_kind=1&cm_pid=1";
        shadowOf(article.webView).pushEntryToHistory(first);
        // Two history entries, so back goes to the first and forward returns to the second.
        shadowOf(article.webView).pushEntryToHistory(second);

        shadowOf(article).clickMenuItem(R.id.menuWebPrior);
        assertEquals(first, article.webView.getUrl());
        shadowOf(article).clickMenuItem(R.id.menuWebNext);
        assertEquals(second, article.webView.getUrl());
        shadowOf(article).clickMenuItem(R.id.menuWebRefresh);
        assertEquals(1, shadowOf(article.webView).getReloadInvocations());
    }

    @Test
    public void mobLinkSceneOpensTheNewsItem() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mlink://zslc/scene/news?id=2"));
        link.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A MobLink URL for scene news id=2, delivered to MainActivity, must open that article.
        driver.start(link, -1);
        InnerWebViewActivity article = driver.runUntil(InnerWebViewActivity.class, 3000);
        assertEquals(CommonUtil.getSite() + "/app/news_detail.action?n_id=2", shadowOf(article.webView).getLastLoadedUrl());
        // The tool bar stays hidden until the page's bridge describes the item.
        assertEquals(View.GONE, article.toolBarLayout.getVisibility());

        // The page's zzlcObj through the bridge brings the tool bar for item 2, without comments
        // and share; a later page turns them on.
        article.webView.javaScriptImpl.setShare(2, 1, 1, 0, 0, 1, 0, "古城保护修缮工程全面完工", "", "");
        driver.run(300);
        assertEquals(View.VISIBLE, article.toolBarLayout.getVisibility());
        assertEquals(2, article.webItem.getId());
        assertEquals(View.INVISIBLE, article.commentImage.getVisibility());
        assertEquals(View.INVISIBLE, article.shareImage.getVisibility());
        // A later bridge call with every flag set turns on sharing, comments, the comment list and
        // share.
        article.webView.javaScriptImpl.jControlWeb(3, 1, 1, 1, 1, 1, 1, "湖畔春色", "", CommonUtil.getSite() + "/app/news_detail.action?n_id=3");
        driver.run(300);
        assertTrue(article.webItem.isCanShare());
        assertEquals(View.VISIBLE, article.commentImage.getVisibility());
        assertEquals(View.VISIBLE, article.commentsShowImage.getVisibility());
        assertEquals(View.VISIBLE, article.shareImage.getVisibility());
    }
}
