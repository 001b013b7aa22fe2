/*
 * Lets the user choose how many copies to print for one ticket kind (user, shop or rider), picked
 * by the DATA_TYPE extra, and for shop and rider whether to print it at all. onResume loads the
 * print settings through InitSettingUtil. A successful result is kept in printSettingBean and
 * drives the checkbox and the single visible copy marker, while a failure shows a toast and closes
 * the screen. Taps on the four count rows or on the checkbox build a changed copy of the bean in
 * updatePrintSetting and send it with the same listener, so nothing is saved until a load has
 * succeeded.
 */
package com.bravovio.shopapp6.module.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.OrderSettingBean;
import com.bravovio.shopapp6.bean.PrintSettingBean;
import com.bravovio.shopapp6.utils.InitSettingUtil;
import com.bravovio.shopapp6.utils.SPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 各终端小票的打印数量设置
 */
public class OrderPrintingNumberSettingActivity extends AppCompatActivity {
    public static final String TYPE_USER = "TYPE_USER";
    public static final String TYPE_RIDER = "TYPE_RIDER";
    public static final String TYPE_SHOP = "TYPE_SHOP";
    /**
     * Intent extra key whose value is matched against the three TYPE_ constants; any other
     * non-null value closes the screen.
     */
    public static final String DATA_TYPE = "DATA_TYPE";

    //顶部栏
    private TextView textViewTitle;
    private LinearLayout linearLayoutBack;
    //小票是否打印
    private LinearLayout linearLayoutPrintState;
    private TextView textViewPrintTitle;
    private TextView textViewPrintState;
    private CheckBox checkBoxPrint;
    private PrintSettingBean printSettingBean;
    private InitSettingUtil.SettingInitListener settingInitListener;
    //打印小票数量
    private LinearLayout linearLayoutTicketNumber;
    private LinearLayout linearLayoutOneTicket;
    private ImageView imageViewSelectOneTicket;
    private LinearLayout linearLayoutTwoTicket;
    private ImageView imageViewSelectTwoTicket;
    private LinearLayout linearLayoutThreeTicket;
    private ImageView imageViewSelectThreeTicket;
    private LinearLayout linearLayoutFourTicket;
    private ImageView imageViewSelectFourTicket;

    /**
     * 数据的类型，也就是哪个终端的数据
     */
    private String dataType;
    /**
     * Copy markers in row order: index 0 is the one-ticket marker, so index i stands for i + 1
     * copies.
     */
    List<ImageView> imageViewList = new ArrayList<>(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_printing_number_setting);
        // Read before init because initView and the later steps switch on it.
        dataType = getIntent().getStringExtra(DATA_TYPE);
        init();
    }

    private void init() {
        initView();
        // initDate needs the views bound in initView so it can attach its listeners.
        initDate();
    }

    private void initView() {
        textViewTitle = findViewById(R.id.title_tv_name);
        linearLayoutBack = findViewById(R.id.title_ll_left);
        //小票是否打印
        linearLayoutPrintState = findViewById(R.id.linearLayoutPrintState);
        textViewPrintTitle = findViewById(R.id.textViewPrintTitle);
        textViewPrintState = findViewById(R.id.textViewPrintState);
        checkBoxPrint = findViewById(R.id.checkBoxPrint);
        //打印小票数量
        linearLayoutTicketNumber = findViewById(R.id.linearLayoutTicketNumber);
        linearLayoutOneTicket = findViewById(R.id.linearLayoutOneTicket);
        imageViewSelectOneTicket = findViewById(R.id.imageViewSelectOneTicket);
        linearLayoutTwoTicket = findViewById(R.id.linearLayoutTwoTicket);
        imageViewSelectTwoTicket = findViewById(R.id.imageViewSelectTwoTicket);
        linearLayoutThreeTicket = findViewById(R.id.linearLayoutThreeTicket);
        imageViewSelectThreeTicket = findViewById(R.id.imageViewSelectThreeTicket);
        linearLayoutFourTicket = findViewById(R.id.linearLayoutFourTicket);
        imageViewSelectFourTicket = findViewById(R.id.imageViewSelectFourTicket);
        //回退
        linearLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switch (dataType) {
            case TYPE_USER:
                //隐藏小票打印选项的布局
                textViewTitle.setText(R.string.print_uset_ticket_number);
                // User tickets have no print switch, only a copy count.
                linearLayoutPrintState.setVisibility(View.GONE);
                break;
            case TYPE_SHOP:
                //显示小票打印的布局，设置小票打印文字
                textViewTitle.setText(R.string.print_shop_ticket_number);
                linearLayoutPrintState.setVisibility(View.VISIBLE);
                textViewPrintTitle.setText(R.string.print_shop_ticket);
                break;
            case TYPE_RIDER:
                textViewTitle.setText(R.string.print_rider_ticket_number);
                linearLayoutPrintState.setVisibility(View.VISIBLE);
                textViewPrintTitle.setText(R.string.print_rider_ticket);
                break;
            default:
                //数据类型错误，退出当前界面
                finish();
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // This one listener handles the results InitSettingUtil reports for both the load in
        // onResume and each update sent with it. A success refreshes the shown state; a failure
        // ends the activity.
        settingInitListener = new InitSettingUtil.SettingInitListener() {
            @Override
            public void onPrintSettingComplete(boolean isSuccess, PrintSettingBean data, String errorMsg) {
                if (isSuccess) {
                    printSettingBean = data;
                    initPrintingSetting();
                } else {
                    Toast.makeText(OrderPrintingNumberSettingActivity.this, R.string.connect_fail, Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onOrderSettingComplete(boolean isSuccess, OrderSettingBean data, String errorMsg) {

            }
        };
        imageViewList.add(imageViewSelectOneTicket);
        imageViewList.add(imageViewSelectTwoTicket);
        imageViewList.add(imageViewSelectThreeTicket);
        imageViewList.add(imageViewSelectFourTicket);
        final List<LinearLayout> ticketRows = Arrays.asList(linearLayoutOneTicket, linearLayoutTwoTicket, linearLayoutThreeTicket, linearLayoutFourTicket);
        View.OnClickListener ticketNumListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position gives the count: tapping the third row, index 2 in ticketRows,
                // saves 3 copies.
                updatePrintSetting(null, ticketRows.indexOf(v) + 1);
            }
        };
        for (LinearLayout row : ticketRows) {
            row.setOnClickListener(ticketNumListener);
        }
        checkBoxPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 0 count is ignored here, since a non-null print value only changes the
                // switch.
                updatePrintSetting(checkBoxPrint.isChecked(), 0);
            }
        });
    }

    /**
     * Saves this ticket's print switch (print not null) or its number of copies on the first ticket printer; print
     * type 1 is the user's ticket, 2 the shop's, 3 the rider's.
     */
    private void updatePrintSetting(Boolean print, int ticketNum) {
        // Nothing is saved before the first successful load sets printSettingBean.
        if (printSettingBean == null) {
            return;
        }
        PrintSettingBean newBean = printSettingBean.copyPrintSettingBean();
        PrintSettingBean.Printer printer = InitSettingUtil.getOrAddTickerPrinter(newBean);
        // Any dataType other than user or shop maps to 3, the rider's ticket.
        int printType = TYPE_USER.equals(dataType) ? 1 : TYPE_SHOP.equals(dataType) ? 2 : 3;
        if (print != null) {
            // Removing by Integer value rather than by index, then adding back, keeps a repeated
            // switch-on from adding the type twice. For example, with [1, 2] and shop turned on,
            // remove gives [1] and add gives [1, 2] again; turned off, the list stays [1].
            printer.getPrintType().remove(Integer.valueOf(printType));
            if (print) {
                printer.getPrintType().add(printType);
            }
        } else if (printType == 1) {
            printer.setCustomerStubPrintNum(ticketNum);
        } else if (printType == 2) {
            printer.setMerchantStubPrintNum(ticketNum);
        } else {
            printer.setRiderStubPrintNum(ticketNum);
        }
        // The unchanged bean goes first and the edited copy second, the same earlier-then-changed
        // order that NoticeConfigActivity uses.
        InitSettingUtil.updatePrintSetting(this, printSettingBean, newBean, settingInitListener);
    }

    /**
     * 初始化打印选择数据
     */
    private void initPrintingSetting() {
        // These defaults stay for the user ticket, which has no print switch, so its checkbox is
        // left unchecked.
        boolean isPrint = false;
        int ticketNum = 0;
        // Values come from SPUtil with the keys below, not from printSettingBean; when a key is
        // absent the count is 1 copy and the switch is off.
        switch (dataType) {
            case TYPE_USER:
                ticketNum = SPUtil.getInt("ticket_Num_USER", 1);
                break;
            case TYPE_SHOP:
                ticketNum = SPUtil.getInt("ticket_Num_SHOP", 1);
                isPrint = SPUtil.getBoolean("is_print_shop_ticket", false);
                break;
            case TYPE_RIDER:
                ticketNum = SPUtil.getInt("ticket_Num_HOUSE", 1);
                isPrint = SPUtil.getBoolean("is_print_horse_ticket", false);
                break;
        }
        checkBoxPrint.setChecked(isPrint);
        if (isPrint) {
            textViewPrintState.setText(R.string.print);
        } else {
            textViewPrintState.setText(R.string.no_print);
        }
        initPrintTicketNum(ticketNum);
    }


    /**
     * 初始化打印张数设置
     *
     * @param printTicket 打印张数
     */
    private void initPrintTicketNum(int printTicket) {
        // Only the marker at index printTicket - 1 is shown: a value of 2 shows the second, and a
        // count outside 1 to 4 hides all four.
        for (int i = 0; i < imageViewList.size(); i++) {
            if (i + 1 == printTicket) {
                imageViewList.get(i).setVisibility(View.VISIBLE);
            } else {
                imageViewList.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the settings again each time the activity resumes, including right after
        // onCreate, and the result arrives through settingInitListener.
        InitSettingUtil.setPrintSetting(this, settingInitListener);

    }
}
