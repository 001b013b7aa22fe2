/*
 * Supplies items for a horizontal strip in one of two modes, chosen once in the constructor. In
 * indicator-dot mode, the dot whose position equals OrdersPendingChild.index is highlighted. In
 * store-thumbnail mode, each store's icon and name are loaded and taps are reported through
 * OnItemOnClick. In thumbnail mode a bordered background marks the selected item. setImageBg
 * remembers the last selected view and position and toggles the border on the previous item when
 * the selection moves.
 */
package com.bravovio.shopapp6.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.StoreDetailBean;
import com.bravovio.shopapp6.module.orderSystem.OrdersPendingChild;
import com.bravovio.shopapp6.utils.ImageManager;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScrollViewAdapter extends BaseAdapter {
	public interface OnItemOnClick{
		public void onClick(View view, int position);
	}
	private Context cx;
	private int mDatas;
	/**
	 * A copy of the list passed in. getCount returns its size whenever it is non-null, so the list
	 * also decides the count in dot mode.
	 */
	List<StoreDetailBean> mBeans = new ArrayList<>();
	private LayoutInflater mInflater;
	private boolean isOrderPendingChild;  // 是否为待处理子页面：控制背景图片填充方法(自定义填充 或 系统自动填充)<使用不同的布局文件>
	public OnItemOnClick mItemOnClick;
	
	public void setOnItemOnClick(OnItemOnClick itemOnClick){
	    mItemOnClick=itemOnClick;
	}

	public HorizontalScrollViewAdapter(Context context, int mDatas, List<StoreDetailBean> list, boolean isChild) {
		this.mDatas = mDatas;
		// A null list leaves the copy empty, giving a count of 0.
		if(list != null) {
			mBeans.addAll(list);
		}
		isOrderPendingChild = isChild;
		cx = context;
		mInflater = LayoutInflater.from(context);
	}

    private class ViewHolder {
		ImageView img_point;
		RelativeLayout rel_businessManage_store;
		ImageView img_businessManage_store;
		TextView txt_businessManage_storeName;
    }

    /**
     * The view and position of the currently bordered item, read and replaced by setImageBg.
     */
    private View mLastView;
	private int mLastPosition;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// The holder gets only the fields of the layout chosen for the mode. Binding code must
		// therefore stay on the same branch as inflation, which holds because isOrderPendingChild
		// is set only in the constructor.
		if (convertView == null) {
			
			holder = new ViewHolder();
			if(isOrderPendingChild) {  // *填充本地图片资源：待处理子页面<底部图片指示器(一竖为亮)>*
				convertView = mInflater.inflate(R.layout.item_horizontalscrollview, parent, false);
				holder.img_point = (ImageView)convertView.findViewById(R.id.img_point);
			}
			else{    // *加载网络图片：获取店铺信息(icon)列表<加载店铺缩略图>*
				convertView = mInflater.inflate(R.layout.item_businessmanage_icon, parent, false);
				holder.rel_businessManage_store = (RelativeLayout) convertView.findViewById(R.id.rel_businessManage_store);
				holder.img_businessManage_store = (ImageView) convertView.findViewById(R.id.img_businessManage_store);
				holder.txt_businessManage_storeName = (TextView) convertView.findViewById(R.id.txt_businessManage_storeName);
			}
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(isOrderPendingChild) {  // 填充指示图片
			// OrdersPendingChild.index is read on each bind, so the lit dot follows it only when
			// views are rebound.
			if (OrdersPendingChild.index == position) {
				holder.img_point.setImageResource(R.drawable.point_p);
			} else {
				holder.img_point.setImageResource(R.drawable.point);
			}
		}
		else{   // 填充内容 及 给item添加点击监听(并含有自定义的点击监听Int参数(即position))
			if(getCount()>0) {
				StoreDetailBean bean = mBeans.get(position);
				if (!StringUtils.isEmpty(bean.getIconPath())) {
					ImageManager.loadImage(bean.getIconPath(), holder.img_businessManage_store);
				}
				if (!StringUtils.isEmpty(bean.getName())) {
					holder.txt_businessManage_storeName.setText(bean.getName());
				}

				// 添加点击监听
				holder.rel_businessManage_store.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						setImageBg(view, position);
						// A listener must be registered through setOnItemOnClick before the first
						// tap, since it is called directly here.
						mItemOnClick.onClick(view, position); // 调用自定义的：带PositionInt参数的监听(可参考：TextView的点击事件为例)
					}
				});
			}

			//默认选中第一个ITEM
			if(position==0) {
				// The default selection is reapplied every time position 0 is bound, using the
				// row's root view.
				setImageBg(convertView, 0);
			}
		}

        return convertView;
    }

	private void setImageBg(View view, int position) {

		// This runs only when a different position is chosen. The previous item's border is added
		// if its image has no background and removed if it has one. For example, tapping item 2
		// after item 0 clears item 0's border and borders item 2.
		if (mLastView != null && mLastPosition != position)
		{
			//切换上一张图片的边框背景
			ViewHolder holder0 = new ViewHolder();
			holder0.img_businessManage_store = (ImageView) mLastView.findViewById(R.id.img_businessManage_store);
			if (holder0.img_businessManage_store.getBackground() == null) {
				holder0.img_businessManage_store.setBackgroundDrawable(cx.getResources().getDrawable(R.drawable.bg_image_border));
				holder0.img_businessManage_store.setPadding(4, 4, 4, 4);
			} else {
				holder0.img_businessManage_store.setBackgroundDrawable(null);
			}
		}
		mLastPosition = position;
		mLastView = view;

		// The border is added only when the image has no background yet, so tapping the already
		// selected item changes nothing.
		ViewHolder holder = (ViewHolder) view.getTag();
		// 给当前图片加上边框
		holder.img_businessManage_store = (ImageView) mLastView.findViewById(R.id.img_businessManage_store);
		if (holder.img_businessManage_store.getBackground() == null) {
			holder.img_businessManage_store.setBackgroundDrawable(cx.getResources().getDrawable(R.drawable.bg_image_border));
			holder.img_businessManage_store.setPadding(4, 4, 4, 4);
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the StoreDetailBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		if(mBeans!=null){
			return mBeans.size();
		}else {
			return mDatas;
		}
	}

}
