/*
 * Shows a list of stores in a RecyclerView and reloads it with a paged POST each time the fragment
 * resumes, but only when the account may read client messages. Tapping a store opens a web view
 * with that store passed as JSON. Tapping the system message entry opens NotifyActivity. Both taps
 * are gated by permission checks. The adapter is built lazily the first time initView touches it,
 * so the fragment must already have a context by then.
 */
package com.bravovio.shopapp6.module.messageNotify

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bravovio.shopapp6.R
import com.bravovio.shopapp6.adapter.messageNotify.MessageStoreAdapter
import com.bravovio.shopapp6.bean.IMStoreBean
import com.bravovio.shopapp6.bean.WebBean
import com.bravovio.shopapp6.bean.request.PagingReqBean
import com.bravovio.shopapp6.net.uitl.HttpUtil
import com.bravovio.shopapp6.utils.AccountPermissionUtil
import com.bravovio.shopapp6.utils.JsonUitls
import com.bravovio.shopapp6.webview.WebViewActivity

class MessageNotifyFragment : Fragment() {
    lateinit var rvStore: RecyclerView

    /**
     * Reading mAdapter before the fragment is attached throws, because context!! is evaluated on
     * first access.
     */
    val mAdapter: MessageStoreAdapter by lazy {
        MessageStoreAdapter(context!!, false).apply {
            onItemClickListener = {
                if (AccountPermissionUtil.canClickMessageNotifyClient(context)) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("URL", "http://203.0.113.10:634/#/im")
                    // The clicked store is wrapped in WebBean and serialized so the web page
                    // receives it as its base info.
                    intent.putExtra("BASE_INFO", JsonUitls.toJson(WebBean(it)))
                    startActivity(intent)
                }
            }
            onSystemMessageClickListener = {
                if (AccountPermissionUtil.canClickMessageNotifySystem(context)) {
                    val intent = Intent(context, NotifyActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_notify, container, false).apply {
            initView(this)
        }
    }

    fun initView(view: View) {
        rvStore = view.findViewById(R.id.rvStore)
        rvStore.layoutManager = LinearLayoutManager(rvStore.context)
        rvStore.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Only redraws the rows already held, with no request. When detached it skips, since touching
     * mAdapter could then build it with a null context.
     */
    fun hasSystemMessageChange() {
        if (context != null) {
            mAdapter.notifyDataChanged()
        }
    }

    /**
     * Does nothing unless resumed, because the next onResume loads the data anyway.
     */
    fun refresh() {
        if (isResumed) {
            loadData()
        }
    }

    private fun loadData() {
        if (AccountPermissionUtil.canReadMessageNotifyClient()) {
            getStoreWindowList()
        }
    }

    private fun getStoreWindowList() {
        // A default PagingReqBean is sent, so the page requested is whatever its defaults select.
        HttpUtil.post(context, JsonUitls.Parameters("candao.storeStandard.getStoreWindowList",
                PagingReqBean()), object : HttpUtil.WrappedListCallBack<IMStoreBean>(IMStoreBean::class.java) {
            // Callbacks may arrive after detach, so each one checks context before touching the
            // adapter or showing a toast.
            override fun onSuccess(data: MutableList<IMStoreBean>?) {
                if (context != null) {
                    // The server list replaces the adapter's list as is, including a null result.
                    mAdapter.mList = data
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                if (context != null) {
                    if (msg != null && context != null) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onNetWorkFail() {
                if (context != null) {
                    if (context != null) {
                        Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }


}
