/*
 * Shows the signed-in user's invitation link as text and as a QR code, with copy and share
 * actions. onCreate reads the login key, wires the title bar and copy button, then requests the
 * link. On a 200 reply the raw response body is kept in nickName, drawn by createQRImage into
 * sweepIV and shown in edi. Copy and share both read nickName, so before that reply arrives they
 * use null.
 */
package com.teldabex.facelives.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.teldabex.facelives.R;
import com.teldabex.facelives.common.MyShopApplication;
import com.teldabex.facelives.custom.TitleBarViewWhite;
import com.teldabex.facelives.http.RemoteDataHandler;
import com.teldabex.facelives.http.ResponseData;
import com.teldabex.facelives.utils.SysoUtils;

import java.util.Hashtable;

public class InvitationActivity extends Activity implements View.OnClickListener{
	
	/**二维码的宽*/
	private int QR_WIDTH = 200;
	/**二维码的高*/
	private int QR_HEIGHT = 200;
	private MyShopApplication application;
	private String key;
	private ImageView copy;
	private String nickName;
	private TextView edi;
	private ImageView sweepIV;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation);
		application= (MyShopApplication)getApplicationContext();
		key = application.getLoginKey();
		initViewID();
		loadinvitationData();
	}
	
	private void initViewID(){
		TitleBarViewWhite  barViewWhite = (TitleBarViewWhite)findViewById(R.id.in_title);
		barViewWhite.initTitalBar(R.drawable.arrow_left, "个人二维码","分享");
		TextView tv = (TextView)findViewById(R.id.imgleft_white);
		edi = (TextView)findViewById(R.id.edi);
		TextView share = (TextView)findViewById(R.id.imgright_white);
		tv.setOnClickListener(this);
		share.setOnClickListener(this);
		sweepIV = (ImageView)findViewById(R.id.sweepIV);
		copy = (ImageView)findViewById(R.id.copy);
		tv.setOnClickListener(this);
	    copy.setOnClickListener(this);
		
	}

	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgleft_white://返回
			finish();
			break;
		case R.id.copy://复制链接到剪切板
			ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			// Copies the link text exactly as the server returned it.
			clip.setText(nickName); 
			Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.imgright_white://分享
			showShare();
			break;
		default:
			break;
		}
		
	}
	
	/**
	    *
	    * 生成二维码要编码的地址
	    */
	public void createQRImage(String url)
	    {
	        try
	        {
	        	//判断URL合法性
	        	if (url == null || "".equals(url) || url.length() < 1) {
					// An empty or null link returns early and leaves the image view blank.
					return ;
				}
	        	Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		    	hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
	            QRCodeWriter writer = new QRCodeWriter();
	            //输出相应的二维码
	            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE,QR_WIDTH, QR_HEIGHT,hst);
	            //定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
	            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
	           	for (int y = 0; y < QR_HEIGHT; y++)
	           	{
	           		for (int x = 0; x < QR_WIDTH; x++)
		            {
	           			if(bitMatrix.get(x, y)){
	           				// Dark modules are coloured by quadrant around the 100-pixel midpoint:
	           				// top-left, bottom-left and bottom-right each get their own colour,
	           				// while top-right and anything on row or column 100 fall to black; for
	           				// example (150, 50) and (100, 150) both end black.
	           				if (x < QR_WIDTH / 2 && y < QR_HEIGHT / 2) {
	           					pixels[y * QR_WIDTH + x] = 0xff0094ff;
	       	           			
	           				} else if (x < QR_WIDTH / 2 && y > QR_HEIGHT / 2) {
	           					pixels[y * QR_WIDTH + x] = 0xfffed545;

	           				}else if (x > QR_WIDTH / 2 && y > QR_HEIGHT / 2) {
	           					pixels[y * QR_WIDTH + x] = 0xff5acf00;
	           				} else {
							pixels[y * QR_WIDTH + x] = 0xff000000;
						}
	           			}else{
	           				// Light modules are written fully opaque white.
	           				pixels[y * QR_WIDTH + x] = 0xffffffff;
						}
	       				
	           		}          	
	           	}
	           	//生成二维码图片的格式
            	Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            	// Stride equals QR_WIDTH, matching the row-major indexing used to fill pixels.
            	bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            	// FIT_XY stretches the 200 by 200 bitmap to the view's bounds.
            	sweepIV.setScaleType(ImageView.ScaleType.FIT_XY);
            	sweepIV.setImageBitmap(bitmap);
	        } catch (WriterException e)
	        {
	            e.printStackTrace();
	        }
	    }
	
	/**
	 * 获取生活馆邀请码的方法
	 */
	public void loadinvitationData() {
		String URL = "https://www.app-host.example/mobile_new/user.php?act=getURL&key="+key;
		RemoteDataHandler.asyncDataStringGet(URL, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// On any other code nickName, the QR image and the text field stay unset.
				if(data.getCode()==200) {//服务器返回的数据正常
					nickName = data.getJson();
					SysoUtils.syso("nickName-----"+nickName);
					createQRImage(nickName);
					edi.setText(nickName);
				}
			}});
		
	}
	/**
	 * 第三方分享
	 */
	private void showShare() {
		// The link in nickName serves as title link, text, URL and site URL, while the image URL
		// is fixed.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle("优享关注您的健康生活（领取养生红包，提醒您注意身体健康）");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(nickName);
		// text是分享文本
		oks.setText(nickName);
		String imagePath = "https://www.app-host.example/images/ic_app.png";
		oks.setImageUrl(imagePath);
		oks.setUrl(nickName);
		// site是分享此内容的网站名称
		oks.setSite("优享");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(nickName);
		oks.show(this);
	}
	
}
