/*
 * Inflates a white title bar layout into this LinearLayout and fills its left button, centre title
 * and right button through overloaded initTitalBar methods. Each overload takes the left and right
 * content as either a drawable resource id or text. An id of -1 or an empty string hides that side
 * with INVISIBLE, which keeps its layout space. Views are looked up only outside edit mode, so in
 * the layout preview the fields stay null.
 */
package com.teldabex.facelives.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldabex.facelives.R;

public class TitleBarViewWhite extends LinearLayout {

	TextView imgLeft;
	TextView imgRight;
	TextView title;
	
	
	public TitleBarViewWhite(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context,R.layout.layout_titlebar_white,this);
		// In the editor preview the child fields stay null, so initTitalBar must only be called at
		// runtime.
		if(!isInEditMode()){
			imgLeft=(TextView) findViewById(R.id.imgleft_white);
			imgRight=(TextView) findViewById(R.id.imgright_white);
			title=(TextView) findViewById(R.id.title_write);
		
		}
	}
	public void initTitalBar(int leftID,String text,int rightID){
		if(leftID==-1){
			imgLeft.setVisibility(View.INVISIBLE);
		}else{
			// The id is applied as the TextView's background, not its text, so the drawable fills
			// the whole view.
			imgLeft.setBackgroundResource(leftID);	
		}
		
		if(rightID==-1){
			imgRight.setVisibility(View.INVISIBLE);
		}else{
			imgRight.setBackgroundResource(rightID);
		}
		title.setText(text);
	}
	
	public void initTitalBar(String lefttitle,String text,String righttitle){
		if(lefttitle==""){
			imgLeft.setVisibility(View.INVISIBLE);
		}else{
			imgLeft.setText(lefttitle);	
		}	
		if(righttitle==""){
			imgRight.setVisibility(View.INVISIBLE);
		}else{
			imgRight.setText(righttitle);
		}
		title.setText(text);
	}
	public void initTitalBar(int leftImg,String text,String righttitle){
		if(leftImg==-1){
			imgLeft.setVisibility(View.INVISIBLE);
		}else{
			imgLeft.setBackgroundResource(leftImg);	
		}	
		if(righttitle==""){
			imgRight.setVisibility(View.INVISIBLE);
		}else{
			imgRight.setText(righttitle);
		}
		title.setText(text);
	}
	
	//重载，用于修改标题栏提示
	public void initTitalBar(String leftTitle,String text,int rightID){
		// TextUtils.isEmpty treats both null and "" as empty, so a null left title hides the left
		// view here.
		if(!TextUtils.isEmpty(leftTitle)){
			imgLeft.setText(leftTitle);
		}else{
			imgLeft.setVisibility(View.INVISIBLE);
		}
		
		if(rightID !=-1 ){
			imgRight.setBackgroundResource(rightID);
		}else{
			imgRight.setVisibility(View.INVISIBLE);
		}
		title.setText(text);
	}
	

   
}
