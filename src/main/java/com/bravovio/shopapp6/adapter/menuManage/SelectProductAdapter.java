/*
 * Lets the user pick one product from a list. Each row shows the name, code, image, a selected or
 * unselected icon, and one sub-row for each item of the product's standard property. selectItem
 * holds the chosen index. A row tap sets it and rebinds all rows so only one shows as selected.
 * getSelectProduct returns the chosen bean, or null when nothing valid is chosen. setList resets
 * the choice because an old index would point into different data.
 */
package com.bravovio.shopapp6.adapter.menuManage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.MenuProductBean;
import com.bravovio.shopapp6.bean.ProductPropertyBean;
import com.bravovio.shopapp6.utils.ImageManager;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;

public class SelectProductAdapter extends RecyclerView.Adapter<SelectProductAdapter.ViewHolder> {

    private Context context;
    private List<MenuProductBean> list;
    /**
     * Index into list, with -1 meaning no choice made.
     */
    private int selectItem = -1;

    public SelectProductAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MenuProductBean> list) {
        this.list = list;
        selectItem = -1;
        notifyDataSetChanged();
    }

    public MenuProductBean getSelectProduct() {
        if (list != null) {
            // The bounds check covers both the -1 default and a list that shrank through its
            // owner.
            if (selectItem >= 0 && selectItem < list.size()) {
                return list.get(selectItem);
            }
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_select_product, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final MenuProductBean bean = list.get(i);
        holder.textViewProduct.setText(bean.getName());
        holder.textViewUpc.setText(bean.getUpc());
        holder.imageViewSelected.setImageResource(selectItem == i ? R.drawable.icon_select : R.drawable.icon_unselect);
        ImageManager.loadImage(bean.getLogo(), holder.imageViewProduct);
        // A recycled row still holds sub-rows of its previous product, so they are cleared before
        // new ones are added.
        holder.linearLayoutStandard.removeAllViews();
        // A null property, standard or item list adds no sub-rows.
        if (bean.getProperty() != null) {
            addStandardItem(holder.linearLayoutStandard, bean.getProperty().getStandard());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After notifyDataSetChanged, the previously selected row is rebound with the
                // unselected icon.
                selectItem = i;
                notifyDataSetChanged();
            }
        });
    }

    private void addStandardItem(LinearLayout linear, ProductPropertyBean.PropertyItemBean standardBean) {
        if (standardBean != null) {
            List<ProductPropertyBean.PropertyItemBean.ItemsBean> list = standardBean.getItems();
            if (list != null) {
                for (ProductPropertyBean.PropertyItemBean.ItemsBean item : list) {
                    addItem(linear, item.getName(), item.getUpc());
                }
            }
        }
    }

    /**
     * Inflates one property sub-row into linear. The code field is shown only for a non-empty
     * code; otherwise it keeps the visibility set in the layout. Each call creates a fresh view,
     * so no earlier state carries over.
     */
    private void addItem(LinearLayout linear, String name, String upc) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_property_item, linear, false);
        TextView textViewName = view.findViewById(R.id.textViewValue1);
        TextView textViewUpc = view.findViewById(R.id.textViewValue4);
        linear.addView(view);
        textViewName.setText(name);
        if (!StringUtils.isEmpty(upc)) {
            textViewUpc.setVisibility(View.VISIBLE);
            textViewUpc.setText(upc);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewProduct;
        private TextView textViewProduct;
        private TextView textViewUpc;
        private ImageView imageViewSelected;
        private LinearLayout linearLayoutStandard;

        public ViewHolder(View view) {
            super(view);
            imageViewProduct = view.findViewById(R.id.imageViewProduct);
            textViewProduct = view.findViewById(R.id.textViewProduct);
            textViewUpc = view.findViewById(R.id.textViewUpc);
            imageViewSelected = view.findViewById(R.id.imageViewSelected);
            linearLayoutStandard = view.findViewById(R.id.linearLayoutStandard);
        }
    }

}
