package shopserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The stand-in's data: users by mobile and by login key, the SMS codes it sent. */
public class Shop {
	public final Map<String, User> users = new LinkedHashMap<>();
	public final Map<String, User> keys = new HashMap<>();
	public final Map<String, String> smsCodes = new HashMap<>();
	private int nextId = 1;

	public String nextId() {
		return String.valueOf(nextId++);
	}

	/** A JSON object from name, value pairs, in their order. */
	public static Map<String, Object> obj(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/** Money as the shop shows it: 12.50 */
	public static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
