package shopserver;

import static shopserver.Shop.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The home page (index.php) from the seed data. */
class Catalog {

	@SuppressWarnings("unchecked")
	static void register(ShopServer s) {
		s.on("index.php", "index", r -> {
			Map<String, Object> index = r.shop.index;
			List<Object> bann = new ArrayList<>();
			for (Map<String, Object> b : (List<Map<String, Object>>) index.get("bann")) {
				long days = ((Number) b.get("days")).longValue();
				bann.add(obj("biaoyu", b.get("biaoyu"), "end_time", System.currentTimeMillis() / 1000 + days * 86400,
						"name", b.get("name"), "src", b.get("src"), "url", b.get("url"), "zhekou", b.get("zhekou")));
			}
			List<Object> adGoods = new ArrayList<>();
			for (String id : (List<String>) index.get("ad_goods")) {
				adGoods.add(obj("id", id, "src", r.shop.goods(id).goods_thumb));
			}
			List<Object> goods = new ArrayList<>();
			for (String id : (List<String>) index.get("goods")) {
				Goods g = r.shop.goods(id);
				goods.add(obj("id", id, "short_name", g.short_name, "shop_price", "￥" + g.shop_price, "thumb", g.goods_thumb,
						"goods_price_fencheng", g.goods_price_fencheng));
			}
			return obj("ads", index.get("ads"), "bann", bann, "ad_goods", adGoods, "goods", goods);
		});
	}
}
