package shopserver;

import static shopserver.Shop.obj;

import java.util.Random;

/** Register, SMS codes, login (mobile or WeChat), logout, passwords, certification and the member's own info. */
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
		s.on("user.php", "act_login", r -> {
			User u = r.shop.users.get(r.need("mobile", "手机号码不能为空"));
			String password = r.need("password", "密码不能为空");
			if (u == null) {
				throw new ShopServer.Refused("该手机号未注册");
			}
			if (!password.equals(u.password)) {
				throw new ShopServer.Refused("密码错误");
			}
			return obj("message", "登录成功", "key", u.login(r.shop));
		});
		s.on("user.php", "wechat", r -> {
			String code = r.need("code", "微信授权失败");
			for (User u : r.shop.users.values()) {
				if (code.equals(u.wechatCode)) {
					return obj("key", u.login(r.shop));
				}
			}
			User u = r.shop.register("wx" + code.substring(Math.max(0, code.length() - 9)), null);
			u.wechatCode = code;
			return obj("key", u.key);
		});
		s.on("user.php", "logout", r -> {
			r.user();
			r.shop.keys.remove(r.get("key"));
			return "退出登录成功！";
		});
		s.on("user.php", "act_edit_password", r -> {
			User u = r.user();
			u.password = r.need("new_password", "新密码不能为空");
			return "您的新密码已设置成功！";
		});
		s.on("user.php", "setpaypwd", r -> {
			User u = r.user();
			String paypwd = r.need("paypwd", "支付密码不能为空");
			if (!paypwd.equals(r.get("cfpaypwd"))) {
				throw new ShopServer.Refused("两次输入的支付密码不一致");
			}
			if (!paypwd.matches("\\d{6}")) {
				throw new ShopServer.Refused("支付密码必须是6位数字");
			}
			u.payPassword = paypwd;
			return "支付密码设置成功";
		});
		s.on("user.php", "certification", r -> {
			User u = r.user();
			String name = r.need("true_name", "真实姓名不能为空");
			String number = r.need("card_no", "身份证号码不能为空");
			if (!number.matches("\\d{17}[\\dXx]")) {
				throw new ShopServer.Refused("身份证号码格式不正确");
			}
			u.realName = name;
			u.idNumber = number.toUpperCase();
			return "认证成功";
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
