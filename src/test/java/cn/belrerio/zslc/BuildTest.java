/*
 * Checks that app layouts inflate through the generated R ids into the expected widget classes,
 * using an inflater themed with AppTheme on top of a real FragmentActivity.
 */
package cn.belrerio.zslc;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void inflatesAppLayoutsThroughGeneratedR() {
        // An activity's inflater: it makes the side menu fragment that activity_main holds.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(Robolectric.buildActivity(FragmentActivity.class).setup().get(), R.style.AppTheme));
        // A null root inflates the layout detached, with no parent to apply its root layout params
        // to.
        View main = inflater.inflate(R.layout.activity_main, null);
        assertTrue(main.findViewById(R.id.toolbarV7) instanceof Toolbar);
        assertTrue(main.findViewById(R.id.rb_tab_aboutme) instanceof RadioButton);
        // For start_ads the test only requires that both views exist, whatever their class.
        View ads = inflater.inflate(R.layout.start_ads, null);
        assertTrue(ads.findViewById(R.id.startAdsImageView) != null && ads.findViewById(R.id.jumpAdsView) != null);
    }
}
