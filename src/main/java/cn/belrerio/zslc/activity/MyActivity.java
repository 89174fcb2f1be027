/*
 * Builds the account screen: a toolbar and rows that open login, profile, favorites, comments,
 * invites, score, settings and web pages, plus logout and account-delete buttons. Taps that need a
 * signed-in user check CookieUtil.hasLogin first and send the user to the login screen otherwise.
 * The login state shown in the views comes only from a "customerName" cookie on the site, read by
 * refreshLoginState after the views are set up and again on each resume. Logout and delete share
 * one progress-dialog field and the same JSON reply handling.
 */
package cn.belrerio.zslc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.myview.MyWebView;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.CookieUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.AppContext;
import unnamed.DialogActionListener;
import unnamed.DialogParams;
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.StringCallback;

public class MyActivity extends BaseNavActivity {
	/**
	 * Bound in initUserViews and shown only while refreshLoginState finds a customer-name cookie.
	 */
	public Button logoutButton, deleteUserButton;
	public TextView customerNameView;

	/**
	 * Replaced by each logout or deleteAccount call; the request callbacks show and dismiss
	 * whichever dialog the field holds at that moment.
	 */
	public ProgressDialog progressDialog;

	public Toolbar toolbar;

	public void clickAboutus(View view) {
		// The web-page param joins fields with "@@": the title, the URL, an empty field, then a
		// trailing "1"; showInvited ends with "0" instead.
		String param = "关于我们" + "@@" + CommonUtil.getSite() + "/aboutus_a.htm@@@@1";
		Intent intent = new Intent(this, CommonWebViewActivity.class);
		intent.putExtra("param", param);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public void clickBaoliao(View view) {
		Intent intent = new Intent(this, BaoLiaoActivity.class);
		// Uses the shared baoliao request code, unlike the login and profile screens, which both
		// use 121.
		startActivityForResult(intent, CommonUtil.REQUESTCODE_BAOLIAO);
		super.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public void clickLogin(View view) {
		// A signed-in user goes to the profile screen and anyone else to login; both start for
		// result with code 121.
		if (CookieUtil.hasLogin()) {
			Intent intent = new Intent(this, UserModActivity.class);
			startActivityForResult(intent, 121);
			this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			openLogin();
		}
	}

	public void clickMessage(View view) {
		if (CookieUtil.hasLogin() == false) {
			this.openLogin();
		} else {
			String param = "我的订阅" + "@@" + CommonUtil.getSite() + "/app/article_my.action@@@@1";
			Intent intent = new Intent(this, CommonWebViewActivity.class);
			intent.putExtra("param", param);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	public void clickPrivacy(View view) {
		// Both dialog callbacks are empty, so the dialog only shows the privacy text; the second
		// button label is left empty.
		DialogParams dialogParams = AppContext.createDialog(this, getResources().getString(R.string.privacyTitle), getResources().getString(R.string.privacyContent), new DialogActionListener() {
			@Override
			public void onConfirm() {
			}
			@Override
			public void onCancel() {
			}
		});
		dialogParams.setButtons("同意", "");
		dialogParams.show();
	}

	public void clickSet(View view) {
		Intent intent = new Intent(this, SetActivity.class);
		startActivity(intent);
	}

	public void clickVip(View view) {
		Intent intent = new Intent(MyActivity.this, VipActivity.class);
		// Unlike the other web pages, this one passes a fixed URL that is not built from
		// CommonUtil.getSite().
		intent.putExtra("param", "VIP解析" + "@@" + "http://www.baidu.com" + "@@@@1");
		startActivity(intent);
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Wires the rows below the user header; each one forwards to a click or show method.
	 */
	public final void bindActionListeners() {
		findViewById(R.id.my_score).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showScore(v);
			}
		});
		findViewById(R.id.my_invite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInvite(v);
			}
		});
		findViewById(R.id.my_invited).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInvited(v);
			}
		});
		findViewById(R.id.my_privacy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickPrivacy(v);
			}
		});
		findViewById(R.id.my_aboutme).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickAboutus(v);
			}
		});
		findViewById(R.id.my_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSet(v);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the init and bind steps, since each of them calls
		// findViewById.
		this.setContentView(R.layout.activity_my);
		this.initToolbar();
		// Must run before the first refreshLoginState, because that method writes to the views
		// this step assigns.
		this.initUserViews();
		this.bindToolbarListeners();
		this.bindActionListeners();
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
		// Only the home button finishes the screen, but every item is reported as handled.
		if (item.getItemId() == android.R.id.home) {
			CommonUtil.activityFinishToRight(this);
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the cookie so that a login or logout done on another screen shows here on
		// return.
		this.refreshLoginState();
	}

	/**
	 * Assigns the name view and both buttons, hooks the header tap to clickLogin, and puts a
	 * confirm dialog in front of account deletion.
	 */
	public final void initUserViews() {
		findViewById(R.id.customerView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickLogin(v);
			}
		});
		customerNameView = this.findViewById(R.id.txt_customerName);
		logoutButton = this.findViewById(R.id.btn_logout);
		deleteUserButton = this.findViewById(R.id.btn_user_del);
		logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
		deleteUserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogParams dialogParams = AppContext.createDialog(MyActivity.this, "您确定要注销用户吗？", "用户一旦注销将无法恢复！您确定要注销吗", new DialogActionListener() {
					@Override
					public void onConfirm() {
						// Only the confirm button deletes the account; cancel does nothing.
						deleteAccount();
					}
					@Override
					public void onCancel() {
					}
				});
				dialogParams.setButtons("确定", "取消");
				dialogParams.show();
			}
		});
		// Runs last so that all three views are already assigned.
		this.refreshLoginState();
	}

	public final void initToolbar() {
		toolbar = this.findViewById(R.id.navigationV1);
		toolbar.setTitle("");
		TextView textView = toolbar.findViewById(R.id.navigationTitle);
		textView.setText("我的");
		// The toolbar title is blanked so that only the custom title view shows the screen name.
		setupToolbar(toolbar);
	}

	public final void bindToolbarListeners() {
		findViewById(R.id.my_toolbar_baoliao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickBaoliao(v);
			}
		});
		findViewById(R.id.my_toolbar_favorite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFavorites(v);
			}
		});
		findViewById(R.id.my_toolbar_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showComments(v);
			}
		});
		findViewById(R.id.my_toolbar_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickMessage(v);
			}
		});
	}

	/**
	 * The dialog is shown in onStart and dismissed in onFinish, so it stays up for both the
	 * success and error paths.
	 */
	public void logout() {
		progressDialog = CommonUtil.genWaitDialog(this);
		progressDialog.setMessage("用户正在登出...");

		String target = CommonUtil.getSite() + "/app/customer_hlogout.action";
		HttpRequest.<String>get(target).execute(new StringCallback() {
			@Override
			public void onError(HttpResponse<String> response) {
				super.onError(response);
				Toast.makeText(MyActivity.this, "退出异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			}

			@Override
			public void onStart(HttpRequest<String, ? extends HttpRequest> request) {
				super.onStart(request);
				progressDialog.show();
			}

			@Override
			public void onSuccess(HttpResponse<String> response) {
				String body = response.body();
				// The body must be a JSON object holding "err" and "txt"; if either is missing,
				// json.get returns null and the getAs call throws.
				JsonObject json = (JsonObject) new JsonParser().parse(body);
				int err = json.get("err").getAsInt();
				String txt = json.get("txt").getAsString();
				// Zero means success: the local cookie login is cleared and the views switch to
				// the signed-out state; any other value shows the server's text.
				if (err == 0) {
					CookieUtil.logout();
					MyActivity.this.refreshLoginState();
					// Builds a MyWebView on this activity and drops the reference.
					new MyWebView(MyActivity.this);
				} else {
					Toast.makeText(MyActivity.this, txt, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void refreshLoginState() {
		// Reads the site's cookies as a map; a missing "customerName" key is the signed-out case.
		String customerName = CookieUtil.cookieToMap(CommonUtil.getSite()).get("customerName");
		if (customerName != null) {
			try {
				// The cookie value is URL-encoded; if decoding throws, the raw value is shown.
				customerName = URLDecoder.decode(customerName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			logoutButton.setVisibility(View.VISIBLE);
			deleteUserButton.setVisibility(View.VISIBLE);
			customerNameView.setText(customerName);
		} else {
			logoutButton.setVisibility(View.GONE);
			deleteUserButton.setVisibility(View.GONE);
			customerNameView.setText("点击登陆");
		}
	}

	public void openLogin() {
		Intent intent = new Intent(this, UserLoginActivity.class);
		intent.putExtra("title", "用户登录");
		// Shares request code 121 with the profile screen opened from clickLogin.
		startActivityForResult(intent, 121);
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Same request, dialog and reply flow as logout, against the account-delete endpoint; success
	 * also clears the local login.
	 */
	public void deleteAccount() {
		progressDialog = CommonUtil.genWaitDialog(this);
		progressDialog.setMessage("用户正在注销...");

		String target = CommonUtil.getSite() + "/app/customer_del.action";
		HttpRequest.<String>get(target).execute(new StringCallback() {
			@Override
			public void onError(HttpResponse<String> response) {
				super.onError(response);
				Toast.makeText(MyActivity.this, "退出异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			}

			@Override
			public void onStart(HttpRequest<String, ? extends HttpRequest> request) {
				super.onStart(request);
				progressDialog.show();
			}

			@Override
			public void onSuccess(HttpResponse<String> response) {
				String body = response.body();
				JsonObject json = (JsonObject) new JsonParser().parse(body);
				int err = json.get("err").getAsInt();
				String txt = json.get("txt").getAsString();
				if (err == 0) {
					CookieUtil.logout();
					MyActivity.this.refreshLoginState();
					new MyWebView(MyActivity.this);
				} else {
					Toast.makeText(MyActivity.this, txt, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public final void showFavorites(View view) {
		if (!CookieUtil.hasLogin()) {
			this.openLogin();
			return;
		}
		Intent intent = new Intent(this, ListViewActivity.class);
		
		StringBuilder listUrlSb = new StringBuilder();
		// The URL ends with "f_kind=1&", so the list screen can append more query parameters.
		listUrlSb.append(CommonUtil.getSite()).append("/app/favorite_vlist.action?").append("f_kind=1&");
		
		intent.putExtra("title", "我的收藏");
		// The null is cast to String so that putExtra resolves to the String overload.
		intent.putExtra("headUrl", (String) null);
		intent.putExtra("adsUrl", (String) null);
		intent.putExtra("listUrl", listUrlSb.toString());
		// Tells the list screen that its content needs a signed-in user.
		intent.putExtra("needLogin", true);

		startActivity(intent);
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public final void showInvite(View view) {
		if (!CookieUtil.hasLogin()) {
			this.openLogin();
			return;
		}
		String param = "邀请好友@@" + CommonUtil.getSite() + "/app/customer_invite.action@@@@1";
		Intent intent = new Intent(this, CommonWebViewActivity.class);
		intent.putExtra("param", param);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public final void showInvited(View view) {
		if (!CookieUtil.hasLogin()) {
			this.openLogin();
			return;
		}
		// Differs from the other pages in carrying the zzinv=0 query and ending with the "0" flag.
		String param = "我的邀请人@@" + CommonUtil.getSite() + "/app/customer_invited.action?zzinv=0" + "@@@@0";
		Intent intent = new Intent(this, CommonWebViewActivity.class);
		intent.putExtra("param", param);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public final void showScore(View view) {
		if (!CookieUtil.hasLogin()) {
			this.openLogin();
			return;
		}
		String param = "用户积分@@" + CommonUtil.getSite() + "/app/customer_score.action" + "@@@@1";
		Intent intent = new Intent(this, CommonWebViewActivity.class);
		intent.putExtra("param", param);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	public final void showComments(View view) {
		if (!CookieUtil.hasLogin()) {
			this.openLogin();
			return;
		}
		Intent intent = new Intent(this, ListViewActivity.class);
		
		StringBuilder listUrlSb = new StringBuilder();
		// Ends right after "?" with no parameters, ready for the list screen to append them.
		listUrlSb.append(CommonUtil.getSite()).append("/app/comment_vlist.action?").append("");
		
		intent.putExtra("title", "我的评论");
		intent.putExtra("headUrl", (String) null);
		intent.putExtra("adsUrl", (String) null);
		intent.putExtra("listUrl", listUrlSb.toString());
		intent.putExtra("needLogin", true);

		startActivity(intent);
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

}
