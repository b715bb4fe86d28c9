/*
 * Supplies a grid with one cell per ServerBean from the list given to setServerList, and reports
 * zero cells while that list is null. A selected position can be stored with setSeclection and
 * read back with getSeclection, which ignores its argument. A SignListener can be stored and
 * retrieved by the caller.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.ServerBean;
import com.teldabex.facelives.bean.Sign_dayBean;
import com.teldabex.facelives.common.MyShopApplication;

import java.util.ArrayList;

public class ServerGridView extends BaseAdapter {
	private ArrayList<ServerBean> serverList;
	private Context context;
	/**
	 * -1 means no cell is selected.
	 */
	private int clickTemp = -1;
	private ArrayList<Sign_dayBean> signLists;
	private MyShopApplication application;
	private String key;
	int number = 0;
	SignListener listener;

	public SignListener getListener() {
		return listener;
	}

	public void setListener(SignListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback carrying a grid position; the adapter only holds it.
	 */
	public interface SignListener {
		void signDays(int position);
	}

	public ServerGridView(Context context) {
		this.context = context;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	public int getSeclection(int position) {
		return clickTemp;
	}

	public ArrayList<ServerBean> getServerList() {
		return serverList;
	}

	public void setServerList(ArrayList<ServerBean> serverList) {
		this.serverList = serverList;
	}

	@Override
	public int getCount() {
		return serverList == null ? 0 : serverList.size();
	}

	@Override
	public ServerBean getItem(int postion) {
		// No null guard; call only when getCount is above zero.
		return serverList.get(postion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class HoldView {
		LinearLayout layout;
		TextView nameGridServerID;
		ImageView imgGridServerID;
		private MyShopApplication application;
		private String key;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// findViewById runs once per new cell, and the results are cached in the tag for reuse.
		if (convertView == null) {
			HoldView holdView = new HoldView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_server_item, null);
			holdView.nameGridServerID = (TextView) convertView
					.findViewById(R.id.nameGridServerID);
			holdView.imgGridServerID = (ImageView) convertView
					.findViewById(R.id.imgGridServerID);
			holdView.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			convertView.setTag(holdView);
		} else {
			HoldView tag = (HoldView) convertView.getTag();
		}
		return convertView;
	}
}
