package cn.belrerio.zslc;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void inflatesAppLayoutsThroughGeneratedR() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        View main = inflater.inflate(R.layout.activity_main, null);
        assertTrue(main.findViewById(R.id.toolbarV7) instanceof Toolbar);
        assertTrue(main.findViewById(R.id.rb_tab_aboutme) instanceof RadioButton);
        View ads = inflater.inflate(R.layout.start_ads, null);
        assertTrue(ads.findViewById(R.id.startAdsImageView) != null && ads.findViewById(R.id.jumpAdsView) != null);
    }
}
