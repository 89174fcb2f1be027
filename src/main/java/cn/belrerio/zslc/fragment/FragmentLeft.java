/*
 * Builds the side menu and opens a page for each tapped entry. Four news entries start
 * CommonWebViewActivity with a "param" extra made of a title, a link and a trailing flag joined by
 * "@@" separators; the about entry and the settings button start their own activities. After any
 * click the menu updates which entry shows as selected.
 */
package cn.belrerio.zslc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.activity.CommonWebViewActivity;
import cn.belrerio.zslc.activity.SetActivity;
import cn.belrerio.zslc.activity.test.RecycleActivity;

import java.util.ArrayList;

public class FragmentLeft extends Fragment implements View.OnClickListener {
	
	/**
	 * Holds only the four news entries; the about entry and the settings button are not added, so
	 * selectItem never marks them.
	 */
	public ArrayList<View> menuItems;

	public View lcrbItem, lcwbItem,lcxwItem,weiboItem,aboutMeItem;
	public Button settingButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_left, container, false);
		
		// menuItems is null until onCreateView runs, so selectItem must not be called before then.
		menuItems = new ArrayList<View>();
		
		lcrbItem = view.findViewById(R.id.slidemenu_item_lcrb);
		lcrbItem.setOnClickListener(this);
		menuItems.add(lcrbItem);
		
		lcwbItem = view.findViewById(R.id.slidemenu_item_lcwb);
		lcwbItem.setOnClickListener(this);
		menuItems.add(lcwbItem);
		
		lcxwItem = view.findViewById(R.id.slidemenu_item_lcxw);
		lcxwItem.setOnClickListener(this);
		menuItems.add(lcxwItem);
		
		weiboItem = view.findViewById(R.id.slidemenu_item_weibo);
		weiboItem.setOnClickListener(this);
		menuItems.add(weiboItem);
		
		aboutMeItem = view.findViewById(R.id.slidemenu_item_aboutme);
		aboutMeItem.setOnClickListener(this);
		
		settingButton = view.findViewById(R.id.slidemenu_item_setting);
		settingButton.setOnClickListener(this);
		
		return view;
	}

	/**
	 * 选择某一子菜单项后，更新各菜单项的选中状态
	 * */
	public final void selectItem(int menuItemId) {
		for (View view : menuItems) {
			// Each tracked entry is selected only when its id equals menuItemId: tapping the weibo
			// entry selects it and clears the other three, while an id outside the list, such as
			// the settings button's, clears all four.
			view.setSelected(view.getId() == menuItemId);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.slidemenu_item_lcrb:
				// getActivity() returns null once the fragment is detached, so these calls assume
				// it is still attached.
				intent=new Intent(getActivity(),CommonWebViewActivity.class);
				intent.putExtra("param","示例日报@@"+"http://daily.news.example:8088/index.shtml"+"@@@@"+"1");
				startActivity(intent);
				// The slide-in animation is applied right after startActivity; the settings branch
				// starts its activity without it.
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

				break;
			
			case R.id.slidemenu_item_lcwb:
				intent=new Intent(getActivity(),CommonWebViewActivity.class);
				intent.putExtra("param","示例晚报@@"+"http://evening.news.example/"+"@@@@"+"1");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			
			case R.id.slidemenu_item_lcxw:
				intent=new Intent(getActivity(),CommonWebViewActivity.class);
				intent.putExtra("param","示例新闻网@@"+"http://3g.news.example/"+"@@@@"+"1");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.slidemenu_item_weibo:
				intent=new Intent(getActivity(),CommonWebViewActivity.class);
				intent.putExtra("param","新闻网微博@@"+"http://m.weibo.cn/u/1000000000/"+"@@@@"+"1");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			case R.id.slidemenu_item_aboutme:
				startActivity(new Intent(getActivity(), RecycleActivity.class));
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			
			case R.id.slidemenu_item_setting:
				startActivity(new Intent(getActivity(), SetActivity.class));
				break;
			
			default:
				break;
		}
		
		// Runs for every click, including ones whose id matches no case.
		selectItem(v.getId());
	}
}
