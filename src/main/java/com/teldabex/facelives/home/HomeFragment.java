/*
 * Builds the home tab: onCreateView inflates the layout and initViewID looks up views, wires click
 * handlers and adapters, then either calls loadUIData or, when no network reports a connection,
 * shows the offline text and hides the scroll view. loadUIData fetches one JSON document and fills
 * the slideshow pager, the banner list, the single featured image and the goods grid from its
 * arrays. It appends into list fields that the item click handlers later index by position. The
 * four shortcut tiles go through intentJump, which opens the login screen instead when the
 * application holds no login key. onResume and onPause start and stop the pager's sliding, so they
 * depend on initViewID having assigned pager first.
 */
package com.teldabex.facelives.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teldabex.facelives.R;
import com.teldabex.facelives.adapter.AutoScrollViewPagerAdapter;
import com.teldabex.facelives.adapter.HomeBaanAdapter;
import com.teldabex.facelives.adapter.HomeGoodsAdapter;
import com.teldabex.facelives.bean.AutoScrollViewPager;
import com.teldabex.facelives.bean.Home_AdsBean;
import com.teldabex.facelives.bean.Home_BannBeen;
import com.teldabex.facelives.bean.Home_GoodsBeen;
import com.teldabex.facelives.bean.JiXiBean;
import com.teldabex.facelives.common.AnimateFirstDisplayListener;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.common.SystemHelper;
import com.teldabex.facelives.custom.MyGridView;
import com.teldabex.facelives.custom.MyListView;
import com.teldabex.facelives.custom.TitleBarView;
import com.teldabex.facelives.custom.XListView;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.mine.LoginActivity;
import com.teldabex.facelives.type.GoodsDetailActivity;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements GestureDetector.OnGestureListener,
		View.OnTouchListener, View.OnClickListener, XListView.IXListViewListener {

	private GestureDetector mGestureDetector;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView jixibean;
	private TextView intent_state;
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private MyListView listview;
	private MyGridView gridView;
	private LinearLayout distribution,sign,invitation,concern;
	private HomeBaanAdapter baanAdapter;
	private HomeGoodsAdapter goodsAdapter;
	
	/**
	 * Filled while parsing the bann and goods arrays and then passed to the adapters; item clicks
	 * look rows up here by position, so these indices are taken to match the rows the adapters
	 * show.
	 */
	private ArrayList<Home_BannBeen> bannbeenLists;
	private ArrayList<Home_GoodsBeen> goodsbeenLists;
	private ArrayList<JiXiBean>  jixibeanLists;
	
	private Handler mXLHandler;
	
	/**
	 * Goods id of the featured image, taken while parsing ad_goods; it stays null until a load has
	 * set it, so a tap before then sends a null goods_id.
	 */
	private String jixiid;
	private ScrollView home_scrollview;
	
	/**
	 * Image URLs for the pager, rebuilt as a new list on each load from the src of every ads
	 * entry.
	 */
	ArrayList<String> lunboList;
	/**
	 * Ad beans holding each slide's link URL, created once in initViewID and handed to the pager
	 * adapter through setLists.
	 */
	private List<Home_AdsBean> Lists;
	private AutoScrollViewPagerAdapter adapter;
	private AutoScrollViewPager pager;
	private Animation left_in, left_out, right_in, right_out;
	private MyShopApplication myApplication;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewLayout = inflater.inflate(R.layout.main_home_view, container,false);
		initViewID(viewLayout);
		return viewLayout;
	}

	
	@Override
	public void onResume() {
		
		// Sliding runs only while the fragment is resumed; pager is assigned in initViewID, which
		// onCreateView calls before onResume can run.
		pager.startSliding();
		super.onResume();
	}

	@Override
	public void onPause() {
		
		pager.stopSliding();
		super.onPause();
	}
	
	public void initViewID(View view){
		jixibean = (ImageView)view. findViewById(R.id.jixibean);
		intent_state = (TextView)view.findViewById(R.id.intent_state);
		home_scrollview = (ScrollView)view.findViewById(R.id.home_scrillview);
		mXLHandler = new Handler();
		// A fresh random UUID is saved under the imei key each time the view is built, and
		// loadUIData reads it back as the identifier query parameter.
		UUID uuid = UUID.randomUUID();
		String obj = uuid.toString();
		SysoUtils.syso("imei是："+obj);
		SharePreUtils.saveString(getActivity(), "imei", obj);
		myApplication = (MyShopApplication) getActivity().getApplicationContext();
		goodsbeenLists = new ArrayList<Home_GoodsBeen>();
		bannbeenLists  = new ArrayList<Home_BannBeen>();
		jixibeanLists  = new ArrayList<JiXiBean>();
		Lists  = new ArrayList<Home_AdsBean>();
		// The shared ImageLoader is set up here with the default configuration before the featured
		// image is displayed through it in loadUIData.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		TitleBarView bar =(TitleBarView)view.findViewById(R.id.titleBarView1);
		bar.initTitalBar(R.drawable.logo, "优享", R.drawable.search);
		TextView imgright = (TextView)view.findViewById(R.id.imgright);
		TextView imgleft = (TextView)view.findViewById(R.id.imgleft);
		listview = (MyListView)view.findViewById(R.id.listview_main_bann);
		
		baanAdapter = new HomeBaanAdapter(getActivity());
		listview.setAdapter(baanAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(),SubjectWebActivity.class);
				// position indexes bannbeenLists directly, so the list must hold one entry per
				// visible row; a null entry opens nothing.
				Home_BannBeen bannBeen  = bannbeenLists.get(position);
				if(bannBeen!=null){
					String url = bannBeen.getUrl();
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		});
				
				jixibean.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(getActivity(),GoodsDetailActivity.class);
						// Passes whatever jixiid holds at tap time, which is the value from the
						// latest ad_goods parse.
						intent.putExtra("goods_id",jixiid);
						SysoUtils.syso("2jixiid==="+jixiid);
						startActivity(intent);
					}
				});

		
				gridView = (MyGridView)view.findViewById(R.id.main_grid);
				goodsAdapter = new HomeGoodsAdapter(getActivity());
				gridView.setAdapter(goodsAdapter);
				goodsAdapter.notifyDataSetChanged();
				SysoUtils.syso("goodsAdapter.getCount();"+goodsAdapter.getCount());
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent(getActivity(),GoodsDetailActivity.class);
							// Same positional lookup as the banner list, here on goodsbeenLists;
							// the goods id travels as goods_id.
							Home_GoodsBeen goodsBeen =goodsbeenLists.get(position);
						if(goodsBeen!=null){
						String url = goodsBeen.getId();
						intent.putExtra("goods_id", url);
						SysoUtils.syso("url-----"+url);
						startActivity(intent);
						}
						
						
					}
				});

		
		distribution = (LinearLayout)view.findViewById(R.id.distribution);
		distribution.setOnClickListener(this); 
		sign = (LinearLayout)view.findViewById(R.id.sign);
		sign.setOnClickListener(this); 
		invitation = (LinearLayout)view.findViewById(R.id.invitation);
		invitation.setOnClickListener(this);
		concern = (LinearLayout)view.findViewById(R.id.concern);
		concern.setOnClickListener(this);

		
		
		pager = (AutoScrollViewPager) view.findViewById(R.id.pager);
		pager.setFocusable(true);
		pager.setFocusableInTouchMode(true);
		pager.requestFocus();
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		
		left_in = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
		left_out = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out);
		right_in = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
		right_out = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out);
		
		
		imgright.setOnClickListener(this);
		imgleft.setOnClickListener(this);
		// Data is requested only when some network is connected; otherwise the offline message
		// replaces the whole scroll view and no request is made.
		if(isNetworkAvailable(getActivity())){
			loadUIData();
		}else{
			intent_state.setVisibility(View.VISIBLE);
			home_scrollview.setVisibility(View.GONE);
		}

	}
	
	/**
	 * 获取首页数据的方法
	 */
	public void loadUIData() {
		
		// Falls back to "1" if nothing is stored, though initViewID saves an identifier before
		// this can be called from there.
		String imei = SharePreUtils.getString(getActivity(), "imei", "1");
		String uri = "https://www.app-host.example/mobile_new/index.php?act=index&identifier="+imei;
		SysoUtils.syso("Constants.URL_HOME==="+uri);
		// The callback fills the views, parsing the response into the fields shared with the click
		// handlers.
		RemoteDataHandler.asyncDataStringGet(uri, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				ArrayList<String> imglist = new ArrayList<String>();
				lunboList = new ArrayList<String>();
				String result = data.getJson();
				
				try {
					JSONObject object = new JSONObject(result);

					// Sections are parsed only for code 200; the JSONObject is built before this
					// check, so unparseable text lands in the outer catch whatever the code.
					if (data.getCode() == 200) {
						try {
							JSONArray array = object.getJSONArray("datas");

							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								String id = item.getString("id");
								String src = item.getString("src");
							   
								
							}

						} catch (Exception e) {
						}
						// Each section sits in its own try, so a missing or malformed array skips
						// just that section and the later ones still fill.
						try {
							JSONArray array = object.getJSONArray("ads");

							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								Home_AdsBean ads = new Home_AdsBean();
								
							
								String bantu = item.getString("src");
								
								SysoUtils.syso("图片src="+bantu);
								// Within one pass imglist and Lists grow together, so slide i's
								// image and its link URL share index i.
								imglist.add(bantu);
								ads.setUrl(item.getString("url"));
								Lists.add(ads);
							}
							
							lunboList.addAll(imglist);
							adapter = new AutoScrollViewPagerAdapter(getActivity(),lunboList);
							adapter.setLists(Lists);
							adapter.notifyDataSetChanged();
							// The pager gets a new adapter on every successful ads parse rather
							// than updating the old one.
							pager.setAdapter(adapter);
						} catch (Exception e) {
						}

						// 今日头条
						
						try {
							JSONArray array = object.getJSONArray("bann");

							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								Home_BannBeen subject = new Home_BannBeen();
								subject.setBiaoyu(item.getString("biaoyu"));
								subject.setEnd_time(item.getLong("end_time"));
								subject.setName(item.getString("name"));
								subject.setSrc(item.getString("src"));
								subject.setUrl(item.getString("url"));
								subject.setZhekou(item.getString("zhekou"));
								bannbeenLists.add(subject);
							}
							baanAdapter.setbannbeenLists(bannbeenLists);
							SysoUtils.syso("bannbeenLists.size"+bannbeenLists.size());
							baanAdapter.notifyDataSetChanged();

						} catch (Exception e) {
						}
						
					   //吉喜的图片
						
						try {
							JSONArray array = object.getJSONArray("ad_goods");
							
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								JiXiBean jixi = new JiXiBean();
							    // jixiid takes whatever setId returns; every entry reloads the
							    // same ImageView, so with several entries the last one's image and
							    // id are the ones shown and tapped.
							    jixiid  = jixi.setId(item.getString("id"));
								SysoUtils.syso("1jixiid==="+jixiid);
								jixi.setSrc(item.getString("src"));
								imageLoader.displayImage(jixi.getSrc(),jixibean,options, animateFirstListener);
							}
							baanAdapter.setbannbeenLists(bannbeenLists);
							SysoUtils.syso("bannbeenLists.size"+bannbeenLists.size());
							baanAdapter.notifyDataSetChanged();

						} catch (Exception e) {
						}
						
						
						// 商品列表
						try {
							JSONArray array = object.getJSONArray("goods");

							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								Home_GoodsBeen subject = new Home_GoodsBeen();
								subject.setGoods_price_fencheng(item.getString("goods_price_fencheng"));
								subject.setShop_price(item.getString("shop_price"));
								subject.setShort_name(item.getString("short_name"));
								subject.setId(item.getString("id"));
								subject.setThumb(item.getString("thumb"));
								goodsbeenLists.add(subject);
							}
							// The grid adapter is given the list only after every goods entry has
							// been added, so one notify redraws the full set.
							goodsAdapter.setgoodsbeenLists(goodsbeenLists);
							SysoUtils.syso("goodsbeenLists.size"+goodsbeenLists.size());
							goodsAdapter.notifyDataSetChanged();

						} catch (Exception e) {
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Read on each click so intentJump sees the current login state.
		String loginKey = myApplication.getLoginKey();
		switch (v.getId()) {
		case R.id.imgright:
            // Search opens directly, with no login check.
            intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
			break;
		case R.id.distribution:
			// Tile ids and targets differ by name here: the distribution tile opens
			// InvitationActivity and the invitation tile opens DistributionActivity.
			intentJump(loginKey,intent,getActivity(),InvitationActivity.class);
			break;
		case R.id.sign:
			intentJump(loginKey,intent,getActivity(),SignActivity.class);
			break;
		case R.id.invitation:
			intentJump(loginKey,intent,getActivity(),DistributionActivity.class);
			break;
		case R.id.concern:
			intentJump(loginKey,intent,getActivity(),ConcernActivity.class);
			break;

		default:
			break;
		}
		
	}
	
	
	


	@Override
	public boolean onTouch(View view, MotionEvent event) {

		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	
	public void onRefresh() {
		// Both XListView callbacks wait 500 ms on the handler made in initViewID, then rerun the
		// whole loadUIData request.
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadUIData();
			}
		}, 500);
	}

	public void onLoadMore() {
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadUIData();
			}
		}, 500);
	}
	
	/**
	 * The intent argument is replaced in both branches, so the value callers pass has no effect;
	 * an empty or null loginKey sends the user to LoginActivity instead of cls.
	 */
	private void intentJump(String loginKey,Intent intent,Context context,Class<?> cls){
		if (!TextUtils.isEmpty(loginKey)) {
			intent = new Intent(context,cls);
		} else {// 判断用户是否登录
			intent = new Intent(context,LoginActivity.class);
		}
		startActivity(intent);
	}
	/**
	 * 判断网络连接是否
	 */
	public boolean isNetworkAvailable(Activity act) {
		// Returns true as soon as any network reports CONNECTED; a null manager or a null info
		// array counts as offline.
		Context context = act.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}


	
}
