/*
 * Keeps the signed-in user's profile in public fields and mirrors each one into the "yangguang"
 * shared preferences file. Setters update the field and commit the matching key, and getters
 * reload from preferences whenever the field is null or empty. onCreate must run first: it sets
 * the static instance, which every preference read and write goes through, and it configures the
 * global ImageLoader. The class also tracks open activities so clearActivity can finish them
 * together, and hands out one lazily created DbHelper. logout blanks all ten stored profile values
 * in a single commit.
 */
package com.pellario.wuye.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pellario.wuye.dbhelp.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {

	/**
	 * Callers may read these fields directly, but the getters are the reliable path: a null or
	 * empty field there triggers a reload from the stored key of the same name.
	 */
	public String userId;
	public String userHeadPic; // 个人头像地址
	public String userName; // 昵称
	public String userIntegral; // 积分
	public String userPwd; // 密码

	public String userArea; // 用户自己的小区
	public String userAreaId; // 用户自己的小区id

	public String tName;// 手机号

	/**
	 * Created on the first getSQLHelper call and reused after that.
	 */
	private DbHelper mDbHelper; // 数据库
	
	/**
	 * Null until onCreate runs, so getInstance returns null before the application is created.
	 */
	public static MyApplication instance;
	
	public String phoneNum;
	public String district;  //城市
	
	/**
	 * Holds strong references to every activity passed to addActivity until clearActivity empties
	 * the list.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();  
	
	/**
	 * The contains check keeps each activity in the list once, so clearActivity calls finish on it
	 * only once.
	 */
	public void addActivity(Activity activity) {  
	    if(!activityList.contains(activity)){  
	        activityList.add(activity);  
	    }  
	}  
	/**
	 * Finishes every registered activity and then empties the list, so finished activities are not
	 * kept alive or finished twice.
	 */
	public void clearActivity() {  
	    for (Activity activity : activityList) {  
	        activity.finish();  
	    }  
	    activityList.clear();
	}  

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else, because every getter and setter below calls
		// instance.getSharedPreferences and would throw NullPointerException while it is null.
		instance = this;
		applicationContext=this;
		initImageLoader();
	}

	public static Context applicationContext;

	/**
	 * RGB_565 bitmaps use 2 bytes per pixel instead of 4 for ARGB_8888. Each image is stored in
	 * memory at only one size and named on disk by its MD5 hash. Four threads load images, and
	 * LIFO order serves the most recent request first, which favours the rows currently on screen.
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory().cacheOnDisc().build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.threadPriority(2)
				.threadPoolSize(4)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCacheFileCount(50).memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// ImageLoader is a process-wide singleton, so this one init configures it for every
		// screen.
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * 个人用户收藏的商品
	 */
	public String collectGoods; // 个人用户收藏的商品
	/**
	 * Every setter follows this pattern: it updates the field, then calls commit, which writes
	 * synchronously on the calling thread. A later getter returns the field, with no file read.
	 */
	public void setCollectGoods(String collectGoods) {
		this.collectGoods = collectGoods;
		SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("collectGoods", collectGoods);
		editor.commit();
	}

	public String getCollectGoods() {
		// Every getter follows this pattern: an empty string counts as missing and causes a
		// reload. After setCollectGoods(""), the reload returns the stored "" as well, so the
		// result is still "".
		if (null == collectGoods || collectGoods.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
			collectGoods = sp.getString("collectGoods", "");
		}
		return collectGoods;
	}

	/**
	 * 个人用户收藏的店铺
	 */
	public String collectShop; // 个人用户收藏的店铺
	public void setCollectShop(String collectShop) {
		this.collectShop = collectShop;
		SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("collectShop", collectShop);
		editor.commit();
	}

	public String getCollectShop() {
		if (null == collectShop || collectShop.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
			collectShop = sp.getString("collectShop", "");
		}
		return collectShop;
	}

	/**
	 *  用户头像
	 */
	public void setUserHeadPic(String userHeadPic) {
		this.userHeadPic = userHeadPic;
		SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userHeadPic", userHeadPic);
		editor.commit();
	}

	public String getUserHeadPic() {
		if (null == userHeadPic || userHeadPic.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
			userHeadPic = sp.getString("userHeadPic", "");
		}
		return userHeadPic;
	}
	
	/**
	 *  用户手机号
	 */
	public void setTName(String tName) {
		this.tName = tName;
		SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("tName", tName);
		editor.commit();
	}
	
	public String getTName() {
		if (null == tName || tName.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
			tName = sp.getString("tName", "");
		}
		return tName;
	}
	/**
	 *  用户积分
	 */
	public String getUserIntegral() {
		if (null == userIntegral || userIntegral.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
			userIntegral = sp.getString("userIntegral", "");
		}
		return userIntegral;
	}

	public void setUserIntegral(String userIntegral) {
		this.userIntegral = userIntegral;
		SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userIntegral", userIntegral);
		editor.commit();
	}

	/**
	 * 用户所在小区Id
	 */
	public String getUserAreaId() {
		if (null == userAreaId || userAreaId.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
			userAreaId = sp.getString("userAreaId", "");
		}
		return userAreaId;
	}

	public void setUserAreaId(String userAreaId) {
		this.userAreaId = userAreaId;
		SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userAreaId", userAreaId);
		editor.commit();
	}

	/**
	 * 用户的用户密码
	 */
	public String getUserPwd() {
		if (null == userPwd || userPwd.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
			userPwd = sp.getString("userPwd", "");
		}
		return userPwd;
	}

	/**
	 * Changes only the in-memory field. getUserPwd falls back to the stored userPwd key, which
	 * clearAllSp sets to "".
	 */
	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	/**
	 *  用户所在的小区
	 */
	public String getUserArea() {
		if (null == userArea || userArea.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
			userArea = sp.getString("userArea", "");
		}
		return userArea;
	}

	public void setUserArea(String userArea) {
		this.userArea = userArea;
		SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userArea", userArea);
		editor.commit();
	}

	/**
	 * 用户昵称
	 */
	public String getUserName() {
		if (null == userName || userName.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
			userName = sp.getString("userName", "");
		}
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
		SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userName", userName);
		editor.commit();
	}

	/**
	 * 用户的用户id
	 */
	public String getUserId_2() {
		// The second check turns any remaining null into "", so callers always get a non-null
		// string.
		if (null == userId || userId.equals("")) {
			SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
			userId = sp.getString("userId", "");
		}
		if (null == userId || userId.equals(""))
			userId = "";
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userId", userId);
		editor.commit();
	}
	
	/**
	 * DbHelper.getInstance receives the application instance, so the cached helper is tied to the
	 * application context rather than to an activity.
	 */
	public DbHelper getSQLHelper(){
		if (mDbHelper == null)
			mDbHelper = DbHelper.getInstance(instance);
		return mDbHelper;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	}

	/**
	 * 注销登录
	 */
	public void logout() {
		clearAllSp();
	}

	/**
	 * Writes "" instead of removing the keys. The getters treat "" as missing and reload, which
	 * yields "" again, so every profile getter returns "" after logout. A single commit writes all
	 * ten keys together. phoneNum, district and the activity list are left unchanged.
	 */
	private void clearAllSp() {
		userId="";
		userName="";
		userPwd="";
		userArea="";
		userAreaId="";
		tName="";
		userIntegral="";
		userHeadPic="";
		collectGoods="";
		collectShop="";
		SharedPreferences sp = instance.getSharedPreferences("yangguang", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userId", "");
		editor.putString("userName", "");
		editor.putString("userPwd", "");
		editor.putString("userArea", "");
		editor.putString("userAreaId", "");
		editor.putString("tName", "");
		editor.putString("userIntegral", "");
		editor.putString("userHeadPic", "");
		editor.putString("collectGoods", "");
		editor.putString("collectShop", "");
		editor.commit();
	}

}
