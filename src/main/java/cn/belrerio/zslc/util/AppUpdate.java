/*
 * Checks a server endpoint for a newer app version and, once the user agrees and storage
 * permission is held, downloads the file on a background thread and hands it to the system viewer.
 * check reads a JSON body whose ver, url and tip fields fill newVersion, newUrl and tip, and a
 * higher ver opens the update dialog. That dialog's positive button runs checkPermissions, which
 * reaches allPermissionsGranted when access is held. allPermissionsGranted creates the progress
 * dialog before starting the download thread, because the thread and mHandler both use the shared
 * dialog field. The thread reports through the progress field and mHandler messages, and the
 * cancel button stops it by setting cancelUpdate.
 */
package cn.belrerio.zslc.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.belrerio.zslc.callback.JSONObjectCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import unnamed.DialogInfo;
import unnamed.HttpRequest;
import unnamed.PermissionsHelper;
import unnamed.HttpResponse;

public class AppUpdate {

    public static final String TAG = "AutoUpdate";
    public Context context = null;
    public int newVersion;
    public String newUrl, tip;

    public String strURL;

    /**
     * Set by the progress dialog's cancel button and read by the download loop after each chunk;
     * allPermissionsGranted clears it before every new download.
     */
    public boolean cancelUpdate = false;
    //  下载进度
    public ProgressDialog dialog;
    /**
     * Percentage written by the download thread and read by mHandler on each DOWNLOADING message;
     * the messages carry no payload, so only the latest value is shown.
     */
    public int progress = 0;

    /**
     * Message codes handled by mHandler.
     */
    public final int DOWNLOADING = 1;
    public final int DOWNLOADED = 0;
    //  临时文件
    public String currentTempFilePath = "";
    /**
     * Lower-cased extension and base name of the last download URL, filled by downloadTheFile and
     * reused to name the temporary file.
     */
    public String downloadExt = "";
    public String downloadName = "";


    /**
     * Bound to the Looper of the thread that constructs AppUpdate, so the worker thread changes
     * the dialog by sending messages here.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    dialog.setProgress(progress);
                    break;
                case DOWNLOADED:
                    dialog.dismiss();
                    break;
            }
        }
    };

    public AppUpdate(Context context) {
        this.context = context;
        // The update endpoint is fixed at construction from CommonUtil.getSite().
        strURL = CommonUtil.getSite() + "/update_app.htm";
    }

    public void check(boolean showTip) {
        // Returns early without a network; toasts appear only when showTip is set, so a check with
        // showTip false stays silent.
        if(!CommonUtil.hasNetwork(context)) {
            if(showTip) Toast.makeText(context, "当前无法连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequest.<JSONObject>get(strURL).execute(new JSONObjectCallback() {
            @Override
            public void onSuccess(HttpResponse<JSONObject> response) {
                JSONObject obj = response.body();
                try {
                    // A missing or mistyped key throws, is caught below and is reported the same
                    // way as a request error.
                    newVersion = obj.getInt("ver");
                    newUrl = obj.getString("url");
                    tip = obj.getString("tip");
                    // Only a strictly higher version prompts; an equal version counts as up to
                    // date.
                    if (newVersion > CommonUtil.getCurrentVersion()) {
                        showUpdateDialog();
                    } else {
                        if (showTip) {
                            Toast.makeText(context, "当前已经是最新版了，无需更新", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    if (showTip) Toast.makeText(context, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(HttpResponse<JSONObject> response) {
                super.onError(response);
                if (showTip) Toast.makeText(context, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void showUpdateDialog() {
        new AlertDialog.Builder(context)
                .setTitle("软件更新")
                .setMessage(tip + "检测到新版本，立即更新吗?")
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The download is reached only through checkPermissions, which calls
                        // allPermissionsGranted once storage access is held.
                        checkPermissions();
                    }
                }).setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                    }
                }).show();
    }

    //  下载文件并显示进度
    public void showWaitDialog() {
        // A new dialog is made on each call and stored in the shared field that mHandler and the
        // download thread later dismiss.
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在更新，请稍后...");
        dialog.setCancelable(true);
        dialog.setButton(
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the flag is set here; the download thread sees it after its current
                        // chunk, leaves the loop and deletes the partial file.
                        cancelUpdate = true;
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * 下载文件
     */
    private void downloadTheFile(final String strPath) {
        // Both parts use the last dot of the whole URL: for a path ending in /files/App.APK the
        // extension is apk and the name is App.
        downloadExt = strPath.substring(strPath.lastIndexOf(".") + 1, strPath.length()).toLowerCase();
        downloadName = strPath.substring(strPath.lastIndexOf("/") + 1, strPath.lastIndexOf("."));
        try {
            // Exceptions on the worker thread are posted back through mHandler to dismiss the
            // dialog and show a failure toast.
            Runnable r = new Runnable() {
                public void run() {
                    try {
                        doDownloadTheFile(strPath);
                    } catch (Exception e) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(context, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            };
            Thread t = new Thread(r);
            t.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doDownloadTheFile(String strPath) throws IOException {
        URL myURL = new URL(strPath);
        URLConnection conn = myURL.openConnection();
        conn.connect();
        int totalSize = conn.getContentLength();
        InputStream is = conn.getInputStream();
        if (is == null) {
            throw new RuntimeException("stream is null");
        }

        // 生成一个不存在的临时文件名
        Random r = new Random();
        // A random int is appended and redrawn until the cache directory has no such file, so
        // earlier downloads are not overwritten; name app with nextInt -12345 gives app-12345.apk.
        File myTempFile = new File(FileUtil.getCache(), downloadName + r.nextInt() + "." + downloadExt);
        while (myTempFile.exists()) {
            myTempFile = new File(FileUtil.getCache(), downloadName + r.nextInt() + "." + downloadExt);
        }
        currentTempFilePath = myTempFile.getAbsolutePath();
        FileOutputStream fos = new FileOutputStream(myTempFile);
        byte buf[] = new byte[1024];
        int downLoadFileSize = 0;
        try {
            do {
                // read returns -1 at end of stream; that case sends DOWNLOADED and leaves the loop
                // before anything is written.
                int numread = is.read(buf);
                downLoadFileSize += numread;
                if (numread <= 0) {
                    mHandler.sendEmptyMessage(DOWNLOADED);
                    break;
                }
                // The float cast keeps integer division from giving 0; 51200 of 204800 bytes gives
                // 0.25 × 100 = 25.
                progress = (int) (((float) downLoadFileSize / totalSize) * 100);
                mHandler.sendEmptyMessage(DOWNLOADING);
                fos.write(buf, 0, numread);
            } while (!cancelUpdate);
        } finally {
            // Both streams are closed even when read or write throws, and the exception then
            // reaches the runnable in downloadTheFile.
            fos.close();
            is.close();
        }

        dialog.cancel();
        dialog.dismiss();
        // A cancelled download leaves a partial file, which is deleted; a completed one is opened
        // for installation.
        if (cancelUpdate) {
            delFile();
        } else {
            openFile(myTempFile);
        }

        try {
            is.close();
        } catch (Exception e) {
        }
    }

    //打开文件
    private void openFile(File file) {
        int sdkVersion = Build.VERSION.SDK_INT;
        String type = getMIMEType(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0 a file URI passed to another app throws FileUriExposedException, so the
        // file is shared as a FileProvider content URI with read permission granted; the authority
        // must match a declared provider.
        if (sdkVersion >= Build.VERSION_CODES.N){ //如果 SDK 版本 >= 24，即：Build.VERSION.SDK_INT >= 24，使用 FileProvider 兼容安装
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "cn.belrerio.zslc.fileprovider",file);
            intent.setDataAndType(contentUri, type);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 获取文件的MIMEType
     * 音频/视频/image/*
     */
    private String getMIMEType(File file) {

        String type = "*";
        String fileName = file.getName();
        /* 获取文件的后缀名 */
        String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        //在MIME和文件类型的匹配表中找到对应的MIME类型。
        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") ||
                end.equals("ogg") || end.equals("wav")) {
            type = "audio";
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video";
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") ||
                end.equals("bmp")) {
            type = "image";
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        }
        if (!end.equals("apk"))
            type += "/*";
        return type;
    }

    public void delFile() {
        // Removes the temporary file from the last download if it still exists; the result of
        // delete is ignored.
        File TempFile = new File(currentTempFilePath);
        if (TempFile.exists()) {
            TempFile.delete();
        }
    }

    //检查权限
    public PermissionsHelper permissionsHelper;

    /**
     * Wires PermissionsHelper callbacks to the handlers below, then proceeds at once when storage
     * permission is already held or starts a request; context must be an Activity here, or the
     * cast throws ClassCastException.
     */
    public void checkPermissions() {
        List<String> permissionList = new ArrayList<String>();
        /**
         * 申请存储权限
         */
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] finalPermissions = permissionList.toArray(new String[permissionList.size()]);
        permissionsHelper = new PermissionsHelper((Activity) context, finalPermissions, isFirstTime());
        permissionsHelper.setCallback(new PermissionsHelper.Callback() {
            @Override
            public void hasLockForever() {
                shouldNOTShowRequest();
            }

            @Override
            public void onAllNeedPermissionsGranted() {
                allPermissionsGranted();
            }

            @Override
            public void onBeforeRequestFinalPermissions(PermissionsHelper helper) {
                // The helper calls back just before its final request, and this lets it go ahead.
                helper.requestPermissions();
            }

            @Override
            public void onPermissionsDenied() {
                permissionsDenied();
            }
        });
        permissionsHelper.setDialogCallback(new PermissionsHelper.DialogCallback() {
            @Override
            public void negativeButtonClick() {
            }
        });
        // The helper is released at once when nothing needs asking, and the download starts
        // directly.
        if (permissionsHelper.hasPermissions(finalPermissions)) {
            permissionsHelper.release();
            this.allPermissionsGranted();
        } else {
            permissionsHelper.startRequest();

            DialogInfo dialogInfo = new DialogInfo();
            // The explanation dialog shown by the helper is filled by setDialogInfo.
            dialogInfo = setDialogInfo(dialogInfo);

            permissionsHelper.setDialogInfo(dialogInfo);
        }
    }

    /**
     * 设置 Permissions Dialog info
     */
    public DialogInfo setDialogInfo(DialogInfo dialogInfo) {

        dialogInfo.setTitle("权限说明");
        dialogInfo.setContent("APP获取存储权限是为了保存下载的安装文件！希望您能授予权限！");
        dialogInfo.setPositiveButtonText("去设置");
        dialogInfo.setNegativeButtonText("取消");
        dialogInfo.setEnabled(true);

        return dialogInfo;
    }

    /**
     * Always true; passed to the PermissionsHelper constructor.
     */
    public Boolean isFirstTime() {
        return true;
    }

    /**
     * Clears cancelUpdate and creates the progress dialog before starting the thread, because the
     * download loop and mHandler both use that dialog.
     */
    public void allPermissionsGranted() {
        cancelUpdate = false;
        showWaitDialog();
        downloadTheFile(newUrl);
    }

    public void shouldNOTShowRequest() {
        // Called through hasLockForever, directing the user to the system settings.
        Toast.makeText(context, "您没有给APP授予相应的权限，请前往设置-应用-权限管理中设置", Toast.LENGTH_SHORT).show();
    }

    public void permissionsDenied() {
        Toast.makeText(context, "抱歉，您没有访问存储的权限。请在系统的“设置”中授权才能使用", Toast.LENGTH_SHORT).show();
    }
}
