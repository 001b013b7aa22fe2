/*
 * Shows a list of time strings, each row with a delete button whose visibility and enabled state
 * follow the product stock edit/reset permissions. The adapter keeps the caller's list and reads
 * it on every call, so the caller changes that list and then refreshes the adapter. A delete tap
 * is only reported, with its row position, through OnDeleteButtonClickListener.
 */
package com.bravovio.shopapp6.adapter.menuManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;

import java.util.List;

public class AddTimeAdapter extends BaseAdapter {
    private Context context;
    private List<String> stringList;
    private OnDeleteButtonClickListener onDeleteButtonClickListener;

    public AddTimeAdapter(Context context, List<String> stringList, OnDeleteButtonClickListener onDeleteButtonClickListener) {
        this.context = context;
        this.stringList = stringList;
        this.onDeleteButtonClickListener = onDeleteButtonClickListener;
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no state from an
        // earlier row can carry over.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_add_time_adapter, parent, false);
        TextView textViewTime = (TextView) itemView.findViewById(R.id.textViewTime);
        Button button = (Button) itemView.findViewById(R.id.buttonDeleteTime);
        // The click passes the position captured for this row. Removing the string and refreshing
        // the list are left to the listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteButtonClickListener.onDeleteButtonListener(position);
            }
        });
        // There are two levels of check. The read permission decides whether the button appears at
        // all. The click permission decides whether it is enabled and drawn blue, or disabled and
        // drawn gray.
        if (AccountPermissionUtil.canReadProductStockEditReset()) {
            button.setVisibility(View.VISIBLE);
            if (AccountPermissionUtil.canClickProductStockEditReset(context)) {
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.btn_blue);
            } else {
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.btn_gray);
            }
        } else {
            button.setVisibility(View.GONE);
        }
        textViewTime.setText(stringList.get(position));
        return itemView;
    }

    public interface OnDeleteButtonClickListener {
        void onDeleteButtonListener(int position);
    }
}
