/*
 * Robolectric tests, with native graphics, for the main screen's services. They cover the
 * FragmentPlugin grid of plugins and the FragmentWeb page, against the stub news server. Every
 * test instance starts MainActivity when it is created. The grid tests read cell titles with
 * titles, open cells with tap and finish each opened activity again. They also add seed rows so
 * that a pull brings new entries. The web page tests call the WebView's client callbacks by hand:
 * a load error, a file chooser and a location prompt. They then check how the fragment answers
 * through the activity's result and permission paths.
 */
package cn.belrerio.zslc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.PullToView.NewsListViewTest;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.TestZslcApplication;
import cn.belrerio.zslc.activity.CommonWebViewActivity;
import cn.belrerio.zslc.activity.CommonWebViewActivityTest;
import cn.belrerio.zslc.activity.ListViewActivity;
import cn.belrerio.zslc.activity.ListViewsActivity;
import cn.belrerio.zslc.activity.MainActivity;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The services in the main screen: FragmentPlugin's grid and FragmentWeb's page, against the stub news server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentPluginTest {

    AppDriver driver = new AppDriver();
    /**
     * The stub server's base address; expected urls are built on it.
     */
    String site = "http://127.0.0.1:" + TestZslcApplication.server.port();
    /**
     * Started when JUnit builds the test instance, so every test begins on the main screen.
     */
    MainActivity main = driver.start(MainActivity.class);

    /**
     * Joins the titles of the cells now laid out, separated by spaces; trim drops the last space.
     */
    static String titles(GridView grid) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            b.append(((TextView) grid.getChildAt(i).findViewById(R.id.pluginItemTitle)).getText()).append(' ');
        }
        return b.toString().trim();
    }

    <T extends Activity> T tap(GridView grid, int position, Class<T> opened) {
        // Waits for MainActivity to be on top again, because the last tap's activity was finished.
        // Then it taps the cell, waits for the opened activity, runs 800 ms for its loading and
        // finishes it.
        driver.runUntil(MainActivity.class, 2000);
        grid.performItemClick(grid.getChildAt(position), position, position);
        T activity = driver.runUntil(opened, 2000);
        driver.run(800);
        activity.finish();
        return activity;
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.navigationTitle)).getText().toString();
    }

    @Test
    public void channelGridRefreshesAndATapOpensThePluginsTarget() {
        // The services tab as MainActivity builds a FragmentPlugin: channel kind 2.
        main.tabClasses[1] = FragmentPlugin.class;
        main.tabParams[1] = "2";
        main.findViewById(R.id.rb_tab_life).performClick();
        driver.run(800);
        FragmentPlugin plugin = (FragmentPlugin) main.currentFragment;
        GridView grid = plugin.internalGridView;
        assertEquals("政务服务 本地新闻 城市更新 关于我们", titles(grid));

        // A new channel row in group 2; after the pull it shows as the fifth title.
        NewsServer.Row row = new NewsServer.Row();
        row.put("grp", "2");
        row.put("title", "新闻频道");
        row.put("cn", "channel");
        row.put("pa", "1");
        row.put("id", "5");
        row.put("sh", "0");
        TestZslcApplication.server.seed.get("channel").add(row);
        NewsListViewTest.pull(driver, plugin.pullGridView, true);
        assertEquals("政务服务 本地新闻 城市更新 关于我们 新闻频道", titles(grid));

        ListViewActivity list = tap(grid, 1, ListViewActivity.class);
        assertEquals("本地新闻", title(list));
        assertEquals("本地早市人气旺", list.newsListView.newsItems.get(0).getTitle());
        // Position 4 is the new 新闻频道 row, which opens ListViewsActivity with four pages.
        ListViewsActivity channel = tap(grid, 4, ListViewsActivity.class);
        assertEquals("新闻频道", title(channel));
        FragmentListViews news = (FragmentListViews) channel.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        assertEquals(4, news.viewPager.getAdapter().getCount());
        CommonWebViewActivity web = tap(grid, 0, CommonWebViewActivity.class);
        // The param has the form title@@url@@image@@1, all built on the stub site.
        assertEquals("政务服务@@" + site + "/web/news_list.action?n_ctid=2@@" + site + "/img/s1.png@@1",
                web.getIntent().getStringExtra("param"));
    }

    /** Shows plugin group `id` in the main screen, as its arguments name it. */
    FragmentPlugin showPluginGroup(int id) {
        // pkind 1 with a pluginid in the arguments makes the fragment show that plugin group.
        FragmentPlugin plugin = new FragmentPlugin();
        Bundle b = new Bundle();
        b.putInt("pkind", 1);
        b.putInt("pluginid", id);
        plugin.setArguments(b);
        main.switchFragment(plugin, false);
        return plugin;
    }

    @Test
    public void pluginGroupFromItsArguments() {
        FragmentPlugin plugin = showPluginGroup(1);
        driver.run(800);
        assertEquals("专题 体育", titles(plugin.internalGridView));
        ListViewActivity list = tap(plugin.internalGridView, 1, ListViewActivity.class);
        assertEquals("市运会开幕", list.newsListView.newsItems.get(0).getTitle());

        // A cell used again for an item without an image shows none.
        GridView grid = plugin.internalGridView;
        ImageView icon = grid.getChildAt(0).findViewById(R.id.pluginItemImg);
        assertNotNull(icon.getDrawable());
        plugin.items.get(0).setImg(null);
        plugin.adapter.getView(0, grid.getChildAt(0), grid);
        driver.run(300);
        assertNull(icon.getDrawable());
    }

    @Test
    public void pluginPageLeftBeforeItsAnswerComes() {
        // Group 99 is removed as soon as it is added. Its answer then comes to a fragment with no
        // activity and adds no items.
        FragmentPlugin plugin = showPluginGroup(99);
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().beginTransaction().remove(plugin).commitNow();
        driver.run(800);
        assertNull(plugin.getActivity());
        assertEquals(0, plugin.items.size());
    }

    @Test
    public void servicesPageShowsTheErrorViewAndReloadsOnTap() {
        main.findViewById(R.id.rb_tab_life).performClick();
        driver.run(300);
        FragmentWeb page = (FragmentWeb) main.currentFragment;
        WebView web = page.webView;
        assertEquals(site + "/app/plugin_list.action", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.errorView.getVisibility());

        // Calls the client as a load failure of the page would, with error code -2.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", site + "/app/plugin_list.action");
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
        page.errorView.performClick();
        assertEquals(View.GONE, page.errorView.getVisibility());
        // Tapping the error view hides it and reloads once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void servicesPageUploadsTheFileThatTheChooserGives() {
        main.findViewById(R.id.rb_tab_life).performClick();
        driver.run(300);
        WebView web = ((FragmentWeb) main.currentFragment).webView;
        // An array holder, so the anonymous callback can hand back the chosen uris.
        final Uri[][] answer = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answer[0] = value;
            }
        }, CommonWebViewActivityTest.IMAGES);
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning the chooser's result delivers the picked uri to the page's callback.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, answer[0][0]);
    }

    @Test
    public void servicesPageHearsTheLocationAnswer() {
        main.findViewById(R.id.rb_tab_life).performClick();
        driver.run(300);
        WebView web = ((FragmentWeb) main.currentFragment).webView;
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(site, new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
            }
        });
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Answering the location request with a denial shows the permission toast.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您没有给APP授予相应的权限，请前往设置-应用-权限管理中设置", ShadowToast.getTextOfLatestToast());
    }
}
