/*
 * Custom view that draws a ring, then a progress arc or filled wedge over it, and optionally a
 * centred percentage. The constructor reads colours, sizes, max, text visibility and style from
 * XML attributes, with defaults. setProgress stores a clamped value and requests a redraw, and
 * onDraw paints everything from those fields on each pass, reusing one Paint whose settings are
 * reset before each part.
 */
package com.teldabex.facelives.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.teldabex.facelives.R;

/**
 * 圆形进度条：圆环 + 进度弧（或扇形） + 百分比
 */
public class RoundProgressBar extends View {

	/**
	 * Values of the style attribute: STROKE draws an arc outline and can show text; FILL draws a
	 * wedge and never shows text.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private Paint paint = new Paint();
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int style;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The centre and radius come from the width alone, so both axes use getWidth()/2.
		int centre = getWidth() / 2;
		// Pulling in by half the stroke keeps the ring inside the view: width 100 and stroke 10
		// give centre 50 and radius 45.
		int radius = (int) (centre - roundWidth / 2);
		// 圆环
		paint.setAntiAlias(true);
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centre, radius, paint);
		// 百分比
		int percent = (int) (((float) progress / (float) max) * 100);
		// The text is hidden at 0% and in FILL style.
		if (textIsDisplayable && percent != 0 && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			float textWidth = paint.measureText(percent + "%");
			// Adding half the text size to the baseline roughly centres the digits vertically.
			canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint);
		}
		// 进度
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
		if (style == STROKE) {
			paint.setStyle(Paint.Style.STROKE);
			// Integer math: progress 50 of max 100 sweeps 180 degrees, starting at the 3 o'clock
			// position.
			canvas.drawArc(oval, 0, 360 * progress / max, false, paint);
		} else if (progress != 0) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawArc(oval, 0, 360 * progress / max, true, paint);
		}
	}

	public synchronized void setProgress(int progress) {
		// Only values above max are clamped; postInvalidate lets this be called from a background
		// thread.
		this.progress = progress > max ? max : progress;
		postInvalidate();
	}
}
