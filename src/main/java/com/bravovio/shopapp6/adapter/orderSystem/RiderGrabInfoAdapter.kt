/*
 * Shows rider groups in a grouped RecyclerView. Each group has a header with the company name, the
 * status and an expand arrow, one timeline row per record, and a footer layout. All data comes
 * from mList, and assigning it refreshes the whole list. Tapping the arrow flips the group's
 * isExpanding flag and refreshes, so getChildrenCount switches between zero and the group's record
 * count.
 */
package com.bravovio.shopapp6.adapter.orderSystem

import android.content.Context
import android.widget.ImageView

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.bravovio.shopapp6.R
import com.bravovio.shopapp6.bean.MultiRiderInfoBean
import com.github.vipulasri.timelineview.TimelineView

class RiderGrabInfoAdapter(val context: Context): GroupedRecyclerViewAdapter(context) {
    var mList : List<MultiRiderInfoBean>? = null
        set(value) {
            field = value
            notifyDataChanged()
        }


    override fun getChildLayout(viewType: Int): Int {
        return R.layout.adapter_rider_grab_timeline
    }

    override fun getFooterLayout(viewType: Int): Int {
        return R.layout.adapter_rider_grab_line
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.adapter_rider_grab_info
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return true
    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun getGroupCount(): Int {
       return mList?.size ?: 0
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Collapsed groups report zero children. A null records list also counts as zero.
        return if (mList!![groupPosition].isExpanding) mList!![groupPosition].records?.size ?: 0 else 0

    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        if (holder == null ) return
        val dataBean = mList!![groupPosition]
        holder.setText(R.id.textViewName,dataBean.companyName)
        holder.setText(R.id.textViewStatus,dataBean.statusName)
        // Status 15 or 12 gives the badge a gray background and gray text. Any other status gets
        // blue.
        val isCanceled =  dataBean.status == 15 || dataBean.status == 12
        holder.setBackgroundRes(R.id.textViewStatus,
                if (isCanceled) R.drawable.bg_rider_status_gray else R.drawable.bg_rider_status_blue)
        holder.setTextColor(R.id.textViewStatus,context.resources.getColor(
                if (isCanceled) R.color.color_gray_text else R.color.color_blue_text))

        // The arrow sits at 270 degrees when expanded and 90 when collapsed. The click mutates the
        // shared bean and refreshes everything, which rebinds this header and changes the child
        // count.
        holder.get<ImageView>(R.id.imageViewExpanding).rotation = if (dataBean.isExpanding) 270F else 90F
        holder.get<ImageView>(R.id.imageViewExpanding).setOnClickListener {
            dataBean.isExpanding = !dataBean.isExpanding
            notifyDataChanged()
        }
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        if (holder == null) return
        // The line shape depends on the row's index and the group's visible child count.
        holder.get<TimelineView>(R.id.timeline).initLine(TimelineView.getTimeLineViewType(
                childPosition,
                getChildrenCount(groupPosition)
        ))
        // The first record gets a blue marker and black text. Every later record is gray.
        if (childPosition == 0){
            holder.get<TimelineView>(R.id.timeline).marker = context.resources.getDrawable(R.drawable.timeline_marker_blue)
            holder.setTextColor(R.id.textViewTime,context.resources.getColor(R.color.color_black_text))
            holder.setTextColor(R.id.textViewMessage,context.resources.getColor(R.color.color_black_text))

        }else{
            holder.get<TimelineView>(R.id.timeline).marker = context.resources.getDrawable(R.drawable.timeline_marker_gray)
            holder.setTextColor(R.id.textViewTime,context.resources.getColor(R.color.color_gray_text))
            holder.setTextColor(R.id.textViewMessage,context.resources.getColor(R.color.color_gray_text))
        }
        val dataBean = mList!![groupPosition].records!![childPosition]
        // Shows only the last 8 characters of createTime, so a 19-character string displays
        // indices 11 to 18. A null time clears the text.
        holder.setText(R.id.textViewTime,if (dataBean.createTime != null)  dataBean.createTime!!.substring(dataBean.createTime!!.length - 8,dataBean.createTime!!.length) else null)
        holder.setText(R.id.textViewMessage,dataBean.statusName)

    }

    /**
     * The footer layout binds no data.
     */
    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {

    }


}
