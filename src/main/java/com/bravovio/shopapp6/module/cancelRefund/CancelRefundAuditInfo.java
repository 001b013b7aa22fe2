/*
 * Fills a read-only detail screen for one refund record that arrives as JSON text in the "data"
 * intent extra. Each view is written only when its key is present and non-null, so absent values
 * keep the layout's own text. Two exceptions are the agreement reason, whose row is hidden, and
 * the refusal reason, which is cleared. The status label gets a background colour chosen by its
 * numeric code. The products' names are joined into a single summary line with the refund total.
 */
package com.bravovio.shopapp6.module.cancelRefund;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class: CancelRefundAuditInfo
 * Description: 退单审核详情
 */

public class CancelRefundAuditInfo extends BaseFragmentActivity {
    public JSONObject data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cancel_refund_audit_info);
        Intent intent = getIntent();
        try {
            // The whole record is parsed once here. Any JSONException in this block stops filling
            // the remaining views at that point.
            data = new JSONObject(intent.getStringExtra("data"));
            if (!data.isNull("sn")) {
                ((TextView) findViewById(R.id.v_sn)).setText(data.getString("sn"));
            }
            if (!data.isNull("extOrderId")) {
                ((TextView) findViewById(R.id.v_ext_orderId)).setText(data.getString("extOrderId"));
            }
            // Brand and store are shown together as "brand（store）", and only when both keys are
            // present.
            if (!data.isNull("brandName") && !data.isNull("storeName")) {
                ((TextView) findViewById(R.id.v_brand_name)).setText(data.getString("brandName") + "（" + data.getString("storeName") + "）");
            }
            if (!data.isNull("consigneePhone")) {
                ((TextView) findViewById(R.id.v_phone)).setText(data.getString("consigneePhone"));
            }
            if (!data.isNull("fromTypeName")) {
                ((TextView) findViewById(R.id.v_from)).setText(data.getString("fromTypeName"));
            }
            if (!data.isNull("refundPrice")) {
                ((TextView) findViewById(R.id.v_price)).setText(data.getString("refundPrice"));
            }
            if (!data.isNull("refundTypeName")) {
                ((TextView) findViewById(R.id.v_refund_type)).setText(data.getString("refundTypeName"));
            }
            if (!data.isNull("refundStatusName")) {
                TextView vRefundStatus = (TextView) findViewById(R.id.v_refund_status);
                vRefundStatus.setText(data.getString("refundStatusName"));
                if (!data.isNull("refundStatus")) {
                    // Codes are grouped into three colours. A code outside the listed values keeps
                    // the layout's default background.
                    switch ((Integer) data.getInt("refundStatus")) {
                        case 1:
                        case 7:
                            vRefundStatus.setBackgroundColor(Color.parseColor("#ff9933"));
                            break;
                        case 2:
                        case 3:
                        case 5:
                        case 8:
                            vRefundStatus.setBackgroundColor(Color.parseColor("#339933"));
                            break;
                        case 4:
                        case 6:
                        case 9:
                            vRefundStatus.setBackgroundColor(Color.parseColor("#FFcc33"));
                            break;
                    }
                }
            }
            // Builds a summary where each product name is followed by "，". For example, products
            // "A" and "B" with refundPrice "12" give "A，B，总价:12元". Without refundPrice a trailing
            // "，" remains. The b_good_info row is made visible only when there is at least one
            // product.
            if (!data.isNull("orderRefundProducts")) {
                JSONArray orderPrints = data.getJSONArray("orderRefundProducts");
                if (orderPrints.length() > 0) {
                    String printInfo = "";
                    for (int k = 0; k < orderPrints.length(); k++) {
                        JSONObject jsonObject = orderPrints.getJSONObject(k);
                        printInfo += jsonObject.getString("pname") + "，";
                    }
                    if (!data.isNull("refundPrice")) {
                        printInfo += "总价:" + data.getString("refundPrice") + "元";
                    }

                    ((TextView) findViewById(R.id.v_good_info)).setText(printInfo);
                    findViewById(R.id.b_good_info).setVisibility(View.VISIBLE);
                }
            }
            if (!data.isNull("refundReason")) {
                ((TextView) findViewById(R.id.v_refund_reason)).setText(data.getString("refundReason"));
            }
            // The agreement-reason row is removed from the layout when the key is absent, rather
            // than left blank.
            if (!data.isNull("agreeReason")) {
                ((TextView) findViewById(R.id.v_agreeReason)).setText(data.getString("agreeReason"));
            } else {
                findViewById(R.id.l_agreeReason).setVisibility(View.GONE);
            }
            if (!data.isNull("extRefundId")) {
                ((TextView) findViewById(R.id.v_qty)).setText(data.getString("extRefundId"));
            }
            if (!data.isNull("refundCreateTime")) {
                ((TextView) findViewById(R.id.v_date_time)).setText(data.getString("refundCreateTime"));
            }
            // Unlike most fields, an absent refuseReason explicitly sets the view to an empty
            // string.
            if (!data.isNull("refuseReason")) {
                ((TextView) findViewById(R.id.v_refund_no)).setText(data.getString("refuseReason"));
            } else {
                ((TextView) findViewById(R.id.v_refund_no)).setText("");
            }
            ((TextView) findViewById(R.id.v_operator_name)).setText(data.getString("operatorName"));
        } catch (JSONException e) {
            // operatorName is read without a null check. A missing key throws here after every
            // earlier view has been filled, so the screen still shows those values.
            e.printStackTrace();
        }

        // The back handler is attached outside the try block, so the screen can always be closed
        // even if parsing failed.
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }
}
