package cn.belrerio.zslc.activity.test;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.activity.BaseNavActivity;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;

import unnamed.my;
import unnamed.xy;
import unnamed.zy;

public class RecycleActivity extends BaseNavActivity {


    public ArrayList<String> contents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById, or those lookups return null.
        setContentView(R.layout.activity_recycleview);
        my refreshLayout = (my) findViewById(R.id.refreshLayout);
        refreshLayout.a(new ClassicsHeader(this));
        refreshLayout.a(new ClassicsFooter(this));
        // Both listeners only pass 2000 back to the layout; nothing reloads, so contents never
        // changes after onCreate.
        refreshLayout.a(new zy() {
            @Override
            public void b(my refreshLayout) {
                refreshLayout.b(2000);
            }
        });
        refreshLayout.a(new xy() {
            @Override
            public void a(my refreshLayout) {
                refreshLayout.a(2000);
            }
        });

        // 100 fixed entries, "content0" through "content99".
        contents = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            contents.add("content" + i);
        }

        RecyclerView recycleView = (RecyclerView) findViewById(R.id.recycleView);
        // The adapter shares this same list, so edits to contents must be followed by a notify
        // call to appear.
        recycleView.setAdapter(new MyRecycleViewAdapter(this, contents));
        recycleView.setLayoutManager(new LinearLayoutManager(this));
    }
}
