/* 购物 App 的 .ashx 后台替身（见 ShopServer）的一部分：各个接口的实现。 */
package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import shopserver.ShopServer.Req;
import shopserver.Store.Address;
import shopserver.Store.CartLine;
import shopserver.Store.Cate;
import shopserver.Store.Comment;
import shopserver.Store.Goods;
import shopserver.Store.Line;
import shopserver.Store.Norm;
import shopserver.Store.Order;
import shopserver.Store.Shop;
import shopserver.Store.Sub;
import shopserver.Store.User;

/**
 * 各个 .ashx 接口。返回值一律是字符串，列表是真正的 JSON 数组（约定里的例外见各方法）。
 */
class Api {

	/** 图片等绝对地址用的主机（任何占位域名都指向本服务器） */
	static final String HOST = "http://www.shop.example";

	private final Store st;
	private final Random random = new Random();

	Api(Store st) {
		this.st = st;
	}

	// ---------- 公共小工具 ----------

	static JSONObject ok(String msg) throws Exception {
		JSONObject o = new JSONObject();
		o.put("isSuccess", "true");
		o.put("Msg", msg);
		return o;
	}

	static JSONObject fail(String msg) {
		JSONObject o = new JSONObject();
		try {
			o.put("isSuccess", "false");
			o.put("Msg", msg);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	/** 按偏移分页：pager 是起始行，number 是每页条数（没给时返回全部） */
	static <T> List<T> page(List<T> list, Req r) {
		int from = Math.max(0, toInt(r.get("pager"), 0));
		int n = toInt(r.get("number"), -1);
		if (n <= 0) {
			n = Integer.MAX_VALUE;
		}
		if (from >= list.size()) {
			return new ArrayList<T>();
		}
		return list.subList(from, (int) Math.min((long) from + n, list.size()));
	}

	static int toInt(String s, int def) {
		if (s == null) {
			return def;
		}
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static String head(String path) {
		return path == null || path.isEmpty() ? "" : HOST + path;
	}

	// ---------- 元素格式 ----------

	/** GOODS：商品列表的一行 */
	JSONObject goodsItem(Goods g) throws Exception {
		JSONObject o = new JSONObject();
		o.put("goodsId", g.id);
		o.put("goodsName", g.name);
		o.put("goodsPrice", Store.money(g.price));
		o.put("goodsModle", g.norms.isEmpty() ? "" : g.norms.get(0).name);
		o.put("goodsUnit", g.unit);
		o.put("goodsPhoto", g.photos.isEmpty() ? "" : g.photos.get(0));
		o.put("goodsNum", String.valueOf(g.sales));
		o.put("goodsSMID", g.shop);
		o.put("prePrice", "0".equals(g.promotion) ? ""
				: Store.money(Store.salePrice(g, g.norms.isEmpty() ? null : g.norms.get(0))));
		return o;
	}

	JSONObject goodsList(List<Goods> list) throws Exception {
		JSONArray a = new JSONArray();
		for (Goods g : list) {
			a.put(goodsItem(g));
		}
		JSONObject o = ok(list.isEmpty() ? "暂无数据" : "");
		o.put("listStr", a);
		return o;
	}

	/** SHOP：关注的店铺一行 */
	JSONObject shopItem(Shop s) throws Exception {
		JSONObject o = new JSONObject();
		o.put("smid", s.id);
		o.put("SupermarketName", s.name);
		o.put("saleNum", s.saleNum);
		o.put("Uptosend", s.uptosend);
		o.put("packingFee", s.packingFee);
		o.put("distance", "");
		o.put("AddressDetails", s.address);
		o.put("promotions", s.promotions);
		o.put("Head", s.head);
		o.put("gnewGoods", s.gnewGoods);
		return o;
	}

	/** C_address：收货地址 */
	static JSONObject addressItem(Address a, JSONObject o) throws Exception {
		o.put("AddressID", a.id);
		o.put("Receiver", a.receiver);
		o.put("ReceiverTel", a.tel);
		o.put("S_province", a.province);
		o.put("S_city", a.city);
		o.put("S_county", a.county);
		o.put("ReceiverAddress", a.address);
		o.put("LandmarkBudding", a.landmark);
		o.put("isChecked", a.checked ? "1" : "0");
		return o;
	}

	/** OrderList：订单列表一行（一个子订单） */
	JSONObject orderItem(Sub s) throws Exception {
		int count = 0;
		for (Line l : s.lines) {
			count += l.qty;
		}
		Shop shop = st.shops.get(s.shopId);
		JSONObject o = new JSONObject();
		o.put("orderNum", s.order.sn);
		o.put("shopId", s.shopId);
		o.put("orderStatus", s.state);
		o.put("orderTime", s.order.time);
		o.put("mailNum", String.valueOf(count));
		o.put("payMoney", Store.money(Store.goodsTotal(s).add(s.psf)));
		o.put("shopPic", shop == null ? "" : shop.head);
		return o;
	}

	JSONObject orderList(List<Sub> subs, Req r) throws Exception {
		// 新订单在前
		Collections.sort(subs, new Comparator<Sub>() {
			@Override
			public int compare(Sub a, Sub b) {
				int c = b.order.time.compareTo(a.order.time);
				return c != 0 ? c : b.order.sn.compareTo(a.order.sn);
			}
		});
		JSONArray a = new JSONArray();
		for (Sub s : page(subs, r)) {
			a.put(orderItem(s));
		}
		JSONObject o = ok(a.length() == 0 ? "暂无订单" : "");
		o.put("allOrder", a);
		return o;
	}

	/** SUBCATE：下级分类，各带第三级分类 list */
	JSONObject subCates(String parent) throws Exception {
		JSONArray a = new JSONArray();
		for (Cate c : st.children(parent, null)) {
			JSONArray third = new JSONArray();
			for (Cate t : st.children(c.id, null)) {
				JSONObject x = new JSONObject();
				x.put("typeId", t.id);
				x.put("typeName", t.name);
				x.put("typePhoto", t.photo);
				third.put(x);
			}
			JSONObject x = new JSONObject();
			x.put("typeId", c.id);
			x.put("typeName", c.name);
			x.put("typePhoto", c.photo);
			x.put("list", third);
			a.put(x);
		}
		JSONObject o = ok(a.length() == 0 ? "暂无数据" : "");
		o.put("B2C_Type", a);
		return o;
	}

	// ---------- 登录与注册 ----------

	JSONObject login(Req r) throws Exception {
		User u = st.userByPhone(r.get("Phone", ""));
		if (u == null || !u.password.equals(r.get("PassWord", ""))) {
			return fail("用户名或密码错误");
		}
		JSONObject o = ok("登录成功");
		o.put("userId", u.id);
		o.put("userName", u.phone); // 用户名就是手机号，应用存为 tName
		o.put("userjf", u.points);
		o.put("userHead", head(u.head));
		o.put("collectGoods", join(u.collects));
		o.put("focusOnShops", join(u.follows));
		return o;
	}

	private static String join(Set<String> ids) {
		StringBuilder b = new StringBuilder();
		for (String id : ids) {
			b.append(b.length() == 0 ? "" : ",").append(id);
		}
		return b.toString();
	}

	/** type=Register 注册（带 forget 时为重置密码），type=AuthCode 发验证码 */
	JSONObject register(Req r) throws Exception {
		String type = r.get("type", "");
		String phone = r.get("Phone");
		boolean forget = r.get("forget") != null;
		if (phone == null) {
			return fail("请输入手机号");
		}
		User u = st.userByPhone(phone);
		if (type.equalsIgnoreCase("AuthCode")) {
			if (forget && u == null) {
				return fail("该手机号还没有注册");
			}
			if (!forget && u != null) {
				return fail("该手机号已注册");
			}
			Store.Code c = new Store.Code();
			c.code = String.format("%06d", random.nextInt(1000000));
			c.expires = System.currentTimeMillis() + 10 * 60 * 1000L;
			st.codes.put(phone, c);
			System.out.println("[shopserver] 手机 " + phone + " 的验证码：" + c.code);
			return ok("验证码已发送");
		}
		if (!type.equalsIgnoreCase("Register")) {
			return fail("未知操作");
		}
		String pwd = r.get("PassWord");
		if (pwd == null) {
			return fail("请输入密码");
		}
		if (forget) {
			if (u == null) {
				return fail("该手机号还没有注册");
			}
			Store.Code c = st.codes.get(phone);
			if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(r.get("AuthCode"))) {
				return fail("验证码错误");
			}
			st.codes.remove(phone);
			u.password = pwd;
			JSONObject o = ok("密码已重置");
			o.put("userId", u.id);
			return o;
		}
		if (u != null) {
			return fail("该手机号已注册");
		}
		u = new User();
		u.id = st.newId();
		u.phone = phone;
		u.password = pwd;
		u.name = phone;
		u.points = "0";
		u.head = "";
		st.users.put(u.id, u);
		JSONObject o = ok("注册成功");
		o.put("userId", u.id);
		return o;
	}

	// ---------- 收货地址 ----------

	JSONObject address(Req r) throws Exception {
		User u = r.user;
		String type = r.get("type", "");
		if (type.equalsIgnoreCase("Get")) {
			JSONObject o = ok("");
			if (u.addresses.isEmpty()) {
				o.put("C_UserAddress", "暂无数据");
			} else {
				JSONArray a = new JSONArray();
				for (Address ad : u.addresses) {
					a.put(addressItem(ad, new JSONObject()));
				}
				o.put("C_UserAddress", a);
			}
			return o;
		}
		if (type.equalsIgnoreCase("Set")) {
			String id = r.any("C_UserAddressID", "AddressID");
			Address ad = id == null ? new Address() : findAddress(u, id);
			if (ad == null) {
				return fail("地址不存在");
			}
			String man = r.get("B2CReceiver"), tel = r.get("B2CReceiverTel"), addr = r.get("B2CReceiverAddress");
			if (man == null || tel == null || addr == null) {
				return fail("请填写完整的收货信息");
			}
			ad.receiver = man;
			ad.tel = tel;
			ad.address = addr;
			ad.province = r.get("S_province", "");
			ad.city = r.get("S_city", "");
			ad.county = r.get("S_county", "");
			ad.landmark = r.get("B2CLandmarkBudding", "");
			if (id != null) {
				return ok("修改成功");
			}
			ad.id = st.newId();
			ad.checked = u.addresses.isEmpty();
			u.addresses.add(ad);
			return ok("添加成功");
		}
		Address ad = findAddress(u, r.get("AddressID", ""));
		if (type.equalsIgnoreCase("GetOne")) {
			return ad == null ? fail("地址不存在") : addressItem(ad, ok(""));
		}
		if (type.equalsIgnoreCase("Del")) {
			if (ad == null) {
				return fail("地址不存在");
			}
			u.addresses.remove(ad);
			if (ad.checked && !u.addresses.isEmpty()) {
				u.addresses.get(0).checked = true;
			}
			return ok("删除成功");
		}
		if (type.equalsIgnoreCase("Default")) {
			if (ad == null) {
				return fail("地址不存在");
			}
			for (Address x : u.addresses) {
				x.checked = x == ad;
			}
			return ok("已设为默认地址");
		}
		return fail("未知操作");
	}

	private static Address findAddress(User u, String id) {
		for (Address a : u.addresses) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		return null;
	}

	// ---------- 首页、分类、搜索 ----------

	JSONObject banners(Req r) throws Exception {
		JSONArray a = new JSONArray();
		for (String p : st.banners) {
			a.put(new JSONObject().put("photoPath", p));
		}
		JSONObject o = ok("");
		o.put("C_Advertising", a);
		return o;
	}

	/** type 0 精品特卖、1 最新商品（新的在前）、2 促销商品、3 热卖商品（销量高的在前） */
	JSONObject homeGoods(Req r) throws Exception {
		final String type = r.get("type", "0");
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : st.goods.values()) {
			if (g.home.contains(type)) {
				list.add(g);
			}
		}
		if (type.equals("1")) {
			Collections.reverse(list);
		} else if (type.equals("3")) {
			Collections.sort(list, new Comparator<Goods>() {
				@Override
				public int compare(Goods a, Goods b) {
					return b.sales - a.sales;
				}
			});
		}
		// 首页发的是 pager=1，当作第一页
		if ("1".equals(r.get("pager"))) {
			r.params.put("pager", "0");
		}
		return goodsList(page(list, r));
	}

	/** 某分类（含下级分类）的商品；App 有的传 typeId，有的传 typeid */
	JSONObject cateGoods(Req r) throws Exception {
		Set<String> ids = st.subtree(r.get("typeId", ""));
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : st.goods.values()) {
			for (String c : g.cates) {
				if (ids.contains(c)) {
					list.add(g);
					break;
				}
			}
		}
		return goodsList(page(list, r));
	}

	JSONObject todaySale(Req r) throws Exception {
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : st.goods.values()) {
			if (g.today) {
				list.add(g);
			}
		}
		return goodsList(list);
	}

	JSONObject pointsGoods(Req r) throws Exception {
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : st.goods.values()) {
			if (g.pointsGoods) {
				list.add(g);
			}
		}
		return goodsList(list);
	}

	JSONObject search(Req r) throws Exception {
		String key = r.get("keyWords");
		if (key == null) {
			return fail("请输入关键字");
		}
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : st.goods.values()) {
			if (g.name.toLowerCase().contains(key.trim().toLowerCase())) {
				list.add(g);
			}
		}
		return goodsList(page(list, r));
	}

	/** 没有 typeId 时为一级分类，有时为它的下级分类（带第三级） */
	JSONObject cateTree(Req r) throws Exception {
		String id = r.get("typeId");
		if (id != null) {
			return subCates(id);
		}
		JSONArray a = new JSONArray();
		for (Cate c : st.children("", "")) {
			JSONObject x = new JSONObject();
			x.put("typeId", c.id);
			x.put("typeName", c.name);
			x.put("typePhoto", c.photo);
			a.put(x);
		}
		JSONObject o = ok("");
		o.put("B2C_Type", a);
		return o;
	}

	JSONObject shopCateTree(Req r) throws Exception {
		return subCates(r.get("typeId", ""));
	}

	// ---------- 店铺 ----------

	JSONObject shopHeader(Req r) throws Exception {
		Shop s = st.shops.get(r.get("shopId", ""));
		if (s == null) {
			return fail("店铺不存在");
		}
		JSONArray types = new JSONArray();
		for (Cate c : st.children("", s.id)) {
			types.put(new JSONObject().put("typeId", c.id).put("typeName", c.name));
		}
		JSONObject o = ok("");
		o.put("SupermarketName", s.name);
		o.put("Uptosend", s.uptosend);
		o.put("packingFee", s.packingFee);
		o.put("transportTime", s.transportTime);
		o.put("MS", s.ms);
		o.put("MZ", s.mz);
		o.put("MjMoney", s.mjMoney);
		o.put("Head", s.head);
		o.put("typeList", types);
		return o;
	}

	JSONObject shopInfo(Req r) throws Exception {
		Shop s = st.shops.get(r.get("shopId", ""));
		if (s == null) {
			return fail("店铺不存在");
		}
		JSONObject o = ok("");
		o.put("SupermarketName", s.name);
		o.put("monthlySales", s.monthlySales);
		o.put("packingFee", s.packingFee);
		o.put("Uptosend", s.uptosend);
		o.put("shopMsg", s.shopMsg);
		o.put("doStartTime", s.startTime);
		o.put("doEndTime", s.endTime);
		o.put("AddressDetails", s.address);
		o.put("Telephone", s.tel);
		o.put("superMarketNotice", s.notice);
		o.put("Head", head(s.head));
		return o;
	}

	/** 带 sid 为关注店铺（重复关注也算成功），否则列出关注的店铺 */
	JSONObject focusShops(Req r) throws Exception {
		User u = r.user;
		String sid = r.get("sid");
		if (sid != null) {
			if (!st.shops.containsKey(sid)) {
				return fail("店铺不存在");
			}
			return ok(u.follows.add(sid) ? "关注成功" : "已关注");
		}
		List<Shop> list = new ArrayList<Shop>();
		for (String id : u.follows) {
			list.add(st.shops.get(id));
		}
		JSONArray a = new JSONArray();
		for (Shop s : page(list, r)) {
			a.put(shopItem(s));
		}
		JSONObject o = ok(a.length() == 0 ? "暂无数据" : "");
		o.put("listStr", a);
		return o;
	}

	/** 带 goodId 为收藏商品（重复收藏也算成功），否则分页列出收藏 */
	JSONObject collectGoods(Req r) throws Exception {
		User u = r.user;
		String id = r.get("goodId");
		if (id != null) {
			if (!st.goods.containsKey(id)) {
				return fail("商品不存在");
			}
			return ok(u.collects.add(id) ? "收藏成功" : "已收藏");
		}
		List<Goods> list = new ArrayList<Goods>();
		for (String gid : u.collects) {
			list.add(st.goods.get(gid));
		}
		return goodsList(page(list, r));
	}

	// ---------- 商品详情 ----------

	JSONObject goodsDetails(Req r) throws Exception {
		Goods g = st.goods.get(r.get("goodsId", ""));
		if (g == null) {
			return fail("商品不存在");
		}
		Shop s = st.shops.get(g.shop);
		User u = r.user;
		boolean inCar = false;
		if (u != null) {
			for (CartLine c : u.cart) {
				inCar |= c.goodsId.equals(g.id);
			}
		}
		JSONObject o = ok("");
		o.put("discount", g.discount);
		o.put("disprice", g.disprice);
		if (g.norms.isEmpty()) {
			o.put("goodNorms", "");
		} else {
			JSONArray a = new JSONArray();
			for (Norm n : g.norms) {
				a.put(new JSONObject().put("goodNorms", n.name).put("goodPrice", Store.money(n.price))
						.put("promotion_price", Store.money(Store.salePrice(g, n))).put("nid", n.nid));
			}
			o.put("goodNorms", a);
		}
		o.put("preferentialType", g.promotion);
		o.put("ShopPrice", Store.money(g.price));
		o.put("goodsName", g.name);
		o.put("goodsUnit", g.unit);
		o.put("sales", String.valueOf(g.sales));
		o.put("GiveIntegral", g.points);
		o.put("goodsCount", String.valueOf(g.stock));
		o.put("isCollect", u != null && u.collects.contains(g.id) ? "1" : "0");
		o.put("isFocus", u != null && u.follows.contains(g.shop) ? "1" : "0");
		o.put("isInCar", inCar ? "1" : "0");
		o.put("Head", s.head);
		o.put("SupermarketName", s.name);
		o.put("Uptosend", s.uptosend);
		o.put("packingFee", s.packingFee);
		o.put("transportTime", s.transportTime);
		if (g.photos.isEmpty()) {
			o.put("goodPic", "");
		} else {
			JSONArray a = new JSONArray();
			for (String p : g.photos) {
				a.put(new JSONObject().put("photoPath", p));
			}
			o.put("goodPic", a);
		}
		if (g.colors.isEmpty()) {
			o.put("goodColors", "");
		} else {
			JSONArray a = new JSONArray();
			for (Store.Color c : g.colors) {
				a.put(new JSONObject().put("productId", c.id).put("productColor", c.name));
			}
			o.put("goodColors", a);
		}
		int good = 0;
		JSONArray a = new JSONArray();
		for (Comment c : g.comments) {
			good += c.good ? 1 : 0;
			a.put(new JSONObject().put("username", c.username).put("ccontent", c.content).put("ctime", c.time));
		}
		o.put("commentsTotal", g.comments.isEmpty() ? "" : String.valueOf(g.comments.size()));
		o.put("rating", g.comments.isEmpty() ? "" : String.valueOf(good * 100 / g.comments.size()));
		o.put("evaluate", g.comments.isEmpty() ? "" : a);
		return o;
	}

	// ---------- 购物车与下单 ----------

	JSONObject joinCar(Req r) throws Exception {
		User u = r.user;
		Goods g = st.goods.get(r.get("goodsId", ""));
		if (g == null) {
			return fail("商品不存在");
		}
		int qty = toInt(r.get("goodsNumber"), 0);
		if (qty < 1) {
			return fail("购买数量至少为1");
		}
		String nid = r.get("goodsNormsId", "");
		Norm n = Store.norm(g, nid);
		if (!nid.isEmpty() && n == null) {
			return fail("规格不存在");
		}
		String colorId = r.get("goodsColorId", ""), colorName = "";
		for (Store.Color c : g.colors) {
			if (c.id.equals(colorId)) {
				colorName = c.name;
			}
		}
		CartLine line = null;
		for (CartLine c : u.cart) {
			if (c.goodsId.equals(g.id) && c.nid.equals(nid) && c.colorId.equals(colorId)) {
				line = c;
			}
		}
		if ((line == null ? 0 : line.qty) + qty > g.stock) {
			return fail("库存不足");
		}
		if (line == null) {
			line = new CartLine();
			line.cid = st.newId();
			line.goodsId = g.id;
			line.nid = nid;
			line.normName = n == null ? "" : n.name;
			line.colorId = colorId;
			line.colorName = colorName;
			u.cart.add(line);
		}
		line.qty += qty;
		return ok("已加入购物车");
	}

	JSONObject buyNow(Req r) throws Exception {
		Goods g = st.goods.get(r.get("goodsId", ""));
		if (g == null) {
			return fail("商品不存在");
		}
		int qty = toInt(r.get("goodsNumber"), 0);
		if (qty < 1) {
			return fail("购买数量至少为1");
		}
		if (qty > g.stock) {
			return fail("库存不足");
		}
		String normName = r.get("goodsNorms");
		Norm n = normName == null ? null : Store.normByName(g, normName);
		if (normName != null && n == null) {
			return fail("规格不存在");
		}
		Order od = newOrder(r.user);
		Sub s = st.newSub(od, g.shop);
		s.lines.add(st.newLine(g, n, qty));
		take(g, qty);
		JSONObject o = ok("下单成功");
		o.put("Sn", od.sn);
		return o;
	}

	private Order newOrder(User u) {
		Order od = new Order();
		od.sn = st.newSn();
		od.userId = u.id;
		od.time = Store.now("yyyy-MM-dd HH:mm:ss");
		od.takeGoodsID = "";
		st.orders.add(od);
		return od;
	}

	/** 下单时扣库存、加销量（qty 为负时退回） */
	private static void take(Goods g, int qty) {
		g.stock -= qty;
		g.sales += qty;
	}

	/** CARTSHOP 数组：按店铺分组的购物车 */
	JSONObject userCar(Req r) throws Exception {
		Map<String, JSONObject> shops = new LinkedHashMap<String, JSONObject>();
		for (CartLine c : r.user.cart) {
			Goods g = st.goods.get(c.goodsId);
			BigDecimal price = Store.salePrice(g, Store.norm(g, c.nid));
			JSONObject shop = shops.get(g.shop);
			if (shop == null) {
				shop = new JSONObject();
				shop.put("smid", g.shop);
				shop.put("SupermarketName", st.shops.get(g.shop).name);
				shop.put("goodsList", new JSONArray());
				shop.put("allGoodsPrice", "0.00");
				shop.put("goodsNumebr", "0");
				shops.put(g.shop, shop);
			}
			JSONObject x = new JSONObject();
			x.put("cid", c.cid);
			x.put("smid", g.shop);
			x.put("goodsId", g.id);
			x.put("goodsName", g.name);
			x.put("ProNum", String.valueOf(c.qty));
			x.put("goodsPrice", Store.money(price));
			x.put("goodNorms", c.normName);
			x.put("goodsColor", c.colorName);
			x.put("goodsPic", g.photos.isEmpty() ? "" : g.photos.get(0));
			x.put("GoodsStockQuantity", String.valueOf(g.stock));
			x.put("sc_prodSales", String.valueOf(g.sales));
			x.put("sc_prodUnit", g.unit);
			x.put("sc_prodZp", "");
			x.put("sc_prodCx", "0".equals(g.promotion) ? "0" : "1");
			x.put("sc_isHaveZp", "0");
			shop.getJSONArray("goodsList").put(x);
			shop.put("allGoodsPrice", Store.money(new BigDecimal(shop.getString("allGoodsPrice"))
					.add(price.multiply(new BigDecimal(c.qty)))));
			shop.put("goodsNumebr", String.valueOf(Integer.parseInt(shop.getString("goodsNumebr")) + c.qty));
		}
		JSONObject o = ok(shops.isEmpty() ? "购物车是空的" : "");
		o.put("userCar", new JSONArray(new ArrayList<JSONObject>(shops.values())));
		return o;
	}

	/** 带 backGoodsList 为提交退货，否则 goodsList 为购物车结算 */
	JSONObject shoppingCart(Req r) throws Exception {
		String back = r.get("backGoodsList");
		if (back != null) {
			return submitReturn(r.user, back);
		}
		String text = r.get("goodsList");
		if (text == null) {
			return fail("请选择商品");
		}
		JSONArray items = new JSONObject(text).optJSONArray("allgoods");
		if (items == null || items.length() == 0) {
			return fail("请选择商品");
		}
		User u = r.user;
		List<CartLine> lines = new ArrayList<CartLine>();
		List<Integer> qtys = new ArrayList<Integer>();
		Map<String, Integer> need = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			CartLine line = null;
			for (CartLine c : u.cart) {
				if (c.cid.equals(it.optString("cid"))) {
					line = c;
				}
			}
			if (line == null) {
				return fail("购物车中没有该商品");
			}
			int qty = toInt(it.optString("goodsNumber"), line.qty);
			if (qty < 1) {
				return fail("购买数量至少为1");
			}
			lines.add(line);
			qtys.add(qty);
			Integer before = need.get(line.goodsId);
			need.put(line.goodsId, (before == null ? 0 : before) + qty);
		}
		for (Map.Entry<String, Integer> e : need.entrySet()) {
			Goods g = st.goods.get(e.getKey());
			if (e.getValue() > g.stock) {
				return fail(g.name + "库存不足");
			}
		}
		// 一个订单号，每个店铺一个子订单
		Order od = newOrder(u);
		Map<String, Sub> subs = new LinkedHashMap<String, Sub>();
		for (int i = 0; i < lines.size(); i++) {
			CartLine c = lines.get(i);
			Goods g = st.goods.get(c.goodsId);
			Sub s = subs.get(g.shop);
			if (s == null) {
				s = st.newSub(od, g.shop);
				subs.put(g.shop, s);
			}
			s.lines.add(st.newLine(g, Store.norm(g, c.nid), qtys.get(i)));
			take(g, qtys.get(i));
			u.cart.remove(c);
		}
		JSONObject o = ok("下单成功");
		o.put("Sn", od.sn);
		return o;
	}

	JSONObject deleteCart(Req r) throws Exception {
		String text = r.get("carid");
		JSONArray a = text == null ? null : new JSONObject(text).optJSONArray("cidStr");
		int n = 0;
		for (int i = 0; a != null && i < a.length(); i++) {
			String cid = a.getJSONObject(i).optString("cid");
			for (Iterator<CartLine> it = r.user.cart.iterator(); it.hasNext();) {
				if (it.next().cid.equals(cid)) {
					it.remove();
					n++;
				}
			}
		}
		return n == 0 ? fail("请选择要删除的商品") : ok("删除成功");
	}

	// ---------- 订单 ----------

	/** orderType 0 全部、1 待付款、2 待收货、3 待评价 */
	JSONObject orders(Req r) throws Exception {
		String type = r.get("orderType", "0");
		String state = type.equals("1") ? Store.UNPAID : type.equals("2") ? Store.TO_RECEIVE
				: type.equals("3") ? Store.TO_COMMENT : null;
		List<Sub> list = new ArrayList<Sub>();
		for (Order od : st.orders) {
			if (od.userId.equals(r.user.id)) {
				for (Sub s : od.subs) {
					if (!s.deleted && (state == null || s.state.equals(state))) {
						list.add(s);
					}
				}
			}
		}
		return orderList(list, r);
	}

	/** type=Get 子订单详情，type=Del 删除子订单 */
	JSONObject orderManage(Req r) throws Exception {
		Sub s = st.sub(r.user, r.get("Sn", ""), r.get("shopId"));
		if (s == null) {
			return fail("订单不存在");
		}
		String type = r.get("type", "Get");
		if (type.equalsIgnoreCase("Del")) {
			if (s.state.equals(Store.TO_SHIP) || s.state.equals(Store.TO_RECEIVE)) {
				return fail("该订单正在配送中，不能删除");
			}
			if (s.state.equals(Store.UNPAID)) {
				// 未付款的订单删掉后库存退回
				for (Line l : s.lines) {
					take(st.goods.get(l.goodsId), -l.qty);
				}
			}
			s.deleted = true;
			return ok("删除成功");
		}
		if (!type.equalsIgnoreCase("Get")) {
			return fail("未知操作");
		}
		Shop shop = st.shops.get(s.shopId);
		JSONArray a = new JSONArray();
		for (Line l : s.lines) {
			JSONObject x = new JSONObject();
			x.put("goodsId", l.goodsId);
			x.put("goodsName", l.name);
			x.put("goodsPrice", Store.money(l.price));
			x.put("goodsNorms", l.norms);
			x.put("goodsUnit", l.unit);
			x.put("goodsPhoto", l.photo);
			x.put("goodsNumebr", String.valueOf(l.qty));
			x.put("goodsSMID", s.shopId);
			x.put("WhethereComment", l.commented ? "1" : "0");
			x.put("prePrice", "");
			a.put(x);
		}
		JSONObject o = ok("");
		o.put("takeGoodsID", s.order.takeGoodsID);
		o.put("shopPhone", shop == null ? "" : shop.tel);
		o.put("psf", Store.money(s.psf));
		o.put("amount", Store.money(Store.goodsTotal(s).add(s.psf)));
		o.put("orderState", s.state);
		o.put("goodsList", a);
		return o;
	}

	/** 确认订单页：整个订单号的各店铺商品（SHOP1 / GOODS1） */
	JSONObject orderInfo(Req r) throws Exception {
		Order od = st.order(r.user, r.get("Sn", ""));
		if (od == null) {
			return fail("订单不存在");
		}
		BigDecimal all = BigDecimal.ZERO;
		JSONArray shops = new JSONArray();
		for (Sub s : od.subs) {
			if (s.deleted) {
				continue;
			}
			JSONArray goods = new JSONArray();
			for (Line l : s.lines) {
				JSONObject x = new JSONObject();
				x.put("goodsId", l.goodsId);
				x.put("goodsName", l.name);
				x.put("goodsPrice", Store.money(l.price));
				x.put("goodsNorms", l.norms);
				x.put("goodsUnit", l.unit);
				x.put("goodPhoto", l.photo);
				x.put("goodsNumebr", String.valueOf(l.qty));
				x.put("goodsSMID", s.shopId);
				x.put("prePrice", "");
				goods.put(x);
			}
			BigDecimal total = Store.goodsTotal(s).add(s.psf);
			all = all.add(total);
			JSONObject x = new JSONObject();
			x.put("goodsSMID", s.shopId);
			x.put("shopName", st.shops.get(s.shopId).name);
			x.put("psf", Store.money(s.psf));
			x.put("zjf", Store.money(total));
			x.put("zgoods", new JSONArray());
			x.put("allGoods", goods);
			shops.put(x);
		}
		if (shops.length() == 0) {
			return fail("订单不存在");
		}
		JSONObject o = ok("");
		o.put("shopList", shops);
		o.put("allMoney", Store.money(all));
		return o;
	}

	/** 付款：整个订单号从待付款到等待发货，记下收货地址 */
	JSONObject payOrder(Req r) throws Exception {
		User u = r.user;
		Order od = st.order(u, r.get("Sn", ""));
		if (od == null) {
			return fail("订单不存在");
		}
		String addressId = r.get("AddressID");
		if (findAddress(u, addressId) == null) {
			return fail("收货地址不存在");
		}
		int n = 0;
		for (Sub s : od.subs) {
			if (!s.deleted && s.state.equals(Store.UNPAID)) {
				s.state = Store.TO_SHIP;
				n++;
			}
		}
		if (n == 0) {
			return fail("该订单不是待付款状态");
		}
		od.takeGoodsID = addressId;
		return ok("付款成功");
	}

	/** 商家发货（App 不调用，测试和手工用）：等待发货到待收货 */
	JSONObject shipOrder(Req r) throws Exception {
		Order od = st.order(null, r.get("Sn", ""));
		String shopId = r.get("shopId");
		if (od != null) {
			for (Sub s : od.subs) {
				if (!s.deleted && (s.shopId.equals(shopId) || shopId == null && od.subs.size() == 1)) {
					if (!s.state.equals(Store.TO_SHIP)) {
						return fail("该订单不是等待发货状态");
					}
					s.state = Store.TO_RECEIVE;
					return ok("已发货");
				}
			}
		}
		return fail("订单不存在");
	}

	JSONObject confirmGoods(Req r) throws Exception {
		Sub s = st.sub(r.user, r.get("Sn", ""), r.get("shopId"));
		if (s == null) {
			return fail("订单不存在");
		}
		if (!s.state.equals(Store.TO_RECEIVE)) {
			return fail("该订单不是待收货状态");
		}
		s.state = Store.TO_COMMENT;
		for (Line l : s.lines) {
			l.commented = false;
		}
		return ok("确认收货成功");
	}

	JSONObject evaluate(Req r) throws Exception {
		User u = r.user;
		String content = r.get("content");
		if (content == null) {
			return fail("请输入评价内容");
		}
		Sub s = st.sub(u, r.get("Sn", ""), r.any("smid", "shopId"));
		if (s == null) {
			return fail("订单不存在");
		}
		if (!s.state.equals(Store.TO_COMMENT)) {
			return fail("该订单现在不能评价");
		}
		Line line = null;
		boolean done = false;
		for (Line l : s.lines) {
			if (l.goodsId.equals(r.get("goodsId"))) {
				done = l.commented;
				if (!l.commented) {
					line = l;
					break;
				}
			}
		}
		if (line == null) {
			return fail(done ? "已评价过该商品" : "订单中没有该商品");
		}
		Comment c = new Comment();
		c.username = u.name.isEmpty() ? u.phone : u.name;
		c.content = content;
		c.time = Store.now("yyyy-MM-dd HH:mm");
		c.good = true;
		st.goods.get(line.goodsId).comments.add(c);
		line.commented = true;
		boolean all = true;
		for (Line l : s.lines) {
			all &= l.commented;
		}
		if (all) {
			s.state = Store.DONE;
		}
		return ok("评价成功");
	}

	// ---------- 退货 ----------

	/** 整个订单号申请退货：已付款的子订单都进入退货中 */
	JSONObject returnGoods(Req r) throws Exception {
		Order od = st.order(r.user, r.get("Sn", ""));
		if (od == null) {
			return fail("订单不存在");
		}
		int n = 0;
		boolean returning = false;
		for (Sub s : od.subs) {
			if (s.deleted) {
				continue;
			}
			returning |= s.state.equals(Store.RETURNING);
			if (!s.state.equals(Store.UNPAID) && !s.state.equals(Store.RETURNING)) {
				s.state = Store.RETURNING;
				n++;
			}
		}
		if (n == 0) {
			return fail(returning ? "已申请退货" : "订单未付款，不能退货");
		}
		return ok("退货申请已提交");
	}

	JSONObject returnOrders(Req r) throws Exception {
		List<Sub> list = new ArrayList<Sub>();
		for (Order od : st.orders) {
			if (od.userId.equals(r.user.id)) {
				for (Sub s : od.subs) {
					if (!s.deleted && s.state.equals(Store.RETURNING)) {
						list.add(s);
					}
				}
			}
		}
		return orderList(list, r);
	}

	/** 子订单中可退的商品；productCode 为 "订单号|店铺|行号"，提交退货时据此找回订单 */
	JSONObject backGoods(Req r) throws Exception {
		Sub s = st.sub(r.user, r.any("orderLsn", "Sn"), r.get("shopId"));
		if (s == null) {
			return fail("订单不存在");
		}
		if (s.state.equals(Store.UNPAID)) {
			return fail("订单未付款，不能退货");
		}
		JSONArray a = new JSONArray();
		for (Line l : s.lines) {
			a.put(backLine(s, l, l.qty));
		}
		JSONObject o = ok("");
		o.put("back_list", a);
		return o;
	}

	private static JSONObject backLine(Sub s, Line l, int qty) throws Exception {
		JSONObject x = new JSONObject();
		x.put("productId", l.goodsId);
		x.put("productName", l.name);
		x.put("productNum", String.valueOf(qty));
		x.put("productPrice", Store.money(l.price));
		x.put("productCode", s.order.sn + "|" + s.shopId + "|" + l.id);
		x.put("productUnit", l.unit);
		x.put("productPhoto", l.photo);
		return x;
	}

	private JSONObject submitReturn(User u, String text) throws Exception {
		JSONArray items = new JSONObject(text).optJSONArray("allgoods");
		if (items == null || items.length() == 0) {
			return fail("请选择要退的商品");
		}
		List<Sub> touched = new ArrayList<Sub>();
		JSONArray done = new JSONArray(); // 答复提交了的退货行，页面据此显示
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			String[] code = it.optString("productCode").split("\\|");
			Sub s = code.length == 3 ? st.sub(u, code[0], code[1]) : null;
			Line line = null;
			for (int j = 0; s != null && j < s.lines.size(); j++) {
				Line l = s.lines.get(j);
				if (l.id.equals(code[2])) {
					line = l;
				}
			}
			if (line == null) {
				return fail("找不到要退的商品");
			}
			int qty = toInt(it.optString("productNum"), 0);
			if (qty < 1 || qty > line.qty) {
				return fail("退货数量不正确");
			}
			if (s.state.equals(Store.UNPAID)) {
				return fail("订单未付款，不能退货");
			}
			line.returnQty = qty;
			done.put(backLine(s, line, qty));
			if (!touched.contains(s)) {
				touched.add(s);
			}
		}
		for (Sub s : touched) {
			s.state = Store.RETURNING;
		}
		JSONObject o = ok("退货申请已提交");
		o.put("back_list", done);
		return o;
	}

	// ---------- 消息与个人中心 ----------

	JSONObject notices(Req r) throws Exception {
		JSONArray a = new JSONArray();
		for (String[] n : st.notices) {
			a.put(new JSONObject().put("title", n[0]).put("time", n[1]).put("content", n[2]));
		}
		JSONObject o = ok("");
		o.put("Bulletin", a);
		return o;
	}

	JSONObject personal(Req r) throws Exception {
		JSONObject o = ok("");
		o.put("Head", head(r.user.head));
		return o;
	}
}
