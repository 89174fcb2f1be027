/*
 * Shows one channel's stored categories as a checkbox grid, lets taps toggle each one, and on
 * finish saves the list and reports whether it changed. onCreate reads the channel id from the
 * intent and loads that channel's version and list from SystemPreferenceService. finish() joins
 * the current items into one comma string, compares it with the stored string, sets the result to
 * 1 or 0, and then saves.
 */
package cn.belrerio.zslc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.belrerio.zslc.DragGridView.CheckBoxDragAdapter;
import cn.belrerio.zslc.DragGridView.DragGridView;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.data.SystemPreferenceService;
import cn.belrerio.zslc.model.CategoryItem;
import cn.belrerio.zslc.util.CommonUtil;

import java.util.ArrayList;

/**
 * 分类选择
 */
public class CategorySelectActivity extends BaseNavActivity {

    private Toolbar toolbar;
    private SystemPreferenceService preferenceService;
    private int channelId;
    private int cgVersion;
    private ArrayList<CategoryItem> categories = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_select);

        Intent intent = getIntent();
        // A missing extra gives 0. The toast warns, but the screen still loads and later saves
        // under channel 0.
        channelId = intent.getIntExtra("channelId", 0);
        if (channelId == 0) {
            Toast.makeText(this, "程序出现异常，请稍后再试", Toast.LENGTH_SHORT).show();
        }

        toolbar = findViewById(R.id.navigationV1);
        toolbar.setTitle("");

        TextView titleView = toolbar.findViewById(R.id.navigationTitle);
        titleView.setText("分类选择");

        setSupportActionBar(toolbar);
        DragGridView categoryGridView = findViewById(R.id.categoryGridView);

        preferenceService = new SystemPreferenceService(this);
        cgVersion = preferenceService.getCgVersion(channelId);
        String[] list = preferenceService.getCgList(channelId);
        // With no stored list, the grid gets no adapter and categories stays empty. finish() then
        // compares an empty string and saves the empty list.
        if (list == null) {
            Toast.makeText(this, "暂时没有分类信息，请您稍后再来！", Toast.LENGTH_SHORT).show();
            return;
        }

        for (int i = 0; i < list.length; i++) {
            CategoryItem categoryItem = new CategoryItem(list[i]);
            categories.add(categoryItem);
        }

        final CheckBoxDragAdapter gridAdapter = new CheckBoxDragAdapter(this, categories);
        categoryGridView.setAdapter(gridAdapter);
        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryItem categoryItem = categories.get(position);
                // The model is toggled and the tapped row's checkbox is set directly, so the view
                // matches without an adapter refresh.
                categoryItem.setChecked(!categoryItem.isChecked());

                CheckBox checkBox = view.findViewById(R.id.cb_category);
                checkBox.setChecked(categoryItem.isChecked());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button finishes with the right-slide transition. Other items are ignored, but
            // every item returns true.
            case android.R.id.home: {
                CommonUtil.activityFinishToRight(this);
                break;
            }
        }
        return true;
    }

    @Override
    public void finish() {
        int resultCode = 0;
        String oldCgList = preferenceService.getCgArray(channelId);
        String newCgList = this.joinCategories(categories);
        // The comparison must run before saveCategories; afterwards the stored string would always
        // match. resultCode 1 means the order or selection changed, and 0 means it did not. A
        // channel never stored has no old list.
        if (!newCgList.equals(oldCgList)) {
            resultCode = 1;
        }

        // setResult is called before super.finish() so the result reaches the caller.
        setResult(resultCode);

        // The list is saved on every finish, even when nothing changed. cgVersion is written
        // back as it was read.
        preferenceService.saveCategories(channelId, cgVersion, categories);
        super.finish();
    }

    /**
     * Joins each item's toString with commas and adds no trailing comma. Items shown as a, b and c
     * give "a,b,c", and an empty list gives "".
     */
    public String joinCategories(ArrayList<CategoryItem> categories) {
        StringBuffer buffer = new StringBuffer();
        int maxIndex = categories.size() - 1;
        for (int i = 0; i <= maxIndex; i++) {
            CategoryItem item = categories.get(i);
            buffer.append(item);
            if (i < maxIndex) buffer.append(",");
        }
        return buffer.toString();
    }
}
