/*
 * Shows the signed-in user's followed goods as a paged list loaded from the shop server, and lets
 * each row be unfollowed or added to the cart. initView sets up the login key, device identifier,
 * adapter and backing list, and onCreate runs it before the first load. Each load response appends
 * to the shared lists and hands it to the adapter. Pull-to-refresh and unfollowing both reset
 * pageno to 1, clear lists and reload. Load-more raises pageno until it reaches pages, the page
 * count from the last response. onSlide keeps at most one row's slide menu open.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.AttentionAdapter;
import com.teldabex.facelives.bean.AttentionBean;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.type.GoodsDetailActivity;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 关注
 */

public class AttentionActivity extends Activity implements View.OnClickListener, AttentionListView.OnRefreshListener,
		AttentionListView.OnLoadListener, AttentionSlideView.OnSlideListener {

	private TitleBarViewWhite bar;

	private TextView btn_search;
	private EditText edt_search;
	private LinearLayout ll_search;
	private ImageView back;

	private AttentionListView listViewID;

	private AttentionAdapter adapter;
	private List<AttentionBean> lists;
	/**
	 * One-based index of the next page to request; refresh and unfollow set it back to 1.
	 */
	private int pageno = 1;
	/**
	 * Total page count from the most recent response; it stays 0 until the first response is
	 * parsed.
	 */
	private int pages;

	private Handler handler;

	private MyShopApplication application;
	private String key;
	private String imei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention);
		initTitle();
		initView();
		loadingAttentionDatas();

		// Unlike the item-click handler, these callbacks index lists with the adapter position as
		// given, with no header offset.
		adapter.setListener(new AttentionAdapter.SlideViewListener() {

			@Override
			public void deleteAttention(int position) {
				AttentionBean attentionBean = lists.get(position);
				SysoUtils.syso("listViewID 取消关注position是：" + position);
				if (attentionBean != null) {
					cancelAttention(attentionBean.getGoods_id());
				}
			}

			@Override
			public void addCart(int position) {
				AttentionBean attentionBean = lists.get(position);
				SysoUtils.syso("listViewID 添加购物车position是：" + position);
				if (attentionBean != null) {
					addCarts(attentionBean.getGoods_id());
					// Redraws the rows right away, before the add-to-cart request answers.
					adapter.notifyDataSetChanged();
				}
			}
		});

	}

	// 获取关注列表数据
	private void loadingAttentionDatas() {

		// The identifier, key and page go in the query string, and the key is also sent in the
		// POST body.
		String attentionUrl = "https://www.shop.example/mobile_new/user.php?identifier=" + imei + "&key=" + key + "&act=collection_list&page=" + pageno;

		HashMap<String, String> paraMap = new HashMap<String, String>();

		paraMap.put("key", key);

		// The key is masked before the URL is logged.
		SysoUtils.syso("关注商品的url是：" + attentionUrl.replace("&key=" + key, "&key=***"));
		RemoteDataHandler.asyncLoginPostDataString(attentionUrl, paraMap, application, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {

				if (data.getCode() == 200) {
					String json = data.getJson();
					SysoUtils.syso("关注商品的json是：" + json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						// "pager" is read as a string and parsed again as its own object to get
						// page_count.
						String pager = jsonObject.getString("pager");

						JSONObject object = new JSONObject(pager);
						pages = object.getInt("page_count");

						JSONArray array = jsonObject.getJSONArray("goods_list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							AttentionBean attentionBean = new AttentionBean();
							attentionBean.setGoods_id(obj.getString("goods_id"));
							attentionBean.setGoods_name(obj.getString("goods_name"));
							attentionBean.setShop_price(obj.getString("shop_price"));
							attentionBean.setPromote_price(obj.getString("promote_price"));
							attentionBean.setImg(obj.getString("img"));
							attentionBean.setIs_on_sale(obj.getString("is_on_sale"));

							// Rows are appended, so a page already in lists is duplicated unless
							// the caller clears lists first, as refresh and unfollow do.
							lists.add(attentionBean);
						}

						// This checks the total accumulated so far, not the page just received: a
						// first page of 7 rows hides the footer, while a first page of 10 keeps
						// it.
						if (lists.size() < 10) {
							listViewID.footer.setVisibility(View.GONE);
						}

						lists.size();
						adapter.setLists(lists);
						adapter.notifyDataSetChanged();

						SysoUtils.syso("关注商品的页数pages是：" + pages + "~pageno是：" + pageno);
						SysoUtils.syso("关注商品集合list的个数" + lists.size());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void initView() {

		handler = new Handler();

		// Also supplies the login key passed with every request, so it must be set before
		// loadingAttentionDatas runs.
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		// Falls back to "1" when no identifier has been stored.
		imei = SharePreUtils.getString(AttentionActivity.this, "imei", "1");

		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		back = (ImageView) findViewById(R.id.back);
		edt_search = (EditText) findViewById(R.id.edt_search);
		btn_search = (TextView) findViewById(R.id.btn_search);

		listViewID = (AttentionListView) findViewById(R.id.listViewID);

		adapter = new AttentionAdapter(this);
		lists = new ArrayList<AttentionBean>();

		listViewID.setAdapter(adapter);

		listViewID.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有头部，位置需减一
				AttentionBean attentionBean = lists.get(position - 1);
				SysoUtils.syso("listViewID 点击时position是：" + (position - 1));
				if (attentionBean != null) {

					Intent detailsIntent = new Intent(AttentionActivity.this,GoodsDetailActivity.class);

					String good_id = attentionBean.getGoods_id();
					detailsIntent.putExtra("goods_id", good_id);
					SysoUtils.syso("关注列表的goods_id 是：" + good_id);

					startActivity(detailsIntent);

				}
			}
		});

		back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		listViewID.setOnRefreshListener(this);
		listViewID.setOnLoadListener(this);
	}

	private void initTitle() {
		bar = (TitleBarViewWhite) findViewById(R.id.title_attention);
		bar.initTitalBar(R.drawable.arrow_left, "关注的商品", -1);

		TextView imageleft = (TextView) findViewById(R.id.imgleft_white);

		imageleft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Restores the title bar and hides the search row, undoing the imgright_white case.
			bar.setVisibility(View.VISIBLE);
			ll_search.setVisibility(View.GONE);
			break;
		case R.id.imgleft_white:
			this.finish();
			break;
		case R.id.imgright_white:
			bar.setVisibility(View.GONE);
			ll_search.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_search:
			String mCatory = edt_search.getText().toString().trim();
			if (!TextUtils.isEmpty(mCatory)) {
				searchData(mCatory);
			}

			break;

		default:
			break;
		}
	}

	private void searchData(String catory2) {

	}

	@Override
	public void onRefresh() {

		// The 500 ms delay lets the pull gesture finish before the list is emptied and refetched.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageno = 1;
				listViewID.onRefreshComplete();
				lists.clear();
				loadingAttentionDatas();
			}
		}, 500);

	}

	@Override
	public void onLoad() {

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageno 2 with pages 3 requests page 3; on the next call 3 < 3 fails, so the
				// footer is hidden and no request is sent. Before the first response pages is 0,
				// so load-more stops at once.
				if (pageno < pages) {
					pageno = pageno + 1;
					listViewID.onLoadComplete();
					loadingAttentionDatas();
				} else {
					listViewID.footer.setVisibility(View.GONE);
					listViewID.onLoadComplete();
				}
			}
		}, 500);
	}

	private AttentionSlideView mLastSlideViewWithStatusOn;

	@Override
	public void onSlide(View view, int status) {
		// Collapses the previously opened row when a different row reports a slide, so only one
		// menu stays open.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2 表示滑动展开状态
		if (status == SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (AttentionSlideView) view;
		}
	}

	// 取消关注
	private void cancelAttention(String collection_id) {

		// deleteAttention passes the row's goods_id in here, and it is sent as collection_id.
		String cancel_attention = "https://www.shop.example/mobile_new/user.php?key=" + key + "&identifier=" + imei + "&act=delete_collection&collection_id=" + collection_id;

		HashMap<String, String> parasHashMap = new HashMap<String, String>();
		parasHashMap.put("collection_id", collection_id);

		SysoUtils.syso("取消关注的url是：" + cancel_attention.replace("?key=" + key, "?key=***"));

		RemoteDataHandler.asyncLoginPostDataString(cancel_attention, parasHashMap, application, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {

					String json = data.getJson();
					SysoUtils.syso("取消关注的json是：" + json);

					// Only a body exactly equal to this text counts as success; other 200
					// responses leave the list as it is.
					if (json.equals("删除成功")) {

						// Rebuilds the list from page 1 instead of removing one row, so positions
						// and the page count match the server again.
						lists.clear();
						pageno = 1;
						loadingAttentionDatas();
						adapter.notifyDataSetChanged();

					}

				}
			}
		});
	}

	// 添加购物车
	private void addCarts(String goods_id) {

		String addCarts = "https://www.shop.example/mobile_new/flow.php?step=add_to_cart&goods_id=" + goods_id + "&number=" + 1 + "&identifier=" + imei + "&key=" + key;

		SysoUtils.syso("添加购物车的url是：" + addCarts.replace("&key=" + key, "&key=***"));

		HashMap<String, String> paras = new HashMap<String, String>();

		paras.put("key", key);
		RemoteDataHandler.asyncLoginPostDataString(addCarts, paras, application, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				if (data.getCode() == 200) {

					String json = data.getJson();
					SysoUtils.syso("添加购物车的json是：" + json);

					// A body of exactly "[1]" means success; any other body is parsed as a JSON
					// object whose "error" text is shown.
					if (json.equals("[1]")) {

						Toast.makeText(AttentionActivity.this, "添加购物车成功", Toast.LENGTH_SHORT).show();

					} else {

						try {
							JSONObject object = new JSONObject(json);
							String error = object.getString("error");

							if (error != null) {
								Toast.makeText(AttentionActivity.this, error, Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// A body that is neither "[1]" nor a JSON object with "error" is only
							// logged, and the user sees no message.
							e.printStackTrace();
						}

					}
				}
			}
		});
	}
}
