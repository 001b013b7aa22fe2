/*
 * Edits the label-printer part of the print settings with three controls: a multi-choice list of
 * order types, a tag-mode checkbox, and a multi-choice list of tags read from the cached tag list
 * in preferences. InitSettingUtil loads the setting on create and reports through
 * onPrintSettingComplete, which stores it and redraws every control. Each tap sends a single
 * change through update, which edits a copy and hands both old and new to
 * InitSettingUtil.updatePrintSetting. The controls are then redrawn from the data in the callback
 * rather than from the tap itself, and taps made before the first load do nothing.
 */
package com.bravovio.shopapp6.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.OrderSettingBean;
import com.bravovio.shopapp6.bean.PrintSettingBean;
import com.bravovio.shopapp6.bean.TagBean;
import com.bravovio.shopapp6.bean.TagListBean;
import com.bravovio.shopapp6.general.SPKey;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.InitSettingUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The label (cup) printer: the order types that get labels, and whether every product gets one or
 * only the products whose tag is chosen here.
 */
public class CupPrintSettingActivity extends BaseFragmentActivity implements InitSettingUtil.SettingInitListener {

    private ListView listViewBusinessType;
    private CheckBox checkBoxPrintTag;
    private ListView listViewTag;
    /**
     * Starts empty, so the loops and position lookups still work when no tags are cached.
     */
    private List<TagBean> tags = new ArrayList<>();
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Null until the first load completes; update ignores taps while it is null.
     */
    private PrintSettingBean printSettingBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cup_print_setting);
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.cup_print_setting);
        findViewById(R.id.title_ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Order types 1 to 4 in this order: delivery, pickup, dine in, booked delivery.
        listViewBusinessType = (ListView) findViewById(R.id.listViewBusinessType);
        listViewBusinessType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new String[]{
                getString(R.string.business_type_delivery), getString(R.string.business_type_take),
                getString(R.string.business_type_dine), getString(R.string.business_type_delivery_booking)}));
        listViewBusinessType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 map to order types 1 to 4, so tapping the third row toggles
                // type 3.
                update(position + 1, 0);
            }
        });

        // If the cached text yields no tag list, tags stays empty and the tag list shows no rows.
        TagListBean tagListBean = JsonUitls.json2Object(SPUtil.getString(SPKey.TAG_LIST, ""), TagListBean.class);
        if (tagListBean != null && tagListBean.getTagList() != null) {
            tags = tagListBean.getTagList();
        }
        List<String> tagNames = new ArrayList<>();
        for (TagBean tag : tags) {
            tagNames.add(tag.getName());
        }
        listViewTag = (ListView) findViewById(R.id.listViewTag);
        listViewTag.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, tagNames));
        listViewTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tags and tagNames share order, so the tapped position gives the right tag's uid.
                update(0, tags.get(position).getUid());
            }
        });

        checkBoxPrintTag = (CheckBox) findViewById(R.id.checkBoxPrintTag);
        checkBoxPrintTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arguments zero means neither an order type nor a tag, which update treats
                // as a print-mode switch.
                update(0, 0);
            }
        });

        loadingProgressDialog.show();
        // The dialog shown here is dismissed in onPrintSettingComplete.
        InitSettingUtil.setPrintSetting(this, this);
    }

    /**
     * Sends one change on a copy of the settings: an order type or a tag is added or removed, and
     * with neither the print mode is switched (server modes: 1 every product, 2 tagged products).
     * A setting with no label printer gets one.
     */
    private void update(int businessType, int tagUid) {
        if (printSettingBean == null) {
            return;
        }
        // Changes go into a copy so printSettingBean stays the last loaded setting until the
        // callback replaces it; both are passed to updatePrintSetting.
        PrintSettingBean newBean = printSettingBean.copyPrintSettingBean();
        PrintSettingBean.Printer printer = InitSettingUtil.getFirstCupPrinter(newBean);
        if (printer == null) {
            printer = new PrintSettingBean.Printer();
            // A new printer is given type 2 and appended, creating the printer list first when it
            // is null.
            printer.setPrinterType(2);
            if (newBean.getPrinters() == null) {
                newBean.setPrinters(new ArrayList<PrintSettingBean.Printer>());
            }
            newBean.getPrinters().add(printer);
        }
        // Exactly one change per call, with the order type checked first; 0 means "not given", so
        // an order type or tag uid of 0 could never be toggled.
        if (businessType != 0) {
            toggle(printer.getBusinessType(), businessType);
        } else if (tagUid != 0) {
            toggle(printer.getPrintLabel(), tagUid);
        } else {
            // Flips the mode into the server values: a loaded mode of 4 is tag mode and becomes 1,
            // a loaded mode of 3 becomes 2.
            printer.setPrintMode(isTagMode(printer) ? 1 : 2);
        }
        loadingProgressDialog.show();
        InitSettingUtil.updatePrintSetting(this, printSettingBean, newBean, this);
    }

    private static void toggle(List<Integer> list, int value) {
        // remove(Integer) removes by value, not by index: with [1, 3], toggling 3 gives [1] and
        // toggling 2 gives [1, 3, 2].
        if (!list.remove(Integer.valueOf(value))) {
            list.add(value);
        }
    }

    /** The loaded setting holds the local modes (3, 4), a changed one the server modes (1, 2). */
    private static boolean isTagMode(PrintSettingBean.Printer printer) {
        // Accepts both value sets, so it works on a loaded setting as well as on a changed one.
        return printer.getPrintMode() == 2 || printer.getPrintMode() == 4;
    }

    private void initData() {
        // Without a label printer, a new unsaved Printer supplies the values shown.
        PrintSettingBean.Printer printer = InitSettingUtil.getFirstCupPrinter(printSettingBean);
        if (printer == null) {
            printer = new PrintSettingBean.Printer();
        }
        for (int i = 0; i < listViewBusinessType.getCount(); i++) {
            // Row i is checked when order type i + 1 is in the printer's list.
            listViewBusinessType.setItemChecked(i, printer.getBusinessType().contains(i + 1));
        }
        checkBoxPrintTag.setChecked(isTagMode(printer));
        // The tag list is shown only in tag mode.
        listViewTag.setVisibility(isTagMode(printer) ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tags.size(); i++) {
            // Tags are matched by uid, not by position.
            listViewTag.setItemChecked(i, printer.getPrintLabel().contains(tags.get(i).getUid()));
        }
    }

    @Override
    public void onPrintSettingComplete(boolean success, PrintSettingBean data, String failMsg) {
        // Data and a failure message may come together; the controls are redrawn from any returned
        // data and the message is shown as well.
        loadingProgressDialog.dismiss();
        if (data != null) {
            printSettingBean = data;
            initData();
        }
        if (failMsg != null) {
            Toast.makeText(this, failMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Order settings are not used on this screen, so the callback is left empty.
     */
    @Override
    public void onOrderSettingComplete(boolean success, OrderSettingBean data, String failMsg) {
    }
}
