// Stand-in for ShareSDK's share panel cn.sharesdk.onekeyshare.OnekeyShare: show() lists the
// platforms in a plain dialog; the one picked gets the share (after the customize callback) and
// ends as Platform's header says (the account named by the sharesdk.user.* system properties).
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

    public static final String[] PLATFORMS = {Wechat.NAME, SinaWeibo.NAME, QQ.NAME};

    public final Platform.ShareParams params = new Platform.ShareParams();
    public boolean ssoDisabled;
    public ShareContentCustomizeCallback customizeCallback;
    public PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(ShareSDK.getPlatform(PLATFORMS[which]));
                    }
                })
                .show();
    }

    public void share(Platform platform) {
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        platform.SSOSetting(ssoDisabled);
        platform.setPlatformActionListener(callback);
        platform.share(params);
    }
}
