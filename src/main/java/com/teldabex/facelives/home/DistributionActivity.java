/*
 * Invite-friends screen. On creation it reads the login key from the application object, sets the
 * title bar to a back arrow with an invite label, and asynchronously fetches an invitation URL
 * built from that key. Either the invite button or the right title text opens a one-key share
 * sheet carrying that URL. The left title finishes the activity. url stays null until a response
 * with code 200 arrives, so sharing earlier sends no link.
 */
package com.teldabex.facelives.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SysoUtils;

public class DistributionActivity extends Activity implements View.OnClickListener {
	private ImageView arrow_left;
	private Button invite_friend;
	String   url;
	Intent intent;
	private MyShopApplication  application;
	private String key;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distribution);
		initViewID();
		loadinvitationData();
	}

	private void initViewID() {
		application=(MyShopApplication)getApplicationContext();
		// key must be read here, before loadinvitationData builds its request URL from it in
		// onCreate.
		key=application.getLoginKey();
		TitleBarViewWhite  titleBar = (TitleBarViewWhite) findViewById(R.id.distribution_title);
		invite_friend=(Button) findViewById(R.id.invite_friend);
		// The (int, String, String) overload shows a drawable on the left and text on the right.
		titleBar.initTitalBar(R.drawable.arrow_left,"邀请好友", "邀请");
		// These ids belong to views inside TitleBarViewWhite; the activity's findViewById reaches
		// them because it searches the whole view hierarchy.
		TextView  titleRight=(TextView) findViewById(R.id.imgright_white);
		titleRight.setTextColor(getResources().getColor(R.color.app_grean));
		TextView titlleft=(TextView) findViewById(R.id.imgleft_white);
		titlleft.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		
		invite_friend.setOnClickListener(this);
	}

	//分享
		private void showShare() {
			 ShareSDK.initSDK(this);
			 OnekeyShare oks = new OnekeyShare();
			 oks.disableSSOWhenAuthorize();
			 
			 // title标题，微信、QQ和QQ空间等平台使用
			 oks.setTitle("脸活关注您的健康生活（领取养生红包，提醒您注意身体健康）");
			 // titleUrl QQ和QQ空间跳转链接
			 oks.setTitleUrl(url);
			 // text是分享文本，所有平台都需要这个字段
			 oks.setText(url);
			 oks.setImageUrl("https://www.shop.example/images/ic_logo.png");
			 // url在微信、Facebook等平台中使用
			 oks.setUrl(url);
			 // site是分享此内容的网站名称，仅在QQ空间使用
			 oks.setSite("脸活");
			 // siteUrl是分享此内容的网站地址，仅在QQ空间使用
			 oks.setSiteUrl(url);

		     // 启动分享GUI
			 oks.show(this);
			 
		}

		
		public void loadinvitationData() {
			String  URL="https://www.shop.example/mobile_new/user.php?act=getURL&key="+key;
			RemoteDataHandler.asyncDataStringGet(URL, new RemoteDataHandler.Callback() {
				
				@Override
				public void dataLoaded(ResponseData data) {
					if(data.getCode()==200){
						// The whole response body is stored as the share link, so the server must
						// return the bare URL string.
						url = data.getJson();
						SysoUtils.syso("nickName-----"+url);
					}
				}
			});

		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.invite_friend:
				showShare();
				break;
			case R.id.imgleft_white:
				this.finish();
				break;
			case R.id.imgright_white:
				// There is no break after this case, so control falls into default, which only
				// breaks.
				showShare();
			default:
				break;
			}
			
		}
	}
