/*
 * Robolectric tests of the web page screen and the VIP page, each opened with a
 * "title@@url@@@@flag" param string. They check the title, the URL loaded, and whether the share
 * menu item shows (flag 1 shows it, 0 hides it in these cases). File-input tests hand the page's
 * chrome client a chooser call, answer it from the gallery or the camera, and check that a copy of
 * at most 300 KB was scanned into a MediaStore provider registered under MediaStore.AUTHORITY.
 * Bridge tests call the page's JavaScript interface directly and run the driver so its UI changes
 * land.
 */
package cn.belrerio.zslc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The web page screen (and the VIP page) against the stub news server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonWebViewActivityTest {

    AppDriver driver = new AppDriver();
    /**
     * Registered under the media store's authority, so the page's scan and query calls reach this
     * provider.
     */
    MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    /**
     * What the page passed to the file chooser callback; null until it answers.
     */
    Uri[] answer;

    @After
    public void clearShareAccount() {
        // Tests that set the share account would otherwise leave it set for the tests that follow.
        System.clearProperty("sharesdk.user.id");
    }

    <T extends Activity> T open(Class<T> activityClass, String param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        intent.putExtra("param", param);
        // Started with request code -1. The driver then runs for 300 before the top activity is
        // taken as the page.
        driver.start(intent, -1);
        driver.run(300);
        return activityClass.cast(driver.top());
    }

    static boolean shareShown(Activity activity) {
        return shadowOf(activity).getOptionsMenu().findItem(R.id.menuWebShare).isVisible();
    }

    /** The page's file input, as the WebView hands it to the chrome client. */
    void chooseFile(CommonWebViewActivity page) {
        // Resetting answer lets the single-answer check below apply to this chooser only.
        answer = null;
        page.webChromeClient.onShowFileChooser(page.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                // As the WebView's own callback: one answer only.
                if (answer != null) {
                    throw new IllegalStateException("showFileChooser result was already called");
                }
                answer = value;
            }
        }, IMAGES);
        // The chooser call must open the page's popup with its take, pick and cancel buttons.
        assertTrue(page.popupWindow.isShowing());
    }

    /** A page's <input type="file" accept="image/*">, as the web view describes it to the chooser. */
    public static final WebChromeClient.FileChooserParams IMAGES = new WebChromeClient.FileChooserParams() {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return null; }
    };

    /** Plays the system media store: a scan records the file, a query by _data finds it. */
    public static class MediaStoreProvider extends ContentProvider {
        ArrayList<String> scanned = new ArrayList<>();

        public Bundle call(String method, String arg, Bundle extras) {
            // Each scan appends the path, so the first scan gets the URI ending in /1, the second
            // /2.
            scanned.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + scanned.size()));
            return out;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            // args[0] is the path searched for. A scanned path gives one row whose _id is its scan
            // number (index + 1); any other path gives an empty cursor.
            if (scanned.contains(args[0])) {
                cursor.addRow(new Object[]{scanned.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Runs until the page has its answer: the media store record of the resized copy. */
    void awaitAnswerFor(File copy) {
        // Waits up to 60 × 50 = 3000 of driver time for the page's answer.
        for (int i = 0; i < 60 && answer == null; i++) {
            driver.run(50);
        }
        assertEquals(1, mediaStore.scanned.size());
        assertEquals(copy.getAbsolutePath(), mediaStore.scanned.get(0));
        // Exactly one scan, of the copy, and the page answered with that scan's URI.
        assertEquals("content://media/external/images/media/1", answer[0].toString());
    }

    /** A noisy JPEG well over the 300 KB the page gets. */
    static void writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        // 1200 × 900 random opaque pixels from seed 1, so the file is the same every run. Noise
        // compresses badly, which keeps the file above 300 KB even after JPEG at quality 100.
        int[] pixels = new int[1200 * 900];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(pixels, 1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        assertTrue(file.length() > 300 * 1024);
    }

    @Test
    public void vipPageFromMyPageShowsTitleUrlAndShareMenu() {
        VipActivity vip = open(VipActivity.class, "VIP解析" + "@@" + "http://www.baidu.com" + "@@@@1");
        assertEquals("VIP解析", vip.titleText.getText().toString());
        assertEquals("http://www.baidu.com", shadowOf(vip.webView).getLastLoadedUrl());
        assertTrue(shareShown(vip));
    }

    @Test
    public void bridgeSetsAndShowsTheShareWithScore() throws Exception {
        System.setProperty("sharesdk.user.id", "wx-1");
        // Logs in through the app's HTTP client, so the page and the score check share its
        // cookies.
        InnerWebViewActivityTest.login();
        // A site page in its short form, share off (MyActivity's invited page).
        CommonWebViewActivity page = open(CommonWebViewActivity.class,
                "我的邀请人@@" + CommonUtil.getSite() + "/customer_invited.action?zzinv=0@@@@0");
        assertEquals("我的邀请人", page.titleText.getText().toString());
        // The short site URL is loaded with /app inserted before customer_invited.action.
        assertEquals(CommonUtil.getSite() + "/app/customer_invited.action?zzinv=0", shadowOf(page.webView).getLastLoadedUrl());
        assertFalse(shareShown(page));

        page.webView.javaScriptImpl.jControlWeb(5, 1, 1, 0, 0, 0, 1, "邀请好友", "", CommonUtil.getSite() + "/app/customer_invite.action");
        // Running the driver lets the bridge's UI change reach the menu before it is checked.
        driver.run(200);
        assertTrue(shareShown(page));
        page.webView.javaScriptImpl.setShare(5, 1, 1, 0, 0, 0, 1, "邀请&amp;好友", "得积分", "");
        driver.run(200);
        // The page unescapes the title's &amp; to &. An empty image argument falls back to the
        // site's /img/logo300.png.
        assertEquals("邀请&好友", page.webItem.getTitle());
        assertEquals(CommonUtil.getSite() + "/img/logo300.png", page.webItem.getImg());

        page.webView.javaScriptImpl.showShare();
        driver.run(200);
        // Choosing the dialog's first item completes the share. The server then grants 5 points,
        // shown in the toast and in the score page's <b>5</b>.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        driver.run(800);
        assertEquals("感谢分享\n +5", ShadowToast.getTextOfLatestToast());
        assertTrue(InnerWebViewActivityTest.call("/app/customer_score.action").contains("<b>5</b>"));
    }

    @Test
    public void galleryPictureReachesThePageResizedAndScanned() throws Exception {
        CommonWebViewActivity page = open(CommonWebViewActivity.class, "关于我们@@" + CommonUtil.getSite() + "/aboutus_a.htm@@@@1");
        chooseFile(page);
        page.popupWindow.btn_cancel_photo.performClick();
        // Cancel still answers, with an empty array, so the WebView callback is not left waiting.
        assertEquals(0, answer.length);
        assertFalse(page.popupWindow.isShowing());

        chooseFile(page);
        page.popupWindow.btn_pick_photo.performClick();
        // The pick intent only requests the gallery. The photo file is written after it is sent
        // and returned as a file URI.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        writePhoto(photo);
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The resized copy goes to FileUtil.getImgDir() under a name starting with "s", and must
        // be at most 300 KB.
        File[] copies = new File(FileUtil.getImgDir()).listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().matches("s.*\\.jpg") && copies[0].length() <= 300 * 1024);
        awaitAnswerFor(copies[0]);
    }

    @Test
    public void cameraShotReachesThePageResized() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage and both permissions are set up so that "take photo" starts the capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommonWebViewActivity page = open(CommonWebViewActivity.class, "关于我们@@" + CommonUtil.getSite() + "/aboutus_a.htm@@@@1");
        chooseFile(page);
        page.popupWindow.btn_take_photo.performClick();
        ShadowActivity.IntentForResult shot = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera is given a content URI, while page.cameraFile is the file behind it. The test
        // writes that file itself, as the camera would.
        assertEquals("content", ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        writePhoto(page.cameraFile);
        // The result carries no data, because the picture is already in the output file.
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null);

        // The copy sits beside the shot, named "s" plus its name: a shot x.jpg gives sx.jpg.
        File copy = new File(page.cameraFile.getParentFile(), "s" + page.cameraFile.getName());
        assertTrue(copy.exists() && copy.length() <= 300 * 1024);
        awaitAnswerFor(copy);
        // A later result (the login screen returning) does not answer the page again.
        page.onActivityResult(121, 100, null);
    }

    @Test
    public void errorImageReloadsOnTap() {
        final String url = CommonUtil.getSite() + "/aboutus_a.htm";
        CommonWebViewActivity page = open(CommonWebViewActivity.class, "关于我们@@" + url + "@@@@1");
        // A main-frame failure with error code -6 must show the error view and blank the page
        // through a javascript: URL.
        page.webView.getWebViewClient().onReceivedError(page.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return -6; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        assertEquals(View.VISIBLE, page.errorView.getVisibility());
        assertEquals("javascript:document.body.innerHTML=\"\"", shadowOf(page.webView).getLastLoadedUrl());

        page.errorView.performClick();
        assertEquals(View.GONE, page.errorView.getVisibility());
        // Tapping the error view hides it and reloads the page exactly once.
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
    }

    @Test
    public void zzscAndZzgpsApplyWhenThePageFinishes() {
        String url = CommonUtil.getSite() + "/app/news_detail.action?n_id=1&zzsc=150&zzgps=1";
        CommonWebViewActivity page = open(CommonWebViewActivity.class, "新闻@@" + url + "@@@@0");
        // The URL is put into the WebView's history before onPageFinished is called by hand.
        shadowOf(page.webView).pushEntryToHistory(url);
        page.webView.getWebViewClient().onPageFinished(page.webView, url);

        String script = shadowOf(page.webView).getLastLoadedUrl();
        // zzsc=150 gives initial-scale=1.5, that is 150 / 100.
        assertTrue(script.startsWith("javascript:document.getElementsByName(\"viewport\")[0].setAttribute(\"content\",\"width=device-width, initial-scale=1.5,"));
        assertTrue(script.contains("window.JavaScriptImpl.setShare(zzlcObj.id"));
        assertEquals(WebSettings.LOAD_NO_CACHE, page.webView.getSettings().getCacheMode());
    }
}
