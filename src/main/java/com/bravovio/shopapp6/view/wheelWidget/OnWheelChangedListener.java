package com.bravovio.shopapp6.view.wheelWidget;

/**
 * 滑动监听接口
 * 
 */
public interface OnWheelChangedListener {
	/**
	 * 回调方法
	 * 
	 * @param wheel 当前的滑轮
	 * @param oldValue 旧的值
	 * @param newValue 新的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
