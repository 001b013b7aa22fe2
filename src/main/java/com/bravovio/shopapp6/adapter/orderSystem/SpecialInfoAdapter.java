/*
 * Lists a food item's SpecialBean entries in an ArrayAdapter, one row each. Ordinary entries read
 * "editType - special". When an ordinary entry's price is nonzero, a second field shows the price:
 * a currency prefix from CommonFunction.getCurrencyType followed by the amount formatted by
 * MathUtils.changeDouble. Entries of type 1000000 put a letter label in parentheses between the
 * edit type and the special text instead of showing a price.
 */
package com.bravovio.shopapp6.adapter.orderSystem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.SpecialBean;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.utils.MathUtils;

import java.util.List;

public class SpecialInfoAdapter extends ArrayAdapter<SpecialBean> {
    private String TAG = SpecialInfoAdapter.class.getName();
    private LayoutInflater inflater;

    /**
     * Code passed to CommonFunction.getCurrencyType to pick the prefix shown before each price.
     */
    private int currencyType;

    public SpecialInfoAdapter(Context context, List<SpecialBean> objs, int currencyType) {
        // Resource id 0 is passed because getView inflates its own layout; ArrayAdapter keeps objs
        // and serves getItem and the count from it.
        super(context, 0, objs);
        this.inflater = LayoutInflater.from(context);
        this.currencyType = currencyType;
    }

    @Override
    public SpecialBean getItem(int position) {
        return super.getItem(position);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            // A recycled view carries its ViewHolder in its tag, so the view lookups run only for
            // new rows.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_foodspecial, null);
                holder.txt_Special = (TextView) convertView
                        .findViewById(R.id.txt_Special);
                holder.txt_Price = (TextView) convertView
                        .findViewById(R.id.txt_Price);

                convertView.setTag(holder);
            }

            SpecialBean specialBean = getItem(position);

            // Type 1000000 selects the letter-label format; any other type uses the dash format
            // with an optional price.
            if (1000000 != specialBean.getType()) {
                holder.txt_Special.setText(specialBean.getEditType()
                        + " - " + specialBean.getSpecial());

                // A zero price leaves txt_Price unwritten instead of showing an amount.
                if (specialBean.getPrice() != 0 || specialBean.getPrice() != 0) {
                    holder.txt_Price.setText(CommonFunction.getCurrencyType(currencyType) + MathUtils.changeDouble(specialBean.getPrice()));
                }
            } else {
                // for this type the price holds a letter index (0 -> 'a')
                char ch = (char) (((int) specialBean.getPrice()) + 97);

                // With price 2.0, the cast gives 2, and 2 + 97 gives 'c'. So edit type "X" with
                // special "Y" shows as "X(c)Y", and the price field is not written on this path.
                holder.txt_Special.setText(specialBean.getEditType()
                        + "(" + ch + ")" + specialBean.getSpecial());
            }

        } catch (Exception e) {
            // A binding failure is logged, and the row is returned as far as it was filled.
            Log.e(TAG, "getView()=" + e.toString() + "---");
        }

        return convertView;
    }

    private final class ViewHolder {
        private TextView txt_Special;
        private TextView txt_Price;
    }
}
