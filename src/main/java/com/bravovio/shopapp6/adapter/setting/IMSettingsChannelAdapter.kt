/*
 * Shows IM channels in a RecyclerView, one row per IMChannelInfoBean, with its name and an on/off
 * state. Assigning mList redraws every row. Tapping a row's status image hands that row's bean to
 * onSwitchClickListener. The adapter never changes status itself, so the caller must update the
 * data and reassign mList before the switch shows a new state.
 */
package com.bravovio.shopapp6.adapter.setting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bravovio.shopapp6.R
import com.bravovio.shopapp6.bean.IMChannelInfoBean

class IMSettingsChannelAdapter(val context: Context) : RecyclerView.Adapter<IMSettingsChannelAdapter.StoreViewHolder>() {

    var onSwitchClickListener: ((IMChannelInfoBean) -> Unit)? = null

    /**
     * Any assignment, even of the same list, triggers a full redraw, and null shows no rows.
     */
    var mList: List<IMChannelInfoBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): StoreViewHolder =
        StoreViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_im_settings_channel, viewGroup, false))

    override fun getItemCount(): Int = mList?.size ?: 0

    override fun onBindViewHolder(viewHolder: StoreViewHolder, position: Int) {
        // getItemCount is 0 while mList is null, so rows are only bound once a list is set.
        val imChannelInfoBean = mList!![position]
        viewHolder.textViewChannel.text = imChannelInfoBean.fromTypeName

        // Only status 1 counts as open; any other value, such as 0 or 2, shows the unselected
        // image and the close text.
        if (imChannelInfoBean.status == 1) {
            viewHolder.imageViewStatus.isSelected = true
            viewHolder.textViewStatus.setText(R.string.open)
        } else {
            viewHolder.imageViewStatus.isSelected = false
            viewHolder.textViewStatus.setText(R.string.close)
        }

        // The listener is set again on every bind, so a recycled row reports the bean it now
        // shows.
        viewHolder.imageViewStatus.setOnClickListener {
            onSwitchClickListener?.invoke(imChannelInfoBean)
        }
    }

    class StoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is looked up on first access and then reused for every later bind of this
         * holder.
         */
        val textViewChannel: TextView by lazy { itemView.findViewById<TextView>(R.id.textViewChannel) }
        val textViewStatus: TextView by lazy { itemView.findViewById<TextView>(R.id.textViewStatus) }
        val imageViewStatus: ImageView by lazy { itemView.findViewById<ImageView>(R.id.imageViewStatus) }
    }
}
