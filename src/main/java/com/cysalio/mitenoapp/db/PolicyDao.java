/*
 * Keeps read-state records for policy items in a SQLite table named policy, one row per cid with
 * an isread flag. The add overloads insert rows with isread 1, and the single-item form checks
 * isRead first so that a known cid is not inserted twice. getInfoById, query and queryTheCursor
 * read the rows back. Every method gets its database from DatabaseHelper.getInstance; add and
 * updateReadable close it after their transaction, while the read methods leave it open.
 */
package com.cysalio.mitenoapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cysalio.mitenoapp.entity.ClassifyInfo;

import java.util.ArrayList;
import java.util.List;

public class PolicyDao {
	private Context context;

	public PolicyDao(Context context) {
		this.context = context;
	}
	
	/**
	 * All rows go in one transaction: if any insert throws, setTransactionSuccessful is skipped
	 * and endTransaction rolls back every insert. No duplicate check is made here, so passing a
	 * cid that already has a row adds another row.
	 */
	public void add(List<ClassifyInfo> infos) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            for (ClassifyInfo info : infos) {
                db.execSQL("INSERT INTO policy(cid,isread) VALUES(?, ?)", new Object[] {
                		info.getInfoId(), 1
                });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
	}
	public void add(ClassifyInfo info){
		if(!isRead(info)){
			List<ClassifyInfo> infos = new ArrayList<ClassifyInfo>();
			infos.add(info);
			add(infos);
		}
	}
	
	/**
	 * count(*) always yields exactly one row, so getLong(0) has a value to read even when nothing
	 * matches; for example, two rows with cid 5 give a count of 2 and true, and no rows give 0 and
	 * false.
	 */
	public boolean isRead(ClassifyInfo info){
		boolean isread=false;
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from policy where cid=? ", new String[]{info.getInfoId()+""});
        cursor.moveToFirst();
        Long count = cursor.getLong(0);
        cursor.close();
        System.out.println("数据条数："+count);
        if(count>0){
        	isread=true;
        }
        return isread;
	}	
	
	/**
	 * When no row matches, the result is a fresh ClassifyInfo with default fields; when several
	 * match, the last row read overwrites the earlier ones.
	 */
	public ClassifyInfo getInfoById(int id){
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from policy where cid=? ", new String[]{id+""});
        ClassifyInfo infos = new ClassifyInfo();
        while (cursor.moveToNext()) {
        	int cid = cursor.getInt(cursor.getColumnIndex("cid"));
        	infos.setInfoId(cid);
        	
        	int isread = cursor.getInt(cursor.getColumnIndex("isread"));
        	infos.setIsread(isread);
        }
        cursor.close();
        System.out.println("取出数据来："+infos.getInfoId());
        return infos;
	}
	
	/**
	 * Only changes rows that already exist; for a cid with no row, nothing is written.
	 */
	public void updateReadable(ClassifyInfo info) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("update policy set isread=1 where cid=?", new Object[] {
            		info.getInfoId(),
            });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
	}
	
	public List<ClassifyInfo> query(){
		 ArrayList<ClassifyInfo> infos = new ArrayList<ClassifyInfo>();
	        Cursor c = queryTheCursor();
	        while (c.moveToNext()) {
	        	ClassifyInfo info=new ClassifyInfo();
	        	int cid = c.getInt(c.getColumnIndex("cid"));
	        	info.setInfoId(cid);
	        	
	        	int isread = c.getInt(c.getColumnIndex("isread"));
	        	info.setIsread(isread);
	        	infos.add(info);
	        }
	        c.close();
	    return infos;
	}
	
	/**
	 * The caller owns the returned cursor and must close it; query does so after reading every
	 * row.
	 */
	public Cursor queryTheCursor() {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        return db.rawQuery("SELECT * FROM policy", null);

	}
	
}
