/*
 * Robolectric test for the main screen's left drawer. openMenu opens the drawer at once and
 * returns the FragmentLeft inside it. click taps one menu item and returns the intent that tap
 * started, read from the main activity's shadow. The test checks the target class, the param
 * string and that only the last tapped item stays selected. openMenu is public and static, so
 * RecycleActivityTest reaches its menu through it as well.
 */
package cn.belrerio.zslc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.activity.CommonWebViewActivity;
import cn.belrerio.zslc.activity.MainActivity;
import cn.belrerio.zslc.activity.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The side menu, the main screen's left drawer; 关于我们 is in RecycleActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class FragmentLeftTest {

    @Test
    public void menuItemsOpenTheirPages() {
        MainActivity main = new AppDriver().start(MainActivity.class);
        FragmentLeft menu = openMenu(main);

        // The param has the form title@@url@@@@1 for a web page.
        Intent page = click(main, menu.lcwbItem);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("示例晚报@@http://evening.news.example/@@@@1", page.getStringExtra("param"));
        // Only the tapped item is selected; the next tap moves the selection.
        assertTrue(menu.lcwbItem.isSelected());
        assertFalse(menu.lcrbItem.isSelected());

        assertEquals("新闻网微博@@http://m.weibo.cn/u/1000000000/@@@@1", click(main, menu.weiboItem).getStringExtra("param"));
        assertFalse(menu.lcwbItem.isSelected());
        assertEquals(SetActivity.class.getName(), click(main, menu.settingButton).getComponent().getClassName());
        assertFalse(menu.weiboItem.isSelected());
    }

    /** Opens the main screen's drawer, as a swipe from the left edge does, and gives its menu. */
    public static FragmentLeft openMenu(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // Without the slide: nothing draws here, and the slide moves on as the drawer is drawn.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The menu is the fragment in the fragmentLeft container.
        return (FragmentLeft) main.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
    }

    static Intent click(MainActivity main, View item) {
        item.performClick();
        // Each call takes the next started intent off the shadow's queue, so it returns the start
        // made by this tap.
        return shadowOf(main).getNextStartedActivity();
    }
}
