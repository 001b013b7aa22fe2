/*
 * Lists stores in a RecyclerView, with each row showing a brand name and a store name. Tapping
 * anywhere on a row passes that row's StoreBean to onItemClickListener. Assigning mList redraws
 * all rows, and a null list shows none.
 */
package com.bravovio.shopapp6.adapter.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bravovio.shopapp6.R
import com.bravovio.shopapp6.bean.StoreBean

class IMSettingsStoreAdapter(val context: Context) : RecyclerView.Adapter<IMSettingsStoreAdapter.StoreViewHolder>() {

    var onItemClickListener: ((StoreBean) -> Unit)? = null

    var mList: List<StoreBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): StoreViewHolder =
        StoreViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_im_settings_store, viewGroup, false))

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onBindViewHolder(viewHolder: StoreViewHolder, position: Int) {
        // getItemCount returns 0 while mList is null, so this only runs once a list is set.
        val storeBean = mList!![position]
        viewHolder.textViewBrandName.text = storeBean.brandName
        viewHolder.textViewStoreName.text = storeBean.storeName

        // The listener is reassigned on each bind so a recycled row reports its current bean. If
        // onItemClickListener is null, taps do nothing.
        viewHolder.itemView.setOnClickListener {
            onItemClickListener?.invoke(storeBean)
        }
    }

    class StoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is looked up on first access and then kept for later binds.
         */
        val textViewBrandName: TextView by lazy { itemView.findViewById<TextView>(R.id.textViewBrandName) }
        val textViewStoreName: TextView by lazy { itemView.findViewById<TextView>(R.id.textViewStoreName) }
    }
}
