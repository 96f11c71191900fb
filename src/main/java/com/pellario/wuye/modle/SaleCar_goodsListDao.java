/*
 * Keeps shopping-cart rows in the SaleCar_goodsList SQLite table and turns them back into
 * SaleCar_goodsList objects. Every method gets its database from the one DbHelper taken in the
 * constructor. Insert and the list queries close that database in a finally block; the delete,
 * update and count methods do not. The selected state is the text column sc_isChoose. Every lookup
 * of selected rows matches the literal string 'true', so updateChoose and updateChooseByShopId
 * only mark a row as selected when given exactly "true". childList groups rows under the shop ids
 * of a caller-supplied parent list.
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

public class SaleCar_goodsListDao {
	
	/**
	 * Table name placed in front of every SQL statement below.
	 */
	private static final String TABLENAME = "SaleCar_goodsList";
	private DbHelper helper = null;
	public SaleCar_goodsListDao(Context context) {
		// DbHelper.getInstance hands back the helper that every method here opens its database
		// from.
		helper = DbHelper.getInstance(context);
	}

	/**
	 * Copies the object's fields into one new row and returns the new row id, or -1 when the
	 * insert fails or throws, since the exception is swallowed and insertID keeps its start value.
	 */
	public int Insert(SaleCar_goodsList SaleCar_goodsList) {
		SQLiteDatabase db = null;
		int insertID = -1;
		try {
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			
			// The owner comes from the application's current user, not from the passed object, so
			// QueryList finds the row only under that user's id.
			values.put("uid", MyApplication.getInstance().getUserId_2());//归属用户
			values.put("sc_prodId", SaleCar_goodsList.getSc_prodId());//货号
			values.put("sc_shopId", SaleCar_goodsList.getSc_shopId());//店号
			values.put("sc_isChoose", SaleCar_goodsList.getSc_isChoose());//是否选中
			
			values.put("sc_prodName", SaleCar_goodsList.getSc_prodName());//商品名称
			values.put("sc_prodUnit", SaleCar_goodsList.getSc_prodUnit());//单位
			values.put("sc_prodModel", SaleCar_goodsList.getSc_prodModel());//型号
			values.put("sc_prodColor", SaleCar_goodsList.getSc_prodColor());//颜色
			
			values.put("sc_prodPrice", SaleCar_goodsList.getSc_prodPrice());//价格
			values.put("sc_prodPricture", SaleCar_goodsList.getSc_prodPricture());//图片
			values.put("sc_prodStore", SaleCar_goodsList.getSc_prodStore());//库存
			values.put("sc_prodSales", SaleCar_goodsList.getSc_prodSales());//已售
			
			values.put("sc_prodZp", SaleCar_goodsList.getSc_prodZp());//赠品
			values.put("sc_prodCx", SaleCar_goodsList.getSc_prodCx());//促销
			values.put("sc_isHaveZp", SaleCar_goodsList.getSc_isHaveZp());//有无赠品
			
			values.put("prodCount", SaleCar_goodsList.getProdCount());//数量
			values.put("shop_allMoney", SaleCar_goodsList.getShop_allMoney());//总费用
			values.put("totalMoney", SaleCar_goodsList.getTotalMoney());//总费用
			values.put("cid", SaleCar_goodsList.getCid());//cid
			
			// SQLiteDatabase.insert returns the new rowid as a long, or -1 on a constraint or
			// other error; it is narrowed to int here.
			insertID = (int) db.insert(TABLENAME, null, values);
		} catch (Exception e) {
		} finally {
			// Runs whether or not the insert succeeded, so the database is closed on both paths.
			if (db != null) {
				db.close();
				db = null;
			}
		}
		return insertID;
	}
	
	/**
	 * Removes the row with this auto-increment id; nothing happens if no row matches.
	 */
	public void DeleteByID(int ID) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String where = "id=?";
		String[] where_value = { Integer.toString(ID) };
		db.delete(TABLENAME, where, where_value);
	}
	/**
	 * Removes every row with this product id, whatever its shop or owning uid.
	 */
	public void DeleteByProdID(String prodID) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String where = "sc_prodId=?";
		String[] where_value = { prodID };
		db.delete(TABLENAME, where, where_value);
	}
	/**
	 * Empties the whole table for all users, not just the current one.
	 */
	public void Delete() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "delete from " + TABLENAME ;
		db.execSQL(sql);
	}
	
	
	/**
	 * 修改购物车商品选中状态
	 */
	public void updateChoose(int id,String choose) 
	{
		
	    // The flag is bound as a parameter while the id is written into the SQL text; lookups
	    // elsewhere treat a row as selected only when this value is exactly "true".
	    String sql = "update " + TABLENAME + " set sc_isChoose= ? where id= '" + id+ "'";
	
		SQLiteDatabase db = helper.getWritableDatabase();
	
		db.execSQL(sql, new Object[] { String.valueOf(choose) });
	
	}
	
	/**
	 * 修改购物车物品数量
	 * @param id  物品id (自增的id，而不是prodID)
	 * @param prodCount 购买数量
	 */
	
	public void updateProdCount(int id,int prodCount) 
	{
		
	    // No space comes before "where", but the closing quote ends the token, so for count 3 and
	    // id 7 the text reads prodCount='3'where id= '7' and still parses.
	    String sql = "update " + TABLENAME + " set prodCount='" + prodCount + "'" + "where id= '" + id+ "'";
	
		SQLiteDatabase db = helper.getWritableDatabase();
	
		db.execSQL(sql);
	
	}
	
	/**
	 * 修改商品总价
	 * @param id  物品id (自增的id，而不是prodID)
	 * @param sc_prodPrice 物品价格
	 */
	public void updateTotalMoney(int id,double sc_prodPrice) 
	{
		
	    // The value is stored in totalMoney exactly as passed; nothing here multiplies it by
	    // prodCount, so the caller supplies the finished total.
	    String sql = "update " + TABLENAME + " set totalMoney='" + sc_prodPrice + "'" + "where id= '" + id+ "'";
	
		SQLiteDatabase db = helper.getWritableDatabase();
	
		db.execSQL(sql);
	
	}
	/**
	 * 通过店号显示商品
	 * @return 商品列表
	 */
	public List<List<SaleCar_goodsList>> childList(List<SaleCar_shopName> parentList) 
	{
		
		// Inner list i holds the goods of parentList.get(i), so both lists line up index by index.
		List<List<SaleCar_goodsList>> childlist = new ArrayList<List<SaleCar_goodsList>>();
		SQLiteDatabase db = null;
		
		try
		{
		   db=helper.getReadableDatabase();
		   
		   // Runs one query per shop. An empty parentList gives an empty result without touching
		   // any rows.
		   for (int i = 0; i < parentList.size(); i++) {
				List<SaleCar_goodsList> sclist = new ArrayList<SaleCar_goodsList>();
				//SQL语句
				String sql = "select * from " + TABLENAME;
				sql = sql + " where sc_shopId = ?";
				// The shop id is turned into text with String.valueOf, because sc_shopId is
				// compared as a string.
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(parentList.get(i).sn_shopId) });
				//存储的cursor中数据的对应
				while(cursor.moveToNext())
				{
					SaleCar_goodsList salecar = new SaleCar_goodsList();
					
					salecar.setId(cursor.getInt(cursor.getColumnIndex("id")));
					salecar.setUid(cursor.getString(cursor.getColumnIndex("uid")));
					salecar.setSc_prodId(cursor.getString(cursor.getColumnIndex("sc_prodId")));
					salecar.setSc_shopId(cursor.getString(cursor.getColumnIndex("sc_shopId")));
					salecar.setSc_isChoose(cursor.getString(cursor.getColumnIndex("sc_isChoose")));
			
					salecar.setSc_prodName(cursor.getString(cursor.getColumnIndex("sc_prodName")));
					salecar.setSc_prodUnit(cursor.getString(cursor.getColumnIndex("sc_prodUnit")));
					salecar.setSc_prodModel(cursor.getString(cursor.getColumnIndex("sc_prodModel")));
					salecar.setSc_prodColor(cursor.getString(cursor.getColumnIndex("sc_prodColor")));
					
					salecar.setSc_prodPrice(cursor.getString(cursor.getColumnIndex("sc_prodPrice")));
					salecar.setSc_prodPricture(cursor.getString(cursor.getColumnIndex("sc_prodPricture")));
					salecar.setSc_prodStore(cursor.getString(cursor.getColumnIndex("sc_prodStore")));
					salecar.setSc_prodSales(cursor.getString(cursor.getColumnIndex("sc_prodSales")));
					
					salecar.setSc_prodZp(cursor.getString(cursor.getColumnIndex("sc_prodZp")));
					salecar.setSc_prodCx(cursor.getString(cursor.getColumnIndex("sc_prodCx")));
					salecar.setSc_isHaveZp(cursor.getString(cursor.getColumnIndex("sc_isHaveZp")));

					// Count and money columns are read as int and double; all other columns are
					// read as strings.
					salecar.setProdCount(cursor.getInt(cursor.getColumnIndex("prodCount")));
					salecar.setShop_allMoney(cursor.getDouble(cursor.getColumnIndex("shop_allMoney")));
					salecar.setTotalMoney(cursor.getDouble(cursor.getColumnIndex("totalMoney")));
					salecar.setCid(cursor.getString(cursor.getColumnIndex("cid")));
				
				    //将商品放到本店的集合中
					sclist.add(salecar);
				}
				// Each shop's cursor is closed before the next shop's query opens a new one.
				cursor.close();
				//将查询出的list信息放到childlist中，循环，进一步添加(组)
				childlist.add(sclist);
		   }
		}
		catch (Exception e){
			// A failure is only logged. The method still returns the groups built so far, which
			// can be fewer than parentList.size().
			Log.e("sqlite","数据库查询失败");
		}
		finally{
			if(db != null){
				db.close();
		}
	}
		return childlist;
		
	}
	
	/**
	 * 修改某一商家商品的选中状态
	 */
	
	public void updateChooseByShopId(int ShopId,String choose) 
	{
		
	    // The int shop id is quoted into the SQL text. It matches rows whose sc_shopId text equals
	    // its decimal form, for example '12'.
	    String sql = "update " + TABLENAME + " set sc_isChoose=? where sc_shopId= '" + ShopId + "'";
	
		SQLiteDatabase db = helper.getWritableDatabase();
	
		db.execSQL(sql, new Object[] { String.valueOf(choose) });
	
	}
	
	/**
	 * 删除所有选中的
	 */
	public void deleteByChoose()
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		// Deletes selected rows across all users, not only the current uid.
		String sql = "delete from " + TABLENAME + " where sc_isChoose = 'true'";
		db.execSQL(sql);
			
	}
	/**获取购物车商品总数
	 * @return 总数
	 */
	public long getCount()
	{
		// Counts every row in the table, ignoring uid and selection.
		SQLiteDatabase db = helper.getReadableDatabase();
	    String sql = "select count(*) from " + TABLENAME;
	    // simpleQueryForLong reads the first column of the first row, which is the single count(*)
	    // value.
	    SQLiteStatement stat = db.compileStatement(sql);
	    long count = stat.simpleQueryForLong();  
	    stat.close();
	    return count;
	}
	
	/**得到被选中的数量
	 */
	public long getTrueCount()
	{
	   SQLiteDatabase db = helper.getReadableDatabase();
	   // Counts rows whose flag is exactly 'true'. Any other spelling, such as "TRUE", is not
	   // counted.
	   String sql = "select count(*) from " + TABLENAME  + " where sc_isChoose = 'true'";
	   SQLiteStatement stat = db.compileStatement(sql);
	   long count = stat.simpleQueryForLong();  
	   stat.close();
	   return count;
	}
	
	
	/**得到被选中的某个店铺的物品数量
	 */
	public long getTrueCountByShopId(String ShopId)
	{
	   SQLiteDatabase db = helper.getReadableDatabase();
	   // The shop id is bound to the one placeholder, so a row counts only when both conditions
	   // hold.
	   String sql = "select count(*) from " + TABLENAME  + " where sc_isChoose = 'true' and sc_shopId = ?";
	   SQLiteStatement stat = db.compileStatement(sql);
	   stat.bindString(1, String.valueOf(ShopId));
	   long count = stat.simpleQueryForLong();
	   stat.close();
	   
	   return count;
	}
	
	/**
	 * 获取选中商品的cid
	 */
	public List<SaleCar_goodsList> QueryCid() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<SaleCar_goodsList> list = new ArrayList<SaleCar_goodsList>();
		try {
			db = helper.getReadableDatabase();
           
			
			String sql = " select * from " + TABLENAME;
				sql = sql + " where sc_isChoose = 'true'";
			cursor = db.rawQuery(sql,null);
			while (cursor.moveToNext()) {
				SaleCar_goodsList salecar = new SaleCar_goodsList();
				salecar.setCid(cursor.getString(cursor.getColumnIndex("cid")));
				list.add(salecar);
			}
		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
	
	
	/**
	 * Returns full rows for the given uid. Both no match and a failed query give an empty list, so
	 * the two cases can't be told apart.
	 */
	public List<SaleCar_goodsList> QueryList(String uid) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<SaleCar_goodsList> list = new ArrayList<SaleCar_goodsList>();
		try {
			db = helper.getReadableDatabase();
           
			
			String sql = " select * from " + TABLENAME;
				sql = sql + " where uid = ?";
			// String.valueOf turns a null uid into the text "null", so that uid matches no
			// ordinary row rather than failing.
			cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
			while (cursor.moveToNext()) {
				SaleCar_goodsList salecar = new SaleCar_goodsList();
				
				salecar.setId(cursor.getInt(cursor.getColumnIndex("id")));
				salecar.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				salecar.setSc_prodId(cursor.getString(cursor.getColumnIndex("sc_prodId")));
				salecar.setSc_shopId(cursor.getString(cursor.getColumnIndex("sc_shopId")));
				salecar.setSc_isChoose(cursor.getString(cursor.getColumnIndex("sc_isChoose")));
		
				salecar.setSc_prodName(cursor.getString(cursor.getColumnIndex("sc_prodName")));
				salecar.setSc_prodUnit(cursor.getString(cursor.getColumnIndex("sc_prodUnit")));
				salecar.setSc_prodModel(cursor.getString(cursor.getColumnIndex("sc_prodModel")));
				salecar.setSc_prodColor(cursor.getString(cursor.getColumnIndex("sc_prodColor")));
				
				salecar.setSc_prodPrice(cursor.getString(cursor.getColumnIndex("sc_prodPrice")));
				salecar.setSc_prodPricture(cursor.getString(cursor.getColumnIndex("sc_prodPricture")));
				salecar.setSc_prodStore(cursor.getString(cursor.getColumnIndex("sc_prodStore")));
				salecar.setSc_prodSales(cursor.getString(cursor.getColumnIndex("sc_prodSales")));
				
				salecar.setSc_prodZp(cursor.getString(cursor.getColumnIndex("sc_prodZp")));
				salecar.setSc_prodCx(cursor.getString(cursor.getColumnIndex("sc_prodCx")));
				salecar.setSc_isHaveZp(cursor.getString(cursor.getColumnIndex("sc_isHaveZp")));

				salecar.setProdCount(cursor.getInt(cursor.getColumnIndex("prodCount")));
				salecar.setShop_allMoney(cursor.getDouble(cursor.getColumnIndex("shop_allMoney")));
				salecar.setTotalMoney(cursor.getDouble(cursor.getColumnIndex("totalMoney")));
				salecar.setCid(cursor.getString(cursor.getColumnIndex("cid")));
				list.add(salecar);
			}
		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
	
	/**按选中状态查询商品
	 * @param isChoose
	 */

	public List<SaleCar_goodsList> QueryIsChoose(String isChoose) {
		// Loads full rows whose flag equals isChoose exactly; passing "true" gives the same rows
		// that QueryCid finds.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<SaleCar_goodsList> list = new ArrayList<SaleCar_goodsList>();
		try {
			db = helper.getReadableDatabase();
           
			
			String sql = " select * from " + TABLENAME;
				sql = sql + " where sc_isChoose = ?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(isChoose) });
			while (cursor.moveToNext()) {
				SaleCar_goodsList salecar = new SaleCar_goodsList();
				
				salecar.setId(cursor.getInt(cursor.getColumnIndex("id")));
				salecar.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				salecar.setSc_prodId(cursor.getString(cursor.getColumnIndex("sc_prodId")));
				salecar.setSc_shopId(cursor.getString(cursor.getColumnIndex("sc_shopId")));
				salecar.setSc_isChoose(cursor.getString(cursor.getColumnIndex("sc_isChoose")));
		
				salecar.setSc_prodName(cursor.getString(cursor.getColumnIndex("sc_prodName")));
				salecar.setSc_prodUnit(cursor.getString(cursor.getColumnIndex("sc_prodUnit")));
				salecar.setSc_prodModel(cursor.getString(cursor.getColumnIndex("sc_prodModel")));
				salecar.setSc_prodColor(cursor.getString(cursor.getColumnIndex("sc_prodColor")));
				
				salecar.setSc_prodPrice(cursor.getString(cursor.getColumnIndex("sc_prodPrice")));
				salecar.setSc_prodPricture(cursor.getString(cursor.getColumnIndex("sc_prodPricture")));
				salecar.setSc_prodStore(cursor.getString(cursor.getColumnIndex("sc_prodStore")));
				salecar.setSc_prodSales(cursor.getString(cursor.getColumnIndex("sc_prodSales")));
				
				salecar.setSc_prodZp(cursor.getString(cursor.getColumnIndex("sc_prodZp")));
				salecar.setSc_prodCx(cursor.getString(cursor.getColumnIndex("sc_prodCx")));
				salecar.setSc_isHaveZp(cursor.getString(cursor.getColumnIndex("sc_isHaveZp")));

				salecar.setProdCount(cursor.getInt(cursor.getColumnIndex("prodCount")));
				salecar.setShop_allMoney(cursor.getDouble(cursor.getColumnIndex("shop_allMoney")));
				salecar.setTotalMoney(cursor.getDouble(cursor.getColumnIndex("totalMoney")));
				salecar.setCid(cursor.getString(cursor.getColumnIndex("cid")));
				list.add(salecar);
			}
		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) {
				db.close();
			}
		}
		return list;
	}
	
	/**根据店铺id查询被选中的物品
	 * @param shopId
	 */

	public List<SaleCar_goodsList> QueryShopId(String shopId) {
		// Returns the selected rows of one shop. Id, uid, name, unit, picture, stock, sales and
		// the gift fields stay at their defaults, because only the columns below are read.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<SaleCar_goodsList> list = new ArrayList<SaleCar_goodsList>();
		try {
			db = helper.getReadableDatabase();
           
			
			String sql = " select * from " + TABLENAME;
				sql = sql + " where sc_isChoose = 'true' and sc_shopId = ?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(shopId) });
			while (cursor.moveToNext()) {
				SaleCar_goodsList salecar = new SaleCar_goodsList();
				
				salecar.setSc_prodId(cursor.getString(cursor.getColumnIndex("sc_prodId")));
				salecar.setSc_shopId(cursor.getString(cursor.getColumnIndex("sc_shopId")));
				salecar.setSc_prodModel(cursor.getString(cursor.getColumnIndex("sc_prodModel")));
				salecar.setSc_prodColor(cursor.getString(cursor.getColumnIndex("sc_prodColor")));
				salecar.setSc_prodPrice(cursor.getString(cursor.getColumnIndex("sc_prodPrice")));
				salecar.setProdCount(cursor.getInt(cursor.getColumnIndex("prodCount")));
				salecar.setShop_allMoney(cursor.getDouble(cursor.getColumnIndex("shop_allMoney")));
				salecar.setTotalMoney(cursor.getDouble(cursor.getColumnIndex("totalMoney")));
				salecar.setCid(cursor.getString(cursor.getColumnIndex("cid")));
				list.add(salecar);
			}
		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	
}
