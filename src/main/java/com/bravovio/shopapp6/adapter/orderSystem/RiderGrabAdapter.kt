/*
 * Shows the progress of a delivery call in two groups: group 0 holds riders already calling and
 * group 1 holds companies still waiting to be called, each with its own child layout and a
 * coloured header. All data comes from the bean property, and assigning it redraws the list.
 * Header text uses the seconds elapsed since the call, computed from serverTime, which the caller
 * should set before binding. Taps on a push-fee button or a selector go out through onPushFee and
 * onSelect, which are lateinit and must be assigned before any click, or the access throws.
 */
package com.bravovio.shopapp6.adapter.orderSystem

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.bravovio.shopapp6.R
import com.bravovio.shopapp6.bean.CallCompaniesBean
import com.bravovio.shopapp6.bean.CallingRiderBean
import com.bravovio.shopapp6.bean.MultiRiderProgressBean
import com.bravovio.shopapp6.general.GlobalVariable
import com.bravovio.shopapp6.utils.DateUtils
import com.bravovio.shopapp6.utils.PushCompanyConfUtil
import com.bravovio.shopapp6.utils.SPUtil

import java.text.DecimalFormat

class RiderGrabAdapter(val context: Context) :
    GroupedRecyclerViewAdapter(context) {

    lateinit var onPushFee: (CallingRiderBean) -> Unit
    lateinit var onSelect: (Any, Int) -> Unit
    var bean: MultiRiderProgressBean? = null
        set(value) {
            field = value
            notifyDataChanged()
        }

    /**
     * Always shows two decimals, so 3.5 becomes 3.50 and 0.5 becomes 0.50.
     */
    private val decimalFormat = DecimalFormat("#0.00")

    companion object {
        const val TYPE_ADDED = 1
        const val TYPE_UNJOINED = 2
    }

    /**
     * Server clock in milliseconds; while it is null, the elapsed time is taken as 0.
     */
    var serverTime: Long? = null
    override fun getGroupCount(): Int = 2

    override fun getChildrenCount(groupPosition: Int): Int {
        return if (0 == groupPosition) {
            bean?.callingRiders?.size ?: 0
        } else {
            bean?.waitToCallCompanies?.size ?: 0
        }
    }

    /**
     * A group gets a header only when its list is non-empty, so onBindHeaderViewHolder can rely on
     * bean being non-null.
     */
    override fun hasHeader(groupPosition: Int): Boolean {
        return bean != null && if (groupPosition == 0) {
            bean!!.callingRiders != null && bean!!.callingRiders!!.isNotEmpty()
        } else {
            bean!!.waitToCallCompanies != null && bean!!.waitToCallCompanies!!.isNotEmpty()
        }
    }

    override fun hasFooter(groupPosition: Int) = false

    override fun getHeaderLayout(viewType: Int) = R.layout.adapter_rider_grab_header

    override fun getFooterLayout(viewType: Int) = 0

    /**
     * The view type depends only on the group, and getChildLayout maps it to the added or the
     * unjoined layout.
     */
    override fun getChildViewType(groupPosition: Int, childPosition: Int): Int {
        return if (0 == groupPosition) TYPE_ADDED else TYPE_UNJOINED
    }

    override fun getChildLayout(viewType: Int): Int {
        return if (viewType == TYPE_ADDED) R.layout.adapter_rider_grab_added else R.layout.adapter_rider_grab_unjoined
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
        holder?.run {
            val time = computationTime(bean!!.callTime)
            if (groupPosition == 0) {
                holder.itemView.setBackgroundColor(context.resources.getColor(R.color.color_blue))
                setText(
                    R.id.textViewHeader, context.resources.getString(
                        R.string.rider_grab_progress_calling,
                        time, getChildrenCount(groupPosition)
                    )
                )
            } else {
                holder.itemView.setBackgroundColor(context.resources.getColor(R.color.color_green))
                if (bean!!.assignType == 0) {
                    // The wait is given in minutes, so it is turned into seconds remaining and
                    // clamped at zero: with waitToCallTime 5 and 120 s elapsed it shows 180, and
                    // after 400 s it shows 0.
                    val waitTime = (bean!!.waitToCallTime * 60 - time).coerceAtLeast(0)
                    setText(
                        R.id.textViewHeader,
                        context.resources.getString(R.string.rider_grab_progress_wait, waitTime)
                    )
                } else setText(
                    R.id.textViewHeader,
                    context.resources.getString(R.string.rider_grab_progress_more)
                )
            }
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPosition: Int) {
    }

    override fun onBindChildViewHolder(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int) {
        holder?.run {
            setVisible(
                R.id.textViewDeliveryFee,
                SPUtil.getBoolean("SHOW_ESTIMATED_DELIVERY_FEE", true)
            )
            val imageView: ImageView = get(R.id.imageViewSelector)
            // The selector is shown only when assignType is 1, and items in the calling group are
            // drawn as already selected.
            setVisible(R.id.imageViewSelector, bean!!.assignType == 1)
            imageView.isSelected = groupPosition == 0
            val deliveryFeeStr = if (groupPosition == 0) {
                // This local bean shadows the adapter's bean property for the rest of the branch.
                val bean: CallingRiderBean = bean!!.callingRiders!![childPosition]
                val string = if (bean.deliveryFee > 0)
                    context.getString(
                        R.string.expected_delivery_fee,
                        GlobalVariable.currencySymbol,
                        decimalFormat.format(bean.deliveryFee)
                    )
                else
                    context.getString(R.string.calculation_is_not_supported)
                setText(R.id.textViewName, bean.companyName)
                setText(R.id.textViewStatus, bean.statusName)
                val status: Int = bean.status
                // Statuses 15 and 12 get the gray style, and every other status gets the blue one.
                val bg = status == 15 || status == 12
                setBackgroundRes(
                    R.id.textViewStatus,
                    if (bg) R.drawable.bg_rider_status_gray else R.drawable.bg_rider_status_blue
                )
                setTextColor(
                    R.id.textViewStatus, if (bg)
                        context.resources.getColor(R.color.color_gray_text)
                    else context.resources.getColor(R.color.color_blue_text)
                )
                // The push-fee button appears only for status 2, and only when PushCompanyConfUtil
                // allows tips for this company name.
                setVisible(
                    R.id.btnPushFee,
                    status == 2 && PushCompanyConfUtil.isPushTip(bean.companyName)
                )
                setVisible(R.id.textViewFee, bean.fee > 0)
                setText(
                    R.id.textViewFee,
                    context.getString(R.string.tip, GlobalVariable.currencySymbol, bean.fee)
                )
                // Listeners are set again on every bind because rows are recycled and must capture
                // the bean at their current position.
                holder.get<TextView>(R.id.btnPushFee).setOnClickListener {
                    onPushFee(bean)
                }
                imageView.setOnClickListener {
                    onSelect(bean, groupPosition)
                }
                string
            } else {
                // This branch sets only the name and the selector click; it does not touch the
                // status, tip or push-fee views.
                val bean: CallCompaniesBean = bean!!.waitToCallCompanies!![childPosition]
                val string = if (bean.deliveryFee > 0)
                    context.getString(
                        R.string.expected_delivery_fee,
                        GlobalVariable.currencySymbol,
                        decimalFormat.format(bean.deliveryFee)
                    )
                else
                    context.getString(R.string.calculation_is_not_supported)
                setText(R.id.textViewName, bean.name)
                imageView.setOnClickListener {
                    onSelect(bean, groupPosition)
                }
                string
            }
            // The fee text is set in both groups, but whether it shows depends on the saved
            // SHOW_ESTIMATED_DELIVERY_FEE flag, which defaults to shown.
            setText(R.id.textViewDeliveryFee, deliveryFeeStr)
        }
    }

    // Seconds elapsed since the call time, measured against the server clock
    private fun computationTime(callTime: String?): Int {
        val date = DateUtils.StringToDate(callTime, "yyyy-MM-dd HH:mm:ss")
        // The gap in milliseconds is divided down to seconds, so a serverTime 90,000 ms after the
        // call time gives 90; an unparsable callTime also gives 0.
        return if (date != null && serverTime != null) (serverTime!! - date.time).toInt() / 1000 else 0
    }
}
