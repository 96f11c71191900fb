/*
 * Stores and reads address rows in the SQLite table Tab_address through the shared DbHelper
 * instance. Insert writes one C_address stamped with the current user's id. The query methods turn
 * matching rows back into C_address objects, filtering by uid, _id, AddressID or isChecked, or not
 * filtering at all. Each method opens its own database; most close it before returning, so no
 * connection is kept between calls and nothing needs to happen after construction. The objects
 * read back differ in which fields are filled, and wherever lock_area is read it goes into the
 * city field.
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

public class C_addressDao {
	/**
	 * Obtained once in the constructor from DbHelper.getInstance. Every method asks it for a
	 * database and closes that database before returning, except Delete, DeleteByID and getCount,
	 * which leave it open.
	 */
	private DbHelper helper = null;
	/**
	 * The table name is joined straight into the SQL strings. updateStatus and updateInvoice spell
	 * the name out themselves, so a rename has to be made there as well.
	 */
	private static final String TABLENAME = "Tab_address";
	private static final String ID = "_id"; // 主键↓

	public C_addressDao(Context context) {
        helper = DbHelper.getInstance(context);
	}

	/**
	 * 插入地址
	 *
	 * @param caddress
	 *            地址
	 */
	public int Insert(C_address caddress) {
		SQLiteDatabase db = null;
        // Stays -1 if getting the database or inserting throws, because the catch block is empty.
        // Otherwise it takes the row id that SQLiteDatabase.insert returns, narrowed to int;
        // insert itself also returns -1 when it fails.
        int index = -1;
		try {
			db = helper.getWritableDatabase();
			ContentValues cvs = new ContentValues();
			// uid comes from the application's current user, not from caddress, so the object's
			// own uid is ignored. _id is not supplied here.
			cvs.put("uid", MyApplication.getInstance().getUserId_2());
			cvs.put("lock_company",caddress.getLock_company());
			cvs.put("lock_man",caddress.getLock_man());
			cvs.put("lock_phone", caddress.getLock_phone());
			// Province, city and district are joined with no separator: "A"+"B"+"C" stores "ABC",
			// and a null part becomes the text "null". The parts cannot be split apart again, and
			// the query methods put this whole string into the city field.
			cvs.put("lock_area", caddress.getProvince()+caddress.getCity()+caddress.getDistrict());
			cvs.put("lock_address", caddress.getLock_address());
			cvs.put("isChecked", caddress.getIsChecked());
			cvs.put("AddressID", caddress.getAddressID());
			index = (int) db.insert(TABLENAME, null, cvs);
		} catch (Exception e) {            
		} finally {
			// Closed in finally, so the connection is released whether or not the insert
			// succeeded.
			if (db != null)
				db.close();
		}
		return index;
	}

    //删除所有记录
    public void Delete() {
        // Removes every row for every uid, not just the current user's. Errors from execSQL are
        // not caught here.
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "delete from " + TABLENAME;
        db.execSQL(sql);
    }

	// 根据主键id删除数据
	public void DeleteByID(int id) {
		// Nothing is returned to say whether any row matched, and the database is left open.
		SQLiteDatabase db = helper.getReadableDatabase();
		// where子句"?"是占位符号，对应后边whereValue中的值，只能是String类型
		String where = "_id=?";
		String[] whereValue = { Integer.toString(id) };
		db.delete(TABLENAME, where, whereValue);
	}


	/**
	 * Returns all addresses saved for uid, filling id, uid, the contact fields, isChecked,
	 * AddressID and the lock_area string in city. An empty list means either no rows or a failure.
	 */
	public List<C_address> QueryList(String uid) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<C_address> mList = new ArrayList<C_address>();
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("select * from " + TABLENAME  + " where uid = ?", new String[] { uid });
			while (cursor.moveToNext()) {
				C_address caddress = new C_address();
				// getColumnIndex gives -1 for a missing column, which makes the getter throw. The
				// catch then logs the error, and the rows read up to that point are returned.
				caddress.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				caddress.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				caddress.setLock_company(cursor.getString(cursor
						.getColumnIndex("lock_company")));
				caddress.setLock_man(cursor.getString(cursor
						.getColumnIndex("lock_man")));
				caddress.setLock_phone(cursor.getString(cursor
						.getColumnIndex("lock_phone")));
				caddress.setLock_address(cursor.getString(cursor
						.getColumnIndex("lock_address")));
				caddress.setCity(cursor.getString(cursor
						.getColumnIndex("lock_area")));
				caddress.setIsChecked(cursor.getString(cursor
                        .getColumnIndex("isChecked")));
				caddress.setAddressID(cursor.getString(cursor
                        .getColumnIndex("AddressID")));
				mList.add(caddress);
			}
		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			// The cursor is closed before its database. Both are checked for null because the
			// exception may come before either is assigned.
			if (cursor != null) cursor.close();
			if (db != null) {
				db.close();
			}
		}
		return mList;
	}

	/**
	 * Looks a row up by _id passed as text. The results carry only the contact fields, isChecked
	 * and AddressID, and leave id, uid and city unset.
	 */
	public List<C_address> QueryByID(String id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<C_address> mList = new ArrayList<C_address>();
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("select * from " + TABLENAME  + " where _id = ?", new String[] { id });
			while (cursor.moveToNext()) {
				C_address caddress = new C_address();
				caddress.setLock_company(cursor.getString(cursor
						.getColumnIndex("lock_company")));
				caddress.setLock_man(cursor.getString(cursor
						.getColumnIndex("lock_man")));
				caddress.setLock_phone(cursor.getString(cursor
						.getColumnIndex("lock_phone")));
				caddress.setLock_address(cursor.getString(cursor
						.getColumnIndex("lock_address")));
				caddress.setIsChecked(cursor.getString(cursor
						.getColumnIndex("isChecked")));
				caddress.setAddressID(cursor.getString(cursor.
                        getColumnIndex("AddressID")));
				mList.add(caddress);
			}
		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) {
				db.close();
			}
		}
		return mList;
	}

    /**
     * Same fields as QueryList but with no where clause, so it returns the rows of all users.
     */
    public List<C_address> QueryByID() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<C_address> mList = new ArrayList<C_address>();
        try {
            db = helper.getReadableDatabase();
            cursor = db.rawQuery("select * from " + TABLENAME  , null);
            while (cursor.moveToNext()) {
                C_address caddress = new C_address();
                caddress.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				caddress.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                caddress.setLock_company(cursor.getString(cursor
                        .getColumnIndex("lock_company")));
                caddress.setLock_man(cursor.getString(cursor
                        .getColumnIndex("lock_man")));
                caddress.setLock_phone(cursor.getString(cursor
                        .getColumnIndex("lock_phone")));
                caddress.setLock_address(cursor.getString(cursor
                        .getColumnIndex("lock_address")));
				caddress.setCity(cursor.getString(cursor
						.getColumnIndex("lock_area")));
                caddress.setIsChecked(cursor.getString(cursor
                        .getColumnIndex("isChecked")));
                caddress.setAddressID(cursor.getString(cursor.
						getColumnIndex("AddressID")));
                mList.add(caddress);
            }
        } catch (Exception e) {
            Log.e("sqlite", "数据库查询失败");
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                db.close();
            }
        }
        return mList;
    }

	/**
	 * Returns one object and never null. Each matching row overwrites the same fields, so with
	 * several matches the last row read wins. With no match the caller gets a fresh C_address with
	 * nothing set. id and uid are not filled.
	 */
	public C_address objQueryByID(String AddressID) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		C_address caddress = new C_address();
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("select * from " + TABLENAME  + " where AddressID = ?", new String[] { AddressID });
			while (cursor.moveToNext()) {
				caddress.setLock_company(cursor.getString(cursor
						.getColumnIndex("lock_company")));
				caddress.setLock_man(cursor.getString(cursor
						.getColumnIndex("lock_man")));
				caddress.setLock_phone(cursor.getString(cursor
						.getColumnIndex("lock_phone")));
				caddress.setLock_address(cursor.getString(cursor
						.getColumnIndex("lock_address")));
                caddress.setIsChecked(cursor.getString(cursor
                        .getColumnIndex("isChecked")));
                caddress.setAddressID(cursor.getString(cursor.
                        getColumnIndex("AddressID")));
                caddress.setCity(cursor.getString(cursor.
                        getColumnIndex("lock_area")));
			}
		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) {
				db.close();
			}
		}
		return caddress;
	}

	/**
	 * Counts every row in the table regardless of uid; simpleQueryForLong reads the single value
	 * of count(*). The database is not closed here.
	 */
	public long getCount() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "select count(*) from " + TABLENAME;
		SQLiteStatement stmt = db.compileStatement(sql);
		long num = stmt.simpleQueryForLong();
		stmt.close();
		return num;
	}

	/**
	 * Same single-object rule as objQueryByID, but matched on isChecked. When several rows carry
	 * status, only the last one read is returned.
	 */
	public C_address objQueryByStatus(String status) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		C_address caddress = new C_address();
		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("select * from " + TABLENAME  + " where isChecked = ?", new String[] { status });
			while (cursor.moveToNext()) {
                caddress.setLock_company(cursor.getString(cursor
                        .getColumnIndex("lock_company")));
                caddress.setLock_man(cursor.getString(cursor
                        .getColumnIndex("lock_man")));
                caddress.setLock_phone(cursor.getString(cursor
                        .getColumnIndex("lock_phone")));
                caddress.setLock_address(cursor.getString(cursor
                        .getColumnIndex("lock_address")));
                caddress.setIsChecked(cursor.getString(cursor
                        .getColumnIndex("isChecked")));
                caddress.setAddressID(cursor.getString(cursor.
                        getColumnIndex("AddressID")));
                caddress.setCity(cursor.getString(cursor.
                        getColumnIndex("lock_area")));
			}
		} catch (Exception e) {
			Log.e("sqlite", "数据库查询失败");
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) {
				db.close();
			}
		}
		return caddress;
	}

    /**
     * List form of the isChecked lookup. Each element has id but no uid or city.
     */
    public List<C_address> QueryByStatus(String staus) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<C_address> mList = new ArrayList<C_address>();
        try {
            db = helper.getReadableDatabase();
            cursor = db.rawQuery("select * from " + TABLENAME  + " where isChecked = ?", new String[] { staus });
            while (cursor.moveToNext()) {
                C_address caddress = new C_address();
                caddress.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                caddress.setLock_company(cursor.getString(cursor
                        .getColumnIndex("lock_company")));
                caddress.setLock_man(cursor.getString(cursor
                        .getColumnIndex("lock_man")));
                caddress.setLock_phone(cursor.getString(cursor
                        .getColumnIndex("lock_phone")));
                caddress.setLock_address(cursor.getString(cursor
                        .getColumnIndex("lock_address")));
                caddress.setIsChecked(cursor.getString(cursor
                        .getColumnIndex("isChecked")));
                caddress.setAddressID(cursor.getString(cursor.
                        getColumnIndex("AddressID")));
                mList.add(caddress);
            }
        } catch (Exception e) {
            Log.e("sqlite", "数据库查询失败");
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                db.close();
            }
        }
        return mList;
    }

    /**
     * Single-object isChecked lookup like objQueryByStatus, except that id is filled and city is
     * not. The last matching row wins, and no match leaves a blank object.
     */
    public C_address QueryByStatus2(String staus) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
         C_address caddress = new  C_address();
        try {
            db = helper.getReadableDatabase();
            cursor = db.rawQuery("select * from " + TABLENAME  + " where isChecked = ?", new String[] { staus });
            while (cursor.moveToNext()) {
                caddress.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                caddress.setLock_company(cursor.getString(cursor
                        .getColumnIndex("lock_company")));
                caddress.setLock_man(cursor.getString(cursor
                        .getColumnIndex("lock_man")));
                caddress.setLock_phone(cursor.getString(cursor
                        .getColumnIndex("lock_phone")));
                caddress.setLock_address(cursor.getString(cursor
                        .getColumnIndex("lock_address")));
                caddress.setIsChecked(cursor.getString(cursor
                        .getColumnIndex("isChecked")));
                caddress.setAddressID(cursor.getString(cursor.
                        getColumnIndex("AddressID")));
            }
        } catch (Exception e) {
            Log.e("sqlite", "数据库查询失败");
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                db.close();
            }
        }
        return caddress;
    }

    /**
     * Filters on uid. It fills the same fields as QueryList except city.
     */
    public List<C_address> QueryByUid(String uid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<C_address> mList = new ArrayList<C_address>();
        try {
            db = helper.getReadableDatabase();
            cursor = db.rawQuery("select * from " + TABLENAME  + " where uid = ?", new String[] { uid });
            while (cursor.moveToNext()) {
                C_address caddress = new C_address();
                caddress.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				caddress.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                caddress.setLock_company(cursor.getString(cursor
                        .getColumnIndex("lock_company")));
                caddress.setLock_man(cursor.getString(cursor
                        .getColumnIndex("lock_man")));
                caddress.setLock_phone(cursor.getString(cursor
                        .getColumnIndex("lock_phone")));
                caddress.setLock_address(cursor.getString(cursor
                        .getColumnIndex("lock_address")));
                caddress.setIsChecked(cursor.getString(cursor
                        .getColumnIndex("isChecked")));
                caddress.setAddressID(cursor.getString(cursor.
                        getColumnIndex("AddressID")));
                mList.add(caddress);
            }
        } catch (Exception e) {
            Log.e("sqlite", "数据库查询失败");
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) {
                db.close();
            }
        }
        return mList;
    }

    // 根据主键id更新
    public void updateStatus(String status, String id) {
        String sqlString = "update Tab_address" + " set isChecked = ?"
                + " where _id = ?";
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(sqlString, new Object[] { status, id });
        if (db != null) {
            db.close();
        }
    }

	/**
	 * Overwrites the contact fields of every row whose uid equals withuid, not of a single
	 * address. lock_area is stored exactly as passed, without the province+city+district joining
	 * that Insert does. isChecked and AddressID are left untouched.
	 */
	public void updateInvoice(String lock_company,String lock_man,String lock_phone,String lock_area,String lock_address,String withuid) {
		String sql = "update Tab_address set lock_company = ?, lock_man = ?,"
				+ "lock_phone = ?,"
				+ "lock_area = ?," +
                "lock_address = ? " +
                "where uid = ?";
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql, new Object[] { lock_company, lock_man, lock_phone, lock_area, lock_address, withuid });
		if (db != null) {
			db.close();
		}
	}
}
