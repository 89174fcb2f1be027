/*
 * Starts WXEntryActivity twice with a sharing-SDK message placed in an intent extra. A message
 * under wx_get makes the activity start StartActivity and finish. A message under wx_show whose
 * media object is a WXAppExtendObject shows that object's extInfo as a toast and starts no other
 * activity.
 */
package cn.belrerio.zslc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.activity.StartActivity;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat opens WXEntryActivity with its request (stand-in: the message in extra wx_get or wx_show). */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void wechatRequestOpensTheAppAndShowsItsContent() {
        AppDriver driver = new AppDriver();
        Intent get = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("wx_get", new WXMediaMessage());
        // The message is an empty WXMediaMessage, so the open-the-app path does not depend on any
        // content.
        Activity entry = driver.start(get, -1);
        assertTrue(entry.isFinishing());
        // getNextStartedActivity returns the intent recorded by startActivity, so the test can
        // check that it targets StartActivity.
        assertEquals(StartActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        WXMediaMessage msg = new WXMediaMessage();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "来自微信的内容";
        msg.mediaObject = ext;
        Intent show = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("wx_show", msg);
        entry = driver.start(show, -1);
        assertEquals("来自微信的内容", ShadowToast.getTextOfLatestToast());
        // The show request only toasts, so no start is recorded for this activity.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
