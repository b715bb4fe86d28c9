package shopserver;

import static shopserver.Shop.money;
import static shopserver.Shop.obj;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The cart, checkout and payment (flow.php). */
class Carts {
	/** country_id of goods made at home; any other country is cross-border (海外购, needs certification) */
	static final String HOME = "1121";

	static void register(ShopServer s) {
		s.on("flow.php", "", r -> {
			User u = r.user();
			List<Object> list = new ArrayList<>();
			for (Model.CartLine l : u.cart) {
				Goods g = r.shop.goods(l.goodsId);
				String abroad = g.country_id.equals(HOME) ? "0" : "1";
				list.add(obj("rec_id", l.recId, "user_id", u.id, "goods_id", g.goods_id, "goods_name", g.goods_name,
						"goods_price", "￥" + money(g.price()), "goods_number", String.valueOf(l.number), "is_transnational", abroad,
						"is_buy", "1", "pid", "0", "subtotal", "￥" + money(g.price().multiply(new BigDecimal(l.number))),
						"market_price", "￥" + g.market_price, "is_sale", "1", "is_xian", abroad.equals("1") ? "2" : "0",
						"goods_thumb", g.goods_thumb, "nomodify", "0"));
			}
			return obj("goods_list", list);
		});
		s.on("flow.php", "editnum", r -> {
			int num = Integer.parseInt(r.need("num", "请输入商品数量"));
			if (num < 1) {
				throw new ShopServer.Refused("商品数量不能小于1");
			}
			lines(r.user(), r.need("id", "购物车中没有该商品")).get(0).number = num;
			return "已更新当前商品数量";
		});
		s.on("flow.php", "drop_goods", r -> {
			User u = r.user();
			u.cart.removeAll(lines(u, r.need("id", "您还没有选择删除的商品")));
			return "删除成功";
		});
		s.on("user.php", "plcollect", r -> {
			User u = r.user();
			List<Model.CartLine> lines = lines(u, r.need("id", "您还没有选择关注的商品"));
			for (Model.CartLine l : lines) {
				if (!u.collections.contains(l.goodsId)) {
					u.collections.add(l.goodsId);
				}
			}
			u.cart.removeAll(lines);
			return "该商品已经成功地加入了您的收藏夹。";
		});
		s.on("flow.php", "checkout", r -> {
			User u = r.user();
			List<Model.CartLine> lines = new ArrayList<>();
			for (int i = 0; r.get("good" + i) != null; i++) {
				for (Model.CartLine l : u.cart) {
					if (l.recId.equals(r.get("good" + i))) {
						lines.add(l);
					}
				}
			}
			if (lines.isEmpty()) {
				throw new ShopServer.Refused("购物车没有商品");
			}
			Model.Address a = null;
			if (r.get("pid") != null) {
				a = new Model.Address();
				a.province = r.get("pid");
				a.city = r.get("cid");
				a.district = r.get("did");
				a.address = r.get("add");
				a.tel = r.get("tel");
				a.consignee = r.get("cos");
			} else {
				for (Model.Address x : u.addresses) {
					a = x.isDefault ? x : a;
				}
			}
			u.checkoutAddress = a;
			u.checkoutLines = lines;
			Map<String, List<Object>> goods = new LinkedHashMap<>();
			boolean xian = false;
			for (Model.CartLine l : lines) {
				Goods g = r.shop.goods(l.goodsId);
				xian |= !g.country_id.equals(HOME);
				goods.computeIfAbsent(g.dianpuflag, k -> new ArrayList<>()).add(obj("goods_name", g.goods_name,
						"goods_number", String.valueOf(l.number), "goods_price", money(g.price()), "market_price", g.market_price,
						"goods_thumb", g.goods_thumb));
			}
			List<Object> shops = new ArrayList<>();
			BigDecimal total = BigDecimal.ZERO, yunfei = BigDecimal.ZERO;
			for (Map.Entry<String, BigDecimal> e : sums(r.shop, lines).entrySet()) {
				total = total.add(e.getValue());
				yunfei = yunfei.add(e.getValue().compareTo(Shop.FREE_SHIPPING) >= 0 ? BigDecimal.ZERO : Shop.SHIPPING_FEE);
				shops.add(obj("dianpu", dianpu(r.shop, e.getKey()), "goods_total", money(e.getValue()), "dianpuflag", e.getKey(),
						"goods", goods.get(e.getKey())));
			}
			String pcd = a == null ? "" : Addresses.name(a.province) + Addresses.name(a.city) + Addresses.name(a.district);
			return obj("total", obj("address", a == null ? "null" : a.address, "pcd", pcd, "consignee",
					a == null ? "null" : a.consignee, "tel", a == null ? "null" : a.tel, "yunfei", money(yunfei),
					"goods_price", money(total), "xian", xian ? "1" : "0", "card", u.realName == null ? 0 : 1), "cart_goods", shops);
		});
		s.on("flow.php", "done", r -> {
			User u = r.user();
			if (u.checkoutLines != null && u.checkoutLines.isEmpty()) {
				throw new ShopServer.Refused("该订单已提交");
			}
			List<Model.CartLine> lines = new ArrayList<>(u.checkoutLines == null ? List.of() : u.checkoutLines);
			lines.retainAll(u.cart);
			if (lines.isEmpty()) {
				throw new ShopServer.Refused("购物车没有商品");
			}
			if (u.checkoutAddress == null) {
				throw new ShopServer.Refused("收货人信息不能为空");
			}
			BigDecimal integral = new BigDecimal(r.get("integral") == null ? "0" : r.get("integral"));
			if (integral.compareTo(u.integral) > 0) {
				throw new ShopServer.Refused("脸币不足");
			}
			Map<String, BigDecimal> sums = sums(r.shop, lines);
			BigDecimal goodsTotal = sums.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
			Map<String, Model.Bonus> bonus = new HashMap<>();
			for (String pair : (r.get("bonus") == null ? "" : r.get("bonus")).split(";")) {
				String[] p = pair.split(",");
				if (p.length < 2 || p[1].equals("0")) {
					continue;
				}
				for (Model.Bonus b : u.bonus) {
					if (b.id.equals(p[1]) && b.status.equals("未使用") && !bonus.containsValue(b)
							&& (b.dianpuflag == null || b.dianpuflag.equals(p[0]))
							&& sums.containsKey(p[0]) && goodsTotal.compareTo(b.minGoodsAmount) >= 0) {
						bonus.put(p[0], b);
					}
				}
				if (!bonus.containsKey(p[0])) {
					throw new ShopServer.Refused("红包不可用");
				}
			}
			List<Model.Order> orders = r.shop.placeOrders(u, lines, u.checkoutAddress, r.get("postscript"));
			u.cart.removeAll(lines);
			u.checkoutLines.clear();
			BigDecimal used = BigDecimal.ZERO;
			for (Model.Order o : orders) {
				Model.Bonus b = bonus.get(r.shop.goods.get(o.lines.get(0).goodsId).dianpuflag);
				if (b != null) {
					b.status = "已使用";
					o.bonus = b.money.min(o.orderAmount);
					o.orderAmount = o.orderAmount.subtract(o.bonus);
				}
				o.integral = integral.subtract(used).min(o.orderAmount);
				o.orderAmount = o.orderAmount.subtract(o.integral);
				used = used.add(o.integral);
			}
			if (used.signum() > 0) {
				u.integral = u.integral.subtract(used);
				u.lianbiLog.add(0, new Model.Log("type", "1", "change_time", Shop.time(Shop.now()), "change_desc",
						"订单抵扣 " + orders.get(0).allSn, "pay_points", money(used), "is_add", "0"));
			}
			return obj("order_all", orders.get(0).allSn);
		});
		s.on("flow.php", "gethonglian", r -> obj("points", money(r.user().integral)));
		s.on("flow.php", "gethongbao", r -> {
			User u = r.user();
			BigDecimal price = new BigDecimal(r.need("price", "订单金额不能为空"));
			List<Object> list = new ArrayList<>();
			for (Model.Bonus b : u.bonus) {
				if (b.status.equals("未使用") && (b.dianpuflag == null || dianpu(r.shop, b.dianpuflag).equals(r.get("dianpuflag")))
						&& price.compareTo(b.minGoodsAmount) >= 0) {
					list.add(obj("bonus_id", b.id, "type_money", money(b.money), "min_goods_amount", money(b.minGoodsAmount)));
				}
			}
			return list;
		});
		s.on("flow.php", "zhifu", r -> {
			User u = r.user();
			if (u.payPassword == null) {
				throw new ShopServer.Refused("请设置支付密码");
			}
			if (!u.payPassword.equals(r.get("paypwd"))) {
				throw new ShopServer.Refused("支付密码不正确");
			}
			List<Model.Order> orders = unpaid(u, r.get("order_all"));
			BigDecimal sum = sum(orders);
			if (u.surplus.compareTo(sum) < 0) {
				throw new ShopServer.Refused("余额不足，请充值");
			}
			u.surplus = u.surplus.subtract(sum);
			for (Model.Order o : orders) {
				o.payName = "余额支付";
				r.shop.paid(u, o);
			}
			u.accountLog.add(0, new Model.Log("change_desc", "支付订单 " + r.get("order_all"), "change_time",
					Shop.time(Shop.now()), "type", "0", "user_money", money(sum)));
			return "1";
		});
		s.on("flow.php", "ok", r -> {
			List<Model.Order> orders = unpaid(r.user(), r.get("order_all"));
			return new ShopServer.Raw(obj("id", "ch_" + r.shop.nextId(), "object", "charge", "paid", false,
					"channel", r.get("channel"), "order_no", r.get("order_all"), "amount",
					sum(orders).movePointRight(2).intValue(), "currency", "cny", "subject", orders.get(0).dianpu));
		});
		s.on("user.php", "check_paypwd", r -> String.valueOf(r.user().payPassword != null
				&& r.user().payPassword.equals(r.get("pwd"))));
	}

	/** The member's cart lines of the comma-separated rec_ids. */
	static List<Model.CartLine> lines(User u, String ids) throws ShopServer.Refused {
		List<Model.CartLine> lines = new ArrayList<>();
		for (String id : ids.split(",")) {
			for (Model.CartLine l : u.cart) {
				if (l.recId.equals(id)) {
					lines.add(l);
				}
			}
		}
		if (lines.size() != ids.split(",").length) {
			throw new ShopServer.Refused("购物车中没有该商品");
		}
		return lines;
	}

	/** The goods amount of the lines per shop (dianpuflag). */
	static Map<String, BigDecimal> sums(Shop shop, List<Model.CartLine> lines) {
		Map<String, BigDecimal> sums = new LinkedHashMap<>();
		for (Model.CartLine l : lines) {
			Goods g = shop.goods.get(l.goodsId);
			sums.merge(g.dianpuflag, g.price().multiply(new BigDecimal(l.number)), BigDecimal::add);
		}
		return sums;
	}

	static String dianpu(Shop shop, String dianpuflag) {
		for (Goods g : shop.goods.values()) {
			if (g.dianpuflag.equals(dianpuflag)) {
				return g.dianpu;
			}
		}
		return "";
	}

	/** The unpaid orders of an order_all number or of one order's sn. */
	static List<Model.Order> unpaid(User u, String sn) throws ShopServer.Refused {
		List<Model.Order> orders = new ArrayList<>();
		for (Model.Order o : u.orders) {
			if ((o.allSn.equals(sn) || o.sn.equals(sn)) && o.sta.equals("4")) {
				orders.add(o);
			}
		}
		if (orders.isEmpty()) {
			throw new ShopServer.Refused("该订单已支付或不存在");
		}
		return orders;
	}

	static BigDecimal sum(List<Model.Order> orders) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Model.Order o : orders) {
			sum = sum.add(o.orderAmount);
		}
		return sum;
	}
}
