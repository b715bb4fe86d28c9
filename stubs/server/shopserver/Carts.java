package shopserver;

/** The cart, checkout and payment (flow.php). */
class Carts {

	static void register(ShopServer s) {
	}
}
