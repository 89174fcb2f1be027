/*
 * A pull-to-refresh news list for Android. It fills a PullToListView from a paged JSON endpoint
 * and can add a header holding an image carousel and a vertically scrolling headline banner. The
 * constructor wires the views, the click handlers and three HTTP callbacks. onRefresh and
 * onLoadMore are reached through the OnLoadingListener registered on the pull view, and they send
 * requests whose callbacks fill newsItems, slideItems and bcastItems and notify the matching
 * adapters. The fields page, loading and loaded are shared between the request methods and
 * refreshCallback: page is set before each list request, and stepped back after an empty or failed
 * load more. MyAdapter maps each item's cell type to a row layout and caches child views in the
 * holder classes at the bottom.
 */
package cn.belrerio.zslc.PullToView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.PullToView.Base.PullToBaseView;
import cn.belrerio.zslc.PullToView.Base.PullToListView;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.activity.InnerWebViewActivity;
import cn.belrerio.zslc.activity.ListViewActivity;
import cn.belrerio.zslc.adapter.CardAdapter;
import cn.belrerio.zslc.banner.adapter.ImageTitleAdapter;
import cn.belrerio.zslc.banner.adapter.TopLineAdapter;
import cn.belrerio.zslc.banner.bean.DataBean;
import cn.belrerio.zslc.callback.JSONObjectCallback;
import cn.belrerio.zslc.model.AdsItem;
import cn.belrerio.zslc.model.NewsItem;
import cn.belrerio.zslc.myview.RoundTransform;
import cn.belrerio.zslc.util.CommonUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpRequest;
import unnamed.HttpResponse;

/**
 * 新闻列表的总显示类
 * 这是一个含下拉刷新和上滑加载的列表视图,创建后把getView()返回的视图
 * 显示在页面里,并调用reload()方法加载数据.
 *  onCreate(){
 *  NewsListView h=new NewsListView(....);
 *   super.addView(h.getView());
 *   h.reload();
 * }
 * 
 * 已经加载过或正在加载时,reload()只刷新列表的显示.
 * 
 */

public class NewsListView implements PullToBaseView.OnLoadingListener {

    /**
     * The click handlers cast this to Activity, so an Activity context is expected.
     */
    public Context context;
    public LayoutInflater inflater;
    public View rootView; //----- 节点
    public PullToListView pullListView; //----- 可刷新的列表组件
    public ListView innerListView; //----- 内部的ListView组件
    /**
     * Created only when slideUrl or bcastUrl is non-null, and it stays null otherwise; its
     * presence shifts every list position by one.
     */
    public LinearLayout headerView; //----- 头部节点

    /**
     * Query parameters are appended directly as "page=...", so the URL must already end with "?"
     * or "&".
     */
    public String listUrl;    // 列表请求URL
    public String slideUrl; //----- 轮播页面URL
    public String bcastUrl; //----- 热点URL
    public boolean pageFlag;

    /**
     * This same list instance is given to the carousel adapter, so slideCallback changes it in
     * place and then notifies instead of replacing it; bcastItems works the same way for the
     * headline banner.
     */
    public List<DataBean> slideItems; //----- 轮播列表内容
    public List<DataBean> bcastItems; //----- 热点列表内容
    public Banner slideBanner; //----- 轮播容器
    public Banner bcastBanner; //----- 热点容器
    public LinearLayout bcastLayout; //----- 热点布局
    public ImageView sideAdImage; //----- 广告图片
    /**
     * Set by bindSideAd, which also makes sideAdImage visible; the image's click handler reads it.
     */
    public AdsItem sideAd;  //----- 广告数据结构引用

    /**
     * Backing list of MyAdapter: a page-1 response replaces its contents and later pages append to
     * it.
     */
    public ArrayList<NewsItem> newsItems; // news items
    /**
     * Pixel sizes computed once in the constructor from the screen width; getView applies them to
     * row images only when a row view is first inflated.
     */
    public int screenWidth;
    public int itemPicHeight;
    public int itemWidth;
    public int stripHeight;  // 带形图片高度
    public int videoWidth;
    public int videoHeight;
    public int multiPicWidth; // 多图片条目宽度
    public int multiPicHeight;
    public int bigPicWidth;  // 带图条目
    public int bigPicHeight;

    /**
     * Pixel size of one dp as returned by CommonUtil.Dp2Px, used for the margins held back from
     * the image widths.
     */
    public int dpUnit;

    /**
     * Centre crop plus RoundTransform(context, 3), applied to every list-row image but not to the
     * side ad.
     */
    public RequestOptions imageOptions;

    /**
     * 0 until the first refresh; onRefresh sets it to 1 and each onLoadMore raises it by one.
     */
    public int page;
    public int pageSize;

    /**
     * Set only when a list response actually adds rows. If the first refresh returns nothing, it
     * stays false and the next reload() refreshes again.
     */
    public boolean loaded;  //----- 是否已经加载了内容
    /**
     * Set by onRefresh and onLoadMore and cleared in refreshCallback.onFinish; the slide and
     * headline requests do not touch it.
     */
    public boolean loading; //----- 是否正在载入中

    /**
     * Handles both refresh and load-more responses and tells them apart by page == 1.
     */
    public JSONObjectCallback refreshCallback;
    public JSONObjectCallback slideCallback;
    public JSONObjectCallback bcastCallback;

    public MyAdapter adapter;


    /**
     * 新闻列表视图（同时含滚动广告和热点)
     *
     * @param context
     */
    public NewsListView(Context context, String slideUrl, String bcastUrl, String listUrl, boolean pageFlag) {
        imageOptions = new RequestOptions().centerCrop().transform(new RoundTransform(context, 3));

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.slideUrl = slideUrl;
        this.bcastUrl = bcastUrl;
        this.listUrl = listUrl;
        this.pageFlag = pageFlag;

        page = 0;
        pageSize = 20;

        // Worked example with screenWidth 1080 and dpUnit 3: bigPic 324x216, multiPic (1080-48)/3
        // = 344 wide by 229 high, itemWidth 1056, itemPicHeight 352, video 1056x594, strip 176.
        screenWidth = CommonUtil.getScreenSize(context)[0];

        dpUnit = CommonUtil.Dp2Px(context, 1.0F);

        // Multiplying before dividing keeps integer precision: a 30 % wide image with a 3:2
        // aspect.
        bigPicWidth = screenWidth * 3 / 10;
        bigPicHeight = bigPicWidth * 2 / 3;

        // 16 dp is held back before the width is split three ways; the 4 dp left margins set on
        // the second and third images in getView come out of that.
        multiPicWidth = (screenWidth - dpUnit * 16) / 3;
        multiPicHeight = multiPicWidth * 2 / 3;

        itemWidth = screenWidth - dpUnit * 8;
        itemPicHeight = itemWidth / 3;
        videoWidth = itemWidth;
        // 338/600 is about 0.563, close to 9/16; for itemWidth 1056, 356928/600 truncates to 594.
        videoHeight = videoWidth * 338 / 600;    // 16：9

        stripHeight = itemPicHeight / 2;

        newsItems = new ArrayList<NewsItem>();
        // Inflated without a parent because this view is handed to the caller through getView().
        rootView = inflater.inflate(R.layout.pull_listview, null);

        sideAdImage = rootView.findViewById(R.id.sideAdsImgView);
        // Opens the screen named by the bound ad through CommonUtil.openActivity, passing its
        // parameter.
        sideAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.openActivity((Activity) context,
                        sideAd.getClassName(), sideAd.getParam());
            }
        });

        pullListView = rootView.findViewById(R.id.newsListView);
        innerListView = pullListView.getInternalView();

        // Removes dividers, fading edges, the scroll cache colour and the pressed highlight, so
        // rows draw with no list chrome of their own.
        innerListView.setDivider(null);
        innerListView.setFadingEdgeLength(0);
        innerListView.setCacheColorHint(0);
        innerListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        innerListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //----- 添加头部节点
        if (slideUrl != null || bcastUrl != null) {
            // Inflated against innerListView to get list layout params, but not attached, because
            // addHeaderView does the attaching. It is added before the adapter is set at the end
            // of the constructor.
            headerView = (LinearLayout) inflater.inflate(R.layout.headview_newslist, innerListView, false);
            innerListView.addHeaderView(headerView);
        }
        //----- 轮播节点
        if (slideUrl != null) {
            // This lookup relies on headerView, which is created above whenever slideUrl is
            // non-null.
            slideBanner = headerView.findViewById(R.id.bannerSlide);
            slideItems = new ArrayList<>();
            slideBanner.setAdapter(new ImageTitleAdapter(slideItems)).setIndicator(new CircleIndicator(context))
                    .setIndicatorRadius(20).setIndicatorGravity(IndicatorConfig.Direction.CENTER);
            slideBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // The banner hands back the DataBean it shows; it is turned back into a
                    // NewsItem so the web view screen gets the same "item" extra as a tapped list
                    // row.
                    DataBean item = (DataBean) data;
                    Intent intent = new Intent(context, InnerWebViewActivity.class);
                    intent.putExtra("item", item.toNewsItem());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });

            ViewGroup.LayoutParams layoutParams = slideBanner.getLayoutParams();
            // Fixes the carousel at roughly a 2.1:1 aspect, e.g. 1080 * 10 / 21 = 514 px high.
            layoutParams.height = screenWidth * 10 / 21;
            slideBanner.setLayoutParams(layoutParams);
        }
        //----- 热点节点
        if (bcastUrl != null) {
            // bcastCallback shows or hides the whole headline row through this layout, not just
            // the banner.
            bcastLayout = headerView.findViewById(R.id.llBcast);
            bcastBanner = headerView.findViewById(R.id.bannerBcast);
            bcastItems = new ArrayList<>();

            // Headlines scroll vertically and advance every 4000 ms.
            bcastBanner.setAdapter(new TopLineAdapter(bcastItems)).setLoopTime(4000L).setOrientation(LinearLayout.VERTICAL);
            bcastBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    DataBean item = (DataBean) data;
                    Intent intent = new Intent(context, InnerWebViewActivity.class);
                    intent.putExtra("item", item.toNewsItem());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        }
        //----- 设置列表单击的响应
        innerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // ListView positions count the header row. With a header, tapping position 3 reads
                // newsItems index 2, and tapping the header itself gives -1, which the range check
                // drops.
                int begin = 0;
                if (slideUrl != null || bcastUrl != null) {   // 减去头部节点
                    begin++;
                }
                i = i - begin;
                if (i < 0 || i >= newsItems.size()) {   // 点击的不是新闻条目
                    return;
                }
                NewsItem item = newsItems.get(i);

                // Cell type 6 rows carry their own card list, and type 7 rows are empty
                // placeholders, so a tap on the row itself does nothing.
                if (item.getCellType() == 6 || item.getCellType() == 7) {   //某些条目点击时不做任何处理 ，如专题
                    return;
                }

                Activity activity = (Activity) context;
                Intent intent;
                // Items with isp == 1 open ListViewActivity as a "proj" listing keyed by the item
                // id without login. All other items open the web view with the whole NewsItem.
                // Request code 200 is what the host activity's result handling receives.
                if (item.getIsp() != 1)
                {
                    intent = new Intent(context, InnerWebViewActivity.class);
                    intent.putExtra("item", item);
                } else
                {
                    intent = new Intent(context, ListViewActivity.class);
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("kind", "proj");
                    intent.putExtra("id", item.getId());
                    intent.putExtra("needLogin", false);
                }
                activity.startActivityForResult(intent, 200);
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        //----- 列表刷新开始之后（下载之后）的响应处理
        refreshCallback = new JSONObjectCallback() {
            @Override
            public void onStart(HttpRequest<JSONObject, ? extends HttpRequest> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(HttpResponse<JSONObject> response) {
                // A missing body shows the "no more" toast and leaves the rows as they are.
                JSONObject jsonObject = response.body();
                if (jsonObject == null) {
                    Toast.makeText(context, "没有更多信息了", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // err == 0 marks success; any other code shows the "server busy" toast and
                    // leaves the list untouched.
                    if (jsonObject.getInt("err") == 0) {
                        // The old rows are cleared only after a successful response, so a failed
                        // refresh keeps the previous list on screen.
                        if (page == 1) {
                            newsItems.clear();
                        }
                        int count = jsonObject.getInt("count");
                        // The value is not kept, but getInt throws JSONException when "remain" is
                        // missing or not numeric, which sends the response to the error toast
                        // below.
                        jsonObject.getInt("remain");
                        // With a zero count, nothing is added and loaded stays unchanged. On page
                        // 1, the rows were already cleared above, and the list is told so. A later
                        // page is asked for again by the next load more.
                        if (count <= 0) {
                            Toast.makeText(context, "没有更多信息了", Toast.LENGTH_LONG).show();
                            adapter.notifyDataSetChanged();
                            if (page > 1) page--;
                        } else {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // The loop runs over the array's own length; count only decides
                            // whether the array is read at all.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobject = jsonArray.getJSONObject(i);
                                NewsItem item = new NewsItem(jobject);
                                newsItems.add(item);
                            }
                            adapter.notifyDataSetChanged();
                            loaded = true;
                        }
                    } else {
                        Toast.makeText(context, "服务器忙，请稍后再试", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, "出错了。请稍后重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(HttpResponse<JSONObject> response) {
                super.onError(response);
                Toast.makeText(context, "出错了。请稍后重试", Toast.LENGTH_LONG).show();
                // A failed load more is asked for again by the next one.
                if (page > 1) page--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull or load-more indicator. Clearing loading lets a later reload()
                // start a fresh refresh instead of only redrawing.
                pullListView.resetState();  // 重置刷新状态
                loading = false;
            }
        };

        //----- 显示幻灯片
        slideCallback = new JSONObjectCallback() {
            @Override
            public void onSuccess(HttpResponse<JSONObject> response) {
                JSONObject jsonObject = response.body();
                // A missing body leaves the carousel showing its previous slides.
                if (jsonObject == null) {
                    return;
                }
                try {
                    if (jsonObject.getInt("err") == 0) {
                        // Cleared before count is checked, so a zero count both empties the
                        // carousel and hides it.
                        slideItems.clear();
                        int count = jsonObject.getInt("count");
                        if (count > 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobject = jsonArray.getJSONObject(i);
                                NewsItem newsItem = new NewsItem(jobject);
                                DataBean item = new DataBean(newsItem);
                                slideItems.add(item);
                            }
                            // Every element becomes a DataBean through NewsItem, the same
                            // conversion the banner click handlers reverse.
                            slideBanner.setVisibility(View.VISIBLE);
                        } else {
                            slideBanner.setVisibility(View.GONE);
                        }
                        slideBanner.getAdapter().notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                }
            }
        };
        //----- 显示热点内容
        bcastCallback = new JSONObjectCallback() {
            @Override
            public void onSuccess(HttpResponse<JSONObject> response) {
                // Unlike slideCallback, old headlines are cleared only when count is positive. A
                // zero count hides the row but keeps the old items in the adapter.
                JSONObject jsonObject = response.body();
                try {
                    if (jsonObject.getInt("err") == 0) {
                        int count = jsonObject.getInt("count");
                        if (count > 0) {
                            bcastItems.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry is parsed in its own try, so one bad headline is
                                // skipped and the rest are still shown.
                                try {
                                    JSONObject jobject = jsonArray.getJSONObject(i);
                                    NewsItem newsItem = new NewsItem(jobject);
                                    DataBean item = new DataBean(newsItem);
                                    bcastItems.add(item);
                                } catch (Exception e) {
                                }
                            }
                            bcastLayout.setVisibility(View.VISIBLE);
                        } else {
                            bcastLayout.setVisibility(View.GONE);
                        }
                        bcastBanner.getAdapter().notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        };

        // Registering this object as the loading listener is what routes pull-down and load-more
        // gestures to onRefresh and onLoadMore.
        adapter = new MyAdapter();
        pullListView.setAdapter(adapter);
        pullListView.setOnLoadingListener(this);
    }

    /**
     * Stores the ad for the image's click handler. The picture is loaded through Glide at a
     * half-size thumbnail first and without the rounded options. The image is made visible even
     * when the ad has no picture URL.
     */
    public void bindSideAd(AdsItem adsItem) {
        sideAd = adsItem;
        if (!TextUtils.isEmpty(adsItem.getImg())) {
            RequestBuilder<Drawable> request = Glide.with(context).load(adsItem.getImg());
            request.thumbnail(0.5f);
            request.into(sideAdImage);
        }
        sideAdImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        loading = true;
        if (bcastUrl != null) {
            loadTopLines(bcastUrl, pageFlag);
        }
        if (slideUrl != null) {
            loadSlides(slideUrl, 1, 5, pageFlag);
        }
        page = 1;
        loadNewsPage(listUrl, page, pageSize, pageFlag);
    }

    @Override
    public void onLoadMore() {
        page++;
        loading = true;
        loadNewsPage(listUrl, page, pageSize, pageFlag);
    }


    public void reload() {
        // setRefreshing(true) shows the indicator because onRefresh is called directly here rather
        // than through a pull gesture.
        if (loaded || loading) {
            adapter.notifyDataSetChanged();
        } else {
            pullListView.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * 新闻列表的适配器
     **/
    public class MyAdapter extends BaseAdapter {
        /**
         * Holds the type of the row most recently bound; getView sets and reads it within a single
         * call.
         */
        public int viewType;

        @Override
        public int getViewTypeCount() {
            // This must exceed the largest value getItemViewType can return. Cell types 0 to 6
            // have their layouts, and type 7 shows as an empty row.
            return 8;
        }

        @Override
        public int getCount() {
            return newsItems.size();
        }

        @Override
        public Object getItem(int i) {
            return newsItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * The cell type is the view type. ListView then only hands back a convertView inflated for
         * the same type, which is what makes the holder casts in getView hold. Every cell type
         * must lie in 0..7 to fit getViewTypeCount().
         */
        @Override
        public int getItemViewType(int position) {
            NewsItem item = newsItems.get(position);
            int cellType = item.getCellType();
            return cellType;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            try {
                NewsItem item = newsItems.get(i);
                viewType = this.getItemViewType(i);
                TextView projectView = null;
                switch (viewType) {
                    // Text-only row: title, issue time and the optional tip label.
                    case 0: // 不显示图片样式
                    {
                        TextView titleView, descView;
                        if (view == null) {
                            view = inflater.inflate(R.layout.news_item_nopic, null);
                            titleView = view.findViewById(R.id.newsItemTitle);
                            descView = view.findViewById(R.id.newsItemDesc);
                            projectView = view.findViewById(R.id.newsItemProject);
                            view.setTag(new TextItemViewHolder(titleView, descView, projectView));
                        } else {
                            TextItemViewHolder holder = (TextItemViewHolder) view.getTag();
                            titleView = holder.titleView;
                            descView = holder.descView;
                            projectView = holder.projectView;
                        }
                        titleView.setText(item.getTitle());
                        descView.setText(item.getIssueTime());
                        break;
                    }
                    case 1: // 单图片样式
                    {
                        ImageView image;
                        TextView titleView, descView;
                        if (view == null) {
                            // The image size is set only at inflation, since recycled views keep
                            // their layout params.
                            view = inflater.inflate(R.layout.news_item_withpic, null);
                            image = view.findViewById(R.id.newsItemImg);
                            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(bigPicWidth, bigPicHeight);
                            params1.addRule(RelativeLayout.CENTER_VERTICAL);
                            image.setLayoutParams(params1);

                            titleView = view.findViewById(R.id.newsItemTitle);
                            descView = view.findViewById(R.id.newsItemDesc);
                            projectView = view.findViewById(R.id.newsItemProject);
                            view.setTag(new PicItemViewHolder(image, titleView, descView, projectView));
                        } else {
                            PicItemViewHolder holder = (PicItemViewHolder) view.getTag();
                            image = holder.image;
                            titleView = holder.titleView;
                            descView = holder.descView;
                            projectView = holder.projectView;
                        }

                        // Glide's into() replaces any earlier load aimed at the same ImageView, so
                        // a recycled row does not keep showing the previous item's picture.
                        RequestBuilder<Drawable> request = Glide.with(context).load(item.getImg());
                        request.thumbnail(0.5f);
                        request.apply(imageOptions);
                        request.into(image);

                        titleView.setText(item.getTitle());
                        descView.setText(item.getIssueTime());
                        break;
                    }
                    case 2: // 多图片样式
                    {
                        ImageView image1, image2, image3;
                        TextView titleView, descView;
                        if (view == null) {
                            // The first image has no margin; the second and third share one params
                            // object with a 4 dp left margin.
                            view = inflater.inflate(R.layout.news_item_withpics, null);
                            image1 = view.findViewById(R.id.newsItemImg);
                            image2 = view.findViewById(R.id.newsItemImg1);
                            image3 = view.findViewById(R.id.newsItemImg2);
                            titleView = view.findViewById(R.id.newsItemTitle);
                            descView = view.findViewById(R.id.newsItemDesc);
                            projectView = view.findViewById(R.id.newsItemProject);

                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(multiPicWidth, multiPicHeight);
                            params1.setMargins(0, 0, 0, 0);
                            image1.setLayoutParams(params1);

                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(multiPicWidth, multiPicHeight);
                            params2.setMargins(4 * dpUnit, 0, 0, 0);
                            image2.setLayoutParams(params2);
                            image3.setLayoutParams(params2);

                            view.setTag(new PicItemsViewHolder(image1, image2, image3, titleView, descView, projectView));
                        } else {
                            PicItemsViewHolder holder = (PicItemsViewHolder) view.getTag();
                            image1 = holder.image1;
                            image2 = holder.image2;
                            image3 = holder.image3;
                            titleView = holder.titleView;
                            descView = holder.descView;
                            projectView = holder.projectView;
                        }

                        RequestBuilder<Drawable> request1 = Glide.with(context).load(item.getImg());
                        request1.thumbnail(0.5f);
                        request1.apply(imageOptions);
                        request1.into(image1);

                        RequestBuilder<Drawable> request2 = Glide.with(context).load(item.getImg1());
                        request2.thumbnail(0.5f);
                        request2.apply(imageOptions);
                        request2.into(image2);

                        // INVISIBLE keeps the third slot's space so two-image rows line up with
                        // three-image rows. A recycled row must be set back to VISIBLE when its
                        // item has a third picture.
                        if (CommonUtil.isEmpty(item.getImg2())) {
                            image3.setVisibility(View.INVISIBLE);
                        } else {
                            image3.setVisibility(View.VISIBLE);
                            RequestBuilder<Drawable> request3 = Glide.with(context).load(item.getImg2());
                            request3.thumbnail(0.5f);
                            request3.apply(imageOptions);
                            request3.into(image3);
                        }

                        titleView.setText(item.getTitle());
                        descView.setText(item.getIssueTime());
                        break;
                    }
                    case 3: // 带图样式
                    {
                        ImageView image;
                        TextView titleView, descView;
                        if (view == null) {
                            view = inflater.inflate(R.layout.news_item_withbigpic, null);
                            image = view.findViewById(R.id.newsItemImg);
                            titleView = view.findViewById(R.id.newsItemTitle);
                            descView = view.findViewById(R.id.newsItemDesc);
                            projectView = view.findViewById(R.id.newsItemProject);
                            // Full-width image at one third of the item width, e.g. 1056x352.
                            image.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemPicHeight));
                            view.setTag(new PicItemViewHolder(image, titleView, descView, projectView));
                        } else {
                            PicItemViewHolder holder = (PicItemViewHolder) view.getTag();
                            image = holder.image;
                            titleView = holder.titleView;
                            descView = holder.descView;
                            projectView = holder.projectView;
                        }

                        RequestBuilder<Drawable> request = Glide.with(context).load(item.getImg());
                        request.thumbnail(0.5f);
                        request.apply(imageOptions);
                        request.into(image);

                        titleView.setText(item.getTitle());
                        descView.setText(item.getIssueTime());
                        break;
                    }
                    case 4: // 图片带形样式
                    {
                        ImageView image;
                        if (view == null) {
                            // Strip rows show only the picture, half as tall as a type-3 image.
                            // projectView stays null, so the tip step below skips them.
                            view = inflater.inflate(R.layout.news_item_withstrippic, null);
                            image = view.findViewById(R.id.newsItemImg);
                            image.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, stripHeight));
                            view.setTag(new StripPicItemViewHolder(image));
                        } else {
                            image = ((StripPicItemViewHolder) view.getTag()).image;
                        }
                        RequestBuilder<Drawable> request = Glide.with(context).load(item.getImg());
                        request.thumbnail(0.5f);
                        request.apply(imageOptions);
                        request.into(image);
                        break;
                    }
                    case 5: // 视频播放样式
                    {
                        ImageView image;
                        TextView titleView, descView;
                        if (view == null) {
                            view = inflater.inflate(R.layout.news_item_video, null);
                            image = view.findViewById(R.id.newsItemImg);
                            titleView = view.findViewById(R.id.newsItemTitle);
                            descView = view.findViewById(R.id.newsItemDesc);
                            projectView = view.findViewById(R.id.newsItemProject);

                            // The cover image takes the video proportions computed in the
                            // constructor.
                            image.setLayoutParams(new LinearLayout.LayoutParams(videoWidth, videoHeight));
                            view.setTag(new PicItemViewHolder(image, titleView, descView, projectView));
                        } else {
                            PicItemViewHolder holder = (PicItemViewHolder) view.getTag();
                            image = holder.image;
                            titleView = holder.titleView;
                            descView = holder.descView;
                            projectView = holder.projectView;
                        }

                        RequestBuilder<Drawable> request = Glide.with(context).load(item.getImg());
                        request.thumbnail(0.5f);
                        request.apply(imageOptions);
                        request.into(image);

                        titleView.setText(item.getTitle());
                        descView.setText(item.getIssueTime());
                        break;
                    }
                    case 6: //列表中的专题样式
                    {
                        ZhuanTiItemViewHolder holder;
                        // The labelled block lets an unchanged topic skip rebinding. A recycled
                        // row already showing item id 12 and asked for id 12 keeps its cards and
                        // scroll position, while a request for id 15 gets a new CardAdapter.
                        bind:
                        {
                            if (view == null) {
                                view = inflater.inflate(R.layout.news_item_zhuanti, null);
                                // A fresh holder always binds; its itemId starts at 0 until the
                                // first bind records the real id.
                                holder = new ZhuanTiItemViewHolder(view);
                                holder.expanded = true;
                                view.setTag(holder);
                            } else {
                                holder = (ZhuanTiItemViewHolder) view.getTag();
                                holder.expanded = holder.itemId != item.getId();
                            }
                            if (!holder.expanded) break bind;

                            holder.titleView.setText(item.getTitle());
                            CardAdapter mCardAdapter = new CardAdapter(context, item.getCardList());
                            holder.cardRecycler.setAdapter(mCardAdapter);
                            holder.itemId = item.getId();
                        }
                        break;
                    }
                    case 7: // 不显示的条目
                        // Type 7 rows inflate a placeholder layout and bind nothing.
                        if (view == null) {
                            view = inflater.inflate(R.layout.null_view, null);
                        }
                        break;
                }

                // Only row types that found a tip view (0, 1, 2, 3 and 5) reach this. INVISIBLE
                // keeps the label's space when the item has no tip.
                if (!CommonUtil.isEmpty(item.getTip()) && projectView != null) {
                    projectView.setText(item.getTip());
                    projectView.setVisibility(View.VISIBLE);
                } else {
                    if (projectView != null) {
                        projectView.setVisibility(View.INVISIBLE);
                    }
                }
                view.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * 异步加载列表更多内容
     *
     * @param listUrl
     */

    public void loadNewsPage(String listUrl, int page, int pageSize, boolean pageFlag) {
        // With page 2 and pageSize 20 the URL gains "page=2&pagesize=20"; the response goes to
        // refreshCallback.
        String url = listUrl + "page=" + page + "&pagesize=" + pageSize; // 异步回调,在onFinish中重置刷新状态
        HttpRequest.<JSONObject>get(url).execute(refreshCallback);
    }

    /**
     * 加载轮播的内容
     */
    public void loadSlides(final String slideUrl, final int page, final int pageSize, final boolean pageFlag) {
        // onRefresh calls this with page 1 and size 5; slideCallback handles the response.
        String url = slideUrl + "page=" + page + "&pagesize=" + pageSize;

        HttpRequest.<JSONObject>get(url).execute(slideCallback);
    }

    public void loadTopLines(final String bcastUrl, final boolean pageFlag) {
        // The headline request always asks for page 0 with 5 entries. The random rnd value makes
        // every request URL differ from the last.
        String url = bcastUrl + "page=0&pagesize=5&rnd=" + (Math.random());
        HttpRequest.<JSONObject>get(url).execute(bcastCallback);
    }

    /**
     * Root of the inflated layout, holding the pull list and the side ad image.
     */
    public View getView() {
        return rootView;
    }

    /* 以下是定义在列表中的结构 */
    public final class TextItemViewHolder {
        /**
         * Holder for text-only rows (cell type 0).
         */
        public TextView titleView;
        public TextView descView;
        public TextView projectView;

        public TextItemViewHolder(TextView titleView, TextView descView, TextView projectView) {
            this.titleView = titleView;
            this.descView = descView;
            this.projectView = projectView;
        }
    }

    /**
     * 带图条目结构定义
     */
    public final class PicItemViewHolder {
        /**
         * Holder shared by single-picture, full-width picture and video rows (cell types 1, 3 and
         * 5), so those casts depend on rows keeping their own view type.
         */
        public ImageView image;
        public TextView titleView;
        public TextView descView;
        public TextView projectView;

        public PicItemViewHolder(ImageView image, TextView titleView, TextView descView, TextView projectView) {
            this.image = image;
            this.titleView = titleView;
            this.descView = descView;
            this.projectView = projectView;
        }
    }

    /**
     * 三图片条目定义
     */
    public final class PicItemsViewHolder {
        /**
         * Holder for the three-picture row (cell type 2).
         */
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public TextView titleView;
        public TextView descView;
        public TextView projectView;

        public PicItemsViewHolder(ImageView image1, ImageView image2, ImageView image3, TextView titleView, TextView descView,
                                  TextView projectView) {
            this.image1 = image1;
            this.image2 = image2;
            this.image3 = image3;
            this.titleView = titleView;
            this.descView = descView;
            this.projectView = projectView;
        }
    }



    /*
     * 带形图片条目结构定义
     */
    public final class StripPicItemViewHolder {
        /**
         * Holder for strip rows (cell type 4), which only have a picture.
         */
        public ImageView image;

        public StripPicItemViewHolder(ImageView image) {
            this.image = image;
        }
    }

    /*
    * 列表中的专题结构
    */
    public final class ZhuanTiItemViewHolder {
        public RecyclerView cardRecycler;
        public TextView titleView;
        public boolean expanded;           //是否需要重新绑定卡片列表，新建时为true，条目id未变时为false
        /**
         * Id of the item whose cards are currently bound; getView compares it with the next item's
         * id to decide whether to rebind.
         */
        public int itemId;

        /**
         * Finds the views once and gives the card recycler a horizontal layout manager. Only the
         * adapter is swapped per item. Being an inner class, it reads context from the enclosing
         * NewsListView.
         */
        public ZhuanTiItemViewHolder(View view) {
            titleView = view.findViewById(R.id.zttitle);
            cardRecycler = view.findViewById(R.id.ztlist);

            LinearLayoutManager mCardLayoutManager = new LinearLayoutManager(context);
            mCardLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            cardRecycler.setLayoutManager(mCardLayoutManager);
        }
    }

}
