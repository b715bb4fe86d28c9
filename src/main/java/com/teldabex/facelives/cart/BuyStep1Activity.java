/*
 * Shows an order confirmation screen and submits the order. It posts the login key to the URL
 * passed in the launching intent, then parses the JSON reply into address, yunfei, totals, an
 * identity-check flag and one view per store with its goods rows. onResume drives loading: the
 * first resume reloads, and so does any later resume while no deduction type has been chosen,
 * while a changed address first appends its query string to urlCart. onActivityResult passes
 * coupon and address results back through shared fields (type, the deduction amounts, bounsID,
 * bonusPrices, value, flagAddress), which the next load and commitPayData read. Submission needs
 * dianpuFlag and bounsID, which are filled only by a successful load.
 */
package com.teldabex.facelives.cart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.BuyStepGoodsBeen;
import com.teldabex.facelives.bean.DianPuBean;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.common.SystemHelper;
import com.teldabex.facelives.custom.MyListView;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.mine.CertificationActivity;
import com.teldabex.facelives.mine.LoginActivity;
import com.teldabex.facelives.mine.OrderListActivity;
import com.teldabex.facelives.utils.SysoUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class BuyStep1Activity extends Activity implements View.OnClickListener {
	/** 运费 **/
	private TextView freeID;
	/** 合计金额 **/
	private TextView totalPeiceID;
	/** 地址 **/
	private RelativeLayout rv_addressID;
	/** 在线支付布局 **/
	private TextView onLinePayID;
	/** 货到付款 **/
	private TextView afterDeliveryPayID;
	/** 总价格 **/
	private TextView allPriceID;
	/** 【获取默认地址】【获取默认地址信息】 **/
	private TextView addressID, trueNameID, mobPhoneID;
	/** 使用红包 **/
	private TextView btn_couponID;
	/** 内容 **/
	private EditText contentID;
	/** 提交订单 **/
	private TextView commitID;
	/**
	 * Supplies the login key for both requests and is handed to RemoteDataHandler with each call.
	 */
	private MyShopApplication myApplication;
	// 加载店铺的商品列表数据
	private LinearLayout storeCartListID;
	// 链接
	private String urlCart;
	// 运费
	private String yunfei;
	private double goods_freight = 0;
	private MyListView listviewID;
	private HashMap<Integer, DianPuBean> map;
	/**
	 * Rebuilt on every load with one DianPuBean per store, then passed to the coupon screen as a
	 * Serializable extra (an ArrayList, so the cast holds).
	 */
	private List<DianPuBean> dianpuLists;
	// 可以弹窗的pop
	private PopupWindow popupWindow;
	/**
	 * Holds the "yunfei" and "totalPrice" doubles from the last load. onActivityResult rebuilds
	 * all_price from both keys, so a successful load must have filled them first.
	 */
	private HashMap<String, Double> pricesMap;
	// 总金额
	private String totalPrice;
	// 店铺数量
	private int dianpuSize;
	// 加载图片
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 图片加载配置
	private DisplayImageOptions options = SystemHelper
			.getDisplayImageOptions();
	// 是否第一次加载大图
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private String vat_hash;

	private LinearLayout ll_authenticationID;
	private TextView tv_authenticationID;
	/**
	 * Grand total shown on screen and sent with the order, computed as yunfei plus goods price
	 * minus the active deduction; for example 10 + 100 - 5 gives 105.0.
	 */
	private double all_price = 0;
	/**
	 * Read only at submission time to choose the flag passed to commitPayData; the two pay buttons
	 * set it.
	 */
	private String pay_type = "1";// 0代表货到付款 1代表在线支付

	/**
	 * Address query suffix built from the address screen's result; onResume appends it to urlCart
	 * before reloading.
	 */
	private String value = "";
	/**
	 * Set when the address screen returns and cleared in onResume right after the reload starts;
	 * while it is true, the load callback does not recompute totals.
	 */
	private boolean flagAddress = false;
	/**
	 * True when the server's "xian" field is "1"; submission then requires the identity label to
	 * read 已认证.
	 */
	private boolean flagCertification = false;

	// 控制是否选择店铺的红包
	private boolean isSelectHongBao = false;
	// 店铺的标识
	private String[] dianpuFlag;
	// 红包的id
	private String[] bounsID;
	// 折扣的金额
	private String[] bonusPrices;
	/**
	 * Empty until the coupon screen returns. "lianbi" or "hongbao" chooses which deduction is
	 * subtracted, and any non-empty value stops onResume from reloading.
	 */
	private String type = "";
	// 抵扣的脸币
	private double deductionlianbi;
	// 抵扣的红包
	private double deductionhongbao;
	// 抵扣的脸币数量
	private int moneyLianbi;
	/**
	 * Combined region and street text, set both by the load and by the address result.
	 */
	private String addressInfo;

	/**
	 * Only stores the base URL and builds the views; the first data load happens in onResume,
	 * which follows onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_step1_view);
		// 默认不弹出软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Requires the app's Application class to be MyShopApplication, otherwise this cast
		// throws.
		myApplication = (MyShopApplication) getApplicationContext();
		urlCart = getIntent().getStringExtra("url");
		// 生成一个随机的并且唯一的字符串
		UUID uuid = UUID.randomUUID();
		String uniqueId = uuid.toString();
		SysoUtils.syso("uuidn 是：" + uniqueId);

		// 初始化标题
		initTitle();
		// 初始化控件
		initViewID();

	}

	/**
	 * The left title view closes the screen through the imgleft_white case in onClick.
	 */
	private void initTitle() {
		TitleBarViewWhite titleBarView = (TitleBarViewWhite) findViewById(R.id.title_ensureorder);
		titleBarView.initTitalBar(R.drawable.arrow_left, "确认订单", -1);
		TextView title_left = (TextView) findViewById(R.id.imgleft_white);
		title_left.setOnClickListener(this);
	}

	// 初始化控件
	public void initViewID() {
		// These collections must exist before onResume's first load, which clears and fills them.
		map = new HashMap<Integer, DianPuBean>();
		dianpuLists = new ArrayList<DianPuBean>();
		pricesMap = new HashMap<String, Double>();
		// 运费
		freeID = (TextView) findViewById(R.id.freeID);
		// 合计金额
		totalPeiceID = (TextView) findViewById(R.id.totalPeiceID);
		// 地址布局
		/** 收货地点 **/
		rv_addressID = (RelativeLayout) findViewById(R.id.rv2);
		// 在线支付的布局
		onLinePayID = (TextView) findViewById(R.id.onLinePayID);
		/** 货到付款的布局 **/
		afterDeliveryPayID = (TextView) findViewById(R.id.afterDeliveryPayID);
		allPriceID = (TextView) findViewById(R.id.allPriceID);
		// 【获取默认地址】
		addressID = (TextView) findViewById(R.id.addressID);
		trueNameID = (TextView) findViewById(R.id.trueNameID);
		mobPhoneID = (TextView) findViewById(R.id.mobPhoneID);
		btn_couponID = (TextView) findViewById(R.id.btn_couponID);
		contentID = (EditText) findViewById(R.id.contentID);
		// Hides the caret in the remark field so it does not look focused while the soft keyboard
		// is suppressed.
		contentID.setCursorVisible(false);
		storeCartListID = (LinearLayout) findViewById(R.id.storeCartListID);
		ll_authenticationID = (LinearLayout) findViewById(R.id.ll_authenticationID);
		tv_authenticationID = (TextView) findViewById(R.id.tv_authenticationID);
		// 提交订单
		commitID = (TextView) findViewById(R.id.commitID);
		listviewID = (MyListView) findViewById(R.id.listviewID);
		// 给控件设置监听器
		commitID.setOnClickListener(this);
		rv_addressID.setOnClickListener(this);
		onLinePayID.setOnClickListener(this);
		afterDeliveryPayID.setOnClickListener(this);
		btn_couponID.setOnClickListener(this);
		ll_authenticationID.setOnClickListener(this);
	}

	/**
	 * Decides whether to reload: an address change reloads with the new suffix, and otherwise a
	 * reload happens only while no coupon type is set, so a chosen deduction is not overwritten.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 改变地址请求数据==访问网络数据
		// 判断地址是否改变了
		if (flagAddress == true) {
			if (!value.equals("null") && !value.equals("") && value != null) {
				// 把新地址的参数拼到链接上
				urlCart += value;// 加载店铺的数据列表
				loadingBuyStep1Data();
				// Cleared as soon as the asynchronous load has been started.
				flagAddress = false;
			}
		} else {
			// After a coupon or yunfei choice, returning to this screen keeps the current list and
			// totals instead of reloading.
			if (type.equals("")) {
				loadingBuyStep1Data();
			}

		}

	}

	// 加载确认订单的数据
	public void loadingBuyStep1Data() {
		// Only the login key travels in the body; address parameters ride on urlCart itself.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());// 参数
		SysoUtils.syso("urlcart是：" + urlCart);
		RemoteDataHandler.asyncLoginPostDataString(urlCart, params,
				myApplication, new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						// 200 means the cart data came back; 201 carries an error message; any
						// other code shows a retry toast.
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("确认订单的列表的json是：" + json);
							// 解析json
							try {
								JSONObject object = new JSONObject(json);

								// 运费价格
								goods_freight = 0;

								// "total" is read as a string and parsed again as its own JSON
								// object.
								String total_json = object.getString("total");
								JSONObject objTotal = new JSONObject(total_json);
								// 直辖市-省市区
								String address;
								// A JSON null comes back from getString as the text "null", so it
								// is mapped to an empty string before display.
								if ("null".equals(objTotal.getString("address"))) {
									address = "";
								} else {
									address = objTotal.getString("address");
								}
								String pcd;
								if (objTotal.getString("pcd") == "") {
									pcd = "";
								} else {
									pcd = objTotal.getString("pcd");
								}
								// Region text is placed in front of the street, matching how the
								// address result builds the same field.
								addressInfo =pcd+address;
								addressID.setText(pcd + address);

								// 收件人
								trueNameID
										.setText("null".equals(objTotal.getString("consignee")) ? ""
												: objTotal
														.getString("consignee"));
								// 手机号码
								mobPhoneID
										.setText("null".equals(objTotal.getString("tel")) ? ""
												: objTotal.getString("tel"));
								// 运费
								yunfei = objTotal.getString("yunfei") == null ? "0.00"
										: objTotal.getString("yunfei");
								double yunfei_price = Double.parseDouble(yunfei);
								// Kept so onActivityResult can recompute the total without another
								// request.
								pricesMap.put("yunfei", yunfei_price);
								freeID.setText("运费：￥" + yunfei);
								SysoUtils.syso("返回地址的标志是flagAddress："
										+ flagAddress);
								// 判断地址是否修改了
								if (flagAddress == false) {
									// Totals are reset and recomputed only when no address change
									// is pending, so the deduction chosen earlier is applied again
									// to the fresh goods_price.
									all_price = 0;
									// 总价格的json
									totalPrice = objTotal
											.getString("goods_price") == null ? "0.00"
											: objTotal.getString("goods_price");
									double total_price = Double
											.parseDouble(totalPrice);
									pricesMap.put("totalPrice", total_price);
									totalPeiceID.setText("合计：￥" + totalPrice);
									// 判断连笔是否大于0，大于为合计金额减去抵扣的连笔
									// 或者抵扣的红包大于0，大于为合计金额减去一个店铺的抵扣
									if ((type.equals("lianbi"))
											&& (deductionlianbi != 0)) {
										all_price = yunfei_price + total_price
												- deductionlianbi;
										allPriceID.setText("总计：￥" + all_price);
									} else if (type.equals("hongbao")
											&& (deductionhongbao != 0)) {
										all_price = yunfei_price + total_price
												- deductionhongbao;
										allPriceID.setText("总计：￥" + all_price);
									} else {
										all_price = yunfei_price + total_price;
										allPriceID.setText("总计：￥" + all_price);
									}
									SysoUtils
											.syso("进来了~~~~~返回地址的标志是flagAddress");
								}
								// Wrapped separately so that a missing "xian" or "card" key only
								// skips the identity row and does not stop the goods list below
								// from being built.
								try {
									// 是否需要身份认证
									String dizhi_json = objTotal
											.getString("xian");
									int card = objTotal.getInt("card");
									SysoUtils.syso("xian:" + dizhi_json
											+ "~~card:" + card);
									// "xian" equal to "1" shows the identity row; "card" equal to
									// 1 marks it 已认证, any other value shows 去认证, which blocks
									// submission.
									if (dizhi_json.equals("1")) {
										ll_authenticationID
												.setVisibility(View.VISIBLE);
										if (card == 1) {
											// card=1,已经通过认证
											tv_authenticationID.setText("已认证");
											SysoUtils.syso("tv_authenticationID~~card=1："
													+ tv_authenticationID
															.getText()
															.toString());
										} else {
											tv_authenticationID.setText("去认证");
											SysoUtils.syso("tv_authenticationID~~card=0："
													+ tv_authenticationID
															.getText()
															.toString());
										}
										flagCertification = true;
									} else {
										ll_authenticationID
												.setVisibility(View.GONE);
										flagCertification = false;
									}
									SysoUtils
											.syso("tv_authenticationID："
													+ tv_authenticationID
															.getText()
															.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Clears the store views so that a reload replaces the list
								// instead of duplicating it.
								storeCartListID.removeAllViews();
								// json--cart_goods
								JSONArray jary = object
										.getJSONArray("cart_goods");
								SysoUtils.syso("array:是：" + jary);
								// 店铺的数量
								dianpuSize = jary.length();
								// 初始化dianpuflag数组
								dianpuFlag = new String[dianpuSize];
								// 判断是否选择了抵扣的店铺
								if (!isSelectHongBao) {
									// 初始化折扣的id
									bounsID = new String[dianpuSize];
									// 初始化折扣的金额
									bonusPrices = new String[dianpuSize];
									// 初始化数组
									for (int i = 0; i < dianpuSize; i++) {
										// Defaults mean no bonus for any store. Once a hongbao
										// result has been returned, a reload keeps the chosen
										// arrays instead of resetting them. commitPayData reads
										// index i of these arrays alongside dianpuFlag[i].
										bounsID[i] = "0";
										bonusPrices[i] = "0.00";
									}
								}
								// Cleared so that a reload does not pass stale stores to the
								// coupon screen.
								dianpuLists.clear();
								// Each store gets one inflated item holding its name and a nested
								// list of goods rows.
								for (int i = 0; i < jary.length(); i++) {
									// 单个店铺的json
									JSONObject dianPuObject = jary
											.getJSONObject(i);
									// Inflated with no parent, so the layout's root layout
									// parameters are not applied until the item is added below.
									LinearLayout item = (LinearLayout) getLayoutInflater()
											.inflate(
													R.layout.buy_step1_playgoods_view_item,
													null);
									// 店铺的名称
									TextView dianpuID = (TextView) item
											.findViewById(R.id.dianpuID);
									// 单个店铺下的商品列表
									LinearLayout storeGoodsListID = (LinearLayout) item
											.findViewById(R.id.storeGoodsListID);
									// 记录加载店铺的名称
									String dianpu = dianPuObject
											.getString("dianpu");
									// 记录每个店铺的总金额
									String goods_totalPrices = dianPuObject
											.getString("goods_total");
									// 对象
									DianPuBean dianpubean = new DianPuBean(
											dianpu, goods_totalPrices);
									dianpuLists.add(dianpubean);
									// 获取店铺标识
									String dianpuflag = dianPuObject
											.getString("dianpuflag");
									// Store identifiers are kept in server order; the submission's
									// bonus string pairs each one with the bounsID at the same
									// index.
									dianpuFlag[i] = dianpuflag;
									SysoUtils.syso("dianpu:" + dianpu);
									dianpuID.setText(dianpu);
									// 每个店铺下的商品
									String goods = dianPuObject
											.getString("goods");
									// "goods" is also read as a string and parsed as its own
									// array.
									JSONArray gaoodsJary = new JSONArray(goods);
									// 取出每个店铺下的数据
									for (int j = 0; j < gaoodsJary.length(); j++) {
										JSONObject goodsObject = gaoodsJary
												.getJSONObject(j);
										// The bean only carries the values from JSON into the
										// views below.
										BuyStepGoodsBeen buyStepGoodsBeen = new BuyStepGoodsBeen();
										// 商品的名称
										String goods_name = goodsObject
												.getString("goods_name");
										buyStepGoodsBeen
												.setGoods_name(goods_name);
										// 商品的数量
										String goods_number = goodsObject
												.getString("goods_number");
										buyStepGoodsBeen
												.setGoods_number(goods_number);
										String goods_price = goodsObject
												.getString("goods_price");
										buyStepGoodsBeen
												.setGoods_price(goods_price);
										// 市场价
										String market_price = goodsObject
												.getString("market_price");
										buyStepGoodsBeen
												.setMarket_price(market_price);
										// 获取图片的地址
										String goods_thumb = goodsObject
												.getString("goods_thumb");
										buyStepGoodsBeen
												.setGoods_thumb(goods_thumb);
										// 追加item2
										LinearLayout item2 = (LinearLayout) getLayoutInflater()
												.inflate(
														R.layout.buy_step1_playgoods_view_item2,
														null);
										// 图片
										ImageView goodsPicID = (ImageView) item2
												.findViewById(R.id.goodsPicID);
										// 商品名称
										TextView goodsNameID = (TextView) item2
												.findViewById(R.id.goodsNameID);
										// 商品数量
										TextView goodsNumID = (TextView) item2
												.findViewById(R.id.goodsNumID);
										// 商品价格
										TextView goodsPriceID = (TextView) item2
												.findViewById(R.id.goodsPriceID);
										// 市场价
										TextView goodsMarketPriceID = (TextView) item2
												.findViewById(R.id.goodsMarketPriceID);
										// 加载图片
										imageLoader.displayImage(
												buyStepGoodsBeen
														.getGoods_thumb(),
												goodsPicID, options,
												animateFirstListener);
										// 设置商品名称
										goodsNameID.setText(buyStepGoodsBeen
												.getGoods_name());
										// 设置商品的数量
										goodsNumID
												.setText("数量："
														+ buyStepGoodsBeen
																.getGoods_number());
										// 商品价格
										goodsPriceID.setText("￥"
												+ buyStepGoodsBeen
														.getGoods_price());
										// 给控件设置删除线
										goodsMarketPriceID.getPaint()
												.setFlags(
														Paint.STRIKE_THRU_TEXT_FLAG);
										// The strike-through flag replaces any earlier paint
										// flags, so anti-aliasing is set again right after.
										goodsMarketPriceID.getPaint()
												.setAntiAlias(true);// 抗锯齿
										// getString never returns null here, so the empty fallback
										// is not reached for JSON values.
										goodsMarketPriceID
												.setText("￥"
														+ (buyStepGoodsBeen
																.getMarket_price() == null ? ""
																: buyStepGoodsBeen
																		.getMarket_price()));

										// 向单个店铺下添加商品数据
										storeGoodsListID.addView(item2);
									}
									// 向店铺列表添加数据
									storeCartListID.addView(item);
								}

							} catch (JSONException e) {
								// On a parse error the loop stops, and any store views already
								// added stay on screen.
								e.printStackTrace();
							}
						} else if (data.getCode() == 201) {
							// Only the empty-cart error closes the screen with a toast; any other
							// 201 error is ignored.
							String json = data.getJson();
							try {
								JSONObject jo = new JSONObject(json);
								String error = jo.getString("error");
								if (error.equals("购物车没有商品")) {
									Toast.makeText(BuyStep1Activity.this,
											"商品已购买", Toast.LENGTH_SHORT).show();
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// The toast is the only effect; the previous data stays displayed.
							Toast.makeText(BuyStep1Activity.this, "网络加载失败，请稍后重试~",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 接收优惠券和地址的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are told apart by resultCode alone: 20 from the coupon screen and 10 from the
		// address screen. The coupon branch reads data without a null check.
		super.onActivityResult(requestCode, resultCode, data);
		SysoUtils.syso("requestCode:" + requestCode + "~resultCode:"
				+ resultCode + "~data:" + data);
		// 从优惠券页面返回
		if (resultCode == 20) {
			// 优惠券
			type = data.getStringExtra("type");
			// 返回连笔
			deductionlianbi = data.getDoubleExtra("deductionlianbi", 0);
			// 返回红包
			deductionhongbao = data.getDoubleExtra("deductionhongbao", 0);
			// deductionlianbi的类型是double，先转转为int
			moneyLianbi = (int) deductionlianbi;
			// Casting truncates, so a deduction of 12.7 shows as 12 in the label while the total
			// subtracts the full 12.7.
			int moneyHongbao = (int) deductionhongbao;
			SysoUtils.syso("type 是：" + type + "~~~deductionlianbi是：" + deductionlianbi
					+ "~~~moneyLianbi是：" + moneyLianbi);
			SysoUtils.syso("type 是：" + type + "~~~deductionhongbao是："
					+ deductionhongbao + "~~~moneyHongbao是：" + moneyHongbao);
			// 判断类型是否是连笔
			if (type.equals("lianbi")) {
				// Choosing lianbi zeroes every store's bonus so the order carries no hongbao; the
				// arrays exist only after a successful load.
				btn_couponID.setText("已使用" + moneyLianbi + "个脸币");
				// 不再使用红包
				for (int i = 0; i < bounsID.length; i++) {
					bounsID[i] = "0";
					bonusPrices[i] = "0.00";
				}
				// 如果连笔的钱>0
				if (deductionlianbi != 0) {
					// 合计不变，总计在合计和运费总和上减去连笔
					all_price = pricesMap.get("yunfei")
							+ pricesMap.get("totalPrice") - deductionlianbi;
				} else {
					// A zero lianbi deduction leaves the total as yunfei plus goods price.
					all_price = pricesMap.get("yunfei")
							+ pricesMap.get("totalPrice");
				}
				allPriceID.setText("总计：￥" + all_price);
				SysoUtils.syso("all_price=" + all_price);
			}
			// 判断类型是否是红包
			if (type.equals("hongbao")) {
				// 红包的id
				bounsID = data.getStringArrayExtra("bounsID");
				// 店铺的红包减去金额
				bonusPrices = data.getStringArrayExtra("bonusPrices");
				// The hongbao result replaces both arrays with the coupon screen's per-store ids
				// and amounts.
				for (int i = 0; i < bounsID.length; i++) {
					SysoUtils.syso("红包的id bounsID是：" + bounsID[i]);

				}
				// 设置为true
				isSelectHongBao = true;

				// 红包金额不为0
				if (moneyHongbao != 0) {
					// Example: deductionhongbao 5.5 shows "已使用5元优惠券", while all_price subtracts
					// 5.5.
					btn_couponID.setText("已使用" + moneyHongbao + "元优惠券");
					all_price = pricesMap.get("yunfei") + pricesMap.get("totalPrice")
							- deductionhongbao;
				} else {
					btn_couponID.setText("使用优惠券或脸币抵扣");
					all_price = pricesMap.get("yunfei") + pricesMap.get("totalPrice");
				}
				allPriceID.setText("总计：￥" + all_price);
				SysoUtils.syso("all_price=" + all_price);
			}

		}
		// 再发起请求
		if (!(null == data) && resultCode == 10) {
			// Only this branch checks data for null before reading extras.
			String address_id = data.getStringExtra("address_id");
			String consignee = data.getStringExtra("consignee");
			String tel = data.getStringExtra("tel");
			String province = data.getStringExtra("province");
			String city = data.getStringExtra("city");
			String district = data.getStringExtra("district");
			String address = data.getStringExtra("address");
			String pro = data.getStringExtra("pro");
			String cit = data.getStringExtra("cit");
			String dis = data.getStringExtra("dis");
			// pro/cit/dis make up the displayed text, while province/city/district go into the
			// query string.
			addressInfo = pro + cit + dis + address;
			// 标记地址已经修改
			flagAddress = true;
			value = "";
			// Only the address, phone and consignee are URL-encoded, using the single-argument
			// encode with the platform default charset; the three region values are appended as
			// they are.
			value = "&pid=" + province + "&cid=" + city + "&did=" + district
					+ "&add=" + URLEncoder.encode(address) + "&tel=" + URLEncoder.encode(tel)
					+ "&cos=" + URLEncoder.encode(consignee);
			SysoUtils.syso("addressInfo是：" + addressInfo);
			SysoUtils.syso("地址的id分别是：province~" + province + "~~city~~" + city
					+ "~~district~~" + district);

			// Updates the screen at once, before onResume reloads with the new parameters.
			addressID.setText(addressInfo);
			// 收件人
			trueNameID.setText(consignee);
			// 手机号码
			mobPhoneID.setText(tel);
		}
	}

	@Override
	public void onClick(View v) {
		// Routes every registered view's clicks by id.
		switch (v.getId()) {
		case R.id.commitID:// 提交订单
			// 判断收货地址
			String key = myApplication.getLoginKey();
			// The remark is optional and may be empty; it is sent as the postscript.
			String content = contentID.getText().toString().trim();
			String trueName = trueNameID.getText().toString().trim();
			String mobPhone = mobPhoneID.getText().toString().trim();
			String address = addressID.getText().toString().trim();
			String authentication = tv_authenticationID.getText().toString()
					.trim();
			SysoUtils.syso("authentication:" + authentication);
			// Name, phone and address share one message; each check returns before anything is
			// sent.
			if (TextUtils.isEmpty(trueName)) {
				Toast.makeText(BuyStep1Activity.this, "收货人信息不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(mobPhone)) {
				Toast.makeText(BuyStep1Activity.this, "收货人信息不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(address)) {
				Toast.makeText(BuyStep1Activity.this, "收货人信息不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Relies on the label text set by the last load, so the identity check reflects the
			// server's "card" value at that load.
			if (flagCertification == true) {
				if (!authentication.equals("已认证")) {
					Toast.makeText(BuyStep1Activity.this, "未接受身份认证，去认证",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// A missing or empty login key opens the login screen instead of submitting.
			if (key != null && !key.equals("")) {
				// pay_type holds only "1" or "0", so exactly one of these calls runs.
				if (pay_type.equals("1")) {
					// 代表在线支付
					commitPayData(key, content, "1");
				}
				if (pay_type.equals("0")) {
					// 代表货到付款
					commitPayData(key, content, "0");
				}
			} else {
				// 如果key不存在的话，跳到登录界面
				Intent loginIntent = new Intent(BuyStep1Activity.this,
						LoginActivity.class);
				startActivity(loginIntent);
			}

			break;
		case R.id.btn_couponID:
			// Passes the current selection so the coupon screen can show it again; the result
			// comes back through the resultCode 20 branch.
			Intent couponIntent = new Intent(BuyStep1Activity.this,
					CouponActivity.class);
			couponIntent.putExtra("price", totalPrice);// 合计的金额
			couponIntent.putExtra("dianPuLists", (Serializable) dianpuLists);
			couponIntent.putExtra("deductionlianbiAfter", deductionlianbi);
			couponIntent.putExtra("deductionhongbaoIDAfter", bounsID);
			couponIntent.putExtra("bonusPricesAfter", bonusPrices);
			couponIntent.putExtra("type", type);
			startActivityForResult(couponIntent, 20);
			break;
		// The chosen address returns through the resultCode 10 branch.
		case R.id.rv2:// 收货地点
			Intent addressIntent = new Intent(BuyStep1Activity.this,
					SelectAddressActivity.class);
			startActivityForResult(addressIntent, 10);
			break;
		// 认证身份证信息
		case R.id.ll_authenticationID:
			// Started without a result; the label refreshes only when a later resume reloads,
			// which happens while no coupon type is set.
			Intent intent = new Intent(BuyStep1Activity.this,
					CertificationActivity.class);
			startActivity(intent);
			break;
		// Disabling the selected button keeps it from being clicked again until the other option
		// is picked.
		case R.id.onLinePayID:
			pay_type = "1";
			// 在线支付
			onLinePayID.setEnabled(false);
			afterDeliveryPayID.setEnabled(true);
			onLinePayID.setBackgroundResource(R.drawable.yixuan_qrdd);
			afterDeliveryPayID.setBackgroundResource(R.drawable.weixuan_qrdd);
			onLinePayID.setTextColor(getResources().getColor(
					R.color.mine_orange));
			afterDeliveryPayID.setTextColor(getResources().getColor(
					R.color.app_zhonghui));
			break;
		// Mirror of the online case, with pay_type "0" and swapped enabled states, backgrounds and
		// colours.
		case R.id.afterDeliveryPayID:
			pay_type = "0";
			// 货到付款
			onLinePayID.setEnabled(true);
			afterDeliveryPayID.setEnabled(false);
			afterDeliveryPayID.setBackgroundResource(R.drawable.yixuan_qrdd);
			onLinePayID.setBackgroundResource(R.drawable.weixuan_qrdd);
			afterDeliveryPayID.setTextColor(getResources().getColor(
					R.color.mine_orange));
			onLinePayID.setTextColor(getResources().getColor(
					R.color.app_zhonghui));
			break;
		case R.id.imgleft_white:
			finish();
			break;

		default:
			break;
		}

	}

	// 提交订单的数据
	private void commitPayData(String key, String content, final String flag) {
		// 店铺数据还未加载
		if (dianpuSize == 0) {
			// Without a loaded store list there is nothing to build, so the click sends no request
			// and shows no message.
			return;
		}
		String dianPu = "";
		// Example: flags "a" and "b" with bounsID "0" and "12" give "a,0;b,12;", and the trailing
		// separator is removed below.
		for (int i = 0; i < dianpuSize; i++) {
			dianPu = dianPu
					.concat(dianpuFlag[i] + "," + bounsID[i] + ";");
		}
		// Safe because dianpuSize is at least 1 here, so the string ends with at least one ";".
		dianPu = dianPu.substring(0, dianPu.length() - 1);
		SysoUtils.syso("bonusValue:" + dianPu);
		// The query carries the order values, with all_price in Java's double formatting, for
		// example 105.0.
		String urlPay = "https://www.shop.example/mobile_new/flow.php?step=done&key=" + key + "&flag="
				+ flag + "&total=" + all_price + "&yunfei=" + yunfei
				+ "&integral=" + moneyLianbi + "&bonus=" + dianPu
				+ "&postscript=" + URLEncoder.encode(content) + "&consignee="
				+ URLEncoder.encode(trueNameID.getText().toString().trim());

		// Some query values are repeated in the body. integral is added only for lianbi; hongbao
		// adds nothing here and is carried only by the bonus query value.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		params.put("flag", flag);
		if (type != null || !type.equals("")) {
			if (type.equals("lianbi")) {
				params.put("integral", moneyLianbi + "");
			} else if (type.equals("hongbao")) {
			}
		}
		params.put("postscript", content);
		params.put("yunfei", yunfei);
		params.put("consignee", trueNameID.getText().toString().trim());
		// 日志中不输出登录key
		SysoUtils.syso("提交订单的url是：" + urlPay.replace(key, "***"));
		RemoteDataHandler.asyncLoginPostDataString(urlPay, params,
				myApplication, new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						// On success order_all is read; flag "0" opens the order list with state
						// 0, and flag "1" opens the payment screen with all_price and order_all as
						// order_sn. This screen stays open.
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("提交订单的json是：" + json);
							try {
								JSONObject jObject = new JSONObject(json);
								// 获取订单号
								String order_all = jObject
										.getString("order_all");

								// 货到付款
								if (flag.equals("0")) {
									Intent intent = new Intent(
											BuyStep1Activity.this,
											OrderListActivity.class);
									intent.putExtra("state", 0);
									startActivity(intent);
								}
								// 代表在线支付
								if (flag.equals("1")) {
									Intent newIntent = new Intent(
											BuyStep1Activity.this,
											PayOrderActivity.class);
									newIntent.putExtra("all_prices", all_price);
									newIntent.putExtra("order_sn", order_all);
									SysoUtils.syso("传递的order_sn是："
											+ order_all + "~~all_prices"
											+ all_price);
									startActivity(newIntent);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (data.getCode() == 201) {
							// Both known 201 errors show the same toast and close the screen;
							// other errors are ignored.
							String json = data.getJson();
							SysoUtils.syso("提交订单的json是：" + json);
							try {
								JSONObject jObject = new JSONObject(json);
								String error = jObject.getString("error");
								if (error.equals("该订单已提交")) {
									Toast.makeText(BuyStep1Activity.this,
											"该订单已提交", Toast.LENGTH_SHORT).show();
									finish();

								}
								if (error.equals("购物车没有商品")) {
									Toast.makeText(BuyStep1Activity.this,
											"该订单已提交", Toast.LENGTH_SHORT).show();
									finish();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

}
