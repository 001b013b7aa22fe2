/*
 * Shows a menu's products with name, code, formatted price, image and a "stopping" tag when status
 * is 2. The list can be replaced with setList or extended with addList for paging.
 * setSeeProductPid marks one product, matched by pid, with a foreground drawable. A tap on the
 * price goes to OnViewClickListener.onEditClick, and a tap elsewhere on the row goes to
 * onItemClick. Each call receives the bound position and product.
 */
package com.bravovio.shopapp6.adapter.menuManage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.MenuProductBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.ImageManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MenuProductAdapter extends RecyclerView.Adapter<MenuProductAdapter.ViewHolder> {

    /**
     * "#0.##" keeps at least one integer digit and at most two decimals. For example, 12.5 shows
     * as "12.5", 3.0 as "3" and 0.456 as "0.46".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.##");
    private Context context;
    private List<MenuProductBean> list;
    /**
     * Pid of the highlighted product. -1 marks none, provided no product has pid -1.
     */
    private int seeProductPid = -1;
    private OnViewClickListener listener;

    public MenuProductAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MenuProductBean> list) {
        // A new list clears the highlight, while addList keeps it across pages.
        seeProductPid = -1;
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object that setList received, so the caller's list grows too. A null
     * argument leaves everything unchanged and skips the refresh.
     */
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

    public void setSeeProductPid(int seeProductPid) {
        this.seeProductPid = seeProductPid;
        notifyDataSetChanged();
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_menu_product, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MenuProductBean product = list.get(position);
        // Both branches set the foreground, so a recycled row never keeps a highlight from another
        // product.
        if (product.getPid() == seeProductPid) {
            holder.frameLayoutItem.setForeground(context.getResources().getDrawable(R.drawable.menu_product_foreground));
        } else {
            holder.frameLayoutItem.setForeground(null);
        }
        holder.textViewProduct.setText(product.getName());
        holder.textViewUpc.setText(product.getUpc());
        holder.textViewPrice.setText(GlobalVariable.currencySymbol + decimalFormat.format(product.getPrice()));
        // The tag is hidden for every status other than 2, for the same recycling reason.
        if (product.getStatus() == 2) {
            holder.textViewTag.setVisibility(View.VISIBLE);
            holder.textViewTag.setText(R.string.product_stopping);
        } else {
            holder.textViewTag.setVisibility(View.GONE);
        }
        ImageManager.loadImage(product.getLogo(), holder.imageViewProduct);
        // The price has its own listener. A tap on it is handled there and does not also reach the
        // row listener below.
        holder.textViewPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick(position, product);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout frameLayoutItem;
        private RoundedImageView imageViewProduct;
        private TextView textViewTag;
        private TextView textViewProduct;
        private TextView textViewUpc;
        private TextView textViewPrice;

        public ViewHolder(View view) {
            super(view);
            frameLayoutItem = view.findViewById(R.id.frameLayoutItem);
            imageViewProduct = view.findViewById(R.id.imageViewProduct);
            textViewTag = view.findViewById(R.id.textViewTag);
            textViewProduct = view.findViewById(R.id.textViewProduct);
            textViewUpc = view.findViewById(R.id.textViewUpc);
            textViewPrice = view.findViewById(R.id.textViewPrice);
        }
    }

    public interface OnViewClickListener {
        void onEditClick(int position, MenuProductBean product);

        void onItemClick(int position, MenuProductBean product);
    }
}
