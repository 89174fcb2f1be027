package cn.belrerio.zslc.myview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.belrerio.zslc.R;

public class MyPopupWindow extends PopupWindow {

	public View mMenuView;
	public View popLayout;

	public Button btn_take_photo, btn_pick_photo, btn_cancel_photo;
	public String acceptType;

	public MyPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with no parent, so the popup's own width and height settings below
		// decide its size.
		mMenuView = inflater.inflate(R.layout.webview_pic_popup, null);
		btn_take_photo = mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel_photo = mMenuView.findViewById(R.id.btn_cancel_photo);
		popLayout = mMenuView.findViewById(R.id.pop_layout);

		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_cancel_photo.setOnClickListener(itemsOnClick);
		// Clicks on the surrounding layout also reach the listener, so a tap outside the buttons
		// is handled the same way as a button click.
		popLayout.setOnClickListener(itemsOnClick);
		// 设置PopupWindow的View
		this.setContentView(mMenuView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可获得焦点
		this.setFocusable(true);
	}

	public String getAcceptType() {
		if (TextUtils.isEmpty(acceptType))
			acceptType = "image/*";
		return acceptType;
	}

	/**
	 * 设置支持类型，为空时默认 image/*
	 */
	public void setAcceptType(String acceptType) {
		this.acceptType = acceptType;
	}

}
