/*
 * Reads and writes city rows in the Tab_city table, mapping the province, parentId, discrict and
 * childId columns to and from AddressChange objects. Most public methods open a database handle
 * from the DbHelper and close it before returning. Writes go either one row at a time through
 * Insert, or as one transaction through inertOrUpdateDateBatch, which feeds each row to
 * insertData. The query methods build a fresh list that is empty when nothing matches.
 */
package com.pellario.wuye.modle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pellario.wuye.dbhelp.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class AddressChangeDao {
	
	private static final String TABLENAME = "Tab_city";
	
	private DbHelper helper = null;
	
	public AddressChangeDao(Context context){
		helper = DbHelper.getInstance(context);
	}
	
	/**
	 * 批量插入数据
	 * @param list 要插入的城市数据
	 * */
	public void inertOrUpdateDateBatch(List<AddressChange> list){
		AddressChange cate=new AddressChange();
		// All rows share one transaction. If any insertData call throws, the exception is printed,
		// setTransactionSuccessful is skipped and endTransaction rolls back every row of the
		// batch. A row that insert merely rejects returns -1 without throwing, so the batch goes
		// on and commits the rest. An empty list commits an empty transaction.
		SQLiteDatabase db = helper.getWritableDatabase();
		//采用事务处理确保数据完整性
		db.beginTransaction();  //开始事务
		try 
		{
			for(int i=0 ; i<list.size() ; i++) //batch insert
			{
				cate=list.get(i);
					insertData(cate);
				
			}
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.endTransaction(); //处理完成
			db.close();
		}	
		
	}

	private void insertData(AddressChange cityCate) 
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("province", cityCate.getProvince());
		values.put("parentId", cityCate.getParentId());
		values.put("discrict",cityCate.getDiscrict());
		values.put("childId", cityCate.getChildId());
		// Every row gets the literal text "uid" in its uid column rather than a value from the
		// caller.
		values.put("uid", "uid");
		// The row ID that insert returns is dropped here, so a rejected row never reaches the
		// batch loop.
		db.insert(TABLENAME, null, values);
	}

	
	public int Insert (AddressChange cityCate) 
	{
		SQLiteDatabase db=null ;
		int index=-1;
		try
		{
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("province", cityCate.getProvince());
			values.put("parentId", cityCate.getParentId());
			values.put("discrict",cityCate.getDiscrict());
			values.put("childId", cityCate.getChildId());
			values.put("uid", "uid");
			// insert gives the new row ID or -1 on failure, and an exception also leaves index at
			// -1, so -1 is the only failure signal callers get.
			index=(int) db.insert(TABLENAME, null, values);
		}
		catch(Exception e)
		{
		}
		finally
		{
			if (db!=null)
			{
				db.close();
			}
		}
		return index;
	}
	
	public void Delete() 
	{
		// Removes every row of Tab_city with no WHERE clause, and leaves the handle open.
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql="delete from "+TABLENAME;
		db.execSQL(sql);
		
	}
	
	/**
	 * Matches on the discrict column. A null argument makes rawQuery reject the bind value, so
	 * the call returns an empty list.
	 */
	public List<AddressChange> QueryByDiscrict(String discrict) 
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<AddressChange> infos = new ArrayList<AddressChange>();
		try 
		{
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("select * from " + TABLENAME+" where discrict = ?", new String[]{discrict});
			// Each row becomes a new AddressChange. If reading fails midway, the catch only logs,
			// so the returned list holds the rows read before the failure.
			while (cursor.moveToNext()) 
			{
				AddressChange cityCate = new AddressChange();
				cityCate.setProvince(cursor.getString(cursor.getColumnIndex("province")));
				cityCate.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
				cityCate.setDiscrict(cursor.getString(cursor.getColumnIndex("discrict")));
				cityCate.setChildId(cursor.getString(cursor.getColumnIndex("childId")));
				infos.add(cityCate);
			}
		} 
		catch (Exception e) 
		{
			Log.e("sqlite", "数据库查询失败");
		}
		finally
		{
			// The cursor is closed before the database it reads from.
			if (cursor != null) cursor.close();
			if (db != null) 
			{   
				db.close();
			}
		}
		return infos;
	}
	/**
	 * Matches on the province column. A null argument likewise yields an empty list.
	 */
	public List<AddressChange> QueryByProvince(String province) 
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<AddressChange> infos = new ArrayList<AddressChange>();
		try 
		{
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("select * from " + TABLENAME+" where province = ?", new String[]{province});
			while (cursor.moveToNext()) 
			{
				AddressChange cityCate = new AddressChange();
				cityCate.setProvince(cursor.getString(cursor.getColumnIndex("province")));
				cityCate.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
				cityCate.setDiscrict(cursor.getString(cursor.getColumnIndex("discrict")));
				cityCate.setChildId(cursor.getString(cursor.getColumnIndex("childId")));
				infos.add(cityCate);
			}
		}
		catch (Exception e) 
		{
			Log.e("sqlite", "数据库查询失败");
		}
		finally
		{
			if (cursor != null) cursor.close();
			if (db != null) 
			{   
				db.close();
			}
		}
		return infos;
		}
	public List<AddressChange> QueryParent(String uid) 
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<AddressChange> infos = new ArrayList<AddressChange>();
		try 
		{
			db = helper.getReadableDatabase();
			// DISTINCT province yields one entry per province name, so each AddressChange here
			// carries only its province, while parentId, discrict and childId stay null.
			cursor = db.rawQuery("select DISTINCT province from " + TABLENAME, null);
			while (cursor.moveToNext()) 
			{
				AddressChange cityCate = new AddressChange();
				cityCate.setProvince(cursor.getString(cursor.getColumnIndex("province")));
				infos.add(cityCate);
			}
		} 
		catch (Exception e) 
		{
			Log.e("sqlite", "数据库查询失败");
		}
		finally
		{
			if (cursor != null) cursor.close();
			if (db != null) 
			{   
				db.close();
			}
		}
		return infos;
	}
	
	public List<AddressChange> Query(String uid)
	{
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<AddressChange> infos = new ArrayList<AddressChange>(); //用于存放数据库返回值
		try 
		{
			db = helper.getReadableDatabase();
			// Reads every row of the table with the same four-column mapping as the filtered
			// queries.
			cursor = db.rawQuery("select * from " + TABLENAME, null);
			while (cursor.moveToNext()) 
			{
				AddressChange cityCate = new AddressChange();
				cityCate.setProvince(cursor.getString(cursor.getColumnIndex("province")));
				cityCate.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
				cityCate.setDiscrict(cursor.getString(cursor.getColumnIndex("discrict")));
				cityCate.setChildId(cursor.getString(cursor.getColumnIndex("childId")));
				infos.add(cityCate);
			}

		} 
		catch (Exception e) 
		{
			Log.e("sqlite", "数据库查询失败");
		} 
		finally 
		{
			if (cursor != null) cursor.close();
			if (db != null) 
			{
				db.close();
			}
		}
		return infos;
	}

	
}
