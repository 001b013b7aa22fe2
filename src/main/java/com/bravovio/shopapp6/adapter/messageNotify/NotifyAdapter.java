/*
 * Renders CallCenterIMBean notifications in a list view, each row with a title, creation time,
 * content text and an optional bottom button whose label and visibility depend on the bean's type.
 * setList replaces the data and addList appends to it, creating a list if there is none; both
 * refresh the view. The click callback is registered separately and may be left unset. getView
 * reuses rows through a ViewHolder tag and resets the stock panel and button on every bind, so
 * state from an earlier bean does not carry over. Tapping the button passes that row's bean to
 * OnViewClickListener.
 */
package com.bravovio.shopapp6.adapter.messageNotify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallCenterIMBean;

import java.util.ArrayList;
import java.util.List;

public class NotifyAdapter extends BaseAdapter {
    private Context context;

    /**
     * Null until setList or addList is called; getCount then reports zero rows.
     */
    private List<CallCenterIMBean> list;
    private OnViewClickListener mListener;

    public NotifyAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<CallCenterIMBean> list) {
        // Kept by reference, so later addList calls append into this same list object.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<CallCenterIMBean> list) {
        if (this.list == null) this.list = new ArrayList<>();
        // A null argument only makes sure a list exists; no refresh happens in that case.
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_notify, parent, false);
            h = new ViewHolder();
            h.textViewTitle = convertView.findViewById(R.id.textViewTitle);
            h.textViewTime = convertView.findViewById(R.id.textViewTime);
            h.textViewContent = convertView.findViewById(R.id.textViewContent);
            h.btnBottom = convertView.findViewById(R.id.btnBottom);
            h.flStock = convertView.findViewById(R.id.flStock);
            h.tvStockNum = convertView.findViewById(R.id.tvStockNum);
            h.tvRemindNum = convertView.findViewById(R.id.tvRemindNum);
            convertView.setTag(h);
        } else h = (ViewHolder) convertView.getTag();

        final CallCenterIMBean imBean = list.get(position);
        h.textViewTitle.setText(imBean.getTitle());

        // Hidden by default so that only type 33 rows with stock data show the panel, even when
        // the view was recycled from one that had it.
        h.flStock.setVisibility(View.GONE);
        if (imBean.getType() == 33) {
            List<CallCenterIMBean.ProductStockRemind> productStockRemindList = imBean.getProductStockRemindList();
            if (productStockRemindList != null && !productStockRemindList.isEmpty()) {
                // Only the first entry is shown: a bean with three entries shows just the first
                // product's name, stock count and remind count.
                CallCenterIMBean.ProductStockRemind stockRemind = productStockRemindList.get(0);
                h.textViewContent.setText(context.getResources().getString(R.string.notify_stock_product,
                        stockRemind.getProductName()));

                h.flStock.setVisibility(View.VISIBLE);
                h.tvStockNum.setText(stockRemind.getStockNum() + "");
                // The remind count can be null; the field is then cleared instead of keeping text
                // from an earlier bean.
                if (stockRemind.getRemindNum() != null) {
                    h.tvRemindNum.setText(String.valueOf(stockRemind.getRemindNum()));
                } else {
                    h.tvRemindNum.setText("");
                }

            } else {
                h.textViewContent.setText("");
            }
            // The change-stock button shows for every type 33 row, even when it has no stock
            // entries.
            h.btnBottom.setText(R.string.change_stock);
            h.btnBottom.setVisibility(View.VISIBLE);
        } else if (imBean.getType() == 25 || imBean.getType() == 35) {
            h.textViewContent.setText(imBean.getText());
            if(imBean.getType() == 25) {
                h.btnBottom.setText(R.string.view_order_details);
                h.btnBottom.setVisibility(View.VISIBLE);
            }else {
                // The label is left unchanged here, but the button is hidden, so the label does
                // not show.
                h.btnBottom.setVisibility(View.GONE);
            }
        } else {
            // Other types clear the text and hide the button, so a recycled row shows no
            // empty button.
            h.textViewContent.setText("");
            h.btnBottom.setText("");
            h.btnBottom.setVisibility(View.GONE);
        }
        // The time is set for every type.
        h.textViewTime.setText(imBean.getCreateTime());

        // A new listener is set on every bind and captures this row's bean, so a recycled button
        // reports the current bean; taps do nothing while no listener is registered.
        h.btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onViewClick(imBean);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        /**
         * btnBottom is held as a TextView, since only its text, visibility and click handling are
         * used.
         */
        private TextView textViewTime, textViewContent, btnBottom, textViewTitle;
        private FrameLayout flStock;
        private TextView tvStockNum;
        private TextView tvRemindNum;
    }

    public interface OnViewClickListener {
        void onViewClick(CallCenterIMBean bean);
    }
}
