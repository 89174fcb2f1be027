package cn.belrerio.zslc.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.belrerio.zslc.ZslcApplication;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.CookieUtil;

import org.json.JSONObject;

import unnamed.PostRequestBuilder;
import unnamed.HttpResponse;
import unnamed.StringCallback;

/**
 * 基础的带navigationBar 的Activity类
 */
public class BaseNavActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Incremented here and decremented in onDestroy, so the count tracks live instances of
        // these activities.
        ZslcApplication.navActivityCount++;
        super.onCreate(savedInstanceState);
    }

    /** Makes the toolbar the action bar, with the up arrow. */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sends an account form (register, profile edit) and shows the site's txt. When err is 0 the
     * site's cookies go to the web views too, and the screen finishes.
     */
    public void submitAccount(PostRequestBuilder<String> request, final ProgressDialog waitDialog, final String failText) {
        waitDialog.show();
        request.execute(new StringCallback() {
            @Override
            public void onError(HttpResponse<String> response) {
                super.onError(response);
                Toast.makeText(BaseNavActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                waitDialog.dismiss();
            }

            @Override
            public void onSuccess(HttpResponse<String> response) {
                int err = 1;
                String txt = failText;
                try {
                    JSONObject root = new JSONObject(response.body());
                    txt = root.getString("txt");
                    err = root.getInt("err");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(BaseNavActivity.this, txt, Toast.LENGTH_SHORT).show();
                if (err == 0) {
                    CookieUtil.synchronousWebCookies(BaseNavActivity.this);
                    CommonUtil.activityFinishToRight(BaseNavActivity.this);
                }
            }
        });
    }

    /** Reads the screen's parameters from its intent; screens that take any override it. */
    protected void setParam() {
    }

    @Override
    public void onDestroy() {
        ZslcApplication.navActivityCount--;
        super.onDestroy();
    }
}
