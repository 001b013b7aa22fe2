/*
 * Lists stores, one JSON object per row, showing brand, store name and address. When a row's
 * set-status button is clicked and the account may edit store status, it opens
 * BusinessManagementStatusActivity for that store. Rows are filled by addItem and emptied by
 * clearAllItem. AccountPermissionUtil decides whether the button acts, and also how the button,
 * its layout and its divider are shown.
 */
package com.bravovio.shopapp6.adapter.BusinessManagement;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.module.businessManager.BusinessManagementFragment;
import com.bravovio.shopapp6.module.businessManager.BusinessManagementStatusActivity;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 营业状态管理列表适配器
 */
public class BusinessManagementAdapter extends BaseAdapter {

    private List<JSONObject> list = new ArrayList<>();
    private Context context;
    private BusinessManagementFragment mainObj;

    public BusinessManagementAdapter(BusinessManagementFragment mainObj, Context context) {
        this.context = context;
        this.mainObj = mainObj;
    }

    /**
     * Neither addItem nor clearAllItem calls notifyDataSetChanged, so the list refreshes only when
     * the caller notifies the adapter after changing rows.
     */
    public void addItem(JSONObject json) {
        list.add(json);
    }

    public void clearAllItem() {

        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is replaced, so no view holder is
        // kept between binds.
        convertView = View.inflate(context, R.layout.item_business_management, null);

        //获取当前item的数据
        final JSONObject row = list.get(position);
        // A missing key makes getString throw, which skips the remaining fields of that row;
        // fields set before it keep their text.
        try {
            ((TextView) convertView.findViewById(R.id.v_brand)).setText(row.getString("brandName"));
            ((TextView) convertView.findViewById(R.id.v_store)).setText(row.getString("storeName"));
            ((TextView) convertView.findViewById(R.id.v_address)).setText(row.getString("storeAddress"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Button setBt = (Button) convertView.findViewById(R.id.b_set_status);

        setBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When editing is not allowed, the click does nothing.
                if (AccountPermissionUtil.canEditStoreStatus(context)) {
                    //打开营业状态管理详情页
                    try {
                        Intent intent = new Intent(context, BusinessManagementStatusActivity.class);
                        // If storeId or brandId is missing, getInt throws before startActivity, so
                        // no page opens.
                        intent.putExtra("storeId", row.getInt("storeId"));
                        intent.putExtra("brandId", row.getInt("brandId"));
                        context.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //设置状态是否可点击
        AccountPermissionUtil.canReadStoreStatus(setBt,
                (LinearLayout) convertView.findViewById(R.id.linearLayoutSetStatus),
                (TextView) convertView.findViewById(R.id.textViewDivider));

        return convertView;
    }
}
