/*
 * Performs blocking HTTP requests with 10-second connect and read timeouts, so on Android callers
 * must run it off the main thread. doGet and doPost both build a UTF-8 form string with encode and
 * return the body through read, which turns any non-200 status into an exception and disconnects
 * in every case.
 */
package com.pellario.wuye.units;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求工具：同步的 GET 和 POST 表单请求，返回响应内容
 */
public class CommUtils {

	/**
	 * POST 表单提交，返回响应内容；连接失败或 HTTP 错误时抛出异常
	 */
	public static String doPost(String url, Map<String, String> map) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(encode(map).getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/**
	 * GET 请求，参数拼在地址后面
	 */
	public static String doGet(String url, Map<String, String> map) throws Exception {
		String query = encode(map);
		if (query.length() > 0) {
			// Joins with & when the URL already has a query, so doGet("x?a=1", {b:"2"}) requests
			// x?a=1&b=2; an empty or null map leaves the URL untouched.
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return read(conn);
	}

	// 参数按 UTF-8 编码成 a=1&b=2，值为 null 的参数照样发出空值
	private static String encode(Map<String, String> map) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(HttpURLConnection conn) throws Exception {
		try {
			int code = conn.getResponseCode();
			// Only 200 counts as success; a 201 or 204 also throws, with a message such as "HTTP
			// 204".
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			// The bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
			// across two reads is not broken.
			return bos.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
