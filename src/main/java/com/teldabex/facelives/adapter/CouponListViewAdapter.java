/*
 * Adapter for choosing one coupon per shop while an order is confirmed. Each row shows the shop
 * name and its current choice. Tapping the row header expands a grid of that shop's coupons; they
 * are fetched from the server on the first expansion and then cached by position in hongbaoMap.
 * showPosition allows only one expanded shop at a time. Choices are written straight into the
 * caller's bonusID and bonusPrices arrays, which must have an entry for every shop position. Those
 * arrays are how the caller reads the chosen coupons back.
 */
package com.teldabex.facelives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.BounsHongBaoBean;
import com.teldabex.facelives.bean.DianPuBean;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.MyGridView;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;
import com.teldabex.facelives.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单时每个店铺选择一个红包，选中的红包id和金额直接写回bonusID、bonusPrices（"0"/"0.00"为不使用）
 */
public class CouponListViewAdapter extends BaseAdapter {
	private Context context;
	// 订单的商品总额
	private String price;
	/**
	 * Shared with the caller by reference; index i belongs to the shop at position i, and "0" in
	 * bonusID means no coupon.
	 */
	private String[] bonusID, bonusPrices;
	private List<DianPuBean> lists;
	// 每个店铺可用的红包（按位置）
	private HashMap<Integer, List<BounsHongBaoBean>> hongbaoMap;
	// 当前展开红包列表的店铺位置
	private int showPosition = -1;

	public CouponListViewAdapter(Context context, String price,
			String[] bonusID, String[] bonusPrices) {
		this.context = context;
		this.price = price;
		this.bonusID = bonusID;
		this.bonusPrices = bonusPrices;
		lists = new ArrayList<DianPuBean>();
		hongbaoMap = new HashMap<Integer, List<BounsHongBaoBean>>();
	}

	public void setLists(List<DianPuBean> lists) {
		this.lists = lists;
		// Unlike setLists in the other adapters, this one refreshes the list itself.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView hold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_coupon_listview, null);
			hold = new HoldView();
			hold.ll_item_selectHongbaoID = (LinearLayout) convertView
					.findViewById(R.id.ll_item_selectHongbaoID);
			hold.item_dianPuNameID = (TextView) convertView
					.findViewById(R.id.item_dianPuNameID);
			hold.item_selectHongbaoID = (TextView) convertView
					.findViewById(R.id.item_selectHongbaoID);
			hold.item_cancelID = (TextView) convertView
					.findViewById(R.id.item_cancelID);
			hold.item_gridViewID = (MyGridView) convertView
					.findViewById(R.id.item_gridViewID);
			convertView.setTag(hold);
		} else {
			hold = (HoldView) convertView.getTag();
		}
		DianPuBean bean = lists.get(position);
		hold.item_dianPuNameID.setText(bean.getDianpu());

		// Null means not fetched yet; an empty list means fetched, with no coupons.
		final List<BounsHongBaoBean> hongbaos = hongbaoMap.get(position);
		// A chosen coupon takes priority; with none chosen, the label tells fetched-but-empty
		// apart from not yet fetched. bonusID[position] must not be null.
		if (!bonusID[position].equals("0")) {
			hold.item_selectHongbaoID.setText("已选红包：￥" + bonusPrices[position]);
		} else if (hongbaos != null && hongbaos.size() == 0) {
			hold.item_selectHongbaoID.setText("暂无可用红包");
		} else {
			hold.item_selectHongbaoID.setText("选择红包");
		}

		// The grid opens only for the expanded shop and only once its coupons are cached, so the
		// row stays collapsed while a fetch is pending.
		if (showPosition == position && hongbaos != null) {
			hold.item_gridViewID.setVisibility(View.VISIBLE);
			// A new grid adapter is built on each bind around the cached list.
			hold.item_gridViewID.setAdapter(new CouponGridviewAdapter(context,
					hongbaos));
			hold.item_gridViewID
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int pos, long id) {
							// 记录选中的红包
							BounsHongBaoBean hongbao = hongbaos.get(pos);
							// The choice goes into the caller's arrays at this shop's position,
							// then the grid collapses and every row redraws so the header shows
							// the new amount.
							bonusID[position] = hongbao.getBonus_id();
							bonusPrices[position] = hongbao.getType_money();
							showPosition = -1;
							notifyDataSetChanged();
						}
					});
		} else {
			hold.item_gridViewID.setVisibility(View.GONE);
		}

		// 展开/收起该店铺的红包
		hold.ll_item_selectHongbaoID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the expanded shop collapses it; tapping another shop moves the expansion
				// there, so at most one grid is open.
				if (showPosition == position) {
					showPosition = -1;
					notifyDataSetChanged();
				} else {
					showPosition = position;
					// The first expansion fetches, and the redraw happens in the fetch callback;
					// later expansions use the cache and redraw right away.
					if (hongbaoMap.get(position) == null) {
						loadingHongbao(position);
					} else {
						notifyDataSetChanged();
					}
				}
			}
		});
		// 不使用红包
		hold.item_cancelID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the choice resets both arrays to the no-coupon values "0" and "0.00".
				bonusID[position] = "0";
				bonusPrices[position] = "0.00";
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * 获取用户在该店铺可用的红包
	 */
	private void loadingHongbao(final int position) {
		MyShopApplication application = (MyShopApplication) context
				.getApplicationContext();
		// The login key and a stored identifier, which defaults to "1", go into the query string;
		// the key is also sent as a POST field.
		String key = application.getLoginKey();
		String imei = SharePreUtils.getString(context, "imei", "1");
		// The shop name is URL-encoded because it may contain non-ASCII text; price is appended as
		// given.
		String url = "https://www.shop.example/mobile_new/flow.php?step=gethongbao&dianpuflag="
				+ URLEncoder.encode(lists.get(position).getDianpu())
				+ "&price=" + price + "&key=" + key + "&identifier=" + imei;
		// The logged URL masks the key, so the key is not written to the log.
		SysoUtils.syso("店铺红包的url是：" + url.replace("key=" + key, "key=***"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						String json = data.getJson();
						// 200 carries a JSON array of coupons. 201 carries an object whose error
						// message is shown as a toast. Any other code is ignored, which leaves the
						// shop uncached, so the next tap fetches again.
						if (data.getCode() == 200) {
							SysoUtils.syso("店铺红包的json是：" + json);
							List<BounsHongBaoBean> hongbaos = new ArrayList<BounsHongBaoBean>();
							// A parse error keeps the coupons read before it, so a partial or
							// empty list is still cached.
							try {
								JSONArray array = new JSONArray(json);
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									BounsHongBaoBean bean = new BounsHongBaoBean();
									bean.setBonus_id(object.getString("bonus_id"));
									bean.setType_money(object.getString("type_money"));
									bean.setMin_goods_amount(object
											.getString("min_goods_amount"));
									hongbaos.add(bean);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Caching an empty list makes the label report that no coupons are
							// available and stops further fetches for this shop. The grid only
							// opens if showPosition still points at this shop when the response
							// arrives.
							hongbaoMap.put(position, hongbaos);
							notifyDataSetChanged();
						} else if (data.getCode() == 201) {
							try {
								JSONObject jo = new JSONObject(json);
								ToastUtil.show(context, jo.getString("error"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	class HoldView {
		LinearLayout ll_item_selectHongbaoID;
		TextView item_dianPuNameID, item_selectHongbaoID, item_cancelID;
		MyGridView item_gridViewID;
	}
}
