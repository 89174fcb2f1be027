/*
 * Opens the app's SQLite database file and creates its notification table on first use.
 */
package cn.belrerio.zslc.dbutil.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatebaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME="zslcnew.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices that hold an older file.
     */
    private static final int DATABASE_VERSION=1;

    public DatebaseHelper(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names here must match those that NotificationBeanService reads and writes.
        db.execSQL("create table notification("+
                 "_id integer primary key autoincrement,pid int,title varchar(200),kind integer,url varchar(100),addtime varchar(20),readed integer"+
                 ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
