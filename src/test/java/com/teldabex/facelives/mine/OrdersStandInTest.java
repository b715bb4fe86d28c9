package com.teldabex.facelives.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.teldabex.facelives.MainFragmentManager;
import com.teldabex.facelives.R;
import com.teldabex.facelives.StandInTest;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.Model;
import shopserver.User;

/** Orders as checkout leaves them, and the order list opened from the mine tab. */
public abstract class OrdersStandInTest extends StandInTest {

	/** One unpaid order per shop of the goods, number 1 each. */
	protected List<Model.Order> place(User u, String... goodsIds) {
		List<Model.CartLine> lines = new ArrayList<>();
		for (String id : goodsIds) {
			Model.CartLine l = new Model.CartLine();
			l.goodsId = id;
			l.number = 1;
			lines.add(l);
		}
		Model.Address a = new Model.Address();
		a.consignee = "张三";
		a.tel = "13800000000";
		a.address = "北京市朝阳区建国路1号";
		return server.shop.placeOrders(u, lines, a, "");
	}

	/** The order list from the mine tab's entry of that id. */
	protected ActivityController<OrderListActivity> fromMine(int id) {
		MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		main.findViewById(R.id.btnMineID).performClick();
		// Runs the work posted by the tab switch before the entry is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(id).performClick();
		// Robolectric only records a started activity, so it is built here from the recorded
		// intent.
		return Robolectric.buildActivity(OrderListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** Clicks the first shown view of exactly that text. */
	protected static void tap(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches any view containing the text, ignoring case, so only shown
		// views with exactly this text are kept.
		found.removeIf(v -> !v.isShown() || !text.equals(((android.widget.TextView) v).getText().toString()));
		// Fails with an index error when no shown view has the text.
		found.get(0).performClick();
	}

	/** Confirms the latest dialog ("确认" is its negative button). */
	protected static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
	}

	/** Order rows a list holds (without its header and footer). */
	protected static int rows(ListView lv) {
		return lv.getAdapter().getCount() - 2;
	}
}
