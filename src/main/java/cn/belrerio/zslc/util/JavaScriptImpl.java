package cn.belrerio.zslc.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import cn.belrerio.zslc.activity.PictureBrowserActivity;
import cn.belrerio.zslc.model.PictureBrowserItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The page bridge, added to the web views as window.JavaScriptImpl. Pages call setShare,
 * jControlWeb and showShare; each call is handed to the ControlWebCallback on the main thread,
 * since the web view calls the bridge from its own thread. A tapped picture calls showPictures.
 */
public class JavaScriptImpl {

    /** What the screen does with the page's calls; the arguments come as the page sends them. */
    public interface ControlWebCallback {
        void jControlWeb(int id, int kind, int toolbar, int comment, int commentShow, int favour,
                         int share, String title, String img, String url);

        void setShare(int id, int kind, int toolbar, int comment, int commentShow, int favour,
                      int share, String title, String desc, String img);

        void showShare();
    }

    public ControlWebCallback controlWebCallback;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    // the web view's screen, which starts the picture browser
    public Context context;

    public void setControlWebCallback(ControlWebCallback controlWebCallback) {
        this.controlWebCallback = controlWebCallback;
    }

    @JavascriptInterface
    public void jControlWeb(final int id, final int kind, final int toolbar, final int comment,
                            final int commentShow, final int favour, final int share,
                            final String title, final String img, final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (controlWebCallback != null) {
                    controlWebCallback.jControlWeb(id, kind, toolbar, comment, commentShow, favour, share,
                            title, img, url);
                }
            }
        });
    }

    @JavascriptInterface
    public void setShare(final int id, final int kind, final int toolbar, final int comment,
                         final int commentShow, final int favour, final int share,
                         final String title, final String desc, final String img) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (controlWebCallback != null) {
                    controlWebCallback.setShare(id, kind, toolbar, comment, commentShow, favour, share,
                            title, desc, img);
                }
            }
        });
    }

    @JavascriptInterface
    public void showShare() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (controlWebCallback != null) {
                    controlWebCallback.showShare();
                }
            }
        });
    }

    /** Opens the page's pictures (urls joined by commas) at the tapped one, index 1 the first. */
    @JavascriptInterface
    public void showPictures(int pid, String title, String url, int kind, int index, String urls) {
        PictureBrowserItem item = new PictureBrowserItem();
        item.pid = pid;
        item.title = title;
        item.url = url;
        item.kind = kind;
        item.index = index;
        item.pictureUrlList = new ArrayList<String>(Arrays.asList(urls.split(",")));
        context.startActivity(new Intent(context, PictureBrowserActivity.class).putExtra("item", item));
    }
}
