/*
 * Builds the home tab: a swipeable banner with up to three page dots, a grid of service tiles that
 * each open another screen, and a goods list under a pull-to-refresh layout. Loading is chained
 * through the method field. initView requests the banner ads with method "banner". A successful
 * banner reply fills the flipper and then calls getData, which switches method to "goods" and
 * requests the first goods page. processSuccessResult branches on method to parse whichever reply
 * arrived. Horizontal flings inside the banner area step the flipper and move the dot highlight;
 * they are caught by one GestureDetector fed from both the scroll view and the activity.
 */
package com.pellario.wuye.tbhome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.drayge.widgets.SwipeRefreshLayout;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.HomeGoodsAdapter;
import com.pellario.wuye.modle.Goods;
import com.pellario.wuye.modle.HomeBannerPic;
import com.pellario.wuye.units.AsyncImageLoader;
import com.pellario.wuye.units.CommonTool;
import com.pellario.wuye.units.MyScrollview;
import com.pellario.wuye.units.NotScollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
public class HomeActivity extends BaseActivity implements View.OnClickListener,GestureDetector.OnGestureListener,SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener{
	private LayoutInflater inflater;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Handler MyHandler;
	private LocationClient locationClient;
	private SwipeRefreshLayout swipeRefresh;
	private RelativeLayout home_search_ed;
	private RelativeLayout ly_piaowu,ly_youhui,ly_remai,ly_zuixin;
	private RelativeLayout ly_jiaoyu,ly_hunqing,ly_zhihuan,ly_chaoshi;
	private RelativeLayout ly_xinwen,ly_wuye,ly_jiazhuang,ly_jiancai;
	/**
	 * Number of slides built from the last banner reply; Imgsize reads it to decide how many dots
	 * to show.
	 */
	private int imgsize;
	private NotScollListView home_goods_list;
	private HomeGoodsAdapter adapter;
	private List<HomeBannerPic> bannerphotoList;//轮播图片信息
	/**
	 * 定位
	 */
	private Double latitude,longitude;
	private MyScrollview home_scroll;
	private GestureDetector detector;
	@SuppressWarnings("deprecation") 
	@SuppressLint("ClickableViewAccessibility") @Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.tab_home_activity);
		inflater = LayoutInflater.from(this);
		
		home_scroll=(MyScrollview) findViewById(R.id.home_scroll);
		// The one-argument constructor is deprecated, hence the suppression; this activity is the
		// listener, so its onFling receives the flings.
		detector = new GestureDetector(this);
		// Touches on the scroll view go to the detector too, so flings over the banner reach
		// onFling even though the scroll view handles those touches.
		home_scroll.setOnTouchListener(onTouchListener);
		home_scroll.setGestureDetector(detector);
		
		//开启调用滚动视图
		flipper = (ViewFlipper)findViewById(R.id.s_viewflippers);
		im_1 = (ImageView)findViewById(R.id.iv_1);
		im_2 = (ImageView)findViewById(R.id.iv_2);
		im_3 = (ImageView)findViewById(R.id.iv_3);
		// Bound to the thread running initView, so the delayed runnables in onLoad and onRefresh
		// run there and may touch views.
		MyHandler=new  Handler();
		// 取得SharedPreferences对象
		preferences = getSharedPreferences("yangguang", MODE_PRIVATE);
		editor = preferences.edit();
		
		
		
		
		// 搜索布局
		home_search_ed = (RelativeLayout) findViewById(R.id.home_search_ed);
		home_search_ed.setOnClickListener(this);
		ly_piaowu = (RelativeLayout) findViewById(R.id.ly_piaowu);
		ly_piaowu.setOnClickListener(this);
		ly_youhui = (RelativeLayout) findViewById(R.id.ly_youhui);
		ly_youhui.setOnClickListener(this);
		ly_remai = (RelativeLayout) findViewById(R.id.ly_remai);
		ly_remai.setOnClickListener(this);
		ly_zuixin = (RelativeLayout) findViewById(R.id.ly_zuixin);
		ly_zuixin.setOnClickListener(this);
		ly_jiaoyu = (RelativeLayout) findViewById(R.id.ly_jiaoyu);
		ly_jiaoyu.setOnClickListener(this);
		ly_hunqing = (RelativeLayout) findViewById(R.id.ly_hunqing);
		ly_hunqing.setOnClickListener(this);
		ly_zhihuan = (RelativeLayout) findViewById(R.id.ly_zhihuan);
		ly_zhihuan.setOnClickListener(this);
		ly_chaoshi = (RelativeLayout) findViewById(R.id.ly_chaoshi);
		ly_chaoshi.setOnClickListener(this);
		ly_xinwen = (RelativeLayout) findViewById(R.id.ly_xinwen);
		ly_xinwen.setOnClickListener(this);
		ly_wuye = (RelativeLayout) findViewById(R.id.ly_wuye);
		ly_wuye.setOnClickListener(this);
		ly_jiazhuang = (RelativeLayout) findViewById(R.id.ly_jiazhuang);
		ly_jiazhuang.setOnClickListener(this);
		ly_jiancai = (RelativeLayout) findViewById(R.id.ly_jiancai);
		ly_jiancai.setOnClickListener(this);
		
		home_goods_list=(NotScollListView) findViewById(R.id.home_goods_list);
		swipeRefresh=(SwipeRefreshLayout) findViewById(R.id.home_refresh);
		swipeRefresh.setOnRefreshListener(this);//下拉刷新
		swipeRefresh.setOnLoadListener(this);//加载更多
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "1");
		// method must be set before getServer, because processSuccessResult uses it to tell which
		// reply it is parsing.
		method="banner";
		getServer("http://www.community-mall.example//ashx/C_Advertising.ashx", map, "get");
	}
	
	/**
	 * Picks how many of the three dot views to show from imgsize and adds the shown ones to ivs in
	 * order, so ivs index i is the dot for flipper child i. A disabled dot marks the current
	 * slide, so the first starts disabled. Example: imgsize 2 shows im_1 and im_2, hides im_3,
	 * appends them to ivs and disables im_1. With one image or none, all dots are hidden and
	 * nothing is added.
	 */
	public void Imgsize(){
		if(imgsize<=1){
			im_1.setVisibility(View.GONE);
			im_2.setVisibility(View.GONE);
			im_3.setVisibility(View.GONE);
		}else if(imgsize<=2){
			ivs.add(im_1);
			ivs.add(im_2);
			im_1.setVisibility(View.VISIBLE);
			im_2.setVisibility(View.VISIBLE);
			im_3.setVisibility(View.GONE);
			ivs.get(0).setEnabled(false);
		}else{
			ivs.add(im_1);
			ivs.add(im_2);
			ivs.add(im_3);
			im_1.setVisibility(View.VISIBLE);
			im_2.setVisibility(View.VISIBLE);
			im_3.setVisibility(View.VISIBLE);
			ivs.get(0).setEnabled(false);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onClick(View v) {
		Intent in;
		// Most tiles open the web view screen with a title under "type" and a page under "url".
		// The two goods-type tiles pass only "type". ly_chaoshi opens the goods list instead.
		switch (v.getId()) {
		case R.id.home_search_ed:
			in = new Intent(HomeActivity.this, HomeSearchActivity.class);
			startActivity(in);
			break;
		case R.id.ly_xinwen://社区新闻
			in = new Intent(HomeActivity.this, JiaoyuWebActivity.class);
			in.putExtra("type", "社区新闻");
			in.putExtra("url","http://www.community-mall.example/sjnew.html?type=%E7%A4%BE%E5%8C%BA%E6%96%B0%E9%97%BB");
			startActivity(in);
			break;
		case R.id.ly_wuye://家政服务
			in = new Intent(HomeActivity.this, JiaoyuWebActivity.class);
			in.putExtra("type", "家政服务");
			in.putExtra("url","http://www.community-mall.example/sjnew.html?type=%E5%AE%B6%E6%94%BF%E6%9C%8D%E5%8A%A1");
			startActivity(in);
			break;
		case R.id.ly_jiazhuang://家装展示
			in = new Intent(HomeActivity.this, GoodsTypeZhiyingActivity.class);
			in.putExtra("type", "家装展示");
			startActivity(in);
			break;
		case R.id.ly_jiancai://建材中心
			in = new Intent(HomeActivity.this, GoodsTypeZhiyingActivity.class);
			in.putExtra("type", "建材中心");
			startActivity(in);
			break;
		case R.id.ly_piaowu:
			in = new Intent(HomeActivity.this, JiaoyuWebActivity.class);
			in.putExtra("type", "票务服务");
			in.putExtra("url","http://zz.58.com/piaowu.shtml?PGTID=0d100000-0015-6a2f-802a-038555da333b&ClickID=7" );
			startActivity(in);
			break;
		case R.id.ly_youhui:
			in = new Intent(HomeActivity.this, JiaoyuWebActivity.class);
			in.putExtra("type", "家政服务");
			in.putExtra("url","http://zz.58.com/shenghuo.shtml?from=58_shouye_shenghuo&PGTID=0d100000-0015-6df8-9b66-95e1ef7bf1e0&ClickID=3");
			startActivity(in);
			break;
		case R.id.ly_remai:
			in = new Intent(HomeActivity.this, JiaoyuWebActivity.class);
			in.putExtra("type", "法律服务");
			in.putExtra("url","http://zz.58.com/lvshi/?key=%E5%BE%8B%E5%B8%88%E4%BA%8B%E5%8A%A1%E6%89%80&cmcskey=%E5%BE%8B%E5%B8%88%E4%BA%8B%E5%8A%A1%E6%89%80&jump=3&searchtype=1&sourcetype=5&pgtid=0d300085-0015-60c2-9850-cf58f3d8f7dc&clickid=1");
			startActivity(in);
			break;
		case R.id.ly_zuixin:
			in = new Intent(HomeActivity.this, JiaoyuWebActivity.class);
			in.putExtra("type", "汽车服务");
			in.putExtra("url","http://zz.58.com/qichefw.shtml?from=58_shouye_qichefw&PGTID=0d100000-0015-6a2f-802a-038555da333b&ClickID=5");
			startActivity(in);
			break;
		case R.id.ly_jiaoyu:
			in = new Intent(HomeActivity.this, JiaoyuWebActivity.class);
			in.putExtra("type", "教育服务");
			in.putExtra("url","http://zz.58.com/jiaoyu.shtml?from=pc_home_icon_small_jiaoyu&PGTID=0d100000-0015-6df8-9b66-95e1ef7bf1e0&ClickID=1");
			startActivity(in);
			break;
		case R.id.ly_hunqing:
			in = new Intent(HomeActivity.this, JiaoyuWebActivity.class);
			in.putExtra("type", "婚庆家装");
			in.putExtra("url","http://zz.58.com/hunjiehunqing.shtml?from=58_shouye_hunjiehunqing&PGTID=0d100000-0015-6a2f-802a-038555da333b&ClickID=9");
			startActivity(in);
			break;
		case R.id.ly_zhihuan:
			in = new Intent(HomeActivity.this, JiaoyuWebActivity.class);
			in.putExtra("type", "置换服务");
			in.putExtra("url","http://zhuanzhuan.58.com/?zhuanzhuanSourceFrom=747" );
			startActivity(in);
			break;
		case R.id.ly_chaoshi:
			in = new Intent(HomeActivity.this,HomeGoodsActivity.class);
			// HomeGoodsActivity uses this value both to pick its title and as the type sent with
			// each request.
			in.putExtra("goodsType", "0");
			startActivity(in);
			break;
		default:
			break;
		}
	}
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// The banner branch rebuilds the flipper from the ad list and then chains to getData; the
		// goods branch shows the page or a toast.
		if (method.equals("banner")) {
			JSONObject object = CommonTool.parseFromJson(res);
			String isSuccess = CommonTool.getJsonString(object, "isSuccess");
			CommonTool.getJsonString(object, "Msg");
			// A banner reply whose isSuccess is not "true" ends here, and no goods request is
			// made.
			if (isSuccess.equals("true")) {
				String prodPhotoList = CommonTool.getJsonString(object, "C_Advertising");
				// An empty ad list string skips the rebuild but still reaches getData.
				if (!prodPhotoList.equals("")) {
					bannerphotoList = HomeBannerPic.getList(prodPhotoList);
					if(!bannerphotoList.isEmpty()){
						// imageViews and the flipper children are cleared and rebuilt together so index
						// i names the same image in both. onFling depends on this.
						imageViews.clear();
						flipper.removeAllViews();
						for (int i = 0; i <bannerphotoList.size(); i++) {
							final ImageView imageView = new ImageView(this);
							// Each photo path is appended to the site root to form the image URL.
							String str= "http://www.community-mall.example" + bannerphotoList.get(i).getPhotoPath();
							// The bitmap arrives through the callback and fills the final
							// imageView captured here; until then that slide has no image.
							AsyncImageLoader.getIntance().loadDrawableComplete(str,new AsyncImageLoader.ImageCallback() {
										@Override
										public void bitmapLoaded(String imageUrl,Bitmap bitmap) { 
											imageView.setImageBitmap(bitmap);	
										}
									});
							imageViews.add(imageView);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							flipper.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						}
						// Set after the loop, so it counts every slide just added.
						imgsize=imageViews.size();
						Imgsize();	
					}						
				}	
				// Runs after any successful banner reply, with or without images.
				getData();
			}
		}else if (method.equals("goods")) {
			JSONObject object = CommonTool.parseFromJson(res);
			String isSuccess = CommonTool.getJsonString(object, "isSuccess");
			String msg = CommonTool.getJsonString(object, "Msg");
			if (isSuccess.equals("true")) {
				List<Goods> list = Goods.getList(CommonTool.getJsonString(object, "listStr"));
				if (list.isEmpty()) {
					// The list on screen is left as it was.
					showShortToast("暂无数据");
				}else {
					// Each non-empty reply gets a fresh adapter over just that reply's goods, and
					// the click listener below is attached again to read from it.
					adapter=new HomeGoodsAdapter(HomeActivity.this, list);
					home_goods_list.setAdapter(adapter);
					//接收item点击事件
		        	home_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Goods cGoods = (Goods) adapter.getItem(position);
						Intent in =new Intent(HomeActivity.this, GoodsDetailActivity.class);
						in.putExtra("goodsId", cGoods.getGoodsId());
						in.putExtra("shopId", cGoods.getGoodsSMID());
						startActivity(in);
					}
				});
				}
			}else {
				showShortToast(msg);
			}
		}
	}
	
	/**
	 * Asks for the first page of ten type-1 goods; method switches to "goods" first so the reply
	 * reaches the goods branch.
	 */
	private void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "1");
		map.put("number", "10"); 
		map.put("pager", String.valueOf(1));
		method = "goods";
		getServer("http://www.community-mall.example//ashx/sjHomeGoods.ashx", map, "get");
	}
	
	/**
	 * Returning the detector's result keeps an event from the scroll view only when a gesture
	 * callback claims it, such as a fling inside the banner; onDown returns false, so scrolling
	 * still starts normally.
	 */
	private View.OnTouchListener onTouchListener=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			return detector.onTouchEvent(event);
		}
	};
	/**
	 * Dot views in slide order, filled by Imgsize.
	 */
	private List<ImageView> ivs = new ArrayList<ImageView>();
	/**
	 * One ImageView per banner slide, in the same order as the flipper's children.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
    private MyLocationConfiguration.LocationMode tempMode = MyLocationConfiguration.LocationMode.FOLLOWING;
	private ViewFlipper flipper;
	private ImageView im_1,im_2,im_3;
	/**
	 * Offset sent as pager by onLoad; starts at 0 and grows by 10 on each load-more.
	 */
	private int pages=0;
	/**
	 * Disables only the dot at position and enables the rest. Example: position 1 with three dots
	 * gives enabled, disabled, enabled.
	 */
	private void dotChange(int position) {
		for (int i = 0; i < ivs.size(); i++) {
			if (i == position) {
				ivs.get(i).setEnabled(false);
			} else {
				ivs.get(i).setEnabled(true);
			}
		}
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumed also reach the detector, so flings there go through
		// onFling too.
		return detector.onTouchEvent(event);
	}
	
	/**
	 * Acts only on a fling whose start point has y below the flipper's height; otherwise it
	 * returns false and leaves the event to others. More than 120 px leftward shows the next
	 * slide, more than 120 px rightward the previous; shorter flings do nothing but still return
	 * true. Example: down at x 400 and up at x 250 is 150 px leftward, so showNext runs unless the
	 * last slide is showing.
	 */
	@SuppressWarnings("deprecation") 
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = true;
		if (e1.getY() < flipper.getHeight()) { // 设置手势响应的区域
			if (e1.getX() - e2.getX() > 120) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out));
				// The last slide is the child at imageViews.size() - 1. Stopping there means the banner
				// never wraps from the last slide back to the first.
				View lastView = flipper.getChildAt(imageViews.size() - 1);
				View currentView = flipper.getCurrentView();
				if (lastView != currentView) {
					flipper.showNext();
					// The displayed child index after the step picks the dot to disable.
					dotChange(flipper.getDisplayedChild());
				}
			} else if (e1.getX() - e2.getX() < -120) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_out));
				// Stops at the first child, so a rightward fling on slide 0 does not wrap to the
				// last.
				if (flipper.getChildAt(0) != flipper.getCurrentView()) {
					flipper.showPrevious();
					dotChange(flipper.getDisplayedChild());
				}
			}
		} else {
			flag = false;
		}
		return flag;
	}
	
	
	@Override
	public void onLoad() {
		// After 1.5 s this requests the next 10 type-1 goods: pages is the row offset and moves by
		// 10 (the first page's pager=1 is read as the start), and the goods branch parses the reply.
		MyHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				pages=pages+10;
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "1");
				map.put("number", "10");
				map.put("pager", String.valueOf(pages));
				method = "goods";
				getServer("http://www.community-mall.example//ashx/sjHomeGoods.ashx", map, "get");
				// The loading indicator is cleared as soon as the request is sent, not when the
				// reply arrives.
				swipeRefresh.setLoading(false);
			}
		}, 1500);
		
	}
	
	@Override
	public void onRefresh() {
		// Only hides the refreshing indicator, 1.5 s after the pull; the banner and goods on
		// screen are left as they are.
		MyHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(false);
			}
		}, 1500);
	}
	
}
