package shopserver;

import static shopserver.Shop.money;
import static shopserver.Shop.obj;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Balance, red packets, face money, recharge, withdrawals and bank cards. */
class Wallet {
	static final BigDecimal MIN_WITHDRAW = new BigDecimal("200");

	static void register(ShopServer s) {
		s.on("distribute.php", "account_detail", r -> {
			User u = r.user();
			return obj("surplus_amount", money(u.surplus), "pager", obj("page_count", pages(u.accountLog, 10)),
					"account_log", page(u.accountLog, r, 10));
		});
		s.on("user.php", "bonus", r -> {
			User u = r.user();
			List<Object> rows = new ArrayList<>();
			for (Model.Bonus b : page(u.bonus, r, 50)) {
				rows.add(obj("min_goods_amount", money(b.minGoodsAmount), "status", b.status, "type_money", money(b.money)));
			}
			return rows.isEmpty() ? null : obj("pager", obj("page_count", pages(u.bonus, 50)), "bonus", rows);
		});
		s.on("distribute.php", "lianbi_info", r -> obj("weidaozhan", money(r.user().weidaozhan), "pay_points", money(r.user().integral)));
		s.on("distribute.php", "lianbi_list", r -> r.user().lianbiLog);
		s.on("distribute.php", "zengsong", r -> {
			User u = r.user();
			payPassword(u, r);
			User to = r.shop.users.get(r.need("donor_mobile", "好友的手机号不能为空"));
			if (to == null) {
				throw new ShopServer.Refused("该手机号不是本站会员");
			}
			BigDecimal points = amount(r.get("points"), u);
			u.integral = u.integral.subtract(points);
			to.integral = to.integral.add(points);
			faceLog(u, "赠送给" + to.mobile, points, "0");
			faceLog(to, u.mobile + "赠送", points, "1");
			return "1";
		});
		s.on("distribute.php", "shows_account", r -> {
			User u = r.user();
			if (u.cards.isEmpty()) {
				throw new ShopServer.Refused("请先绑定银行卡");
			}
			List<Object> list = new ArrayList<>(), history = new ArrayList<>();
			for (Model.Card c : u.cards) {
				list.add(obj("id", c.id, "card_bank", c.bank, "card_no", c.no));
			}
			for (Model.Log w : u.withdrawals) {
				Model.Card c = card(u, (String) w.get("card_id"));
				Object row = c == null ? null : obj("id", c.id, "card_bank", c.bank, "card_no", c.no.substring(c.no.length() - 4));
				if (row != null && !history.contains(row) && history.size() < 2) {
					history.add(row);
				}
			}
			return obj("money", money(u.integral), "history", history, "list", list);
		});
		s.on("distribute.php", "act_account", r -> {
			User u = r.user();
			payPassword(u, r);
			Model.Card c = card(u, r.get("id"));
			if (c == null) {
				throw new ShopServer.Refused("选择的银行卡不能为空");
			}
			BigDecimal amount = amount(r.get("amount"), u);
			if (amount.compareTo(MIN_WITHDRAW) < 0) {
				throw new ShopServer.Refused("提现脸币必须大于200");
			}
			u.integral = u.integral.subtract(amount);
			u.withdrawals.add(0, new Model.Log("id", r.shop.nextId(), "card_id", c.id, "amount", money(amount),
					"time", Shop.time(Shop.now()), "status", "待审核"));
			faceLog(u, "提现到" + c.bank + "尾号" + c.no.substring(c.no.length() - 4), amount, "0");
			return "您的提现申请已成功提交，请等待管理员的审核！";
		});
		s.on("user.php", "user_card", r -> {
			User u = r.user();
			if ("1".equals(r.get("unbind"))) {
				if (!u.cards.remove(card(u, r.get("id")))) {
					throw new ShopServer.Refused("该银行卡不存在");
				}
				return "解绑成功";
			}
			Model.Card c = new Model.Card();
			c.no = r.need("card_no", "银行卡号不能为空");
			if (!c.no.matches("\\d{19}")) {
				throw new ShopServer.Refused("银行卡号格式不对");
			}
			if (u.cards.stream().anyMatch(k -> k.no.equals(c.no))) {
				throw new ShopServer.Refused("该银行卡已绑定");
			}
			c.name = r.need("true_name", "名字不能为空");
			c.bank = r.need("card_bank", "开户行不能为空");
			c.mobile = r.need("mobile", "手机号码不能为空");
			c.id = r.shop.nextId();
			u.cards.add(c);
			return "绑定成功";
		});
		s.on("user.php", "act_account", r -> {
			User u = r.user();
			String channel = r.need("channel", "请选择充值方式");
			BigDecimal cents = amount(r.get("amount"), null);
			return new ShopServer.Raw(obj("id", "ch_" + r.shop.nextId(), "object", "charge", "livemode", false, "paid", false,
					"channel", channel, "amount", cents.intValue(), "currency", "cny", "subject", "余额充值", "body", u.mobile,
					"created", Shop.now(), "credential", obj(channel, obj())));
		});
	}

	/** The page (from 1, the request's "page") of rows, size a page. */
	static <T> List<T> page(List<T> rows, Request r, int size) {
		int from = Math.min(rows.size(), (Math.max(1, Integer.parseInt(r.params.getOrDefault("page", "1"))) - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	static String pages(List<?> rows, int size) {
		return String.valueOf(Math.max(1, (rows.size() + size - 1) / size));
	}

	static void payPassword(User u, Request r) throws ShopServer.Refused {
		if (u.payPassword == null) {
			throw new ShopServer.Refused("请先设置支付密码");
		}
		if (!u.payPassword.equals(r.get("paypwd"))) {
			throw new ShopServer.Refused("支付密码错误");
		}
	}

	/** A positive amount, at most the member's face money when a member is given. */
	static BigDecimal amount(String text, User u) throws ShopServer.Refused {
		BigDecimal amount;
		try {
			amount = new BigDecimal(text);
		} catch (RuntimeException e) {
			throw new ShopServer.Refused("请输入正确的数量");
		}
		if (amount.signum() <= 0) {
			throw new ShopServer.Refused("请输入正确的数量");
		}
		if (u != null && amount.compareTo(u.integral) > 0) {
			throw new ShopServer.Refused("脸币不足");
		}
		return amount;
	}

	static Model.Card card(User u, String id) {
		return u.cards.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
	}

	static void faceLog(User u, String desc, BigDecimal points, String isAdd) {
		u.lianbiLog.add(0, new Model.Log("type", "1", "change_time", Shop.time(Shop.now()), "change_desc", desc,
				"pay_points", money(points), "is_add", isAdd));
	}
}
