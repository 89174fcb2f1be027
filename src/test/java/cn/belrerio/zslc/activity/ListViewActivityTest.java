/*
 * Checks that the comments list on the "my" page first sends a logged-out user to the login
 * screen, then lists what the stub server holds. It seeds one comment row into the server's store
 * before opening MyActivity. After the list shows that row, it empties the store and pulls down,
 * so the refresh finds nothing and says so.
 */
package cn.belrerio.zslc.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.PullToView.NewsListViewTest;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.TestZslcApplication;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** ListViewActivity for explicit URLs from the "my" page, against the stub news server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListViewActivityTest {

    AppDriver driver = new AppDriver();

    @Test
    public void customersListAsksForLoginFirstThenShowsWhatTheServerHolds() {
        // The expected first row puts a title before this row's content, so the list shows more
        // than the bare content string.
        NewsServer.Row comment = new NewsServer.Row();
        comment.put("cid", "1");
        comment.put("kind", "1");
        comment.put("pid", "2");
        comment.put("content", "修得真好");
        TestZslcApplication.server.comments.add(comment);

        // No one is logged in yet, so this first click leads to the login screen and not to the
        // list.
        driver.start(MyActivity.class).findViewById(R.id.my_toolbar_comment).performClick();
        UserLoginActivity login = driver.runUntil(UserLoginActivity.class, 2000);
        ((EditText) login.findViewById(R.id.c_phone_login)).setText("13800000001");
        ((EditText) login.findViewById(R.id.c_password_login)).setText("123456");
        login.findViewById(R.id.btnLogin_login).performClick();
        // A successful login returns to MyActivity; the same toolbar button now opens the list.
        driver.runUntil(MyActivity.class, 3000).findViewById(R.id.my_toolbar_comment).performClick();

        ListViewActivity list = driver.runUntil(ListViewActivity.class, 2000);
        // Gives the list time to fetch and bind its rows before they are read.
        driver.run(800);
        assertEquals("我的评论", ((TextView) list.findViewById(R.id.navigationTitle)).getText().toString());
        assertEquals("古城保护修缮工程全面完工 修得真好", NewsListViewTest.row(list.newsListView.innerListView, 0));

        // Once the server holds none, a pull down empties the list.
        TestZslcApplication.server.comments.clear();
        // Cleared so the toast read below can only come from this refresh.
        ShadowToast.reset();
        NewsListViewTest.pull(driver, list.newsListView.pullListView, true);
        assertEquals(0, list.newsListView.innerListView.getChildCount());
        assertEquals("没有更多信息了", ShadowToast.getTextOfLatestToast());
    }
}
