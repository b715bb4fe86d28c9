package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A member of the shop and everything the shop keeps for them. */
public class User {
	public final String id;
	public final String mobile;
	public String password;
	public String key;
	public String nickname = "";
	public String rankName = "注册会员";
	/** the WeChat auth code this member signed in with, if any */
	public String wechatCode;
	/** 6-digit pay password, null until set */
	public String payPassword;
	/** balance (余额) */
	public BigDecimal surplus = BigDecimal.ZERO;
	/** face money (脸币, pay_points) */
	public BigDecimal integral = BigDecimal.ZERO;
	/** face money not yet credited (未到账) */
	public BigDecimal weidaozhan = BigDecimal.ZERO;
	/** certification (会员认证) */
	public String realName, idNumber;
	/** who invited this member (distribution), or null */
	public User inviter;
	/** when this member registered, unix seconds */
	public long regTime = Shop.now();
	/** daily sign-in */
	public int signDays;
	public String lastSignDay;

	/** goods ids, latest first */
	public final List<String> history = new ArrayList<>();
	/** favourite goods ids */
	public final List<String> collections = new ArrayList<>();
	public final List<Model.CartLine> cart = new ArrayList<>();
	public final List<Model.Address> addresses = new ArrayList<>();
	/** the address chosen at checkout, kept for step=done */
	public Model.Address checkoutAddress;
	/** the cart lines of the last checkout, emptied by step=done; null before any checkout */
	public List<Model.CartLine> checkoutLines;
	public final List<Model.Order> orders = new ArrayList<>();
	public final List<Model.Bonus> bonus = new ArrayList<>();
	public final List<Model.Card> cards = new ArrayList<>();
	/** balance log (account_detail), latest first */
	public final List<Model.Log> accountLog = new ArrayList<>();
	/** face money and commission log (lianbi_list), latest first: type "1" face money, "2" commission */
	public final List<Model.Log> lianbiLog = new ArrayList<>();
	public final List<Model.Log> withdrawals = new ArrayList<>();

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
