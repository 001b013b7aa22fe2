/*
 * Shows print type labels as a single-choice list in which only the row at selectPosition has its
 * radio button checked. Tapping a radio button stores that row's position in selectPosition and
 * redraws every row, so the previous choice becomes unchecked. Callers read selectPosition to
 * learn the choice.
 */
package com.bravovio.shopapp6.adapter.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.bravovio.shopapp6.R

/**
 * If selectPosition starts outside 0 until the list size, no row is checked.
 */
class PreOrderPrintTypeAdapter(
    private val printTypeList: List<String>?,
    var selectPosition: Int,
    private val context: Context
) : RecyclerView.Adapter<PreOrderPrintTypeAdapter.PreOrderPrintTypeViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): PreOrderPrintTypeViewHolder =
        PreOrderPrintTypeViewHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_pre_order_print_type, viewGroup, false)
        )

    override fun onBindViewHolder(preOrderPrintTypeViewHolder: PreOrderPrintTypeViewHolder, position: Int) {
        preOrderPrintTypeViewHolder.textViewPrintType.text = printTypeList?.get(position) ?: ""
        preOrderPrintTypeViewHolder.radioButtonSelect.isChecked = (selectPosition == position)
        preOrderPrintTypeViewHolder.radioButtonSelect.setOnClickListener {
            // Example: with row 0 selected, tapping row 2 sets this to 2, and the full redraw then
            // unchecks row 0.
            selectPosition = position
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = printTypeList?.size?:0

    class PreOrderPrintTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * These views are found once, when the holder is created, and reused for each bind.
         */
        val textViewPrintType: TextView = itemView.findViewById(R.id.textViewPreOrderPrintType)
        val radioButtonSelect: RadioButton = itemView.findViewById(R.id.radioButtonSelect)
    }
}
