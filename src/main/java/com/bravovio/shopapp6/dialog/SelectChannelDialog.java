/*
 * Shows a centered dialog listing the channels from ChannelsUtil.getChannels(false, false), with
 * the channels passed to the constructor marked through ChannelAdapter. Its views are built in
 * onCreate, so the list and adapter exist only once the dialog is first shown. OK passes the
 * adapter's current selection to the confirm listener, if one is set, and then cancels the dialog.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.ChannelAdapter;
import com.bravovio.shopapp6.bean.ConfigInfoBean;
import com.bravovio.shopapp6.utils.ChannelsUtil;

import java.util.List;

public class SelectChannelDialog extends Dialog {
    private Context mContext;
    private ListView listViewChannel;
    private ChannelAdapter adapter;
    private Button btnOk;
    private OnConfirmListener listener;
    /**
     * Initial selection, handed to the adapter in onCreate.
     */
    private List<ConfigInfoBean.PlatformChannel> selected;

    public SelectChannelDialog(@NonNull Context context, List<ConfigInfoBean.PlatformChannel> selected) {
        super(context, R.style.Dialog);
        this.selected = selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_channel);
        mContext = getContext();
        getWindow().getAttributes().gravity = Gravity.CENTER;

        listViewChannel = findViewById(R.id.listViewChannel);
        adapter = new ChannelAdapter(mContext);

        adapter.setList(ChannelsUtil.getChannels(false,false));
        adapter.setSelected(selected);
        listViewChannel.setAdapter(adapter);

        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // What is reported is the adapter's selection at tap time, including any
                    // changes made in the list.
                    listener.onConfirm(adapter.getSelected());
                }
                // cancel() also fires any registered cancel listener before dismissing, and runs
                // even when no confirm listener is set.
                cancel();
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {

        void onConfirm(List<ConfigInfoBean.PlatformChannel> selected);
    }

}
