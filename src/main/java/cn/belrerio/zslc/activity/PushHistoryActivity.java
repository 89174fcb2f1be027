/*
 * Lists the push notifications stored by NotificationBeanService a page at a time, in a
 * pull-to-refresh list where each row has a checkbox. checkedStates maps the record id of every
 * loaded row to its checkbox state, and the adapter reads it when binding rows. The menu actions
 * select all, select none, delete the checked records or clear everything, and each updates the
 * database, the list and the map together. Tapping a row marks it read and opens its detail
 * through CommonUtil.showPushDetail.
 */
package cn.belrerio.zslc.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.belrerio.zslc.PullToView.Base.PullToBaseView;
import cn.belrerio.zslc.PullToView.Base.PullToListView;
import cn.belrerio.zslc.R;
import cn.belrerio.zslc.dbutil.bean.NotificationBean;
import cn.belrerio.zslc.dbutil.service.NotificationBeanService;
import cn.belrerio.zslc.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PushHistoryActivity extends BaseNavActivity implements
		PullToBaseView.OnLoadingListener {
	public LayoutInflater inflater;
	public Toolbar toolbar;
	public TextView titleView;
	public ListView listView;
	public PullToListView pullListView;
	public ArrayList<NotificationBean> notifications;
	public NotificationBeanService service;
	/**
	 * Only compared with 1 in loadPage, to tell a refresh from a load-more; the query offset comes
	 * from the row count instead.
	 */
	public int page;
	/**
	 * Rows fetched per query; onCreate sets it to 10.
	 */
	public int pageSize;
	/**
	 * Keyed by record id rather than list position, so a recycled row view or a removed row cannot
	 * move a check onto another record.
	 */
	public HashMap<Integer, Boolean> checkedStates;
	public MyAdapter adapter;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 1, "全选");
		menu.add(0, 2, 1, "全不选");
		menu.add(0, 3, 1, "删除");
		menu.add(0, 4, 1, "清空");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids 1 to 4 match the items added in onCreateOptionsMenu.
		switch (item.getItemId()) {
		case 1:
			setAllChecked(true);
			break;
		case 2:
			setAllChecked(false);
			break;
		case 3:
			deleteSelected();
			break;
		case 4:
			confirmClearAll();
			break;
		case android.R.id.home:
			CommonUtil.activityFinishToRight(this);
			break;
		}
		// Every item is reported as handled, unknown ids included.
		return true;
	}

	/**
	 * Deletes each checked record from the database, then drops its map entry and its row, and
	 * redraws the list once at the end.
	 */
	public void deleteSelected() {
		Iterator<Map.Entry<Integer, Boolean>> iterator = checkedStates
				.entrySet().iterator();
		NotificationBeanService notificationService = new NotificationBeanService(this);
		while (iterator.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iterator.next();
			int recordId = entry.getKey();
			boolean checked = entry.getValue();
			if (checked) {
				notificationService.deleteNotification(recordId);
				// Removing through the iterator lets the map change while it is walked, without a
				// ConcurrentModificationException.
				iterator.remove();
				// Removes only the first row with that record id; unchecked rows and their entries
				// stay.
				for (int i = 0; i < notifications.size(); i++) {
					if (notifications.get(i).getRecordId() == recordId) {
						notifications.remove(i);
						break;
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	public final void loadPage() {
		// Page 1 starts over: it clears loaded rows and their checks and shows the refresh
		// indicator.
		if (page == 1) {
			notifications.clear();
			checkedStates.clear();
			pullListView.setRefreshing(true);
		}
		// Skips the rows already listed, so rows deleted above do not shift the next page.
		ArrayList<NotificationBean> notificationList = service
				.queryNotifications("", notifications.size(), pageSize);
		// Only a null result shows the no-more toast; a returned list, even an empty one, is
		// appended and the list redrawn.
		if (notificationList != null) {
			for (int i = 0; i < notificationList.size(); i++) {
				NotificationBean notification = notificationList.get(i);
				notifications.add(notification);
				// Every new row starts unchecked, which gives getView the entry it unboxes.
				checkedStates.put(notification.getRecordId(), false);
			}
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "没有更多的推送信息了", Toast.LENGTH_SHORT).show();
		}
		// Ends the refresh or load-more indicator in either case.
		pullListView.resetState();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_push_history);

		inflater = (LayoutInflater) this
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		service = new NotificationBeanService(this);
		// 初始化标题栏
		toolbar = this.findViewById(R.id.navigationV1);
		toolbar.setTitle("");
		titleView = toolbar.findViewById(R.id.navigationTitle);
		titleView.setText("我的推送信息");
		this.setSupportActionBar(toolbar);
		pullListView = this.findViewById(R.id.notificationHistoryView);
		pullListView.setOnLoadingListener(this);
		listView = pullListView.getInternalView();
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		pageSize = 10;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position is used directly as an index into notifications.
				NotificationBean noti = notifications.get(position);
				// Marks an unread row as read in the database, in the bean and in the row's own
				// status text, so the list needs no redraw.
				if (noti.getReaded() == 0) {
					NotificationBeanService service = new NotificationBeanService(
							PushHistoryActivity.this);
					service.markReaded(noti.getRecordId());
					noti.setReaded(1);
					TextView readStatView = view.findViewById(R.id.notificationHistoryReaded);
					readStatView.setText("已读");
				}
				CommonUtil.showPushDetail(PushHistoryActivity.this,
						noti.getKind(), noti.getUrl());
			}
		});
		notifications = new ArrayList<NotificationBean>();
		checkedStates = new HashMap<Integer, Boolean>();

		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// The first load runs only after notifications, checkedStates and the adapter exist, since
		// loadPage uses all three.
		page = 1;
		loadPage();
	}

	/**
	 * Checks or unchecks the visible row boxes, whose listeners also write the map. It then writes
	 * every loaded record, so rows scrolled out of view match when they are bound again.
	 */
	public void setAllChecked(boolean checked) {
		int count = listView.getChildCount();
		for (int i = 0; i < count; i++) {
			CheckBox checkBox = (CheckBox) listView.getChildAt(i).findViewById(
					R.id.notificationHistoryCheckBox);
			checkBox.setChecked(checked);
		}
		for (NotificationBean noti : notifications) {
			checkedStates.put(noti.getRecordId(), checked);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadPage();
	}

	@Override
	public void onLoadMore() {
		// Only moves page away from 1; loadPage then appends the next pageSize rows after those
		// already listed.
		page++;
		loadPage();
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notifications.size();
		}

		@Override
		public Object getItem(int position) {
			return notifications.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses the ViewHolder of convertView when there is one, and fills it from the bean at
		 * this position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CheckBox checkBox = null;
			TextView titleView = null;
			TextView timeView = null;
			TextView statusView = null;
			ImageView icon = null;
			final NotificationBean bean = notifications.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.push_history_item, null);
				checkBox = convertView.findViewById(R.id.notificationHistoryCheckBox);
				titleView = convertView.findViewById(R.id.notificationHistoryTitle);
				timeView = convertView.findViewById(R.id.notificationHistoryAddtime);
				statusView = convertView.findViewById(R.id.notificationHistoryReaded);
				ViewHolder holder = new ViewHolder(icon, titleView, timeView,
						statusView, checkBox);
				convertView.setTag(holder);
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				icon = holder.icon;
				titleView = holder.titleView;
				timeView = holder.timeView;
				statusView = holder.statusView;
				checkBox = holder.checkBox;
			}
			titleView.setText(bean.getTitle());
			timeView.setText(bean.getAddTime());
			if (bean.getReaded() == 0) {
				statusView.setText("未读");
			} else {
				statusView.setText("已读");
			}
			// The listener is replaced before setChecked, so the state set below is written for
			// this row's bean. Otherwise it would go to the bean that a recycled view showed
			// before.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					checkedStates.put(
							bean.getRecordId(), isChecked);
				}
			});
			// Unboxing means a record without a checkedStates entry would throw here.
			checkBox.setChecked(checkedStates.get(bean.getRecordId()));
			return convertView;
		}

		public final class ViewHolder {
			public ImageView icon;
			public TextView titleView;
			public TextView timeView;
			public TextView statusView;
			public CheckBox checkBox;

			public ViewHolder(ImageView icon, TextView titleView,
					TextView timeView, TextView statusView, CheckBox checkBox) {
				this.icon = icon;
				this.titleView = titleView;
				this.timeView = timeView;
				this.statusView = statusView;
				this.checkBox = checkBox;
			}
		}
	}

	/**
	 * Asks for confirmation first. On confirm, it deletes every stored record and empties both
	 * in-memory collections before redrawing; cancel only closes the dialog.
	 */
	public final void confirmClearAll() {
		new AlertDialog.Builder(this)
				.setTitle("确定删除？")
				.setMessage("您确定删除吗？")
				.setIcon(R.mipmap.ic_launcher)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						service.deleteAll();
						checkedStates.clear();
						notifications.clear();
						adapter.notifyDataSetChanged();
					}
				}).setNegativeButton("取消", null).create().show();
	}
}
