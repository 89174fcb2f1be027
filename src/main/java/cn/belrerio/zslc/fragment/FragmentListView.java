/*
 * Shows one page of news for a category or project, built on NewsListView. onCreate first reads
 * the arguments into three request URLs through setParam, then builds the list view from them, and
 * for a plain category also fetches a side ad to bind into that view. onCreateView returns the
 * prepared list view, refreshing it first when the page is the first one in its pager.
 */
package cn.belrerio.zslc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.belrerio.zslc.PullToView.NewsListView;
import cn.belrerio.zslc.callback.JSONObjectCallback;
import cn.belrerio.zslc.model.AdsItem;
import cn.belrerio.zslc.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HttpRequest;
import unnamed.HttpResponse;

public class FragmentListView extends Fragment {

    public NewsListView newsListView;
    public String headUrl; //头条
    public String adsUrl; // 广播
    public String listUrl; // 新闻内容

    /**
     * Set by the pager as position + 1, so 1 means the first page.
     */
    public int position;
    public AdsItem adsItem;
    public void setPosition(int position) {
        this.position = position;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setParam();
        newsListView=new NewsListView(FragmentListView.this.getActivity(),headUrl,adsUrl,listUrl,false);
        // categoryId is set only for the "cg" kind, so project pages and pages with explicit URLs
        // skip the ad request.
        if(!"".equals(categoryId)){
            loadAds(categoryId);
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so this is "" unless
     * setCategoryUrls has set it.
     */
    public String categoryId="";
    public void loadAds(String categoryId){
        // 加载分类广告
        String b_url= CommonUtil.getSite()+"/app/ads_vlist.action?ad_kind=2&ad_pid="+categoryId;
        HttpRequest.<JSONObject>get(b_url).execute(new JSONObjectCallback() {
            @Override
            public void onSuccess(HttpResponse<JSONObject> response) {
                JSONObject data=response.body();
                if(data!=null){
                    try{
                        // A missing key or malformed value throws into the catch below, which
                        // leaves no ad bound.
                        int err=data.getInt("err");
                        int count=data.getInt("count");
                        // Only a reply with err 0 and a non-zero count is used, and only the first
                        // element of its data array becomes the ad.
                        if(err==0&&count!=0){
                            JSONArray array = data.getJSONArray("data");
                            JSONObject temp = array.getJSONObject(0);
                            FragmentListView.this.adsItem=new AdsItem(temp);
                            FragmentListView.this.newsListView.bindSideAd(FragmentListView.this.adsItem);
                        }
                    }catch (Exception e){

                    }

                }

            }
        });


    }

    public  void  refreshList(){
        if(newsListView!=null)
            this.newsListView.reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first page reloads here; the pager refreshes other pages when they are
        // selected.
        if(this.position==1){
            refreshList();
        }
        return newsListView.getView();
    }

    // 设置新闻分类参数
    public void setParam(){
        Bundle b=this.getArguments();
        String param=b.getString("param");
        if(CommonUtil.isEmpty(param)){
            String kind=b.getString("kind");
            if("cg".equals(kind)||"proj".equals(kind)){
                setCategoryUrls(kind,b.getInt("id")+"");
            }else{
                headUrl=b.getString("headUrl");
                adsUrl=b.getString("adsUrl");
                listUrl=b.getString("listUrl");
            }
        }else{
            // param is split on "@@" with the kind second and the id third: "x@@cg@@12" gives kind
            // "cg" and id "12".
            String[] str=param.split("@@");
            String kind=str[1].trim();
            String id=str[2].trim();
            setCategoryUrls(kind,id);

        }
    }

    public final void setCategoryUrls(String kind,String id){
        // A kind other than "cg" or "proj" leaves all three URLs unchanged.
        if("cg".equals(kind)){
            categoryId=id;
            headUrl=CommonUtil.getSite()+"/app/news_headLineList.action?n_ctid="+id+"&";
            adsUrl=CommonUtil.getSite()+"/app/news_bcast.action?n_ctid="+id+"&";
            listUrl=CommonUtil.getSite()+"/app/news_xlist.action?n_ctid="+id+"&";

        }else if("proj".equals(kind)){
            headUrl=CommonUtil.getSite()+"/app/news_headLineList.action?n_projectid="+id+"&";
            adsUrl=null;
            listUrl=CommonUtil.getSite()+"/app/news_v37list.action?n_projectid="+id+"&";

        }
    }
}
