/*
 * Shows a paged list of goods in a pull-to-refresh list, fetched from either a keyword search or a
 * category depending on isSearch. initViewID wires up the adapter, the listeners and the handler,
 * and triggers the first load. onRefresh and onLoadMore are called by the list and post a
 * half-second delayed reload that resets or advances pageno. loadingGoodsListData builds the
 * request from the public fields gc_id, keyword, sort, order and imei, so callers set those before
 * the view is created. Responses fill the shared goodsLists, which the adapter, the cart callback
 * and the page logic all read.
 */
package com.teldabex.facelives.type;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.GoodsListViewAdapter;
import com.teldabex.facelives.bean.GoodsList;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.XListView;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.mine.LoginActivity;
import com.teldabex.facelives.utils.SysoUtils;
import com.teldabex.facelives.utils.ToastUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListFragment extends Fragment implements XListView.IXListViewListener {

	private TextView prompt;
	private XListView listViewID;
	private GoodsListViewAdapter goodsListViewAdapter;
	private ArrayList<GoodsList> goodsLists;
	private Handler mXLHandler;
	/**
	 * order defaults to "1"; in category mode it is sent as the sort parameter, and in search mode
	 * it is sent as order alongside sort.
	 */
	public String gc_id, key = "", order = "1", sort, keyword;
	/**
	 * pageno is 1-based; page 1 replaces the list contents and higher pages append to it.
	 */
	public int pageno = 1;
	public boolean isSearch = false;
	public MyShopApplication myApplication;
	public String loginkey, imei;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View viewLayout = inflater.inflate(R.layout.goods_fragment_view,
				container, false);
		initViewID(viewLayout);

		return viewLayout;
	}

	public void initViewID(View view) {
		prompt = (TextView) view.findViewById(R.id.prompt);
		listViewID = (XListView) view.findViewById(R.id.listViewID);

		goodsListViewAdapter = new GoodsListViewAdapter(getActivity());
		goodsLists = new ArrayList<GoodsList>();

		listViewID.setAdapter(goodsListViewAdapter);

		// goodsLists must exist before this first load because the response callback clears and
		// fills it; the handler set below is only needed by refresh and load-more.
		loadingGoodsListData();

		listViewID.setXListViewListener(this);
		listViewID.setPullRefreshEnable(true);
		mXLHandler = new Handler();

		goodsListViewAdapter
				.setListener(new com.teldabex.facelives.adapter.GoodsListViewAdapter.CartListener() {
					public void addCart(int position) {
						// position indexes goodsLists directly, so the adapter's rows must stay in
						// the same order as this list.
						GoodsList bean = goodsLists.get(position);
						if (bean != null) {
							loginkey = myApplication.getLoginKey();
							// Without a login key the user is sent to the login screen and the
							// item is not added.
							if (TextUtils.isEmpty(loginkey)) {
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(intent);
							} else {
								addCarts(bean.getGoods_id());
							}
						}
					}
				});

		listViewID.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Unlike addCart, the item is looked up through the list view rather than
				// goodsLists; a null result opens nothing.
				GoodsList bean = (GoodsList) listViewID
						.getItemAtPosition(position);
				if (bean != null) {
					Intent intent = new Intent(getActivity(),
							GoodsDetailActivity.class);
					String goodsID = bean.getGoods_id();
					intent.putExtra("goods_id", goodsID);
					SysoUtils.syso("商品列表的goods_id 是：" + goodsID);
					startActivity(intent);
				}

			}
		});

	}

	private void addCarts(String goodsID) {
		String url = "https://shop.example/mobile_new/flow.php?step=add_to_cart&"
				+ "goods_id="
				+ goodsID
				+ "&number=1"
				+ "&identifier="
				+ imei
				+ "&key=" + loginkey;
		// the login key is left out of the log
		SysoUtils.syso("添加购物车的url是：" + url.substring(0, url.indexOf("&key=")));

		// The key travels both in the query string and as a POST parameter.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", loginkey);

		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {

					public void dataLoaded(ResponseData data) {
						// Responses other than 200 are dropped without any message to the user.
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("添加购物车的json是：" + json);
							// A body of exactly "[1]" means success; any other body is parsed as
							// an object whose "error" string is shown, and a body that cannot be
							// parsed only prints a stack trace.
							if (json.equals("[1]")) {
								ToastUtil.show(getActivity(), "添加购物车成功", Toast.LENGTH_SHORT);
							} else {
								try {
									JSONObject jsonObject = new JSONObject(json);
									String error;
									error = jsonObject.getString("error");
									if (error != null) {
										ToastUtil.show(getActivity(), error, Toast.LENGTH_SHORT);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					}
				});
	}

	public void onRefresh() {
		// Refresh returns to page 1 and re-enables load-more, because reaching the last page turns
		// it off.
		mXLHandler.postDelayed(new Runnable() {
			public void run() {
				pageno = 1;
				listViewID.setPullLoadEnable(true);
				loadingGoodsListData();
			}
		}, 500);
	}

	public void onLoadMore() {
		mXLHandler.postDelayed(new Runnable() {
			public void run() {
				// pageno advances before the request, so a failed load still moves the next
				// load-more on by one page.
				pageno++;
				loadingGoodsListData();

			}
		}, 500);
	}

	public void loadingGoodsListData() {

		String url = "";
		if (isSearch) {
			if (keyword != null && !keyword.equals("null")) {
				String keywordstr = URLEncoder.encode(keyword);
				url = "https://shop.example/mobile_new/search.php?keywords="
						+ keywordstr + "&page=" + pageno;
				if (sort != null && !sort.equals("null")
						&& !sort.equals("")) {
					url += "&sort=" + sort + "&order=" + order;
				}
			}
		} else {
			url = "https://shop.example/mobile_new/category.php?id=" + gc_id
					+ "&identifier=" + imei + "&page=" + pageno;

			if (order != null && !order.equals("null")
					&& !order.equals("")) {
				url += "&sort=" + order;
			}
		}

		SysoUtils.syso("商品列表的url是：" + url);

		// The refresh label shows when the request was sent, as year-month-day
		// hours:minutes:seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		listViewID.setRefreshTime(updataTime);

		RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {

			public void dataLoaded(ResponseData data) {

				// Both indicators stop before the code is checked, so the list leaves its loading
				// state even on failure.
				listViewID.stopLoadMore();
				listViewID.stopRefresh();

				if (data.getCode() == 200) {

					String json = data.getJson();

					if (isSearch) {
						// Page 1 clears the old rows so a refresh replaces them instead of
						// appending.
						if (pageno == 1) {
							goodsLists.clear();
						}

						try {
							JSONObject jsonObject = new JSONObject(json);

							String pager = jsonObject.getString("pager");

							int pages = new JSONObject(pager)
									.getInt("page_count");

							// Load-more stays on only while pageno is short of page_count; with
							// page_count 3, pages 1 and 2 enable it and page 3 disables it, and a
							// single-page result disables it at once.
							if (pages != 1 && pageno != pages) {
								listViewID.setPullLoadEnable(true);
							} else {
								listViewID.setPullLoadEnable(false);
							}

							String array = jsonObject.getString("goods_list");

							// A goods entry of "array" or "[]" counts as no goods, so nothing is
							// appended.
							if (array != "" && !array.equals("array")
									&& array != null && !array.equals("[]")) {
								ArrayList<GoodsList> list = GoodsList
										.newInstanceList(array);

								goodsLists.addAll(list);
								goodsListViewAdapter.setGoodsLists(goodsLists);
								goodsListViewAdapter.notifyDataSetChanged();
							}

							// Only search mode swaps the list for the empty prompt; neither branch
							// makes the list visible again.
							if (goodsLists.size() == 0) {
								prompt.setVisibility(View.VISIBLE);
								listViewID.setVisibility(View.GONE);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {

						if (pageno == 1) {
							goodsLists.clear();
						}

						try {

							JSONObject obj = new JSONObject(json);

							String pager = obj.getString("pager");

							int pages = new JSONObject(pager)
									.getInt("page_count");

							SysoUtils.syso("pages是：" + pages);

							if (pages != 1 && pageno != pages) {
								listViewID.setPullLoadEnable(true);
							} else {
								listViewID.setPullLoadEnable(false);
							}

							// The category response names its list "goodslist", unlike
							// "goods_list" in search results.
							String array = obj.getString("goodslist");

							if (array != "" && !array.equals("array")
									&& array != null && !array.equals("[]")) {

								ArrayList<GoodsList> list = GoodsList
										.newInstanceList(array);

								goodsLists.addAll(list);
								goodsListViewAdapter.setGoodsLists(goodsLists);
								goodsListViewAdapter.notifyDataSetChanged();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}

			}
		});

	}

}
