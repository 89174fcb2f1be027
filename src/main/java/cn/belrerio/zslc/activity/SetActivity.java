/*
 * Runs the settings screen. A push switch starts or stops MobPush and stores the choice, a row
 * opens the push history, another runs a version check through AppUpdate, and a cache row shows
 * the cache size and can clear the xUtils image cache. Cache sizing and clearing run off the main
 * thread and report back through the two Handlers. calculatingCache, together with the cache row's
 * clickability, keeps only one such job running at a time. Permission callbacks are passed on to
 * the permissionsHelper of AppUpdate.
 */
package cn.belrerio.zslc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.data.SystemPreferenceService;
import cn.belrerio.zslc.util.AppUpdate;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.FileUtil;

import com.mob.pushsdk.MobPush;

import java.io.File;

import org.xutils.x;

import unnamed.PermissionsHelper;

public class SetActivity extends BaseNavActivity {
	public Toolbar toolbar;
	public Activity activity;
	public SystemPreferenceService preferenceService;
	public AppUpdate appUpdate;
	public CheckBox pushSwitch;

	public TextView versionTextView;
	public TextView cacheSizeView;
	public View cacheLayer;
	public View versionLayer;

	/**
	 * True from the start of a size count or a clear until its handler message arrives.
	 */
	public boolean calculatingCache;

	/**
	 * Created with no Looper argument while the activity is built, so messages are handled on the
	 * main thread and views can be updated here. msg.obj must be a Long.
	 */
	public Handler cacheSizeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Long size = (Long) msg.obj;

			String cacheSize = FileUtil.getFormatMemorySize(size, 2);
			cacheSizeView.setText("(当前缓存：" + cacheSize + ")");
			cacheLayer.setClickable(true);
			calculatingCache = false;
		}
	};

	/**
	 * Handles the message sent once clearCacheFiles returns, and re-enables the cache row.
	 */
	public Handler clearCacheHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(SetActivity.this, "清理成功", Toast.LENGTH_SHORT)
					.show();
			cacheSizeView.setText("(当前缓存：0M)");
			cacheLayer.setClickable(true);
			calculatingCache = false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);

		activity = this;
		// 初始化标题栏
		toolbar = this.findViewById(R.id.navigationV1);
		toolbar.setTitle("");
		TextView titleView = toolbar.findViewById(R.id.navigationTitle);
		titleView.setText("系统设置");
		this.setSupportActionBar(toolbar);
		preferenceService = new SystemPreferenceService(activity);
		appUpdate = new AppUpdate(activity);

		calculatingCache = false;

		pushSwitch = findViewById(R.id.toggle_push_switch);
		// Attached before updateSettingsView runs, so restoring a checked state from preferences
		// also calls MobPush.restartPush and stores 1 again.
		pushSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							MobPush.restartPush();
						} else {
							MobPush.stopPush();
						}
						// Stored as 1 for on and 0 for off, the value that updateSettingsView
						// compares with 1.
						preferenceService
								.setSwitch((isChecked ? 1 : 0));
					}
				});

		this.findViewById(R.id.push_history_layer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(activity, PushHistoryActivity.class));
			}
		});

		versionLayer = this.findViewById(R.id.version_layer);
		versionLayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clickVersion(view);
			}
		});
		versionTextView = this.findViewById(R.id.versionTextView);

		cacheLayer = this.findViewById(R.id.cache_layer);
		cacheLayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				clickCache(view);
			}
		});
		cacheSizeView = this.findViewById(R.id.txt_clearcache);

		updateSettingsView();
	}

	public void clickCache(View view) {
		new AlertDialog.Builder(this)
				.setTitle("您确定要清除缓存吗")
				.setMessage("缓存可以减少您浏览网页时的流量，您确定要清理吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 执行清除缓存
						cacheSizeView.setText("(清理中...)");
						// The row stays unclickable until clearCacheHandler runs, so a second
						// clear cannot start in the meantime.
						cacheLayer.setClickable(false);
						calculatingCache = true;

						new Thread(new Runnable() {
							@Override
							public void run() {
								x.image().clearCacheFiles();
								// xUtils 3.8.5 makes the next download's temp file a folder when the
								// image cache folder is missing, so the folder is made again.
								org.xutils.common.util.FileUtil.getCacheDir("xUtils_img");
								// Hands the outcome back to the main thread.
								clearCacheHandler.sendEmptyMessage(1);
							}
						}).start();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	public void clickVersion(View view) {
		appUpdate.check(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the permission settings request is forwarded, and only once AppUpdate and its
		// helper exist.
		if (requestCode == PermissionsHelper.SETTINGS_CODE) {
			if (appUpdate != null && appUpdate.permissionsHelper != null) {
				appUpdate.permissionsHelper.onActivityResult(requestCode, resultCode,
						data);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			CommonUtil.activityFinishToRight(this);
			break;
		}
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any exception from the helper is printed rather than thrown.
		try {
			if (appUpdate != null) {
				appUpdate.permissionsHelper.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills in the switch and the version text. It then starts a size count of the xUtils cache
	 * directory unless one is already running, and cacheSizeHandler receives the total.
	 */
	public void updateSettingsView() {
		pushSwitch.setChecked(preferenceService.getSwitch() == 1);
		versionTextView.setText("(当前版本号："
				+ CommonUtil.getCurrentVersionName() + ")");
		if (!calculatingCache) {
			calculatingCache = true;
			cacheSizeView.setText("(缓存计算中...)");
			cacheLayer.setClickable(false);

			File cacheDir = org.xutils.common.util.FileUtil.getCacheDir("");
			FileUtil.getDirSize(cacheSizeHandler, cacheDir.getAbsoluteFile());
		}
	}
}
