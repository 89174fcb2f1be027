/*
 * Shows a web page described by a WebItem, which comes from the launch intent either as a
 * serialized object or as an "@@"-separated string, and lets the page's JavaScript change the
 * share fields. onCreate runs setParam to resolve the item, then initViews, sets the title,
 * registers the page callbacks, may rewrite the URL into an in-app form, loads it and records an
 * entry event. onDestroy records a leave event for the item's URL at that time. Scene restoring
 * through MobLink passes the scene's params, or a fallback string, to parseItem.
 */
package cn.belrerio.zslc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.mob.MobLinkUtil;
import cn.belrerio.zslc.model.WebItem;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.JavaScriptImpl;

import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

/**
 * 显示普通的Web页面
 *
 */
public class CommonWebViewActivity extends BaseWebViewActivity implements SceneRestorable {

    public final void parseItem(String data) {
        webItem = new WebItem();
		/*
	    参数包括4个字段，以@@为间隔
	    格式：标题@@链接地址@@图片链接@@是否显示分享菜单（0：不显示，1：显示）
	     */
        String[] arr = data.split("@@");
        webItem.setTitle(arr[0]);
        webItem.setUrl(arr[1]);
        webItem.setImg(arr[2]);
        webItem.setCanShare(Integer.parseInt(arr[3]) == 1);
    }

    @Override
    public void setParam() {
        super.setParam();
        activity = this;
        // An item that is already assigned is kept, and the intent is read only when none exists
        // yet.
        if (webItem == null) {
            Bundle bundle = getIntent().getExtras();
            webItem = (WebItem) bundle.getSerializable("item");
	        // The string "param" extra is used only when no serialized "item" extra is present.
	        if (webItem == null) {
	        	parseItem(bundle.getString("param"));
	        }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commonwebview);
        // This call must come before every webItem access below, because it is what fills webItem.
        setParam();
        initViews();

        if (!CommonUtil.isEmpty(webItem.getTitle())) {
            titleText.setText(webItem.getTitle());
        }

        webView.setControlWebCallback(new JavaScriptImpl.ControlWebCallback() {
            @Override
            public void jControlWeb(int id, int kind, int toolbar, int comment, int commentShow,
                    int favour, int share, String title, String img,
                    String url) {
                // Share fields are rewritten only when the page reports a different id or kind.
                // Title, image and URL are copied only when share is 1. The menu is refreshed in
                // every case.
                if (webItem.getId() != id || webItem.getKind() != kind) {
                    webItem.setCanShare(share == 1);
                    if (share == 1) {
                        //should set share content
                        webItem.setTitle(title);
                        webItem.setImg(img);
                        webItem.setUrl(url);
                    }
                }
                invalidateOptionsMenu();
            }

            @Override
            public void setShare(final int id, final int kind, final int toolbar,
                                 final int comment, final int commentShow, final int favour, final int share, final String title, 
                                 final String desc, final String img) {
                // Leaves the URL unchanged and only fills the share text and image. When no image
                // is given, the site logo is used.
                if (share == 1) {
                    //should share
                    webItem.setKind(kind);
                    webItem.setTitle(CommonUtil.HTMLDecode(title));
                    webItem.setDesc(CommonUtil.HTMLDecode(desc));
                    if (!TextUtils.isEmpty(img)) {
                        webItem.setImg(img);
                    } else {
                        webItem.setImg(CommonUtil.getSite() + "/img/logo300.png"); //默认图片
                    }
                }
                invalidateOptionsMenu();
            }

            //直接显示分享菜单
            @Override
            public void showShare() {
                showShareDialog();
            }
        });
        // The user agent is chosen from the URL before any in-app rewrite below.
        CommonUtil.setUserAgentFromUrl(webItem.getUrl(), webView);
		if (!TextUtils.isEmpty(webItem.getUrl())) {
            Uri uri = Uri.parse(webItem.getUrl());
            if (CommonUtil.needModUrl(uri)) {
                webItem.setUrl(CommonUtil.getInAppUrl(uri));
            }
        }
        webView.loadUrl(webItem.getUrl());
        recordComeInEvent(webItem.getUrl());
	}

    @Override
    public void onDestroy() {
        // jControlWeb can replace the URL, so this may record a different URL than the entry event
        // did.
        recordLeaveEvent(webItem.getUrl());
        super.onDestroy();
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        String scenePath = scene.getPath();
        String infoStr = null;
        // Only scene paths listed in sceneActivityMap use the scene's params. Any other path gets
        // an item pointing at the update tip page.
        if (MobLinkUtil.sceneActivityMap.keySet().contains(scenePath)) {
            if (scene != null && scene.getParams().containsKey("params")) {
                infoStr = String.valueOf(scene.getParams().get("params"));
            }
            if (infoStr == null) {
                // This fallback uses news id 0 and share flag 0, so no share menu appears.
                infoStr = "您的网页无法显示@@" + CommonUtil.getSite() + "/app/news_detail.action?n_id=" + 0 + "@@" + CommonUtil.getSite() + "/img/share.png@@0";
            }
        } else {
            infoStr = "您的APP需要升级了@@" + CommonUtil.getSite() + "/update_tip.htm@@" + CommonUtil.getSite() + "/img/share.png@@0";
        }
        parseItem(infoStr);
    }
}
