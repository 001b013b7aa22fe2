/*
 * Shows the result of checking each product of a downloaded menu against same-named products. Each
 * row gives the product name and a result line taken from the first entry of getSameNameProducts.
 * The line is blank when there is no such entry, a consistent message when that entry has no
 * fields, and otherwise a message formatted with its getInconsistent value. setList replaces the
 * data and redraws; getList returns the same list object.
 */
package com.bravovio.shopapp6.adapter.menuManage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CheckProductBean;
import com.bravovio.shopapp6.bean.SameNameProductBean;

import java.util.List;

public class DownloadMenuHandleAdapter extends RecyclerView.Adapter<DownloadMenuHandleAdapter.ViewHolder> {

    private Context context;

    private List<CheckProductBean> mList;

    public DownloadMenuHandleAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<CheckProductBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public List<CheckProductBean> getList() {
        return mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_download_menu_handle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CheckProductBean product = mList.get(position);
        holder.textViewName.setText(product.getProductName());
        // Only the first same-name match is examined; any further matches do not change the row.
        List<SameNameProductBean> sameList = product.getSameNameProducts();
        // A null or empty match list gives an empty result. Setting it explicitly also clears text
        // left over from a recycled row.
        if (sameList == null || sameList.isEmpty()) {
            holder.textViewResult.setText("");
        } else {
            SameNameProductBean sameProduct = sameList.get(0);
            List<SameNameProductBean.FieldBean> fieldList = sameProduct.getFields();
            // An entry with no listed fields counts as consistent. A non-empty field list leads to
            // the inconsistent message, with getInconsistent formatted into it.
            if (fieldList == null || fieldList.isEmpty()) {
                holder.textViewResult.setText(R.string.confirm_the_handle_result_is_consistent);
            } else {
                holder.textViewResult.setText(context.getString(R.string.confirm_the_handle_inconsistent_results,
                        sameProduct.getInconsistent()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewName, textViewResult;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textViewName);
            textViewResult = itemView.findViewById(R.id.textViewResult);
        }
    }
}
