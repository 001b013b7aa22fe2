/*
 * Lets the user edit the horsemen list filter: store, status, name and phone. It starts from the
 * request bean passed in by the list screen and writes each store or status choice into that bean
 * as soon as it is picked. On Search it returns the bean with RESULT_OK. The back button finishes
 * without a result, so the caller keeps its old filter. Reset swaps in a fresh default bean and
 * redraws the form from it.
 */
package com.bravovio.shopapp6.module.horseManage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.StoreInfoBean;
import com.bravovio.shopapp6.bean.request.ListHorseReqBean;
import com.bravovio.shopapp6.utils.StoreUtil;

import java.util.ArrayList;
import java.util.List;

public class HorseSearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout title_ll_left;
    private TextView title_tv_name;
    private FrameLayout frameLayoutStoreName;
    private TextView textViewStoreName;
    private EditText editTextHorseName;
    private EditText editTextPhone;
    private TextView textViewAll;
    private TextView textViewUsing;
    private TextView textViewQuit;
    private Button btnSearch;
    private Button btnReset;

    /**
     * Holds the filter being edited. setStoreName and setStatus write into it, so they need it to
     * be non-null.
     */
    private ListHorseReqBean reqBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horse_search);
        initView();
        initListener();
        title_tv_name.setText(R.string.horse_search);

        // Without the extra, the form keeps its layout defaults and reqBean stays null.
        reqBean = getIntent().getParcelableExtra("reqBean");
        if (reqBean != null) {
            setData(reqBean);
        }
    }

    private void initView() {
        title_ll_left = findViewById(R.id.title_ll_left);
        title_tv_name = findViewById(R.id.title_tv_name);
        frameLayoutStoreName = findViewById(R.id.frameLayoutStoreName);
        textViewStoreName = findViewById(R.id.textViewStoreName);
        editTextHorseName = findViewById(R.id.editTextHorseName);
        editTextPhone = findViewById(R.id.editTextPhone);
        textViewAll = findViewById(R.id.textViewAll);
        textViewUsing = findViewById(R.id.textViewUsing);
        textViewQuit = findViewById(R.id.textViewQuit);
        btnSearch = findViewById(R.id.btnSearch);
        btnReset = findViewById(R.id.btnReset);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);
        frameLayoutStoreName.setOnClickListener(this);
        textViewAll.setOnClickListener(this);
        textViewUsing.setOnClickListener(this);
        textViewQuit.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }

    private void setData(ListHorseReqBean bean) {
        // Goes through setStoreName and setStatus so that the bean and the views are set from the
        // same values.
        setStoreName(bean.getStoreIds(), bean.getStoreNameStr());
        setStatus(bean.getStatus());
        editTextHorseName.setText(bean.getHorsemanName());
        editTextPhone.setText(bean.getHorsemanPhone());
    }

    private void setStoreName(List<Integer> storeIds, String storeName) {
        reqBean.setStoreIds(storeIds);
        reqBean.setStoreNameStr(storeName);
        textViewStoreName.setText(storeName);
    }

    private void setStatus(Integer status) {
        reqBean.setStatus(status);

        // All three status choices are first cleared to gray, then at most one is highlighted.
        // Null, 1 or 0 each highlight one choice; any other value leaves none highlighted.
        textViewAll.setSelected(false);
        textViewAll.setTextColor(getResources().getColor(R.color.color_gray_text));

        textViewUsing.setSelected(false);
        textViewUsing.setTextColor(getResources().getColor(R.color.color_gray_text));

        textViewQuit.setSelected(false);
        textViewQuit.setTextColor(getResources().getColor(R.color.color_gray_text));

        // Null is checked first because the comparisons with 1 and 0 unbox the Integer.
        if (status == null) {
            textViewAll.setSelected(true);
            textViewAll.setTextColor(Color.WHITE);
        }else if (status == 1) {
            textViewUsing.setSelected(true);
            textViewUsing.setTextColor(Color.WHITE);
        }else if (status == 0) {
            textViewQuit.setSelected(true);
            textViewQuit.setTextColor(Color.WHITE);
        }
    }

    private ListHorseReqBean getDefaultReqBean() {
        // Same values as the list fragment's initial request: page 1, 20 rows, all stores.
        ListHorseReqBean bean = new ListHorseReqBean();
        bean.setPageNow(1);
        bean.setPageSize(20);
        bean.setStoreNameStr(getString(R.string.horse_all));
        bean.setStoreIds(StoreUtil.getDmsStoreIds());
        return bean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.frameLayoutStoreName:
                showStoreDialog();
                break;
            case R.id.textViewAll:
                setStatus(null);
                break;
            case R.id.textViewUsing:
                setStatus(1);
                break;
            case R.id.textViewQuit:
                setStatus(0);
                break;
            case R.id.btnSearch:
                // Empty fields are sent as empty strings, not null. Store and status were already
                // written when picked, so only name and phone are read here.
                reqBean.setHorsemanName(editTextHorseName.getText().toString());
                reqBean.setHorsemanPhone(editTextPhone.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("reqBean", reqBean);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.btnReset:
                // Reset only changes the form and the bean; nothing goes back to the caller until
                // Search is pressed.
                reqBean = getDefaultReqBean();
                setData(reqBean);
                break;
            default:
                break;
        }
    }

    private void showStoreDialog() {
        final List<StoreInfoBean> list = StoreUtil.getHorseStoreList(true);

        // An entry labelled as all stores, with only its name set, goes at index 0 and shifts
        // every store down one row.
        StoreInfoBean storeInfoBean = new StoreInfoBean();
        storeInfoBean.setStoreName(getString(R.string.horse_all));
        list.add(0, storeInfoBean);

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                StoreInfoBean bean = list.get(options1);
                List<Integer> storeIds = new ArrayList<>();
                // Row 0 selects every id from getDmsStoreIds; any other row selects only that
                // store's getDmsStoreId. Example: picking row 2 gives list.get(2), the second
                // store from getHorseStoreList, and a one-element id list.
                if (options1 == 0) {
                    storeIds.addAll(StoreUtil.getDmsStoreIds());
                }else {
                    storeIds.add(bean.getDmsStoreId());
                }
                setStoreName(storeIds, bean.toString());
            }
        }).setCancelColor(getResources().getColor(R.color.color_gray_text)).build();
        pvOptions.setPicker(list);
        pvOptions.setTitleText(getString(R.string.store_name));
        pvOptions.show();
    }

}
