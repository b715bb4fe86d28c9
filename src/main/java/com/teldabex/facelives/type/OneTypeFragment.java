/*
 * Shows the top-level category screen with two switchable views: a grid of eight product
 * categories built from parallel name and image arrays, and a list of nine countries. Tapping an
 * item in either view starts GoodsListFragmentManager with a fixed category id chosen by the
 * item's position. The two title texts switch which view is visible and move the highlight colour
 * and underline between them. The title bar's right button opens SearchActivity. initView sets all
 * of this up once, when onCreateView inflates the layout.
 */
package com.teldabex.facelives.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.OneTypeBean;
import com.teldabex.facelives.custom.TitleBarView;
import com.teldabex.facelives.home.SearchActivity;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类
 */
public class OneTypeFragment extends Fragment implements View.OnClickListener {

	private GridView gridView;

	
	/**
	 * namesCN, namesEnglish and imgs are parallel arrays read at the same index. The loop in
	 * initView runs to namesCN.length, so the other two must be at least as long; all three hold
	 * eight entries.
	 */
	private String[] namesCN = {"保健调节", "养生食品", "面部护理", "个人护理", "进口奶粉", "婴儿辅食", "生态农品","家用器械"};
	private String[] namesEnglish = {"healthcare", "Nutritious", "facialcare", "personalcare", "milk powder",
			"Baby Food", "Agricultral products","home appliance"};
	private int[] imgs = { R.drawable.health_care, R.drawable.nutritious_food, R.drawable.facial_care, R.drawable.personal_care,
			R.drawable.milk_powder, R.drawable.baby_food, R.drawable.agricultural_products,R.drawable.home_appliance };
	
	private OneTypeGridViewAdapter typeAdapter;
	private MyListViewAdapter countryAdapter;
	
	private ListView listview;
	private List<OneTypeBean> typeLists;
	
	//切换
	private TextView type_title;
	private TextView country_title;
	private ImageView type_underLine;
	private ImageView country_underLine;
	
	private List<String> idList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_one_type_view, container, false);
		initView(view);
		return view;
	}


	
	/**
	 * imgsCounty and namesCounty are parallel by position, and their nine entries match the nine
	 * cases in the country list's click switch. The adapter's count comes from imgsCounty alone,
	 * so namesCounty must be at least as long.
	 */
	private int[] imgsCounty = {R.drawable.china,R.drawable.japan,R.drawable.german,R.drawable.newzealan,
			R.drawable.american,R.drawable.france,R.drawable.canada,R.drawable.ausralia,R.drawable.italy};
	private String[] namesCounty = {"中国", "日本", "德国", "新西兰", "美国", "法国", "加拿大", "澳大利亚", "意大利"};
	private void initView(View view) {
		//搜索
		TitleBarView titleBarView = (TitleBarView) view.findViewById(R.id.titleBarView);
		titleBarView.initTitalBar(-1, "分类", R.drawable.search);
		
		TextView right = (TextView) view.findViewById(R.id.imgright);
		right.setOnClickListener(this);

		gridView = (GridView) view.findViewById(R.id.onetype_gridview);
		typeAdapter = new OneTypeGridViewAdapter(getActivity());
		typeLists = new ArrayList<OneTypeBean>();
		// One bean per category in array order, so grid position i is category i in the click
		// switch below.
		for(int i = 0;i < namesCN.length;i++){
			typeLists.add(new OneTypeBean(namesCN[i], namesEnglish[i], imgs[i]));
		}
		typeAdapter.setOneTypes(typeLists);
		gridView.setAdapter(typeAdapter);
		//国家
		listview = (ListView) view.findViewById(R.id.onetype_listview);
		countryAdapter = new MyListViewAdapter(getActivity());
		// The country adapter reads the arrays directly, so no data list is set on it.
		listview.setAdapter(countryAdapter);
	
		type_title = (TextView) view.findViewById(R.id.type_title);
		country_title = (TextView) view.findViewById(R.id.country_title);
		type_underLine = (ImageView) view.findViewById(R.id.type_underLine);
		country_underLine = (ImageView) view.findViewById(R.id.country_underLine);
		type_title.setOnClickListener(this);
		country_title.setOnClickListener(this);
		
		idList = new ArrayList<String>();
		getTypeId();
				
		// Maps grid positions 0 to 7 to a category id sent as the "id" extra, which
		// GoodsListFragmentManager reads in onCreate. A position outside the switch would start it
		// without an id.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),GoodsListFragmentManager.class);
				switch (position) {
				case 0:
					intent.putExtra("id", "1008");
					break;
				case 1:
					intent.putExtra("id", "1024");
					break;
				case 2:
					intent.putExtra("id", "1045");
					break;
				case 3:
					intent.putExtra("id", "1047");
					break;
				case 4:
					intent.putExtra("id", "1081");
					break;
				case 5:
					intent.putExtra("id", "1086");
					break;
				case 6:
					intent.putExtra("id", "754");
					break;
				case 7:
					intent.putExtra("id", "1048");
					break;
				}
				startActivity(intent);
				
			}
		});
		
		// Same scheme for the nine country rows, positions 0 to 8.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),GoodsListFragmentManager.class);
				switch (position) {
				case 0:
					intent.putExtra("id", "1121");
					break;
				case 1:
					intent.putExtra("id", "1126");
					break;
				case 2:
					intent.putExtra("id", "1120");
					break;
				case 3:
					intent.putExtra("id", "1122");
					break;
				case 4:
					intent.putExtra("id", "1123");
					break;
				case 5:
					intent.putExtra("id", "1125");
					break;
				case 6:
					intent.putExtra("id", "1128");
					break;
				case 7:
					intent.putExtra("id", "1119");
					break;
				case 8:
					intent.putExtra("id", "1124");
					break;
				}
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Starts an asynchronous GET request through RemoteDataHandler; dataLoaded receives the
	 * response.
	 */
	private void getTypeId(){

		String url = "https://www.shop.example/mobile_new/cat_all.php";
		RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				
				
			}
		});
	}


	/**
	 * Backs the category grid from the list given to setOneTypes. Until that call getCount reports
	 * 0, so the grid requests no views.
	 */
	private class OneTypeGridViewAdapter extends BaseAdapter{
		private List<OneTypeBean> oneTypes;
		private LayoutInflater mLayoutInflater;
		private Context context;
		public OneTypeGridViewAdapter(Context context){
			mLayoutInflater = LayoutInflater.from(context);
			this.context = context;
		}
		@Override
		public int getCount() {
			return oneTypes == null ? 0:oneTypes.size();
		}

		@Override
		public Object getItem(int position) {
			return oneTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}	
		
		public List<OneTypeBean> getOneTypes() {
			return oneTypes;
		}
		public void setOneTypes(List<OneTypeBean> oneTypes) {
			this.oneTypes = oneTypes;
		}
		/**
		 * Uses the usual view-holder pattern: a recycled convertView gives back its cached child
		 * views through its tag. Only a new cell inflates the layout and stores a fresh holder.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyGridViewHolder viewHolder;
			if(convertView == null){
				viewHolder = new MyGridViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.item_onetype_gridview, null);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.img_onetype);
				viewHolder.nameCN_onetype = (TextView) convertView.findViewById(R.id.nameCN_onetype);
				viewHolder.nameEnglish_onetype = (TextView) convertView.findViewById(R.id.nameEnglish_onetype);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (MyGridViewHolder) convertView.getTag();
			}
			OneTypeBean bean = oneTypes.get(position);
			viewHolder.nameCN_onetype.setText(bean.getNameCN());
			viewHolder.nameEnglish_onetype.setText(bean.getNameEnglish());
			// The category picture is set as the view's background rather than its image content.
			viewHolder.image.setBackgroundResource(bean.getImgUrl());
	
			return convertView;
		}

	}
	
	
	/**
	 * Caches the three child views of one grid cell and is stored as that cell's tag.
	 */
	private class MyGridViewHolder{
		TextView nameCN_onetype;
		TextView nameEnglish_onetype;
		ImageView image;
	}



	/**
	 * The two tab titles are exclusive: each one shows its own view, hides the other, and moves
	 * the green colour and underline to itself.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgright:
			Intent intent = new Intent(getActivity(),SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.type_title:
			listview.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			type_title.setTextColor(getResources().getColor(R.color.app_grean));
			country_title.setTextColor(getResources().getColor(R.color.app_black));
			country_underLine.setVisibility(View.GONE);
			type_underLine.setVisibility(View.VISIBLE);
			break;
		case R.id.country_title:
			gridView.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			country_title.setTextColor(getResources().getColor(R.color.app_grean));
			type_title.setTextColor(getResources().getColor(R.color.app_black));
			country_underLine.setVisibility(View.VISIBLE);
			type_underLine.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	/**
	 * Serves the country list straight from imgsCounty and namesCounty. getItem returns the flag's
	 * drawable resource id, not the country name.
	 */
	private class MyListViewAdapter extends BaseAdapter{
		private Context context;
		public  MyListViewAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			return imgsCounty.length;
		}

		@Override
		public Object getItem(int position) {
			return imgsCounty[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the same holder reuse as the grid adapter. The name view is looked up by the id
		 * that the grid cell uses for its Chinese name.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyListViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_onetype_listview, null);
				holder = new MyListViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_onetype_country);
				holder.name = (TextView) convertView.findViewById(R.id.nameCN_onetype);
				convertView.setTag(holder);
			}else {
				holder = (MyListViewHolder) convertView.getTag();
			}
			holder.image.setImageResource(imgsCounty[position]);
			holder.name.setText(namesCounty[position]);
			return convertView;
		}
		
	}
	/**
	 * Cached flag and name views for one country row, kept in the row's tag.
	 */
	private class MyListViewHolder{
		ImageView image;
		TextView name;
	}
}
