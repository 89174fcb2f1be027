/*
 * Shows an in-app web page under a toolbar whose comment, comment-list, favorite and share buttons
 * are driven by the flags of one WebItem. setParam resolves that WebItem from a scene restore or
 * the intent extras and reads the zzwk/zzct query modes, so it must run before initViews, which
 * finds the views, draws the toolbar, registers the page's JavaScript callbacks and loads the URL.
 * The JavaScript callbacks rewrite the WebItem and post to uiHandler, which redraws the toolbar on
 * the main thread. The comment, comment-count and favorite requests each report through their own
 * callback class, and favoriteInProgress blocks a second favorite save until the first one
 * finishes.
 */
package cn.belrerio.zslc.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.callback.JSONObjectCallback;
import cn.belrerio.zslc.model.WebItem;
import cn.belrerio.zslc.util.CommonUtil;
import cn.belrerio.zslc.util.CookieUtil;
import cn.belrerio.zslc.util.JavaScriptImpl;

import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GetRequestBuilder;
import unnamed.PostRequestBuilder;
import unnamed.HttpResponse;
import unnamed.HttpRequest;

/**
 * 功能：内部链接使用，webview之上是工具条（tool_bar）
 *      通过js控制有哪些按钮显示
 */
public class InnerWebViewActivity extends BaseWebViewActivity implements SceneRestorable {

    // 工具条包含：【评论】【评论列表】【点赞】【分享】 4个按钮

    public LinearLayout toolBarLayout;
    /**
     * Comment, comment-list, favorite and share buttons, plus the count label that shows only when
     * the server reports more than zero comments.
     */
    public ImageView commentImage, commentsShowImage,favoriteImage, shareImage;
    public TextView commentNumText;

    /**
     * Overlay holding the comment editor; tapping the overlay itself hides it again.
     */
    public RelativeLayout commentSubmitLayout;
    public EditText commentEdit;
    public TextView commentCancelButton, commentSubmitButton;

    /**
     * Created on the first submit and reused for later ones; it is shown before each comment
     * request and dismissed in CommentPostCallBack.onFinish.
     */
    public ProgressDialog waitDialog;

    /**
     * The only kinds sent with favorite requests; any other kind is overwritten with
     * defaultFavoriteKind before the request goes out.
     */
    public int defaultFavoriteKind = 1, secondaryFavoriteKind = 4;
    /**
     * Set before a favorite save and cleared in FavoriteCallBack.onFinish, so taps made while a
     * save is pending are ignored.
     */
    public boolean favoriteInProgress;

    /**
     * Parsed from the zzwk and zzct query parameters of the start URL, defaulting to 1, and passed
     * to the web view in initViews.
     */
    public int webKitMode, chgTitleMode;


    /**
     * Any message it receives triggers updateToolBar, so callbacks running off the main thread
     * redraw the toolbar through it.
     */
    public Handler uiHandler;
    public Thread pendingThread;

    public boolean commentInputHidden;     // 评论输入显示（false），隐藏（true）


    /**
     * Gates the login redirect in FavoriteCallBack, so a status check made before any tap never
     * opens the login screen.
     */
    public boolean favoriteClicked;        // 是否点击过【点赞】

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_innerwebview);
        // setParam has to come before initViews because initViews reads webItem, webKitMode and
        // chgTitleMode.
        setParam();
        initViews();
    }

    @Override
    public void onDestroy() {
        // Records the current URL, which the page's JavaScript may have replaced since the page
        // was opened.
        recordLeaveEvent(webItem.getUrl());
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // While the comment input is visible, back only hides it; otherwise back walks the web
            // history and finishes the screen when no history is left.
            if (!commentInputHidden) {
                if (keyCode != KeyEvent.KEYCODE_DEL) {
                    hideCommentInput();
                }

            } else {
                // During full-screen video this handler does nothing with the back key.
                if (!webChromeClient.isVideoFullView()) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        CommonUtil.activityFinishToRight(this);
                    }
                }
            }
        }
        return false;
    }

    /**
     * 隐藏评论输入框
     */
    public void hideCommentInput(){
        commentInputHidden = true;
        commentSubmitLayout.setVisibility(View.INVISIBLE);
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token so the keyboard closes whichever view holds focus.
        imm.hideSoftInputFromWindow(activity.getWindow().peekDecorView().getWindowToken(), 0);
    }

    /**
     * 点击【评论】，显示评论输入框
     */
    public void onCommentClick(){
        showCommentInput();
    }


    public void openCommentList() {
        // Opens a new instance of this screen for the comment list; for example, kind 1 and id 25
        // give site + "/app/comment_list.action?cm_kind=1&cm_pid=25".
        Intent intent = new Intent(activity, InnerWebViewActivity.class);

        WebItem nextItem = new WebItem();
        // Only the toolbar and share flags, the image and the title (with a suffix) are carried
        // over to the list page.
        nextItem.setCanToolbar(webItem.isCanToolbar());
        nextItem.setCanShare(webItem.isCanShare());
        nextItem.setTitle(webItem.getTitle() + "的评论");
        nextItem.setImg(webItem.getImg());
        nextItem.setUrl(CommonUtil.getSite() + "/app/comment_list.action?cm_kind=" + webItem.getKind() + "&cm_pid=" + webItem.getId());

        intent.putExtra("item", nextItem);

        activity.startActivity(intent);

        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 【点赞】的点击事件，未登录时进入登录页面
     */
    public void onFavoriteClick(){
        // Ignores taps while a save is still pending.
        if(favoriteInProgress){
            return;
        }
        // Set before the login check, so a later err 2 or 3 reply from the save also redirects to
        // login.
        favoriteClicked = true;
        if(CookieUtil.hasLogin()){
            favoriteInProgress = true;
            // Action 1 selects the save endpoint in requestFavorite.
            requestFavorite(1);
        }else{
            // 如果没有登录进入 用户登录界面
            openLogin();
        }
    }

    public void findViews(){
        toolBarLayout = findViewById(R.id.include_tool_bar);

        commentImage = findViewById(R.id.commentImageView);
        commentsShowImage = findViewById(R.id.commentsShowImageView);
        commentNumText = findViewById(R.id.commentNumTextView);

        favoriteImage = findViewById(R.id.favoriteImageView);
        shareImage = findViewById(R.id.shareImageView);

        commentSubmitLayout = findViewById(R.id.newsCommitSubmitLayout);
        commentSubmitButton = findViewById(R.id.commentSubmitBtn);
        commentCancelButton = findViewById(R.id.commentCancelBtn);
        commentEdit = findViewById(R.id.commentEditText);
    }

    /**
     * 获取评论数量
     */
    public void loadCommentCount(){
        GetRequestBuilder request = HttpRequest.get(CommonUtil.getSite()+"/app/news_json.action");
        // Sends the item id as n_id; CommentGetCallBack puts the returned count into
        // commentNumText.
        request.params("n_id", webItem.getId() + "", new boolean[0]);
        request.execute(new CommentGetCallBack());
    }

    public void updateToolBar() {
        // Runs at start-up and after every uiHandler message, so every visibility and listener
        // here is set again from the current WebItem flags.
        if (!webItem.isCanToolbar()) {
            toolBarLayout.setVisibility(View.GONE);
        } else {
            toolBarLayout.setVisibility(View.VISIBLE);

            if (!webItem.isCanComment()) {
                // INVISIBLE rather than GONE keeps the button's slot, so the other buttons stay in
                // place.
                commentImage.setVisibility(View.INVISIBLE);
            } else {
                commentImage.setVisibility(View.VISIBLE);
                commentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCommentClick();
                    }
                });
            }

            if (!webItem.isCanCommentShow()) {
                commentsShowImage.setVisibility(View.INVISIBLE);
            } else {
                commentsShowImage.setVisibility(View.VISIBLE);
                commentsShowImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCommentList();
                    }
                });
                // The count is fetched again every time the toolbar is redrawn with the comment
                // list enabled.
                loadCommentCount();
            }

            // Kind 0 attaches the click listener and, when logged in, also requests the current
            // favorite state.
            updateFavoriteButton(0);
            if(!webItem.isCanShare()){
                shareImage.setVisibility(View.INVISIBLE);
            }else{
                shareImage.setVisibility(View.VISIBLE);
                shareImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            }
        }
    }

    /**
     * 点击评论后的显示
     */
    public void showCommentInput() {
        // Clearing the flag makes the back key hide the input instead of leaving the page.
        commentInputHidden = false;
        commentSubmitLayout.setVisibility(View.VISIBLE);
        commentEdit.setFocusable(true);
        commentEdit.requestFocus();
        //弹出键盘
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even though focus was just set in code rather than by a
        // touch.
        imm.showSoftInput(commentEdit,InputMethodManager.SHOW_FORCED);
    }

    public void openLogin() {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        // The login screen is started for a result, with the same slide-in animation as the other
        // screens opened here.
        activity.startActivityForResult(intent, 121);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void submitComment() {
        String commentContent = commentEdit.getText().toString();
        // Only an exactly empty string is rejected; text made only of spaces is sent.
        if ("".equals(commentContent)) {
            Toast.makeText(activity, "您还没有输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }

        if (waitDialog == null) {
            waitDialog = CommonUtil.genWaitDialog(activity);

            // Back dismisses the dialog and returns false, so the key event is not consumed.
            waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        if(pendingThread != null){
                            pendingThread.interrupt();
                            pendingThread = null;
                        }
                    }
                    return false;
                }
            });
        }

        waitDialog.show();

        String url = CommonUtil.getSite()+"/app/comment_save.action";
        PostRequestBuilder postRequest = HttpRequest.post(url);
        // The comment is tied to the page through the current WebItem id and kind.
        postRequest.params("comment.cm_pid", webItem.getId(), new boolean[0]);
        postRequest.params("comment.cm_kind", webItem.getKind(), new boolean[0]);
        postRequest.params("comment.cm_content", commentContent, new boolean[0]);
        postRequest.execute(new InnerWebViewActivity.CommentPostCallBack(url,commentContent));
    }

    /**
     * Keeps the URL and text so that a successful post can be recorded with recordCommentEvent.
     */
    public class CommentPostCallBack extends JSONObjectCallback {

        public String url;
        public String content;

        public CommentPostCallBack(String url,String content){
            super();
            this.url = url;
            this.content = content;
        }

        @Override
        public void onError(HttpResponse<JSONObject> response) {
            super.onError(response);
            Toast.makeText(activity, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after success and after error alike, so the wait dialog never stays open.
            waitDialog.dismiss();
        }

        @Override
        public void onSuccess(HttpResponse<JSONObject> response) {
            JSONObject jsonObject;
            // These defaults are shown when the body is null or cannot be parsed, so those cases
            // show the network-error message.
            int err = -1;
            String output = "网络错误，请稍后重试";

            jsonObject = response.body();
            if (jsonObject != null) {
                try {
                    err = jsonObject.getInt("err");
                    // On err 0 the input is cleared and hidden; when the comment list button is
                    // off, the page is reloaded and no toast is shown.
                    if (err == 0) {
                        output = "评论提交成功";
                        recordCommentEvent("掌中聊城网友",content,url);
                        commentEdit.setText("");
                        hideCommentInput();
                        if (!webItem.isCanCommentShow()) {
                            refreshPage();
                            return;
                        }
                    } else if (err == 2 || err == 3) {
                        output = jsonObject.getString("txt");
                        Toast.makeText(activity, output, Toast.LENGTH_SHORT).show();
                        openLogin();
                        return;
                    } else if (err == 10) {
                        // err 10 shows the server's own txt; any other code shows the generic
                        // failure text.
                        output = jsonObject.getString("txt");
                    } else {
                        output = "抱歉，评论提交失败。请稍后重试";
                    }
                } catch (JSONException e) {

                }
            }

            Toast.makeText(activity, output, Toast.LENGTH_SHORT).show();
        }
    }

    public class CommentGetCallBack extends JSONObjectCallback {

        @Override
        public void onSuccess(HttpResponse<JSONObject> response) {
            JSONObject jsonObject;
            int cms;

            jsonObject = response.body();
            if (jsonObject != null) {
                try {
                    cms = jsonObject.getInt("cms");
                    // A count of zero, or a missing cms field, leaves the label unchanged.
                    if (cms > 0) {
                        commentNumText.setText(cms + "");
                        commentNumText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void setParam(){
        super.setParam();

        // The extras are read only when onReturnSceneData has not already set webItem, so a scene
        // restore takes precedence.
        if(webItem==null){
            Bundle extras = getIntent().getExtras();
            webItem = (WebItem) extras.getSerializable("item");

            // Without a serialized "item", a bare WebItem is built from the "param" string, which
            // is used as its URL.
            if (webItem == null) {
                String urlParam = extras.getString("param");

                webItem = new WebItem();
                webItem.setUrl(urlParam);
            }
        }

        parseParams(webItem.getUrl());

        activity = this;

        commentInputHidden = true;
        favoriteInProgress = false;
        favoriteClicked = false;

        // Created here on the main thread, so messages sent from callbacks are handled on the main
        // thread.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                updateToolBar();
            }
        };
    }

    /**
     * Only kind 0 attaches the click listener; any other kind just refreshes the favorite state.
     */
    public final void updateFavoriteButton(int kind){
        if(!webItem.isCanFavour()){
            favoriteImage.setVisibility(View.INVISIBLE);
        }else{
            favoriteImage.setVisibility(View.VISIBLE);
            if (kind == 0) {
                favoriteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFavoriteClick();
                    }
                });
            }

            // 如果是登录状态才去获取点赞状态
            if (CookieUtil.hasLogin()) {
                requestFavorite(0);
            }
        }
    }

    /**
     * 请求收藏状态（action为0）或保存收藏（其他）
     * @param action
     */
    public void requestFavorite(int action) {
        String url;
        // Action 0 asks for the current state; any other value saves a favorite.
        if(action==0){
            url = CommonUtil.getSite()+"/app/favorite_status.action";
        }else {
            url = CommonUtil.getSite()+"/app/favorite_save.action";
        }

        // kind 不是 1 或 4 时置为 1
        if ((webItem.getKind() != defaultFavoriteKind) &&
                (webItem.getKind() != secondaryFavoriteKind)) {
            webItem.setKind(defaultFavoriteKind);
        }

        // Both endpoints are called with GET, sending the id as f_pid and the kind as f_kind.
        GetRequestBuilder request = HttpRequest.get(url);
        request.params("f_pid", webItem.getId() + "", new boolean[0]);
        request.params("f_kind", webItem.getKind(), new boolean[0]);
        request.execute(new FavoriteCallBack());
    }

    @Override
    public void initViews(){
        super.initViews();
        findViews();
        // Draws the toolbar from the flags known at start-up; the page's JavaScript may redraw it
        // after loading.
        updateToolBar();
        webView.setWk(webKitMode);
        webView.setChgTitle(chgTitleMode);
        webView.setControlWebCallback(new JavaScriptImpl.ControlWebCallback() {
            @Override
            public void jControlWeb(int n_id, int n_sort, int showshares, int appcomment,
                                    int cancomment, int favour, int sharelogo,
                                    String title, String picurl, String linkurl) {
                // Applies only when the page reports a different id or kind; sharelogo 1 also
                // replaces the id, kind, title, image and URL. The toolbar is redrawn either way.
                if (webItem.getId() != n_id || webItem.getKind() != n_sort) {
                    webItem.setCanToolbar(showshares == 1);
                    webItem.setCanComment(appcomment == 1);
                    webItem.setCanCommentShow(cancomment == 1);
                    webItem.setCanFavour(favour == 1);
                    webItem.setCanShare(sharelogo == 1);
                    if (sharelogo == 1) {
                        // 设置n_id，n_sort
                        webItem.setId(n_id);
                        webItem.setKind(n_sort);
                        // 设置要分享的标题、图片和链接
                        webItem.setTitle(title);
                        webItem.setImg(picurl);
                        webItem.setUrl(linkurl);
                    }
                }
                uiHandler.sendEmptyMessage(0);
            }

            @Override
            public void setShare(int n_id, int n_sort, int showshares, int appcomment, int cancomment, int favour, int sharelogo, String title, String desc, String picurl) {
                // Applies only while the id is still 0, so once a positive n_id with a nonzero
                // n_sort is stored, later calls are ignored.
                if(webItem.getId() == 0){
                    webItem.setCanToolbar( showshares==1);
                    webItem.setCanComment(appcomment==1);
                    webItem.setCanCommentShow(cancomment==1);
                    webItem.setCanFavour(favour==1);
                    webItem.setCanShare(sharelogo==1);
                    // For example, n_id 88 and n_sort 2 with favour 1 store the id, switch
                    // favorite off because n_sort is not 1, and keep comments on; n_sort 5 would
                    // also switch comments off.
                    if(showshares==1){
                        // 设置n_id，n_sort
                        if(n_id>0 && n_sort!=0){
                            webItem.setId(n_id);
                            webItem.setKind(n_sort);
                            // 点赞只在 n_sort 为 1 时可用
                            if(webItem.isCanFavour()){
                                webItem.setCanFavour(n_sort==1);
                            }
                            if(n_sort<1 || n_sort>3){
                                webItem.setCanComment(false);
                                webItem.setCanCommentShow(false);
                            }
                        }else{
                            webItem.setCanComment(false);
                            webItem.setCanCommentShow(false);
                            webItem.setCanFavour(false);
                        }
                    }
                    // 设置要分享的图片、标题和描述
                    if(webItem.isCanShare()){
                        // Share data is copied only when sharing is enabled; otherwise the
                        // previous image and title stay.
                        webItem.setImg(picurl);
                        //标题如果包含html需要解码
                        webItem.setTitle(CommonUtil.HTMLDecode(title));
                        webItem.setDesc(CommonUtil.HTMLDecode(desc));
                    }
                    // 刷新工具条（要运行在主线程）
                    uiHandler.sendEmptyMessage(0);
                    // 重新加载菜单
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void showShare() {
                showShareDialog();
            }
        });

        commentSubmitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hideCommentInput(); }
        });

        commentSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown while submitting are printed and swallowed, so a tap never
                // crashes the screen.
                try {
                    submitComment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        commentCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommentInput();
            }
        });

        // The user agent is chosen from the URL before any in-app rewrite is applied.
        CommonUtil.setUserAgentFromUrl(webItem.getUrl(),webView);
        if(!TextUtils.isEmpty(webItem.getUrl())){
            Uri url = Uri.parse(webItem.getUrl());
            // Only URLs that CommonUtil.needModUrl marks are replaced by their in-app form before
            // loading.
            if(CommonUtil.needModUrl(url)){
                webItem.setUrl(CommonUtil.getInAppUrl(url));
            }
        }

        webView.loadUrl(webItem.getUrl());

        // Records the URL that was actually loaded, after any rewrite.
        recordComeInEvent(webItem.getUrl());
    }

    public void parseParams(String url) {
        Uri uri = Uri.parse(url);

        // Both modes default to 1 and keep that value when the parameter is missing or not a
        // number; for example, "?zzwk=0&zzct=abc" gives 0 and 1.
        webKitMode = 1;
        String webKit = uri.getQueryParameter("zzwk");
        if (!TextUtils.isEmpty(webKit)) {
            try {
                webKitMode = Integer.parseInt(webKit);
            } catch (Exception e) {
            }
        }

        chgTitleMode = 1;
        String chgTitle = uri.getQueryParameter("zzct");
        if (!TextUtils.isEmpty(chgTitle)) {
            try {
                chgTitleMode = Integer.parseInt(chgTitle);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onReturnSceneData(Scene scene) {

        String url = CommonUtil.getSite()+"/app/news_detail.action?n_id=";
        // A missing scene or missing id gives n_id=0; a "param" value is appended as it is, so id
        // 42 with param "&x=1" gives "...news_detail.action?n_id=42&x=1".
        if(scene==null){
            url += "0";
        }else{
            if(scene.getParams().containsKey("id")){
                url += String.valueOf(scene.getParams().get("id"));
            }else{
                url += "0";
            }
            if(scene.getParams().containsKey("param")){
                url += scene.getParams().get("param");
            }
        }

        // Replaces the current item, so setParam skips the intent extras if this runs first.
        webItem = new WebItem();
        webItem.setUrl(url);
    }

    /**
     * 处理点赞收藏
     */
    public class FavoriteCallBack extends JSONObjectCallback {

        /**
         * Handles both the status check and the save, so onFinish releases the favorite guard
         * after either one.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            favoriteInProgress = false;
        }

        @Override
        public void onSuccess(HttpResponse<JSONObject> response) {
            JSONObject jsonObject;
            int err;
            String output;

            jsonObject = response.body();
            if (jsonObject != null) {
                try {
                    err = jsonObject.getInt("err");
                    if (err == 0) {
                        // On success the txt field is read as a number: 1 shows the favorite-on
                        // icon and any other value shows the off icon.
                        err = jsonObject.getInt("txt");
                        if (err == 1) {
                            favoriteImage.setImageResource(R.mipmap.menu_favorite_ok);
                        } else {
                            favoriteImage.setImageResource(R.mipmap.menu_favorite_cancle);
                        }
                    } else if (favoriteClicked && (err == 2 || err == 3)) {
                        output = jsonObject.getString("txt");
                        Toast.makeText(activity, output, Toast.LENGTH_SHORT).show();
                        openLogin();
                        return;
                    }
                } catch (JSONException e) {
                }
            }
        }
    }
}
