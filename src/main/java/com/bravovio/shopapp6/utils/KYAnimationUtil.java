package com.bravovio.shopapp6.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class KYAnimationUtil {
	
	/**
	 * 设置旋转角度
	 * @param fromDegrees  旋转起始角度
	 * @param toDegrees  旋转终点角度
	 * @param duration   旋转周期
	 * @param repeatCount 重复次数
	 * @return  旋转动画对象
	 */
	public static RotateAnimation setRotate(float fromDegrees, float toDegrees, long duration, int repeatCount){
		// Pivot at half width and half height of the view itself, so it spins about its own
		// centre.
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,toDegrees,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		// Linear timing keeps a repeating spin at constant speed with no pause between cycles.
		LinearInterpolator lin=new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		rotateAnimation.setDuration(duration);
		// Keeps the final angle after the animation ends instead of snapping back.
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setRepeatCount(repeatCount);
		return rotateAnimation;
	}
	
	
	/**
	 * 平移动画
	 * @param duration  动画周期
	 * @param repeat  重复次数
	 */
	public static Animation setTranslate(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long duration, int repeat){
		// Deltas are absolute pixels here, unlike getXTranslateAnimation which uses fractions of
		// the view size.
		Animation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(duration);
		translateAnimation.setRepeatCount(repeat);
		return translateAnimation;
	}
	
	
	/**
	 *	水平切换
	 * @param fromXValue float  起始位置
	 * @param toXvalue float    终点位置
	 * @param duration long     持续
	 */
	public static TranslateAnimation getXTranslateAnimation(float fromXValue,
			float toXvalue, long duration) {
		float fromXDelta = fromXValue;
		float toXDelta = toXvalue;
		float fromYDelta = 0;
		float toYDelta = 0;
		// Values are fractions of the view's own width, e.g. 0 to -1 slides it left by one full
		// width; Y stays fixed.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF,
				toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta,
				Animation.RELATIVE_TO_SELF, toYDelta);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		return animation;
	}
	
	
	/**
	 * 设置透明度
	 * @param fromAlpha 起始透明度
	 * @param toAlpha 终点透明度
	 * @param duration 周期
	 * @param repeat 重复次数
	 */
	public static Animation setAlpha(float fromAlpha, float toAlpha,long duration, int repeat){
		// No fill-after, so the view returns to its original alpha when the animation finishes.
		Animation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(duration);
		alphaAnimation.setRepeatCount(repeat);
		return alphaAnimation;
	}
}
