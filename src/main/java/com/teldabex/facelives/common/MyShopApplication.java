/*
 * Application subclass that records the image cache directory at startup and keeps login state in
 * shared preferences, so it survives restarts. getLoginKey and setLoginKey read and write the key.
 * loadingUserInfo posts the key to the user endpoint and, on a 200 reply, stores the returned
 * username through setUserName.
 */
package com.teldabex.facelives.common;

import android.app.Application;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用：保存登录key和用户名（重启后仍然有效）
 */
public class MyShopApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity is created, so code that reads Constants.CACHE_DIR_IMAGE later
		// sees a value.
		Constants.CACHE_DIR_IMAGE = StorageUtils.getCacheDirectory(this).getPath();
	}

	public String getLoginKey() {
		// Returns an empty string when nobody has logged in.
		return SharePreUtils.getString(this, "key", "");
	}

	public void setLoginKey(String key) {
		SharePreUtils.saveString(this, "key", key);
	}

	public void setUserName(String userName) {
		SharePreUtils.saveString(this, "loginName", userName);
	}

	/**
	 * 用key加载用户信息，保存用户名
	 */
	public void loadingUserInfo(String key) {
		String url = "https://www.mall.example/mobile_new/user.php?identifier=" + SharePreUtils.getString(this, "imei", "1")
				+ "&key=" + key;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		RemoteDataHandler.asyncLoginPostDataString(url, params, this, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// Non-200 replies, and JSON without info.username, leave the saved name unchanged.
				if (data.getCode() == 200) {
					try {
						setUserName(new JSONObject(data.getJson()).getJSONObject("info").getString("username"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
