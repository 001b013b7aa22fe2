/*
 * Binds products to RecyclerView cards showing name, memo, price, picture, sold-out state and
 * whether the product is discontinued. The list comes from setList or grows through addList. Taps
 * on the discontinue or sub-menu areas are passed, with their product, to the single
 * OnViewClickListener set through setOnViewClickListener. Only product types 2 and 3 show the
 * sub-menu area.
 */
package com.bravovio.shopapp6.adapter.menuManager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.ImageManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DiscontinueMenuProductAdapter extends RecyclerView.Adapter<DiscontinueMenuProductAdapter.ViewHolder> {
    /**
     * Drops trailing zeros and keeps at most two decimals: 12.0 prints as "12", 12.5 as "12.5",
     * and 3.456 as "3.46". The field is static, so every instance shares it.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.##");
    private List<ProductStockBean> list;
    private Context context;
    private OnViewClickListener listener;

    public DiscontinueMenuProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, so a later addList appends into that same list.
     */
    public void setList(List<ProductStockBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list when none was set. When the argument is null, nothing is added and no
     * redraw happens.
     */
    public void addList(List<ProductStockBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's live list, which is null until setList or addList has run.
     */
    public List<ProductStockBean> getList() {
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_discontinue_menu_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProductStockBean product = list.get(position);
        holder.textViewProduct.setText(product.getName());
        holder.textViewMemo.setText(product.getMemo());
        // The price text is the global currency symbol followed by the formatted number, such as
        // the symbol then "12.5".
        holder.textViewPrice.setText(GlobalVariable.currencySymbol + decimalFormat.format(product.getPrice()));

        //显示图片
        ImageManager.loadImage(product.getLogo(), holder.imageViewProduct);

        // Only these two types get the sub-menu area. Every other type hides it, which also
        // removes its click target.
        if (product.getType() == 2 || product.getType() == 3) {
            holder.frameLayoutSubMenu.setVisibility(View.VISIBLE);
        } else {
            holder.frameLayoutSubMenu.setVisibility(View.GONE);
        }

        if (product.isSoldOut()) {
            holder.textViewIsSoldOut.setText(R.string.product_sold_out);
        } else {
            holder.textViewIsSoldOut.setText(R.string.product_on_sale);
        }

        // A product with no channel discontinue data is shown as on sale in black. Only a non-null
        // entry flagged as discontinued shows the red label.
        if (product.getChanleDicontinueData() != null && product.getChanleDicontinueData().isDiscontinue()) {
            holder.textViewDiscontinue.setText(R.string.sale_down);
            holder.textViewDiscontinue.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.textViewDiscontinue.setText(R.string.sale_up);
            holder.textViewDiscontinue.setTextColor(context.getResources().getColor(R.color.color_black_text));
        }

        // Listeners are attached on each bind with this position's product. The null check runs at
        // click time, so a listener set after binding still receives clicks.
        holder.frameLayoutDiscontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDiscontinueClick(product);
                }
            }
        });

        holder.frameLayoutSubMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSubMenuClick(product);
                }
            }
        });
    }

    /**
     * A null list counts as empty, so the adapter can be attached before any data arrives.
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageViewProduct;
        private TextView textViewProduct, textViewPrice, textViewIsSoldOut, textViewMemo, textViewDiscontinue;
        private FrameLayout frameLayoutSubMenu, frameLayoutDiscontinue;

        public ViewHolder(View view) {
            super(view);
            imageViewProduct = (ImageView) view.findViewById(R.id.imageViewProduct);
            textViewProduct = (TextView) view.findViewById(R.id.textViewProduct);
            textViewPrice = (TextView) view.findViewById(R.id.textViewPrice);
            textViewIsSoldOut = (TextView) view.findViewById(R.id.textViewIsSoldOut);
            textViewMemo = (TextView) view.findViewById(R.id.textViewMemo);
            frameLayoutSubMenu = (FrameLayout) view.findViewById(R.id.frameLayoutSubMenu);
            frameLayoutDiscontinue = (FrameLayout) view.findViewById(R.id.frameLayoutDiscontinue);
            textViewDiscontinue = (TextView) view.findViewById(R.id.textViewDiscontinue);
        }
    }

    public interface OnViewClickListener {
        void onDiscontinueClick(ProductStockBean bean);

        void onSubMenuClick(ProductStockBean bean);
    }

}
