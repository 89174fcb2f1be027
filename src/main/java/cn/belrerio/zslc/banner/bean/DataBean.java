/*
 * Holds one banner entry, copying image, title and link from a NewsItem and rebuilding a NewsItem
 * from its title and link when needed.
 */
package cn.belrerio.zslc.banner.bean;

import cn.belrerio.zslc.model.NewsItem;

public class DataBean {
    public String img;

    public DataBean(NewsItem newsItem){
        this.img=newsItem.getImg();
        this.title=newsItem.getTitle();
        this.url=newsItem.getUrl();
    }

    public NewsItem toNewsItem(){
        NewsItem newsItem=new NewsItem();
        newsItem.setTitle(this.title);
        newsItem.setUrl(this.url);

        return newsItem;
    }

    public Integer index;
    public String title;// 图片标题
    public String url;
}
