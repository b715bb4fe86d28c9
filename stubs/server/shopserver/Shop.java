package shopserver;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in's data: users by mobile and by login key, the SMS codes it sent, the goods of seed.json. */
public class Shop {
	/** What seed.json holds. */
	static class Seed {
		List<Goods> goods;
		Map<String, Object> index;
	}

	public final Map<String, Goods> goods = new LinkedHashMap<>();
	public final Map<String, Object> index;
	public final Map<String, User> users = new LinkedHashMap<>();
	public final Map<String, User> keys = new HashMap<>();
	public final Map<String, String> smsCodes = new HashMap<>();
	private int nextId = 1;

	Shop() {
		try (Reader in = new FileReader("stubs/server/seed.json", java.nio.charset.StandardCharsets.UTF_8)) {
			Seed seed = ShopServer.GSON.fromJson(in, Seed.class);
			for (Goods g : seed.goods) {
				goods.put(g.goods_id, g);
			}
			index = seed.index;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The goods of that id. */
	public Goods goods(String id) throws ShopServer.Refused {
		Goods g = goods.get(id);
		if (g == null) {
			throw new ShopServer.Refused("该商品不存在");
		}
		return g;
	}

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
