package shopserver;

import static shopserver.Shop.obj;

import java.util.Random;

/** Register, SMS codes and the member's own info (user.php without act). */
class Accounts {
	private static final Random RANDOM = new Random();

	static void register(ShopServer s) {
		s.on("sms.php", "send", r -> {
			String mobile = r.need("mobile", "手机号码不能为空");
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			r.shop.smsCodes.put(mobile, code);
			return new ShopServer.Raw(obj("mobile_code", code, "msg", "验证码已发送"));
		});
		s.on("user.php", "act_register", r -> {
			String mobile = r.need("mobile", "手机号码不能为空");
			String password = r.need("password", "密码不能为空");
			if (r.shop.users.containsKey(mobile)) {
				throw new ShopServer.Refused("该手机号已注册");
			}
			return obj("message", "注册成功", "key", Distribution.invited(r, r.shop.register(mobile, password)).key);
		});
		s.on("user.php", "", r -> {
			User u = r.user();
			int bonus = 0, daifuk = 0, daishh = 0, daipinj = 0;
			for (Model.Bonus b : u.bonus) {
				bonus += b.status.equals("未使用") ? 1 : 0;
			}
			for (Model.Order o : u.orders) {
				daifuk += o.sta.equals("4") ? 1 : 0;
				daishh += o.sta.equals("5") || o.sta.equals("6") ? 1 : 0;
				daipinj += o.sta.equals("7") && !o.commented ? 1 : 0;
			}
			return obj("paypwd", u.payPassword == null ? "0" : "1", "history_count", u.history.size(),
					"record_count", u.collections.size(), "rank_name", u.rankName,
					"info", obj("integral", Shop.money(u.integral), "surplus", Shop.money(u.surplus), "bonus", bonus,
							"nickname", u.nickname, "username", u.mobile),
					"order", obj("daifuk", daifuk, "daishh", daishh, "daipinj", daipinj));
		});
	}
}
