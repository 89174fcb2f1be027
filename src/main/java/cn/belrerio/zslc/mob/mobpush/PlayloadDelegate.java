/*
 * Turns a MobPush payload bundle into a flat string map, saves it as a NotificationBean, opens the
 * push detail for it and then hands the map to link dispatch. handlePayload drives the whole path.
 * parsePluginExtra and parseMsgExtras supply whole maps from the two special keys, and
 * buildNotification picks the kind and URL from single-letter keys. Nothing is kept between calls.
 */
package cn.belrerio.zslc.mob.mobpush;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.belrerio.zslc.dbutil.bean.NotificationBean;
import cn.belrerio.zslc.dbutil.service.NotificationBeanService;
import cn.belrerio.zslc.util.CommonUtil;

import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.tools.utils.Hashon;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

/**
 * - 业务方接收自定义透传消息并进行业务处理
 */
public class PlayloadDelegate {

	/**
	 * Copies the bundle into a string map, stores it as a notification, shows the push detail, then
	 * dispatches any link. A null or empty bundle does nothing.
	 */
	public void handlePayload(Activity activity, Bundle bundle) {
		if (bundle == null) {
			return;
		}

		Set<String> keys = bundle.keySet();
		if (keys == null || keys.isEmpty()) {
			return;
		}

		HashMap<String, String> extrasMap = new HashMap<String, String>();
		// Keys are visited in bundle order. When pluginExtra or msg is met, the map is replaced,
		// so keys copied before it are dropped and later keys go into the replacement, or into a
		// new map where that gave none.
		for (String key : keys) {
			if (key.equals("pluginExtra")) {
				extrasMap = parsePluginExtra(bundle);
			} else if (key.equals("msg")) {
				extrasMap = parseMsgExtras(bundle);
			} else {
				if (extrasMap == null) {
					extrasMap = new HashMap<String, String>();
				}
				// Every other value is stored as its String.valueOf text, so a null value becomes
				// the text "null".
				extrasMap.put(key, String.valueOf(bundle.get(key)));
			}
		}
		// The map is null here when the last special key parsed to nothing and no plain key
		// followed it.
		if ((extrasMap != null) && (!extrasMap.isEmpty())) {
            NotificationBean notificationBean = buildNotification(extrasMap);
            new NotificationBeanService(activity).addNotification(notificationBean);
            CommonUtil.showMobPushDetail(activity, notificationBean.getKind(), notificationBean.getUrl());
			dispatchLink(activity, extrasMap);
		}
	}

	/**
	 * Reads the pluginExtra value as text and parses it as JSON into a map with Hashon; an empty
	 * text gives null.
	 */
	public final HashMap<String, String> parsePluginExtra(Bundle bundle) {
		String plugin_extra = String.valueOf(bundle.get("pluginExtra"));
		if (!TextUtils.isEmpty(plugin_extra)) {
			Hashon hashon = new Hashon();
			return hashon.fromJson(plugin_extra);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public final HashMap<String, String> parseMsgExtras(Bundle bundle) {
		// The msg entry must be a serialized MobPushNotifyMessage, or the cast throws
		// ClassCastException; a missing entry gives null.
		MobPushNotifyMessage notifyMessage = (MobPushNotifyMessage) bundle.getSerializable("msg");
		if (notifyMessage != null) {
			HashMap<String, String> extrasMap = notifyMessage.getExtrasMap();
			return extrasMap;
		}
		return null;
	}

	public final void dispatchLink(Context context, HashMap<String, String> extrasMap) {
		if (extrasMap == null) {
			return;
		}
		// mobpush_link_k takes precedence, so a map holding both it and url goes only to openLink.
		if (extrasMap.containsKey("mobpush_link_k")) {
			openLink(context, extrasMap);
		}else if (extrasMap.containsKey("url")) {
			openUrl(context, extrasMap);
		}else if(extrasMap.containsKey("data")){
		}
	}

	public final void openLink(Context context, HashMap<String, String> extrasMap) {

	}

	public final void openUrl(Context context, HashMap<String, String> extrasMap) {

	}

    /**
     * Picks the first of u, n, b and a found in the map. u is used as the URL itself; the others
     * become a detail path with their value as the id, so {n=42} gives kind 1 and
     * /app/news_detail.action?n_id=42. A non-empty map with none of them gets kind 0 and
     * /update_tip.htm. The id is random, from 0 to Integer.MAX_VALUE - 1.
     */
    public final NotificationBean buildNotification(HashMap<String, String> param) {
        Random mRandom = new Random();
        int id = mRandom.nextInt(Integer.MAX_VALUE);
        int kind = 0;
        String title = "推送消息";
        String url;
        if(param.containsKey("u")){
            kind = 0; //链接网页
            url = param.get("u");
        } else if(param.containsKey("n")){
            kind = 1; //新闻
            url = "/app/news_detail.action?" + "n_id=" + param.get("n");
        } else if(param.containsKey("b")){
            kind = 2; //爆料
            url = "/app/baoliao_detail.action?" + "bl_id=" + param.get("b");
        } else if(param.containsKey("a")){
            kind = 3; //广告
            url = "/app/ads_detail.action?" + "ad_id=" + param.get("a");
        } else {
            if (param.size() != 0) {
                if (param.size() == 0) {
                    url = title;
                } else {
                    url = "/update_tip.htm";
                }
            } else {
                kind = 3; //广告
                url = "/app/ads_detail.action?" + "ad_id=" + param.get("a");
            }
        }

        String timeStr = CommonUtil.getFormatDate(new Date());
        return new NotificationBean(0, id, title, kind, url, timeStr, 0);
    }
}
