/*
 * Keeps app settings in the private "system" SharedPreferences file: site address and version,
 * first-run flag, reporter contact details, a switch value, a start-up ad, and per-site news
 * category lists with their versions. Each setter opens an editor, writes one or two keys and
 * commits synchronously, so a getter called right after sees the new value. Category data is
 * stored per site under keys built by appending the site id, so site 3 uses "cgVer3" and
 * "cgArray3". Category lists are kept as one comma-joined string and split back on read.
 */
package cn.belrerio.zslc.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrerio.zslc.model.AdsItem;
import cn.belrerio.zslc.model.CategoryItem;
import cn.belrerio.zslc.util.CommonUtil;

import java.util.ArrayList;
import java.util.Date;

public class SystemPreferenceService {
	public SharedPreferences prefs;

	public SystemPreferenceService(Context context) {
		prefs = context.getSharedPreferences("system", android.content.Context.MODE_PRIVATE);
	}

	// 保存分类版本和分类数组
	public  void saveCgArray(int siteId, int sv, String[] cg_array){
		SharedPreferences.Editor edit=prefs.edit();
		// Version and list are written in one commit, so they change together.
		edit.putInt("cgVer" + siteId, sv);
		edit.putString("cgArray"+siteId,this.joinStrings(cg_array));
		edit.commit();
	}

	//将数组形式的分类属性列表，转换为字符串形式
	public String joinStrings(String[] cg_array){
		StringBuffer sb=new StringBuffer();
		// n is the last index, so commas go only between items: {"a","b","c"} gives "a,b,c" and an
		// empty array gives "".
		int n=cg_array.length-1;
		for(int i=0;i<=n;i++){
			sb.append(cg_array[i]);
			if(i<n) sb.append(",");
		}
		return sb.toString();

	}
	
	public void setAppSite(String appSite){
		SharedPreferences.Editor edit=prefs.edit();
		edit.putString("appSite", appSite);
		edit.commit();
	}
	
	public String getAppSite(){
		return prefs.getString("appSite","http://m.news.example:8080/app");
	}

	/**
	 * 是否第一次启动
	 * @return
	 */
	public boolean isFirstRun(){
		return prefs.getBoolean(CommonUtil.firstRun, true);
	}

	public void setFirstRun(boolean firstRun){
		SharedPreferences.Editor edit=prefs.edit();
		edit.putBoolean(CommonUtil.firstRun, firstRun);
		edit.commit();

	}

	public void setAppSiteVersion(int appSiteVersion){
		SharedPreferences.Editor edit=prefs.edit();
		edit.putInt("appSiteVersion", appSiteVersion);
		edit.commit();
	}
	public int getAppSiteVersion(){
		return prefs.getInt("appSiteVersion",1);
	}
	
	//保存爆料信息
	public void setBaoliaoName(String baoliaoName){
		SharedPreferences.Editor edit=prefs.edit();
		edit.putString("baoliaoName", baoliaoName);
		edit.commit();
	}
	public String getBaoliaoName(){
		return prefs.getString("baoliaoName", "");
	}
	
	public void setBaoliaoPhone(String baoliaoPhone){
		SharedPreferences.Editor edit=prefs.edit();
		edit.putString("baoliaoPhone", baoliaoPhone);
		edit.commit();
	}
	public String getBaoliaoPhone(){
		return prefs.getString("baoliaoPhone", "");
	}

	public void setSwitch(int s){
		SharedPreferences.Editor edit=prefs.edit();
		edit.putInt("switch", s);
		edit.commit();
	}
	public int getSwitch(){
		return prefs.getInt("switch",1);
	}

	public AdsItem getStartAds(){
		AdsItem ads=null;
		// The ad is kept as the text of AdsItem.toString and rebuilt through the AdsItem string
		// constructor.
		String adsStr=prefs.getString("startAds", "");
		if(!"".equals(adsStr)){
			ads=new AdsItem(adsStr);
			String endtime=ads.getEndtime();
			Date ad_end_date= CommonUtil.toDate(endtime,"");
			Date cur_date=new Date();
			// An ad whose end time has passed is treated as absent and null is returned, though
			// the stored text stays.
			if(cur_date.getTime()>ad_end_date.getTime()){
				ads=null;
			}
		}
		return ads;
	}

	public void setStartAds(AdsItem ads){
		SharedPreferences.Editor edit=prefs.edit();
		if(ads!=null)
			edit.putString("startAds", ads.toString());
		else edit.remove("startAds");
		edit.commit();
	}


	public String[] getCgList(int siteId){
		String cglist_str=prefs.getString("cgArray"+siteId,null);
		if(CommonUtil.isEmpty(cglist_str))return null;
		else{
			// Entries must not contain commas, or they split into extra entries; "a,b" reads back
			// as two items.
			return cglist_str.split(",");
		}
	}

	// 获取字符串形式的分类列表
	public String getCgArray(int siteId){
		return prefs.getString("cgArray"+siteId,null);
	}

	public void saveCategories(int siteId,int ver,ArrayList<CategoryItem> categories){
		StringBuffer cg_list_str=new StringBuffer();
		if(categories.size()>0){
			int n=categories.size()-1;
			for(int i=0;i<=n;i++){
				cg_list_str.append(categories.get(i).toString());
				if(i<n) cg_list_str.append(",");
			}
		}else {
			ver=0; //如果没有有效分类，则销毁原有缓存
		}
		SharedPreferences.Editor edit=prefs.edit();
		edit.putInt("cgVer"+siteId,ver);
		edit.putString("cgArray"+siteId,cg_list_str.toString());
		edit.commit();
	}

	// 获取新闻分类分类版本
	public int getCgVersion(int siteId){
		return prefs.getInt("cgVer"+siteId,0);
	}
}
