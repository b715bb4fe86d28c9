/*
 * Shows the "more" settings screen. onCreate sets up the title bar and points each row, the exit
 * button and the back arrow at the one onClick dispatcher. The exit button is enabled only when
 * the application holds a login key. Confirming the exit dialog calls exitLogin, which posts a
 * logout request and, on the expected server text, clears the stored key and user name and closes
 * the screen. The cache row runs MyFileAsyncTask, which shows a spinner while delAllFile empties
 * the image cache directory on a background thread.
 */
package com.teldabex.facelives.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldabex.facelives.R;
import com.teldabex.facelives.common.Constants;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SharePreUtils;
import com.teldabex.facelives.utils.SysoUtils;

import java.io.File;
import java.util.HashMap;

public class MoreAcitivity extends Activity implements View.OnClickListener {
	private MyShopApplication application;
	private TextView problemID;
	private TextView serviceID;
	private TextView cacheID;
	private TextView aboutID;
	private Button btn_exit;
	private Intent intent;//意图
	private String key;// 登录凭证
	private String imei;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_acitivity);
		// initTitle and initView only look up views inflated by setContentView above, so both must
		// run after it.
		initTitle();
		initView();
	}
	
	//初始化组件
	private void initView() {
		application = (MyShopApplication) getApplicationContext();
		key = application.getLoginKey();
		// 日志中不输出key本身
		SysoUtils.syso("退出登录页面的key是否为空：" + (key == null || key.equals("")));
		// The device identifier falls back to "1" when none is stored in shared preferences; it is
		// sent with the logout request.
		imei = SharePreUtils.getString(MoreAcitivity.this,"imei", "1");
		
		problemID = (TextView)findViewById(R.id.problemID);
		serviceID = (TextView)findViewById(R.id.serviceID);
		cacheID = (TextView)findViewById(R.id.cacheID);
		aboutID = (TextView)findViewById(R.id.aboutID);
		btn_exit = (Button)findViewById(R.id.btn_exit);
		
		problemID.setOnClickListener(this);
		serviceID.setOnClickListener(this);
		cacheID.setOnClickListener(this);
		aboutID.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		
		
		// A key counts as logged in only when it is non-null, non-empty and not the literal text
		// "null". Any of those three cases disables the button, so the confirm dialog and
		// exitLogin cannot be reached.
		if (key != null && !key.equals("") && !key.equals("null")) {
			// 有登录
			// 登录成功后，设置退出按钮的背景和点击事件
			btn_exit.setBackgroundResource(R.drawable.btn_commint_bg);
			btn_exit.setEnabled(true);
		} else {
			// 未登录，退出按钮不可用
			btn_exit.setBackgroundResource(R.drawable.controls_normal);
			btn_exit.setEnabled(false);
		}
	}
	
	// 初始化标题栏
	private void initTitle() {
		TitleBarViewWhite title = (TitleBarViewWhite) findViewById(R.id.title_more);

		title.initTitalBar(R.drawable.arrow_left, "更多", -1);
		TextView imgleft_white = (TextView) findViewById(R.id.imgleft_white);
		imgleft_white.setOnClickListener(this);// 左页面跳转
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves every clickable view, so the view id picks the action; ids without a
		// case fall to default and do nothing.
		switch (v.getId()) {
		// 常见问题
		case R.id.problemID:
			intent = new Intent(MoreAcitivity.this, ProblemActivitys.class);
			startActivity(intent);
			break;
		// 缓存清除
		case R.id.cacheID:
			// A new task is built per click because an AsyncTask instance can be executed only
			// once.
			MyFileAsyncTask fileAsyncTask = new MyFileAsyncTask();
			fileAsyncTask.execute();
			break;
		// 关于
		case R.id.aboutID:
			intent = new Intent(MoreAcitivity.this, AboutActivity.class);
			startActivity(intent);
			break;
		// 退出登录
		case R.id.btn_exit:
			// 退出确认对话框
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage("您确定退出当前帐号吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					exitLogin();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					
				}
			});
			// The negative button's handler is empty: the dialog closes itself and nothing else
			// happens.
			builder.create().show();

			break;
		case R.id.imgleft_white:
			this.finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 退出登录的方法（通过post传参与服务器连接，完成退出登录）
	 */
	private void exitLogin() {
		// The key travels twice, once in the query string and once as the "key" POST parameter
		// built below.
		String url = "https://www.shop.example/mobile_new/user.php?act=logout&identifier=" + imei + "&key=" + key;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);

		// 日志中不输出key
		SysoUtils.syso("退出登录的url是：" + url.substring(0, url.indexOf("&key=")));

		// The log line above cuts the url at "&key=", so ...act=logout&identifier=1&key=abc is
		// logged as ...act=logout&identifier=1.
		RemoteDataHandler.asyncLoginPostDataString(url, params, application,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						// Logout counts as done only on code 200 with a body exactly equal to the
						// success message; any other reply leaves the key set and the screen open.
						if (data.getCode() == 200) {
							String json = data.getJson();
							SysoUtils.syso("退出登录的json是：" + json);
							if (json.equals("退出登录成功！")) {
								// 将key和用户名设置为空
								application.setLoginKey("");
								application.setUserName("");
								MoreAcitivity.this.finish();
							}
						}
					}
				});
	}
	
	/**
	 * 清除缓存方法：
	 * 1、获取当前的文件目录，用文件的集合保存文件；
	 * 2、递归调用方法，删除目录下的文件（遍历素有目录和文件，删除所有文件，如果有目录，递归遍历该目录下的所有文件）
	 */
	public void delAllFile(String path) {
		File file = new File(path);
		if(!file.exists() || !file.isDirectory()){
			//判断文件是否存在或者是不是目录，如果不存在或者不是文件目录，则直接返回；
			return;
		}
		
		String[] tempList = file.list();//得到该目录下的所有文件的名字
		File temp = null;
		for(int i = 0 ; i < tempList.length ; i++){
			// Joins each name to the path without doubling the separator: "/c/" with "a.png" and
			// "/c" with "a.png" both give "/c/a.png".
			if(path.endsWith(File.separator)){
				temp = new File(path + tempList[i]);
			}else{
				temp = new File(path + File.separator + tempList[i]);
			}
			// Only files are deleted. Subdirectories are walked recursively but stay in place, so
			// the folder tree survives.
			if(temp.isFile()){
				temp.delete();
			}
			if(temp.isDirectory()){
				// 子目录递归删除其中的文件
				delAllFile(path + "/" + tempList[i]);
			}
		}
		
	}
	
	/**
	 * 后台异步处理图片任务
	 */
	private class MyFileAsyncTask extends AsyncTask< String, Void, String>{
		/**
		 * The dialog is created when onClick constructs the task on the main thread. onPreExecute
		 * and onPostExecute share this one instance.
		 */
		ProgressDialog dialog = new ProgressDialog(MoreAcitivity.this);
		@Override
		protected String doInBackground(String... params) {
			// Deletion runs off the main thread. The 2000 ms sleep after it keeps the spinner on
			// screen for at least two seconds, even when there is little to delete.
			delAllFile(Constants.CACHE_DIR_IMAGE);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The returned value only marks completion; onPostExecute just passes it to super.
			return "1";
		}
			
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread after doInBackground returns, closing the spinner shown in
			// onPreExecute.
			dialog.dismiss();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setTitle("提示");
			dialog.setMessage("正在删除...");
			dialog.show();
		}
	}
}
