/* 购物 App 的 .ashx 后台替身（见 ShopServer）的一部分：服务器的数据。 */
package shopserver;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器的全部数据：种子数据从 data.json 读入，之后的改动只留在内存里（每个实例一份）。
 */
class Store {

	static class User {
		String id, phone, password, name, points, head;
		List<Address> addresses = new ArrayList<Address>();
		List<CartLine> cart = new ArrayList<CartLine>();
		Set<String> collects = new LinkedHashSet<String>();
		Set<String> follows = new LinkedHashSet<String>();
	}

	static class Address {
		String id, receiver, tel, province, city, county, address, landmark;
		boolean checked;
	}

	static class Shop {
		String id, name, saleNum, uptosend, packingFee, transportTime, address, promotions, head, gnewGoods,
				monthlySales, shopMsg, startTime, endTime, tel, notice, ms, mz, mjMoney;
	}

	static class Cate {
		String id, name, photo, parent, shop;
	}

	static class Norm {
		String nid, name;
		BigDecimal price;
	}

	static class Color {
		String id, name;
	}

	static class Comment {
		String username, content, time;
		boolean good;
	}

	static class Goods {
		String id, shop, name, unit, points, promotion, discount, disprice;
		BigDecimal price;
		int stock, sales;
		boolean pointsGoods, today;
		List<String> home = new ArrayList<String>();
		List<String> cates = new ArrayList<String>();
		List<String> photos = new ArrayList<String>();
		List<Norm> norms = new ArrayList<Norm>();
		List<Color> colors = new ArrayList<Color>();
		List<Comment> comments = new ArrayList<Comment>();
	}

	static class CartLine {
		String cid, goodsId, nid, normName, colorId, colorName;
		int qty;
	}

	static class Order {
		String sn, userId, time, takeGoodsID;
		List<Sub> subs = new ArrayList<Sub>();
	}

	/** 子订单：一个订单号下一个店铺一份 */
	static class Sub {
		Order order;
		String shopId, state;
		BigDecimal psf;
		boolean deleted;
		List<Line> lines = new ArrayList<Line>();
	}

	static class Line {
		String id, goodsId, name, norms, unit, photo;
		BigDecimal price;
		int qty, returnQty;
		boolean commented;
	}

	static class Code {
		String code;
		long expires;
	}

	// 订单状态
	static final String UNPAID = "待付款", TO_SHIP = "等待发货", TO_RECEIVE = "待收货", TO_COMMENT = "待评价",
			DONE = "已完成", RETURNING = "退货中";

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Shop> shops = new LinkedHashMap<String, Shop>();
	final Map<String, Cate> cates = new LinkedHashMap<String, Cate>();
	final Map<String, Goods> goods = new LinkedHashMap<String, Goods>();
	final List<String> banners = new ArrayList<String>();
	final List<String[]> notices = new ArrayList<String[]>();
	final List<Order> orders = new ArrayList<Order>();
	final Map<String, Code> codes = new HashMap<String, Code>();
	int nextId = 1000, nextSn = 0;

	Store(File dir) throws Exception {
		File f = new File(dir, "data.json");
		if (!f.isFile()) {
			throw new IllegalStateException("找不到数据文件 " + f.getAbsolutePath() + "（工作目录应为项目根目录，或用 -Dshopserver.dir 指定）");
		}
		JSONObject root = new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		JSONArray a = root.getJSONArray("shops");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Shop s = new Shop();
			s.id = o.getString("id");
			s.name = o.optString("name");
			s.saleNum = o.optString("saleNum");
			s.uptosend = o.optString("Uptosend");
			s.packingFee = o.optString("packingFee");
			s.transportTime = o.optString("transportTime");
			s.address = o.optString("address");
			s.promotions = o.optString("promotions");
			s.head = o.optString("head");
			s.gnewGoods = o.optString("gnewGoods");
			s.monthlySales = o.optString("monthlySales");
			s.shopMsg = o.optString("shopMsg");
			s.startTime = o.optString("doStartTime");
			s.endTime = o.optString("doEndTime");
			s.tel = o.optString("Telephone");
			s.notice = o.optString("notice");
			s.ms = o.optString("MS");
			s.mz = o.optString("MZ");
			s.mjMoney = o.optString("MjMoney");
			shops.put(s.id, s);
		}
		a = root.getJSONArray("categories");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Cate c = new Cate();
			c.id = o.getString("id");
			c.name = o.optString("name");
			c.photo = o.optString("photo");
			c.parent = o.optString("parent");
			c.shop = o.optString("shop");
			cates.put(c.id, c);
		}
		a = root.getJSONArray("goods");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Goods g = new Goods();
			g.id = o.getString("id");
			g.shop = o.getString("shop");
			g.name = o.optString("name");
			g.unit = o.optString("unit");
			g.price = new BigDecimal(o.getString("price"));
			g.stock = Integer.parseInt(o.optString("stock", "0"));
			g.sales = Integer.parseInt(o.optString("sales", "0"));
			g.points = o.optString("points");
			g.pointsGoods = "1".equals(o.optString("pointsGoods"));
			g.promotion = o.optString("promotion", "0");
			g.discount = o.optString("discount");
			g.disprice = o.optString("disprice");
			g.today = "1".equals(o.optString("today"));
			strings(o.optJSONArray("home"), g.home);
			strings(o.optJSONArray("cates"), g.cates);
			strings(o.optJSONArray("photos"), g.photos);
			JSONArray b = o.optJSONArray("norms");
			for (int j = 0; b != null && j < b.length(); j++) {
				Norm n = new Norm();
				n.nid = b.getJSONObject(j).getString("nid");
				n.name = b.getJSONObject(j).optString("name");
				n.price = new BigDecimal(b.getJSONObject(j).getString("price"));
				g.norms.add(n);
			}
			b = o.optJSONArray("colors");
			for (int j = 0; b != null && j < b.length(); j++) {
				Color c = new Color();
				c.id = b.getJSONObject(j).getString("id");
				c.name = b.getJSONObject(j).optString("name");
				g.colors.add(c);
			}
			b = o.optJSONArray("comments");
			for (int j = 0; b != null && j < b.length(); j++) {
				Comment c = new Comment();
				c.username = b.getJSONObject(j).optString("username");
				c.content = b.getJSONObject(j).optString("content");
				c.time = b.getJSONObject(j).optString("time");
				c.good = !"0".equals(b.getJSONObject(j).optString("good"));
				g.comments.add(c);
			}
			goods.put(g.id, g);
		}
		strings(root.optJSONArray("banners"), banners);
		a = root.getJSONArray("notices");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			notices.add(new String[] { o.optString("title"), o.optString("time"), o.optString("content") });
		}
		a = root.getJSONArray("users");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			User u = new User();
			u.id = o.getString("id");
			u.phone = o.getString("phone");
			u.password = o.getString("password");
			u.name = o.optString("name");
			u.points = o.optString("points", "0");
			u.head = o.optString("head");
			JSONArray b = o.optJSONArray("addresses");
			for (int j = 0; b != null && j < b.length(); j++) {
				JSONObject p = b.getJSONObject(j);
				Address ad = new Address();
				ad.id = p.getString("id");
				ad.receiver = p.optString("receiver");
				ad.tel = p.optString("tel");
				ad.province = p.optString("province");
				ad.city = p.optString("city");
				ad.county = p.optString("county");
				ad.address = p.optString("address");
				ad.landmark = p.optString("landmark");
				ad.checked = "1".equals(p.optString("checked"));
				u.addresses.add(ad);
			}
			strings(o.optJSONArray("collects"), u.collects);
			strings(o.optJSONArray("follows"), u.follows);
			b = o.optJSONArray("cart");
			for (int j = 0; b != null && j < b.length(); j++) {
				JSONObject p = b.getJSONObject(j);
				Goods g = goods.get(p.getString("goods"));
				Norm n = norm(g, p.optString("norm"));
				CartLine c = new CartLine();
				c.cid = p.getString("cid");
				c.goodsId = g.id;
				c.nid = n == null ? "" : n.nid;
				c.normName = n == null ? "" : n.name;
				c.colorId = "";
				c.colorName = "";
				c.qty = Integer.parseInt(p.getString("qty"));
				u.cart.add(c);
			}
			users.put(u.id, u);
		}
		a = root.getJSONArray("orders");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Order od = new Order();
			od.sn = o.getString("sn");
			od.userId = o.getString("user");
			od.time = o.getString("time");
			od.takeGoodsID = o.optString("takeGoodsID");
			Sub s = newSub(od, o.getString("shop"));
			s.state = o.getString("state");
			JSONArray b = o.getJSONArray("lines");
			for (int j = 0; j < b.length(); j++) {
				JSONObject p = b.getJSONObject(j);
				Goods g = goods.get(p.getString("goods"));
				Line l = newLine(g, norm(g, p.optString("norm")), Integer.parseInt(p.getString("qty")));
				l.commented = "1".equals(p.optString("commented"));
				s.lines.add(l);
			}
			orders.add(od);
		}
	}

	private static void strings(JSONArray a, java.util.Collection<String> to) throws Exception {
		for (int i = 0; a != null && i < a.length(); i++) {
			to.add(a.getString(i));
		}
	}

	String newId() {
		return String.valueOf(++nextId);
	}

	/** 新订单号：年月日时分 + 4 位序号，共 16 位 */
	String newSn() {
		return new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + String.format("%04d", ++nextSn % 10000);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static Norm norm(Goods g, String nid) {
		for (Norm n : g.norms) {
			if (n.nid.equals(nid)) {
				return n;
			}
		}
		return null;
	}

	static Norm normByName(Goods g, String name) {
		for (Norm n : g.norms) {
			if (n.name.equals(name)) {
				return n;
			}
		}
		return null;
	}

	/** 按促销方式算出的实际单价：0 原价，1 打折（discount 为几折），2 立减 disprice */
	static BigDecimal salePrice(Goods g, Norm n) {
		BigDecimal base = n == null ? g.price : n.price;
		if ("1".equals(g.promotion) && !g.discount.isEmpty()) {
			return base.multiply(new BigDecimal(g.discount)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
		}
		if ("2".equals(g.promotion) && !g.disprice.isEmpty()) {
			return base.subtract(new BigDecimal(g.disprice)).max(BigDecimal.ZERO);
		}
		return base;
	}

	Sub newSub(Order od, String shopId) {
		Sub s = new Sub();
		s.order = od;
		s.shopId = shopId;
		s.state = UNPAID;
		Shop shop = shops.get(shopId);
		s.psf = shop == null || shop.packingFee.isEmpty() ? BigDecimal.ZERO : new BigDecimal(shop.packingFee);
		od.subs.add(s);
		return s;
	}

	Line newLine(Goods g, Norm n, int qty) {
		Line l = new Line();
		l.id = newId();
		l.goodsId = g.id;
		l.name = g.name;
		l.norms = n == null ? "" : n.name;
		l.unit = g.unit;
		l.photo = g.photos.isEmpty() ? "" : g.photos.get(0);
		l.price = salePrice(g, n);
		l.qty = qty;
		return l;
	}

	static BigDecimal goodsTotal(Sub s) {
		BigDecimal t = BigDecimal.ZERO;
		for (Line l : s.lines) {
			t = t.add(l.price.multiply(new BigDecimal(l.qty)));
		}
		return t;
	}

	/** 用户的子订单（未删除），找不到为 null；没给 shopId 且订单只有一个店铺时取那一个 */
	Sub sub(User u, String sn, String shopId) {
		for (Order od : orders) {
			if (od.sn.equals(sn) && od.userId.equals(u.id)) {
				for (Sub s : od.subs) {
					if (!s.deleted && (s.shopId.equals(shopId) || shopId == null && od.subs.size() == 1)) {
						return s;
					}
				}
			}
		}
		return null;
	}

	Order order(User u, String sn) {
		for (Order od : orders) {
			if (od.sn.equals(sn) && (u == null || od.userId.equals(u.id))) {
				return od;
			}
		}
		return null;
	}

	User userByPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** 某分类及其所有下级分类的编号 */
	Set<String> subtree(String id) {
		Set<String> ids = new LinkedHashSet<String>();
		ids.add(id);
		boolean grew = true;
		while (grew) {
			grew = false;
			for (Cate c : cates.values()) {
				if (ids.contains(c.parent) && ids.add(c.id)) {
					grew = true;
				}
			}
		}
		return ids;
	}

	List<Cate> children(String parent, String shop) {
		List<Cate> list = new ArrayList<Cate>();
		for (Cate c : cates.values()) {
			if (c.parent.equals(parent) && (shop == null || c.shop.equals(shop))) {
				list.add(c);
			}
		}
		return list;
	}
}
