/*
 * 购物 App 的 .ashx 后台的小型可用替身，供测试和本地运行使用。
 * 按 App 代码发出和读取的内容写成：只用 JDK 自带的 HttpServer 和 org.json，
 * 数据来自 stubs/server/data.json（或 -Dshopserver.dir 指定的目录），改动只保存在内存里。
 * App 通过 http.proxyHost/http.proxyPort 把各个占位域名的请求都送到这里，按路径分派。
 */
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ShopServer {

	/** 一个接口的处理方法 */
	interface Handler {
		JSONObject call(Req r) throws Exception;
	}

	/** 一次请求的参数：查询串与表单合并，参数名不分大小写，""、缺省和 "null" 都算没有 */
	static class Req {
		final Map<String, String> params = new HashMap<String, String>();
		Store.User user;

		/** 几个参数名中第一个有值的 */
		String any(String... names) {
			for (String n : names) {
				String v = params.get(n.toLowerCase());
				if (v != null && !v.isEmpty() && !v.equals("null")) {
					return v;
				}
			}
			return null;
		}

		String get(String name) {
			return any(name);
		}

		String get(String name, String def) {
			String v = get(name);
			return v == null ? def : v;
		}
	}

	private final HttpServer http;
	private final File dir;
	final Store store;
	private final Api api;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** 需要登录用户的接口 */
	private final Set<String> userScoped = new HashSet<String>();

	private ShopServer(int port) throws Exception {
		dir = new File(System.getProperty("shopserver.dir", "stubs/server"));
		store = new Store(dir);
		api = new Api(store);
		route("B2CLogin", false, api::login);
		route("B2CRegister", false, api::register);
		route("C_UserAddress", true, api::address);
		route("C_Advertising", false, api::banners);
		route("sjHomeGoods", false, api::homeGoods);
		route("C_SupermarketGoods", false, api::cateGoods);
		route("todaySale", false, api::todaySale);
		route("goodsSearch", false, api::search);
		route("B2C_Type", false, api::cateTree);
		route("sjShopType", false, api::shopCateTree);
		route("shopGoodsType", false, api::shopHeader);
		route("shopInfo", false, api::shopInfo);
		route("goodsDetails", false, api::goodsDetails);
		route("C_FocusOnShops", true, api::focusShops);
		route("C_collectGoods", true, api::collectGoods);
		route("joinCar", true, api::joinCar);
		route("buyNow", true, api::buyNow);
		route("userCar", true, api::userCar);
		route("sjShoppingCart", true, api::shoppingCart);
		route("dedelCarGoods", true, api::deleteCart);
		route("userAllOrder", true, api::orders);
		route("orderManage", true, api::orderManage);
		route("confirmGoods", true, api::confirmGoods);
		route("ReturnGoods", true, api::returnGoods);
		route("ReturnGoodsOrderList", true, api::returnOrders);
		route("backGoods", true, api::backGoods);
		route("evaluateGoods", true, api::evaluate);
		route("notice", false, api::notices);
		route("sjPersonal", true, api::personal);
		route("orderInfo", true, api::orderInfo);
		route("payOrder", true, api::payOrder);
		route("pointsGoods", false, api::pointsGoods);
		route("shipOrder", false, api::shipOrder);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	private void route(String name, boolean scoped, Handler h) {
		routes.put(name.toLowerCase(), h);
		if (scoped) {
			userScoped.add(name.toLowerCase());
		}
	}

	/** 启动一个新实例（port 为 0 时取空闲端口），数据重新从 data.json 读入 */
	public static ShopServer start(int port) {
		try {
			return new ShopServer(port);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("服务器启动失败: " + e, e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** 给测试用：该手机号当前的验证码，没有时为 null */
	public String authCode(String phone) {
		synchronized (store) {
			Store.Code c = store.codes.get(phone);
			return c == null ? null : c.code;
		}
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ShopServer s = start(port);
		System.out.println("购物后台替身已启动，端口 " + s.getPort());
		System.out.println("让 JVM 经它访问各占位域名：-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort());
		System.out.println("也可直接请求：http://127.0.0.1:" + s.getPort() + "/ashx/B2CLogin.ashx");
	}

	private void handle(HttpExchange ex) {
		try {
			// 走代理时请求目标是完整地址 http://host//ashx/x.ashx，先去掉协议和主机
			String target = ex.getRequestURI().toString();
			int p = target.indexOf("://");
			if (p > 0 && p < 10) {
				int slash = target.indexOf('/', p + 3);
				target = slash < 0 ? "/" : target.substring(slash);
			}
			String query = "";
			int q = target.indexOf('?');
			if (q >= 0) {
				query = target.substring(q + 1);
				target = target.substring(0, q);
			}
			int h = target.indexOf('#');
			if (h >= 0) {
				target = target.substring(0, h);
			}
			String path = URLDecoder.decode(target.replaceAll("/+", "/"), "UTF-8");
			if (path.toLowerCase().endsWith(".ashx")) {
				String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5).toLowerCase();
				Req r = new Req();
				parseForm(query, r.params);
				parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), r.params);
				JSONObject reply;
				synchronized (store) {
					reply = dispatch(name, r);
				}
				send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
			} else {
				serveFile(ex, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain; charset=utf-8", ("服务器内部错误: " + e).getBytes("UTF-8"));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private JSONObject dispatch(String name, Req r) throws Exception {
		Handler h = routes.get(name);
		if (h == null) {
			return Api.fail("接口不存在");
		}
		String uid = r.any("userId", "uid");
		r.user = uid == null ? null : store.users.get(uid);
		if (userScoped.contains(name) && r.user == null) {
			return Api.fail("请先登录");
		}
		try {
			return h.call(r);
		} catch (Exception e) {
			e.printStackTrace();
			return Api.fail("参数错误");
		}
	}

	/** 图片放在 img/ 下，另有新闻页 /sjnew.html */
	private void serveFile(HttpExchange ex, String path) throws Exception {
		File f = null;
		String type = "application/octet-stream";
		if (path.equalsIgnoreCase("/sjnew.html")) {
			f = new File(dir, "sjnew.html");
			type = "text/html; charset=utf-8";
		} else if (path.startsWith("/img/") && !path.contains("..") && path.indexOf('/', 5) < 0) {
			f = new File(dir, path.substring(1));
			if (path.endsWith(".png")) {
				type = "image/png";
			} else if (path.endsWith(".jpg")) {
				type = "image/jpeg";
			}
		}
		if (f == null || !f.isFile()) {
			send(ex, 404, "text/plain; charset=utf-8", "没有这个文件".getBytes("UTF-8"));
			return;
		}
		send(ex, 200, type, Files.readAllBytes(f.toPath()));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	/** 解析 a=1&b=2 形式（UTF-8），后出现的同名参数覆盖前面的 */
	private static void parseForm(String s, Map<String, String> to) throws Exception {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int e = pair.indexOf('=');
			String k = URLDecoder.decode(e < 0 ? pair : pair.substring(0, e), "UTF-8");
			String v = e < 0 ? "" : URLDecoder.decode(pair.substring(e + 1), "UTF-8");
			to.put(k.toLowerCase(), v);
		}
	}
}
