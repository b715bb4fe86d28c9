/*
 * Stand-in for the facelives shop server (ECShop-style mobile_new/*.php), which can't be had.
 * It listens on 127.0.0.1 ports 80 (http) and 443 (https, shop.jks) and keeps its users, goods,
 * carts, orders and money in memory. Each area registers its actions in its own class.
 */
package shopserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
	/** One server action: answers its datas, a Raw body, or throws Refused. */
	public interface Action {
		Object run(Request r) throws Refused;
	}

	/** A refused request: {"code":201,"datas":{"error":...}} */
	public static class Refused extends Exception {
		public Refused(String error) {
			super(error);
		}
	}

	/** A body sent as it is, without the envelope. */
	public static class Raw {
		final String body;

		public Raw(Object body) {
			this.body = body instanceof String ? (String) body : GSON.toJson(body);
		}
	}

	public static final Gson GSON = new Gson();
	public final Shop shop = new Shop();
	private final Map<String, Action> actions = new HashMap<>();
	/** Requests that showed the login key or a password: over plain http, or a password in the address. */
	public final List<String> exposed = new ArrayList<>();
	private HttpServer http;
	private HttpsServer https;

	public ShopServer() {
		Accounts.register(this);
		Catalog.register(this);
		Addresses.register(this);
		Carts.register(this);
		Orders.register(this);
		Wallet.register(this);
		Distribution.register(this);
	}

	/** Registers an action for script (user.php) and act or step ("" for none). */
	public void on(String script, String act, Action action) {
		actions.put(script + "?" + act, action);
	}

	public static ShopServer start() throws Exception {
		ShopServer server = new ShopServer();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream("stubs/server/shop.jks")) {
			ks.load(in, "facelives".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "facelives".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.http.createContext("/", server::handle);
		server.https.createContext("/", server::handle);
		server.http.start();
		server.https.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new LinkedHashMap<>();
			parse(ex.getRequestURI().getRawQuery(), params);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(body);
			String text = body.toString(StandardCharsets.UTF_8);
			if (text.startsWith("{")) {
				params.put("body", text);
			} else {
				parse(text, params);
			}
			String query = ex.getRequestURI().getRawQuery();
			if (!(ex instanceof HttpsExchange) && (params.containsKey("key") || params.containsKey("password") || params.containsKey("paypwd"))
					|| query != null && query.matches("(.*&)?(password|paypwd)=.*")) {
				exposed.add(ex.getRequestHeaders().getFirst("Host") + path + "?" + query);
			}
			String script = path.substring(path.lastIndexOf('/') + 1);
			String act = params.containsKey("act") ? params.get("act") : params.getOrDefault("step", "");
			Action action = actions.get(script + "?" + act);
			int status = 200;
			String answer;
			if (action == null) {
				status = 404;
				answer = "not found";
			} else {
				try {
					Object datas;
					synchronized (this) {
						datas = action.run(new Request(shop, params));
					}
					answer = datas instanceof Raw ? ((Raw) datas).body : GSON.toJson(Shop.obj("code", 200, "datas", datas));
				} catch (Refused e) {
					answer = GSON.toJson(Shop.obj("code", 201, "datas", Shop.obj("error", e.getMessage())));
				}
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", (answer.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
			ex.getResponseHeaders().set("Connection", "close");
			ex.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
}
