/*
 * Holds one news entry as mutable fields read and written through getters and setters. Unlike
 * WebItem, the can* flags are kept as raw integers. card holds JSON text, and setCard parses that
 * text with fastjson into the cards list. So cards follows card only when the value comes in
 * through setCard.
 */
package cn.belrerio.zslc.model.server;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.List;

public class NewsItem {

	public int id;
	public String title;
	public String tip;
	public String url;

	public int isp;
	public int kind;
	public int ctype;
	public String img;
	public String img1;
	public String img2;

	public int hit;
	public int zan;
	public Date date;

	/**
	 * card and cards are two views of the same data. Assigning the public card field directly
	 * leaves cards unchanged.
	 */
	public String card;
	public List<CardBean> cards;

	/**
	 * Raw flag values. WebItem treats only 1 as enabled.
	 */
	public int canTo;
	public int canCm;
	public int canCms;
	public int canFa;
	public int canSh;

	public NewsItem() {

	}

	public int getCanCm() {
		return canCm;
	}

	public int getCanCms() {
		return canCms;
	}

	public int getCanFa() {
		return canFa;
	}

	public int getCanSh() {
		return canSh;
	}

	public int getCanTo() {
		return canTo;
	}

	public String getCard() {
		return card;
	}

	public List<CardBean> getCards() {
		return cards;
	}

	public int getCtype() {
		return ctype;
	}

	public Date getDate() {
		return date;
	}

	public int getHit() {
		return hit;
	}

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg2() {
		return img2;
	}

	public int getIsp() {
		return isp;
	}

	public int getKind() {
		return kind;
	}

	public String getTip() {
		return tip;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getZan() {
		return zan;
	}

	public void setCanCm(int canCm) {
		this.canCm = canCm;
	}

	public void setCanCms(int canCms) {
		this.canCms = canCms;
	}

	public void setCanFa(int canFa) {
		this.canFa = canFa;
	}

	public void setCanSh(int canSh) {
		this.canSh = canSh;
	}

	public void setCanTo(int canTo) {
		this.canTo = canTo;
	}

	public void setCard(String card) {
		this.card = card;
		// card is assigned before parsing. If parseArray throws on malformed text, card already
		// holds the new text while cards keeps its old list. A text like
		// [{"title":"a","pic":"b","link":"c","cla":"d"}] gives one CardBean.
		cards = JSON.parseArray(card, CardBean.class);
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public void setIsp(int isp) {
		this.isp = isp;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setZan(int zan) {
		this.zan = zan;
	}
}
