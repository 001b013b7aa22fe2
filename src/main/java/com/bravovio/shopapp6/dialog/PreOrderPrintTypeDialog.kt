/*
 * Lists printTypeList in a RecyclerView through PreOrderPrintTypeAdapter, starting with
 * selectPosition marked. The adapter keeps the current choice while the dialog is open. The
 * confirm button reads that choice back and passes it with its text to the optional listener.
 * Cancel only dismisses.
 */
package com.bravovio.shopapp6.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import com.bravovio.shopapp6.R
import com.bravovio.shopapp6.adapter.setting.PreOrderPrintTypeAdapter

/**
 * Single choice of the pre-order print type; confirming with a row chosen reports its position
 * and text, and the dialog closes either way.
 */
class PreOrderPrintTypeDialog(
    context: Context,
    private val printTypeList: List<String>?,
    private val selectPosition: Int,
    private val listener: PreOrderPrintTypeDialogConformListener?
) : Dialog(context, R.style.Dialog) {

    interface PreOrderPrintTypeDialogConformListener {
        fun onButtonConformClick(position: Int, selectText: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pre_order_print_type)
        // Confirm reads adapter.selectPosition rather than the constructor value, so a tap in the
        // list changes what gets reported.
        val adapter = PreOrderPrintTypeAdapter(printTypeList, selectPosition, context)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewPrintType)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        val buttonCancel = findViewById<Button>(R.id.buttonCancel)!!
        buttonCancel.setText(R.string.cancel_confirmed)
        buttonCancel.setOnClickListener { dismiss() }
        val buttonConform = findViewById<Button>(R.id.buttonConform)!!
        buttonConform.setText(R.string.busysetting_conform)
        buttonConform.setOnClickListener {
            val position = adapter.selectPosition
            val list = printTypeList
            // A null list, or a position outside the indices (for example -1, or 3 with three
            // rows), skips the callback instead of throwing; dismiss() still runs below.
            if (list != null && position in list.indices) {
                listener?.onButtonConformClick(position, list[position])
            }
            dismiss()
        }
    }
}
