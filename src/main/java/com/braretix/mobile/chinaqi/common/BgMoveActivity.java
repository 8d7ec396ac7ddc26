/*
 * Base activity that shows a background bitmap in the fl_bg frame and pans it sideways without
 * stopping. On its first call, setBg adds an ImageView and fades the image in. Later calls fade
 * the old image out, swap in the new one and fade it in. After each fade-in, two translate
 * animations restart each other in a loop.
 */
package com.braretix.mobile.chinaqi.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braretix.mobile.chinaqi.R;
import com.braretix.mobile.chinaqi.util.ScreenUtil;
import com.braretix.mobile.leju_common.widget.LejuActivity;

public class BgMoveActivity extends LejuActivity{
	/**
	 * True until the first setBg call; it decides whether to create the ImageView and whether to
	 * fade out first.
	 */
	private boolean isFirst = true;
	private Bitmap currentBg;
	private ImageView iv;
	private Animation left2right;
	private Animation right2left;
	protected void setBg(Bitmap bg){
		if(isFirst){
			
			iv = new ImageView(this);
			// The view is sized to the first bitmap only; later bitmaps are drawn at that same
			// size.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(bg.getWidth(),bg.getHeight());
			iv.setLayoutParams(params);
			FrameLayout rl = (FrameLayout) findViewById(R.id.fl_bg);
			rl.addView(iv);
			iv.setBackgroundDrawable(new BitmapDrawable(bg));
		}
		// Set before any animation starts, so the fade-out end handler and bgAnima read the new
		// bitmap.
		currentBg = bg;
		if(isFirst){
			bgIn(iv);
		}else{
			bgOut(iv);
		}
		isFirst = false;
	}
	private void recycleBitmap(){
		iv.setBackgroundDrawable(null);
		if(currentBg != null){
			currentBg.recycle();
			currentBg = null;
		}
	}
	/**
	 * Fades out over 300 ms and stays transparent afterward, then swaps in currentBg and hands off
	 * to bgIn.
	 */
	private void bgOut(final ImageView iv){
		Animation fade_out = new AlphaAnimation(1, 0);
		fade_out.setFillEnabled(true);    
		fade_out.setFillAfter(true);
		fade_out.setFillBefore(false);
		fade_out.setDuration(300);
		fade_out.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				iv.setBackgroundDrawable(new BitmapDrawable(currentBg));
				bgIn(iv);
			}
		});
		iv.startAnimation(fade_out);
	}
	/**
	 * Fades in over 500 ms from fully transparent, then starts the pan.
	 */
	private void bgIn(final ImageView iv){
		Animation fade_in = new AlphaAnimation(0, 1);
		fade_in.setFillEnabled(true);
		fade_in.setFillBefore(true);
		fade_in.setDuration(500);
		fade_in.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				bgAnima(iv);
			}
		});
		iv.startAnimation(fade_in);
	}
	private void bgAnima(final ImageView iv){
		// Distance is how far the bitmap is wider than the screen. A 1280 px bitmap on a 720 px
		// screen gives 560, so each leg lasts (560/5)*1000 = 112000 ms. With integer division, a
		// difference under 5 px gives a duration of zero.
		final int distance = currentBg.getWidth() - ScreenUtil.getScreenWidth(this);
		final int duration = (distance/5)*1000;
		left2right = new TranslateAnimation(0, -distance, 0, 0);
		left2right.setDuration(duration);
		left2right.setFillEnabled(true);
		left2right.setFillAfter(true);
		left2right.setFillBefore(true);
		left2right.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Each leg's end starts the other one, so the pan never stops on its own.
				iv.startAnimation(right2left);
			}
		});
		right2left = new TranslateAnimation(-distance, 0, 0, 0);
		right2left.setDuration(duration);
		right2left.setFillEnabled(true);
		right2left.setFillAfter(true);
		right2left.setFillBefore(true);
		right2left.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				iv.startAnimation(left2right);
			}
		});
		iv.startAnimation(left2right);
	}
}
