/*
 * Shows a paged, searchable list of one store's product stock and lets the user change stock
 * limits for each product. Request parameters are built from the fragment arguments in onAttach.
 * Pulling the list runs checkProductChange, which asks ProductChange whether the store's products
 * changed and then calls getProductStock to load a page. All page loads share
 * productStockRequestBean, whose pageNow goes back to 1 on pull-down, search or a detected change
 * and moves forward after each non-empty page; productStockBeanList backs the adapter and is
 * changed in place. Row buttons and the settings dialog send stock updates, after which only the
 * edited product is fetched again and swapped in or dropped.
 */
package com.bravovio.shopapp6.module.menuManager

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.bravovio.shopapp6.R
import com.bravovio.shopapp6.adapter.menuManager.ProductStockAdapter
import com.bravovio.shopapp6.bean.ProductStockBean
import com.bravovio.shopapp6.bean.ProductStockResultBean
import com.bravovio.shopapp6.bean.UpdateProductStockbBean
import com.bravovio.shopapp6.bean.request.ProductStockRequestBean
import com.bravovio.shopapp6.bean.request.UpdateProductRequestBean
import com.bravovio.shopapp6.dialog.ProductStockSettingDialog
import com.bravovio.shopapp6.general.MenuServiceEntry
import com.bravovio.shopapp6.net.uitl.HttpUtil
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog
import com.bravovio.shopapp6.utils.AccountPermissionUtil
import com.bravovio.shopapp6.utils.JsonUitls
import com.bravovio.shopapp6.utils.ProductChange
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView

import java.util.Collections

/**
 * 菜品库存
 */
class ProductStockFragment : Fragment(), ProductStockAdapter.OnButtonClickListener, ProductStockSettingDialog.OnButtonFinishClickListener {
    /**
     * Created on first use with whatever mContext holds at that moment, so it must not be touched
     * before onAttach.
     */
    private val loadingProgressDialog: LoadingProgressDialog by lazy {
        LoadingProgressDialog.createDialog(mContext, false)
    }
    internal lateinit var lvPullRefresh: PullToRefreshListView
    private lateinit var llUpdate: LinearLayout
    private lateinit var textViewUpdateProduct: TextView

    private var mContext: Context? = null

    /**
     * Holds the live query state (store, filters, name, page), which every list load reads and
     * updates; it stays null when the fragment has no arguments.
     */
    private var productStockRequestBean: ProductStockRequestBean? = null
    private var updateProductRequestBean: UpdateProductRequestBean? = null
    /**
     * The adapter keeps this same instance, so it is cleared and filled in place and never
     * reassigned.
     */
    private val productStockBeanList = mutableListOf<ProductStockBean>()
    private val productStockAdapter: ProductStockAdapter by lazy { ProductStockAdapter(productStockBeanList, mContext, this) }

    private var productChange: ProductChange? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Keeps the context so async callbacks can tell whether the fragment is still attached;
        // onDetach sets it back to null.
        mContext = context
        if (arguments != null) {
            initRequestBean()
        }
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
        // Releases the change checker on detach; checkProductChange creates a new one the next
        // time it is needed.
        productChange?.let {
            it.destroy()
            productChange = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_product_stock, container, false)
        initView(v)
        return v
    }

    /**
     * 初始化页面View
     */
    private fun initView(v: View) {
        lvPullRefresh = v.findViewById(R.id.lvPullRefresh)
        llUpdate = v.findViewById(R.id.llUpdate)
        textViewUpdateProduct = v.findViewById(R.id.textViewUpdateProduct)

        lvPullRefresh.adapter = productStockAdapter
        // BOTH turns on two gestures: pull-down reloads from page 1, and pull-up loads the page
        // stored in pageNow.
        lvPullRefresh.mode = PullToRefreshBase.Mode.BOTH
        lvPullRefresh.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                resetPageNow()
                checkProductChange()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                checkProductChange()
            }
        })

        textViewUpdateProduct.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The update only runs if the permission check passes for this context.
                if (AccountPermissionUtil.canClickProductStockUpdateProduct(mContext)) {
                    updateProduct()
                }
            }
        })

        // Passes the update bar to the permission helper, which decides from the account's rights
        // how it is shown.
        AccountPermissionUtil.canReadProductStockUpdateProduct(llUpdate)
    }

    /**
     * 判断Frangment是否可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before onCreateView, so show() checks that the list view
        // exists first.
        if (isVisibleToUser) {
            show()
        }
    }

    override fun onResume() {
        super.onResume()

        // Covers returning to a fragment that is already visible, when setUserVisibleHint is not
        // called again.
        if (userVisibleHint) {
            show()
        }
    }

    /**
     * 显示Frangment
     */
    private fun show() {
        if (this::lvPullRefresh.isInitialized) {
            // Waits 500 ms before refreshing instead of starting at once.
            lvPullRefresh.postDelayed({ refreshProductList() }, 500)
        }
    }

    /**
     * 初始化请求参数
     */
    private fun initRequestBean() {
        productStockRequestBean = ProductStockRequestBean().apply {
            storeId = arguments!!.getInt("storeId", 0)
            soldOut = arguments!!.getInt("soldOut", 0)
            // stockEnough is read only when soldOut is non-zero; with soldOut 0 it keeps the
            // bean's default.
            if (soldOut != 0) {
                stockEnough = arguments!!.getBoolean("isStockEnough")
            }
            // Twenty rows per page, the same size the single-product query uses.
            pageSize = 20
        }

        updateProductRequestBean = UpdateProductRequestBean().apply {
            storeId = arguments!!.getInt("storeId", 0)
        }
        // Starts with an empty search name on page 1.
        resetName("")
        resetPageNow()
    }

    /**
     * 重置搜索名称
     */
    private fun resetName(name: String) {
        productStockRequestBean?.name = name
    }

    /**
     * 重置页码
     */
    private fun resetPageNow() {
        productStockRequestBean?.pageNow = 1
    }

    /**
     * 搜索方法
     */
    fun onSearch(name: String) {
        resetName(name)
        resetPageNow()

        // When the fragment is hidden, only the new name and page are stored; the next show()
        // loads them.
        if (userVisibleHint) {
            refreshProductList()
        }
    }

    /**
     * 刷新产品列表
     */
    private fun refreshProductList() {
        // Skipped while a refresh is already running, so a second load is not started on top of
        // it.
        if (!lvPullRefresh.isRefreshing) {
            lvPullRefresh.setHeaderRefreshing()
        }
    }

    /**
     * 检查商品是否变化
     */
    private fun checkProductChange() {
        if (productChange == null) {
            // Created lazily for the store in the request; productStockRequestBean must already
            // exist here.
            productChange = ProductChange(activity, productStockRequestBean!!.storeId)
        }
        productChange!!.checkStoreProductChange(object : ProductChange.CheckProductChangeCallback {
            override fun onSuccess(isChange: Boolean) {
                // The fragment was detached while the check was running, so the list and views are
                // left alone.
                if (mContext == null) {
                    return
                }
                // If products changed while deeper pages are loaded, the load goes back to page 1,
                // so getProductStock clears the list instead of appending to stale rows.
                if (isChange && productStockRequestBean!!.pageNow != 1) {
                    productStockRequestBean!!.pageNow = 1
                }
                getProductStock()
            }

            override fun onError(message: String) {
                if (mContext == null) {
                    return
                }
                // The refresh indicator must be stopped here because getProductStock, which
                // normally stops it, is not reached.
                lvPullRefresh.onRefreshComplete()
                if (context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * 查询库存
     */
    private fun getProductStock() {
        HttpUtil.post(mContext, JsonUitls.Parameters(MenuServiceEntry.ACTION_QUERY_STOCK, productStockRequestBean), object : HttpUtil.WrappedSingleCallBack<ProductStockResultBean>(ProductStockResultBean::class.java!!) {
            override fun onSuccess(data: ProductStockResultBean?) {
                if (mContext != null) {
                    // Page 1 replaces the list and later pages append. For example, the first load
                    // of 20 rows leaves pageNow at 2, so the next pull-up asks for page 2.
                    if (productStockRequestBean!!.pageNow == 1) {
                        productStockBeanList.clear()
                    }
                    // pageNow moves forward only when rows come back, so pulling up after an empty
                    // page asks for the same page again.
                    if (data?.rows != null && !data.rows!!.isEmpty()) {
                        productStockBeanList.addAll(data.rows!!)
                        productStockRequestBean!!.pageNow = productStockRequestBean!!.pageNow + 1
                    }
                    productStockAdapter.notifyDataSetChanged()
                }
                // Runs even when detached, because the list view field is still set.
                lvPullRefresh.onRefreshComplete()
            }

            override fun onFailure(code: Int, msg: String) {
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                }
                lvPullRefresh.onRefreshComplete()
            }

            override fun onNetWorkFail() {
                if (context != null) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show()
                }
                lvPullRefresh.onRefreshComplete()
            }
        })
    }

    /**
     * 查询指定菜品库存
     */
    private fun getProductStock(productStockBean: ProductStockBean) {
        //构造新的参数
        val newProductStockRequestBean = ProductStockRequestBean().apply {
            // Copies the current store and sold-out filters but adds a product id and a fixed page
            // 1, so the shared paging state is left unchanged.
            storeId = productStockRequestBean!!.storeId
            soldOut = productStockRequestBean!!.soldOut
            if (soldOut != 0) {
                stockEnough = productStockRequestBean!!.stockEnough
            }
            pageSize = 20
            pageNow = 1
            pid = productStockBean.pid
        }
        HttpUtil.post(mContext, JsonUitls.Parameters(MenuServiceEntry.ACTION_QUERY_STOCK, newProductStockRequestBean), object : HttpUtil.WrappedSingleCallBack<ProductStockResultBean>(ProductStockResultBean::class.java!!) {
            override fun onSuccess(data: ProductStockResultBean?) {
                if (mContext == null) {
                    return
                }
                if (data?.rows != null && !data.rows!!.isEmpty()) {
                    // Puts the returned row in place of every list entry equal to the edited bean,
                    // keeping its position.
                    Collections.replaceAll(productStockBeanList, productStockBean, data.rows!![0])
                } else {
                    // When no row comes back for this product under the current filters, it is
                    // removed from the list.
                    productStockBeanList.remove(productStockBean)
                }
                productStockAdapter.notifyDataSetChanged()
            }

            override fun onFailure(code: Int, msg: String) {
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                }
                // Stops the refresh indicator in case a list refresh is also running.
                lvPullRefresh.onRefreshComplete()
            }

            override fun onNetWorkFail() {
                if (context != null) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show()
                }
                lvPullRefresh.onRefreshComplete()
            }
        })
    }

    /**
     * 更新库存
     */
    private fun updateProductStock(updateProductStockBean: UpdateProductStockbBean?, productStockBean: ProductStockBean) {
        loadingProgressDialog.show()
        // The response body is not needed, so no result class is given; only success or failure
        // matters.
        HttpUtil.post(mContext, JsonUitls.Parameters(MenuServiceEntry.ACTION_UPDATE_PRODUCT_STOCK, updateProductStockBean), object : HttpUtil.WrappedSingleCallBack<Any>(null) {
            override fun onSuccess(data: Any?) {
                loadingProgressDialog.hide()
                // After a successful update, only this product is fetched again instead of
                // reloading every page.
                getProductStock(productStockBean)
            }

            override fun onFailure(code: Int, msg: String) {
                loadingProgressDialog.hide()
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                }
            }

            override fun onNetWorkFail() {
                loadingProgressDialog.hide()
                if (context != null) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * 更新菜品
     */
    private fun updateProduct() {
        // Sends only the store id from updateProductRequestBean; on success the whole list is
        // refreshed.
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.product.initStoreProductList", updateProductRequestBean), object : HttpUtil.WrappedSingleCallBack<Any>(null) {
            override fun onSuccess(data: Any?) {
                if (mContext == null) {
                    return
                }
                if (context != null) {
                    Toast.makeText(context, R.string.network_finish, Toast.LENGTH_LONG).show()
                }
                refreshProductList()
            }

            override fun onFailure(code: Int, msg: String) {
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                }
            }

            override fun onNetWorkFail() {
                if (context != null) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    override fun onButtonLimitClick(productStockBean: ProductStockBean) {
        // Acts as a toggle. A non-negative initNum is sent straight away with num and initNum set
        // to -1, keeping syncNum and remindNum. A negative initNum opens the settings dialog so
        // the user can enter values.
        if (productStockBean.initNum >= 0) {
            val updateProductStockBean = UpdateProductStockbBean().apply {
                num = -1
                initNum = -1
                storeId = productStockRequestBean!!.storeId
                pids.add(productStockBean.pid)
                syncNum = productStockBean.syncNum
                remindNum = productStockBean.remindNum
            }
            updateProductStock(updateProductStockBean, productStockBean)
        } else {
            ProductStockSettingDialog(mContext, this, productStockBean, productStockRequestBean!!.storeId).show()
        }
    }

    override fun onButtonSettingStock(productStockBean: ProductStockBean?) {
        ProductStockSettingDialog(mContext, this, productStockBean, productStockRequestBean!!.storeId).show()
    }

    /**
     * The dialog hands back the values it built, and they follow the same update-then-refetch path
     * as the row button.
     */
    override fun onButtonFinishClick(updateProductStockbBean: UpdateProductStockbBean?, productStockBean: ProductStockBean) {
        updateProductStock(updateProductStockbBean, productStockBean)
    }
}
