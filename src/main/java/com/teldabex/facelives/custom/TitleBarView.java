/*
 * A custom title bar that inflates a shared layout into itself and fills a left button, a centre
 * title and a right button through one of two setup calls. Those calls use the child views found
 * in the constructor, so they must only run after construction.
 */
package com.teldabex.facelives.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldabex.facelives.R;

public class TitleBarView extends RelativeLayout {

	TextView imgLeft;
	TextView imgRight;
	TextView title;
	
	
	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context,R.layout.layout_titlebar,this);
		// The child views are looked up only when running in an app; in a layout editor preview
		// the fields stay null.
		if(!isInEditMode()){
			imgLeft=(TextView) findViewById(R.id.imgleft);
			imgRight=(TextView) findViewById(R.id.imgright);
			title=(TextView) findViewById(R.id.title);
		
		}
	}
	/**
	 * Passing -1 for a side hides that button with INVISIBLE, which still keeps its space so the
	 * title does not shift; any other value is used as a background resource.
	 */
	public void initTitalBar(int leftID,String text,int rightID){
		if(leftID==-1){
			imgLeft.setVisibility(View.INVISIBLE);
		}else{
			imgLeft.setBackgroundResource(leftID);	
		}
		
		if(rightID==-1){
			imgRight.setVisibility(View.INVISIBLE);
		}else{
			imgRight.setBackgroundResource(rightID);
		}
		title.setText(text);
	}
	
	/**
	 * Treats the left side the same way, but the right side shows the given text instead of a
	 * background image.
	 */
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
	
}
