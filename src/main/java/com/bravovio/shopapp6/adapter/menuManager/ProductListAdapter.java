/*
 * Shows product list entries by name, each with a selection mark that appears when the entry's
 * isSelected flag is true. The adapter only reads the beans; toggling isSelected and refreshing
 * the view are left to the caller. Items come from the list passed to ArrayAdapter's constructor.
 */
package com.bravovio.shopapp6.adapter.menuManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ProductListBean;

import java.util.List;

public class ProductListAdapter extends ArrayAdapter<ProductListBean> {

    private LayoutInflater mInflater;

    private final class ViewHolder {
        private TextView tv_fromtypename;
        private ImageView iv_selected;
    }

    public ProductListAdapter(Context context, List<ProductListBean> objects) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default row.
        super(context, 0, objects);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_menu_edit_list, null);
            holder.tv_fromtypename = (TextView) convertView.findViewById(R.id.tv_fromtypename);
            holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductListBean objItem = this.getItem(position);
        holder.tv_fromtypename.setText(objItem.name);
        // INVISIBLE rather than GONE keeps the mark's space in the layout, so selected and
        // unselected rows take the same room.
        if (objItem.isSelected) {
            holder.iv_selected.setVisibility(View.VISIBLE);
        } else {
            holder.iv_selected.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
