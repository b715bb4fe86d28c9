/*
 * Main screen activity that hosts four tab fragments in one container and switches among them from
 * a radio group. Checking a radio button goes through onCheckedChanged to show(), whether the
 * check comes from the user, from onCreate or from the broadcast receiver. show() hides every
 * fragment that exists and then shows the chosen one, creating it if needed. The fragments array
 * is the shared state: a slot stays null until its tab is first shown, or is filled by tag after
 * recreation. The receiver drives tab changes from outside and lives from onCreate to onDestroy.
 */
package com.teldabex.facelives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.teldabex.facelives.cart.CartFragment;
import com.teldabex.facelives.home.HomeFragment;
import com.teldabex.facelives.mine.MineFragment;
import com.teldabex.facelives.type.OneTypeFragment;

/**
 * 主界面：首页、分类、购物车、我的 四个标签
 */
public class MainFragmentManager extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	// fragment的管理器
	private FragmentManager fragmentManager;

	// 四个标签的fragment
	private Fragment[] fragments = new Fragment[4];

	private RadioGroup main_tab_group;

	/**
	 * 切换标签的广播："9" 去逛逛(首页)，"3" 加入购物车后(购物车)，"4" 微信登录后(我的)
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only three actions, so the else branch handles "4".
			if ("9".equals(intent.getAction())) {
				((RadioButton) findViewById(R.id.btnHomeID)).setChecked(true);
			} else if ("3".equals(intent.getAction())) {
				((RadioButton) findViewById(R.id.btnCartID)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.btnMineID)).setChecked(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_view);
		fragmentManager = getSupportFragmentManager();
		// The tags "tab0" to "tab3" match those given in show(), so restored fragments are reused
		// instead of new ones being stacked on them.
		for (int i = 0; i < fragments.length; i++) {
			// 重建时(如旋转屏幕)取回已恢复的标签
			fragments[i] = fragmentManager.findFragmentByTag("tab" + i);
		}
		main_tab_group = (RadioGroup) findViewById(R.id.main_tab_group);
		main_tab_group.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.btnHomeID)).setChecked(true);
		IntentFilter filter = new IntentFilter("9");
		filter.addAction("3");
		filter.addAction("4");
		// Pairs with unregisterReceiver in onDestroy; the receiver calls findViewById, so it needs
		// this activity's layout.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio button id maps to one index in fragments; other ids do nothing.
		switch (checkedId) {
		case R.id.btnHomeID:
			show(0);
			break;
		case R.id.btnClassID:
			show(1);
			break;
		case R.id.btnCartID:
			show(2);
			break;
		case R.id.btnMineID:
			show(3);
			break;
		}
	}

	/**
	 * 显示第index个标签，隐藏其它
	 */
	private void show(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Every created fragment is hidden first, so at most one is visible after the commit.
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		// The fragment is built only on its first visit and added with tag "tab"+index, which
		// onCreate uses to find it after recreation; later visits just show it, so its view state
		// is kept.
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new HomeFragment() : index == 1 ? new OneTypeFragment()
					: index == 2 ? new CartFragment() : new MineFragment();
			transaction.add(R.id.content, fragments[index], "tab" + index);
		} else {
			transaction.show(fragments[index]);
		}
		// Lets a switch go through even after state is saved, e.g. when a broadcast arrives in the
		// background; such a change may not survive recreation.
		transaction.commitAllowingStateLoss();
	}
}
