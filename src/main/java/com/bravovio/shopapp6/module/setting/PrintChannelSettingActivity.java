/*
 * Turns each channel row's selection into a new print setting. update copies the current
 * PrintSettingBean and rewrites the no-print channel list of the copy's ticket printer. It then
 * passes the old and new beans to InitSettingUtil.updatePrintSetting. The activity is its own
 * listener, so onPrintSettingComplete gets the resulting bean back, closes the loading dialog and
 * redraws the list.
 */
package com.bravovio.shopapp6.module.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.setting.PrintChannelAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.OrderSettingBean;
import com.bravovio.shopapp6.bean.PrintSettingBean;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.ChannelsUtil;
import com.bravovio.shopapp6.utils.InitSettingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels whose orders get a ticket: "all", each channel, and "other channels". A channel
 * left out goes into the ticket printer's no-print list.
 */
public class PrintChannelSettingActivity extends BaseFragmentActivity implements InitSettingUtil.SettingInitListener {

    private PrintSettingBean printSettingBean;
    private PrintChannelAdapter adapter;
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_channel_setting);
        // The bean comes only from the caller's extra, and update dereferences it, so it must be
        // present before any row is selected.
        printSettingBean = (PrintSettingBean) getIntent().getSerializableExtra("printSettingBean");
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.print_channel_setting);
        findViewById(R.id.title_ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rvChannel = (RecyclerView) findViewById(R.id.rvChannel);
        rvChannel.setLayoutManager(new LinearLayoutManager(this));
        // The adapter takes the first entry as "all" and the last as "other".
        adapter = new PrintChannelAdapter(this, ChannelsUtil.getChannels(true, true));
        adapter.setOnSelectListener(new PrintChannelAdapter.OnSelectListener() {
            @Override
            public void onSelect(boolean isSelected, String channelId, int index) {
                update(isSelected, channelId, index);
            }
        });
        rvChannel.setAdapter(adapter);
    }

    private void update(boolean isSelected, String channelId, int index) {
        // Edits go to a copy so that printSettingBean still holds the old values, which
        // updatePrintSetting receives alongside the new ones.
        PrintSettingBean newBean = printSettingBean.copyPrintSettingBean();
        // The printer is taken from the copy, so the list change below lands in newBean only.
        PrintSettingBean.Printer printer = InitSettingUtil.getOrAddTickerPrinter(newBean);
        // A fresh list is built each time rather than editing the printer's list in place.
        List<String> noPrintList = new ArrayList<>();
        // Row 0 is the "all" row. Selecting it leaves the no-print list empty, and unselecting it
        // fills the list with every id from ChannelsUtil.getAllChannelId(true), whatever was
        // listed before.
        if (index == 0) {
            if (!isSelected) {
                noPrintList = ChannelsUtil.getAllChannelId(true);
            }
        } else {
            if (printer.getNoPrintListChannel() != null) {
                noPrintList.addAll(printer.getNoPrintListChannel());
            }
            if (isSelected) {
                noPrintList.remove(channelId);
            } else {
                noPrintList.add(channelId);
            }
        }
        printer.setNoPrintListChannel(noPrintList);
        // The dialog stays up until onPrintSettingComplete dismisses it.
        loadingProgressDialog.show();
        InitSettingUtil.updatePrintSetting(this, printSettingBean, newBean, this);
    }

    @Override
    public void onPrintSettingComplete(boolean success, PrintSettingBean data, String failMsg) {
        loadingProgressDialog.dismiss();
        // The saved (or, on failure, the old) setting has also refreshed ChannelsUtil's no-print
        // list, which the adapter reads.
        printSettingBean = data;
        adapter.notifyDataSetChanged();
        // The list is redrawn even on failure. Whether a message is shown depends on failMsg, not
        // on success.
        if (failMsg != null) {
            Toast.makeText(this, failMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only print settings are updated here, so the order callback has nothing to do.
     */
    @Override
    public void onOrderSettingComplete(boolean success, OrderSettingBean data, String failMsg) {
    }
}
