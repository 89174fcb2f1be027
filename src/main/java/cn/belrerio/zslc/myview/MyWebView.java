/*
 * init runs from both constructors: it turns on the settings, gives the bridge object the context
 * before registering it under the name JavaScriptImpl, copies the app's cookies, and installs a
 * client that forwards page events to clientListener. Site links are rewritten to their in-app
 * form before loading. chgTitle and wk are set by the screens from page parameters and only read
 * back through getChgTitle.
 */
package cn.belrerio.zslc.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.CookieUtil;
import cn.belrerio.zslc.util.JavaScriptImpl;

/**
 * The app's web view: scripts, storage, zoom and location on, the window.JavaScriptImpl bridge,
 * and page events passed to the screen's client listener. Each new one starts with the app's
 * current site cookies, which is why the screens build one after login and logout.
 */
public class MyWebView extends WebView {

	/** Page events for the screen. */
	public interface MyWebViewClientListener {
		void onPageStarted(WebView view, String url, Bitmap favicon);

		void onPageFinished(WebView view, String url);

		void onReceiveError(WebView view, int errorCode, String description, String failingUrl);

		void setShareImg(String img);
	}

	/** What MyWebChromeClient passes on to the screen. */
	public interface MyWebChromeClientListener {
		void onProgressChanged(WebView view, int progress);

		void setTitle(String title);

		void checkLocationPermission();
	}

	public MyWebViewClientListener clientListener;
	/**
	 * One bridge per web view; setControlWebCallback passes the screen's callback to it.
	 */
	public JavaScriptImpl javaScriptImpl = new JavaScriptImpl();
	// zzct page parameter: 1 lets the page title become the share title
	public int chgTitle = 1;
	// zzwk page parameter (web kit choice); only the system web view is here, so it is only kept
	public int wk = 1;

	public MyWebView(Context context) {
		super(context);
		init(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public void init(Context context) {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		// The bridge needs the context before any page can call into it.
		javaScriptImpl.context = context;
		addJavascriptInterface(javaScriptImpl, "JavaScriptImpl");
		CookieUtil.synchronousWebCookies(context);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Site pages are shown in their in-app form, as on the first load.
				Uri uri = Uri.parse(url);
				// With a site path of /s, a link to /s/news.action?id=3 is loaded instead as
				// /s/app/news.action?id=3, and true stops the first load.
				if (CommonUtil.needModUrl(uri)) {
					view.loadUrl(CommonUtil.getInAppUrl(uri));
					return true;
				}
				// Other links, including /s/app/ pages, which needModUrl rejects, are loaded by
				// the web view itself, so a rewritten link is not rewritten a second time.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (clientListener != null) {
					clientListener.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (clientListener != null) {
					clientListener.onPageFinished(view, url);
				}
			}

			// Main-frame errors only: the newer overload passes those on to this one.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Error, start and finish events are dropped while no listener is set.
				if (clientListener != null) {
					clientListener.onReceiveError(view, errorCode, description, failingUrl);
				}
			}
		});
	}

	public void setMyWebViewClientListener(MyWebViewClientListener listener) {
		this.clientListener = listener;
	}

	public void setControlWebCallback(JavaScriptImpl.ControlWebCallback callback) {
		javaScriptImpl.setControlWebCallback(callback);
	}

	/**
	 * Read by the screen when deciding whether the page title may replace the share title.
	 */
	public int getChgTitle() {
		return chgTitle;
	}

	public void setChgTitle(int chgTitle) {
		this.chgTitle = chgTitle;
	}

	public void setWk(int wk) {
		this.wk = wk;
	}
}
