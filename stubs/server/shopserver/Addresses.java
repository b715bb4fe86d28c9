package shopserver;

/** Addresses, regions and the address picked at checkout (user.php address acts, ssxlist). */
class Addresses {

	static void register(ShopServer s) {
	}
}
