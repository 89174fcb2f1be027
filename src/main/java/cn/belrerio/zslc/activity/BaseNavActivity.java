package cn.belrerio.zslc.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.belrerio.zslc.ZslcApplication;

/**
 * 基础的带navigationBar 的Activity类
 */
public class BaseNavActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Incremented here and decremented in onDestroy, so the count tracks live instances of
        // these activities.
        ZslcApplication.bootFlagD++;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        ZslcApplication.bootFlagD--;
        super.onDestroy();
    }
}
