package com.teldabex.facelives;

import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: MainFragmentManager, the launcher, under Robolectric against the shop server stand-in;
 * prints what the screen shows. Run by README's start command (mvn test -Dtest=Start).
 */
public class Start extends StandInTest {

	@Test
	public void start() {
		final MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
		// Printing waits for the goods, otherwise the grid would still be empty.
		await(() -> ((GridView) main.findViewById(R.id.main_grid)).getChildCount() > 0);
		System.out.println("---- MainFragmentManager ----\n" + Screen.text(main) + "-----------------------------");
	}
}
