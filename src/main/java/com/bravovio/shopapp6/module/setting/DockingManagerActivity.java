/*
 * Shows and edits two device-local preferences: a docking on/off flag drawn as an image switch,
 * and an address text. The switch writes its preference on every tap, while the address is written
 * only by the save button, which then closes the screen. Leaving by the back control therefore
 * keeps any flag change but drops an unsaved address edit.
 */
package com.bravovio.shopapp6.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.general.SPKey;
import com.bravovio.shopapp6.utils.SPUtil;

/**
 * Infrasys POS docking: the switch and the address that accepted orders are sent to. Both are
 * kept on this device only.
 */
public class DockingManagerActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView imageViewDockingStatus;
    private EditText editTextUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docking_manager);
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.docking_manager);
        imageViewDockingStatus = (ImageView) findViewById(R.id.imageViewDockingStatus);
        editTextUrl = (EditText) findViewById(R.id.editTextUrl);
        // Prefilled from the stored address, empty when none is stored.
        editTextUrl.setText(SPUtil.getString(SPKey.INFRASYS_URL, ""));
        findViewById(R.id.title_ll_left).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        imageViewDockingStatus.setOnClickListener(this);
        // Draws the stored state before any tap.
        showStatus();
    }

    private void showStatus() {
        // left_open when the flag is true; a flag that was never stored counts as off.
        imageViewDockingStatus.setBackgroundResource(SPUtil.getBoolean(SPKey.INFRASYS_DOCKING_STATUS, false) ? R.drawable.left_open : R.drawable.left_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.imageViewDockingStatus:
                // Reads, inverts and writes the flag, so a stored false becomes true, then redraws
                // from the stored value.
                SPUtil.setBoolean(SPKey.INFRASYS_DOCKING_STATUS, !SPUtil.getBoolean(SPKey.INFRASYS_DOCKING_STATUS, false));
                showStatus();
                break;
            case R.id.btnSave:
                // Only trimmed before saving, with no format check; an empty field is saved as an
                // empty address.
                SPUtil.setString(SPKey.INFRASYS_URL, editTextUrl.getText().toString().trim());
                Toast.makeText(this, R.string.opt_success, Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }
}
