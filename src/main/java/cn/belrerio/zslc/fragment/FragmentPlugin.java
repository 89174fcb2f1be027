/*
 * Shows a grid of plugin or channel entries fetched as JSON and opens the matching screen when one
 * is tapped. onCreate fixes the request URL from the fragment arguments, and onCreateView builds
 * the grid and calls refreshData, which starts a load through onRefresh unless data is present or
 * a request is pending. loadData sends the GET, parseItems turns the body into PluginItem objects,
 * and a non-empty result replaces the shared items list that MyAdapter and the click listener both
 * index by position.
 */
package cn.belrerio.zslc.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.belrerio.zslc.PullToView.Base.PullToBaseView;
import cn.belrerio.zslc.PullToView.Base.PullToGridView;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.callback.JSONObjectCallback;
import cn.belrerio.zslc.model.PluginItem;
import cn.belrerio.zslc.util.CommonUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpRequest;
import unnamed.HttpResponse;

public class FragmentPlugin extends Fragment implements PullToBaseView.OnLoadingListener  {
    public ArrayList<PluginItem> items;
    public MyAdapter adapter;
    public PullToGridView pullGridView;
    /**
     * dataLoaded turns true only after a non-empty successful load, so an empty or failed answer
     * lets the next refreshData fetch again. loading is true from onRefresh or onLoadMore until
     * that request's onFinish.
     */
    public boolean dataLoaded,loading;
    public int pageIndex;
    public String url;
    public GridView internalGridView;
    /**
     * When data is shown or a request is pending, this only redraws the grid. Otherwise it shows
     * the pull indicator and starts a first-page load, so repeated calls never overlap a pending
     * request.
     */
    public void refreshData(){
        if (dataLoaded || loading){
            adapter.notifyDataSetChanged();
        }else {
            pullGridView.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL must exist before onCreateView, whose refreshData sends the first request with
        // it.
        setParam();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_plugin,container,false);

        items=new ArrayList<PluginItem>();
        pullGridView = v.findViewById(R.id.pluginGridView);


        internalGridView = pullGridView.getInternalView();

        internalGridView.setFadingEdgeLength(0);
        internalGridView.setCacheColorHint(0);
        // A transparent selector removes the visible highlight on a pressed cell.
        internalGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        internalGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes items directly, in the same order the adapter's getItem uses.
                // The item's class name picks the screen, and its string form is passed along to
                // it.
                PluginItem pi = items.get(position);
                CommonUtil.openActivity(getActivity(), pi.getClassName(),pi.toString());
            }
        });

        adapter = new MyAdapter();
        pullGridView.setAdapter(adapter);
        pullGridView.setOnLoadingListener(this);

        // Both flags are reset here, so refreshData always starts a load when a new view is built.
        dataLoaded = false;
        loading = false;
        refreshData();

        return v;
    }
    /**
     * Dereferences getArguments(), so arguments are required. pkind 0, the default, asks for the
     * channel list for ckind (default 2); for example, ckind 5 gives
     * .../app/channel_list.action?c_kind=5. Any other pkind asks for one plugin's JSON by pluginid
     * (default 0).
     */
    public void setParam(){
        Bundle bundle = getArguments();
        int kind = bundle.getInt("pkind", 0);
        if (kind==0) {
            int ck=bundle.getInt("ckind",2);
            url=CommonUtil.getSite() + "/app/channel_list.action?c_kind="+ck;
        }else{
            int pluginid = bundle.getInt("pluginid", 0);
            url = CommonUtil.getSite()+"/app/plugin_json.action?pl_id="+pluginid;
        }
    }
    /**
     * Kept in a cell's tag so a recycled cell skips findViewById.
     */
    public final class PluginItemHolder {
        public ImageView icon;
        public TextView title;
        public PluginItemHolder(ImageView icon, TextView title) {
            this.icon = icon;
            this.title = title;
        }
    }
    public class MyAdapter extends BaseAdapter {
        public int getCount() {
            return items.size();// 返回数组的长度
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        // 获取视图
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView through its PluginItemHolder tag when one is given, and otherwise
            // inflates a new cell. Any exception is printed, and the cell is returned as it
            // stands.
            try {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                PluginItem item = items.get(position);
                ImageView it = null;
                TextView tv = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.plugin_item, null);
                    it = convertView.findViewById(R.id.pluginItemImg);
                    tv = convertView.findViewById(R.id.pluginItemTitle);
                    PluginItemHolder holder = new PluginItemHolder(it, tv);
                    convertView.setTag(holder);
                } else {
                    PluginItemHolder holder = (PluginItemHolder) convertView.getTag();
                    it = holder.icon;
                    tv = holder.title;
                }
                // Items without an image get neither a placeholder nor a request, and a recycled
                // cell drops its earlier picture. Otherwise the placeholder shows until the async
                // load replaces it.
                if (item.getImg() != null) {
                    it.setImageBitmap(CommonUtil.getWaitBitmap(260));

                    RequestBuilder<Drawable> imageRequest = Glide.with(getActivity()).load(item.getImg());

                    imageRequest.sizeMultiplier(0.5f);
                    imageRequest.into(it);

                } else {
                    Glide.with(getActivity()).clear(it);
                }
                tv.setText(item.getTitle());
                convertView.invalidate();
            }catch (Exception e){
                e.printStackTrace();
            }
            return convertView;
        }
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loading = true;
        loadData(url);
    }
    /**
     * A non-empty parsed list clears items and copies every entry in, so the list is replaced
     * rather than appended. A null or empty result shows a message and keeps the current items.
     * onFinish runs after either outcome, stopping the pull indicator and clearing loading.
     */
    public void loadData(String url){
        HttpRequest.<JSONObject>get(url).execute(new JSONObjectCallback() {
                    @Override
                    public void onSuccess(HttpResponse<JSONObject> response) {
                         // The fragment may have been left before the answer came.
                         if (getActivity() == null) return;
                         JSONObject jo=response.body();
                         ArrayList<PluginItem> li=parseItems(jo);
                         if (li!=null) {
                             if (li.size() > 0) {
                                 items.clear();
                                 for (int i = 0; i < li.size(); i++)
                                     items.add(li.get(i));
                                 adapter.notifyDataSetChanged();
                                 dataLoaded = true;
                             } else
                                 Toast.makeText(getActivity(), "抱歉，暂时没有相关信息！！！", Toast.LENGTH_LONG).show();
                         }else
                            Toast.makeText(getActivity(), "抱歉，暂时没有相关信息！！！", Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onError(HttpResponse<JSONObject> response) {
                        super.onError(response);
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "网络问题。请稍后重试", Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        pullGridView.resetState();
                        loading = false;
                    }
                });
    }
    @Override
    public void onRefresh() {
        pageIndex =1;
        loading = true;
        loadData(url);
    }
    // 解析插件列表json结构
    public ArrayList<PluginItem> parseItems(JSONObject jo) {
        // Returns null when err is non-zero, when count is zero or less, or when a JSONException
        // is thrown before the list exists. An exception partway through data returns the items
        // parsed so far. This local items shadows the field.
        ArrayList<PluginItem> items = null;
        try {
            int err = jo.getInt("err");
            if (err == 0) {
                int count = jo.getInt("count");
                if (count <= 0) {
                    return items;
                }
                items = new ArrayList<PluginItem>();
                JSONArray jr = jo.getJSONArray("data");
                for (int i = 0; i < jr.length(); i++) {
                    JSONObject jio = jr.getJSONObject(i);
                    int id = jio.getInt("id");
                    String title = jio.getString("title");
                    String img = jio.getString("img");
                    String cn = jio.getString("cn");
                    // The literal string "null" marks a missing image and becomes a Java null,
                    // which getView treats as no picture. Any other value is a site-relative path;
                    // for example, "/img/a.png" becomes getSite() + "/img/a.png".
                    if (!("null".equals(img))) img = CommonUtil.getSite() + img;
                    else img = null;
                    String pa = jio.getString("pa");
                    int sh = jio.getInt("sh");
                    PluginItem item=new PluginItem(id,title,img,cn,pa,sh);
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
