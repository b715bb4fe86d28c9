package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The things a member's data is made of. */
public class Model {

	public static class CartLine {
		public String recId, goodsId;
		public int number;
	}

	public static class Address {
		public String id, consignee, tel, province, city, district, address;
		public boolean isDefault;
	}

	/** Order states (sta): 1 cancelled, 4 unpaid, 5 paid, 6 shipped, 7 received; tstaus 0 normal. */
	public static class Order {
		public String id, sn, allSn, sta = "4", tstaus = "0", dianpu, postscript, payName;
		public String consignee, tel, addressInfo;
		public long orderTime, payTime, shippingTime;
		public BigDecimal goodsAmount = BigDecimal.ZERO, shippingFee = BigDecimal.ZERO, moneyPaid = BigDecimal.ZERO;
		/** what remains to pay */
		public BigDecimal orderAmount = BigDecimal.ZERO;
		public BigDecimal integral = BigDecimal.ZERO, bonus = BigDecimal.ZERO;
		public boolean commented;
		public String invoiceNo, shippingName;
		public final List<Log> tracking = new ArrayList<>();
		public final List<OrderLine> lines = new ArrayList<>();
	}

	/** Goods line of an order; refund_status 0 none, 1 refunding, 2 refunded, 3 refused. */
	public static class OrderLine {
		public String recId, goodsId;
		public int number;
		public BigDecimal price;
		public String refundStatus = "0", refundReason, refundDesc;
		public BigDecimal refundMoney;
		public long refundTime;
		public String commentScore, comment;
	}

	/** Red packet; status 未使用 / 已使用 / 已过期. */
	public static class Bonus {
		public String id, status = "未使用", dianpuflag;
		public BigDecimal money, minGoodsAmount;
	}

	public static class Card {
		public String id, bank, no, name, mobile;
	}

	/** A log row: any named values, kept in their order. */
	public static class Log extends LinkedHashMap<String, Object> {
		public Log(Object... pairs) {
			putAll(Shop.obj(pairs));
		}
	}
}
