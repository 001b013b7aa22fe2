/*
 * Shows a list of products in rows with the name, single or group type, price, sold-out state and
 * reason, restore time, sync status and a selection checkbox. Selection is stored on each
 * ProductStockBean rather than in the adapter. isSelectAll scans those beans, and its result goes
 * to the listener both on every notifyDataSetChanged and on every checkbox change. The sold-out
 * toggle, the standard sold-out setting link and the sync record link first pass an
 * AccountPermissionUtil click check, then hand the row's bean to the listener. The list is kept by
 * reference, so callers change it and then call notifyDataSetChanged.
 */
package com.bravovio.shopapp6.adapter.menuManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.MathUtils;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;

public class ProductSaleAdapter extends BaseAdapter {

    private List<ProductStockBean> productStockBeanList;
    private Context context;

    private OnProudctClickListener onProudctClickListener;

    public ProductSaleAdapter(List<ProductStockBean> productStockBeanList, Context context, OnProudctClickListener onProudctClickListener) {
        this.productStockBeanList = productStockBeanList;
        this.context = context;
        this.onProudctClickListener = onProudctClickListener;
    }

    /**
     * Returns false for a null or empty list, so an empty screen never reports "all selected".
     * Otherwise the first unselected bean ends the scan: three beans with the second unselected
     * give false after two checks.
     */
    private boolean isSelectAll() {
        if (productStockBeanList == null || productStockBeanList.isEmpty()) {
            return false;
        }
        //遍历集合数据，如果有一条没选中就全选是false
        for (ProductStockBean bean : productStockBeanList) {
            if (!bean.isSelect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every data refresh also re-sends the select-all state. The listener is null-checked here
     * because the constructor accepts any value.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (onProudctClickListener != null) {
            onProudctClickListener.onSelectAllChange(isSelectAll());
        }
    }

    /**
     * A null list gives zero rows, so getView and getItem are never asked for a position.
     */
    @Override
    public int getCount() {
        if (productStockBeanList != null) {
            return productStockBeanList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // There is no null or range check; this relies on callers staying within getCount.
        return productStockBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) { //如果数据适配器的convertview没有被使用过，直接加载。节省性能不需要重复加载。
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_sale, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewProductName = (TextView) convertView.findViewById(R.id.textViewProductName);
            viewHolder.textViewIsGroup = (TextView) convertView.findViewById(R.id.textViewIsGroup);
            viewHolder.textViewIsSoldOut = (TextView) convertView.findViewById(R.id.textViewIsSoldOut);
            viewHolder.imageViewIsSoldOut = (ImageView) convertView.findViewById(R.id.imageViewIsSoldOut);
            viewHolder.textViewProductPrice = (TextView) convertView.findViewById(R.id.textViewProductPrice);

            viewHolder.linearLayoutIsSoldOut = (LinearLayout) convertView.findViewById(R.id.linearLayoutIsSoldOut);
            viewHolder.textViewProductSoldOutReason = (TextView) convertView.findViewById(R.id.textViewProductSoldOutReason);
            viewHolder.linearLayoutProductRestoreTime = (LinearLayout) convertView.findViewById(R.id.linearLayoutProductRestoreTime);
            viewHolder.textViewProductRestoreTime = (TextView) convertView.findViewById(R.id.textViewProductRestoreTime);
            viewHolder.linearLayoutItemSoldOut = (RelativeLayout) convertView.findViewById(R.id.linearLayoutItemSoldOut);

            viewHolder.textViewStandardSoutOutSetting = (TextView) convertView.findViewById(R.id.textViewStandardSoutOutSetting);
            viewHolder.checkBoxProductSelector = (CheckBox) convertView.findViewById(R.id.checkBoxProductSelector);

            viewHolder.linearLayoutSyncStatus = (LinearLayout) convertView.findViewById(R.id.linearLayoutSyncStatus);
            viewHolder.textViewSyncStatus = (TextView) convertView.findViewById(R.id.textViewSyncStatus);
            viewHolder.linearLayoutSyncRecord = (LinearLayout) convertView.findViewById(R.id.linearLayoutSyncRecord);
            viewHolder.textViewSyncRecord = (TextView) convertView.findViewById(R.id.textViewSyncRecord);
            viewHolder.linearLayoutStandardSoutOutSetting = (LinearLayout) convertView.findViewById(R.id.linearLayoutStandardSoutOutSetting);

            // The holder is kept in the tag so a recycled row reuses its looked-up views instead
            // of calling findViewById again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ProductStockBean productStockBean = productStockBeanList.get(position);

        viewHolder.textViewProductName.setText(productStockBean.getName());
        // Type 1 shows the single-product label, and any other value shows the group label,
        // wrapped in parentheses, e.g. "(" + single label + ")".
        viewHolder.textViewIsGroup.setText("(" + (productStockBean.getType() == 1 ? context.getString(R.string.product_single) : context.getString(R.string.product_group)) + ")");
        viewHolder.textViewIsSoldOut.setText(productStockBean.isSoldOut() ? R.string.product_sold_out : R.string.product_on_sale);
        viewHolder.imageViewIsSoldOut.setBackgroundResource(productStockBean.isSoldOut() ? R.drawable.left_close : R.drawable.left_open);
        // The price text is the string from CommonFunction.getCurrencyType(0) followed by the
        // price as formatted by MathUtils.changeDouble.
        viewHolder.textViewProductPrice.setText(CommonFunction.getCurrencyType(0) + MathUtils.changeDouble(productStockBean.getPrice()));

        // The reason block appears only for sold-out products. The reason text is still set for
        // every row, so a recycled row never keeps an old reason.
        viewHolder.linearLayoutIsSoldOut.setVisibility(productStockBean.isSoldOut() ? View.VISIBLE : View.GONE);
        viewHolder.textViewProductSoldOutReason.setText(productStockBean.getReason());
        // A blank restore time hides its row. The text is also reset to empty so a recycled view
        // does not show the previous product's time.
        viewHolder.linearLayoutProductRestoreTime.setVisibility(StringUtils.isBlank(productStockBean.getRestoreTime()) ? View.GONE : View.VISIBLE);
        viewHolder.textViewProductRestoreTime.setText(StringUtils.isBlank(productStockBean.getRestoreTime()) ? "" : productStockBean.getRestoreTime());

        // Values 1, 2 and 3 show the sync block with the matching text. Any other value hides it,
        // and the old text stays but is not visible.
        switch (productStockBean.getSyncStatus()) {
            case 1:
                // 同步成功
                viewHolder.linearLayoutSyncStatus.setVisibility(View.VISIBLE);
                viewHolder.textViewSyncStatus.setText(R.string.sync_success);
                break;
            case 2:
                // 同步失败
                viewHolder.linearLayoutSyncStatus.setVisibility(View.VISIBLE);
                viewHolder.textViewSyncStatus.setText(R.string.sync_failure);
                break;
            case 3:
                // 同步中
                viewHolder.linearLayoutSyncStatus.setVisibility(View.VISIBLE);
                viewHolder.textViewSyncStatus.setText(R.string.in_the_sync);
                break;
            default:
                // 不同步
                viewHolder.linearLayoutSyncStatus.setVisibility(View.GONE);
                break;
        }

        // The old listener is removed before setChecked. Otherwise, on a recycled row, setting the
        // checked state would fire the listener bound to the previous product and write this row's
        // state into that other bean.
        viewHolder.checkBoxProductSelector.setOnCheckedChangeListener(null);
        viewHolder.checkBoxProductSelector.setChecked(productStockBean.isSelect());
        viewHolder.checkBoxProductSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writing to the bean keeps the choice when the row scrolls off and is recycled.
                // The select-all state is then recomputed over the whole list, not just this row.
                productStockBean.setSelect(isChecked);
                if (onProudctClickListener != null) {
                    onProudctClickListener.onSelectAllChange(isSelectAll());
                }
            }
        });

        // Both the read check and the click check must pass for batch selection. The click check
        // is called with false as its second argument.
        boolean isBatchSoldOut = AccountPermissionUtil.canReadProductSoldOutEditBatch() &&
                AccountPermissionUtil.canClickProductSoldOutEditBatch(context, false);
        // The checkbox is only ever hidden here. When both checks pass, its visibility is left as
        // the layout or an earlier bind set it.
        if (!isBatchSoldOut) {
            viewHolder.checkBoxProductSelector.setVisibility(View.GONE);
        }

        // property is checked for null before getStandard is called on it, so products without
        // properties fall through to the hidden branch.
        if (!productStockBean.isSoldOut() && productStockBean.getProperty() != null && productStockBean.getProperty().getStandard() != null) {
            // 未沽清且有规格时显示规格沽清设置，否则隐藏
            viewHolder.linearLayoutStandardSoutOutSetting.setVisibility(View.VISIBLE);
            // This runs after the layout has been made visible, so it is the last call to act on
            // this view in this bind.
            AccountPermissionUtil.canReadProductSoldOutEdit(viewHolder.linearLayoutStandardSoutOutSetting);
            // 规格沽清设置的点击
            viewHolder.textViewStandardSoutOutSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the select-all callbacks, the click handlers call the listener
                    // without a null check, so clickable rows need a non-null listener.
                    if (AccountPermissionUtil.canClickProductSoldOutEdit(context)) {
                        onProudctClickListener.onStandardSoutOutSettingClick(productStockBean);
                    }
                }
            });
        } else {
            viewHolder.linearLayoutStandardSoutOutSetting.setVisibility(View.GONE);
        }

        // The captured final bean is the product for this position at bind time. A recycled view
        // gets a new listener on every bind, so clicks always refer to the current row.
        viewHolder.imageViewIsSoldOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountPermissionUtil.canClickProductSoldOutEdit(context)) {
                    onProudctClickListener.onSoldOutButtonClick(productStockBean);
                }
            }
        });

        // Sync record clicks use the separate sync permission, not the sold-out edit permission.
        viewHolder.textViewSyncRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountPermissionUtil.canClickSoldOutSync(context)) {
                    onProudctClickListener.onSyncRecordClick(productStockBean);
                }
            }
        });

        // These permission calls come after every visibility change above, so their effect on
        // these views is not overwritten later in getView.
        AccountPermissionUtil.canReadProductSoldOutEdit(viewHolder.imageViewIsSoldOut);
        AccountPermissionUtil.canReadSoldOutSync(viewHolder.linearLayoutSyncRecord);
        return convertView;
    }

    /**
     * onSelectAllChange can arrive repeatedly with the same value, because both
     * notifyDataSetChanged and each checkbox change send it.
     */
    public interface OnProudctClickListener {
        void onSoldOutButtonClick(ProductStockBean productStockBean);

        void onStandardSoutOutSettingClick(ProductStockBean productStockBean);

        void onSelectAllChange(boolean isSelectAll);

        void onSyncRecordClick(ProductStockBean productStockBean);
    }

    /**
     * Holds the views looked up once per inflated row layout.
     */
    private class ViewHolder {
        TextView textViewProductName;
        TextView textViewIsGroup;
        TextView textViewIsSoldOut;
        ImageView imageViewIsSoldOut;
        TextView textViewProductPrice;
        LinearLayout linearLayoutIsSoldOut;
        TextView textViewProductSoldOutReason;
        LinearLayout linearLayoutProductRestoreTime;
        TextView textViewProductRestoreTime;
        RelativeLayout linearLayoutItemSoldOut;
        TextView textViewStandardSoutOutSetting;
        CheckBox checkBoxProductSelector;

        LinearLayout linearLayoutSyncStatus;
        TextView textViewSyncStatus;
        LinearLayout linearLayoutSyncRecord;
        TextView textViewSyncRecord;

        LinearLayout linearLayoutStandardSoutOutSetting;
    }
}
