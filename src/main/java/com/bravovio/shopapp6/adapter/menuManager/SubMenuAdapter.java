package com.bravovio.shopapp6.adapter.menuManager;

import android.content.Context;
import android.view.View;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ProductStockBean;

/**
 * The products inside a group or combination, shown like the channel menu's products; each can
 * be put on sale or discontinued, but has no further sub menu.
 */
public class SubMenuAdapter extends DiscontinueMenuProductAdapter {

    public SubMenuAdapter(Context context) {
        super(context);
    }

    /**
     * Wraps the caller's listener. Sub-menu taps are dropped, because these products have no sub
     * menu of their own.
     */
    public void setOnViewClickListener(final OnViewClickListener listener) {
        super.setOnViewClickListener(new DiscontinueMenuProductAdapter.OnViewClickListener() {
            @Override
            public void onDiscontinueClick(ProductStockBean bean) {
                if (listener != null) {
                    listener.onDiscontinueClick(bean);
                }
            }

            @Override
            public void onSubMenuClick(ProductStockBean bean) {
            }
        });
    }

    @Override
    public void onBindViewHolder(DiscontinueMenuProductAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Hidden after the parent binds, on every bind, so a recycled row never shows the sub-menu
        // entry.
        holder.itemView.findViewById(R.id.frameLayoutSubMenu).setVisibility(View.GONE);
    }

    public interface OnViewClickListener {
        void onDiscontinueClick(ProductStockBean item);
    }
}
