/*
 * Lets the user tick products of an order to send again and type a reason, then submits an
 * additional-dispatch request. The order arrives as a serialized OrderDetailBean6 extra, and the
 * "isDms" extra chooses the path. With the flag, two requests run one after another, a replacement
 * with products and price and then the reason, chained through the Runnable given to post. Without
 * it, one request carries products, price and reason together. The screen closes only after the
 * last request of the chosen path succeeds.
 */
package com.bravovio.shopapp6.module.orderdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.ProductsBean;
import com.bravovio.shopapp6.bean.request.AdditionRiderBean;
import com.bravovio.shopapp6.general.HorseEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Additional dispatch (加派): the products to deliver again and why. A rider-system company gets a
 * replacement request and then the reason; any other company is asked to call a rider again.
 */
public class SelectAdditionProductAndReasonActivity extends BaseFragmentActivity {

    /**
     * Read from the intent in onCreate and dereferenced at once, so the "orderDetail" extra must
     * be present.
     */
    private OrderDetailBean6 orderDetail;
    private boolean isDms;
    private List<ProductsBean> products;
    private ListView listViewProduct;
    private EditText editTextReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_addition_product_and_reason);
        orderDetail = (OrderDetailBean6) getIntent().getSerializableExtra("orderDetail");
        isDms = getIntent().getBooleanExtra("isDms", false);
        // Row i of the product ListView is products.get(i); submit relies on this to map checked
        // rows back to products.
        products = orderDetail.getOrder().getOrderProducts();

        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.select_product_hint);
        findViewById(R.id.title_ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editTextReason = (EditText) findViewById(R.id.editTextReason);
        listViewProduct = (ListView) findViewById(R.id.listViewProduct);
        List<String> names = new ArrayList<>();
        for (ProductsBean product : products) {
            // Row text is the name followed by the quantity, so a product with num 2 shows its
            // name then " x2".
            names.add(product.getName() + " x" + product.getNum());
        }
        // Multiple-choice mode keeps a checked state per position, which submit reads back with
        // isItemChecked.
        listViewProduct.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listViewProduct.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        List<ProductsBean> selected = new ArrayList<>();
        double price = 0;
        // Collects the checked products and sums their getRealTimeTotalPrice; ticking two products
        // priced 12.5 and 8 gives a price of 20.5.
        for (int i = 0; i < products.size(); i++) {
            if (listViewProduct.isItemChecked(i)) {
                selected.add(products.get(i));
                price += products.get(i).getRealTimeTotalPrice();
            }
        }
        // Trimmed, so a reason made only of spaces counts as empty.
        final String reason = editTextReason.getText().toString().trim();
        // The product check runs first, so with neither products nor reason only the product
        // message shows.
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.please_at_lease_select_one_product, Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(reason)) {
            Toast.makeText(this, R.string.please_select_reason, Toast.LENGTH_SHORT).show();
            return;
        }
        // Final so that both the Runnable and the parameter maps below can use it.
        final long orderId = orderDetail.getOrder().getOrderId();
        if (isDms) {
            // The reason is sent only from the Runnable, after the replacement succeeds; if the
            // replacement fails the reason is never sent and the screen stays open.
            post(HorseEntry.ACTION_CALL_DMS_REPLACEMENT, new AdditionRiderBean(orderId, selected, price), new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> param = new HashMap<>();
                    param.put("orderId", orderId);
                    param.put("reason", reason);
                    // next is null here, so success of this second request shows opt_success and
                    // closes the screen.
                    post(HorseEntry.ACTION_SEND_DMS_REPLACEMENT_REASON, param, null);
                }
            });
        } else {
            // One request carries everything, and with next null its success closes the screen.
            Map<String, Object> param = new HashMap<>();
            param.put("orderId", orderId);
            param.put("orderProducts", selected);
            param.put("productPrice", price);
            param.put("reason", reason);
            post(HorseEntry.ACTION_CALL_ADDITION_PUSH, param, null);
        }
    }

    /**
     * Runs next on success, or closes the screen when there is nothing next.
     */
    private void post(String action, Object body, final Runnable next) {
        // No result class is passed, and the success data is never read; only whether the call
        // succeeded matters.
        HttpUtil.post(this, JsonUitls.Parameters(action, body), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object data) {
                if (next != null) {
                    next.run();
                } else {
                    Toast.makeText(SelectAdditionProductAndReasonActivity.this, R.string.opt_success, Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                // Failures only show a message and leave the screen open, so the user can submit
                // again; in the chained path a failure at either step stops the chain.
                Toast.makeText(SelectAdditionProductAndReasonActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                Toast.makeText(SelectAdditionProductAndReasonActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
            }
        });
    }
}
