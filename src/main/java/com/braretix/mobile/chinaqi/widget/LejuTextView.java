/*
 * TextView that starts with white 14sp centered text of at most two lines.
 */
package com.braretix.mobile.chinaqi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.braretix.mobile.chinaqi.util.FontUtil;

public class LejuTextView extends TextView {

	private Typeface mFace;
	
	
	public LejuTextView(Context context) {
		super(context);
		setIncludeFontPadding(false);
		setTextColor(Color.WHITE);
		setTextSize(14);
		setMaxLines(2);
		setGravity(Gravity.CENTER);
		// Only this code-built constructor turns off font padding and applies the shared typeface,
		// which stays null until FontUtil.initTypeface runs; views inflated from XML use whatever
		// their attributes set.
		mFace = FontUtil.getWQYTypeface();
		setTypeface(mFace);
	}

	public LejuTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(Color.WHITE);
		setTextSize(14);
		setMaxLines(2);
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
