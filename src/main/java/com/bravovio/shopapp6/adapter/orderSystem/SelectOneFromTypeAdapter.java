/*
 * Fills a ListView with one row per FromTypeBean, showing the bean's name with a divider line
 * under every row except the last. Tapping a row passes that bean's name, id and position to the
 * listener set through setOnItemClick. That listener type is declared in SelectFromTypeAdapter.
 * The click handler calls the listener directly, so setOnItemClick must run before any row can be
 * tapped. Rows are recycled by keeping a ViewHolder in each view's tag.
 */
package com.bravovio.shopapp6.adapter.orderSystem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.popWindow.orderQuerySelectFromType.SelectFromTypeAdapter;
import com.bravovio.shopapp6.bean.FromTypeBean;

import java.util.List;

public class SelectOneFromTypeAdapter extends BaseAdapter
{
    /**
     * Used only to label errors logged from getView; its text is SelectFromTypeAdapter's class
     * name.
     */
    private String TAG = SelectFromTypeAdapter.class.getName();
    public SelectFromTypeAdapter.OnItemClickListener onItemClickListener;
    Context mContext;
    ListView mListView;
    private LayoutInflater mInflater;
    /**
     * Held as the caller's list reference, so getCount and getView see whatever the list contains
     * when they run.
     */
    private final List<FromTypeBean> mBeans;

    public SelectOneFromTypeAdapter(Context context, List<FromTypeBean> list, ListView listView)
    {
        mContext = context;
        // Fetched once from the context and reused for every newly inflated row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListView = listView;
        mBeans = list;
    }

    /**
     * 设置Item点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClick(SelectFromTypeAdapter.OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount()
    {
        // getView also compares against this count to find the last row.
        return mBeans.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Rows expose no item object or id here; getView reads each row's data from mBeans by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        try
        {
            // A recycled view already holds its ViewHolder in its tag, so the findViewById lookups
            // run only for newly inflated rows.
            if (convertView != null)
            {
                holder = (SelectOneFromTypeAdapter.ViewHolder) convertView.getTag();
            } else
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_slelect_one_from_type, null);
                holder.ll_select_brandORstore = (LinearLayout) convertView.findViewById(R.id.ll_select_brandORstore);
                holder.txt_brandORstore = (TextView) convertView.findViewById(R.id.txt_brandORstore);
                holder.img_line = (ImageView) convertView.findViewById(R.id.img_line);
                convertView.setTag(holder);
            }
            // With 3 beans, position 2 gives 2 + 1 == 3, so the divider is hidden; positions 0 and
            // 1 show it. The else branch is needed because a recycled view may come from the last
            // row with its divider already gone.
            if ((position + 1) == getCount())
            {
                holder.img_line.setVisibility(View.GONE);
            } else
            {
                holder.img_line.setVisibility(View.VISIBLE);
            }
            holder.txt_brandORstore.setText(mBeans.get(position).getName());
            // A new click listener replaces the previous one on each bind, so a recycled row
            // reports the position it currently shows.
            holder.ll_select_brandORstore.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The bean is looked up by the captured position when the tap happens.
                    onItemClickListener.OnItemClick(mBeans.get(position).getName(), mBeans.get(position).getId(), position);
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
}
