// Stand-in for the lzy image picker's screen com.lzy.imagepicker.ui.ImageGridActivity: lists the
// pictures in the device's MediaStore (newest first, files that exist), each with a check box and
// the thumbnail from ImagePicker's loader, at most its selectLimit checked; 完成 returns the
// checked ones in list order as ImageItems (path) in the extra "extra_result_items" with result
// code 1004. Nothing checked, or back: no result.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the pictures in a single-column ListView and keeps the checked paths in this activity. The
 * library's picker instead shows a grid with a camera cell, a folder chooser and a preview screen.
 */
public class ImageGridActivity extends Activity {

    public final ArrayList<String> paths = new ArrayList<String>();
    public final ArrayList<String> checked = new ArrayList<String>();
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPaths();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setAdapter(new PathAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // When selectLimit is already reached, a tap on an unchecked row does nothing
                // here, while the library's picker shows a toast naming the limit.
                if (!checked.remove(path) && checked.size() < ImagePicker.getInstance().selectLimit) {
                    checked.add(path);
                }
                ((CheckBox) ((ViewGroup) view).getChildAt(1)).setChecked(checked.contains(path));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button doneButton = new Button(this);
        doneButton.setText("完成");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        root.addView(doneButton);
        setContentView(root);
    }

    public void loadPaths() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && new File(path).isFile()) {
                paths.add(path);
            }
        }
        cursor.close();
    }

    public void done() {
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        for (String path : paths) {
            if (checked.contains(path)) {
                ImageItem item = new ImageItem();
                item.path = path;
                items.add(item);
            }
        }
        if (!items.isEmpty()) {
            Intent data = new Intent();
            data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
            setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        }
        finish();
    }

    public class PathAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            int size = (int) (72 * getResources().getDisplayMetrics().density);
            if (row == null) {
                row = new LinearLayout(ImageGridActivity.this);
                ImageView thumb = new ImageView(ImageGridActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(size, size));
                CheckBox box = new CheckBox(ImageGridActivity.this);
                // The row takes the taps.
                box.setClickable(false);
                box.setFocusable(false);
                row.addView(box);
            }
            String path = paths.get(position);
            ImageView thumb = (ImageView) row.getChildAt(0);
            if (ImagePicker.getInstance().imageLoader != null) {
                ImagePicker.getInstance().imageLoader.displayImage(ImageGridActivity.this, path, thumb, size, size);
            }
            CheckBox box = (CheckBox) row.getChildAt(1);
            box.setText(new File(path).getName());
            box.setChecked(checked.contains(path));
            return row;
        }
    }
}
