/*
 * Tests push handling: PushJumpActivity turns a tapped push's payload into the detail screen it
 * opens and stores a record of it. PushHistoryActivity, reached through MyActivity and
 * SetActivity, pages through the stored records. Its menu selects, unselects, deletes and clears,
 * and a pull up loads more. push() starts the jump screen with a given intent and returns the one
 * it forwards to. The NotificationBeanService field reads the same store that the screens write,
 * so each screen action can be checked against what is stored.
 */
package cn.belrerio.zslc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.activity.test.RecycleActivityTest;
import cn.belrerio.zslc.dbutil.bean.NotificationBean;
import cn.belrerio.zslc.dbutil.service.NotificationBeanService;
import cn.belrerio.zslc.util.CommonUtil;

import com.mob.pushsdk.MobPushNotifyMessage;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A tapped push opens PushJumpActivity with its payload; PushHistoryActivity, opened from the settings, lists the stored ones. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    AppDriver driver = new AppDriver();
    NotificationBeanService service = new NotificationBeanService(RuntimeEnvironment.getApplication());

    /** Launches PushJumpActivity as a tapped notification does and returns the screen it opens. */
    Intent push(Intent payload) {
        // The jump screen finishes at once; the activity it started is what the test checks.
        Activity jump = driver.start(payload.setClass(RuntimeEnvironment.getApplication(), PushJumpActivity.class), -1);
        assertTrue(jump.isFinishing());
        return shadowOf(jump).getNextStartedActivity();
    }

    @Test
    public void payloadIsStoredAndOpensItsDetail() {
        String site = CommonUtil.getSite();
        MobPushNotifyMessage msg = new MobPushNotifyMessage();
        // An "n" extra holds a news id, which becomes a news_detail URL opened in
        // InnerWebViewActivity.
        msg.extrasMap.put("n", "2");
        Intent news = push(new Intent().putExtra("msg", msg));
        assertEquals(InnerWebViewActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(site + "/app/news_detail.action?n_id=2", news.getStringExtra("param"));

        // A pluginExtra JSON with a "u" URL opens that URL in CommonWebViewActivity, titled
        // "推送消息".
        Intent web = push(new Intent().putExtra("pluginExtra", "{\"u\":\"" + site + "/aboutus_a.htm\"}"));
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("推送消息@@" + site + "/aboutus_a.htm@@@@1", web.getStringExtra("param"));

        // A "b" extra holds a tipoff id, which becomes a baoliao_detail URL.
        Intent tipoff = push(new Intent().putExtra("b", "7"));
        assertEquals(site + "/app/baoliao_detail.action?bl_id=7", tipoff.getStringExtra("param"));

        // A message without extras, and a key after it in the bundle's order.
        MobPushNotifyMessage bare = new MobPushNotifyMessage();
        // With extrasMap null, the jump still falls through to a web page when a later "url" extra
        // is present.
        bare.extrasMap = null;
        Intent other = push(new Intent().putExtra("msg", bare).putExtra("url", "x"));
        assertEquals(CommonWebViewActivity.class.getName(), other.getComponent().getClassName());

        // The four pushes come back newest first: the bare message, the tipoff, the plugin page
        // (kind 0) and the news item, which is still unread.
        ArrayList<NotificationBean> stored = service.queryNotifications("", 0, 10);
        assertEquals(4, stored.size());
        assertEquals("/update_tip.htm", stored.get(0).getUrl());
        assertEquals("/app/baoliao_detail.action?bl_id=7", stored.get(1).getUrl());
        assertEquals(0, stored.get(2).getKind());
        assertEquals("/app/news_detail.action?n_id=2", stored.get(3).getUrl());
        assertEquals(0, stored.get(3).getReaded());
    }

    @Test
    public void historyFromSettingsPagesMarksReadSelectsDeletesAndClears() {
        // Twelve records, so one page of 10 does not hold them all.
        for (int i = 1; i <= 12; i++) {
            service.addNotification(new NotificationBean(0, i, "推送" + i, 1, "/app/news_detail.action?n_id=" + i, "2024-01-01 10:00:00", 0));
        }
        driver.start(MyActivity.class).findViewById(R.id.my_set).performClick();
        driver.runUntil(SetActivity.class, 3000).findViewById(R.id.push_history_layer).performClick();
        PushHistoryActivity history = driver.runUntil(PushHistoryActivity.class, 3000);
        driver.run(300);
        ListView list = history.listView;
        assertEquals(10, list.getCount());

        // By what the assertions show: menu 1 checks all rows, 2 unchecks all, 3 deletes the
        // checked rows and 4 clears everything after a confirm.
        shadowOf(history).clickMenuItem(1);
        assertTrue(box(list, 0).isChecked());
        shadowOf(history).clickMenuItem(2);
        assertFalse(box(list, 0).isChecked());
        // Scrolls to the top so that child 0 is list row 0.
        list.setSelection(0);
        driver.run(100);
        box(list, 0).performClick();
        box(list, 1).performClick();
        shadowOf(history).clickMenuItem(3);
        driver.run(100);
        assertEquals(8, list.getCount());
        // Rows 推送12 and 推送11 are gone: 8 rows remain listed and 10 records remain stored.
        assertEquals(10, service.queryNotifications("", 0, 20).size());
        assertEquals("推送10", ((TextView) list.getChildAt(0).findViewById(R.id.notificationHistoryTitle)).getText().toString());

        View row = list.getChildAt(0);
        // Tapping a row marks it read, both on screen and in the store, and opens its detail.
        list.performItemClick(row, 0, 0);
        assertEquals("已读", ((TextView) row.findViewById(R.id.notificationHistoryReaded)).getText().toString());
        // The newest stored record is now 推送10, the row just tapped.
        assertEquals(1, service.queryNotifications("", 0, 1).get(0).getReaded());
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(CommonUtil.getSite() + "/app/news_detail.action?n_id=10", detail.getStringExtra("param"));
        // Load more after the delete lists the 2 records left, none skipped.
        pullUp(history);
        assertEquals(10, list.getCount());
        assertEquals("推送1", ((NotificationBean) list.getItemAtPosition(9)).getTitle());
        // A second pull up finds no more records: the count stays at 10 and a toast says so.
        pullUp(history);
        assertEquals("没有更多的推送信息了", ShadowToast.getTextOfLatestToast());
        assertEquals(10, list.getCount());

        // A check on a row of the second page is gone once a refresh no longer lists it.
        list.setSelection(9);
        driver.run(100);
        // Converts the list position into a child index, since only the visible rows exist as
        // children.
        box(list, 9 - list.getFirstVisiblePosition()).performClick();
        service.addNotification(new NotificationBean(0, 13, "推送13", 1, "/app/news_detail.action?n_id=13", "2024-01-01 10:00:00", 0));
        history.onRefresh();
        driver.run(100);
        shadowOf(history).clickMenuItem(3);
        assertEquals(11, service.queryNotifications("", 0, 20).size());

        shadowOf(history).clickMenuItem(4);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getCount());
        // Once the store is empty, the query returns null rather than an empty list.
        assertNull(service.queryNotifications("", 0, 20));
    }

    static CheckBox box(ListView list, int child) {
        return (CheckBox) list.getChildAt(child).findViewById(R.id.notificationHistoryCheckBox);
    }

    /** Scrolls the list to its end and drags the finger up past the footer. */
    void pullUp(PushHistoryActivity history) {
        // Scrolling to the last row first puts the footer in reach of the drag, which moves 450 px
        // up from near the bottom.
        history.listView.setSelection(history.listView.getCount() - 1);
        driver.run(300);
        float y = history.pullListView.getHeight() - 10;
        RecycleActivityTest.drag(history.pullListView, y, y - 450);
        driver.run(500);
    }
}
