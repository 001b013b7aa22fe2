/*
 * Shows a store's menu categories in an editable list, or a single empty-state row when there are
 * none. getItemViewType and getItemCount both treat a null or empty list as the empty case, and
 * together they produce exactly one empty row. Each category row tags its name background and
 * "more" icon with the category bean. Both views share this adapter as their click listener.
 * onClick reads the bean back from the clicked view's tag and forwards it to the
 * OnItemClickListener method chosen by the view id.
 */
package com.bravovio.shopapp6.adapter.menuManage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.MenuClassifyBean;

import java.util.List;

public class MenuClassifyEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final int VIEW_TYPE_EMPTY = 0;
    private final int VIEW_TYPE_NORMAL = 1;
    /**
     * Listener and list are set through the constructor. onClick calls the listener without a null
     * check, so it must not be null.
     */
    Context context;
    List<MenuClassifyBean> menuClassifyBeanList;
    OnItemClickListener onItemClickListener;

    public MenuClassifyEditAdapter(List<MenuClassifyBean> menuClassifyBeanList, Context context, OnItemClickListener onItemClickListener) {
        this.menuClassifyBeanList = menuClassifyBeanList;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only swaps the reference and does not notify the adapter. The caller must call
     * notifyDataSetChanged before the new categories appear.
     */
    public void setMenuClassifyBeanList(List<MenuClassifyBean> menuClassifyBeanList) {
        this.menuClassifyBeanList = menuClassifyBeanList;
    }

    @Override
    public int getItemViewType(int position) {
        // The type ignores position and depends only on whether the list has content. With an
        // empty list, the single row from getItemCount is the empty view, and every row of a
        // non-empty list is a normal row.
        return menuClassifyBeanList == null || menuClassifyBeanList.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_empty_view, viewGroup, false);
            return new EmptyViewViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_menu_classify_edit, viewGroup, false);
        return new MenuClassifyEditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
        // Empty-view holders have nothing to bind. The list is only read for normal holders, so a
        // null list never reaches get().
        if (viewHolder instanceof MenuClassifyEditViewHolder) {
            MenuClassifyEditViewHolder holder = (MenuClassifyEditViewHolder) viewHolder;
            MenuClassifyBean bean = menuClassifyBeanList.get(index);
            holder.textViewClassifyName.setText(bean.getName());
            // The bean is stored on both clickable views so onClick can find it without keeping a
            // position, which stays correct after rows are recycled.
            holder.relativeLayoutBackground.setTag(bean);
            holder.imageViewMenuClassifyEditMore.setTag(bean);

            holder.relativeLayoutBackground.setOnClickListener(this);
            holder.imageViewMenuClassifyEditMore.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for null or empty so the empty view gets a row. For example, 0 categories
        // gives 1 row and 3 categories gives 3 rows.
        return menuClassifyBeanList == null || menuClassifyBeanList.isEmpty() ? 1 : menuClassifyBeanList.size();
    }

    @Override
    public void onClick(View view) {
        MenuClassifyBean bean = (MenuClassifyBean) view.getTag();
        // Ids not listed here, such as the row itself, fall through and are ignored.
        switch (view.getId()) {
            case R.id.imageViewMenuClassifyEditMore:
                onItemClickListener.onItemMoreClick(bean);
                break;
            case R.id.relativeLayoutBackground:
                onItemClickListener.onItemBackgroundClick(bean);
                break;
        }
    }

    public static class EmptyViewViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewViewHolder(@NonNull View view) {
            super(view);
        }

    }

    public static class MenuClassifyEditViewHolder extends RecyclerView.ViewHolder {

        TextView textViewClassifyName;
        ImageView imageViewMenuClassifyEditMore;
        RelativeLayout relativeLayoutBackground;

        public MenuClassifyEditViewHolder(@NonNull View view) {
            super(view);
            textViewClassifyName = view.findViewById(R.id.textViewClassifyName);
            imageViewMenuClassifyEditMore = view.findViewById(R.id.imageViewMenuClassifyEditMore);
            relativeLayoutBackground = view.findViewById(R.id.relativeLayoutBackground);
        }
    }

    public interface OnItemClickListener {

        void onItemMoreClick(MenuClassifyBean bean);

        void onItemBackgroundClick(MenuClassifyBean bean);
    }
}
