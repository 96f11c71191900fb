/*
 * Shows one product's detail page. initData sends the goods and shop ids to the server, and
 * processSuccessResult fills the page from the JSON reply: prices, promotion text, stock, the spec
 * and color grids, shop info, comments and a swipeable photo carousel. The shared field method is
 * set by onClick before each action request and tells processSuccessResult which reply it holds;
 * any other value is treated as the detail reply. The quantity box is kept between 0 and the
 * parsed stock by the plus and minus buttons and by a text watcher. Touches on the scroll view and
 * the activity go to one GestureDetector, whose onFling flips the carousel and moves the dot
 * indicator.
 */
package com.pellario.wuye.tbhome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellario.wuye.BaseActivity;
import com.pellario.wuye.R;
import com.pellario.wuye.adapter.CommentAdapter;
import com.pellario.wuye.adapter.GoodsColorsAdapter;
import com.pellario.wuye.adapter.GoodsModleAdapter;
import com.pellario.wuye.app.MyApplication;
import com.pellario.wuye.login.LoginActivity;
import com.pellario.wuye.modle.C_GoodsColors;
import com.pellario.wuye.modle.C_GoodsModle;
import com.pellario.wuye.modle.C_GoodsPhotos;
import com.pellario.wuye.modle.Comment;
import com.pellario.wuye.tbshopcar.CommitOrderActivity;
import com.pellario.wuye.units.AsyncImageLoader;
import com.pellario.wuye.units.CommonTool;
import com.pellario.wuye.units.MyScrollview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页商品详情页
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener {
	private LinearLayout layout_add;/* 添加按钮 */
	private LinearLayout layout_cut;/* 减少按钮 */
	private ViewFlipper flipper;
	private ImageView im_1, im_2, im_3;
	/**
	 * Quantity parsed from ed_count at the start of each click and used only inside onClick.
	 */
	private int num;
	private EditText ed_count;
	/**
	 * Indicator dots, up to three of im_1..im_3, rebuilt by Imgsize; the disabled dot marks the
	 * photo on screen.
	 */
	private List<ImageView> ivs = new ArrayList<ImageView>();
	/**
	 * Carousel ImageViews in the order they were added to the flipper, so a child index equals a
	 * photo index; onFling uses its size to find the last child.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private ImageView img_collectGoods, img_collectShop, img_collectShopCar, img_shop;
	/**
	 * The spec and color ids and names stay null until the user taps a grid item, and are then
	 * sent with cart and buy-now requests; zhekou and jine hold the discount and reduction strings
	 * from the detail reply.
	 */
	private String goodsId, shopId, goodsModle, goodsModleId, goodsColor, goodsColorId, prodId, zhekou, jine,
			preferentialType;
	private GridView gv_goods_type1, gv_goods_type2;
	private ListView gd_lv_pinglun;
	private TextView shopName, qisongfei, shijian, tv_cuxiao, gd_tv_unit1, gd_tv_unit2, gd_tv_prodName, gd_tv_xianjia,
			gd_tv_yuanjia, gd_tv_kucun, gd_tv_zhekou, gd_tv_jifen, gd_tv_xiaoliang, gd_tv_haoping, gd_tv_pinglunshu,
			gd_tv_buynow;
	private String shopCarNid;// 购物车表ID
	private LinearLayout type1_layout, type2_layout, shopInfo, gd_layout_guanzhu, gd_layout_shoucang,
			gd_layout_addsale, layout_cuxiao;
	private View cuxiao1, cuxiao2;
	private List<C_GoodsPhotos> prod_PhotoList;
	/**
	 * Adapters are kept as fields so the item click listeners can fetch the tapped item and move
	 * the highlight.
	 */
	private GoodsColorsAdapter adpter1;
	private GoodsModleAdapter adpter2;

	private String userId;
	/**
	 * Set from goodsCount in the detail reply, or 0 when that is empty; it is the upper bound for
	 * the quantity box.
	 */
	private int store_num;/*** 商品库存 **/
	/**
	 * Replaced each time Imgsize runs; the touch listener and onTouchEvent read this field at each
	 * touch, so they always use the current detector.
	 */
	private GestureDetector detector;

	/**
	 * Number of carousel images added so far, read by Imgsize to decide how many dots to show.
	 */
	private int imgsize;

	/**
	 * Binds the views and click listeners, hides the three promotion views until a reply decides
	 * them, and reads the cached user id. It sends no request, so the text views stay as laid out
	 * until processSuccessResult runs.
	 */
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_goodsdetail);
		initTitle();
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_title.setText("商品详情");

		prodId = getIntent().getStringExtra("prodId");
		flipper = (ViewFlipper) this.findViewById(R.id.viewflipper);// 轮播图
		scroll = (MyScrollview) findViewById(R.id.scrollview);
		// The scroll view gets both the touch listener and the detector so that swipes over the
		// carousel inside it reach onFling; Imgsize repeats this binding later.
		detector = new GestureDetector(this);
		scroll.setOnTouchListener(onTouchListener);
		scroll.setGestureDetector(detector);

		this.im_1 = (ImageView) findViewById(R.id.iv_1);
		this.im_2 = (ImageView) findViewById(R.id.iv_2);
		this.im_3 = (ImageView) findViewById(R.id.iv_3);

		img_collectShopCar = (ImageView) findViewById(R.id.img_collectShopCar);
		img_collectShopCar.setBackgroundResource(R.drawable.salecar);// 购物车
		img_collectGoods = (ImageView) findViewById(R.id.img_collectGoods);
		img_collectGoods.setBackgroundResource(R.drawable.shoucang);// 商品收藏
		img_collectShop = (ImageView) findViewById(R.id.img_collectShop);
		img_collectShop.setBackgroundResource(R.drawable.gd_shop);// 店铺关注
		gv_goods_type1 = (GridView) findViewById(R.id.gv_goods_type1);
		gv_goods_type2 = (GridView) findViewById(R.id.gv_goods_type2);
		gd_lv_pinglun = (ListView) findViewById(R.id.gd_lv_pinglun);

		img_shop = (ImageView) findViewById(R.id.img_shop);
		shopName = (TextView) findViewById(R.id.shopName);// 店铺名称
		qisongfei = (TextView) findViewById(R.id.qisongfei);// 起送费
		shijian = (TextView) findViewById(R.id.shijian);// 用时
		tv_cuxiao = (TextView) findViewById(R.id.tv_cuxiao);// 促销模式

		gd_tv_prodName = (TextView) findViewById(R.id.gd_tv_prodName);// 商品名称
		gd_tv_xianjia = (TextView) findViewById(R.id.gd_tv_xianjia);// 现价
		gd_tv_zhekou = (TextView) findViewById(R.id.gd_tv_zhekou);// 折扣
		gd_tv_yuanjia = (TextView) findViewById(R.id.gd_tv_yuanjia);// 原价
		// The strike-through flag marks this view as the crossed-out original price shown under
		// promotions 1 and 2.
		gd_tv_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 原价
		gd_tv_xiaoliang = (TextView) findViewById(R.id.gd_tv_xiaoliang);// 销量
		gd_tv_jifen = (TextView) findViewById(R.id.gd_tv_jifen);// 积分
		gd_tv_kucun = (TextView) findViewById(R.id.gd_tv_kucun);// 库存
		gd_tv_haoping = (TextView) findViewById(R.id.gd_tv_haoping);// 好评率
		gd_tv_pinglunshu = (TextView) findViewById(R.id.gd_tv_pinglunshu);// 评论数
		gd_tv_buynow = (TextView) findViewById(R.id.gd_tv_buynow);// 立即购买
		gd_tv_unit1 = (TextView) findViewById(R.id.gd_tv_unit1);// 单位
		gd_tv_unit2 = (TextView) findViewById(R.id.gd_tv_unit2);// 单位
		gd_tv_buynow.setOnClickListener(this);

		layout_add = (LinearLayout) findViewById(R.id.ly_add);// 加法布局
		layout_cut = (LinearLayout) findViewById(R.id.ly_cut);// 减法布局
		gd_layout_guanzhu = (LinearLayout) findViewById(R.id.gd_layout_guanzhu);
		gd_layout_shoucang = (LinearLayout) findViewById(R.id.gd_layout_shoucang);
		gd_layout_addsale = (LinearLayout) findViewById(R.id.gd_layout_addsale);
		type1_layout = (LinearLayout) findViewById(R.id.type1_layout);
		type2_layout = (LinearLayout) findViewById(R.id.type2_layout);
		shopInfo = (LinearLayout) findViewById(R.id.shopInfo);
		gd_layout_guanzhu.setOnClickListener(this);
		shopInfo.setOnClickListener(this);
		gd_layout_shoucang.setOnClickListener(this);
		gd_layout_addsale.setOnClickListener(this);
		ed_count = (EditText) findViewById(R.id.goodsCount);
		layout_add.setOnClickListener(this);
		layout_cut.setOnClickListener(this);
		cuxiao1 = findViewById(R.id.cuxiao1);
		cuxiao2 = findViewById(R.id.cuxiao2);
		layout_cuxiao = (LinearLayout) findViewById(R.id.layout_cuxiao);
		cuxiao1.setVisibility(View.GONE);
		cuxiao2.setVisibility(View.GONE);
		layout_cuxiao.setVisibility(View.GONE);
		// May be null or empty when nobody is logged in; onClick reads it again on every click.
		userId = MyApplication.getInstance().getUserId_2();

	}

	/**
	 * Sends the detail request with the goodsId and shopId intent extras. It does not set method,
	 * so its reply falls to the final branch of processSuccessResult.
	 */
	@Override
	protected void initData() {
		super.initData();
		// 传入商品id和店铺id
		goodsId = getIntent().getStringExtra("goodsId");
		shopId = getIntent().getStringExtra("shopId");
		Map<String, String> map = new HashMap<>();
		map.put("goodsId", goodsId);
		map.put("smId", shopId);
		getServer("http://mall.example//ashx/goodsDetails.ashx", map, "upload");

		// 对输入库存框添加监听
		ed_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Rejects a typed amount above stock by clearing the box. Clearing re-enters this
			// callback with empty text, which the length check skips. Example: with stock 5,
			// typing 7 shows the toast and empties the field.
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					int count = Integer.valueOf(s.toString());
					if (count > store_num) {
						showShortToast("库存不够，请重新输入！");
						ed_count.setText("");
					}
				}
			}
		});
	}

	/**
	 * Dispatches on method, the name under which the last action request was sent. The four action
	 * branches each read isSuccess and Msg and toast Msg on failure; on success each swaps an icon
	 * or moves on to another screen.
	 */
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		if (method.equals("collectGoods")) {
			JSONObject object = CommonTool.parseFromJson(res);
			String isSuccess = CommonTool.getJsonString(object, "isSuccess");
			String msg = CommonTool.getJsonString(object, "Msg");
			if (isSuccess.equals("true")) {
				img_collectGoods.setBackgroundResource(R.drawable.dxin);
			} else {
				showShortToast(msg);
			}
		} else if (method.equals("collectShop")) {
			JSONObject object = CommonTool.parseFromJson(res);
			String isSuccess = CommonTool.getJsonString(object, "isSuccess");
			String msg = CommonTool.getJsonString(object, "Msg");
			if (isSuccess.equals("true")) {
				img_collectShop.setBackgroundResource(0);
				img_collectShop.setBackgroundResource(R.drawable.dfang);
			} else {
				showShortToast(msg);
			}
		} else if (method.equals("shopCar")) {
			JSONObject object = CommonTool.parseFromJson(res);
			String isSuccess = CommonTool.getJsonString(object, "isSuccess");
			String msg = CommonTool.getJsonString(object, "Msg");
			if (isSuccess.equals("true")) {
				img_collectShopCar.setBackgroundResource(0);
				img_collectShopCar.setBackgroundResource(R.drawable.dche);
				// A successful add to cart swaps in the in-cart icon and then closes this page.
				finish();
			} else {
				showShortToast(msg);
			}
		} else if (method.equals("bayNow")) {
			JSONObject object = CommonTool.parseFromJson(res);
			String isSuccess = CommonTool.getJsonString(object, "isSuccess");
			String msg = CommonTool.getJsonString(object, "Msg");
			if (isSuccess.equals("true")) {
				// The order serial Sn from the reply is passed as orderLsn to the order
				// confirmation screen, and this page is closed.
				String orderLsn = CommonTool.getJsonString(object, "Sn");
				Intent orderIntent = new Intent(GoodsDetailActivity.this, CommitOrderActivity.class);
				orderIntent.putExtra("orderLsn", orderLsn);
				startActivity(orderIntent);
				finish();
			} else {
				showShortToast(msg);
			}
		} else {
			// Detail reply branch: it runs for every method value other than the four names above.
			JSONObject object = CommonTool.parseFromJson(res);
			String isSuccess = CommonTool.getJsonString(object, "isSuccess");
			String msg = CommonTool.getJsonString(object, "Msg");
			if (isSuccess.equals("true")) {
				zhekou = CommonTool.getJsonString(object, "discount");
				jine = CommonTool.getJsonString(object, "disprice");

				// 商品型号
				String prodModleList = CommonTool.getJsonString(object, "goodNorms");
				final List<C_GoodsModle> prod_ModleList = C_GoodsModle.getList(prodModleList);
				preferentialType = CommonTool.getJsonString(object, "preferentialType");
				// preferentialType picks the price display. 0 means no promotion and shows
				// ShopPrice with the original-price line hidden; 1 is a discount; 2 is a fixed
				// reduction. Any other value leaves both price views as laid out.
				if (preferentialType.equals("0")) {
					gd_tv_yuanjia.setVisibility(View.GONE);
					gd_tv_xianjia.setText(CommonTool.getJsonString(object, "ShopPrice"));
					cuxiao1.setVisibility(View.GONE);
					cuxiao2.setVisibility(View.GONE);
					layout_cuxiao.setVisibility(View.GONE);
					tv_cuxiao.setText("暂无促销");
				} else if (preferentialType.equals("1")) {
					gd_tv_yuanjia.setVisibility(View.VISIBLE);
					gd_tv_yuanjia.setText("原价:¥" + CommonTool.getJsonString(object, "ShopPrice"));
					cuxiao1.setVisibility(View.GONE);
					cuxiao2.setVisibility(View.GONE);
					layout_cuxiao.setVisibility(View.GONE);
					tv_cuxiao.setText("单品" + zhekou + "折优惠");
					// 计算折扣后的价格
					double zhekoujia = (Double.parseDouble(prod_ModleList.isEmpty() ? CommonTool.getJsonString(object,
							"ShopPrice") : prod_ModleList.get(0).getModle_price()))
							* Double.parseDouble(zhekou) / 10;
					// zhekou is in tenths, so the base price is multiplied by zhekou/10. The base
					// is the first spec's price when specs exist, otherwise ShopPrice. Example:
					// base 50 and zhekou 8 give 50*8/10 = 40.0, shown as "40.0".
					gd_tv_xianjia.setText(String.valueOf(zhekoujia));

				}

				// The reduction subtracts jine from ShopPrice; for example, 50 - 5 shows "45.0",
				// while the original-price line still shows ShopPrice.
				if (preferentialType.equals("2")) {
					gd_tv_yuanjia.setVisibility(View.VISIBLE);
					// 计算减价后的价格
					String yuanjia = CommonTool.getJsonString(object, "ShopPrice");
					Double xianjia = Double.valueOf(yuanjia) - Double.valueOf(jine);
					gd_tv_yuanjia.setText("原价:¥" + CommonTool.getJsonString(object, "ShopPrice"));
					gd_tv_xianjia.setText(String.valueOf(xianjia));
					cuxiao1.setVisibility(View.GONE);
					cuxiao2.setVisibility(View.GONE);
					layout_cuxiao.setVisibility(View.GONE);
					tv_cuxiao.setText("单品减" + jine + "元");
				}
				// The spec grid is built only when goodNorms is non-empty text; if it parses to an
				// empty list, the spec row is hidden.
				if (!prodModleList.equals("")) {
					adpter2 = new GoodsModleAdapter(GoodsDetailActivity.this, prod_ModleList);
					if (prod_ModleList.isEmpty()) {
						type2_layout.setVisibility(View.GONE);
					} else {
						type2_layout.setVisibility(View.VISIBLE);
						gv_goods_type2.setAdapter(adpter2);
						gv_goods_type2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Selecting a spec stores its id and name for the cart and buy-now
								// requests, highlights it, and re-prices from that spec's price
								// under the same promotion rules. In mode 1 an empty zhekou, and
								// in mode 2 an empty jine, leave the prices unchanged.
								C_GoodsModle cC_GoodsModle = (C_GoodsModle) adpter2.getItem(position);
								goodsModleId = cC_GoodsModle.getProductsId();
								goodsModle = cC_GoodsModle.getProductModle();
								adpter2.setSeclection(position);
								adpter2.notifyDataSetChanged();

								if (preferentialType.equals("0")) {
									// 不促销
									gd_tv_yuanjia.setVisibility(View.GONE);
									gd_tv_xianjia.setText(prod_ModleList.get(position).getModle_price());
								} else if (preferentialType.equals("1")) {

									gd_tv_yuanjia.setVisibility(View.VISIBLE);
									if (!zhekou.equals("")) {
										double zhekoulv = Double.parseDouble(zhekou);
										double zhekoujia = Double
												.parseDouble(prod_ModleList.get(position).getModle_price()) * zhekoulv
												/ 10;
										gd_tv_yuanjia
												.setText("原价:¥" + prod_ModleList.get(position).getModle_price());
										gd_tv_xianjia.setText(String.valueOf(zhekoujia));

									}

								}

								if (preferentialType.equals("2")) {
									gd_tv_yuanjia.setVisibility(View.VISIBLE);
									if (!jine.equals("")) {
										Double disprice = Double.valueOf(prod_ModleList.get(position).getModle_price())
												- Double.valueOf(jine);
										gd_tv_yuanjia.setText("原价:¥" + prod_ModleList.get(position).getModle_price());
										gd_tv_xianjia.setText(String.valueOf(disprice));

									}

								}
							}
						});
					}
				}
				// 商品名称
				gd_tv_prodName.setText(CommonTool.getJsonString(object, "goodsName"));

				String unit = CommonTool.getJsonString(object, "goodsUnit");

				// 商品销量
				gd_tv_xiaoliang.setText(CommonTool.getJsonString(object, "sales"));
				// 商品积分
				gd_tv_jifen.setText(CommonTool.getJsonString(object, "GiveIntegral"));
				// 商品单位
				gd_tv_unit1.setText(unit);
				// 商品库存
				if (CommonTool.getJsonString(object, "goodsCount").equals("")) {
					gd_tv_kucun.setText("0");
					store_num = Integer.parseInt("0");
					gd_tv_unit2.setText(unit);
				} else {
					gd_tv_kucun.setText(CommonTool.getJsonString(object, "goodsCount"));
					gd_tv_unit2.setText(unit);
					store_num = Integer.parseInt(String.valueOf(gd_tv_kucun.getText().toString()));
				}

				/** 判断商品是否被收藏 **/
				String isCollect = CommonTool.getJsonString(object, "isCollect");
				String isFocus = CommonTool.getJsonString(object, "isFocus");
				String isInCar = CommonTool.getJsonString(object, "isInCar");

				// These flags arrive as strings, and only "1" selects the filled icon for
				// collected goods, followed shop and in-cart state.
				if (isCollect.equals("1")) {
					img_collectGoods.setBackgroundResource(R.drawable.dxin);
				} else {
					img_collectGoods.setBackgroundResource(R.drawable.shoucang);
				}

				if (isFocus.equals("1")) {
					img_collectShop.setBackgroundResource(R.drawable.dfang);
				} else {
					img_collectShop.setBackgroundResource(R.drawable.gd_shop);
				}

				if (isInCar.equals("1")) {

					img_collectShopCar.setBackgroundResource(R.drawable.dche);
				} else {
					img_collectShopCar.setBackgroundResource(R.drawable.salecar);
				}

				// 店铺头像
				String shopPhoto = "http://mall.example" + CommonTool.getJsonString(object, "Head");
				if (shopPhoto != null && !shopPhoto.equals("")) {
					ImageLoader.getInstance().displayImage(shopPhoto, img_shop,
							CommonTool.getOptions(R.drawable.moren_img));
				}
				shopName.setText(CommonTool.getJsonString(object, "SupermarketName"));
				qisongfei.setText("起送费:¥" + CommonTool.getJsonString(object, "Uptosend") + " | " + "配送费:¥"
						+ CommonTool.getJsonString(object, "packingFee"));
				shijian.setText("用时:" + CommonTool.getJsonString(object, "transportTime"));
				// 商品图片集合
				String prodPhotoList = CommonTool.getJsonString(object, "goodPic");
				if (!prodPhotoList.equals("")) {
					prod_PhotoList = C_GoodsPhotos.getList(prodPhotoList);
					if (prod_PhotoList.isEmpty()) {
						// 没有图片时不加轮播图
					} else {
						// Each photo gets its own ImageView, filled when its async load calls
						// back. Imgsize runs after every add, so the dot state ends up matching
						// the total count. Views go into the flipper in list order.
						for (int i = 0; i < prod_PhotoList.size(); i++) {
							final ImageView imageView = new ImageView(this);
							String str = "http://mall.example" + prod_PhotoList.get(i).getPhotoPath();
							AsyncImageLoader.getIntance().loadDrawableComplete(str,
									new AsyncImageLoader.ImageCallback() {
										@Override
										public void bitmapLoaded(String imageUrl, Bitmap bitmap) {
											// 加载到屏幕
											imageView.setImageBitmap(bitmap);
										}
									});
							imageViews.add(imageView);
							imgsize = imageViews.size();

							Imgsize();
							// 拉伸图片填满轮播区域
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							flipper.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
						}

					}
				}
			} else {
				showShortToast(msg);
			}

			// 商品颜色
			String prodColorList = CommonTool.getJsonString(object, "goodColors");
			if (!prodColorList.equals("")) {
				final List<C_GoodsColors> prod_ColorList = C_GoodsColors.getList(prodColorList);
				adpter1 = new GoodsColorsAdapter(GoodsDetailActivity.this, prod_ColorList);
				if (prod_ColorList.isEmpty()) {
					type1_layout.setVisibility(View.GONE);
				} else {
					type1_layout.setVisibility(View.VISIBLE);
					gv_goods_type1.setAdapter(adpter1);
					gv_goods_type1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Selecting a color only highlights it and records its id and name;
							// the price is not changed.
							adpter1.setSeclection(position);
							adpter1.notifyDataSetChanged();

							goodsColorId = prod_ColorList.get(position).getProductId();
							goodsColor = prod_ColorList.get(position).getProductColor();

						}
					});
				}
			}

			// 商品评论数
			String commentsTotal = CommonTool.getJsonString(object, "commentsTotal");
			// An empty count shows "0"; the rating gets a percent sign, so "96" shows "96%" and an
			// empty rating shows "0%".
			if (commentsTotal.equals("")) {
				gd_tv_pinglunshu.setText("0");
			} else {
				gd_tv_pinglunshu.setText(commentsTotal);
			}
			// 商品好评率
			String rating = CommonTool.getJsonString(object, "rating");
			if (rating.equals("")) {
				gd_tv_haoping.setText("0%");
			} else {
				gd_tv_haoping.setText(rating + "%");
			}

			// 商品评论列表
			String commentStr = CommonTool.getJsonString(object, "evaluate");
			if (!commentStr.equals("")) {
				List<Comment> list = Comment.getList(commentStr);
				// An empty comment list sets no adapter, which leaves the list as laid out.
				if (!list.isEmpty()) {
					CommentAdapter adapter = new CommentAdapter(this, list);
					gd_lv_pinglun.setAdapter(adapter);
				}

			}
		}
	}

	/**
	 * Refreshes userId first so that a return from the login screen is seen, then parses the
	 * quantity box; empty text or "0" gives num 0.
	 */
	@Override
	public void onClick(View v) {
		userId = MyApplication.getInstance().getUserId_2();// 登录后回来时取新的用户
		if (!ed_count.getText().toString().equals("") && !(ed_count.getText().toString().equals("0"))) {
			num = Integer.parseInt(String.valueOf(ed_count.getText().toString()));
		} else {
			num = 0;
		}
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		// Minus stops at 0: num 3 shows 2, and num 0 stays 0.
		case R.id.ly_cut:// 减少
			if (num <= 0) {
				ed_count.setText("0");
			} else {
				num--;
			}
			ed_count.setText(String.valueOf(num));
			break;

		// Plus stops at store_num. With stock 3 and num 3, a toast shows and 3 remains; with stock
		// 0, the sold-out toast shows and num stays as parsed.
		case R.id.ly_add:// 添加
			if (num < store_num) {
				num++;
			} else if (store_num == 0) {
				showShortToast("这个商品卖完了，先看看别的吧");
			} else {
				showShortToast("已经没有这么多库存了");
			}
			ed_count.setText(String.valueOf(num));
			break;
		case R.id.shopInfo:// 商品店铺
			Intent shopIntent = new Intent(GoodsDetailActivity.this, ShopDetailActivity.class);
			shopIntent.putExtra("shopId", shopId);
			startActivity(shopIntent);
			break;
		// The follow, collect, cart and buy-now actions open the login screen when no user id is
		// set. Otherwise they set method before calling getServer, so the reply lands in the
		// matching branch.
		case R.id.gd_layout_guanzhu:// 关注店铺
			if (userId == null || userId.equals("")) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// 关注店铺
				Map<String, String> map = new HashMap<>();
				map.put("sid", shopId);
				method = "collectShop";
				getServer("http://mall.example//ashx/C_FocusOnShops.ashx", map, "upload");
			}
			break;
		case R.id.gd_layout_shoucang:// 收藏商品
			if (userId == null || userId.equals("")) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				Map<String, String> map = new HashMap<>();
				map.put("goodId", goodsId);
				method = "collectGoods";
				getServer("http://mall.example//ashx/C_collectGoods.ashx", map, "upload");
			}
			break;
		case R.id.gd_layout_addsale:// 加入购物车
			if (userId == null || userId.equals("")) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (store_num == 0) {
					showShortToast("这个商品卖完了，先看看别的吧");
				} else {
					// The cart request sends the shown price text and the quantity as typed, plus
					// the spec and color ids, which are null if none was tapped.
					Map<String, String> map = new HashMap<>();
					map.put("goodsId", goodsId);
					map.put("smId", shopId);
					map.put("goodsColorId", goodsColorId);
					map.put("goodsNormsId", goodsModleId);
					map.put("goodsNumber", ed_count.getText().toString());
					map.put("goodsPrice", gd_tv_xianjia.getText().toString());
					method = "shopCar";
					getServer("http://mall.example//ashx/joinCar.ashx", map, "upload");
				}
			}

			break;
		case R.id.gd_tv_buynow:// 立即购买
			// The user id is read again into a local variable used only for this case.
			String userId = MyApplication.getInstance().getUserId_2();
			if (userId == null || userId.equals("")) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (store_num == 0) {
					showShortToast("这个商品卖完了，先看看别的吧");
				} else {
					// Buy now sends the spec and color names rather than their ids, together with
					// the product name, the shown price and the quantity.
					Map<String, String> map = new HashMap<>();
					map.put("smId", shopId);
					map.put("goodsId", goodsId);
					map.put("goodsName", gd_tv_prodName.getText().toString());
					map.put("goodsNumber", ed_count.getText().toString());
					map.put("goodsPrice", gd_tv_xianjia.getText().toString());
					map.put("goodsColor", goodsColor);
					map.put("goodsNorms", goodsModle);
					method = "bayNow";
					getServer("http://mall.example//ashx/buyNow.ashx", map, "upload");
				}
			}

			break;
		}
	}

	/** 判断图标数量 **/
	public void Imgsize() {
		// Rebuilds the dot list from imgsize: 0 or 1 image hides all dots, 2 shows two, and 3 or
		// more show three. The first dot is disabled to mark photo 0. It then creates a new
		// detector and rebinds the scroll view's touch listener.
		ivs.clear();

		if (imgsize <= 1) {
			im_1.setVisibility(View.GONE);
			im_2.setVisibility(View.GONE);
			im_3.setVisibility(View.GONE);
		} else if (imgsize <= 2) {
			ivs.add(im_1);
			ivs.add(im_2);

			im_1.setVisibility(View.VISIBLE);
			im_2.setVisibility(View.VISIBLE);
			im_3.setVisibility(View.GONE);
			ivs.get(0).setEnabled(false);
		} else {
			ivs.add(im_1);
			ivs.add(im_2);
			ivs.add(im_3);

			im_1.setVisibility(View.VISIBLE);
			im_2.setVisibility(View.VISIBLE);
			im_3.setVisibility(View.VISIBLE);
			ivs.get(0).setEnabled(false);
		}
		detector = new GestureDetector(this);
		scroll.setOnTouchListener(onTouchListener);
		scroll.setGestureDetector(detector);
	}

	/**
	 * Forwards scroll-view touches to whichever detector the field holds at that moment.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return detector.onTouchEvent(event);
		}
	};
	private MyScrollview scroll;

	/**
	 * Disables only the dot at index and enables the rest. With five photos, showing child 3 or 4
	 * leaves all three dots enabled, since no dot has those indexes.
	 */
	private void dotChange(int index) {
		for (int i = 0; i < ivs.size(); i++) {
			if (i == index) {
				ivs.get(i).setEnabled(false);
			} else {
				ivs.get(i).setEnabled(true);
			}
		}
	}

	/**
	 * Touches that reach the activity itself also go to the detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.detector.onTouchEvent(event);

	}

	/**
	 * The other gesture callbacks do nothing and return false; only onFling acts.
	 */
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Acts only when the fling starts at a y coordinate below the flipper's height and moves more
	 * than 120 px sideways. A leftward swipe shows the next photo unless the last is shown; a
	 * rightward swipe shows the previous one unless the first is shown, so there is no
	 * wrap-around. The dots follow getDisplayedChild, and any fling starting in that band is
	 * consumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		View lastView = null;

		if (e1.getY() < flipper.getHeight()) {
			if (e1.getX() - e2.getX() > 120) {
				this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
				this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
				lastView = flipper.getChildAt(imageViews.size() - 1);
				View currentView = flipper.getCurrentView();
				if (lastView != currentView) {
					this.flipper.showNext();
					dotChange(flipper.getDisplayedChild());
				}// 向左滑动
			} else if (e1.getX() - e2.getX() < -120) {
				this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
				this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
				if (flipper.getChildAt(0) != flipper.getCurrentView()) {
					this.flipper.showPrevious();
					dotChange(flipper.getDisplayedChild());
				}
				// 向右滑动
			}
			return true;
		}

		return false;
	}

}
