/*
 * Builds an invitation tree under member a on the server, with paid orders at several levels. It
 * then checks the distribution center's commission totals and per-level member counts, the member
 * list of one level, and the commission list. center sets up the data and opens the screen; invite
 * registers a user under an inviter with a back-dated registration time; buy places and pays an
 * order of one cart line.
 */
package com.teldabex.facelives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.Screen;
import com.teldabex.facelives.StandInTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import shopserver.Model;
import shopserver.User;

public class DistributionCenterActivityTest extends StandInTest {

	/** A's members: B, B2 (yesterday), B3 (10 days ago), B4 (40 days ago); C under B; D under C; E under D. */
	private DistributionCenterActivity center() throws Exception {
		User a = member("13800000001");
		// b, c and d form a chain under a, so b is first level, c second and d third for a; a
		// further user is later invited under d.
		User b = invite("13800000002", a, 0), c = invite("13800000005", b, 0), d = invite("13800000006", c, 1);
		invite("13800000003", a, 1);
		invite("13800000004", a, 10);
		invite("13800000009", a, 40);
		buy(b, "1", 1);
		// Only c's order is shipped and received, and it is the one the level-two detail shows as
		// completed.
		server.shop.ship(buy(c, "3", 2));
		server.shop.received(c, c.orders.get(0));
		buy(invite("13800000007", d, 0), "1", 1);
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		main.findViewById(R.id.btnMineID).performClick();
		await(() -> main.findViewById(R.id.rl_distributionCenterID) != null);
		main.findViewById(R.id.rl_distributionCenterID).performClick();
		DistributionCenterActivity center = next(main);
		await(() -> Screen.text(center).contains("元"));
		return center;
	}

	private User invite(String mobile, User by, int daysAgo) {
		User u = server.shop.register(mobile, "secret");
		u.inviter = by;
		// regTime is in seconds, so each day moves it back 86400; 40 days is 3456000.
		u.regTime -= daysAgo * 86400L;
		return u;
	}

	private Model.Order buy(User u, String goods, int number) {
		Model.CartLine line = new Model.CartLine();
		line.goodsId = goods;
		line.number = number;
		// An empty address and an empty message are passed, and only the first of the returned
		// orders is paid.
		Model.Order o = server.shop.placeOrders(u, List.of(line), new Model.Address(), "").get(0);
		server.shop.paid(u, o);
		return o;
	}

	@Test
	public void showsCommissionsAndMembersPerLevelAndPeriod() throws Exception {
		DistributionCenterActivity center = center();
		await(() -> ((ImageView) center.findViewById(R.id.sweepIVs)).getDrawable() != null);
		String shown = Screen.text(center);
		// The third amount is the sum of the first two: 12.80 plus 23.90 gives 36.70.
		assertTrue(shown, shown.contains("12.80元\n23.90元\n36.70元\n"));
		// Each level shows four counts, one per period on the screen, and the first-level counts
		// fall from 4 to 1 as the back-dated members drop out.
		assertTrue(shown, shown.contains("一级分销\n4人\n3人\n2人\n1人\n二级分销\n1人\n1人\n1人\n0人\n三级分销\n1人\n1人\n1人\n1人\n"));
	}

	@Test
	public void listsTheMembersOfALevel() throws Exception {
		DistributionCenterActivity center = center();
		center.findViewById(R.id.secondDistributionID).performClick();
		DistributionDetailsActivity details = next(center);
		await(() -> Screen.text(details).contains("人"));
		// The second level holds only c, with its one completed order worth 23.90.
		assertEquals("返回\n二级分销会员1人\n13800000005\n完成1单\n贡献23.90元\n", Screen.text(details));
	}

	@Test
	public void listsTheCommissionsTheMembersOrdersBrought() throws Exception {
		DistributionCenterActivity center = center();
		center.findViewById(R.id.commission_detail).performClick();
		CommissionDetailActivity details = next(center);
		await(() -> Screen.text(details).contains("+"));
		String shown = Screen.text(details);
		// (?s) lets .* cross line breaks, and the time is matched loosely as digits, dashes,
		// spaces and colons.
		assertTrue(shown, shown.matches("(?s).*新西兰麦卢卡蜂蜜\n13800000005\n[-0-9 :]+\n\\+\n23.90\n澳洲深海鱼油软胶囊\n13800000002\n.*"));
		details.findViewById(R.id.commission_pay_btnID).performClick();
		// After the pay button is tapped, no entry with a plus sign is left on the screen.
		assertTrue(!Screen.text(details).contains("+"));
	}
}
