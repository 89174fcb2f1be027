/*
 * Static helpers shared by the screens: the current site and its URL rules, date parsing and
 * display, input checks, picture scaling, device and version data, and opening screens by name.
 * mContext must be set at startup before getSite, getDeviceId, getNewsChannelId or the version
 * helpers run, and the URL helpers all read the site through getSite. openActivity and the push
 * helpers build their "param" extras in the forms the target screens split on "@@", and start them
 * through startWithSlide.
 */
package cn.belrerio.zslc.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.data.SystemPreferenceService;
import cn.belrerio.zslc.model.HoldSession;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class CommonUtil {

    /** Application context, set by ZslcApplication.onCreate. */
    public static Context mContext;
    /** Settings key of the first-run flag. */
    public static final String firstRun = "firstRun";
    public static final int REQUESTCODE_BAOLIAO = 122;

    public static HoldSession holdSession;

    // Placeholder bitmaps decoded once by ZslcApplication
    public static Bitmap waitNews, waitSubs, waitColumn;

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String ACTIVITY_PACKAGE = "cn.belrerio.zslc.activity.";
    /** Marks site pages in the web views' user agent. */
    public static final String USER_AGENT_MARK = " zslc/";

    /**
     * Read from the settings on every call, so a changed site applies at once without a restart.
     */
    public static String getSite() {
        return new SystemPreferenceService(mContext).getAppSite();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void setHoldSession(Context context) {
        holdSession = new HoldSession(context);
    }

    public static void setWaitBitmap(Bitmap wait_news, Bitmap ui_load, Bitmap wait_subs, Bitmap wait_column,
                                     Bitmap loadfailure) {
        waitNews = wait_news;
        waitSubs = wait_subs;
        waitColumn = wait_column;
    }

    /** The placeholder for a size: 260 (wait_260), 420 (wait_420), else the news one. */
    public static Bitmap getWaitBitmap(int size) {
        switch (size) {
            case 260:
                return waitSubs;
            case 420:
                return waitColumn;
            default:
                return waitNews;
        }
    }

    /** Decodes a picture file at a reduced size for thumbnails (sampled down towards 240x240). */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size; FileUtil.sampleSize turns that and the 240
        // target into the sample factor for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = FileUtil.sampleSize(options.outWidth, options.outHeight, 240, 240);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes a copy of the picture at srcPath to destPath, scaled so that its longer side is at
     * most maxSize pixels, at the given quality (PNG for a .png target, JPEG otherwise).
     * Returns the new file, or null when the picture cannot be read or written.
     */
    public static File transImage(String srcPath, String destPath, int maxSize, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        // A file that is not a readable picture leaves no positive size, so nothing is written.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = FileUtil.sampleSize(options.outWidth, options.outHeight, maxSize, maxSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Sampling only shrinks by whole factors, so the exact cap is applied here: a decoded
        // 1600x1200 with maxSize 1024 scales by 0.64 to 1024x768, and Math.max keeps a very thin
        // picture from reaching zero pixels on a side.
        if (Math.max(w, h) > maxSize) {
            float scale = (float) maxSize / Math.max(w, h);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                    Math.max(1, Math.round(h * scale)), true);
            // The larger decoded bitmap is released as soon as the scaled one replaces it.
            bitmap.recycle();
            bitmap = scaled;
        }
        File destFile = new File(destPath);
        if (destFile.getParentFile() != null) {
            destFile.getParentFile().mkdirs();
        }
        // The extension check ignores case, so "a.PNG" is written as PNG.
        Bitmap.CompressFormat format = destPath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            // A failed compress returns null; the finally block still releases the bitmap and
            // closes the file.
            if (!bitmap.compress(format, quality, out)) {
                return null;
            }
            return destFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is released on every path, so callers only ever get the written file.
            bitmap.recycle();
            try {
                if (out != null) out.close();
            } catch (Exception e) {
            }
        }
    }

    /** Screen size in pixels: {width, height}. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int Dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 28.
        return (int) (dp * density + 0.5f);
    }

    /** Parses a date in one of the site's forms, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd". */
    public static Date getDate(String s) throws ParseException {
        // parse accepts a matching prefix and ignores what follows, so the longest form is tried
        // first; tried the other way round, a full time string would lose its time. Non-lenient
        // parsing makes out-of-range fields such as month 13 fail instead of rolling over.
        String[] formats = {DATE_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        ParseException error = null;
        for (String format : formats) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                sdf.setLenient(false);
                return sdf.parse(s.trim());
            } catch (ParseException e) {
                error = e;
            }
        }
        // When every form fails, the exception from the last form is thrown.
        throw error;
    }

    /**
     * Parses s with format, or with getDate's forms when format is empty. A date that does not
     * parse reads as the epoch, that is long past.
     */
    public static Date toDate(String s, String format) {
        try {
            if (isEmpty(format)) {
                return getDate(s);
            }
            // An explicit format is parsed leniently and accepts trailing text.
            return new SimpleDateFormat(format).parse(s);
        } catch (Exception e) {
            // Any failure, including a null string, gives the epoch.
            return new Date(0);
        }
    }

    public static String getFormatDate(Date date) {
        // Formats in the device's default locale and time zone.
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    /**
     * Issue time as shown in lists: 刚刚 under a minute, N分钟前 under an hour, N小时前 under a
     * day, else the day "yyyy-MM-dd". Throws when the time does not parse.
     */
    public static String chgIssueTime(String issueTime) throws ParseException {
        Date date = getDate(issueTime);
        // Integer division truncates: 150 seconds gives 2分钟前 and 5400 seconds gives 1小时前; a time
        // in the future gives a negative count and so shows 刚刚.
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return (seconds / 60) + "分钟前";
        } else if (seconds < 24 * 3600) {
            return (seconds / 3600) + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** Mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobile(String s) {
        // A number with spaces or a +86 prefix fails, since the whole string must match.
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }

    /** Fixed-line number, with or without area code: 0635-8888888, 06358888888, 8888888. */
    public static boolean isPhone(String s) {
        // The area code is 3 or 4 digits starting with 0 with an optional hyphen, and the local
        // part 7 or 8 digits not starting with 0.
        return s != null && s.matches("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");
    }

    /** Chinese name: 2 to 15 Chinese characters, parts may be joined by "·". */
    public static boolean isRealname(String s) {
        // The length limit counts the "·" separators as well.
        return s != null && s.matches("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$")
                && s.length() >= 2 && s.length() <= 15;
    }

    /** Nicknames (push tag and alias rule): Chinese characters, letters, digits and _!@#$&*+=.| */
    public static boolean isValidTagAndAlias(String s) {
        // Spaces and "-" are not allowed, and an empty string fails because at least one character
        // is needed.
        return s != null && s.matches("^[\\u4e00-\\u9fa50-9a-zA-Z_!@#$&*+=.|]+$");
    }

    public static ProgressDialog genWaitDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("请稍候...");
        // Touching outside does not close it; it is shown and dismissed by the caller.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Decodes HTML entities such as &amp;amp; &amp;quot; &amp;#39; in page titles. */
    public static String HTMLDecode(String s) {
        if (isEmpty(s)) {
            return s;
        }
        // Legacy mode keeps the long-standing parsing; only the text is kept, without markup.
        return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No connectivity service or no active network both count as offline.
        return info != null && info.isConnected();
    }

    /** The Android id, or else an id generated once and kept in the settings. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = mContext.getSharedPreferences("system", Context.MODE_PRIVATE);
        id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes at once, so a call right after this reads the same id.
            prefs.edit().putString("deviceId", id).commit();
        }
        return id;
    }

    public static String getMD5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte give a 32-character string; any exception, a
                // null string included, gives null.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Channel id, the first part of R.string.news_info ("channelId,version"). */
    public static int getNewsChannelId() {
        String newsInfo = mContext.getResources().getString(R.string.news_info);
        // A value of "12,3" gives 12; a non-numeric first part throws NumberFormatException.
        return Integer.parseInt(newsInfo.split(",")[0].trim());
    }

    public static int getCurrentVersion() {
        PackageInfo info = getPackageInfo();
        // The long version code is narrowed to int; missing package info gives 0.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    public static String getCurrentVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static PackageInfo getPackageInfo() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Share picture as a full URL; none gives the site's default share picture. */
    public static String getFullShareImg(String img) {
        // The literal text "null" counts as no picture.
        if (isEmpty(img) || "null".equals(img)) {
            return getSite() + "/img/share.png";
        }
        if (img.startsWith("http://") || img.startsWith("https://")) {
            return img;
        }
        // "img/a.jpg" and "/img/a.jpg" both become the site followed by "/img/a.jpg".
        return getSite() + (img.startsWith("/") ? img : "/" + img);
    }

    /** Finishes the activity, sliding it out to the right. */
    public static void activityFinishToRight(Activity activity) {
        activity.finish();
        // Uses the system slide animations: the screen below slides in from the left while this
        // one leaves to the right.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Opens the screen a server item names, with param in the "param" extra:
     * inweb (article page, param the url), web (web page, "title@@url@@img@@share"),
     * list (news list, "title@@kind@@id"), channel (channel lists, "title@@channelId"),
     * or an activity class name (full, or simple under cn.belrerio.zslc.activity).
     * newClass or a name this version lacks opens the update tip page.
     */
    public static void openActivity(Context context, String className, String param) {
        String target;
        // Short names from the server are mapped to their screens first; anything else is taken as
        // a class name.
        if ("inweb".equals(className)) {
            target = "InnerWebViewActivity";
        } else if ("web".equals(className)) {
            target = "CommonWebViewActivity";
        } else if ("list".equals(className)) {
            target = "ListViewActivity";
        } else if ("channel".equals(className)) {
            target = "ListViewsActivity";
        } else {
            target = className;
        }
        Intent intent = new Intent();
        if (!isEmpty(target)) {
            // A name with no dot gets the activity package: "MyActivity" becomes
            // cn.belrerio.zslc.activity.MyActivity.
            intent.setClassName(context, target.indexOf('.') < 0 ? ACTIVITY_PACKAGE + target : target);
        }
        intent.putExtra("param", param);
        // The package manager decides whether the class exists in this app; an empty name or a
        // missing class falls back.
        if (isEmpty(target) || context.getPackageManager().resolveActivity(intent, 0) == null) {
            intent = new Intent();
            intent.setClassName(context, ACTIVITY_PACKAGE + "CommonWebViewActivity");
            // The fallback param follows the "title@@url@@img@@share" form with share set to 0.
            intent.putExtra("param", "您的APP需要升级了@@" + getSite() + "/update_tip.htm@@" + getSite() + "/img/share.png@@0");
        }
        startWithSlide(context, intent);
    }

    public static void startWithSlide(Context context, Intent intent) {
        // A non-activity context has no transition to set and needs a new task to start a screen.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the detail of a push: kind 0 a web page, 1 news, 2 tip-off, 3 ad in the article
     * screen. A url starting with "/" is on the site.
     */
    public static void showPushDetail(Activity activity, int kind, String url) {
        // A url with no leading "/", and a null url, are used as given.
        if (url != null && url.startsWith("/")) {
            url = getSite() + url;
        }
        Intent intent = new Intent();
        if (kind == 0) {
            intent.setClassName(activity, ACTIVITY_PACKAGE + "CommonWebViewActivity");
            // The page has a fixed title, an empty share picture and share set to 1.
            intent.putExtra("param", "推送消息@@" + url + "@@@@1");
        } else {
            intent.setClassName(activity, ACTIVITY_PACKAGE + "InnerWebViewActivity");
            intent.putExtra("param", url);
        }
        startWithSlide(activity, intent);
    }

    /** Detail of a MobPush payload; the same screens as showPushDetail. */
    public static void showMobPushDetail(Activity activity, int kind, String url) {
        showPushDetail(activity, kind, url);
    }

    /** The url is one of the site's own pages (same scheme, host and port, under the site's path). */
    public static boolean isSiteUrl(Uri uri) {
        // Ports are compared as parsed, so an explicit default port on one side and none on the
        // other do not match. With a site path of /s, "/s/news.action" matches but "/sx/a" does
        // not, since the path must start with "/s/".
        Uri site = Uri.parse(getSite());
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String sitePath = site.getEncodedPath() == null ? "" : site.getEncodedPath();
        return TextUtils.equals(uri.getScheme(), site.getScheme())
                && uri.getHost() != null && uri.getHost().equalsIgnoreCase(site.getHost())
                && uri.getPort() == site.getPort()
                && path.startsWith(sitePath + "/");
    }

    /**
     * A site action at the site's top level ("site/x.action") has an in-app form
     * "site/app/x.action", which the web views show instead. Pages in folders (/app/, /web/)
     * stay as they are.
     */
    public static boolean needModUrl(Uri uri) {
        if (uri == null || !isSiteUrl(uri)) {
            return false;
        }
        // The part after the site path must be a single segment ending in .action:
        // "/s/news.action" leaves "/news.action", which matches, while "/s/app/news.action" leaves
        // "/app/news.action", which has a second slash and does not.
        String rest = uri.getEncodedPath().substring(sitePathLength());
        return rest.matches("^/[^/]+\\.action$");
    }

    public static String getInAppUrl(Uri uri) {
        int n = sitePathLength();
        String path = uri.getEncodedPath();
        // buildUpon keeps the scheme, host, query and fragment; only "/app" is inserted after the
        // site path.
        return uri.buildUpon().encodedPath(path.substring(0, n) + "/app" + path.substring(n)).build().toString();
    }

    public static int sitePathLength() {
        String sitePath = Uri.parse(getSite()).getEncodedPath();
        // A site with no path gives 0, so the whole host counts as the site.
        return sitePath == null ? 0 : sitePath.length();
    }

    /** Site pages get the app's mark and version in the user agent; other pages the plain one. */
    public static void setUserAgentFromUrl(String url, WebView webView) {
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        if (ua == null) {
            ua = "";
        }
        // Anything from an earlier mark onward is cut first, so repeated calls never stack marks:
        // "... Mobile zslc/2.1" becomes "... Mobile".
        int i = ua.indexOf(USER_AGENT_MARK);
        if (i >= 0) {
            ua = ua.substring(0, i);
        }
        // The mark and version are added back only for the site's own pages.
        if (!isEmpty(url) && isSiteUrl(Uri.parse(url))) {
            ua = ua + USER_AGENT_MARK + getCurrentVersionName();
        }
        settings.setUserAgentString(ua);
    }
}
