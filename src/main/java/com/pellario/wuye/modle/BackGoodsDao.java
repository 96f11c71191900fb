/*
 * Stores returned-goods lines in Tab_backGoods, copying each GoodLists product field into a column
 * of the same name and reading them back together with the row's _ID. Rows are addressed by that
 * _ID: callers take the id from QueryList or QueryByID and pass it to updateProdCount or
 * DeleteByID. Insert and the two query methods close their handle when done, while the delete,
 * update and count methods do not.
 */
package com.pellario.wuye.modle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.util.Log;

import com.pellario.wuye.dbhelp.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: BackGoodsDao
 * @Description: 操作退货商品表
 */
public class BackGoodsDao {
	private static final String TABLENAME = "Tab_backGoods";
	/**
	 * Resolves to the standard "_id" column, which the read methods copy into GoodLists.setId.
	 */
	private static final String ID = BaseColumns._ID;

	private DbHelper helper = null;

	public BackGoodsDao(Context context) {
		helper = DbHelper.getInstance(context);
	}

	/**
	 * 插入退货商品
	 * 
	 */

	public int Insert(GoodLists good) {
		SQLiteDatabase db = null;
		int index = -1;
		try {
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("productId", good.getProductId());
			values.put("productName", good.getProductName());
			values.put("productNum", good.getProductNum());
			values.put("productPrice", good.getProductPrice());
			values.put("productCode", good.getProductCode());
			values.put("productUnit", good.getProductUnit());
			values.put("productPhoto", good.getProductPhoto());
			values.put("productModle", good.getProductModle());
			// Returns the new row ID as an int, or -1 when insert fails or an exception is
			// swallowed by the empty catch.
			index = (int) db.insert(TABLENAME, null, values);
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return index;
	}

	public void Delete() {
		SQLiteDatabase db = helper.getReadableDatabase();

		String sql = "delete from " + TABLENAME;
		db.execSQL(sql);

	}

	public void updateProdCount(int id, int num) {

		// Both values are joined into the SQL text. For id 3 and num 5, the statement sets
		// productNum to '5' on the row whose _id equals '3'. An id with no row updates nothing and
		// raises no error.
		String sql = "update " + TABLENAME + " set productNum='" + num + "'" + "where " + BaseColumns._ID + "= '" + id
				+ "'";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql);
	}

	public void DeleteByID(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The id is bound as text through the ? placeholder, and an id with no matching row
		// deletes nothing.
		String where = BaseColumns._ID + "=?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(TABLENAME, where, whereValue);
	}

	public List<GoodLists> QueryList() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<GoodLists> infos = new ArrayList<GoodLists>();
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("select * from " + TABLENAME, null);
			while (cursor.moveToNext()) {
				GoodLists good = new GoodLists();
				// Each row maps to one GoodLists holding all eight product columns plus _ID. On a
				// read failure, the catch logs and the rows read so far are returned.
				good.setId(cursor.getInt(cursor.getColumnIndex(ID)));
				good.setProductCode(cursor.getString(cursor.getColumnIndex("productCode")));
				good.setProductId(cursor.getString(cursor.getColumnIndex("productId")));
				good.setProductModle(cursor.getString(cursor.getColumnIndex("productModle")));
				good.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
				good.setProductNum(cursor.getString(cursor.getColumnIndex("productNum")));
				good.setProductPhoto(cursor.getString(cursor.getColumnIndex("productPhoto")));
				good.setProductPrice(cursor.getString(cursor.getColumnIndex("productPrice")));
				good.setProductUnit(cursor.getString(cursor.getColumnIndex("productUnit")));
				infos.add(good);
			}
		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) {
				db.close();
			}
		}
		return infos;
	}

	// 通过ID查询商品
	public List<GoodLists> QueryByID(String id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<GoodLists> infos = new ArrayList<GoodLists>();
		try {
			db = helper.getReadableDatabase();
			// The string id is bound to _ID, so the list holds the matching rows and is empty when
			// none match or the query fails.
			cursor = db.rawQuery("select * from " + TABLENAME + " where " + BaseColumns._ID + " = ?",
					new String[] { id });
			while (cursor.moveToNext()) {
				GoodLists good = new GoodLists();
				good.setId(cursor.getInt(cursor.getColumnIndex(ID)));
				good.setProductCode(cursor.getString(cursor.getColumnIndex("productCode")));
				good.setProductId(cursor.getString(cursor.getColumnIndex("productId")));
				good.setProductModle(cursor.getString(cursor.getColumnIndex("productModle")));
				good.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
				good.setProductNum(cursor.getString(cursor.getColumnIndex("productNum")));
				good.setProductPhoto(cursor.getString(cursor.getColumnIndex("productPhoto")));
				good.setProductPrice(cursor.getString(cursor.getColumnIndex("productPrice")));
				good.setProductUnit(cursor.getString(cursor.getColumnIndex("productUnit")));
				infos.add(good);
			}
		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) {
				db.close();
			}
		}
		return infos;
	}

	/**
	 * 获取本地表中数据的个数
	 * 
	 */
	public long getCount() { // 查询数据库一共有多少条数据

		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select count(*) from " + TABLENAME;
		// count(*) yields one row with one column, which simpleQueryForLong reads without a
		// cursor. An empty table gives 0.
		SQLiteStatement statement = db.compileStatement(sql);

		long count = statement.simpleQueryForLong();
		statement.close();
		return count;
	}

}
