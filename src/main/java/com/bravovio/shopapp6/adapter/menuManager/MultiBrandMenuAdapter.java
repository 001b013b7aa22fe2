/*
 * Lists stores of several brands, each row with buttons that open the stock, sold-out, channel
 * discontinue or on/off sale screens for that store. Each button checks its click permission when
 * tapped and only then starts its screen, passing the store id and, for every screen except stock,
 * the brand id as extras. Which of the two channel buttons is shown depends on the read
 * permissions of the other three buttons. The whole bind runs inside one try block that logs and
 * swallows exceptions.
 */
package com.bravovio.shopapp6.adapter.menuManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.StoreBean;
import com.bravovio.shopapp6.module.menuManager.DiscontinueChannelActivity;
import com.bravovio.shopapp6.module.menuManager.ProductSoldOutManagerActivity;
import com.bravovio.shopapp6.module.menuManager.ProductStockManagerActivity;
import com.bravovio.shopapp6.module.menuManager.SaleOrDiscontinueActivity;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;

import java.util.List;

public class MultiBrandMenuAdapter extends ArrayAdapter<StoreBean> {

    private Context mContext;
    private LayoutInflater mInflater;
    ListView mListView;

    public MultiBrandMenuAdapter(Context context, List<StoreBean> objects, ListView listview) {
        super(context, 0, objects);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mListView = listview;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        try {
            // A recycled row reuses the holder stored in its tag. A new row is inflated and its
            // views are cached in a fresh holder.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                // Inflated without a parent. The SuppressLint annotation on getView silences
                // lint's warning about this null-parent inflate.
                convertView = mInflater.inflate(R.layout.item_menumanager_multibrand, null);
                holder.txt_brandName = (TextView) convertView.findViewById(R.id.txt_brandName);
                holder.txt_storeName = (TextView) convertView.findViewById(R.id.txt_storeName);
                holder.btn_stock_mgr = (TextView) convertView.findViewById(R.id.btn_stock_mgr);
                holder.btn_soldout_mgr = (TextView) convertView.findViewById(R.id.btn_soldout_mgr);
                holder.btn_shelves = (TextView) convertView.findViewById(R.id.btn_shelves);
                holder.btn_channel_1 = (TextView) convertView.findViewById(R.id.btn_channel_1);
                holder.btn_channel_2 = (TextView) convertView.findViewById(R.id.btn_channel_2);
                convertView.setTag(holder);
            }
            // getItem comes from ArrayAdapter and reads the list given to the constructor. The
            // final local lets the click listeners below open screens for this row's store.
            final StoreBean objbean = getItem(position);
            holder.txt_brandName.setText(objbean.getBrandName());
            holder.txt_storeName.setText(objbean.getStoreName());
            // Made visible before the permission checks, so a recycled row starts from a visible
            // stock button before canReadProductStock receives it below.
            holder.btn_stock_mgr.setVisibility(View.VISIBLE);
            holder.btn_stock_mgr.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The permission is checked at tap time, not at bind time. When the check
                    // fails, no screen is started here.
                    if (AccountPermissionUtil.canClickProductStock(mContext)) {
                        Intent intent = new Intent();
                        intent.putExtra("storeId", objbean.getStoreId());
                        intent.setClass(mContext, ProductStockManagerActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });

            holder.btn_soldout_mgr.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AccountPermissionUtil.canClickProductSoldOut(mContext)) {
                        Intent intent = new Intent();
                        intent.putExtra("storeId", objbean.getStoreId());
                        intent.putExtra("brandId", objbean.getBrandId());
                        intent.setClass(mContext, ProductSoldOutManagerActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });

            // One listener serves both channel buttons because both open the same screen with the
            // same extras. The branch below leaves only one of them in play per row.
            View.OnClickListener channelListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AccountPermissionUtil.canClickChannelProductDiscontinue(mContext)) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, DiscontinueChannelActivity.class);
                        intent.putExtra("storeId", objbean.getStoreId());
                        intent.putExtra("brandId", objbean.getBrandId());
                        mContext.startActivity(intent);
                    }
                }
            };
            holder.btn_channel_1.setOnClickListener(channelListener);
            holder.btn_channel_2.setOnClickListener(channelListener);
            holder.btn_shelves.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountPermissionUtil.canClickProductUpDown(mContext)) {
                        Intent intent = new Intent();
                        intent.putExtra("storeId", objbean.getStoreId());
                        intent.putExtra("brandId", objbean.getBrandId());
                        intent.setClass(mContext, SaleOrDiscontinueActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });

            // The single & evaluates all three permission calls even when an earlier one is false,
            // so each of the three buttons is passed to its check; with && a false result would
            // skip the later calls. When all three return true, the first channel button is hidden
            // and the second goes through the channel check. Otherwise the second is hidden and
            // the first is checked.
            if (AccountPermissionUtil.canReadProductUpDown(holder.btn_shelves) & AccountPermissionUtil.canReadProductSoldOut(holder.btn_soldout_mgr) & AccountPermissionUtil.canReadProductStock(holder.btn_stock_mgr)) {
                holder.btn_channel_1.setVisibility(View.GONE);
                AccountPermissionUtil.canReadChannelProductDiscontinue(holder.btn_channel_2);
            } else {
                holder.btn_channel_2.setVisibility(View.GONE);
                AccountPermissionUtil.canReadChannelProductDiscontinue(holder.btn_channel_1);
            }
        } catch (Exception e) {
            // Any exception during binding is logged with its message, and the row is returned as
            // it stands, which may be only partly bound.
            Log.e("MultiBrandMenuAdapter", "getView()=" + e.toString() + "---");
        }

        return convertView;
    }

    /**
     * Every row reports the same id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class ViewHolder {

        private TextView txt_storeName;
        private TextView txt_brandName;
        private TextView btn_stock_mgr;
        private TextView btn_soldout_mgr;
        private TextView btn_channel_1;
        private TextView btn_channel_2;
        private TextView btn_shelves;
    }

}
