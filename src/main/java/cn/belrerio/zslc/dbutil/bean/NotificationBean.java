/*
 * Carries one row of the notification table, with recordId holding the database _id and readed the
 * read flag.
 */
package cn.belrerio.zslc.dbutil.bean;

public class NotificationBean {
    public int recordId;
    public int pid;
    public String title;
    public int kind;
    public String url;
    public String addTime;
    public int readed; // 0-未读、1-已读

    /**
     * Argument order matches the order in which NotificationBeanService.queryNotifications reads
     * the columns.
     */
    public NotificationBean(int recordId,int pid,String title,int kind,String url,String addTime,int readed){
        this.recordId=recordId;
        this.pid=pid;
        this.title=title;
        this.kind=kind;
        this.url=url;
        this.addTime=addTime;
        this.readed=readed;
    }

    public int getKind() {
        return kind;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getTitle() {
        return title;
    }

    public int getReaded() {
        return readed;
    }

    public String getUrl() {
        return url;
    }

    public int getRecordId() {
        return recordId;
    }

    /**
     * Changes only this object; NotificationBeanService.markReaded is what updates the stored row.
     */
    public void setReaded(int readed) {
        this.readed = readed;
    }
}
