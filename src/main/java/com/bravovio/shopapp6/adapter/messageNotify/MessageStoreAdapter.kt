/*
 * Shows stores with their unread-message counts in a single group, with an optional system-message
 * row as the group header and the stores in mList as its children, all drawn with one layout.
 * Permission checks in AccountPermissionUtil decide whether the header and the children appear at
 * all. Taps are passed out through the two listener lambdas set by the caller.
 */
package com.bravovio.shopapp6.adapter.messageNotify

import android.content.Context

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.bravovio.shopapp6.R
import com.bravovio.shopapp6.bean.IMStoreBean
import com.bravovio.shopapp6.general.GlobalVariable
import com.bravovio.shopapp6.utils.AccountPermissionUtil

class MessageStoreAdapter(val context: Context, val isAllStore: Boolean) : GroupedRecyclerViewAdapter(context) {

    /**
     * Assigning a new list refreshes every row, and the bind code indexes into this list directly
     * by child position.
     */
    var mList: MutableList<IMStoreBean>? = null
        set(value) {
            field = value
            notifyDataChanged()
        }
    var onItemClickListener: ((IMStoreBean) -> Unit)? = null
    var onSystemMessageClickListener: (() -> Unit)? = null

    /**
     * A null argument is ignored. When no list is held yet, the given list object itself is stored
     * through the setter; otherwise its items are appended to the held one.
     */
    fun addList(list: MutableList<IMStoreBean>?) {
        list?.let {
            if (mList != null) {
                mList?.addAll(list)
                notifyDataSetChanged()
            } else {
                mList = it
            }
        }
    }

    override fun getGroupCount(): Int = 1

    /**
     * Returns 0 without client-message permission or when there is no list, so
     * onBindChildViewHolder never runs while mList is null.
     */
    override fun getChildrenCount(groupPosition: Int) =
        if (AccountPermissionUtil.canReadMessageNotifyClient()) mList?.size ?: 0 else 0

    override fun hasHeader(groupPosition: Int) =
        !isAllStore && AccountPermissionUtil.canReadMessageNotifySystem()

    override fun hasFooter(groupPosition: Int) = false

    override fun getHeaderLayout(viewType: Int) = R.layout.adapter_message_stroe

    override fun getFooterLayout(viewType: Int) = 0

    override fun getChildLayout(viewType: Int) = R.layout.adapter_message_stroe

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        holder?.run {
            setText(R.id.textViewStoreName, R.string.system_message)
            setText(R.id.textViewNumber, "")
            setVisible(R.id.textViewNumber, GlobalVariable.hasSystemMessage)
            holder.itemView.setOnClickListener {
                onSystemMessageClickListener?.run { invoke() }
            }
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        val bean: IMStoreBean = mList!![childPosition]
        holder?.run {
            setText(R.id.textViewStoreName, bean.storeName)
            // Counts above 99 are capped, so 150 shows 99+, and a count of 0 hides the number.
            setText(R.id.textViewNumber, if (bean.noReadCount > 99) "99+" else bean.noReadCount.toString())
            setVisible(R.id.textViewNumber, bean.noReadCount > 0)
            itemView.setOnClickListener {
                onItemClickListener?.run { invoke(bean) }
            }
        }
    }
}
