/*
 * Shows a list of StoreCorp entries passed in by the caller and returns the user's choice as the
 * activity result. The adapter holds both the list and the selection, in single or multi mode as
 * the isMulti extra says. Confirm returns the selected entries under the "horsemans" extra. In
 * multi mode, if any selected entry has isJuHeDelivery false, a tip dialog first offers to keep
 * only the entries where it is true. The btnNeedless button returns RESULT_OK with no data, so
 * callers tell that case apart by the missing extra.
 */
package com.bravovio.shopapp6.module.orderdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.horseManage.SelectHorseCorpAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.StoreCorp;
import com.bravovio.shopapp6.dialog.TipDialog;
import com.bravovio.shopapp6.utils.StringUtils;
import com.bravovio.shopapp6.utils.ToastKt;

import java.util.ArrayList;
import java.util.List;

public class SelectHorseCorpActivity extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout title_ll_left;
    private TextView title_tv_name;
    private ListView listViewCorp;
    private Button btnConfirm;
    private Button btnNeedless;
    private SelectHorseCorpAdapter adapter;
    /**
     * When true, the adapter works in multi mode and confirm also checks isJuHeDelivery on each
     * selected entry.
     */
    private boolean isMulti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_horse_corp);
        // The caller's list goes to the adapter as is; the unchecked cast assumes a List of
        // StoreCorp was stored under this key.
        List<StoreCorp> horsemans = (List<StoreCorp>) getIntent().getSerializableExtra("horsemans");
        isMulti = getIntent().getBooleanExtra("isMulti", false);
        initView();
        initListener();
        title_tv_name.setText(R.string.select_horse_corp);
        // An optional label from the caller replaces the btnNeedless text; an empty or missing
        // value keeps the text from the layout.
        String btnLeftText = getIntent().getStringExtra("leftBtnText");
        if (!StringUtils.isEmpty(btnLeftText)) {
            btnNeedless.setText(btnLeftText);
        }
        adapter = new SelectHorseCorpAdapter(this, isMulti, horsemans);
        listViewCorp.setAdapter(adapter);
    }

    private void initView() {
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        listViewCorp = (ListView) findViewById(R.id.listViewCorp);
        btnNeedless = (Button) findViewById(R.id.btnNeedless);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);
        btnNeedless.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.btnConfirm:
                // The cast requires getSelected to return an ArrayList, which is also the
                // Serializable type put into the result intent.
                ArrayList<StoreCorp> list = (ArrayList<StoreCorp>) adapter.getSelected();
                if (list.isEmpty()) {
                    ToastKt.toast(this, R.string.select_horse_corp_hint);
                    return;
                }
                // In single mode, the selection is returned even when its isJuHeDelivery is false.
                if (isMulti && hasNoJuHe(list)) {
                    showTip(list);
                } else {
                    confirm(list);
                }
                break;
            case R.id.btnNeedless:
                // No intent is attached here, so RESULT_OK without the horsemans extra identifies
                // this choice.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void confirm(ArrayList<StoreCorp> list) {
        Intent intent = new Intent();
        intent.putExtra("horsemans", list);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showTip(ArrayList<StoreCorp> list) {
        TipDialog dialog = new TipDialog(SelectHorseCorpActivity.this);
        dialog.show();
        dialog.setTitle(getString(R.string.tips));
        dialog.setContent(getString(R.string.only_supported_juhe_hint));
        dialog.setOnConformClickListener(new TipDialog.OnViewClickListener() {
            @Override
            public void onClick() {
                // Runs only when the user confirms the tip. For example, a selection of [A with
                // isJuHeDelivery true, B with false] returns [A]. A selection with no such entry
                // shows a toast and stays on the screen.
                ArrayList<StoreCorp> filtered = filterNoJuHe(list);
                if (filtered.isEmpty()) {
                    ToastKt.toast(SelectHorseCorpActivity.this, R.string.select_juhe_hint);
                    return;
                }
                confirm(filtered);
            }
        });
    }

    /**
     * Returns true at the first entry whose isJuHeDelivery is false; an empty list gives false.
     */
    private boolean hasNoJuHe(ArrayList<StoreCorp> list) {
        for (StoreCorp storeCorp : list) {
            if (!storeCorp.isJuHeDelivery()) {
                return true;
            }
        }
        return false;
    }

    private ArrayList<StoreCorp> filterNoJuHe(ArrayList<StoreCorp> list) {
        ArrayList<StoreCorp> filtered = new ArrayList<>();
        for (StoreCorp storeCorp : list) {
            if (storeCorp.isJuHeDelivery()) {
                filtered.add(storeCorp);
            }
        }
        return filtered;
    }
}
