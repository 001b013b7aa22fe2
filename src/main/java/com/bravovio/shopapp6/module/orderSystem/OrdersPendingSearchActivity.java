/*
 * Screen where the user picks the sort order for pending orders. The choice lives in
 * GlobalVariable.sortType, an index into the sorttype string array. The dialog writes that index
 * as soon as a choice is made, reset sets it to 0, and OK only returns RESULT_OK before closing.
 */
package com.bravovio.shopapp6.module.orderSystem;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.dialog.SortTypeDialog;
import com.bravovio.shopapp6.general.GlobalVariable;

public class OrdersPendingSearchActivity extends BaseFragmentActivity {
    private Context mContext;

    private View close;
    private View ll_sortType;
    private TextView tv_sorttype;

    private Button btn_ok, btn_reset;

    private SortTypeDialog sortTypeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderspenging_search);
        mContext = this;
        TextView tv_center = (TextView) findViewById(R.id.tv_center);
        tv_center.setText(mContext.getResources().getString(R.string.search_sort));

        // findViews must run first, because initListener and initData use the views it looks up.
        findViews();
        initListener();
        initData();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied on every close, whichever button caused it.
        overridePendingTransition(R.anim.out, R.anim.out_to_left);
    }

    private void initData() {
        String[] sortTypes = mContext.getResources().getStringArray(R.array.sorttype);
        // sortType is used directly as an array index, so it must stay within the array's length.
        tv_sorttype.setText(sortTypes[GlobalVariable.sortType]);
    }

    private void findViews() {
        close = findViewById(R.id.rl_left);
        ll_sortType = findViewById(R.id.ll_sortType);
        tv_sorttype = (TextView) findViewById(R.id.tv_sorttype);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_reset = (Button) findViewById(R.id.btn_reset);


    }

    private void initListener() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without setting a result, which Android reports as RESULT_CANCELED even
                // if sortType was already changed in the dialog.
                finish();
            }
        });
        //选择类型
        sortTypeDialog = new SortTypeDialog(mContext, mContext.getString(R.string.select_statistictype));
        ll_sortType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IsShow check stops a second tap from opening the dialog again, and the
                // dialog opens on the current index.
                if (null != sortTypeDialog && !sortTypeDialog.IsShow()) {
                    sortTypeDialog.ShowDialog(GlobalVariable.sortType);
                }
            }
        });
        sortTypeDialog.setOnSortTypeListener(new SortTypeDialog.OnSortTypeListener() {
            @Override
            public void OnClick(String sortType, int num) {
                // The choice is stored in the global right away, so it stays in effect even if the
                // screen is closed without OK.
                GlobalVariable.sortType = num;
                tv_sorttype.setText(sortType);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only signals the caller, because the sort index was already stored when it
                // was picked.
                setResult(RESULT_OK);
                finish();
            }
        });
        //重置
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset goes back to index 0 and refreshes the label but keeps the screen open.
                GlobalVariable.sortType = 0;
                String[] sortTypes = mContext.getResources().getStringArray(R.array.sorttype);
                tv_sorttype.setText(sortTypes[GlobalVariable.sortType]);

            }
        });
    }


}
