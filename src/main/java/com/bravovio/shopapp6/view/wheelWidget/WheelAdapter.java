package com.bravovio.shopapp6.view.wheelWidget;

/**
 * Wheel adapter 接口
 * 
 */
public interface WheelAdapter {
	/**
	 * 返回每个节点的文本字符串
	 * @param index the item index
	 * @return the item string or null
	 */
	public String getItem(int index);
	
	/**
	 * 获取项目个数
	 * @return the items count
	 */
	public int getItemsCount();
	
	/**
	 * 获取最大长度
	 * @return the maximum length
	 */
	public int getMaximumLength();
}
