package cn.belrerio.zslc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.activity.CommonWebViewActivity;
import cn.belrerio.zslc.activity.SetActivity;
import cn.belrerio.zslc.activity.test.RecycleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing in the app shows the side menu, so a plain activity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class FragmentLeftTest {

    @Test
    public void menuItemsOpenTheirPages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentLeft menu = new FragmentLeft();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();

        Intent page = click(host, menu.lcwbItem);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("示例晚报@@http://evening.news.example/@@@@1", page.getStringExtra("param"));
        assertTrue(menu.lcwbItem.isSelected());
        assertFalse(menu.lcrbItem.isSelected());

        assertEquals("新闻网微博@@http://m.weibo.cn/u/1000000000/@@@@1", click(host, menu.weiboItem).getStringExtra("param"));
        assertFalse(menu.lcwbItem.isSelected());
        assertEquals(RecycleActivity.class.getName(), click(host, menu.aboutMeItem).getComponent().getClassName());
        assertEquals(SetActivity.class.getName(), click(host, menu.settingButton).getComponent().getClassName());
        assertFalse(menu.weiboItem.isSelected());
    }

    static Intent click(FragmentActivity host, View item) {
        item.performClick();
        return shadowOf(host).getNextStartedActivity();
    }
}
