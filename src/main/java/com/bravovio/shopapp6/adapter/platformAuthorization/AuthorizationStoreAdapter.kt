/*
 * Lists stores in a BaseAdapter, showing the brand and store name on each row. When a row's
 * setting text is tapped, the adapter passes that row's StoreBean to the supplied listener. Rows
 * are recycled: a ViewHolder is stored in the view's tag on first inflation and reused afterwards.
 */
package com.bravovio.shopapp6.adapter.platformAuthorization

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.bravovio.shopapp6.R
import com.bravovio.shopapp6.bean.StoreBean

class AuthorizationStoreAdapter(
    private var context: Context,
    private var list: List<StoreBean>,
    private var listener: OnSettingClickListener
) : BaseAdapter()  {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        val holder: ViewHolder
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_store_authorization, parent, false)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        holder.textViewBrandName.text = list[position].brandName
        holder.textViewStoreName.text = list[position].storeName
        // The listener is reset on every bind, so a recycled row reports the store at its current
        // position rather than the one it first showed.
        holder.textViewSetting.setOnClickListener {
            listener.onSettingClick(list[position])
        }


        return view!!
    }

    override fun getItem(position: Int): Any = list[position]

    /**
     * Every row returns the same id, 0.
     */
    override fun getItemId(position: Int): Long = 0L

    override fun getCount(): Int = list.size

    class ViewHolder(view: View) {
        var textViewBrandName: TextView = view.findViewById(R.id.textViewBrandName)
        var textViewStoreName: TextView = view.findViewById(R.id.textViewStoreName)
        var textViewSetting: TextView = view.findViewById(R.id.textViewSetting)
    }

    interface OnSettingClickListener {
        fun onSettingClick(storeBean: StoreBean)
    }
}
