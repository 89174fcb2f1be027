package cn.belrerio.zslc.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * The app's files live under "zzlc" on the external storage, as BaoLiaoActivity's cache does:
 * zzlc/cache (downloads), zzlc/img (resized pictures), zzlc/CameraImage (camera shots).
 */
public class FileUtil {

    public static File getAppDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "zzlc/" + name);
        dir.mkdirs();
        return dir;
    }

    public static boolean isExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getCache() {
        return getAppDir("cache");
    }

    public static String getImgDir() {
        return getAppDir("img").getPath();
    }

    /** A new, not yet existing file for a camera shot: zzlc/CameraImage/IMG_xxx.jpg. */
    public static File createMediaFile(Context context) {
        return new File(getAppDir("CameraImage"), "IMG_" + getRandomFileName() + ".jpg");
    }

    /** Time stamp plus four random digits, e.g. 20240131120000_0042. */
    public static String getRandomFileName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return time + "_" + String.format("%04d", new Random().nextInt(10000));
    }

    /** Extension without the dot, "" when the name has none. */
    public static String getExtensionName(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1);
    }

    /** Local path of a file or media content Uri, null when it has none. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Saves a copy of the picture at srcPath to destPath in at most maxSize KB: JPEG quality is
     * lowered step by step, then the picture is scaled down. PNG for a .png target, else JPEG.
     */
    public static boolean saveasImage(String srcPath, String destPath, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, 1280, 1280);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        boolean png = "png".equalsIgnoreCase(getExtensionName(destPath));
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 20; i++) {
            out.reset();
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= maxSize * 1024 || bitmap.getWidth() < 16 || bitmap.getHeight() < 16) {
                break;
            }
            if (!png && quality > 30) {
                quality -= 10;
            } else {
                Bitmap smaller = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 3 / 4,
                        bitmap.getHeight() * 3 / 4, true);
                bitmap.recycle();
                bitmap = smaller;
            }
        }
        bitmap.recycle();
        FileOutputStream fos = null;
        try {
            File dest = new File(destPath);
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(dest);
            out.writeTo(fos);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Exception e) {
            }
        }
    }

    /** Largest power of two that keeps the decoded picture at least reqWidth x reqHeight. */
    public static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** Size as text with scale decimals: 512B, 1.50K, 12.25M, 1.00G. */
    public static String getFormatMemorySize(long size, int scale) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"K", "M", "G", "T"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /** Adds up the folder's files on a background thread and sends the total (a Long) as msg.obj. */
    public static void getDirSize(final Handler handler, final File dir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.obj = Long.valueOf(sizeOf(dir));
                handler.sendMessage(msg);
            }
        }).start();
    }

    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
