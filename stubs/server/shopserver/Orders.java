package shopserver;

/** Orders after checkout: lists, details, tracking (kuaidi.php), evaluation, returns. */
class Orders {

	static void register(ShopServer s) {
	}
}
