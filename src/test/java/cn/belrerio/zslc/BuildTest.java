package cn.belrerio.zslc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void readsAppResourceThroughGeneratedR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("掌上临川", context.getString(R.string.app_name));
    }
}
