/*
 * Hosts the bottom tab bar: each radio button's position indexes tabClasses and tabParams, and the
 * first three tabs are fragments built by reflection, given arguments from tabParams, cached in
 * fragmentCache and swapped in the content container. The fourth tab starts an Activity instead of
 * changing the content. On create the screen marks itself alive, builds the tabs and starts an
 * update check; activity results and permission answers go to the update helper and to a visible
 * FragmentWeb. Leaving needs two back presses within two seconds.
 */
package cn.belrerio.zslc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.ZslcApplication;
import cn.belrerio.zslc.fragment.FragmentListView;
import cn.belrerio.zslc.fragment.FragmentListViews;
import cn.belrerio.zslc.fragment.FragmentPlugin;
import cn.belrerio.zslc.fragment.FragmentWeb;
import cn.belrerio.zslc.util.AppUpdate;
import cn.belrerio.zslc.util.CommonUtil;

import java.util.HashMap;

import org.xutils.common.Callback;

import unnamed.PermissionsHelper;

public class MainActivity extends AppCompatActivity {

	// 上一标签位置
	public int currentIndex;

	/**
	 * Top bar view whose left text opens a web page screen.
	 */
	public View toolbarView;

	// RadioButton
	public RadioButton tabButtons[] = new RadioButton[4];
	/**
	 * Clears exitPending when the delayed message from handleBackPress arrives, which closes the
	 * two-second exit window.
	 */
	@SuppressLint("HandlerLeak")
	public Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			exitPending = false;
		}
	};
	// fragment数组
	public Class[] tabClasses = new Class[]{FragmentListViews.class, FragmentWeb.class, FragmentWeb.class,
			MyActivity.class};

	// 每个fragment对应传入的参数
	public String[] tabParams = new String[]{"1", CommonUtil.getSite() + "/app/plugin_list.action",
			CommonUtil.getSite() + "/web/news_list.action?n_ctid=56", ""};

	// 用于缓存已创建的fragment
	public HashMap<Integer, Fragment> fragmentCache;
	// 上一fragment
	public Fragment currentFragment;

	/**
	 * Static, so the flag is shared by every MainActivity instance rather than kept per screen.
	 */
	public static boolean exitPending;

	// 版本
	public AppUpdate appUpdate;

	// 退出处理
	public final void handleBackPress() {
		// The first press arms the flag and schedules its reset after 2000 ms; a second press
		// before then finishes the screen and ends the process with System.exit(0).
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	@SuppressLint("MissingSuperCall")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 101 with result 1 rebuilds the current tab; SETTINGS_CODE goes only to the
		// update helper and returns; only 101 and 111 continue to the FragmentWeb forwarding
		// below, and all other codes return at once.
		switch (requestCode) {
			case 101:
				if (resultCode == 1) {
					try {
						Fragment fragment = createFragment(currentIndex);
						fragmentCache.remove(currentIndex);
						fragmentCache.put(currentIndex, fragment);
						// true makes the stale fragment leave the manager instead of staying
						// hidden beside the new one.
						switchFragment(fragment, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 111:
				break;
			case PermissionsHelper.SETTINGS_CODE:
				if (appUpdate != null && appUpdate.permissionsHelper != null) {
					appUpdate.permissionsHelper.onActivityResult(requestCode, resultCode, data);
				}
				return;
			default:
				return;
		}
		if (currentFragment != null) {
			// getClass is compared exactly, so subclasses of FragmentWeb are not forwarded the
			// result.
			if (currentFragment.getClass() == FragmentWeb.class) {
				((FragmentWeb) currentFragment).onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and reset to 0 in onDestroy, so the flag tracks whether this
		// screen exists.
		ZslcApplication.mainActivityAlive = 1;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		appUpdate = new AppUpdate(this);
		appUpdate.check(false);
	}

	@Override
	public void onDestroy() {
		ZslcApplication.mainActivityAlive = 0;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and returns false; any other key gets the default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				handleBackPress();
				break;
			default:
				return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	@SuppressLint("NewApi")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		try {
			if (appUpdate != null) {
				// If permissionsHelper is null the exception is caught and printed, so the
				// forwarding to the web fragment below still runs.
				appUpdate.permissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The web pages ask for the location through their own helper, which waits for this answer.
		if (currentFragment != null && currentFragment.getClass() == FragmentWeb.class) {
			currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	// 初始化UI
	public final void initViews() {
		toolbarView = findViewById(R.id.toolbarV7);
		TextView tvLeft = toolbarView.findViewById(R.id.tvShuziBao);
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extra uses the same "@@"-separated "param" form; the new screen slides in
				// from the right.
				Intent intent = new Intent(MainActivity.this, CommonWebViewActivity.class);
				intent.putExtra("param", "数字报@@http://epaper.example@@@@1");
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		RadioGroup rdg = findViewById(R.id.rdg_tabhost);
		tabButtons[0] = rdg.findViewById(R.id.rb_tab_news);
		tabButtons[1] = rdg.findViewById(R.id.rb_tab_life);
		tabButtons[2] = rdg.findViewById(R.id.rb_tab_plugin);
		tabButtons[3] = rdg.findViewById(R.id.rb_tab_aboutme);
		fragmentCache = new HashMap<Integer, Fragment>();
		rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The index is the button's position in the group, matching tabClasses and
				// tabParams. Index 3 opens an Activity, and currentIndex and the shown fragment
				// stay unchanged; the current tab is checked again so "my" can be tapped again.
				int index = group.indexOfChild(group.findViewById(checkedId));
				if (index == 3) {
					tabButtons[currentIndex].setChecked(true);
					Intent intent = new Intent(MainActivity.this, tabClasses[index]);
					startActivity(intent);
				} else {
					// Tapping the tab already shown does nothing; a tab's fragment is created only
					// the first time it is chosen, and if creation fails currentIndex stays
					// unchanged.
					if (currentIndex != index) {
						Fragment fragment;
						if (!fragmentCache.containsKey(index)) {
							try {
								fragment = createFragment(index);
								fragmentCache.put(index, fragment);
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
						} else
							fragment = fragmentCache.get(index);
						switchFragment(fragment, false);
						currentIndex = index;
						onTabSelected(currentIndex);
					}
				}
			}
		});
		try {
			// The first tab is created and shown directly, not through the listener, and sets
			// currentIndex to 0.
			Fragment fragment = createFragment(0);
			fragmentCache.put(0, fragment);
			currentIndex = 0;
			switchFragment(fragment, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		onTabSelected(0);
	}

	/**
	 * Empty hook called after each tab switch and once at start.
	 */
	public void onTabSelected(int position) {
	}

	/**
	 * 创建Fragment
	 * @param index 第几个菜单
	 * @return 带有参数的Fragment
	 */
	public Fragment createFragment(int index) throws IllegalAccessException, InstantiationException {
		@SuppressWarnings("unchecked")
		Fragment fragment = (Fragment) tabClasses[index].newInstance();
		Bundle b = new Bundle();
		// Arguments depend on the exact class: index 0 is FragmentListViews with tabParams "1",
		// giving channelid 1, while indexes 1 and 2 are FragmentWeb and receive their URL strings.
		if (fragment.getClass().equals(FragmentListViews.class)) {
			b.putInt("channelid", Integer.valueOf(tabParams[index]));
		} else if (fragment.getClass().equals(FragmentPlugin.class)) {
			b.putInt("ckind", Integer.valueOf(tabParams[index]));
		} else if (fragment.getClass().equals(FragmentWeb.class)) {
			b.putString("url", tabParams[index]);
		} else if (fragment.getClass().equals(FragmentListView.class)) {
			b.putString("kind", "cg");
			b.putInt("id", Integer.valueOf(tabParams[index]));
			((FragmentListView) fragment).setPosition(1);
		}
		fragment.setArguments(b);
		return fragment;
	}

	public void switchFragment(Fragment fragment, boolean ifRemove) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		try {
			// The outgoing fragment is removed when ifRemove is true, otherwise hidden so it keeps
			// its state for when its tab returns.
			if (currentFragment != null) {
				if (ifRemove)
					transaction.remove(currentFragment);
				else
					transaction.hide(currentFragment);
			}
			// A cached fragment is added on first use and only shown afterwards, so each fragment
			// is added once.
			if (!fragment.isAdded()) {
				transaction.add(R.id.realtabcontent, fragment).commit();
			} else {
				transaction.show(fragment).commit();
			}
			// Updated only after the commit call succeeds; on an exception it is printed and
			// currentFragment keeps the old value.
			currentFragment = fragment;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Implements all four xUtils CommonCallback methods with empty bodies, so a request given this
	 * callback has its outcome ignored.
	 */
	public static class EmptyCallback implements Callback.CommonCallback<String> {

		@Override
		public void onCancelled(final Callback.CancelledException ex) {
		}

		@Override
		public void onError(final Throwable t, final boolean b) {
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onSuccess(final String str) {
		}
	}
}
