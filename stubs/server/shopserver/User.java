package shopserver;

import java.math.BigDecimal;
import java.util.UUID;

/** A member of the shop. */
public class User {
	public final String id;
	public final String mobile;
	public String password;
	public String key;
	public String nickname = "";
	public String rankName = "注册会员";
	/** 6-digit pay password, null until set */
	public String payPassword;
	/** balance (余额) */
	public BigDecimal surplus = BigDecimal.ZERO;
	/** face money (脸币, pay_points) */
	public BigDecimal integral = BigDecimal.ZERO;

	User(String id, String mobile, String password) {
		this.id = id;
		this.mobile = mobile;
		this.password = password;
	}

	/** Hands out a new login key. */
	String login(Shop shop) {
		key = UUID.randomUUID().toString().replace("-", "");
		shop.keys.put(key, this);
		return key;
	}
}
