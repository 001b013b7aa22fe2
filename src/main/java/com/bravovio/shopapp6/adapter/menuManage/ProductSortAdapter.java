/*
 * Lets the user reorder a product list, with each row showing name and image. Tapping a row's
 * stick icon moves that product to the top. The move changes the list object given to setList or
 * built by addList, so getList returns the new order. addList appends for paging, creates a list
 * when none exists and ignores null.
 */
package com.bravovio.shopapp6.adapter.menuManage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.MenuProductBean;
import com.bravovio.shopapp6.utils.ImageManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductSortAdapter extends RecyclerView.Adapter<ProductSortAdapter.ViewHolder> {

    private Context context;
    private List<MenuProductBean> list;

    public ProductSortAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MenuProductBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<MenuProductBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<MenuProductBean> getList() {
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_product_sort, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        final MenuProductBean bean = list.get(i);
        holder.textViewProduct.setText(bean.getName());
        holder.imageViewStick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's position at tap time rather than the bound index, which can be
                // stale after earlier moves. For example, with [A,B,C], tapping C removes index 2
                // and inserts it at 0, giving [C,A,B].
                MenuProductBean tempBean = list.remove(holder.getLayoutPosition());
                list.add(0, tempBean);
                // A full refresh is needed because every row between the old and new position
                // shifts down by one.
                notifyDataSetChanged();
            }
        });
        ImageManager.loadImage(bean.getLogo(), holder.imageViewProduct);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imageViewProduct;
        private TextView textViewProduct;
        private ImageView imageViewDrag;
        private ImageView imageViewStick;

        public ViewHolder(View view) {
            super(view);
            imageViewProduct = view.findViewById(R.id.imageViewProduct);
            textViewProduct = view.findViewById(R.id.textViewProduct);
            imageViewDrag = view.findViewById(R.id.imageViewDrag);
            imageViewStick = view.findViewById(R.id.imageViewStick);
        }
    }

}
