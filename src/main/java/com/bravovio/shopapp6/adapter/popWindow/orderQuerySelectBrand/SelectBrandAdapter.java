/*
 * Fills a ListView with one row per BrandBean, showing the brand name with a divider under every
 * row except the last. Tapping a row sends the brand's name, id and position to the
 * OnItemClickListener set through setOnItemClick. The click handler calls that listener directly,
 * so it must be set before rows can be tapped. Rows are recycled by keeping a ViewHolder in each
 * view's tag.
 */
package com.bravovio.shopapp6.adapter.popWindow.orderQuerySelectBrand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.BrandBean;

import java.util.ArrayList;
import java.util.List;

public class SelectBrandAdapter extends ArrayAdapter<BrandBean>
{
    /**
     * Used only to label errors logged from getView.
     */
    private String TAG = SelectBrandAdapter.class.getName();
    Context mContext;
    ListView mListView;
    List<BrandBean> mBeans = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    private LayoutInflater mInflater;

    public SelectBrandAdapter(Context context, List<BrandBean> list, ListView listView)
    {
        // ArrayAdapter keeps the list and serves getCount and getItem from it; resource id 0 is
        // passed because getView inflates its own layout.
        super(context, 0, list);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListView = listView;
    }

    /**
     * 设置Item点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClick(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount()
    {
        // Delegates to ArrayAdapter's count, which getView also uses to find the last row.
        return super.getCount();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        try
        {
            // A recycled view already holds its ViewHolder in its tag, so the lookups run only for
            // newly inflated rows.
            if (convertView != null)
            {
                holder = (ViewHolder) convertView.getTag();
            } else
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_orderquery_select, null);
                holder.ll_select_brandORstore = (LinearLayout) convertView.findViewById(R.id.ll_select_brandORstore);
                holder.txt_brandORstore = (TextView) convertView.findViewById(R.id.txt_brandORstore);
                holder.img_line = (ImageView) convertView.findViewById(R.id.img_line);
                convertView.setTag(holder);
            }
            // Final so the click handler captures the bean bound at this moment; the listener is
            // replaced on each bind, so a recycled row reports its current brand.
            final BrandBean objbean = getItem(position);
            // With 4 brands, position 3 gives 3 + 1 == 4, so the divider is hidden. Rows 0 to 2
            // show it. The else branch restores the divider on a recycled former last row.
            if ((position + 1) == getCount())
            {
                holder.img_line.setVisibility(View.GONE);
            } else
            {
                holder.img_line.setVisibility(View.VISIBLE);
            }
            holder.txt_brandORstore.setText(objbean.getBrandName());
            holder.ll_select_brandORstore.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Sends the brand name and brand id as the name and brandID arguments.
                    onItemClickListener.OnItemClick(objbean.getBrandName(), objbean.getBrandId(), position);
                }
            });
        } catch (Exception e)
        {
            // A binding failure is logged, and the row is returned as far as it was filled.
            Log.e(TAG, "getView()=" + e.toString() + "---");
        }

        return convertView;
    }

    private final class ViewHolder
    {
        private LinearLayout ll_select_brandORstore;
        private TextView txt_brandORstore;
        private ImageView img_line;
    }

    public interface OnItemClickListener
    {
        /**
         * Receives the tapped brand's name, its id and its row position.
         */
        void OnItemClick(String name, int brandID, int position);
    }
}
