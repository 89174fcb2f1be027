/*
 * Checks a remote server for a newer category list per channel and a newer data-source site, and
 * stores any update through SystemPreferenceService. Both check methods return silently without a
 * network, send a GET through HttpRequest and handle only the success callback. That callback
 * turns the JSON body into a Bundle with the matching parse method. It persists only when the
 * fetched "ver" is strictly greater than the stored version. Both request URLs are fixed once, in
 * the constructor, from CommonUtil.getSite().
 */
package cn.belrerio.zslc.util;

import android.content.Context;
import android.os.Bundle;

import cn.belrerio.zslc.callback.JSONObjectCallback;
import cn.belrerio.zslc.data.SystemPreferenceService;
import cn.belrerio.zslc.model.CategoryItem;
import cn.belrerio.zslc.myview.CategoryView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpRequest;
import unnamed.HttpResponse;

public class UpdateUtil {
    public Context context = null;
    /**
     * Set by the checkDataSource callback to the last fetched site version, even when it is not
     * newer than the stored one.
     */
    public int newSiteVersion;
    public String cgUrl;
    public String dsUrl;

    public UpdateUtil(Context context) {
        this.context = context;
        this.dsUrl = CommonUtil.getSite() + "/update_ds.htm";
        // Ends in "c_id=" so each request appends a channel id, e.g. channel 3 gives
        // ".../category_vlist.action?c_id=3".
        this.cgUrl = CommonUtil.getSite() + "/app/category_vlist.action?c_id=";
    }

    /**
     * onCategoryPreLoad fires before the request, but onCategoryAfterLoad fires only after a newer
     * list was saved, so an unchanged version, a failed request or a parse error leaves the
     * pre-load without a matching after-load.
     */
    public void checkCategory(final int channelId, final CategoryView.LoadCategoryCallback loadCategoryInf) {
        if (!CommonUtil.hasNetwork(this.context)) {
            return;
        }

        if (loadCategoryInf != null) {
            loadCategoryInf.onCategoryPreLoad();
        }

        HttpRequest.<JSONObject>get(cgUrl+channelId).execute(new JSONObjectCallback() {
            @Override
            public void onSuccess(HttpResponse<JSONObject> res) {
                JSONObject json = res.body();
                if (json != null) {
                    SystemPreferenceService systemPreferenceService = new SystemPreferenceService(context);
                    Bundle dataBundle = parseCategory(json);
                    if (dataBundle != null) {
                        int newVersion = dataBundle.getInt("newCategoryVersion");
                        int oldVersion = systemPreferenceService.getCgVersion(channelId);
                        // Equal versions count as up to date, so the server must raise "ver" for
                        // clients to replace their saved list.
                        if (newVersion > oldVersion) {
                            ArrayList<CategoryItem> newCategoryData = new ArrayList<CategoryItem>();
                            String newCategoryStr = dataBundle.getString("newCategory");
                            // The content is comma separated, so "a,b,c" yields three
                            // CategoryItems; empty content still saves the new version with an
                            // empty list.
                            if(!CommonUtil.isEmpty(newCategoryStr)){
                                String[] newCategoryArray = newCategoryStr.split(",");
                                if (newCategoryArray != null) {
                                    for (String category : newCategoryArray) {
                                        newCategoryData.add(new CategoryItem(category));
                                    }
                                }
                            }

                            // Version and list are saved together per channel, so the next check
                            // compares against this version.
                            systemPreferenceService.saveCategories(channelId, newVersion, newCategoryData);
                            if (loadCategoryInf != null) {
                                loadCategoryInf.onCategoryAfterLoad();
                            }
                        }
                    }
                }
            }
        });
    }

    public void checkDataSource() {
        if (!CommonUtil.hasNetwork(this.context)) {
            return;
        }

        HttpRequest.<JSONObject>get(dsUrl).execute(new JSONObjectCallback() {
            @Override
            public void onSuccess(HttpResponse<JSONObject> res) {
                JSONObject json = res.body();
                if (json == null) {
                    return;
                }
                SystemPreferenceService systemPreferenceService = new SystemPreferenceService(context);
                Bundle dataBundle = parseDataSource(json);
                if (dataBundle != null) {
                    // Kept in the field before the comparison, so it holds the server value
                    // whether or not it is saved.
                    newSiteVersion = dataBundle.getInt("siteVersion");
                    int oldSiteVersion = systemPreferenceService.getAppSiteVersion();
                    if (newSiteVersion > oldSiteVersion) {
                        // 更新数据源
                        systemPreferenceService.setAppSiteVersion(newSiteVersion);
                        systemPreferenceService.setAppSite(dataBundle.getString("siteUrl"));
                    }
                }
            }
        });
    }

    /**
     * Maps "ver" and "content" to the Bundle keys checkCategory reads; a missing or wrongly typed
     * key throws JSONException, which is printed and turns into null so the caller skips the
     * update.
     */
    public Bundle parseCategory(JSONObject json) {
        try {
            int newCategoryVersion = json.getInt("ver");
            String newCategory = json.getString("content");

            Bundle res = new Bundle();
            res.putInt("newCategoryVersion", newCategoryVersion);
            res.putString("newCategory", newCategory);
            return res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps "ver" and "url" to the keys checkDataSource reads, returning null on JSONException just
     * as parseCategory does.
     */
    public Bundle parseDataSource(JSONObject json) {
        try {
            int newSiteVersion = json.getInt("ver");
            String siteUrl = json.getString("url");

            Bundle res = new Bundle();
            res.putInt("siteVersion", newSiteVersion);
            res.putString("siteUrl", siteUrl);
            return res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
