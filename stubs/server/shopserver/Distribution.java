package shopserver;

import static shopserver.Shop.obj;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Distribution: invitations, members by level, commissions, daily sign-in. A member registered through another's
 * invite link (u = the inviter's id) is that member's level 1; the inviter's inviter has them at level 2, and so on
 * to 3. An invited member's paid order gives each inviter the goods' commission (goods_price_fencheng per piece):
 * all of it at level 1, half at 2, a fifth at 3; it waits in weidaozhan until the order is received.
 * The centre counts members per level: all, registered in the last 30 days (yue), 7 days (qitian), yesterday (zuotian).
 */
class Distribution {
	static final List<String> LEVELS = Arrays.asList("parent_id", "grandparent_id", "grandgrandparent_id");
	static final BigDecimal[] SHARE = {BigDecimal.ONE, new BigDecimal("0.5"), new BigDecimal("0.2")};

	static void register(ShopServer s) {
		s.on("user.php", "getURL", r -> "https://www.shop.example/mobile_new/user.php?act=register&share=1&u=" + r.user().id);
		s.on("distribute.php", "", r -> {
			User u = r.user();
			BigDecimal leiji = BigDecimal.ZERO;
			for (Model.Log l : u.lianbiLog) {
				leiji = "2".equals(l.get("type")) && "1".equals(l.get("is_add")) ? leiji.add(new BigDecimal((String) l.get("pay_points"))) : leiji;
			}
			Map<String, Object> count = new LinkedHashMap<>();
			for (String period : new String[] {"all", "yue", "qitian", "zuotian"}) {
				int[] n = new int[4];
				for (User m : r.shop.users.values()) {
					long d = ChronoUnit.DAYS.between(day(m.regTime), LocalDate.now());
					n[period.equals("all") || period.equals("yue") && d < 30 || period.equals("qitian") && d < 7 || period.equals("zuotian") && d == 1 ? level(m, u) : 0]++;
				}
				count.put(period, obj("parent", n[1], "grandparent", n[2], "grandgrandparent", n[3]));
			}
			return obj("weidaozhan", Shop.money(u.weidaozhan), "pay_points", Shop.money(u.integral), "leiji", Shop.money(leiji),
					"count", count);
		});
		s.on("distribute.php", "fenxiao1", r -> {
			User u = r.user();
			int level = LEVELS.indexOf(r.get("level")) + 1;
			List<Object> members = new ArrayList<>();
			for (User m : r.shop.users.values()) {
				if (level > 0 && level(m, u) == level) {
					BigDecimal set = BigDecimal.ZERO;
					int n = 0;
					for (Model.Order o : m.orders) {
						if (o.payTime > 0) {
							n++;
							set = set.add(commission(r.shop, o, level));
						}
					}
					members.add(obj("user_name", m.mobile, "headimgurl", "", "setmoney", Shop.money(set), "order_num", n));
				}
			}
			return members;
		});
		s.on("user.php", "signinfo", r -> {
			User u = r.user();
			return obj("sign_days", u.signDays, "signtoday", LocalDate.now().toString().equals(u.lastSignDay) ? 0 : 1);
		});
		s.on("user.php", "sign", r -> {
			User u = r.user();
			if (LocalDate.now().toString().equals(u.lastSignDay)) {
				return "0";
			}
			u.lastSignDay = LocalDate.now().toString();
			u.signDays++;
			return "1";
		});
	}

	/** A new member registered through an invite link: u names the inviter. */
	static User invited(Request r, User user) {
		for (User m : r.shop.users.values()) {
			if (m.id.equals(r.get("u")) && m != user) {
				user.inviter = m;
			}
		}
		return user;
	}

	/** The level (1 to 3) at which member was invited by of, else 0. */
	static int level(User member, User of) {
		User up = member.inviter;
		for (int level = 1; level <= 3 && up != null; level++, up = up.inviter) {
			if (up == of) {
				return level;
			}
		}
		return 0;
	}

	static BigDecimal commission(Shop shop, Model.Order o, int level) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Model.OrderLine l : o.lines) {
			sum = sum.add(new BigDecimal(shop.goods.get(l.goodsId).goods_price_fencheng).multiply(new BigDecimal(l.number)));
		}
		return sum.multiply(SHARE[level - 1]);
	}

	/** The buyer's order is paid: each inviter up three levels earns the commission, not yet credited. */
	static void paid(Shop shop, User buyer, Model.Order o) {
		StringBuilder names = new StringBuilder();
		for (Model.OrderLine l : o.lines) {
			names.append(names.length() > 0 ? "、" : "").append(shop.goods.get(l.goodsId).goods_name);
		}
		User up = buyer.inviter;
		for (int level = 1; level <= 3 && up != null; level++, up = up.inviter) {
			BigDecimal c = commission(shop, o, level);
			up.weidaozhan = up.weidaozhan.add(c);
			up.lianbiLog.add(0, new Model.Log("type", "2", "buyer_name", buyer.mobile, "goods_name", names.toString(),
					"goods_price", Shop.money(o.goodsAmount), "pay_points", Shop.money(c), "change_time", Shop.time(Shop.now()),
					"is_add", "1"));
		}
	}

	/** The buyer received the order: the inviters' commissions become usable face money. */
	static void received(Shop shop, User buyer, Model.Order o) {
		User up = buyer.inviter;
		for (int level = 1; level <= 3 && up != null; level++, up = up.inviter) {
			BigDecimal c = commission(shop, o, level);
			up.weidaozhan = up.weidaozhan.subtract(c);
			up.integral = up.integral.add(c);
		}
	}

	private static LocalDate day(long seconds) {
		return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
	}
}
