/*
 * Stores, deletes, marks and pages through notification records in the SQLite table that
 * DatebaseHelper creates. Every method opens its own database connection through the shared helper
 * and closes it before returning, so no connection is held between calls. Records come back as
 * NotificationBean objects, newest first by _id.
 */
package cn.belrerio.zslc.dbutil.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.belrerio.zslc.dbutil.bean.NotificationBean;
import cn.belrerio.zslc.dbutil.helper.DatebaseHelper;

import java.util.ArrayList;

public class NotificationBeanService {
    public DatebaseHelper helper;

    public NotificationBeanService(Context context){
        helper=new DatebaseHelper(context);

    }

    /** Stores a received push, unread. */
    public void addNotification(NotificationBean bean){
        SQLiteDatabase db=helper.getWritableDatabase();
        // The bean's recordId is not used here, since SQLite assigns _id, and readed is stored
        // exactly as the bean holds it.
        db.execSQL("insert into notification(pid,title,kind,url,addtime,readed) values(?,?,?,?,?,?)",
                new Object[]{bean.pid,bean.title,bean.kind,bean.url,bean.addTime,bean.readed});
        db.close();
    }

    public void deleteNotification(int recordId){
        SQLiteDatabase db=helper.getWritableDatabase();
        // An id with no matching row deletes nothing and raises no error.
        db.execSQL("delete from notification where _id=?",new Object[]{recordId});
        db.close();
    }


    public void deleteAll(){
        SQLiteDatabase db=helper.getWritableDatabase();
        db.execSQL("delete from notification ");
        db.close();
    }

    public void markReaded(int recordId){
        SQLiteDatabase db=helper.getWritableDatabase();
        // Sets the stored flag only; beans already read into memory keep their old readed value
        // until queried again.
        db.execSQL("update notification set readed=1 where _id=?", new Object[]{recordId});
        db.close();
    }

    public ArrayList<NotificationBean> queryNotifications(String strWhere,int startIndex,int rows){
        SQLiteDatabase db =helper.getReadableDatabase();

        // startIndex rows are skipped: 40 with 20 rows returns rows 41 to 60.
        Cursor cursor=null;
        // An empty strWhere selects the unfiltered query.
        if("".equals(strWhere))
            cursor=db.rawQuery("select * from notification order by _id desc limit ?,?",new String[]{Integer.toString(startIndex), Integer.toString(rows)});
        else cursor=db.rawQuery("select * from notification where ? order by _id desc limit ?,?",new String[]{strWhere,Integer.toString(startIndex), Integer.toString(rows)});
        // When no rows match, the method returns null rather than an empty list, so callers must
        // check for null.
        if(cursor.getCount()>0){
            ArrayList<NotificationBean> notificationBeans=new ArrayList<NotificationBean>();

            NotificationBean notificationBean=null;
            int recordId=0;
            int pid=0;
            String title="";
            int kind=1;
            String url="";
            String addTime="";
            int readed=0;
            while (cursor.moveToNext()){
                // Columns are looked up by name, so the read does not depend on the table's column
                // order.
                recordId=cursor.getInt(cursor.getColumnIndex("_id"));
                pid=cursor.getInt(cursor.getColumnIndex("pid"));
                title=cursor.getString(cursor.getColumnIndex("title"));
                kind=cursor.getInt(cursor.getColumnIndex("kind"));
                url=cursor.getString(cursor.getColumnIndex("url"));
                addTime=cursor.getString(cursor.getColumnIndex("addtime"));
                readed=cursor.getInt(cursor.getColumnIndex("readed"));

                notificationBean=new NotificationBean(recordId,pid,title,kind,url,addTime,readed);
                notificationBeans.add(notificationBean);
            }
            // Cursor and database are closed on both return paths.
            cursor.close();
            db.close();
            return notificationBeans;
        }
        cursor.close();
        db.close();
        return null;
    }
}
