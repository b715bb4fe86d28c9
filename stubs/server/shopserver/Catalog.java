package shopserver;

import static shopserver.Shop.obj;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** Home page, categories, search, goods detail, favourites, history, adding to the cart, topic pages. */
class Catalog {
	static final int PAGE = 10;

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
		s.on("topic.php", "", r -> {
			StringBuilder html = new StringBuilder("<html><body>");
			for (Map<String, Object> b : (List<Map<String, Object>>) r.shop.index.get("bann")) {
				if (b.get("url").toString().endsWith("?id=" + r.get("id"))) {
					html.append("<h3>").append(b.get("name")).append("</h3>");
					for (String id : (List<String>) b.get("goods")) {
						Goods g = r.shop.goods(id);
						html.append("<p><a href=\"facelives://virtual?params=").append(id).append("\">").append(g.goods_name)
								.append(" ￥").append(g.shop_price).append("</a> <a href=\"cart://virtual?params=").append(id)
								.append("&goodpr=").append(g.shop_price).append("&nomodify=0\">加入购物车</a></p>");
					}
				}
			}
			return new ShopServer.Raw(html.append("</body></html>").toString());
		});
		s.on("cat_all.php", "", r -> {
			LinkedHashSet<String> ids = new LinkedHashSet<>();
			for (Goods g : r.shop.goods.values()) {
				ids.add(g.cat_id);
			}
			return ids;
		});
		// sort 1/2: price up/down, 3/4: sales up/down; the id is a category or a country
		s.on("category.php", "", r -> {
			String id = r.get("id"), sort = r.get("sort");
			List<Goods> list = new ArrayList<>();
			for (Goods g : r.shop.goods.values()) {
				if (g.cat_id.equals(id) || g.country_id.equals(id)) {
					list.add(g);
				}
			}
			if (sort != null) {
				sort(list, sort.compareTo("3") < 0, sort.equals("1") || sort.equals("3"));
			}
			return page(r, rows(list), "goodslist");
		});
		s.on("search.php", "", r -> {
			String keywords = r.params.getOrDefault("keywords", "");
			List<Goods> list = new ArrayList<>();
			for (Goods g : r.shop.goods.values()) {
				if (g.goods_name.contains(keywords) || g.short_name.contains(keywords)) {
					list.add(g);
				}
			}
			if (r.get("sort") != null) {
				sort(list, r.get("sort").equals("shop_price"), !"desc".equals(r.get("order")));
			}
			return page(r, rows(list), "goods_list");
		});
		s.on("goods.php", "goods_info", r -> {
			Goods g = r.shop.goods(r.get("id"));
			User u = r.shop.keys.get(r.get("key"));
			if (u != null) {
				u.history.remove(g.goods_id);
				u.history.add(0, g.goods_id);
			}
			return obj("goods_id", g.goods_id, "goods_name", g.goods_name, "shop_price", g.shop_price, "market_price",
					g.market_price, "sales_count", g.sales_count, "pictures", List.of(g.goods_thumb), "goods_desc", g.goods_desc,
					"is_collect", u != null && u.collections.contains(g.goods_id) ? "1" : "0");
		});
		s.on("user.php", "collect", r -> {
			User u = r.user();
			Goods g = r.shop.goods(r.get("goods_id"));
			if (u.collections.contains(g.goods_id)) {
				throw new ShopServer.Refused("该商品已经存在于您的收藏夹中。");
			}
			u.collections.add(0, g.goods_id);
			return "该商品已经成功地加入了您的收藏夹。";
		});
		s.on("user.php", "collection_list", r -> {
			List<Object> rows = new ArrayList<>();
			for (String id : r.user().collections) {
				Goods g = r.shop.goods(id);
				rows.add(obj("goods_id", id, "goods_name", g.goods_name, "shop_price", g.shop_price, "promote_price",
						g.promote_price, "img", g.goods_thumb, "is_on_sale", "1"));
			}
			return page(r, rows, "goods_list");
		});
		s.on("user.php", "delete_collection", r -> {
			r.user().collections.remove(r.get("collection_id"));
			return "删除成功";
		});
		s.on("history.php", "", r -> {
			List<Object> rows = new ArrayList<>();
			List<String> history = r.user().history;
			int page = r.get("page") == null ? 1 : Integer.parseInt(r.get("page"));
			for (String id : history.subList(Math.min((page - 1) * PAGE, history.size()), Math.min(page * PAGE, history.size()))) {
				Goods g = r.shop.goods(id);
				rows.add(obj("goods_id", id, "short_name", g.short_name, "goods_thumb", g.goods_thumb, "shop_price",
						g.shop_price, "url", "http://www.shop.example/mobile/goods.php?id=" + id));
			}
			return rows.isEmpty() ? Collections.singletonList(null) : rows;
		});
		s.on("user.php", "clear_history", r -> {
			r.user().history.clear();
			return "清除成功";
		});
		s.on("flow.php", "add_to_cart", r -> addToCart(r, Integer.parseInt(r.get("number"))));
		s.on("flow.php", "add_other_cart", r -> addToCart(r, 1));
	}

	/** Adds number of the goods to the member's cart; a goods already there adds up. */
	static Object addToCart(Request r, int number) throws ShopServer.Refused {
		User u = r.user();
		Goods g = r.shop.goods(r.get("goods_id"));
		Model.CartLine line = null;
		for (Model.CartLine l : u.cart) {
			line = l.goodsId.equals(g.goods_id) ? l : line;
		}
		if (line == null) {
			line = new Model.CartLine();
			line.recId = r.shop.nextId();
			line.goodsId = g.goods_id;
			u.cart.add(line);
		}
		line.number += number;
		return List.of(1);
	}

	static void sort(List<Goods> list, boolean byPrice, boolean up) {
		Comparator<Goods> c = byPrice ? Comparator.comparing(g -> new BigDecimal(g.shop_price))
				: Comparator.comparingInt(g -> g.sales_count);
		list.sort(up ? c : c.reversed());
	}

	static List<Object> rows(List<Goods> list) {
		List<Object> rows = new ArrayList<>();
		for (Goods g : list) {
			rows.add(obj("goods_id", g.goods_id, "goods_name", g.goods_name, "market_price", g.market_price, "shop_price",
					g.shop_price, "promote_price", g.promote_price, "sales_count", g.sales_count, "goods_thumb", g.goods_thumb,
					"goods_price_fencheng", g.goods_price_fencheng));
		}
		return rows;
	}

	/** One page of ten rows, with the pager the lists read. */
	static Object page(Request r, List<Object> rows, String name) {
		int page = r.get("page") == null ? 1 : Integer.parseInt(r.get("page"));
		int from = Math.min((page - 1) * PAGE, rows.size());
		return obj("pager", obj("page", page, "page_count", Math.max(1, (rows.size() + PAGE - 1) / PAGE)), name,
				rows.subList(from, Math.min(from + PAGE, rows.size())));
	}
}
