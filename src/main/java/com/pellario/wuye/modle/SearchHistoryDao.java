/*
 * Keeps search history strings in the Tab_search table through the shared DbHelper. Insert adds
 * one string, Query returns them all, getCount tells how many times a text is stored, and Delete
 * clears the table.
 */
package com.pellario.wuye.modle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.pellario.wuye.dbhelp.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {

	private static final String TABLENAME = "Tab_search";

	private DbHelper helper = null;

	public SearchHistoryDao(Context context) {
		helper = DbHelper.getInstance(context);
	}

	/** 添加记录 */
	public int Insert(SearchAutoData it) {
		SQLiteDatabase db = null;
		int rec = -1;
		try {
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Only the text is written and nothing here blocks duplicates, so a caller that wants
			// unique entries checks getCount first.
			values.put("history", it.getHistory());
			rec = (int) db.insert(TABLENAME, null, values);
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return rec;
	}

	/** 清空管理表 */
	public void Delete() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "delete from " + TABLENAME;
		db.execSQL(sql);
	}

	/** 查询 */
	public List<SearchAutoData> Query() {
		SQLiteDatabase db = null;
		Cursor c = null;
		List<SearchAutoData> listReturn = new ArrayList<SearchAutoData>();
		try {
			db = helper.getReadableDatabase();
			// With no ORDER BY, SQLite decides the row order. The id column is not read, so
			// returned entries keep id 0.
			String sql = "select * from " + TABLENAME;
			c = db.rawQuery(sql, null);
			while (c.moveToNext()) {
				SearchAutoData autoDate = new SearchAutoData();
				autoDate.setHistory(c.getString(c.getColumnIndex("history")));
				listReturn.add(autoDate);
			}
		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (c != null) c.close();
			if (db != null) {
				db.close();
			}
		}
		return listReturn;
	}
	
	public long getCount(String history) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select count(*) from "+ TABLENAME +" where history = ?";
		SQLiteStatement stmt = db.compileStatement(sql);
		// A null history is bound as the text "null", so it matches only rows that store that
		// text.
		stmt.bindString(1, String.valueOf(history));
		long count = stmt.simpleQueryForLong();
		stmt.close();
		return count;
	}
}
