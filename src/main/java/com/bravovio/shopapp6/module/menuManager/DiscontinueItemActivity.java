/*
 * Shows one product's discontinue entries, one row per configured channel, using the
 * DiscontinueBean passed in the intent. Tapping a row opens DiscontinueSettingsActivity when the
 * account has up/down permission for that row's channel. When that screen returns, whatever its
 * result, the activity checks for store product changes through ProductChange and then fetches the
 * discontinue list again by product name. It then replaces bean with the row whose pid matches.
 * getChannelList pads missing channels with empty items so that list positions follow channel
 * order, and the click handler relies on this when it indexes bean's items by position.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.DiscontinueItemAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.ConfigInfoBean;
import com.bravovio.shopapp6.bean.DiscontinueBean;
import com.bravovio.shopapp6.bean.DiscontinueResultBean;
import com.bravovio.shopapp6.bean.request.DiscontinuePagingReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.ChannelsUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.ProductChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 沽清子单品列表
 */
public class DiscontinueItemActivity extends BaseFragmentActivity {
    private Context mContext;
    private ProductChange productChange;
    private int storeId;
    private int brandId;

    private ListView listViewItem;
    private DiscontinueItemAdapter adapter;
    /**
     * The items of this bean are always replaced by the padded per-channel list before display, so
     * an adapter position equals an index into bean.getItems().
     */
    private DiscontinueBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discontinue_item);
        mContext = this;

        bean = getIntent().getParcelableExtra("bean");

        storeId = getIntent().getIntExtra("storeId", 0);
        brandId = getIntent().getIntExtra("brandId", 0);


        findViewById(R.id.base_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.base_back_title);
        tvTitle.setText(getResources().getString(R.string.settings_sale_or_discontinue));

        listViewItem = findViewById(R.id.listViewItem);
        adapter = new DiscontinueItemAdapter(this);
        listViewItem.setAdapter(adapter);

        listViewItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (bean == null){
                    return;
                }
                List<DiscontinueBean.Item> items = bean.getItems();
                // Guards against a tap on a position past the end of the item list.
                if (items==null || items.size() <= position){
                    return;
                }
                boolean hasPermission = AccountPermissionUtil.canClickProductUpDownFromType(DiscontinueItemActivity.this,
                        items.get(position).getChannelType(),true);
                if (hasPermission){
                    Intent intent = new Intent(DiscontinueItemActivity.this, DiscontinueSettingsActivity.class);
                    intent.putExtra("item", items.get(position));
                    intent.putExtra("pid",bean.getPid());
                    intent.putExtra("storeId",storeId);
                    // Request code 10 is not checked in onActivityResult, which refreshes after
                    // any return, including a cancel.
                    startActivityForResult(intent,10);
                }

            }
        });

        // When the extra is missing, the list stays empty and taps are ignored by the null check
        // above.
        if (bean != null) {
            List<DiscontinueBean.Item> items = getChannelList(bean.getItems());
            bean.setItems(items);
            adapter.setList(items);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
        // productChange is created lazily on the first refresh, so it may still be null here.
        if (productChange != null) {
            productChange.destroy();
            productChange = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        checkProductChange();
    }

    /**
     * 用渠道类型补全出单品的所有渠道
     *
     * @param items
     * @return
     */
    private List<DiscontinueBean.Item> getChannelList(List<DiscontinueBean.Item> items) {
        // Produces exactly one item per configured channel, in ChannelsUtil order. For example,
        // channels [A, B, C] with an item only for B give [new A, B's item, new C]. Items whose
        // channel type is not configured are dropped.
        List<ConfigInfoBean.PlatformChannel> channels = ChannelsUtil.getChannels(false, false);

        List<DiscontinueBean.Item> list = new ArrayList<>();

        for (ConfigInfoBean.PlatformChannel channel : channels) {
            DiscontinueBean.Item temp = findItemForChannel(items, channel.getId());
            list.add(temp);
        }

        return list;
    }

    /**
     * Returns the first item with a matching channel type. If none matches, or items is null, it
     * returns a new Item that carries only the channel type.
     */
    private DiscontinueBean.Item findItemForChannel(List<DiscontinueBean.Item> items, int channelType) {
        if (items != null) {
            for (DiscontinueBean.Item item : items) {
                if (item.getChannelType() == channelType) {
                    return item;
                }
            }
        }
        DiscontinueBean.Item temp = new DiscontinueBean.Item();
        temp.setChannelType(channelType);
        return temp;
    }

    /**
     * 检查商品类目是否修改
     */
    private void checkProductChange() {
        if (productChange == null) {
            productChange = new ProductChange(this, storeId);
        }
        productChange.checkStoreProductChange(new ProductChange.CheckProductChangeCallback() {
            @Override
            public void onSuccess(boolean isProductChange) {
                // The list is reloaded whatever isProductChange reports. Only an error skips the
                // reload, and it shows a toast.
                if (mContext != null) {
                    queryDiscontinuePaging();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (mContext != null) {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 获取沽清列表
     */
    private void queryDiscontinuePaging() {
        DiscontinuePagingReqBean reqBean = new DiscontinuePagingReqBean();
        reqBean.setBrandId(brandId);
        reqBean.setStoreId(storeId);
        // Only the first page of 20 rows matching the product name is fetched. If the product's
        // pid is not among them, bean and the list stay as they were.
        reqBean.setPageNow(1);
        reqBean.setPageSize(20);
        // This runs only after a row tap has launched the settings screen, and a tap needs bean to
        // be non-null.
        reqBean.setName(bean.getName());

        HttpUtil.post(mContext, JsonUitls.Parameters("candao.product.queryDiscontinuePaging",
                reqBean), new HttpUtil.WrappedSingleCallBack<DiscontinueResultBean>(DiscontinueResultBean.class) {
            @Override
            public void onSuccess(DiscontinueResultBean discontinueResultBean) {
                if (mContext != null) {
                    List<DiscontinueBean> discontinueBeans = discontinueResultBean.getRows();
                    if (discontinueBeans != null) {
                        for (DiscontinueBean discontinueBean : discontinueBeans) {
                            // The match is by pid. The fresh bean gets its items padded again
                            // before display, so the position-to-index rule above still holds.
                            if (bean.getPid()== discontinueBean.getPid()) {
                                bean = discontinueBean;
                                List<DiscontinueBean.Item> items = getChannelList(bean.getItems());
                                bean.setItems(items);
                                adapter.setList(items);
                                break;
                            }
                        }
                    }
                }
            }

            // Failures are ignored silently, and the list keeps showing the previous data.
            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }

            @Override
            public void onNetWorkFail() {

            }
        });


    }

}
