/*
 * Lists available printers for selection, with one TextView per row that holds the bean's name
 * followed by the selectprinter_printer string from resources.
 */
package com.bravovio.shopapp6.adapter.printer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.PrinterBean;
import com.bravovio.shopapp6.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectPrinterAdapter extends ArrayAdapter<PrinterBean> {
    private Context mContext;
    /**
     * Refers to the same list handed to ArrayAdapter, so beans.get(position) and getItem(position)
     * return the same element.
     */
    private List<PrinterBean> beans = new ArrayList<PrinterBean>();

    public SelectPrinterAdapter(Context context, List<PrinterBean> beans) {
        super(context, 0, beans);
        mContext = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public int getPosition(PrinterBean item) {
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates against parent without attaching, so the row gets layout parameters from
            // the list while the list adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selectprinter, parent, false);
        }

        // The TextView is fetched through the utils ViewHolder helper on every bind instead of a
        // holder built in this class.
        TextView tv_name = ViewHolder.get(convertView,R.id.tv_name);
        tv_name.setText(beans.get(position).getName()+mContext.getResources().getString(R.string.selectprinter_printer));


        return convertView;
    }

}
