package shopserver;

/** Balance, red packets, face money, recharge, withdrawals and bank cards. */
class Wallet {

	static void register(ShopServer s) {
	}
}
