/*
 * Shows products in stock rows with the name, type, price, whether stock is limited, initial and
 * current counts, a low-stock warning and scheduled reset times. "Limited" is derived from the
 * initial count: any non-negative value counts as limited and a negative one as unlimited. The
 * limit toggle and the stock setting link pass canClickProductStockEdit before the row's bean goes
 * to the listener. Apart from the list and the listener, the adapter keeps no state.
 */
package com.bravovio.shopapp6.adapter.menuManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ProductReSaleBean;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.MathUtils;

import java.util.List;

public class ProductStockAdapter extends BaseAdapter {

    private List<ProductStockBean> productStockBeanList;
    private Context context;
    private OnButtonClickListener onButtonClickListener;

    public ProductStockAdapter(List<ProductStockBean> productStockBeanList, Context context, OnButtonClickListener onButtonClickListener) {
        this.productStockBeanList = productStockBeanList;
        this.context = context;
        this.onButtonClickListener = onButtonClickListener;
    }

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
        // There is no null or range check; positions must come from within getCount.
        return productStockBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) { //如果数据适配器的convertview没有被使用过，直接加载。节省性能不需要重复加载。
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_stock, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewProductName = (TextView) convertView.findViewById(R.id.textViewProductName);
            viewHolder.textViewIsGroup = (TextView) convertView.findViewById(R.id.textViewIsGroup);
            viewHolder.textViewProductPrice = (TextView) convertView.findViewById(R.id.textViewProductPrice);
            viewHolder.textViewIsLimit = (TextView) convertView.findViewById(R.id.textViewIsLimit);
            viewHolder.imageViewIsLimit = (ImageView) convertView.findViewById(R.id.imageViewIsLimit);
            viewHolder.linearLayoutIsLimit = (LinearLayout) convertView.findViewById(R.id.linearLayoutIsLimit);
            viewHolder.textViewInitNum = (TextView) convertView.findViewById(R.id.textViewInitNum);
            viewHolder.textViewNowNum = (TextView) convertView.findViewById(R.id.textViewNowNum);
            viewHolder.textViewSettingStock = (TextView) convertView.findViewById(R.id.TextViewSettingStock);
            viewHolder.linearLayoutAutoResetStock = (LinearLayout) convertView.findViewById(R.id.linearLayoutAutoResetStock);
            viewHolder.textViewResetStockTime = (TextView) convertView.findViewById(R.id.textViewResetStockTime);
            viewHolder.tvDeficiency = (TextView) convertView.findViewById(R.id.tvDeficiency);
            // The holder is cached in the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ProductStockBean productStockBean = productStockBeanList.get(position);
        viewHolder.textViewProductName.setText(productStockBean.getName());
        // Type 1 shows the single label and any other value the group label, inside parentheses.
        viewHolder.textViewIsGroup.setText("(" + (productStockBean.getType() == 1 ? context.getString(R.string.product_single) : context.getString(R.string.product_group)) + ")");
        viewHolder.textViewProductPrice.setText(CommonFunction.getCurrencyType(0) + MathUtils.changeDouble(productStockBean.getPrice()));
        // The open image here means "limited", and limited rows also show the count block.
        viewHolder.imageViewIsLimit.setBackgroundResource(isProductLimit(productStockBean) ? R.drawable.left_open : R.drawable.left_close);
        viewHolder.textViewIsLimit.setText(isProductLimit(productStockBean) ? R.string.product_limit : R.string.product_no_limit);
        viewHolder.linearLayoutIsLimit.setVisibility(isProductLimit(productStockBean) ? View.VISIBLE : View.GONE);

        // Adding "" turns the count into text. Passing the number itself to setText would pick the
        // overload that treats it as a string resource id.
        viewHolder.textViewInitNum.setText("" + productStockBean.getInitNum());
        viewHolder.textViewNowNum.setText("" + productStockBean.getNum());
        //库存预警
        if (productStockBean.getRemindNum() != null && productStockBean.getNum() <= productStockBean.getRemindNum()) {
            // A null remind count means no threshold. Otherwise the warning appears when the
            // current count is at or below it, e.g. count 3 with threshold 5 turns red and shows
            // the shortage label.
            viewHolder.tvDeficiency.setVisibility(View.VISIBLE);
            viewHolder.textViewNowNum.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            // Both branches set the color, so a recycled row that was red before goes back to the
            // normal color.
            viewHolder.tvDeficiency.setVisibility(View.GONE);
            viewHolder.textViewNowNum.setTextColor(context.getResources().getColor(R.color.color_product_sold_out_reason));
        }

        if (isProductHasResetTime(productStockBean)) {
            viewHolder.linearLayoutAutoResetStock.setVisibility(View.VISIBLE);
            String initTimeString = "";
            // Each time is followed by ';' and the last one is then cut off, so "10:00" and
            // "18:00" become "10:00;18:00".
            for (ProductReSaleBean initTimeBean : productStockBean.getInitTimes()) {
                initTimeString = initTimeString + initTimeBean.getInitTime() + ";";
            }
            // The substring cannot go negative, because this branch runs only for a non-empty
            // list, which gives at least one ';'.
            viewHolder.textViewResetStockTime.setText(initTimeString.substring(0, initTimeString.length() - 1));
        } else {
            viewHolder.linearLayoutAutoResetStock.setVisibility(View.GONE);
            // The text is cleared so a recycled row does not keep the previous product's times.
            viewHolder.textViewResetStockTime.setText("");
        }

        viewHolder.imageViewIsLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click handlers use the same edit permission. The listener is called without
                // a null check, so it must be non-null.
                if (AccountPermissionUtil.canClickProductStockEdit(context)) {
                    onButtonClickListener.onButtonLimitClick(productStockBean);
                }
            }
        });
        viewHolder.textViewSettingStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountPermissionUtil.canClickProductStockEdit(context)) {
                    onButtonClickListener.onButtonSettingStock(productStockBean);
                }
            }
        });
        // This is called last, after the click listeners are attached to these two views.
        AccountPermissionUtil.canReadProductStockEdit(viewHolder.imageViewIsLimit, viewHolder.textViewSettingStock);
        return convertView;
    }

    private boolean isProductHasResetTime(ProductStockBean productStockBean) {
        // This is true only when the list of reset times is non-null and has at least one entry.
        return !(productStockBean.getInitTimes() == null || productStockBean.getInitTimes().isEmpty());
    }

    private boolean isProductLimit(ProductStockBean productStockBean) {
        // Zero counts as limited, e.g. an initial count of 0 is limited and -1 is unlimited.
        return !(productStockBean.getInitNum() < 0);
    }

    /**
     * Being static, the holder keeps no reference to the adapter instance.
     */
    private static class ViewHolder {
        TextView textViewProductName;
        TextView textViewIsGroup;
        TextView textViewProductPrice;
        TextView textViewIsLimit;
        ImageView imageViewIsLimit;
        LinearLayout linearLayoutIsLimit;
        TextView textViewInitNum;
        TextView textViewNowNum;
        TextView textViewSettingStock;
        LinearLayout linearLayoutAutoResetStock;
        TextView textViewResetStockTime;
        TextView tvDeficiency;
    }

    public interface OnButtonClickListener {
        void onButtonLimitClick(ProductStockBean productStockBean);

        void onButtonSettingStock(ProductStockBean productStockBean);
    }
}
