/*
 * Lists product search results as name and image rows. A tap hands that row's product to
 * OnSelectedListener, if one is set. setList replaces the data and refreshes every row. A null
 * list gives zero rows.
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

import java.util.List;

public class ProductSearchAdapter extends RecyclerView.Adapter<ProductSearchAdapter.ViewHolder> {

    private Context context;
    private List<MenuProductBean> list;
    private OnSelectedListener listener;

    public ProductSearchAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MenuProductBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_product_search, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // The product is captured for the click listener, which is replaced on every bind so
        // recycled rows report their current product.
        final MenuProductBean product = list.get(i);
        holder.textViewProduct.setText(product.getName());
        ImageManager.loadImage(product.getLogo(), holder.imageViewProduct);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected(product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewProduct;
        private TextView textViewProduct;

        public ViewHolder(View view) {
            super(view);
            imageViewProduct = view.findViewById(R.id.imageViewProduct);
            textViewProduct = view.findViewById(R.id.textViewProduct);
        }
    }

    public interface OnSelectedListener {
        void onSelected(MenuProductBean product);
    }

}
