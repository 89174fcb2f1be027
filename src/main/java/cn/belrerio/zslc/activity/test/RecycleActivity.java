/*
 * Test screen that fills a RecyclerView with a hundred generated strings inside a pull-to-refresh
 * layout. onCreate sets the content view and gives the refresh layout a classic header and footer.
 * It installs refresh and load-more listeners that only end their animation after a delay, without
 * changing any data. It then builds the list and hands it to MyRecycleViewAdapter with a
 * LinearLayoutManager.
 */
package cn.belrerio.zslc.activity.test;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.activity.BaseNavActivity;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class RecycleActivity extends BaseNavActivity {


    public ArrayList<String> contents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleview);
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh after 2000 ms. contents is not touched, so the rows stay the
                // same.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more likewise only finishes after 2000 ms and adds no rows.
                refreshLayout.finishLoadMore(2000);
            }
        });

        contents = new ArrayList<>();
        // Builds "content0" through "content99", giving one row each.
        for (int i = 0; i < 100; i++) {
            contents.add("content" + i);
        }

        RecyclerView recycleView = findViewById(R.id.recycleView);
        // The adapter gets this same list object, so contents and the adapter share it.
        recycleView.setAdapter(new MyRecycleViewAdapter(this, contents));
        recycleView.setLayoutManager(new LinearLayoutManager(this));
    }
}
