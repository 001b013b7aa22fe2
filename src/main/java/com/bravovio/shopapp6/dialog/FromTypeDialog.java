/*
 * Lets the user pick one platform channel, or an "all" entry, from a list with a capped height,
 * and returns it through OnConfirmListener. onCreate sets mContext before initView, because
 * initView reads a dimension with it. It then loads the channels, puts the all entry first and
 * hands the list and the initial selected id to FromTypeAdapter. Confirm reads the adapter's
 * selection; if nothing is selected, it shows a toast and the dialog stays open.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManage.FromTypeAdapter;
import com.bravovio.shopapp6.bean.ConfigInfoBean;
import com.bravovio.shopapp6.utils.ChannelsUtil;
import com.bravovio.shopapp6.view.MaxHeightRecyclerView;

import java.util.List;

/**
 * 选择来源类型弹窗
 */
public class FromTypeDialog extends Dialog implements View.OnClickListener {

    private TextView btnClose;
    private MaxHeightRecyclerView rvFromType;
    private Button btnConfirm;
    private FromTypeAdapter adapter;
    /**
     * Id to mark as selected once the list is filled.
     */
    private int selectId;
    /**
     * Set in onCreate and null until then.
     */
    private Context mContext;

    public FromTypeDialog(@NonNull Context context, int selectId) {
        super(context, R.style.Dialog);
        this.selectId = selectId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_from_type);
        mContext = getContext();
        getWindow().getAttributes().gravity = Gravity.CENTER;

        initView();
        initListener();

        List<ConfigInfoBean.PlatformChannel> platformChannels = ChannelsUtil.getChannels(false, false);
        // The all entry gets only a name, and is inserted at index 0 so it heads the list.
        ConfigInfoBean.PlatformChannel all = new ConfigInfoBean.PlatformChannel();
        all.setName(mContext.getString(R.string.all));
        platformChannels.add(0,all);

        rvFromType.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FromTypeAdapter(mContext);
        rvFromType.setAdapter(adapter);
        adapter.setList(platformChannels);
        // Applied after setList, so the adapter already holds the channels the id refers to.
        adapter.setSelectId(selectId);
    }

    private void initView() {
        btnClose = findViewById(R.id.btnClose);
        rvFromType = findViewById(R.id.rvFromType);
        btnConfirm = findViewById(R.id.btnConfirm);
        // Limits the list height to the dp_350 dimension.
        rvFromType.setMaxHeight(mContext.getResources().getDimensionPixelSize(R.dimen.dp_350));
    }

    private void initListener() {
        btnClose.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                cancel();
                break;
            case R.id.btnConfirm:
                ConfigInfoBean.PlatformChannel selected = adapter.getSelected();
                if (selected == null) {
                    Toast.makeText(mContext, R.string.please_select_from_type, Toast.LENGTH_LONG).show();
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(selected);
                }
                cancel();
                break;
        }
    }

    /**
     * Optional; without it, confirm only closes the dialog once something is selected.
     */
    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(ConfigInfoBean.PlatformChannel platformChannel);
    }

}
