/*
 * Robolectric tests of the tip-off screen, driven through AppDriver. Each test opens the screen
 * from MyActivity, usually logs in through the login screen that a logged-out submit opens, then
 * fills name, phone and content and submits. It then checks the alert or toast, and the tip-offs
 * and uploads the stub server recorded. Picture tests first write JPEGs into the MediaStore, then
 * choose them in the image picker's grid. Helpers take and return the current BaoLiaoActivity,
 * because the screen found after login is the one the tests must keep using.
 */
package cn.belrerio.zslc.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.AppDriver;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.TestZslcApplication;
import cn.belrerio.zslc.util.CookieUtil;

import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Tip-off screen, opened from the "my" page's toolbar, against the stub news server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaoLiaoActivityTest {

    AppDriver driver = new AppDriver();

    @Before
    public void grantStorage() {
        // Granted on the application's shadow before each test, so every test starts with the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    BaoLiaoActivity open() {
        // Tapping the toolbar's tip-off button starts the screen. runUntil, with a limit of 2000,
        // returns the BaoLiaoActivity once one is running.
        driver.start(MyActivity.class).findViewById(R.id.my_toolbar_baoliao).performClick();
        return driver.runUntil(BaoLiaoActivity.class, 2000);
    }

    /** Logs the seed customer in through the login screen that a logged-out submit opens. */
    BaoLiaoActivity login(BaoLiaoActivity activity) {
        // A logged-out submit opens UserLoginActivity. After the login tap, the returned
        // BaoLiaoActivity is the one callers must use from then on.
        activity.findViewById(R.id.btnBLSubmit).performClick();
        UserLoginActivity login = driver.runUntil(UserLoginActivity.class, 2000);
        ((EditText) login.findViewById(R.id.c_phone_login)).setText("13800000001");
        ((EditText) login.findViewById(R.id.c_password_login)).setText("123456");
        login.findViewById(R.id.btnLogin_login).performClick();
        return driver.runUntil(BaoLiaoActivity.class, 3000);
    }

    static void fill(BaoLiaoActivity activity, String name, String phone, String content) {
        ((EditText) activity.findViewById(R.id.bl_name)).setText(name);
        ((EditText) activity.findViewById(R.id.bl_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.bl_content)).setText(content);
    }

    /** Taps 提交; returns the toast it shows, if any. */
    String submit(BaoLiaoActivity activity) {
        // Resetting first means the text returned can only come from this submit, not from an
        // earlier one.
        ShadowToast.reset();
        activity.findViewById(R.id.btnBLSubmit).performClick();
        // Running the driver for 800 gives the request to the stub server time to be answered
        // before the toast is read.
        driver.run(800);
        return ShadowToast.getTextOfLatestToast();
    }

    static String alert() {
        // Reads the most recent AlertDialog. In a loop of submits, this is only the current one if
        // every submit shows a dialog.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String text(BaoLiaoActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    static Map<String, String> tipoff(int i) {
        // One map per tip-off the server received, in order of arrival, keyed by field name
        // ("content", "phone", "files").
        return TestZslcApplication.server.tipoffs.get(i);
    }

    /** A picture in the device's MediaStore, as the gallery holds it. */
    static void addPicture(String name, int width, int height) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/");
        // The row is inserted first. Its DATA column then gives the path where the bitmap file is
        // written, and the parent directory is created in case it does not exist yet.
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File file = new File(cursor.getString(0));
        cursor.close();
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // A blank bitmap of the given size, saved as JPEG at quality 90. Only its size matters to
        // the tests.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    static RecyclerView pictures(BaoLiaoActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.blRecyclerView);
    }

    static ViewGroup cell(BaoLiaoActivity activity, int position) {
        // Positions count the picture cells first and the add cell last. With three pictures the
        // add cell is position 3.
        return (ViewGroup) pictures(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the add cell, checks the named pictures in the picker (the store adds "-hash" to a name), then 完成. */
    void pick(BaoLiaoActivity activity, String... names) {
        // The last adapter position is always the add cell, whatever the number of pictures.
        cell(activity, pictures(activity).getAdapter().getItemCount() - 1).findViewById(R.id.itemImageView).performClick();
        ImageGridActivity picker = driver.runUntil(ImageGridActivity.class, 2000);
        for (String name : names) {
            for (int i = 0; i < picker.paths.size(); i++) {
                // picker.paths and the list positions share index i. A picture stored as "a-…"
                // matches name "a", while one stored as "ab-…" does not, because the dash is part
                // of the match.
                if (new File(picker.paths.get(i)).getName().startsWith(name + "-")) {
                    picker.listView.performItemClick(picker.listView.getAdapter().getView(i, null, picker.listView), i, i);
                }
            }
        }
        ((ViewGroup) picker.listView.getParent()).getChildAt(1).performClick();
        driver.runUntil(BaoLiaoActivity.class, 2000);
        // The extra 200 lets the returned pictures load into the screen's grid before the test
        // looks at it.
        driver.run(200);
    }

    @Test
    public void fieldChecksRunInOrder() {
        BaoLiaoActivity activity = login(open());
        // Each row is name, phone, content and expected alert. Each row corrects the previous
        // row's faulty field, so the checks are reached in order. For example "Tom" fails the name
        // format while "张三" passes, and "12345" fails the phone format while "0635-8888888"
        // passes.
        String[][] cases = {
                {"", "", "", "您的姓名不能为空"},
                {"Tom", "", "", "姓名格式不符合要求"},
                {"张三", "", "", "您的联系电话不能为空"},
                {"张三", "12345", "", "您的联系电话格式不正确"},
                {"张三", "0635-8888888", "", "爆料内容不能为空不能为空"},
        };
        for (String[] c : cases) {
            fill(activity, c[0], c[1], c[2]);
            submit(activity);
            assertEquals(c[3], alert());
        }
        // No case got past the screen's checks, so the server holds no tip-off.
        assertTrue(TestZslcApplication.server.tipoffs.isEmpty());
    }

    @Test
    public void loginFirstThenSubmit() {
        BaoLiaoActivity activity = open();
        // The fields are filled while logged out, to show that the login round trip keeps them
        // (the name is checked after login).
        fill(activity, "张三", "13912345678", "路灯坏了");
        activity = login(activity);
        assertTrue(CookieUtil.hasLogin());
        assertEquals("张三", text(activity, R.id.bl_name));
        submit(activity);
        assertEquals("爆料提交成功，感谢您的参与", alert());
        assertEquals("路灯坏了", tipoff(0).get("content"));
        assertEquals("13912345678", tipoff(0).get("phone"));
    }

    @Test
    public void picksUpToThreePicturesAndRemovesOne() throws Exception {
        // Four pictures are stored although the screen holds at most three.
        addPicture("a", 40, 30);
        addPicture("b", 40, 30);
        addPicture("c", 40, 30);
        addPicture("d", 40, 30);
        BaoLiaoActivity activity = login(open());
        pick(activity, "a", "b");
        // Only one of c and d still fits, so there are three pictures plus the add cell: 4 items.
        pick(activity, "c", "d");
        assertEquals(4, pictures(activity).getAdapter().getItemCount());
        assertNotNull(((ImageView) cell(activity, 0).findViewById(R.id.itemImageView)).getDrawable());

        ShadowToast.reset();
        // With three pictures, tapping the add cell at position 3 only shows the limit toast.
        cell(activity, 3).findViewById(R.id.itemImageView).performClick();
        assertEquals("最多可以选择3张图片", ShadowToast.getTextOfLatestToast());

        // Deleting the picture at position 1 leaves two pictures and the add cell: 3 items.
        cell(activity, 1).findViewById(R.id.itemDelete).performClick();
        driver.run(200);
        assertEquals(3, pictures(activity).getAdapter().getItemCount());
    }

    @Test
    public void submitUploadsResizedPicturesAndRemembersNameAndPhone() throws Exception {
        // The 1800-wide picture must arrive 900 wide and the 60-wide one stays small, so the
        // widest upload found below is 900.
        addPicture("big", 1800, 1200);
        addPicture("small", 60, 40);
        BaoLiaoActivity activity = login(open());
        pick(activity, "big", "small");
        fill(activity, "张三", "13912345678", "河边有垃圾");
        submit(activity);

        assertEquals("爆料提交成功，感谢您的参与", alert());
        // After a success the content is cleared and the pictures are removed, leaving only the
        // add cell.
        assertEquals("", text(activity, R.id.bl_content));
        assertEquals(1, pictures(activity).getAdapter().getItemCount());
        assertEquals("河边有垃圾", tipoff(0).get("content"));
        // "files" holds comma-separated names of the files the server saved under server.uploads.
        String[] files = tipoff(0).get("files").split(",");
        assertEquals(2, files.length);
        int widest = 0;
        for (String f : files) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the size is read; no bitmap is built.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(new File(TestZslcApplication.server.uploads, f).getPath(), options);
            widest = Math.max(widest, options.outWidth);
        }
        assertEquals(900, widest);

        // After finishing, driver.top() is the page beneath. Reopening the screen from there shows
        // the name and phone kept from the successful submit.
        activity.finish();
        driver.run(200);
        driver.top().findViewById(R.id.my_toolbar_baoliao).performClick();
        activity = driver.runUntil(BaoLiaoActivity.class, 2000);
        assertEquals("张三", text(activity, R.id.bl_name));
        assertEquals("13912345678", text(activity, R.id.bl_phone));
    }

    @Test
    public void secondSubmitWithin120SecondsIsRefused() {
        BaoLiaoActivity activity = login(open());
        fill(activity, "张三", "13912345678", "第一条");
        // The first submit succeeds. The second, right after, is refused by the screen itself.
        submit(activity);
        fill(activity, "张三", "13912345678", "第二条");
        assertEquals("您刚刚提交过爆料信息，请稍后再提交新的信息", submit(activity));
        assertEquals(1, TestZslcApplication.server.tipoffs.size());
        // The refused content stays in its field, so the user can send it later.
        assertEquals("第二条", text(activity, R.id.bl_content));
    }

    @Test
    public void expiredLoginOpensLoginAndAllowsRetry() {
        BaoLiaoActivity activity = login(open());
        // Clearing the server's sessions makes the app's login cookie stale, so the next submit is
        // answered as expired.
        TestZslcApplication.server.sessions.clear();
        fill(activity, "张三", "13912345678", "井盖丢了");
        assertEquals("登录已过期，请重新登录", submit(activity));
        assertTrue(driver.top() instanceof UserLoginActivity);
        // The login screen opened by the expiry is closed. login() then submits again from the
        // tip-off screen and logs in through the login screen that this submit opens.
        driver.top().finish();
        activity = login(driver.runUntil(BaoLiaoActivity.class, 2000));
        submit(activity);
        assertEquals("井盖丢了", tipoff(0).get("content"));
    }

    @Test
    public void toolbarOpensTipoffList() {
        BaoLiaoActivity activity = login(open());
        fill(activity, "张三", "13912345678", "桥下积水");
        submit(activity);
        activity.findViewById(R.id.navigationBtnMore).performClick();
        ListViewActivity list = driver.runUntil(ListViewActivity.class, 2000);
        // The extra 1000 lets the list load from the server before its first item is read.
        driver.run(1000);
        assertEquals("爆料列表", ((TextView) list.findViewById(R.id.navigationTitle)).getText().toString());
        // The first item of the tip-off list is the content just submitted.
        assertEquals("桥下积水", list.newsListView.newsItems.get(0).title);
    }
}
