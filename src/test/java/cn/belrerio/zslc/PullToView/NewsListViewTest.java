/*
 * Robolectric tests of NewsListView inside MainActivity's news channel, driven through AppDriver
 * against the stub server. open starts MainActivity and lets one category's list load. The pull
 * helpers fake a finger drag and then let the network answer. row renders a ListView row into a
 * short string of image size, tip and title, so layouts can be compared. Tests add to the server's
 * shared news rows before opening or pulling to shape what the list receives.
 */
package cn.belrerio.zslc.PullToView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.PullToView.Base.PullToBaseView;
import cn.belrerio.zslc.PullToView.Base.PullToHeader;
import cn.belrerio.zslc.PullToView.Base.PullToListView;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.TestZslcApplication;
import cn.belrerio.zslc.activity.CommonWebViewActivity;
import cn.belrerio.zslc.activity.InnerWebViewActivity;
import cn.belrerio.zslc.activity.ListViewActivity;
import cn.belrerio.zslc.activity.MainActivity;
import cn.belrerio.zslc.adapter.CardAdapter;
import cn.belrerio.zslc.fragment.FragmentListView;
import cn.belrerio.zslc.fragment.FragmentListViews;
import cn.belrerio.zslc.model.WebItem;

import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The news list of a category page (FragmentListView) in the news tab, against the stub news server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsListViewTest {

    /**
     * JUnit creates a new test-class instance for each test method, so every test gets an empty
     * driver stack.
     */
    AppDriver driver = new AppDriver();
    /**
     * Base URL of the shared stub server, used to predict the URLs that screens receive.
     */
    String site = "http://127.0.0.1:" + TestZslcApplication.server.port();
    /**
     * The server's live news rows: tests add to this list before a request so that later answers
     * include the new rows.
     */
    List<NewsServer.Row> news = TestZslcApplication.server.seed.get("news");
    /**
     * Set by open, for tests that switch pages or look up other categories.
     */
    FragmentListViews channel;

    NewsListView open(String category) {
        // Takes MainActivity's current fragment as the channel fragment; one second of running
        // then lets the category lists load from the server.
        channel = (FragmentListViews) driver.start(MainActivity.class).currentFragment;
        driver.run(1000);
        // Category pages are looked up by category id in the pager adapter's map, e.g. "1" for 推荐
        // and "3" for 视频.
        return ((FragmentListView) channel.pagerAdapter.getFragments().get(category)).newsListView;
    }

    /** A finger drag on a pull view: down from the top refreshes, up from the bottom loads more. */
    public static void pull(AppDriver driver, View view, boolean down) {
        // A down pull moves y from 20 to 420, a 400 px drag from the top; an up pull moves y from
        // 300 to 0. x stays at 100.
        float from = down ? 20 : 300, to = down ? 420 : 0;
        long t = SystemClock.uptimeMillis();
        // Every event uses the same down and event time t.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            // The move happens in ten equal steps; for a down pull they are 60, 100, …, 420, so
            // the view sees a gradual drag rather than a single jump.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, to, 0));
        // 800 ms lets the refresh or load-more request reach the stub server and the list update.
        driver.run(800);
    }

    void pull(NewsListView list, boolean down) {
        // First scrolls to the first or last row, so the drag starts at the edge it applies to.
        list.innerListView.setSelection(down ? 0 : list.innerListView.getCount() - 1);
        driver.run(200);
        // The drag goes to the outer pull view, not to the inner ListView.
        pull(driver, list.pullListView, down);
    }

    NewsServer.Row item(String title) {
        NewsServer.Row row = new NewsServer.Row();
        // ctid 1 puts the new row in the category opened as "1".
        row.put("ctid", "1");
        row.put("title", title);
        return row;
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownReloadsTheFirst() {
        // 9 seeded rows plus these 14 give 23 in the category, so the first page holds 20 rows and
        // the next page 3.
        for (int i = 0; i < 14; i++) {
            news.add(item("快讯" + i));   // 23 items in 推荐: pages of 20 and 3
        }
        NewsListView list = open("1");
        assertEquals(20, list.newsItems.size());
        // The pull up appends the second page, 20 + 3 = 23, with the last added row at the end.
        pull(list, false);
        assertEquals(23, list.newsItems.size());
        assertEquals("快讯13", list.newsItems.get(22).getTitle());
        ShadowToast.reset();
        // Toasts are reset first, so the check reads this pull's toast; with no next page the list
        // stays at 23.
        pull(list, false);
        assertEquals("没有更多信息了", ShadowToast.getTextOfLatestToast());
        assertEquals(23, list.newsItems.size());

        // Inserted at the front of the server rows, so it comes first in the next answer.
        news.add(0, item("刚刚发布"));
        pull(list, true);
        // A pull down replaces the list with the first page again: 20 rows, not 24.
        assertEquals(20, list.newsItems.size());
        // Index 1, because ListView child 0 is the header.
        assertEquals("刚刚发布", row(list.innerListView, 1));

        // A second pull: the header keeps its height once its time is shown.
        news.add(0, item("又一条快讯"));
        pull(list, true);
        assertEquals("又一条快讯", row(list.innerListView, 1));
    }

    @Test
    public void cellType7ShowsAsAnEmptyRow() {
        NewsServer.Row hidden = item("不显示的条目");
        hidden.put("ctype", "7");
        // A ctype 7 row at the front stays in the data but renders with no text and no height.
        news.add(0, hidden);
        NewsListView list = open("1");
        assertEquals("不显示的条目", list.newsItems.get(0).getTitle());
        assertEquals("", row(list.innerListView, 1));
        // Child 1 is the first row after the header; a height of zero means it takes no space.
        assertEquals(0, list.innerListView.getChildAt(1).getHeight());
    }

    /** A pull view made in code with its mode, on a touch that no inner view takes. */
    @Test
    public void pullViewMadeWithTopModeRefreshesOnADirectPull() {
        // Built in code with MODE_TOP, outside any activity.
        PullToListView view = new PullToListView(RuntimeEnvironment.getApplication(), PullToHeader.MODE_TOP);
        view.getInternalView().setVisibility(View.INVISIBLE);
        // With no window, it is measured and laid out by hand at 480x800, large enough for the 400
        // px pull.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        final List<String> calls = new ArrayList<String>();
        view.setOnLoadingListener(new PullToBaseView.OnLoadingListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        // The static pull drags y from 20 to 420; "[refresh]" means onRefresh fired exactly once
        // and onLoadMore never.
        pull(driver, view, true);
        assertEquals("[refresh]", calls.toString());
    }

    @Test
    public void slidesHotLinesAndSideAdShowOnlyWhenTheCategoryHasThem() {
        // Category "1" has slides, hot lines and a side ad; the expected titles come from the stub
        // server's seed data.
        NewsListView list = open("1");
        assertEquals(View.VISIBLE, list.slideBanner.getVisibility());
        assertEquals("城市新区首条地铁线路开通运营", list.slideItems.get(0).title);
        assertEquals(View.VISIBLE, list.bcastLayout.getVisibility());
        assertEquals("今日起中心城区部分道路临时交通管制", list.bcastItems.get(0).title);
        assertEquals(View.VISIBLE, list.sideAdImage.getVisibility());

        // 视频 has none of them.
        channel.viewPager.setCurrentItem(2);
        driver.run(800);
        NewsListView video = ((FragmentListView) channel.pagerAdapter.getFragments().get("3")).newsListView;
        assertEquals(View.GONE, video.slideBanner.getVisibility());
        assertEquals(View.GONE, video.bcastLayout.getVisibility());
        assertEquals(View.GONE, video.sideAdImage.getVisibility());

        // Category "1"'s ad opens InnerWebViewActivity, whose param is the ad-detail URL with
        // ad_id 3.
        list.sideAdImage.performClick();
        InnerWebViewActivity ad = driver.runUntil(InnerWebViewActivity.class, 2000);
        assertEquals(site + "/app/ads_detail.action?ad_id=3", ad.getIntent().getStringExtra("param"));

        // 本地's ad is a web page: its url is the screen's title@@url@@img@@share parameter.
        ((FragmentListView) channel.pagerAdapter.getFragments().get("2")).newsListView.sideAdImage.performClick();
        // Category "2"'s ad opens CommonWebViewActivity, whose webItem holds the title and URL
        // taken from that parameter.
        CommonWebViewActivity web = driver.runUntil(CommonWebViewActivity.class, 2000);
        assertEquals("侧栏广告：本地好物", web.webItem.getTitle());
        assertEquals(site + "/aboutus_a.htm", web.webItem.getUrl());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void eachCellTypeShowsItsLayoutAndATapOpensTheItem() {
        // The h1600dp qualifier gives a tall screen, so rows up to index 8 are laid out and
        // getChildAt can reach them.
        NewsListView list = open("1");
        ListView rows = list.innerListView;
        // Rows after the header have cellTypes 3 1 0 2 4 5 6 1; the image size tells the layout.
        assertEquals(list.itemWidth + "x" + list.itemPicHeight + " 城市新区首条地铁线路开通运营", row(rows, 1));
        // Expected strings are built from the list's own size fields, so they match whatever those
        // sizes work out to on this screen.
        assertEquals(list.bigPicWidth + "x" + list.bigPicHeight + " 古城保护修缮工程全面完工", row(rows, 2));
        assertEquals("提醒 今日起中心城区部分道路临时交通管制", row(rows, 3));
        assertEquals(list.multiPicWidth + "x" + list.multiPicHeight + " +2 图集 湖畔春色：一组图片看城市新景", row(rows, 4));
        // The strip row has an image but no tip or title, so its string ends at the size.
        assertEquals(list.itemWidth + "x" + list.stripHeight, row(rows, 5));
        assertEquals(list.videoWidth + "x" + list.videoHeight + " 视频 视频：航拍运河两岸新貌", row(rows, 6));
        assertEquals(list.bigPicWidth + "x" + list.bigPicHeight + " 专题 专题：城市更新进行时", row(rows, 8));

        // The topic row's cards; a card opens its page.
        ViewGroup cards = rows.getChildAt(7).findViewById(R.id.ztlist);
        // Checks the title of card 1; card 0 is the one tapped next.
        assertEquals("湖畔踏青", ((TextView) cards.getChildAt(1).findViewById(R.id.textView)).getText().toString());
        // The card page's param joins title, article URL, image URL and 1 with @@.
        cards.getChildAt(0).performClick();
        CommonWebViewActivity card = driver.runUntil(CommonWebViewActivity.class, 2000);
        assertEquals("古城夜游@@" + site + "/app/news_detail.action?n_id=2@@" + site + "/img/card1.png@@1",
                card.getIntent().getStringExtra("param"));
        // Finishing the card page and waiting for MainActivity lets AppDriver pop that page before
        // the next tap.
        card.finish();
        driver.runUntil(MainActivity.class, 2000);

        // A news row opens the article, a project row (isp 1) the project's list.
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        // The article intent carries the tapped row's WebItem as a Serializable extra; its id is
        // 3.
        InnerWebViewActivity article = driver.runUntil(InnerWebViewActivity.class, 2000);
        assertEquals(3, ((WebItem) article.getIntent().getSerializableExtra("item")).getId());
        article.finish();
        driver.runUntil(MainActivity.class, 2000);
        // Passes the view, position and id; position 8 counts the header as 0.
        rows.performItemClick(rows.getChildAt(8), 8, 8);
        ListViewActivity project = driver.runUntil(ListViewActivity.class, 2000);
        // The extra run lets the project list fetch its own data.
        driver.run(800);
        assertEquals(2, project.newsListView.newsItems.size());
        assertEquals("老旧小区改造惠及三万户", project.newsListView.slideItems.get(0).title);
        // The project screen's list has no bcastLayout at all, so the field is null rather than
        // hidden.
        assertNull(project.newsListView.bcastLayout);

        // A card holder bound again to a card without picture shows none.
        CardAdapter.MyViewHolder holder = (CardAdapter.MyViewHolder) ((RecyclerView) cards).findViewHolderForAdapterPosition(0);
        // Before the rebind, card 0's holder shows a picture.
        assertNotNull(holder.image.getDrawable());
        // newsItems index 6 is ListView row 7, because the header takes row 0. Card 1's pic is
        // emptied and that card is then bound into card 0's holder.
        list.newsItems.get(6).getCardList().get(1).pic = "";
        ((RecyclerView) cards).getAdapter().onBindViewHolder(holder, 1);
        driver.run(300);
        // After the rebind the holder's image is cleared, instead of keeping card 0's picture.
        assertNull(holder.image.getDrawable());
    }

    /** A row as shown: its image size, "+2" for two more pictures, its tip and title. */
    public static String row(ListView rows, int i) {
        // Indexes count ListView children, which are only the laid-out rows, with the header at 0.
        View row = rows.getChildAt(i);
        StringBuilder b = new StringBuilder();
        ImageView img = row.findViewById(R.id.newsItemImg);
        // The size is read from the layout params the row was given, not from the drawn size.
        if (img != null) {
            b.append(img.getLayoutParams().width).append('x').append(img.getLayoutParams().height).append(' ');
        }
        // The presence of a second image view marks a multi-picture row and is shown as "+2",
        // however many pictures there are.
        b.append(row.findViewById(R.id.newsItemImg2) != null ? "+2 " : "");
        TextView tip = row.findViewById(R.id.newsItemProject);
        // Tip text counts only when visible, so a hidden tip adds nothing.
        if (tip != null && tip.getVisibility() == View.VISIBLE) {
            b.append(tip.getText()).append(' ');
        }
        TextView title = row.findViewById(R.id.newsItemTitle);
        // trim drops the trailing space when there is no title, so a row with only an image gives
        // "WxH" and a row with nothing gives "".
        return b.append(title != null ? title.getText() : "").toString().trim();
    }
}
