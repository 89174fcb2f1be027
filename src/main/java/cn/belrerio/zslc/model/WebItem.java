/*
 * Holds one web entry's fields and five feature flags, filled either through setters or from a
 * JSON object. The JSON constructor reads id, title, isp, kind, img, url and the five flag keys,
 * turns each flag from 0/1 into a boolean, and prefixes img with the site. It then uses isp to
 * choose className, rebuilding url from kind and id when isp is 0, and finally copies url into
 * param. desc is never read from JSON and is set only through setDesc.
 */
package cn.belrerio.zslc.model;

import cn.belrerio.zslc.util.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WebItem implements Serializable {

	public int id;
	public String title;
	public int isp;
	public int kind;
	public String img;
	public String url;

	public String desc;

	/**
	 * The flags start false, so an item made with the empty constructor has every feature off
	 * until a setter turns it on.
	 */
	public boolean canToolbar = false;
	public boolean canComment = false;
	public boolean canCommentShow = false;
	public boolean canFavour = false;
	public boolean canShare = false;

	public String className;
	public String param;

	public WebItem() {

	}

	public boolean isCanToolbar() {
		return canToolbar;
	}

	public void setCanToolbar(boolean canToolbar) {
		this.canToolbar = canToolbar;
	}

	public boolean isCanComment() {
		return canComment;
	}

	public void setCanComment(boolean canComment) {
		this.canComment = canComment;
	}

	public boolean isCanCommentShow() {
		return canCommentShow;
	}

	public void setCanCommentShow(boolean canCommentShow) {
		this.canCommentShow = canCommentShow;
	}

	public boolean isCanFavour() {
		return canFavour;
	}

	public void setCanFavour(boolean canFavour) {
		this.canFavour = canFavour;
	}

	public boolean isCanShare() {
		return canShare;
	}

	public void setCanShare(boolean canShare) {
		this.canShare = canShare;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getIsp() {
		return isp;
	}

	public void setIsp(int isp) {
		this.isp = isp;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * isp：0表示由kind决定；
	 * kind:1表示新闻；2表示爆料；3表示广告
	 */
	public WebItem(JSONObject json) throws JSONException {
		// Each key is required: getInt and getString throw JSONException when a key is missing, so
		// the object is never half built.
		this.id = json.getInt("id");
		this.title = json.getString("title");
		this.isp = json.getInt("isp");
		this.kind = json.getInt("kind");
		this.img = json.getString("img");
		this.url = json.getString("url");

		// Only the value 1 means enabled; 0, 2 or any other number gives false.
		this.canToolbar = (json.getInt("canTo") == 1);
		this.canComment = (json.getInt("canCm") == 1);
		this.canCommentShow = (json.getInt("canCms") == 1);
		this.canFavour = (json.getInt("canFa") == 1);
		this.canShare = (json.getInt("canSh") == 1);

		// An img that CommonUtil.isEmpty reports as empty is set to null. Any other value gets
		// CommonUtil.getSite() put in front of it.
		if (!CommonUtil.isEmpty(img))
			img = CommonUtil.getSite() + img;
		else
			img = null;

		// Only isp 0 rewrites url; every other isp keeps the url from JSON and just picks
		// className. Example: isp 0, kind 2, id 7 gives site +
		// "/app/baoliao_detail.action?bl_id=7" and className "inweb".
		switch (isp) {
		case 0:
			switch (kind) {
			case 1:
				this.url = CommonUtil.getSite() + "/app/news_detail.action?n_id="
						+ this.id;
				break;
			case 2:
				this.url = CommonUtil.getSite()
						+ "/app/baoliao_detail.action?bl_id=" + this.id;
				break;
			case 3:
				this.url = CommonUtil.getSite() + "/app/ads_detail.action?ad_id="
						+ this.id;
				break;
			default:
				// For isp 0 with a kind other than 1 to 3, url becomes null, so param is null as
				// well.
				this.url = null;
				break;
			}
			this.className = "inweb";
			break;
		case 1:
			this.className = "list";
			break;
		case 2:
			this.className = "web";
			break;
		case 3:
			this.className = "list";
			break;
		case 4:
			this.className = "channel";
			break;
		default:
			this.className = "newClass";
			break;
		}

		// This runs after the switch, so for isp 0 param carries the rebuilt url, not the one from
		// JSON.
		this.param = this.url;
	}
}
