/*
 * Caches baoliaoName and baoliaoPhone from SystemPreferenceService and writes changes back. The
 * setters write through at once, refresh reloads both values from storage and save stores both.
 * logout also wipes the WebView cookies.
 */
package cn.belrerio.zslc.model;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.belrerio.zslc.data.SystemPreferenceService;
import cn.belrerio.zslc.util.CommonUtil;

public class HoldSession {
    public SystemPreferenceService sp;
    public String baoliaoName;
    public String baoliaoPhone;

    public HoldSession(Context context){
        sp = new SystemPreferenceService(context);
        baoliaoName = sp.getBaoliaoName();
        baoliaoPhone = sp.getBaoliaoPhone();
    }

    public void refresh(){
        baoliaoName = sp.getBaoliaoName();
        baoliaoPhone = sp.getBaoliaoPhone();
    }

    public void save(){
        sp.setBaoliaoName(baoliaoName);
        sp.setBaoliaoPhone(baoliaoPhone);
    }

    public void logout(Context context){
        // The setters already persist the empty values; save writes them again.
        setBaoliaoName("");
        setBaoliaoPhone("");
        save();
        // createInstance has to come before CookieSyncManager.getInstance below, which throws
        // IllegalStateException when no instance exists.
        CookieSyncManager.createInstance(CommonUtil.mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Removes every cookie in the app's WebView cookie store, which ends any web session held
        // there.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public String getBaoliaoName() {
        return baoliaoName;
    }

    public void setBaoliaoName(String baoliaoName) {
        this.baoliaoName = baoliaoName;
        sp.setBaoliaoName(baoliaoName);
    }

    public String getBaoliaoPhone() {
        return baoliaoPhone;
    }

    public void setBaoliaoPhone(String baoliaoPhone) {
        this.baoliaoPhone = baoliaoPhone;
        sp.setBaoliaoPhone(baoliaoPhone);
    }
}
