/*
 * Reads and writes cart shop entries in the SaleCar_shopName table through the shared DbHelper.
 * Rows are added under the current user's id and read back per user with QueryList. They are
 * changed one field at a time, keyed by the local row id, except in updateGoods, which keys by
 * sn_shopId. Delete, deleteByChoose and getTrueCount ignore uid and so act on every user's rows.
 * Insert and QueryList close the database after use; the other methods leave it open.
 */
package com.pellario.wuye.modle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.dbhelp.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class SaleCar_shopNameDao {

	private static final String TABLENAME = "SaleCar_shopName";

	public String sn_shopCount;
	public String sn_shopMoney;
	public String sn_shopZp;

	private DbHelper helper = null;

	public SaleCar_shopNameDao(Context context) {
		helper = DbHelper.getInstance(context);
	}

	/**
	 * 添加数据
	 */
	public int Insert(SaleCar_shopName saleCar_shopName) {
		SQLiteDatabase db = null;
		// The uid column comes from MyApplication's current user, not from the entity's own uid.
		// The result is the new row id cast to int, or -1 when opening the database or inserting
		// throws.
		int rec = -1;
		try {
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", MyApplication.getInstance().getUserId_2());
			values.put("sn_shopId", saleCar_shopName.getSn_shopId());
			values.put("sn_Name", saleCar_shopName.getSn_Name());
			values.put("sn_check", saleCar_shopName.getSn_check());
			values.put("sn_goodsList", saleCar_shopName.getSn_goodsList());
			values.put("sn_shopCount", saleCar_shopName.getSn_shopCount());
			values.put("sn_shopMoney", saleCar_shopName.getSn_shopMoney());
			values.put("sn_shopZp", saleCar_shopName.getSn_shopZp());
			rec = (int) db.insert(TABLENAME, null, values);
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return rec;
	}

	/**
	 * Removes only the row whose local id column equals ID; an id that matches no row deletes
	 * nothing.
	 */
	public void DeleteByID(int ID) {
		// 获得所需对象
		SQLiteDatabase db = helper.getReadableDatabase();
		String whereClause = "id=?";
		String[] whereArgs = { Integer.toString(ID) };
		// 调用SQLiteDatabase对象提供的delete()方法执行删除
		db.delete(TABLENAME, whereClause, whereArgs);
	}

	public void Delete() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "delete from SaleCar_shopName";
		db.execSQL(sql);
	}

	/**
	 * 修改店铺里商品的数量
	 */
	public void updateMyShop(int shopid, String shopCount) {
		String sql = "update " + TABLENAME + " set sn_shopCount= ? where id= ?";
		SQLiteDatabase db = helper.getWritableDatabase();
		// String.valueOf turns a null shopCount into the text "null", which is then stored as the
		// count.
		db.execSQL(sql, new Object[] { String.valueOf(shopCount),
				String.valueOf(shopid) });
	}
	
	/**
	 * 删除全部选择的商品
	 */
	public void deleteByChoose() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Removes only rows whose check flag is the literal 'true', the same condition that
		// getTrueCount counts.
		String sql = "delete from "+ TABLENAME +" where sn_check = 'true'";
		db.execSQL(sql);
	}
	
	/**
	 * 修改店铺商品的价钱
	 */
	public void updateShopMoney(int shopId,String shopMoney) {
		String sql = "update " + TABLENAME + " set sn_shopMoney= ? where id= ?";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql, new Object[] { String.valueOf(shopMoney),
				String.valueOf(shopId) });
	}

	/**
	 * 修改sn_goodsList
	 */
	public void updateGoods(String shopId, String sn_goodsList) {
		// Unlike the other updates, this one matches sn_shopId, so every row for that shop, under
		// any uid, receives the new goods JSON.
		String sql = "update " + TABLENAME
				+ " set sn_goodsList= ? where sn_shopId= ?";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql, new Object[] { String.valueOf(sn_goodsList),
				String.valueOf(shopId) });
	}

	/**
	 * 修改check
	 */
	public void updateChoose(int id, String sn_check) {
		String sql = "update " + TABLENAME + " set sn_check= ? where id= ?";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql, new Object[] { String.valueOf(sn_check),
				String.valueOf(id) });
	}

	/**
	 * 查询选中的店铺数量
	 */
	public long getTrueCount() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select count(*) from " + TABLENAME
				+ " where sn_check = 'true'";
		// simpleQueryForLong reads the single count(*) value, so an empty table gives 0; the
		// statement is closed right after.
		SQLiteStatement stmt = db.compileStatement(sql);
		long count = stmt.simpleQueryForLong();
		stmt.close();
		return count;
	}

	/**
	 * 查询集合
	 */
	public List<SaleCar_shopName> QueryList(String uid) {
		SQLiteDatabase db = null;
		Cursor c = null;
		List<SaleCar_shopName> carShopNameList = new ArrayList<SaleCar_shopName>();
		try {
			db = helper.getReadableDatabase();
			String sql = "select * from " + TABLENAME + " where uid = ?";
			// A null uid is bound as the text "null". If a query or column read fails, the error
			// is logged and the rows read before it are returned, so callers can get a partial or
			// empty list.
			c = db.rawQuery(sql, new String[] { String.valueOf(uid) });
			while (c.moveToNext()) {
				SaleCar_shopName carShopName = new SaleCar_shopName();
				// Columns are looked up by name, so the column order of select * does not matter.
				carShopName.setId(c.getInt(c.getColumnIndex("id")));
				carShopName.setUid(c.getString(c.getColumnIndex("uid")));
				carShopName.setSn_shopId(c.getString(c
						.getColumnIndex("sn_shopId")));// 店铺ID
				carShopName.setSn_Name(c.getString(c.getColumnIndex("sn_Name")));
				carShopName.setSn_check(c.getString(c
						.getColumnIndex("sn_check")));
				carShopName.setSn_goodsList(c.getString(c
						.getColumnIndex("sn_goodsList")));
				carShopName.setSn_shopCount(c.getString(c
						.getColumnIndex("sn_shopCount")));
				carShopName.setSn_shopMoney(c.getString(c
						.getColumnIndex("sn_shopMoney")));
				carShopName.setSn_shopZp(c.getString(c.getColumnIndex("sn_shopZp")));
				carShopNameList.add(carShopName);
			}
		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (c != null) c.close();
			if (db != null) {
				db.close();
			}
		}
		return carShopNameList;
	}
}
