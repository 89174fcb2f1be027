/*
 * Hosts a web page in a WebView with a toolbar, an error overlay, a full-screen video layer, a
 * share menu and file-upload support, on top of a permissions-helper activity. Page-finish
 * callbacks store the current URL in webItem, read the zzgps and zzsc query parameters, and inject
 * script that passes share data back through the JavaScript bridge. A page's photo request goes
 * popup choice, then camera permission check or gallery intent, then onActivityResult, where the
 * image is copied at reduced size, then scanHandler scans the copy into the media store and hands
 * its content URI to the chooser callback; every failed path answers through
 * deliverUploadResult(null). webItem and activity are read without null checks, so they must be
 * set before initViews runs.
 */
package cn.belrerio.zslc.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.ZslcApplication;
import cn.belrerio.zslc.callback.JSONObjectCallback;
import cn.belrerio.zslc.model.WebItem;
import cn.belrerio.zslc.myview.MyPopupWindow;
import cn.belrerio.zslc.myview.MyWebChromeClient;
import cn.belrerio.zslc.myview.MyWebView;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.CookieUtil;
import cn.belrerio.zslc.util.FileUtil;
import cn.belrerio.zslc.util.IpUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.shuwen.analytics.SHWAnalytics;

import didikee.com.permissionshelper.PermissionsHelperActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogInfo;
import unnamed.HttpResponse;
import unnamed.HttpRequest;

public class BaseWebViewActivity extends PermissionsHelperActivity
{
	/**
	 * Fills the permission explanation dialog's title, text and button labels, enables it, and
	 * returns the same object it was given.
	 */
	@Override
	public DialogInfo setDialogInfo(DialogInfo dialogInfo)
	{
		dialogInfo.setTitle("权限说明");
		dialogInfo.setContent("APP获取权限是为了更好的为您提供服务！希望您能授予权限！");
		dialogInfo.setPositiveButtonText("去设置");
		dialogInfo.setNegativeButtonText("取消");
		dialogInfo.setEnabled(true);
		return dialogInfo;
	}

	@Override
	public int setContentLayout()
	{
		return R.layout.activity_commonwebview;
	}

	@Override
	public void onDeniedPermissions(List<String> list)
	{

	}

	public void setParam()
	{

	}


	/**
	 * 1 while a camera capture waits for its permissions; allPermissionsGranted reads it and
	 * always sets it back to 0.
	 */
	public int photoAction = 0;
	/**
	 * Full-size capture target created in allPermissionsGranted and read back in onActivityResult
	 * for request 20011.
	 */
	public File cameraFile;
	/**
	 * Passed to FileUtil.saveasImage as its size argument whenever a picked or captured image is
	 * copied.
	 */
	public int maxImageSize = 300;
	/**
	 * 1 when the last finished page had zzgps=1, otherwise 0.
	 */
	public int cacheMode;


	public MyWebView webView;
	public ImageView errorView;
	/**
	 * Set true on every page start and false after the first location check, so the check runs at
	 * most once per page load.
	 */
	public boolean locationRequestPending = true;
	public MyWebChromeClient webChromeClient;
	public MyPopupWindow popupWindow;
	public RelativeLayout videoFullScreenLayout;
	public ImageButton videoBackButton;
	/**
	 * A new connection is made for each scan and disconnected when that scan completes.
	 */
	public MediaScannerConnection mediaScanner;
	/**
	 * Copies of the chooser callbacks taken in onActivityResult; the media scan answers the page
	 * through these.
	 */
	public ValueCallback<Uri> uploadMessage;
	public ValueCallback<Uri[]> uploadMessageArray;
	public TextView titleText;
	public Toolbar toolbar;
	public ImageButton closeButton;
	public RelativeLayout webViewLayout;

	/**
	 * Looks up views in the layout from setContentLayout and wires all listeners, so it must run
	 * after the layout is inflated and before a page loads.
	 */
	public void initViews()
	{
		videoFullScreenLayout = findViewById(R.id.videoFullScreenLayout);
		videoBackButton = findViewById(R.id.video_back);
		videoBackButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				BaseWebViewActivity.this.exitFullScreen();
			}
		});
		// Tapping the error overlay reloads through refreshPage and then hides the overlay.
		this.errorView = ((ImageView)findViewById(R.id.recevieErrorView));
		this.errorView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				BaseWebViewActivity.this.refreshPage();
				BaseWebViewActivity.this.errorView.setVisibility(View.GONE);
			}
		});
		this.webViewLayout = findViewById(R.id.webViewLayout);
		this.toolbar = findViewById(R.id.navigationV1);
		this.toolbar.setTitle("");
		this.closeButton = ((ImageButton)this.toolbar.findViewById(R.id.navigationBtnClose));
		this.closeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				// Finishes through the activity field, not this.
				CommonUtil.activityFinishToRight(activity);
			}
		});
		this.titleText = ((TextView)this.toolbar.findViewById(R.id.navigationTitle));
		this.titleText.setText("详情");
		setSupportActionBar(this.toolbar);
		this.webView = ((MyWebView)findViewById(R.id.newsDetailWebView));
		this.webView.setMyWebViewClientListener(new MyWebView.MyWebViewClientListener()
		{
			public void onPageFinished(WebView view, String url)
			{
				// The current back/forward entry, not the url argument, is what webItem stores for
				// sharing and refresh.
				WebBackForwardList history = BaseWebViewActivity.this.webView.copyBackForwardList();
				if (history.getSize() > 0)
				{
					String currentUrl = history.getItemAtIndex(history.getCurrentIndex()).getUrl();
					// The close button is only ever shown here, once there is history to go back
					// to and the page is not blank.
					if ((BaseWebViewActivity.this.webView.canGoBack()) && (!"about:blank".equalsIgnoreCase(currentUrl)))
					{
						BaseWebViewActivity.this.closeButton.setVisibility(View.VISIBLE);
					}
					BaseWebViewActivity.this.webItem.setUrl(currentUrl);
					// A blank page gets no injected script.
					if (!"about:blank".equals(url))
					{
						Uri uri = Uri.parse(url);
						String script = "javascript:";
						// zzgps=1 in the page URL switches the cache off
						String gpsParam = uri.getQueryParameter("zzgps");
						if (!TextUtils.isEmpty(gpsParam)) {
							try
							{
								// Example: zzgps=1 gives cacheMode 1 and LOAD_NO_CACHE; zzgps=2
								// gives cacheMode 0; zzgps=abc throws in parseInt and leaves
								// cacheMode as it was.
								BaseWebViewActivity.this.cacheMode = Integer.parseInt(gpsParam);
								if (BaseWebViewActivity.this.cacheMode == 1) {
									BaseWebViewActivity.this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
								} else {
									BaseWebViewActivity.this.cacheMode = 0;
								}
							}
							catch (Exception e) {}
						} else {
							BaseWebViewActivity.this.cacheMode = 0;
						}
						// zzsc gives the viewport scale in percent
						String scaleParam = uri.getQueryParameter("zzsc");
						if (!TextUtils.isEmpty(scaleParam)) {
							try
							{
								// Example: zzsc=150 gives scale 1.5 for the initial, minimum and
								// maximum scale; zzsc=1.5 throws in parseInt and leaves the script
								// as the bare "javascript:" prefix.
								double scale = Integer.parseInt(scaleParam) / 100.0D;
								script = "javascript:document.getElementsByName(\"viewport\")[0].setAttribute(\"content\",\"width=device-width, initial-scale=" + scale + ", minimum-scale=" + scale + ", maximum-scale=" + scale + ", user-scalable=yes\");";
							}
							catch (Exception e) {}
						}
						// If the page defines zzlcObj its fields go to setShare; otherwise
						// setShare gets the fixed values 0,0,1,0,0,0,1, the document title and
						// empty description and image.
						script = script + "if(typeof(zzlcObj)!= 'undefined'){window.JavaScriptImpl.setShare(zzlcObj.id,zzlcObj.kind,zzlcObj.tb,zzlcObj.cm,zzlcObj.cms,zzlcObj.fa,zzlcObj.sh,zzlcObj.title,zzlcObj.desc,zzlcObj.img);}else{window.JavaScriptImpl.setShare(0,0,1,0,0,0,1,document.title,'','');}";
						BaseWebViewActivity.this.webView.loadUrl(script);

					}
				}
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				// Re-arms the once-per-page location check.
				BaseWebViewActivity.this.locationRequestPending = true;
			}

			public void onReceiveError(WebView view, int errorCode, String description, String failingUrl)
			{
				BaseWebViewActivity.this.errorView.setVisibility(View.VISIBLE);
				// Empties the page body so only the error overlay is left to see.
				BaseWebViewActivity.this.webView.loadUrl("javascript:document.body.innerHTML=\"\"");
			}

			public void setShareImg(String img)
			{
				BaseWebViewActivity.this.webItem.setImg(img);
			}
		});



		// The chrome client gets the page layout and the full-screen layout; exitFullScreen leaves
		// full screen through it.
		this.webChromeClient = new MyWebChromeClient(this,webViewLayout,videoFullScreenLayout);

		this.webChromeClient.setListener(new MyWebView.MyWebChromeClientListener()
		{
			public void checkLocationPermission()
			{
				if (BaseWebViewActivity.this.locationRequestPending)
				{
					// The permissions list is shared with the photo flow, so it is cleared to ask
					// for location only; photoAction stays 0, so a grant just resets it in
					// allPermissionsGranted.
					permissions.clear();
					permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
					checkPermissions();
					BaseWebViewActivity.this.locationRequestPending = false;
				}
			}

			public void onProgressChanged(WebView view, int progress) {}

			public void setTitle(String title)
			{
				if (!"about:blank".equals(title)) {
					BaseWebViewActivity.this.titleText.setText(title);
				}
				// The page title replaces the share title only when the WebView's getChgTitle()
				// returns 1.
				if (BaseWebViewActivity.this.webView.getChgTitle() == 1) {
					BaseWebViewActivity.this.webItem.setTitle(title);
				}
			}
		});
		popupWindow = new MyPopupWindow(this, new View.OnClickListener() {
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.btn_take_photo: //拍摄照片
						permissions.clear();
						permissions.add(Manifest.permission.CAMERA);
						permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						// allPermissionsGranted() reads this flag, so it must be set before
						// checkPermissions() is called.
						photoAction = 1;
						checkPermissions();
						break;
					case R.id.btn_pick_photo:// 相册选择图片
						// Gallery pick; request code 20012 is matched in onActivityResult and the
						// MIME type comes from the popup's accept type.
						Intent intent = new Intent();
						// 选择图片
						intent.setAction(Intent.ACTION_PICK);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								popupWindow.getAcceptType());
						startActivityForResult(intent, 20012);
						break;
					case R.id.pop_layout:
					case R.id.btn_cancel_photo:
						// Cancel or a tap outside still answers the page's chooser callback, with
						// null, and clears it.
						deliverUploadResult(null);
						break;
				}
			}
		});
		webChromeClient.setPopupWindow(popupWindow);


		this.webView.setWebChromeClient(webChromeClient);
	}

	/**
	 * Loads the rewritten in-app URL when CommonUtil.needModUrl says so and stores it in webItem;
	 * otherwise reloads; does nothing while the WebView has no URL.
	 */
	public void refreshPage() {
		Uri uri = null;
		String url = this.webView.getUrl();
		if (!(TextUtils.isEmpty(url))) {
			uri = Uri.parse(url);
			if(CommonUtil.needModUrl(uri))
			{
				String modUrl = CommonUtil.getInAppUrl(uri);
				webItem.setUrl(modUrl);
				webView.loadUrl(modUrl);
			}
			else {
				webView.reload();
			}
		}
	}

	// Calls a no-argument WebView method (e.g. onPause/onResume) by reflection
	public final void invokeWebViewMethod(String methodName) {
		if (this.webView == null) {
			return;
		}
		try {
			// Looked up by name on WebView; a missing method or a failure inside it is ignored.
			WebView.class.getMethod(methodName).invoke(this.webView);
		} catch (IllegalAccessException e) {
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		}
	}


	public WebItem webItem;
	public Activity activity;

	/**
	 * Leaves full-screen video through the chrome client and forces portrait.
	 */
	public void exitFullScreen() {
		webChromeClient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void allPermissionsGranted() {
		switch (this.photoAction) {
			case 1://拍照
				if (FileUtil.isExistSDCard()) {
					this.cameraFile = FileUtil.createMediaFile(this);
					Uri uri;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						String authority = getPackageName() + ".fileprovider";
						uri = FileProvider.getUriForFile(getApplicationContext(), authority,
								this.cameraFile);

					} else {
						uri = Uri.fromFile(this.cameraFile);
					}
					Intent intent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent,
							20011);
				} else {
					Toast.makeText(this, "您的手机不存在sd卡，无法保存相片",
							Toast.LENGTH_SHORT).show();

				}

				break;
		}
		// Reset after every call, so a later allPermissionsGranted() without a new photo tap does nothing.
		this.photoAction = 0;
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Copies are taken before sendScanMessage clears the client's fields; the later scan
		// answers through these copies.
		this.uploadMessage = this.webChromeClient.getmUploadMessage();
		this.uploadMessageArray = this.webChromeClient.getmUploadMessage5();
		Uri uri = null;
		// Any result but RESULT_OK, or no pending chooser callback, answers the page with null.
		if (((this.uploadMessage == null) && (this.uploadMessageArray == null)) || (resultCode != RESULT_OK)) {
			deliverUploadResult(null);
			return;
		}
		if (requestCode == 20012)
		{
			try
			{
				if (data != null) {
					uri = data.getData();
				}
				if (uri != null)
				{
					String srcPath = FileUtil.getRealFilePath(this, uri);
					String extName = FileUtil.getExtensionName(srcPath);
					// Only jpg, png and jpeg are copied; any other type, or a failed copy, falls
					// through and the picked URI goes to the page unchanged, e.g. a gif.
					if (("jpg".equalsIgnoreCase(extName)) || ("png".equalsIgnoreCase(extName)) || ("jpeg".equalsIgnoreCase(extName)))
					{
						// Destination is the image directory plus "s", a random name and the
						// original extension.
						String destPath = FileUtil.getImgDir() + "/s" + FileUtil.getRandomFileName() + "." + extName;
						if (FileUtil.saveasImage(srcPath, destPath, maxImageSize))
						{
							sendScanMessage(destPath);
							return;
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (requestCode == 20011)
		{
			try
			{
				// With no capture file on disk the page is answered with null.
				if ((cameraFile == null) || (!cameraFile.exists()))
				{
					deliverUploadResult(null);
					return;
				}
				// Example: .../CameraImage/a.jpg becomes .../CameraImage/sa.jpg; for request 20011
				// uri stays null, so a failed copy answers the page with null.
				String destPath = cameraFile.getPath().replace("/CameraImage/", "/CameraImage/s");
				if (FileUtil.saveasImage(cameraFile.getAbsolutePath(), destPath, maxImageSize)) {
					sendScanMessage(destPath);
					return;
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		deliverUploadResult(uri);
	}

	/**
	 * Sends a "comeIn" event with fixed profile values and webItem's current URL.
	 */
	public void recordComeInEvent(String url)
	{
		HashMap<String,String> keyValuePair = new HashMap<>();
		keyValuePair.put("userid","1");
		keyValuePair.put("sex","男");
		keyValuePair.put("profession","职员");
		keyValuePair.put("age","20");
		keyValuePair.put("ip", IpUtil.getIPAddress(this));
		keyValuePair.put("targetID","1");
		keyValuePair.put("url",webItem.getUrl());
		keyValuePair.put("organization","YOUR_ORGANIZATION_ID");
		keyValuePair.put("applicationID","YOUR_APPLICATION_ID");
		SHWAnalytics.recordEvent("comeIn", keyValuePair, true);
	}

	/**
	 * Same fields as the comeIn event, sent as "leave".
	 */
	public void recordLeaveEvent(String url)
	{
		HashMap<String,String> keyValuePair = new HashMap<>();
		keyValuePair.put("userid","1");
		keyValuePair.put("sex","男");
		keyValuePair.put("profession","职员");
		keyValuePair.put("age","20");
		keyValuePair.put("ip", IpUtil.getIPAddress(this));
		keyValuePair.put("targetID","1");
		keyValuePair.put("url", webItem.getUrl());
		keyValuePair.put("organization","YOUR_ORGANIZATION_ID");
		keyValuePair.put("applicationID","YOUR_APPLICATION_ID");
		SHWAnalytics.recordEvent("leave", keyValuePair, true);
	}

	/**
	 * Unlike the other events, the caller's userId and url are sent, with url also as targetURL
	 * and the text as comment.
	 */
	public void recordCommentEvent(String userId, String content,String url)
	{
		HashMap<String,String> keyValuePair = new HashMap<>();
		keyValuePair.put("userid",userId);
		keyValuePair.put("sex","男");
		keyValuePair.put("profession","职员");
		keyValuePair.put("age","20");
		keyValuePair.put("ip", IpUtil.getIPAddress(this));
		keyValuePair.put("targetID","1");
		keyValuePair.put("url", url);
		keyValuePair.put("organization","YOUR_ORGANIZATION_ID");
		keyValuePair.put("applicationID","YOUR_APPLICATION_ID");
		keyValuePair.put("targetURL", url);
		keyValuePair.put("comment",content);
		SHWAnalytics.recordEvent("comment", keyValuePair, true);
	}
	/**
	 * Sent after a completed share by a logged-in user.
	 */
	public void recordForwardEvent(String url)
	{
		HashMap<String,String> keyValuePair = new HashMap<>();
		keyValuePair.put("userid","1");
		keyValuePair.put("sex","男");
		keyValuePair.put("profession","职员");
		keyValuePair.put("age","20");
		keyValuePair.put("ip",IpUtil.getIPAddress(this));
		keyValuePair.put("targetID","1");
		keyValuePair.put("url", webItem.getUrl());
		keyValuePair.put("organization","YOUR_ORGANIZATION_ID");
		keyValuePair.put("applicationID","YOUR_APPLICATION_ID");
		SHWAnalytics.recordEvent("forward", keyValuePair, true);
	}

	// Scans the saved image into the media store, then hands its content URI to the page's file chooser
	public Handler scanHandler =  new Handler()
	{
		public void handleMessage(Message message)
		{
			// Only what == 1 is handled; sendScanMessage is the one place that posts it.
			if (message.what == 1)
			{
				final String destPath = message.getData().getString("destPath");
				try
				{
					MediaScannerConnection.MediaScannerConnectionClient scannerClient = new MediaScannerConnection.MediaScannerConnectionClient()
					{
						public void onMediaScannerConnected()
						{
							// The file can be scanned only once the connection is up.
							BaseWebViewActivity.this.mediaScanner.scanFile(destPath, "image/jpeg");
						}

						public void onScanCompleted(String scannedPath, Uri uri)
						{
							Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { destPath }, null);
							if ((cursor != null) && (cursor.moveToFirst()))
							{
								int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
								uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + imageId);
							}
							else
							{
								uri = null;
							}
							if (cursor != null) {
								cursor.close();
							}

							// The single-URI callback is answered first; the array form gets one
							// element, or an empty array for null; each is cleared after its one
							// answer.
							if (BaseWebViewActivity.this.uploadMessage != null)
							{
								BaseWebViewActivity.this.uploadMessage.onReceiveValue(uri);
								BaseWebViewActivity.this.uploadMessage = null;
							}
							else if (BaseWebViewActivity.this.uploadMessageArray != null)
							{

								Uri[] arr = null;
								if (uri != null) {
									arr = new Uri[] {uri};
								} else {
									arr = new Uri[] {};
								}
								BaseWebViewActivity.this.uploadMessageArray.onReceiveValue(arr);
								BaseWebViewActivity.this.uploadMessageArray = null;
							}
							// Each scan has its own connection, closed here once the page is
							// answered.
							BaseWebViewActivity.this.mediaScanner.disconnect();
						}
					};

					BaseWebViewActivity.this.mediaScanner = new MediaScannerConnection(BaseWebViewActivity.this, scannerClient);
					BaseWebViewActivity.this.mediaScanner.connect();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(BaseWebViewActivity.this, "程序异常，请联系客服解决", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Posts the path to scanHandler, so the scan starts after the current result handling returns;
	 * it also closes the popup.
	 */
	public final void sendScanMessage(String destPath)
	{
		Message message = this.scanHandler.obtainMessage();
		message.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("destPath", destPath);
		message.setData(bundle);
		this.scanHandler.sendMessage(message);
		// The scan answers through this activity's copies; a page's callback takes one answer only.
		this.webChromeClient.mUploadMessage = null;
		this.webChromeClient.mUploadMessage5 = null;
		this.popupWindow.dismiss();
	}

	/**
	 * Answers the single-URI callback if present, otherwise the array callback, where null becomes
	 * an empty array; the popup is closed first.
	 */
	public void deliverUploadResult(Uri uri) {
		this.popupWindow.dismiss();
		ValueCallback<Uri> uploadCallback = this.webChromeClient.getmUploadMessage();
		ValueCallback<Uri[]> uploadArrayCallback = this.webChromeClient.getmUploadMessage5();
		if (uploadCallback != null) {
			uploadCallback.onReceiveValue(uri);
		} else if (uploadArrayCallback != null) {
			Uri[] results = null;
			if (uri != null) {
				results = new Uri[] { uri };
			} else {
				results = new Uri[] {};
			}
			uploadArrayCallback.onReceiveValue(results);
		}
		// Answered once: a later activity result must not answer the page again.
		this.webChromeClient.mUploadMessage = null;
		this.webChromeClient.mUploadMessage5 = null;
	}

	/**
	 * For Sina Weibo only, the link field is dropped and the title and URL are joined into the
	 * text.
	 */
	public class SinaWeiboShareContentCustomize implements ShareContentCustomizeCallback {
		@Override
		public void onShare(Platform platform, Platform.ShareParams shareParams) {
			  if (SinaWeibo.NAME.equals(platform.getName())) {
				shareParams.setUrl(null);
				shareParams.setText(BaseWebViewActivity.this.webItem.getTitle()+BaseWebViewActivity.this.webItem.getUrl());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.cacheMode = 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.web_menu, menu);
		// The share item is made visible only when webItem allows sharing; otherwise its
		// visibility comes from the menu resource.
		if (this.webItem.isCanShare()) {
			menu.findItem(R.id.menuWebShare).setVisible(true);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a video is full screen the back key is not handled here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (!this.webChromeClient.isVideoFullView())) {
			if (this.webView.canGoBack()) {
				this.webView.goBack();
			} else {
				CommonUtil.activityFinishToRight(this);
			}
		}
		return false;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			default:
				break;
			case android.R.id.home:
				if (this.webView.canGoBack()) {
					this.webView.goBack();
				} else {
					// With no page history, when the start and main activities are not alive and
					// this is the only navigation activity, MainActivity is opened before
					// finishing; otherwise it just finishes.
					if ((ZslcApplication.startActivityAlive == 0) && (ZslcApplication.mainActivityAlive == 0)
							&& (ZslcApplication.navActivityCount == 1))
					{
						Intent intent = new Intent(this, MainActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						finish();
					}
					else
					{
						CommonUtil.activityFinishToRight(this);
					}
				}
				break;
			case R.id.menuWebShare:
				showShareDialog();
				break;
			case R.id.menuWebPrior:
				this.webView.goBack();
				break;
			case R.id.menuWebNext:
				this.webView.goForward();
				break;
			case R.id.menuWebRefresh:
				refreshPage();
		}
		return true;
	}

	@Override
	public void finish()
	{
		// The page is replaced by a blank one before the activity finishes; onPageFinished injects
		// no script for it.
		this.webView.loadUrl("about:blank");
		this.webView.removeAllViews();
		super.finish();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// A finishing activity blanks its page here too, unless it already is, before the WebView
		// is paused.
		if ((isFinishing()) && (!"about:blank".equals(this.webView.getUrl())))
			this.webView.loadUrl("about:blank");
		invokeWebViewMethod("onPause");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		invokeWebViewMethod("onResume");
	}

	@Override
	public Boolean showSettingDialog() {
		return true;
	}

	@Override
	public void onNegativeButtonClick() {
		super.onNegativeButtonClick();
	}

	@Override
	public void shouldNOTShowRequest() {
		// The toast appears only when permissions still holds entries.
		if (this.permissions.size() > 0) {
			Toast.makeText(this, "您没有给APP授予相应的权限，请前往设置-应用-权限管理中设置", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void permissionsDenied() {
		if (this.permissions.size() > 0)
			Toast.makeText(this, "您没有给APP授予相应的权限，请前往设置-应用-权限管理中设置", Toast.LENGTH_LONG).show();
	}

	@Override
	public void startFlow() {
		checkPermissions();
	}



	/**
	 * Fills in the share image and falls back to the title for an empty description, then opens
	 * the share sheet; a completed share by a logged-in user asks the server for a share score.
	 */
	public void showShareDialog()
	{
		this.webItem.setImg(CommonUtil.getFullShareImg(this.webItem.getImg()));
		if (TextUtils.isEmpty(this.webItem.getDesc())) {
			this.webItem.setDesc(this.webItem.getTitle());
		}
		OnekeyShare onekeyShare = new OnekeyShare();
		onekeyShare.disableSSOWhenAuthorize();
		onekeyShare.setTitle(this.webItem.getTitle());
		onekeyShare.setTitleUrl(this.webItem.getUrl());
		onekeyShare.setText("示例新闻客户端");
		onekeyShare.setImageUrl(this.webItem.getImg());
		onekeyShare.setUrl(this.webItem.getUrl());
		onekeyShare.setSite(getString(R.string.app_name));
		onekeyShare.setSiteUrl("http://www.news-client.example");
		onekeyShare.setShareContentCustomizeCallback(new SinaWeiboShareContentCustomize());
		onekeyShare.setCallback(new PlatformActionListener()
		{
			public void onCancel(Platform platform, int action) {}

			public void onComplete(Platform platform, int action, HashMap<String, Object> result)
			{
				if(CookieUtil.hasLogin())
				{
					String url = CommonUtil.getSite() + "/app/score_share.action";
					// If encoding fails the param is sent empty.
					String encodeUrl="";
					try
					{
						encodeUrl = URLEncoder.encode(BaseWebViewActivity.this.webView.getUrl(),"UTF-8");
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}

					HttpRequest req = HttpRequest.get(url);
					// The empty boolean array fills the varargs slot with no flags.
					req.addParam("param", encodeUrl, new boolean[0]);

					req.execute( new JSONObjectCallback()
					{
						@Override
						public void onError(HttpResponse<JSONObject> response)
						{
							super.onError(response);
							// A failed score request still thanks the user, without a score.
							Toast.makeText(BaseWebViewActivity.this, "感谢分享", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(HttpResponse<JSONObject> response)
						{
							String msg = "感谢分享";
							JSONObject data = response.body();
							if(data!=null)
							{
								try
								{
									// Example: err 0 and score 5 give "感谢分享\n +5"; a nonzero err,
									// score 0 or a missing key keeps the plain thanks.
									if(data.getInt("err")==0)
									{
										int score = data.getInt("score");
										if(score>0)
											msg = "感谢分享\n +"+score;
									}
								}
								catch (JSONException e)
								{

								}
							}
							Toast.makeText(BaseWebViewActivity.this, msg, Toast.LENGTH_SHORT).show();
						}


					});
					recordForwardEvent(webItem.getUrl());
				}else
				{
					// Without a login there is no score request and no forward event, only this
					// console line.
					System.out.println("没有登陆");
				}
			}

			public void onError(Platform platform, int action, Throwable throwable) {}
		});
		onekeyShare.show(this);
	}
}
