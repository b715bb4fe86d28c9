package com.teldabex.facelives.http;

import android.os.Handler;
import android.os.Looper;

import com.teldabex.facelives.common.MyShopApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问服务器：后台线程请求，应答{"code":..,"datas":..}在主线程交给Callback
 */
public class RemoteDataHandler {

	public interface Callback {
		void dataLoaded(ResponseData data);
	}

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void asyncDataStringGet(String url, Callback callback) {
		request(url, null, callback);
	}

	public static void asyncLoginPostDataString(String url, HashMap<String, String> params, MyShopApplication application,
			Callback callback) {
		request(url, params, callback);
	}

	private static void request(final String url, final HashMap<String, String> params, final Callback callback) {
		new Thread() {
			@Override
			public void run() {
				final ResponseData data = load(url, params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.dataLoaded(data);
					}
				});
			}
		}.start();
	}

	/** Spaces and non-ASCII characters percent-encoded (UTF-8), as Android's HttpURLConnection sends them. */
	static String ascii(String url) throws IOException {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < url.length(); i += Character.charCount(url.codePointAt(i))) {
			String c = new String(Character.toChars(url.codePointAt(i)));
			out.append(c.charAt(0) > ' ' && c.charAt(0) < 127 ? c : URLEncoder.encode(c, "UTF-8").replace("+", "%20"));
		}
		return out.toString();
	}

	static ResponseData load(String url, HashMap<String, String> params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (params != null) {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> e : params.entrySet()) {
					body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			JSONObject obj = new JSONObject(bytes.toString("UTF-8"));
			Object datas = obj.opt("datas");
			return new ResponseData(obj.getInt("code"), datas == null ? "null" : datas.toString());
		} catch (IOException e) {
			return new ResponseData(408, e.toString());
		} catch (JSONException e) {
			return new ResponseData(500, e.toString());
		}
	}
}
