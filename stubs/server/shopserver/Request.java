package shopserver;

import java.util.Map;

/** One request to the stand-in: its query and form fields, and the shop they act on. */
public class Request {
	public final Shop shop;
	public final Map<String, String> params;

	Request(Shop shop, Map<String, String> params) {
		this.shop = shop;
		this.params = params;
	}

	/** A field, or null when absent. */
	public String get(String name) {
		return params.get(name);
	}

	/** A field that must be given. */
	public String need(String name, String error) throws ShopServer.Refused {
		String value = params.get(name);
		if (value == null || value.trim().isEmpty() || value.equals("null")) {
			throw new ShopServer.Refused(error);
		}
		return value;
	}

	/** The logged-in user that the key names. */
	public User user() throws ShopServer.Refused {
		User user = shop.keys.get(params.get("key"));
		if (user == null) {
			throw new ShopServer.Refused("请先登录");
		}
		return user;
	}
}
