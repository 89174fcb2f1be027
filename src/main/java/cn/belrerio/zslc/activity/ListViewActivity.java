/*
 * Shows a news list screen, either for a category or project built from the given ids, or from
 * URLs passed in directly. setParam fills the title, URLs and login flag from the intent extras;
 * it runs before the layout is set, because the NewsListView built next is given those URLs. For a
 * category, a second ads request is sent after the list loads, and its first entry is passed to
 * the list as a side ad.
 */
package cn.belrerio.zslc.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.belrerio.zslc.PullToView.NewsListView;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.callback.JSONObjectCallback;
import cn.belrerio.zslc.model.AdsItem;
import cn.belrerio.zslc.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpResponse;
import unnamed.HttpRequest;

public class ListViewActivity extends BaseNavActivity {
    public NewsListView newsListView;
    public String pageTitle, headUrl, listUrl, adsUrl;
    /**
     * Empty unless the kind is "cg"; onCreate fetches the side ad only when it is non-empty.
     */
    public String categoryId = "";
    public AdsItem adsItem;
    /**
     * Passed to NewsListView as given; it is always false when the screen is opened with a param
     * string.
     */
    public boolean needLogin;

    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setParam();
        setContentView(R.layout.activity_listview);

        toolbar= findViewById(R.id.navigationV1);
        toolbar.setTitle("");
        ((TextView)toolbar.findViewById(R.id.navigationTitle)).setText(pageTitle);
        setupToolbar(toolbar);
        // Built after setParam, so every URL it gets is already set; adsUrl is null for projects.
        newsListView = new NewsListView(this, headUrl, adsUrl, listUrl, needLogin);
        LinearLayout layout = findViewById(R.id.newsListLayout);
        layout.addView(newsListView.getView(), new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        newsListView.reload();

        if (!"".equals(categoryId)) {
            loadAds(categoryId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes with the right-slide animation; every item returns true,
        // including items not handled here.
        if (item.getItemId() == android.R.id.home) {
           CommonUtil.activityFinishToRight(this);
        }
        return true;

    }

    public void setParam() {
        Bundle bundle = getIntent().getExtras();
        String param = bundle.getString("param");
        // Without a param string, the title, kind and URLs come from separate extras.
        if (CommonUtil.isEmpty(param)) {
            pageTitle = bundle.getString("title");
            String kind = bundle.getString("kind");
            if ("cg".equals(kind) || "proj".equals(kind)) {
                setupListUrls(kind, "" + bundle.getInt("id"));
            } else {
                headUrl = bundle.getString("headUrl");
                adsUrl = bundle.getString("adsUrl");
                listUrl = bundle.getString("listUrl");
            }

            needLogin = bundle.getBoolean("needLogin");
        } else {
            // The param string has the form "title@@kind@@id", e.g. "News@@cg@@12"; a string with
            // fewer than three parts throws ArrayIndexOutOfBoundsException.
            String[] seg = param.split("@@");
            pageTitle = seg[0];
            setupListUrls(seg[1].trim(), seg[2].trim());
            needLogin = false;
        }
    }

    /**
     * Each URL ends with "&"; for kind "cg" and id 12, listUrl is site +
     * "/app/news_v37list.action?n_ctid=12&". An unknown kind sets no URL at all.
     */
    public final void setupListUrls(String kind, String id) {
        if ("cg".equals(kind)) {
            categoryId = id;

            headUrl = CommonUtil.getSite() + "/app/news_headLineList.action?n_ctid=" + id + "&";
            adsUrl = CommonUtil.getSite() + "/app/ads_vlist.action?ad_kind=1&ad_pid=" + id + "&";
            listUrl = CommonUtil.getSite() + "/app/news_v37list.action?n_ctid=" + id + "&";
        } else if ("proj".equals(kind)) {
            headUrl = CommonUtil.getSite() + "/app/news_headLineList.action?n_projectid=" + id + "&";
            adsUrl = null;
            listUrl = CommonUtil.getSite() + "/app/news_v37list.action?n_projectid=" + id + "&";
        }
    }

    /**
     * Requests ad_kind=2 for the category; the list's own ads URL uses ad_kind=1.
     */
    public void loadAds(String categoryId) {
        HttpRequest.<JSONObject>get(CommonUtil.getSite() + "/app/ads_vlist.action?ad_kind=2&ad_pid=" + categoryId).execute(new JSONObjectCallback() {

            @Override
            public void onSuccess(HttpResponse<JSONObject> response) {
                JSONObject jsonObject;
                int err, count;
                JSONArray array;

                jsonObject = response.body();

                if (jsonObject != null) {
                    try {
                        err = jsonObject.getInt("err");
                        if (err == 0) {
                            count = jsonObject.getInt("count");

                            // Only the first entry of data is used; count 0 skips the ad, and any
                            // parse error is silently ignored.
                            if (count != 0) {
                                array = jsonObject.getJSONArray("data");
                                jsonObject = array.getJSONObject(0);
                                adsItem = new AdsItem(jsonObject);

                                newsListView.bindSideAd(adsItem);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

            }
        });
    }

}
