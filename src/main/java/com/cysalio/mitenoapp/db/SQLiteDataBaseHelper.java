/*
 * Records which internal notices have been read, in a table isreadnotice inside noticeisread.db,
 * managed by the inner SQLiteOpenHelper. add consults isReadSelect and inserts a row only for an
 * unseen notice id. deleteTable removes a notice's rows and dropTable removes the whole table. The
 * database field is shared: most methods reassign it from getWritableDatabase and close it in a
 * finally block, so each call runs its own open-close cycle. destroy releases the helper and must
 * be the last call.
 */
package com.cysalio.mitenoapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cysalio.mitenoapp.entity.Internalnotice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLiteDataBaseHelper {
    private MySQLiteOpen mySQLiteOpen = null;
    private SQLiteDatabase database = null;
    private static final int VERSION = 1; // 版本号
    private static final String DB_NAME = "noticeisread.db";// 数据库名称
    private static final String TAG = "TTSQLiteDataBaseHelper";

    /**
     * The name and version arguments are not used; the helper always opens DB_NAME at VERSION.
     * Opening here also runs MySQLiteOpen.onCreate when the database file does not yet exist.
     */
    public SQLiteDataBaseHelper(Context context, String name, int version) {
        mySQLiteOpen = new MySQLiteOpen(context);
        database = mySQLiteOpen.getWritableDatabase();
    }


    /**
     * <p>
     * 添加一条数据
     * </p>
     *
     * @param internalnotice a {@code Internalnotice} notice to mark as read
     */
    public void add(Internalnotice internalnotice) {
        // isReadSelect closes the database in its finally block, so the database is fetched again
        // before inserting.
        boolean isreadSelect = isReadSelect(internalnotice);
        if (!isreadSelect) {
            try {
                this.database = mySQLiteOpen.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("noticeid", internalnotice.getId());
                values.put("isread", 1);
                // Insert failures are printed, not thrown, so the caller gets no signal when a
                // notice was not recorded.
                database.insert("isreadnotice", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.database.close();
            }
        }
    }

    /**
     * <p>
     * 删除一个表
     * </p>
     */
    public void dropTable() {
        try {
            this.database = mySQLiteOpen.getWritableDatabase();
            // Nothing here recreates the table afterwards; MySQLiteOpen.onCreate runs only when
            // the database file is created, or from onUpgrade when VERSION rises.
            this.database.execSQL("DROP TABLE isreadnotice");
            System.err.println("drop table isreadnotice");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.close();
        }
    }


    /**
     * <p>
     * delete data for table
     * </p>
     *
     * @param newsId a {@code String} notice id
     */
    public void deleteTable(String newsId) {
        try {
            this.database = mySQLiteOpen.getWritableDatabase();
            // Removes only the rows whose noticeid matches; any error is ignored and the database
            // is still closed.
            this.database.delete("isreadnotice", "noticeid=?", new String[]{newsId});
        } catch (Exception e) {
            // 删除失败时忽略
        } finally {
            this.database.close();
        }
    }

    /**
     * <p>
     * 查询指定的ID的内容是否已经读取过
     * </p>
     *
     * @param internalnotice a {@code Internalnotice} notice
     * @return true if the notice is already recorded as read
     */
    public boolean isReadSelect(Internalnotice internalnotice) {
        boolean ret = false;
        int count = 0;
        try {
            this.database = mySQLiteOpen.getWritableDatabase();
            Cursor cursor = this.database.rawQuery(
                    "SELECT count(*) FROM isreadnotice WHERE noticeid =" + internalnotice.getId(), null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
                cursor.close();
                ret |= (count > 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            this.database.close();
        }
        return ret;
    }

    /**
     * <p>
     * 获取表中的所有数据
     * </p>
     *
     * @param sql         a {@code String} sql sentence
     * @param selectionArgs a {@code String} params
     * @return a {@code List<Map<String, String>>} list of map data
     */
    public List<Map<String, String>> selectDataToList(String sql,
                                                      String[] selectionArgs) {
        // Unlike the other methods, this one leaves the database open after reading. Every value
        // is read with getString, so numbers come back as their text form and a NULL column maps
        // to null.
        this.database = mySQLiteOpen.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        String[] columns = cursor.getColumnNames();
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < columns.length; ++i) {
                String value = cursor.getString(i);
                map.put(columns[i], value);
            }
            result.add(map);
        }
        if (cursor != null)
            cursor.close();
        return result;
    }

    /**
     * 销毁资源
     */
    public void destroy() {
        // Both fields are set to null here, so no other method may be called on this object
        // afterwards.
        if (mySQLiteOpen != null) {
            mySQLiteOpen.close();
            mySQLiteOpen = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /***************************内部类*********************************************/


    // ************产生SQLiteOpenHelper**************************************//
    private class MySQLiteOpen extends SQLiteOpenHelper {
        // 构造函数，调用父类SQLiteOpenHelper的构造函数
        public MySQLiteOpen(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        @Override
        // 继承过来必须实现的一个方法
        public void onCreate(SQLiteDatabase db) {

            // execute sql sentence
            Log.i(TAG, "==数据库没有表时创建一个");
            // noticeid is a text column with no unique constraint, so each id appears once only
            // because add checks isReadSelect before inserting; no method here writes the type
            // column.
            String createSQL = "CREATE TABLE IF NOT EXISTS " + "isreadnotice"
                    + "(_id INTEGER PRIMARY KEY, noticeid text, isread int , type varchar(50) )";
            db.execSQL(createSQL);
            System.err.println("==数据库没有表时创建一个");
        }

        @Override
        // 继承过来必须实现的一个方法
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // execute update database sql sentence
            if (newVersion > oldVersion) {
                String updateSQL = "DROP TABLE IF EXISTS " + "isreadnotice";
                db.execSQL(updateSQL);// 删除掉重新建立一个
                onCreate(db);
            }
        }
    }
}
