/*
 * Lets a logged-in user send a tip as one POST with their name, phone, text and up to maxPictures
 * pictures, and opens the tip list or the login screen. Pictures live in the adapter's path list,
 * whose last entry the code treats as the add tile. Tapping that tile sets remainingCount and
 * starts the inherited permission check; allPermissionsGranted opens the picker limited to
 * remainingCount, and onActivityResult inserts the chosen paths before the tile. The submit
 * handler checks the form, converts the pictures into cacheDir, and posts everything. A success
 * starts a 120-second lock through lastSubmitTime and saves the name and phone in the shared
 * holdSession.
 */
package cn.belrerio.zslc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.callback.JSONObjectCallback;
import cn.belrerio.zslc.loader.GlideImageLoader;
import cn.belrerio.zslc.model.HoldSession;
import cn.belrerio.zslc.model.PictureRecycleAdapter;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.CookieUtil;
import cn.belrerio.zslc.util.FileUtil;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import didikee.com.permissionshelper.PermissionsHelperActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogInfo;
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.PostRequestBuilder;

/**
 * 爆料
 */
public class BaoLiaoActivity extends PermissionsHelperActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView titleView;
    private RecyclerView recyclerView;
    private PictureRecycleAdapter pictureAdapter;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText contentInput;
    private Button submitButton;
    private AlertDialog.Builder alertBuilder;
    private Thread uploadThread;
    private Bitmap bitmap;
    /**
     * Converted copies of the pictures are written here before upload. The directory is created,
     * and old .jpg copies removed, in allPermissionsGranted.
     */
    private String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/zzlc/cache";
    private boolean needsCleanup = true;
    private int maxPictures = 3; //一次最多可以上传的图片数量
    private int remainingCount; //还可以拍摄或选择的照片数量

    /**
     * Held in seconds (System.currentTimeMillis() / 1000). At 0 the elapsed time is far above 120,
     * so no lock applies.
     */
    private long lastSubmitTime; //最近一次提交的时间

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoliao);
        lastSubmitTime = 0L;

        toolbar = findViewById(R.id.navigationV1);
        // The toolbar's own title is blanked so only the custom navigationTitle text shows.
        toolbar.setTitle("");

        titleView = toolbar.findViewById(R.id.navigationTitle);
        titleView.setText("我要爆料");
        setSupportActionBar(toolbar);

        // The toolbar's more button opens the list of submitted tips.
        ImageButton moreBaoliaoButton = toolbar.findViewById(R.id.navigationBtnMore);
        moreBaoliaoButton.setVisibility(View.VISIBLE);

        moreBaoliaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBaoliaoList();
            }
        });

        recyclerView = findViewById(R.id.blRecyclerView);
        // The grid has four columns, is vertical, and has reverseLayout set to true.
        // GridLayoutManager extends LinearLayoutManager, which allows the declared type.
        LinearLayoutManager recyclerLayoutManager = new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, true);
        recyclerLayoutManager.setSmoothScrollbarEnabled(true);

        pictureAdapter = new PictureRecycleAdapter(this);
        pictureAdapter.setOnPictureItemClickListener(new PictureRecycleAdapter.OnPictureItemClickListener() {
            @Override
            public void onPictureClickListener(View view, int position) {
                // Only a tap on the last entry, the add tile, does anything; taps on pictures are
                // ignored.
                if (position == pictureAdapter.getPaths().size() - 1) { //添加图片
                    // The list size counts the add tile, hence the +1. With two pictures plus the
                    // tile (size 3) and maxPictures 3, remainingCount is 3 - 3 + 1 = 1. With three
                    // pictures it is 0, and the toast below shows instead.
                    remainingCount = maxPictures - pictureAdapter.getPaths().size() + 1;
                    if (remainingCount > 0) {
                        // WRITE_EXTERNAL_STORAGE is added only while permissions is empty, so repeated
                        // taps do not add duplicates.
                        if (permissions.size() == 0) {
                            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                        // startFlow only calls checkPermissions(). The picker itself opens from
                        // allPermissionsGranted(), which reads the remainingCount set just above.
                        startFlow();
                    } else {
                        Toast.makeText(BaoLiaoActivity.this, "最多可以选择" + maxPictures + "张图片", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onDeleteListener(View view, int position) {
                // The entry is removed by its position, and only that row is notified as removed.
                pictureAdapter.getPaths().remove(position);
                pictureAdapter.notifyItemRemoved(position);
            }
        });

        recyclerView.setAdapter(pictureAdapter);
        recyclerView.setLayoutManager(recyclerLayoutManager);

        nameInput = findViewById(R.id.bl_name);
        phoneInput = findViewById(R.id.bl_phone);
        contentInput = findViewById(R.id.bl_content);
        // Name and phone are prefilled from the shared session, which a successful submit updates.
        HoldSession holdSession = CommonUtil.holdSession;
        nameInput.setText(holdSession.getBaoliaoName());
        phoneInput.setText(holdSession.getBaoliaoPhone());
        submitButton = findViewById(R.id.btnBLSubmit);
        // One builder is reused for every message below; each show() builds a new dialog from the
        // current message.
        alertBuilder = new AlertDialog.Builder(this).setTitle("提示");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in gets the login screen (request 121), and nothing is
                // sent.
                if (!CookieUtil.hasLogin()) {
                    openLogin();
                    return;
                }

                // Time is in seconds. Example: after a success at 1000, a tap at 1100 gives 100
                // and is refused, while a tap at 1120 gives 120 and passes.
                long nowTime = System.currentTimeMillis() / 1000;
                long elapsed = nowTime - lastSubmitTime;
                if (elapsed < 120) {
                    Toast.makeText(BaoLiaoActivity.this, "您刚刚提交过爆料信息，请稍后再提交新的信息", Toast.LENGTH_SHORT).show();
                    return;
                }

                final String baoliaoName = nameInput.getText().toString();
                final String baoliaoPhone = phoneInput.getText().toString();
                final String baoliaoContent = contentInput.getText().toString();

                // Checks run in this order and stop at the first failure: empty name, name format,
                // empty phone, a phone that fails both the mobile and the landline check, then
                // empty content.
                if ("".equals(baoliaoName)) {
                    alertBuilder.setMessage("您的姓名不能为空").setPositiveButton("关闭", null).show();
                    return;
                }
                if (!CommonUtil.isRealname(baoliaoName)) {
                    alertBuilder.setMessage("姓名格式不符合要求").setPositiveButton("关闭", null).show();
                    return;
                }
                if ("".equals(baoliaoPhone)) {
                    alertBuilder.setMessage("您的联系电话不能为空").setPositiveButton("关闭", null).show();
                    return;
                }
                if (!CommonUtil.isMobile(baoliaoPhone) && !CommonUtil.isPhone(baoliaoPhone)) {
                    alertBuilder.setMessage("您的联系电话格式不正确").setPositiveButton("关闭", null).show();
                    return;
                }
                if ("".equals(baoliaoContent)) {
                    alertBuilder.setMessage("爆料内容不能为空不能为空").setPositiveButton("关闭", null).show();
                    return;
                }

                final ProgressDialog progressDialog = CommonUtil.genWaitDialog(BaoLiaoActivity.this);
                // Any key event on the wait dialog, back included, dismisses it. Returning false
                // leaves the key unconsumed.
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        dialog.dismiss();
                        if (uploadThread != null) uploadThread.interrupt();
                        return false;
                    }
                });

                progressDialog.show();

                // Text fields go as baoliao.* parameters, and the pictures are added below as
                // repeated "file" parts.
                PostRequestBuilder request = HttpRequest.post(CommonUtil.getSite() + "/app/baoliao_save.action")
                        .addParam("baoliao.bl_name", baoliaoName, new boolean[0])
                        .addParam("baoliao.bl_phone", baoliaoPhone, new boolean[0])
                        .addParam("baoliao.bl_content", baoliaoContent, new boolean[0]);

                try {
                    ArrayList<String> paths = pictureAdapter.getPaths();
                    // The loop stops before the last entry, so the add tile is never uploaded.
                    for (int i = 0; i < paths.size() - 1; i++) {
                        String path = paths.get(i);
                        String extensionName = FileUtil.getExtensionName(path);
                        // Each picture gets its own index in the temp name, e.g. temp_baoliao0.png
                        // for a first PNG, so copies from one submit do not overwrite each other.
                        String tempName = "temp_baoliao" + i + "." + extensionName;
                        String savePath = cacheDir + "/" + tempName;
                        File transImageFile = null;
                        // Non-GIF pictures are converted by transImage into savePath. A GIF is
                        // sent as the original file and is not converted.
                        if (!"gif".equalsIgnoreCase(extensionName)) {
                            transImageFile = CommonUtil.transImage(path, savePath, 900, 70);
                        } else { //如果是gif动图直接返回文件吧
                            transImageFile = new File(path);
                        }
                        // Missing files, and files of 6 MB (6 × 1024 × 1024 = 6,291,456 bytes) or
                        // more, are skipped without any message.
                        if (transImageFile != null && transImageFile.exists() && transImageFile.length() < 1024 * 1024 * 6) { //需要小于6M
                            request.addFile("file", transImageFile);
                        }
                    }
                } catch (Exception e) {
                    // A failure while preparing pictures is only printed. The request is still
                    // sent with the files added before the failure.
                    e.printStackTrace();
                }

                request.execute(new JSONObjectCallback() {
                    @Override
                    public void onError(HttpResponse<JSONObject> response) {
                        super.onError(response);
                        // A network error only shows a toast; lastSubmitTime is left unchanged.
                        Toast.makeText(BaoLiaoActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HttpResponse<JSONObject> response) {
                        JSONObject jsonObject = response.body();
                        if (jsonObject != null) {
                            // err and txt start as failure values and are replaced only when
                            // parsing succeeds. err is read only when the body has exactly two
                            // keys; otherwise it stays 1. Example: {"err":0,"txt":"ok"} succeeds,
                            // but the same body with a third key shows "ok" as a failure toast. If
                            // txt is missing or err can't be read, both keep their defaults.
                            int err = 1;
                            String txt = "网络错误，请稍后重试";
                            try {
                                int parsedErr = 1;
                                if (jsonObject.length() == 2) {
                                    parsedErr = jsonObject.getInt("err");
                                }
                                txt = jsonObject.getString("txt");
                                err = parsedErr;
                            } catch (JSONException e) {
                                //解析失败时保留默认值
                            }

                            if (err == 0) { //提交成功
                                // The success time starts the 120-second lock. Content and
                                // pictures are cleared, while name and phone stay in the form and
                                // go to the session for later prefill.
                                lastSubmitTime = nowTime;
                                alertBuilder.setMessage(txt).setPositiveButton("关闭", null).show();
                                contentInput.setText("");
                                pictureAdapter.clear();
                                pictureAdapter.notifyDataSetChanged();
                                CommonUtil.holdSession.setBaoliaoName(baoliaoName);
                                CommonUtil.holdSession.setBaoliaoPhone(baoliaoPhone);
                            } else {
                                // A failure clears the lock so the user can retry at once, and err
                                // 2 or 3 also opens the login screen.
                                lastSubmitTime = 0L;
                                Toast.makeText(BaoLiaoActivity.this, txt, Toast.LENGTH_SHORT).show();
                                if (err == 2 || err == 3) {
                                    openLogin();
                                }
                            }
                        } else {
                            // A null body is handled like a failed response.
                            lastSubmitTime = 0L;
                            Toast.makeText(BaoLiaoActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onDestroy() {
        // The bitmap is recycled before super.onDestroy(); recycleBitmap skips a null field.
        recycleBitmap();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the home (up) item is handled, and it finishes with the right-slide transition.
            // Every item, handled or not, returns true.
            case android.R.id.home: {
                CommonUtil.activityFinishToRight(this);
                break;
            }
        }

        return true;
    }

    /**
     * 打开爆料列表
     */
    public void openBaoliaoList() {
        String listUrl = CommonUtil.getSite() + "/app/baoliao_vlist.action?";
        Intent intent = new Intent(this, ListViewActivity.class);
        intent.putExtra("title", "爆料列表");
        intent.putExtra("headUrl", (String) null);
        intent.putExtra("adsUrl", (String) null);
        intent.putExtra("listUrl", listUrl);
        intent.putExtra("needLogin", true);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void openLogin() {
        // Request code 121 is matched in onActivityResult, which ignores its result.
        startActivityForResult(new Intent(this, UserLoginActivity.class), 121);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public int setContentLayout() {
        // Returns the same layout that onCreate sets with setContentView.
        return R.layout.activity_baoliao;
    }

    @Override
    public Boolean showSettingDialog() {
        return true;
    }

    @Override
    public void allPermissionsGranted() {
        // The add-tile tap fills permissions before it calls startFlow. With an empty list, no
        // directory is made and no picker opens.
        if (permissions.size() > 0) {

            //创建需要的目录
            if (needsCleanup) {
                // The flag is cleared first, so directory creation and cleanup run once per
                // activity instance even if allPermissionsGranted() is called again.
                needsCleanup = false;

                File cacheDirFile = new File(cacheDir);
                if (!cacheDirFile.exists()) {
                    cacheDirFile.mkdirs();
                }

                //清除之前留下的缓存图片
                for (int i = 0; i < maxPictures; i++) {
                    File file = new File(cacheDir, "/temp_baoliao" + i + ".jpg");
                    if (file.exists()) file.delete();
                }
            }

            final ImagePicker imagePicker = ImagePicker.getInstance();
            // remainingCount was set by the last add-tile tap, so the selection limit is the
            // number of free slots.
            imagePicker.setSelectLimit(remainingCount);   //还可以选择的张数
            imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
            // With the camera off, pictures come from the picker's image grid.
            imagePicker.setShowCamera(false);

            Intent intent = new Intent(BaoLiaoActivity.this, ImageGridActivity.class);
            // Request code 66 is matched in onActivityResult.
            startActivityForResult(intent, 66);
        }
    }

    @Override
    public DialogInfo setDialogInfo(DialogInfo dialogInfo) {
        // These are the texts of the dialog that explains the permission request, with a
        // go-to-settings button and a cancel button. setEnabled(true) turns the dialog on.
        dialogInfo.setTitle("权限说明");
        dialogInfo.setContent("APP获取权限是为了能够处理照片！希望您能授予权限！");
        dialogInfo.setPositiveButtonText("去设置");
        dialogInfo.setNegativeButtonText("取消");
        dialogInfo.setEnabled(true);
        return dialogInfo;
    }

    @Override
    public void onDeniedPermissions(List<String> deniedList) {
    }

    @Override
    public void onNegativeButtonClick() {
        super.onNegativeButtonClick();
    }

    @Override
    public void shouldNOTShowRequest() {
        // Shown only when permissions is non-empty, which matches the guard in allPermissionsGranted().
        if (permissions.size() > 0) {
            Toast.makeText(BaoLiaoActivity.this, "抱歉，您没有授予处理照片的权限。请在系统的“设置”中授权才能使用",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void permissionsDenied() {
        // This is the same guard as in allPermissionsGranted, so the toast appears only when the
        // picture flow asked for a permission.
        if (permissions.size() > 0) {
            Toast.makeText(BaoLiaoActivity.this, "您没有给APP授予相应的权限，请前往设置-应用-权限管理中设置",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void startFlow() {
        checkPermissions();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode:" + requestCode + " resultCode:" + resultCode);
        if (requestCode == 121) {
            //登录页返回，不做处理
        } else if (requestCode == 66) {
            // Results with any other result code change nothing.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                // 添加图片返回
                if (data != null) {
                    // The picked items arrive as a serialized list under extra_result_items.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (images != null && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            ArrayList<String> paths = pictureAdapter.getPaths();
                            // Each path is inserted just before the last entry, so the add tile
                            // stays last and the picks keep the picker's order.
                            paths.add(paths.size() - 1, images.get(i).path);
                        }
                        pictureAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
