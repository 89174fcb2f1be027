/*
 * Holds one card's title, pic, link and cla strings, filled by the four-argument constructor, by
 * setters or from a JSON object. toString prints all four fields, each in quotes.
 */
package cn.belrerio.zslc.model.server;

import org.json.JSONException;
import org.json.JSONObject;

public class CardBean {

	public String title;
	public String pic;
	public String link;
	public String cla;

	@Override
	public String toString() {
		return "CardBean{" + "title='" + title + '\'' + ", pic='" + pic + '\''
				+ ", link='" + link + '\'' + ", cla='" + cla + '\'' + '}';
	}

	public CardBean(String title, String pic, String link, String cla) {
		this.title = title;
		this.pic = pic;
		this.link = link;
		this.cla = cla;
	}

	/**
	 * NewsItem.setCard builds CardBean lists with fastjson's parseArray, which fills objects like
	 * this one from matching JSON keys.
	 */
	public CardBean() {

	}

	public String getCla() {
		return cla;
	}

	public String getLink() {
		return link;
	}

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public void setCla(String cla) {
		this.cla = cla;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * All four keys are required. getString throws JSONException if title, pic, link or cla is
	 * missing.
	 */
	public CardBean(JSONObject jsonObject) throws JSONException {
		this.title = jsonObject.getString("title");
		this.pic = jsonObject.getString("pic");
		this.link = jsonObject.getString("link");
		this.cla = jsonObject.getString("cla");
	}
}
