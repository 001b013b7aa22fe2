/*
 * Shows riders as a single-choice list in which each row has a name and a check image that is
 * visible only for the selected rider. Tapping a row stores that rider as the selection and
 * redraws every row, so the mark moves off the previous choice. setList swaps in new data and
 * clears the choice, and getSelectBean returns the current rider or null when none is chosen.
 */
package com.bravovio.shopapp6.adapter.orderSystem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ChasingRiderBean;

import java.util.List;

public class AssignRiderAdapter extends BaseAdapter {
    private Context context;
    private List<ChasingRiderBean> list;
    /**
     * Compared by reference in getView, so only the exact object from the current list shows as
     * selected.
     */
    private ChasingRiderBean selectBean;

    public AssignRiderAdapter(Context context){
        this.context=context;
    }

    public void setList(List<ChasingRiderBean> list){
        this.list=list;
        // The old selection is dropped because it belongs to the replaced list and would no longer
        // match any row.
        selectBean=null;
        notifyDataSetChanged();
    }

    public ChasingRiderBean getSelectBean() {
        return selectBean;
    }

    @Override
    public int getCount() {
        // Before setList is called the list is null, so the view shows no rows.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_assign_rider,parent,false);
            holder=new ViewHolder();
            holder.frameItem=(FrameLayout)convertView.findViewById(R.id.frameItem);
            holder.textViewName=(TextView)convertView.findViewById(R.id.textViewName);
            holder.imageViewSelected=(ImageView)convertView.findViewById(R.id.imageViewSelected);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        final ChasingRiderBean bean=list.get(position);
        holder.textViewName.setText(bean.getName());
        // Identity comparison: an equal but distinct rider object would not be marked.
        holder.imageViewSelected.setVisibility(bean==selectBean?View.VISIBLE:View.GONE);
        // The listener is set again on every bind because a recycled row may have shown a
        // different rider; it captures this row's bean.
        holder.frameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBean=bean;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    private static class ViewHolder {
        private FrameLayout frameItem;
        private TextView textViewName;
        private ImageView imageViewSelected;
    }
}
