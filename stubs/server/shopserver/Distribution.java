package shopserver;

/** Distribution: invitations, members by level, commissions, daily sign-in. */
class Distribution {

	static void register(ShopServer s) {
	}
}
