/*
 * Shows one list screen whose title and channel number come from the "param" extra, an
 * "@@"-separated string read before the layout is set. The toolbar then shows the title, and a
 * list fragment with that channel id fills the content container; it is rebuilt when a child
 * screen returns result 1 for request 101.
 */
package cn.belrerio.zslc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.fragment.FragmentListViews;
import cn.belrerio.zslc.util.CommonUtil;

public class ListViewsActivity extends BaseNavActivity {

	public Toolbar toolbar;
	public String title;
	public int channelId;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 101 with result code 1 rebuilds the list; every other result is ignored.
		if (requestCode == 101 && resultCode == 1) {
			showFragment();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setParam has to run first, because initToolbar shows the title and then calls
		// showFragment, which reads channelId.
		setParam();
		setContentView(R.layout.activity_listviews);
		initToolbar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				CommonUtil.activityFinishToRight(ListViewsActivity.this);
			}
		}
		// Every menu item, home or not, returns true, so the event is always consumed here.
		return true;
	}

	public final void initToolbar() {
		toolbar = findViewById(R.id.navigationbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		TextView toolbarTitle = toolbar.findViewById(R.id.navigationTitle);
		toolbarTitle.setText(title);
		showFragment();
	}

	public void showFragment() {
		Fragment fragment = new FragmentListViews();
		Bundle b = new Bundle();
		b.putInt("channelid", channelId);
		fragment.setArguments(b);
		// replace drops any earlier fragment in the container, so repeated calls leave a single
		// list.
		getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment).commit();
	}

	public void setParam() {
		Bundle b = getIntent().getExtras();
		String param = b.getString("param");
		// For example "News@@12" gives title "News" and channelId 12; the extra needs at least one
		// "@@" and a numeric second part, or indexing or parseInt throws.
		String[] temp = param.split("@@");
		this.title = temp[0];
		this.channelId = Integer.parseInt(temp[1]);
		// A zero channel only triggers a short toast; the screen still opens with channel 0.
		if (channelId == 0) {
			Toast.makeText(this, "程序异常，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
