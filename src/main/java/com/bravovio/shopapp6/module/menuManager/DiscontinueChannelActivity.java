/*
 * Lists the channels on which the current account may discontinue products, and opens
 * DiscontinueMenuActivity for the channel the user taps. The store and brand ids arrive through
 * the intent, defaulting to 0, and are forwarded unchanged with the channel's name and id. The
 * adapter is filled once in onCreate from getChannels and is not refreshed later.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.DiscontinueChannelAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.ConfigInfoBean;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.ChannelsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 沽清以及起售的渠道选择
 */
public class DiscontinueChannelActivity extends BaseFragmentActivity {
    private ListView listViewChannel;
    private DiscontinueChannelAdapter adapter;
    private Context mContext;

    private int storeId;
    private int brandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discontinue_channel);
        mContext = this;

        // These ids are not used on this screen except to pass them on in the click handler's
        // intent.
        storeId = getIntent().getIntExtra("storeId", 0);
        brandId = getIntent().getIntExtra("brandId", 0);

        findViewById(R.id.base_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.base_back_title);
        tvTitle.setText(getResources().getString(R.string.select_channel));

        listViewChannel = findViewById(R.id.listViewChannel);
        adapter = new DiscontinueChannelAdapter(this);
        adapter.setList(getChannels());
        listViewChannel.setAdapter(adapter);


        listViewChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter holds the filtered list from getChannels, so position indexes that
                // list and not the full channel configuration.
                ConfigInfoBean.PlatformChannel channel = (ConfigInfoBean.PlatformChannel) adapter.getItem(position);

                Intent intent = new Intent(mContext, DiscontinueMenuActivity.class);
                intent.putExtra("name", channel.getName());
                intent.putExtra("id", channel.getId());
                intent.putExtra("brandId", brandId);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        });
    }


    /**
     * 检查权限
     *
     * @return
     */
    private List<ConfigInfoBean.PlatformChannel> getChannels() {
        // Starts from ChannelsUtil.getChannels(false, false) and keeps, in their original order,
        // only the channels for which canClickChannelProductDiscontinueFromType returns true for
        // their id. The result is an empty list when no channel passes, and the list view then
        // shows nothing.
        List<ConfigInfoBean.PlatformChannel> allChannels = ChannelsUtil.getChannels(false, false);
        List<ConfigInfoBean.PlatformChannel> channels = new ArrayList<>();
        for (ConfigInfoBean.PlatformChannel platformChannel : allChannels) {
            boolean hasPermission = AccountPermissionUtil.canClickChannelProductDiscontinueFromType(DiscontinueChannelActivity.this,
                    platformChannel.getId(), false);
            if (hasPermission) {
                channels.add(platformChannel);
            }
        }
        return channels;
    }
}
