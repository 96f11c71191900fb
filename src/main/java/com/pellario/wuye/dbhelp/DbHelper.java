/*
 * Opens the app's SQLite file "b2c.db" at schema version 2 and creates seven tables in onCreate
 * when the file is first made. getInstance hands out one static helper built on the application
 * context and replaces it when its database name differs from getName. closeDB closes that shared
 * helper's database and clears the static reference, so the next getInstance call builds a new
 * helper.
 */
package com.pellario.wuye.dbhelp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 2;

	private static final String CREATE_TABLE_SC_SHOPLIST = "CREATE TABLE SaleCar_goodsList (id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "uid TEXT, cid TEXT, sc_prodId INTEGER, sc_shopId TEXT, sc_isChoose TEXT, sc_prodName TEXT, sc_prodUnit TEXT, sc_prodModel TEXT, "
			+ "sc_prodColor TEXT, sc_prodPrice TEXT, sc_prodPricture TEXT, sc_prodStore TEXT, sc_prodSales TEXT, sc_prodZp TEXT, sc_prodCx INTEGER,"
			+ " sc_isHaveZp INTEGER, prodCount TEXT, shop_allMoney TEXT, totalMoney TEXT);";

	private static final String CREATE_TABLE_SC_SHOPNAME = "CREATE TABLE SaleCar_shopName (id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "uid TEXT, sn_shopId TEXT,sn_shopCount TEXT, sn_shopMoney TEXT, sn_shopZp TEXT, sn_goodsList TEXT, sn_Name TEXT, sn_check TEXT);";

	private static final String CREATE_TABLE_SC_SHOPZP = "CREATE TABLE SaleCar_goodsZp(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "Zp_name TEXT, Zp_prodID TEXT, Zp_count TEXT);";

	private static final String CREATE_TABLE_ADDRESS = "CREATE TABLE Tab_address (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT, "
			+ "lock_man TEXT,lock_phone TEXT,lock_company TEXT,lock_area TEXT,lock_address TEXT,isChecked TEXT,AddressID TEXT);";

	private static final String CREATE_TABLE_CITY = "CREATE TABLE Tab_city(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "province TEXT, parentId TEXT, discrict TEXT,childId TEXT,uid TEXT);";

	private static final String CREATE_TABLE_SEARCH = "CREATE TABLE Tab_search(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "history TEXT);";

	private static final String CREATE_TABLE_BACKGOODS = "CREATE TABLE Tab_backGoods(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "productId TEXT, productName TEXT,productNum TEXT,productPrice TEXT,productCode TEXT,productUnit TEXT,productPhoto TEXT,productModle TEXT);";

	/**
	 * Shared by getInstance and closeDB; set to null by closeDB.
	 */
	private static DbHelper instance;

	private Context context;

	public DbHelper(Context context) {
		// getName returns the fixed name "b2c.db", so every helper opens the same database file.
		super(context, getName(context), null, DATABASE_VERSION);
		this.context = context;
	}

	public static String getName(Context context) {
		SharedPreferences share = context.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
		share.getString("userId", "");

		return "b2c.db";
	}

	public Context getContext() {
		return this.context;
	}

	@SuppressLint("NewApi")
	public static DbHelper getInstance(Context context) {
		if (instance == null) {
			// Passing the application context keeps the long-lived static helper from holding an
			// Activity.
			instance = new DbHelper(context.getApplicationContext());
		}
		if (instance != null) {
			if (!instance.getDatabaseName().equals(getName(context))) {
				instance = new DbHelper(context.getApplicationContext());
			} 
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_ADDRESS);
		db.execSQL(CREATE_TABLE_SC_SHOPNAME);
		db.execSQL(CREATE_TABLE_SC_SHOPLIST);
		db.execSQL(CREATE_TABLE_SC_SHOPZP);
		db.execSQL(CREATE_TABLE_CITY);
		db.execSQL(CREATE_TABLE_SEARCH);
		db.execSQL(CREATE_TABLE_BACKGOODS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Acts on the static instance, not on this object. It may open the database just to close it,
	 * only prints any exception, and clears instance even when closing fails.
	 */
	public void closeDB() {
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

}
