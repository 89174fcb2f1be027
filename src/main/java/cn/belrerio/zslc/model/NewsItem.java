/*
 * News list entry that extends WebItem with display fields. The JSON constructor reads the base
 * fields through WebItem first and then the news fields. It turns relative image paths into full
 * URLs, fills in a default tip, reformats the date and, for card cells, parses the card list. The
 * other constructor and the setters only store values.
 */
package cn.belrerio.zslc.model;

import cn.belrerio.zslc.model.server.CardBean;
import cn.belrerio.zslc.util.CommonUtil;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsItem extends WebItem {
    public int hits;
    public String img1;
    public String img2;
    public String tip;
    public String issueTime;
    public int headline;
    public boolean firstHit;

    public int cellType;
    public String card;
    public List<CardBean> cardList;

    public NewsItem() {
    }

    public int getHits() {
        return hits;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getTip() {
        return tip;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public int getHeadline() {
        return headline;
    }

    public boolean isFirstHit() {
        return firstHit;
    }

    public int getCellType() {
        return cellType;
    }

    public void setCellType(int cellType) {
        this.cellType = cellType;
    }

    public String getCard() {
        return card;
    }

    public List<CardBean> getCardList() {
        return cardList;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCardList(List<CardBean> cardList) {
        this.cardList = cardList;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public void setHeadline(int headline) {
        this.headline = headline;
    }

    public void setFirstHit(boolean firstHit) {
        this.firstHit = firstHit;
    }

    @Override
    public String toString() {
        return "title:" + title + ",cellType:"+ cellType + ",list:"+ cardList;
    }

    public NewsItem(JSONObject json) throws JSONException {
        super(json);
        // getInt and getString throw JSONException when ctype, tip, img1, img2, hit or date is
        // missing, so all six are required.
        this.cellType = json.getInt("ctype");
        this.tip = json.getString("tip");
        this.img1 = json.getString("img1");
        this.img2 = json.getString("img2");
        this.hits = json.getInt("hit");
        this.issueTime = json.getString("date");

        // A non-empty image path gets the site prefix, so /up/a.jpg becomes CommonUtil.getSite()
        // followed by /up/a.jpg. An empty path becomes null.
        if (!CommonUtil.isEmpty(this.img1)) {
            this.img1 = CommonUtil.getSite() + this.img1;
        } else {
            this.img1 = null;
        }
        if (!CommonUtil.isEmpty(this.img2)) {
            this.img2 = CommonUtil.getSite() + this.img2;
        } else {
            this.img2 = null;
        }
        if (CommonUtil.isEmpty(this.tip)) {
            // isp comes from the WebItem constructor. An isp of 1 gets the label 专题, and every
            // other value gets an empty tip.
            switch (this.isp) {
                case 1:
                    this.tip = "专题";
                    break;
                default:
                    this.tip = "";
                    break;
            }
        }
        try {
            // If reformatting throws, issueTime keeps the raw date text from the JSON.
            this.issueTime = CommonUtil.chgIssueTime(this.issueTime);
        } catch (Exception e) {
        }

        // hl is optional and defaults to 0.
        if (json.has("hl"))//头条
        {
            this.headline = json.getInt("hl");
        } else {
            this.headline = 0;
        }

        // Only cellType 6 reads card, which fastjson parses into CardBean objects. A missing or
        // bad card leaves cardList null, as it is for every other cell type.
        if(this.cellType == 6) {
            try {
                this.cardList = JSON.parseArray(json.getString("card"), CardBean.class);
            }catch (Exception e){
            }
        }
    }
}
