package shopserver;

import static shopserver.Shop.money;
import static shopserver.Shop.obj;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Orders after checkout: lists, details, tracking (kuaidi.php), evaluation, returns. */
class Orders {
	static final int PAGE = 20;
	static final Map<String, String> CARRIER_TEL = Map.of("shunfeng", "95338");

	static void register(ShopServer s) {
		s.on("user.php", "async_order_list", r -> {
			User u = r.user();
			String act = String.valueOf(r.get("act_1"));
			List<Object> rows = new ArrayList<>();
			for (Model.Order o : u.orders) {
				if (act.equals("5")) {
					List<Object> ret = new ArrayList<>();
					for (Model.OrderLine l : o.lines) {
						if (!l.refundStatus.equals("0")) {
							Map<String, Object> line = line(r.shop, o, l);
							line.putAll(obj("refund_money", money(l.refundMoney), "refund_reason", l.refundReason, "refund_desc",
									l.refundDesc, "order_id", o.id, "order_sn", o.sn, "totalfee", line.get("subtotal")));
							ret.add(line);
						}
					}
					if (!ret.isEmpty()) {
						rows.add(obj("order", ret));
					}
				} else if (act.equals("1") ? o.sta.equals("4") : act.equals("2") ? o.sta.equals("5") || o.sta.equals("6")
						: !act.equals("6") || o.sta.equals("7") && !o.commented) {
					rows.add(row(r.shop, o));
				}
			}
			int last = Math.min(r.get("last") == null ? 0 : Integer.parseInt(r.get("last")), rows.size());
			return obj("record_count", String.valueOf(rows.size()), "orderlist", rows.subList(last, Math.min(last + PAGE, rows.size())));
		});
		s.on("user.php", "order_detile", r -> {
			Model.Order o = order(r);
			Map<String, Object> detail = row(r.shop, o);
			detail.putAll(obj("consignee", o.consignee, "tel", o.tel, "address_info", o.addressInfo, "postscript",
					o.postscript == null || o.postscript.isEmpty() ? "null" : o.postscript, "order_time", Shop.time(o.orderTime),
					"pay_time", o.payTime == 0 ? "" : Shop.time(o.payTime), "shipping_time", o.shippingTime == 0 ? "" : Shop.time(o.shippingTime)));
			return obj("wuliu", obj("invoice_no", o.invoiceNo == null ? "" : o.invoiceNo, "shipping_name",
					o.shippingName == null ? "" : o.shippingName, "last", o.tracking.isEmpty() ? "" : o.tracking.get(0)), "orderlist", detail);
		});
		s.on("user.php", "cancel_order", r -> {
			Model.Order o = order(r);
			if (!o.sta.equals("4")) {
				throw new ShopServer.Refused("该订单不能取消");
			}
			o.sta = "1";
			return "成功取消订单";
		});
		s.on("user.php", "affirm_received", r -> {
			Model.Order o = order(r);
			if (!o.sta.equals("6")) {
				throw new ShopServer.Refused("收货失败");
			}
			r.shop.received(r.user(), o);
			return "收货成功";
		});
		s.on("user.php", "delete_order", r -> {
			Model.Order o = order(r);
			if (!o.sta.equals("7") && !o.sta.equals("1")) {
				throw new ShopServer.Refused("该订单不能删除");
			}
			r.user().orders.remove(o);
			return "成功删除订单";
		});
		s.on("user.php", "comment", r -> {
			Model.Order o = order(r);
			if (!o.sta.equals("7") || o.commented) {
				throw new ShopServer.Refused(o.commented ? "该订单已评价" : "交易完成后才能评价");
			}
			for (String part : r.need("data", "请填写评价").split("@%")) {
				String[] f = part.split("#%", -1);
				for (Model.OrderLine l : o.lines) {
					if (f.length > 2 && l.goodsId.equals(f[0])) {
						l.commentScore = f[1];
						l.comment = f[2];
					}
				}
			}
			o.commented = true;
			return "评论成功";
		});
		s.on("user.php", "refund", r -> {
			String recId = r.need("rec_id", "订单商品不存在");
			for (Model.Order o : r.user().orders) {
				for (Model.OrderLine l : o.lines) {
					if (!l.recId.equals(recId)) {
						continue;
					}
					boolean modify = "1".equals(r.get("modify"));
					if (!"567".contains(o.sta) || (modify ? !l.refundStatus.equals("1") && !l.refundStatus.equals("3") : !l.refundStatus.equals("0"))) {
						throw new ShopServer.Refused(modify ? "没有可修改的退款申请" : "该商品不能申请退款");
					}
					String reason = r.need("refund_reason", "请填写退款原因");
					BigDecimal money;
					try {
						money = new BigDecimal(r.need("refund_money", "请填写退款金额"));
					} catch (NumberFormatException e) {
						throw new ShopServer.Refused("退款金额不正确");
					}
					if (money.signum() <= 0 || money.compareTo(l.price.multiply(new BigDecimal(l.number))) > 0) {
						throw new ShopServer.Refused("退款金额不能超过最多可退金额");
					}
					l.refundReason = reason;
					l.refundMoney = money;
					l.refundDesc = r.get("refund_desc");
					l.refundStatus = "1";
					l.refundTime = Shop.now();
					return "申请成功";
				}
			}
			throw new ShopServer.Refused("订单商品不存在");
		});
		s.on("kuaidi.php", "", r -> {
			for (User u : r.shop.users.values()) {
				for (Model.Order o : u.orders) {
					if (o.invoiceNo != null && o.invoiceNo.equals(r.get("nu")) && o.shippingName.equals(r.get("com"))) {
						return obj("sta", o.sta.equals("7") ? "已签收" : "运输中", "tel", CARRIER_TEL.getOrDefault(o.shippingName, ""),
								"list", o.tracking);
					}
				}
			}
			throw new ShopServer.Refused("暂无物流信息");
		});
	}

	/** The member's order that order_id names. */
	static Model.Order order(Request r) throws ShopServer.Refused {
		String id = r.need("order_id", "订单不存在");
		for (Model.Order o : r.user().orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		throw new ShopServer.Refused("订单不存在");
	}

	/** An order as the lists show it: total_fee what remains to pay, money_paid what was paid. */
	static Map<String, Object> row(Shop shop, Model.Order o) {
		List<Object> goods = new ArrayList<>();
		int number = 0;
		for (Model.OrderLine l : o.lines) {
			goods.add(line(shop, o, l));
			number += l.number;
		}
		return obj("order_id", o.id, "order_sn", o.sn, "order_dianpu", o.dianpu, "sta", o.sta, "tstaus", o.tstaus, "is_comment",
				o.commented ? "1" : "0", "total_fee", "￥" + money(o.orderAmount), "money_paid", money(o.moneyPaid), "shipping_fee",
				money(o.shippingFee), "total_number", String.valueOf(number), "order_goods", goods);
	}

	static Map<String, Object> line(Shop shop, Model.Order o, Model.OrderLine l) {
		Goods g = shop.goods.get(l.goodsId);
		return obj("rec_id", l.recId, "goods_id", l.goodsId, "goods_name", g.goods_name, "goods_thumb", g.goods_thumb,
				"goods_price", money(l.price), "market_price", g.market_price, "goods_number", String.valueOf(l.number), "subtotal",
				money(l.price.multiply(new BigDecimal(l.number))), "is_on_sale", "1", "refund_status", l.refundStatus, "dianpu", o.dianpu);
	}
}
