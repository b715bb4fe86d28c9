/*
 * Activity that shows a consignee name from the user's address list. On creation it binds the name
 * view, then requests the address list over HTTP. The callback parses the "datas" array, writes
 * each entry's consignee into the name view and builds a ComsigneeAddressBean from each entry's
 * fields.
 */
package com.teldabex.facelives.home;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.bean.ComsigneeAddressBean;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsigneeAddress extends Activity {
	   private TextView  name;
	   private TextView  address;
	   private TextView  number;

	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_consignee_address);
	        // inintView must run first so that name is bound before the request callback calls
	        // setText on it.
	        inintView();
	        loadUIData();
	        
	    }

	   

	private void inintView() {
		name = (TextView) findViewById(R.id.textView1);
      
	}




	public void loadUIData() {
		 String  uri="https://www.shop.example/mobile_new/user.php?act=address_list"+"&identifier="+1+"&key="+"key";
		   RemoteDataHandler.asyncDataStringGet(uri, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
					JSONObject  jaa=null;
					try {
						// If parsing fails, jaa stays null and getJSONArray below throws a
						// NullPointerException, which the outer catch swallows, so the view is
						// left unchanged.
						jaa = new JSONObject(data.getJson().toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				
					try {
						// A missing "datas" key or any missing field throws JSONException; the
						// loop stops there, and only entries already processed have reached the
						// view.
						JSONArray  ja=jaa.getJSONArray("datas");
						  for (int i = 0; i < ja.length(); i++) { //遍历JSONArray
                         JSONObject person = ja.getJSONObject(i);  //获取每个对象中的值
					     ComsigneeAddressBean  bena = new ComsigneeAddressBean();  // 每循环一次new一个新对象
					     Log.d("coco", "3=="+person.toString());
					     
						String consignee = person.getString("consignee");
						 System.out.println("address____________________________"+consignee);
						 // Called once per entry, so the last entry's consignee is what stays
						 // shown; for an empty array the text is never set.
						 name.setText(consignee);
						 bena.setAddress_id(person.getString("address_id"));
					     bena.setAddress_name(person.getString("address_name"));
					     bena.setUser_id(person.getString("user_id"));
					     bena.setConsignee(person.getString("consignee"));
					     bena.setProvince(person.getString("province"));
					     bena.setCity(person.getString("city"));
					     bena.setDistrict(person.getString("district"));
					     bena.setAddress(person.getString("address"));
					     bena.setTel(person.getString("tel"));
					      
						}
						
					} catch (Exception e) {
					}
			}
			   
		});
	}
	

}
