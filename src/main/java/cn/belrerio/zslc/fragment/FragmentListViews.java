/*
 * Hosts a pager of news categories, one page per category that CategoryView supplies, keeping the
 * category bar and the pager in step. The adapter builds a FragmentListView for kind 1 categories
 * and a FragmentWeb for the rest, and caches each page in a map keyed by category id. When the
 * user moves to a page, onPageSelected reloads that page's list or loads its web link and tells
 * CategoryView to switch tabs. When CategoryView finishes loading categories, onCategoryAfterLoad
 * rebuilds the adapter over the new list.
 */
package cn.belrerio.zslc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.model.CategoryItem;
import cn.belrerio.zslc.myview.CategoryView;

import java.util.HashMap;


public class FragmentListViews extends Fragment implements ViewPager.OnPageChangeListener,CategoryView.LoadCategoryCallback{
    public int channelId;
    public CategoryView categoryView;
    public ViewPager viewPager;
    public MyViewPagerAdapter pagerAdapter;

    /**
     * Index of the page selected before the current change; onPageSelected reads it before
     * overwriting it.
     */
    public int currentPosition;



    @Override
    public void onCategoryPreLoad() {
    }



    @Override
    public void onCategoryAfterLoad() {

        // Once categories load, a new adapter replaces the old one; pages are keyed by category
        // id, so a new category gets its own page.
        categoryView.loadData();
        // loadData and loadView run before the new adapter is built because getCount and getItem
        // read the category list that CategoryView holds.
        categoryView.loadView();
        pagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b=this.getArguments();
        // Arguments must be set before the fragment is created; a missing "channelid" key reads as
        // 0.
        channelId=b.getInt("channelid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_listviews, container,false);
        categoryView=view.findViewById(R.id.newsCategoryView);
        // init must run before the category list is read below, since the offscreen limit and the
        // adapter depend on it.
        categoryView.init(channelId,this);

        currentPosition=0;

        viewPager = view.findViewById(R.id.newsViewPager);

        viewPager.addOnPageChangeListener(this);
        // Keeps every page alive: with 6 categories the limit is 5, so all six stay instantiated,
        // and ViewPager raises values below 1 to 1.
        viewPager.setOffscreenPageLimit(categoryView.getDtCategoryItemList().size()-1); //提前加载页面个数
        categoryView.setViewPager(viewPager);
        pagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        CategoryItem currentCategoryItem=categoryView.getDtCategoryItemList().get(currentPosition);
        if(currentCategoryItem.getKind()==1){
            FragmentListView currentFM = (FragmentListView) pagerAdapter
                    .getFragments().get(""+currentCategoryItem.getId());
        }

        //刷新下一个页面
        CategoryItem nextCategoryItem=categoryView.getDtCategoryItemList().get(position);
        // Kind 1 pages are list pages and reload their news; any other kind is a FragmentWeb that
        // loads the category's URL.
        if(nextCategoryItem.getKind()==1){
            FragmentListView nextFM = (FragmentListView) pagerAdapter
                    .getFragments().get(""+nextCategoryItem.getId());
            nextFM.refreshList();
        }else{
            FragmentWeb nextFW=(FragmentWeb)pagerAdapter.getFragments().get(""+nextCategoryItem.getId());
            nextFW.loadUrl(nextCategoryItem.getUrl());
        }
        categoryView.switchCategory(position);
        currentPosition=position;
    }

    //分类适配器
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Keyed by the category id as a string, such as "12", matching the lookups in
         * onPageSelected.
         */
        public HashMap<String,Fragment> fragments;

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragments=new HashMap<String,Fragment>();
        }

        /**
         * 获得所有已加载过的页面
         * */
        public HashMap<String, Fragment> getFragments() {
            return fragments;
        }

        @Override
        public int getCount() { //计算当前要使用的分类列表中的记录数
            int n= FragmentListViews.this.categoryView.getDtCategoryItemList().size();
            return n;
        }

        // The pager tags its pages by this id: the category id, not the position.
        @Override
        public long getItemId(int position) {
            return categoryView.getDtCategoryItemList().get(position).getId();
        }

        // A page the fragment manager still holds is reused without getItem, so it is recorded here.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(getItemId(position) + "", fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            CategoryItem categoryItem = categoryView.getDtCategoryItemList().get(position);
            int categoryId = categoryItem.getId();
            // A cached fragment for this category is returned instead of a new one being built.
            Fragment fragment = fragments.get(categoryId+"");
            if(fragment==null){
                if(categoryItem.getKind()==1){ //新闻内容页
                    // The page number is passed as position + 1, so the first page gets 1 and
                    // refreshes in its onCreateView.
                    fragment = new FragmentListView();
                    ((FragmentListView)fragment).setPosition(position+1);
                    Bundle b=new Bundle();
                    // Kind "cg" with the category id makes FragmentListView build category URLs
                    // and load the category's ad.
                    b.putString("kind","cg");
                    b.putInt("id", categoryId);
                    b.putBoolean("needLogin",false);
                    fragment.setArguments(b);
                }else{ //加载的是链接地址
                    fragment = new FragmentWeb();
                    Bundle b=new Bundle();
                    // The web page starts with no URL; onPageSelected loads the category's link
                    // when the page is selected.
                    b.putString("url",null);
                    fragment.setArguments(b);
                }

                fragments.put(categoryId+"", fragment);
            }

            return fragment;
        }
    }

}
