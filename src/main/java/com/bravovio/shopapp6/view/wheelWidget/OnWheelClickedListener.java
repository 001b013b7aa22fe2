package com.bravovio.shopapp6.view.wheelWidget;

/**
 * 滚轮点击监听器
 * 
 */
public interface OnWheelClickedListener {
	 /**
     *滚轮上某个项目被点击时调用
     * @param wheel the wheel view
     * @param itemIndex 被点击的项目索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
