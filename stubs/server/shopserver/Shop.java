package shopserver;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

	/** A new member, logged in. */
	public User register(String mobile, String password) {
		User user = new User(nextId(), mobile, password);
		users.put(mobile, user);
		user.login(this);
		return user;
	}

	/** Shipping is free from this goods amount of one shop's order on; below it costs SHIPPING_FEE. */
	public static final BigDecimal FREE_SHIPPING = new BigDecimal("99"), SHIPPING_FEE = new BigDecimal("10");

	/** Turns cart lines into one unpaid order per shop; the orders share one order_all number (allSn). */
	public List<Model.Order> placeOrders(User user, List<Model.CartLine> lines, Model.Address address, String postscript) {
		String allSn = orderSn();
		Map<String, Model.Order> byShop = new LinkedHashMap<>();
		for (Model.CartLine line : lines) {
			Goods g = goods.get(line.goodsId);
			Model.Order order = byShop.get(g.dianpuflag);
			if (order == null) {
				order = new Model.Order();
				order.id = nextId();
				order.sn = orderSn();
				order.allSn = allSn;
				order.dianpu = g.dianpu;
				order.postscript = postscript;
				order.orderTime = now();
				order.consignee = address.consignee;
				order.tel = address.tel;
				order.addressInfo = address.address;
				byShop.put(g.dianpuflag, order);
			}
			Model.OrderLine ol = new Model.OrderLine();
			ol.recId = nextId();
			ol.goodsId = g.goods_id;
			ol.number = line.number;
			ol.price = g.price();
			order.lines.add(ol);
			order.goodsAmount = order.goodsAmount.add(ol.price.multiply(new BigDecimal(line.number)));
		}
		List<Model.Order> orders = new ArrayList<>(byShop.values());
		for (Model.Order order : orders) {
			order.shippingFee = order.goodsAmount.compareTo(FREE_SHIPPING) >= 0 ? BigDecimal.ZERO : SHIPPING_FEE;
			order.orderAmount = order.goodsAmount.add(order.shippingFee);
			user.orders.add(0, order);
		}
		return orders;
	}

	/** An order is paid in full (by balance or a channel): it waits for the seller to ship it. */
	public void paid(User user, Model.Order order) {
		order.moneyPaid = order.moneyPaid.add(order.orderAmount);
		order.orderAmount = BigDecimal.ZERO;
		order.sta = "5";
		order.payTime = now();
		Distribution.paid(this, user, order);
	}

	/** The member confirms the receipt of a shipped order. */
	public void received(User user, Model.Order order) {
		order.sta = "7";
		Distribution.received(this, user, order);
	}

	/** The seller ships a paid order: carrier, waybill number and the first tracking line. */
	public void ship(Model.Order order) {
		order.sta = "6";
		order.shippingTime = now();
		order.shippingName = "shunfeng";
		order.invoiceNo = "SF" + order.sn;
		order.tracking.add(0, new Model.Log("time", time(order.shippingTime), "context", "卖家已发货，顺丰快递已揽件"));
	}

	/** Now, in unix seconds. */
	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Unix seconds as yyyy-MM-dd HH:mm:ss */
	public static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	private String orderSn() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", Integer.parseInt(nextId()));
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
