/*
 * Hosts a WebView page with a wait dialog, an error overlay, video full-screen support and an
 * on-demand location permission request. The page address comes from the fragment arguments or
 * from loadUrl. onCreate reads the URL and its zzwk query value into wk, and onCreateView builds
 * the views, wires the page and chrome listeners, and loads the URL. Each page start shows the
 * dialog and re-arms locationPending, so a page's first location request runs initPermissions.
 * Pause and resume reach the WebView by reflection, and file-chooser results return through
 * onActivityResult to the chrome client's upload callback.
 */
package cn.belrerio.zslc.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.myview.MyWebChromeClient;
import cn.belrerio.zslc.myview.MyWebView;
import cn.belrerio.zslc.util.CommonUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import unnamed.DialogInfo;
import unnamed.PermissionsHelper;
import unnamed.PreferenceHelper;

public class FragmentWeb extends Fragment {
    public MyWebChromeClient chromeClient;
    public MyWebView webView;
    public RelativeLayout webViewLayout;
    public RelativeLayout videoFullScreenLayout;
    public ImageView errorView, refreshButton;
    public ImageButton videoBackButton;
    public String url;
    /**
     * Holds the URL's zzwk query value, or 1 when it is absent or unparsable, and is handed to the
     * web view through setWk.
     */
    public int wk;
    //位置权限动态申请
    public boolean locationPending = true;
    /**
     * Holds the permissions the page asked for. The denial callbacks show their message only when
     * this list is non-empty.
     */
    public List<String> pendingPermissions = new ArrayList<String>();
    public ProgressDialog waitDialog;
    public PermissionsHelper permissionManager;
    /** 获取第一次进入的标记 */
    public final Boolean isFirstLaunch() {
        // Returns true only on the first call. The stored "first" flag defaults to false and is
        // then written as true, so every later call reads true and returns false.
        Boolean isFirst = (Boolean) PreferenceHelper.get(
                getActivity(), "first", false);
        if (!isFirst) {
            PreferenceHelper.put(getActivity(), "first", true);
        }
        return !isFirst;
    }
    public Intent uploadIntent;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result is ignored when no upload callback is pending. A cancelled picker or a
        // missing intent delivers null to the page's file request.
        ValueCallback<Uri> mUploadMessage=chromeClient.getmUploadMessage();
        if (null == mUploadMessage) return;
        Uri result = intent != null && resultCode == getActivity().RESULT_OK ? intent.getData() : null;
        mUploadMessage.onReceiveValue(result);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        readArguments(bundle);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web, container, false);
        initViews(v);
        return v;
    }
    /**
     * Resets wk to 1 and overrides it only with a parsable zzwk value. For example, "...?zzwk=3"
     * gives 3, while "zzwk=abc" throws inside parseInt, the exception is swallowed, and wk stays
     * 1.
     */
    public void parseWkParam(String pageUrl){
        wk=1;
        if (!TextUtils.isEmpty(pageUrl)){
            try{
                Uri u=Uri.parse(pageUrl);
                String wkParam=u.getQueryParameter("zzwk");
                if (!TextUtils.isEmpty(wkParam))
                    wk=Integer.parseInt(wkParam);
            }catch (Exception e){

            }
        }
    }
    /**
     * Ignores an empty URL and the current URL compared without regard to case, so reloading the
     * same page needs webView.reload. wk is set on the view before loading, so the new page gets
     * its own value.
     */
    public void loadUrl(String newUrl){
        if (TextUtils.isEmpty(newUrl)) return;
        if (newUrl.equalsIgnoreCase(url)) return;
        url=newUrl;
        parseWkParam(url);
        webView.setWk(wk);
        webView.loadUrl(url);
    }
    @Override
    public void onDestroy() {
        // Assumes onCreateView ran. Loading a blank page first stops the current page before the
        // child views are removed; then the view and the wait dialog are released.
        webView.loadUrl("about:blank");
        webView.removeAllViews();
        webView.destroy();
        waitDialog.dismiss();
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // permissionManager is null until initPermissions has run. The resulting exception is
            // caught and printed, like any failure inside the helper.
            permissionManager.handleRequestResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
    }
    /**
     * Builds a new helper for fine location on every call. If the permission is not yet granted,
     * the explanation dialog is set and the request starts; otherwise the helper is told directly
     * that everything is granted.
     */
    public final void initPermissions() {
        String[] permissions ={
                Manifest.permission.ACCESS_FINE_LOCATION,
        };
        permissionManager = new PermissionsHelper(getActivity(),permissions,isFirstLaunch());
        permissionManager.setCallback(new PermissionsHelper.Callback() {
            @Override
            public void onBeforeRequestFinalPermissions(PermissionsHelper permissionsHelper) {
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@onBeforeRequestFinalPermissions");
                // Goes on to the final system request with no extra step.
                permissionsHelper.proceed();
            }

            @Override
            public void onPermissionsDenied() {
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@onPermissionsDenied");
                if (pendingPermissions.size()>0) Toast.makeText(getActivity(), "您没有给APP授予相应的权限，请前往设置-应用-权限管理中设置",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void hasLockForever() {
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@hasLockForever");
                if (pendingPermissions.size()>0) Toast.makeText(getActivity(), "您没有给APP授予相应的权限，请前往设置-应用-权限管理中设置",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onAllNeedPermissionsGranted() {
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@onAllNeedPermissionsGranted");
                if (pendingPermissions.size()>0){

                }
            }
        });
        permissionManager.setNegativeListener(new PermissionsHelper.NegativeListener() {
            @Override
            public void negativeButtonClick() {
                System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@negativeButtonClick");
            }
        });
        if (!permissionManager.checkAllPermissions(permissions)){
            System.out.println("$$$$$$$$$onBeforeRequestFinalPermissions$$$$$$$$$$$$$");
            permissionManager.setDialogInfo(setupPermissionDialog(new DialogInfo()));
            permissionManager.requestPermissions();
        }else{
            System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@checkAllPermissions@@@@@@@@@@@");
            permissionManager.notifyAllGranted();
        }
    }
    public void exitFullScreen(){
        // Hides the custom video view first, then locks the activity to portrait.
        chromeClient.onHideCustomView();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    public void readArguments(Bundle bundle) {
        url=bundle.getString("url");
        parseWkParam(url);
    }
    public final void initViews(View v) {
        waitDialog= CommonUtil.genWaitDialog(getActivity());
        webViewLayout =  v.findViewById(R.id.webViewLayout);
        videoFullScreenLayout =  v.findViewById(R.id.videoFullScreenLayout);
        videoBackButton= v.findViewById(R.id.video_back);
        videoBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitFullScreen();
            }
        });
        webView =  v.findViewById(R.id.web_web);
        webView.setWk(wk);
        errorView =  v.findViewById(R.id.recevieErrorView);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                errorView.setVisibility(View.GONE);
            }
        });
        webView.setMyWebViewClientListener(new MyWebView.MyWebViewClientListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                waitDialog.hide();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Re-armed at each page start, so the new page's first location request prompts
                // again.
                locationPending=true;
                waitDialog.show();
            }

            @Override
            public void onReceiveError(WebView view, int errorCode,
                                       String description, final String failingUrl) {
                errorView.setVisibility(View.VISIBLE);
                // Empties the failed page's body, leaving only the error view to see.
                webView.loadUrl("javascript:document.body.innerHTML=\"\"");
                waitDialog.hide();
            }

            @Override
            public void setShareImg(String imgUrl) {
            }
        });
        chromeClient = new MyWebChromeClient(getActivity(), webViewLayout, videoFullScreenLayout);
        chromeClient.setListener(new MyWebView.MyWebChromeClientListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void setTitle(String title) {

            }

            @Override
            public void checkLocationPermission() {
                // Only the first location request after a page start runs the permission flow.
                // Later requests on the same page do nothing.
                if (locationPending){
                    pendingPermissions.clear();
                    pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    initPermissions();
                    locationPending = false;
                }
            }
        });
        webView.setWebChromeClient(chromeClient);
        // A null or empty URL leaves the view blank until loadUrl gets a URL.
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
        refreshButton = v.findViewById(R.id.webRefreshBtn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webView.reload();
                errorView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Calls a public no-argument WebView method by name, such as "onPause". A missing method or a
     * failed call is silently ignored, and nothing happens before the view exists.
     */
    public final void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }
    /**
     * Fills the texts of the dialog shown before the location request, enables it, and returns the
     * same object.
     */
    public final DialogInfo setupPermissionDialog(
            DialogInfo info) {
        info.setTitle("权限说明");
        info.setContent("APP获取位置权限是为了更好的为您提供服务！希望您能授予权限！");
        info.setPositiveButtonText("去设置");
        info.setNegativeButtonText("取消");
        info.setEnabled(true);

        return info;
    }
}
