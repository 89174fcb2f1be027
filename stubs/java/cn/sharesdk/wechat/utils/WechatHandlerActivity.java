// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity, the screen that WeChat
// opens with a request. Here the request is the intent: a WXMediaMessage in the extra "wx_get"
// (WeChat asks the app for content) or "wx_show" (WeChat shows the app's content). It hands the
// message on and finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("wx_get")) {
            onGetMessageFromWXReq((WXMediaMessage) intent.getSerializableExtra("wx_get"));
        } else if (intent.hasExtra("wx_show")) {
            onShowMessageFromWXReq((WXMediaMessage) intent.getSerializableExtra("wx_show"));
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
