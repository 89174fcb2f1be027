/*
 * Holds the hosting activity, the web view's layout and the video layout, plus an optional
 * listener and photo popup set afterwards. onShowFileChooser keeps exactly one of two callbacks,
 * depending on whether a popup is set, and the screen reads them through the getters once a file
 * is picked. onShowCustomView and onHideCustomView swap the two layouts, and customView being
 * non-null is what isVideoFullView reports.
 */
package cn.belrerio.zslc.myview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes title, progress and location requests to the screen's listener, keeps the page's file
 * chooser callback for the screen to answer (after the photo popup, or without one the system's
 * chooser, request 111), and shows full-screen video in the screen's video layout in landscape.
 */
public class MyWebChromeClient extends WebChromeClient {
	public Activity activity;
	public ViewGroup webViewLayout;
	public ViewGroup videoFullScreenLayout;
	public MyWebView.MyWebChromeClientListener listener;
	public MyPopupWindow popupWindow;
	/**
	 * Single-Uri callback that wraps the page's own callback; set only when no popup is set, and
	 * cleared on the popup path.
	 */
	public ValueCallback<Uri> mUploadMessage;
	/**
	 * The page's own callback, set only when a popup is set, and cleared on the other path.
	 */
	public ValueCallback<Uri[]> mUploadMessage5;
	public View customView;
	public CustomViewCallback customViewCallback;

	public MyWebChromeClient(Activity activity, ViewGroup webViewLayout, ViewGroup videoFullScreenLayout) {
		this.activity = activity;
		this.webViewLayout = webViewLayout;
		this.videoFullScreenLayout = videoFullScreenLayout;
	}

	public void setListener(MyWebView.MyWebChromeClientListener listener) {
		this.listener = listener;
	}

	public void setPopupWindow(MyPopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public ValueCallback<Uri> getmUploadMessage() {
		return mUploadMessage;
	}

	public ValueCallback<Uri[]> getmUploadMessage5() {
		return mUploadMessage5;
	}

	public boolean isVideoFullView() {
		return customView != null;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (listener != null) {
			listener.setTitle(title);
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (listener != null) {
			listener.onProgressChanged(view, newProgress);
		}
	}

	/** The page gets the location; the screen asks the user for the permission. */
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		// Location is granted to the origin without remembering the choice, so the page is asked
		// again next time.
		callback.invoke(origin, true, false);
		if (listener != null) {
			listener.checkLocationPermission();
		}
	}

	/** Without a popup (FragmentWeb) the answer goes through getmUploadMessage. */
	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		String[] types = fileChooserParams.getAcceptTypes();
		String acceptType = types != null && types.length > 0 ? types[0] : null;
		if (popupWindow == null) {
			// The other callback is cleared so the screen can tell from the getters which path is
			// waiting for an answer.
			mUploadMessage5 = null;
			mUploadMessage = new ValueCallback<Uri>() {
				@Override
				public void onReceiveValue(Uri value) {
					// A single picked Uri becomes a one-item array; a null pick is passed on as
					// null so the page's request ends with no file.
					filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
				}
			};
			openChooser(acceptType);
			// Returning true tells the web view the callback will be answered later.
			return true;
		}
		mUploadMessage = null;
		mUploadMessage5 = filePathCallback;
		showPopup(acceptType);
		return true;
	}

	/** The system's file chooser; the activity hands request 111 on to the screen. */
	public void openChooser(String acceptType) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
		activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), 111);
	}

	public void showPopup(String acceptType) {
		popupWindow.setAcceptType(acceptType);
		popupWindow.showAtLocation(webViewLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// A second full-screen view while one is shown is refused at once through its own
		// callback.
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		customView = view;
		customViewCallback = callback;
		webViewLayout.setVisibility(View.GONE);
		// Index 0 keeps the layout's back button above the video.
		videoFullScreenLayout.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		videoFullScreenLayout.setVisibility(View.VISIBLE);
		// The screen is forced into landscape for the video.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	@Override
	public void onHideCustomView() {
		// A hide with no full-screen view shown does nothing, so a second hide is harmless.
		if (customView == null) {
			return;
		}
		videoFullScreenLayout.removeView(customView);
		videoFullScreenLayout.setVisibility(View.GONE);
		webViewLayout.setVisibility(View.VISIBLE);
		customView = null;
		// The web view is told the view is hidden only after it has been removed and the page
		// layout shown again.
		customViewCallback.onCustomViewHidden();
		customViewCallback = null;
	}
}
