package cn.belrerio.zslc.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.belrerio.zslc.ZslcApplication;

/**
 * 基础的带navigationBar 的Activity类
 */
public class BaseNavActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Incremented here and decremented in onDestroy, so the count tracks live instances of
        // these activities.
        ZslcApplication.bootFlagD++;
        super.onCreate(savedInstanceState);
    }

    /** Makes the toolbar the action bar, with the up arrow. */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /** Reads the screen's parameters from its intent; screens that take any override it. */
    protected void setParam() {
    }

    @Override
    public void onDestroy() {
        ZslcApplication.bootFlagD--;
        super.onDestroy();
    }
}
