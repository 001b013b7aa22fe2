/*
 * Shows one list of notice settings and saves each tick the user changes. The intent extra picks
 * print mode, which is the default, or ring mode. onCreate binds the views, then initData asks
 * InitSettingUtil to load the settings for that mode, with this activity as the listener. The
 * completion callback for that mode fills or refreshes a single NoticeConfigAdapter. Row clicks
 * change the shared list item in place, then send an earlier copy and the changed bean back
 * through InitSettingUtil with the same listener, so any result it reports through the completion
 * callbacks reaches the same refresh path.
 */
package com.bravovio.shopapp6.module.setting;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.setting.NoticeConfigAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.NoticePrintSettings;
import com.bravovio.shopapp6.bean.NoticeRingSetting;
import com.bravovio.shopapp6.bean.OrderSettingBean;
import com.bravovio.shopapp6.bean.PrintSettingBean;
import com.bravovio.shopapp6.utils.InitSettingUtil;

import java.util.List;

/**
 * 通知订单设置
 */
public class NoticeConfigActivity extends BaseFragmentActivity implements InitSettingUtil.SettingInitListener {
    /**
     * Intent extra key; a value other than the two constants below leaves the title unset and
     * loads nothing.
     */
    public static final String NOTICE_CONFIG_TYPE = "NOTICE_CONFIG_TYPE";
    public static final int NOTICE_CONFIG_TYPE_PRINT = 1;
    public static final int NOTICE_CONFIG_TYPE_RING = 2;

    private LinearLayout title_ll_left;
    private TextView title_tv_name;
    private TextView textViewNoticeConfigTip;
    private RecyclerView recyclerViewNoticeConfig;
    private NoticeConfigAdapter noticeConfigAdapter;
    /**
     * Raw list shared with the adapter. It holds NoticePrintSettings items in print mode and
     * NoticeRingSetting items in ring mode, which is why the click handlers cast by mode.
     */
    private List noticeConfigList;
    private PrintSettingBean printSettingBean;
    private OrderSettingBean orderSettingBean;
    private int noticeConfigType;
    /**
     * Copied from the brand print setting on each print load; when false, print-mode ticks are not
     * saved.
     */
    private boolean isEditable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_print_config);
        // Defaults to print mode when the caller sets no extra, and is read before initView
        // because the title and tip text depend on it.
        noticeConfigType = getIntent().getIntExtra(NOTICE_CONFIG_TYPE, NOTICE_CONFIG_TYPE_PRINT);
        initView();
        initEvent();
        // Runs last, after the views exist, because the callbacks it triggers fill the
        // RecyclerView.
        initData();
    }

    private void initView() {
        title_ll_left = findViewById(R.id.title_ll_left);
        title_tv_name = findViewById(R.id.title_tv_name);
        textViewNoticeConfigTip = findViewById(R.id.textViewNoticeConfigTip);
        recyclerViewNoticeConfig = findViewById(R.id.recyclerViewNoticeConfig);
        recyclerViewNoticeConfig.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewNoticeConfig.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        if (noticeConfigType == NOTICE_CONFIG_TYPE_PRINT) {
            title_tv_name.setText(R.string.notice_print_config);
            textViewNoticeConfigTip.setText(R.string.notice_print_config_tip);
        } else if (noticeConfigType == NOTICE_CONFIG_TYPE_RING) {
            title_tv_name.setText(R.string.notice_ring_config);
            textViewNoticeConfigTip.setText(R.string.notice_ring_config_tip);
        }
    }

    private void initEvent() {
        title_ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        if (noticeConfigType == NOTICE_CONFIG_TYPE_PRINT) {
            InitSettingUtil.setPrintSetting(this, this);
        } else if (noticeConfigType == NOTICE_CONFIG_TYPE_RING) {
            InitSettingUtil.setOrderSetting(this, this);
        }
    }

    @Override
    public void onPrintSettingComplete(boolean isSuccess, PrintSettingBean data, String errorMsg) {
        // A failed load still shows the message and then falls through, so any non-null data
        // returned with it is displayed.
        if (!isSuccess) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        }
        if (data != null) {
            printSettingBean = data;
            // Only the first printer that InitSettingUtil.isTickerPrinter accepts supplies the
            // rows; if none matches, noticeConfigList keeps its previous value.
            for (PrintSettingBean.Printer printer : printSettingBean.getPrinters()) {
                if (InitSettingUtil.isTickerPrinter(printer)) {
                    noticeConfigList = printer.getNoticePrintAndRingSettings();
                    break;
                }
            }
            isEditable = printSettingBean.getBrandPrintSetting().isOpenSettingPrinter();
            // The adapter is built once; later callbacks hand it the new list and redraw.
            if (noticeConfigAdapter == null) {
                noticeConfigAdapter = new NoticeConfigAdapter(this, noticeConfigList, new NoticeConfigAdapter.OnSelectionCheckListener() {

                    @Override
                    public void onSelection1Click(int position, boolean value) {
                        if (isEditable) {
                            // This copy is taken before the tick changes and is passed ahead of
                            // printSettingBean, the same earlier-then-changed order that
                            // OrderPrintingNumberSettingActivity uses.
                            PrintSettingBean temp = printSettingBean.copyPrintSettingBean();
                            NoticePrintSettings setting = (NoticePrintSettings) noticeConfigList.get(position);
                            setting.setPrintBoxTick(value);
                            InitSettingUtil.updatePrintSetting(NoticeConfigActivity.this, temp, printSettingBean, NoticeConfigActivity.this);
                        } else {
                            // When not editable, the list is left unchanged and redrawn, so the
                            // row shows its stored value again instead of the tap.
                            noticeConfigAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSelection2Click(int position, boolean value) {

                    }
                });
                recyclerViewNoticeConfig.setAdapter(noticeConfigAdapter);
            } else {
                noticeConfigAdapter.setList(noticeConfigList);
                noticeConfigAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onOrderSettingComplete(boolean isSuccess, OrderSettingBean data, String errorMsg) {
        if (!isSuccess) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        }
        if (data != null) {
            orderSettingBean = data;
            noticeConfigList = orderSettingBean.getNoticeRingSettings();
            if (noticeConfigAdapter == null) {
                noticeConfigAdapter = new NoticeConfigAdapter(this, noticeConfigList, new NoticeConfigAdapter.OnSelectionCheckListener() {
                    @Override
                    public void onSelection1Click(int position, boolean value) {
                        // Ring mode has no editable gate, so both checkboxes save at once: the
                        // first through setRingBoxTick and the second through setMessageNotify.
                        OrderSettingBean temp = orderSettingBean.copyOrderSettingBean();
                        NoticeRingSetting setting = (NoticeRingSetting) noticeConfigList.get(position);
                        setting.setRingBoxTick(value);
                        InitSettingUtil.updateOrderSetting(NoticeConfigActivity.this, temp, orderSettingBean, NoticeConfigActivity.this);
                    }

                    @Override
                    public void onSelection2Click(int position, boolean value) {
                        OrderSettingBean temp = orderSettingBean.copyOrderSettingBean();
                        NoticeRingSetting setting = (NoticeRingSetting) noticeConfigList.get(position);
                        setting.setMessageNotify(value);
                        InitSettingUtil.updateOrderSetting(NoticeConfigActivity.this, temp, orderSettingBean, NoticeConfigActivity.this);

                    }
                }, orderSettingBean.isSupportNotifyRingSetting());
                recyclerViewNoticeConfig.setAdapter(noticeConfigAdapter);
            } else {
                noticeConfigAdapter.setList(noticeConfigList);
                noticeConfigAdapter.notifyDataSetChanged();
            }
        }
    }
}
