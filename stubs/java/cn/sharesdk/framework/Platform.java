// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: sign-in (showUser) and share on one
// platform. There is no platform service here: both complete for the account that these Java
// system properties name:
//   sharesdk.user.id, sharesdk.user.name, sharesdk.user.token, sharesdk.user.icon
//   sharesdk.result  "complete" (default), "cancel" or "error"
// Without sharesdk.user.id there is no account and the action ends in onError. The listener is
// called on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public final String name;
    public final PlatformDb db;
    public PlatformActionListener listener;
    public boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.token != null && db.token.length() > 0;
    }

    /**
     * removeCookie is ignored here, and only the stored account fields are cleared; the SDK also
     * clears the platform's web cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.userName = null;
        db.token = null;
        db.userIcon = null;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** account null: the signed-in user's own info. */
    public void showUser(String account) {
        // The account argument is ignored, unlike the SDK, which looks up the named account. The
        // result always describes the user from the sharesdk.user.* properties.
        act(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        // params are never read, and nothing is sent, unlike the SDK, which posts them to the
        // platform. Only the outcome chosen by the system properties is reported.
        act(ACTION_SHARE);
    }

    private void act(final int action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                String result = System.getProperty("sharesdk.result", "complete");
                String id = System.getProperty("sharesdk.user.id");
                if ("cancel".equals(result)) {
                    listener.onCancel(Platform.this, action);
                } else if ("error".equals(result) || id == null || id.length() == 0) {
                    listener.onError(Platform.this, action, new Throwable("no " + name + " account"));
                } else {
                    db.userId = id;
                    db.userName = System.getProperty("sharesdk.user.name", id);
                    db.token = System.getProperty("sharesdk.user.token", id);
                    db.userIcon = System.getProperty("sharesdk.user.icon", "");
                    HashMap<String, Object> res = new HashMap<String, Object>();
                    if (action == ACTION_USER_INFOR) {
                        res.put("id", db.userId);
                        res.put("nickname", db.userName);
                        res.put("icon", db.userIcon);
                    }
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    /** What a share sends. */
    public static class ShareParams {

        public String title;
        public String titleUrl;
        public String text;
        public String imageUrl;
        public String url;
        public String site;
        public String siteUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
