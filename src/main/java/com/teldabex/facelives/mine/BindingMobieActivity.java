/*
 * An Activity whose creation only runs the superclass setup, setting no layout.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.os.Bundle;

public class BindingMobieActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android throws SuperNotCalledException if onCreate skips this call.
		super.onCreate(savedInstanceState);
	}
}
