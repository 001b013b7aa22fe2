/*
 * Shows cancel reasons as radio buttons in a RecyclerView, one per SmallCancelReason, checked
 * according to each reason's isSelected flag. A click reports the adapter's parentPosition
 * together with the tapped child index to OnItemSelectedListener. The adapter never changes
 * isSelected itself. The listener's owner must update the flags and rebind for the checks to move.
 */
package com.bravovio.shopapp6.adapter.orderSystem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.SmallCancelReason;

import java.util.List;

public class SmallCancelReasonAdapter extends RecyclerView.Adapter<SmallCancelReasonAdapter.SmallCancelReasonViewHolder>
{
    private List<SmallCancelReason> reasons;
    /**
     * Index of the outer item this reason list belongs to. It is fixed at construction and passed
     * back unchanged with every selection.
     */
    private int parentPosition;
    public OnItemSelectedListener listener;


    public SmallCancelReasonAdapter(List<SmallCancelReason> reasons, int position, OnItemSelectedListener listener) {
        super();
        this.reasons = reasons;
        this.parentPosition = position;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }


    @Override
    public void onBindViewHolder(SmallCancelReasonViewHolder viewHolder, final int i) {
        viewHolder.rdo_reasonName.setText(reasons.get(i).name);
        // A 10-character name is set to size 13 and an 8-character name to size 15. Both branches
        // set a size because a recycled holder keeps the size from its previous binding.
        if(reasons.get(i).name.length() > 8) {
            viewHolder.rdo_reasonName.setTextSize(13f);
        } else {
            viewHolder.rdo_reasonName.setTextSize(15f);
        }
        viewHolder.rdo_reasonName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The listener may be null, in which case clicks are ignored.
               if (null != listener) {
                   listener.onSelected(parentPosition, i);
               }
            }
        });

       // The checked state is taken from the model on every bind, not from the button's own
       // toggle, so after rebinding the buttons match isSelected.
       if(reasons.get(i).isSelected) {
           viewHolder.rdo_reasonName.setChecked(true);
       }
       else {
           viewHolder.rdo_reasonName.setChecked(false);
       }
    }


    @Override
    public SmallCancelReasonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // while RecyclerView adds the view itself.
        View itemView =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cancel_small_reason, viewGroup, false);
        return new SmallCancelReasonViewHolder(itemView);
    }

    protected class SmallCancelReasonViewHolder extends RecyclerView.ViewHolder {
        public RadioButton rdo_reasonName;

        public SmallCancelReasonViewHolder(View itemView) {
            super(itemView);
            rdo_reasonName = (RadioButton) itemView.findViewById(R.id.rdo_reasonName);
        }
    }

    public interface OnItemSelectedListener {
        /**
         * pPosition is the adapter's parentPosition; childPosition is the index into its reasons
         * list.
         */
        void onSelected(int pPosition, int childPosition);
    }
}
