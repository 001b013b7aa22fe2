/*
 * Lets the user choose how many of each item in an order to refund, enter a reason, and submit a
 * partial refund request. onCreate reads the serialized order from the intent, builds one row per
 * ordered product with minus and plus controls, and shows the delivery fee. The controls write the
 * chosen count straight into each product bean's refund count, so that count is the state the rows
 * and the request share. initRefundData later reads the counts back to build the request.
 * Submitting checks the reason first, then that at least one count is above zero, and on success
 * returns RESULT_OK and closes.
 */
package com.bravovio.shopapp6.module.orderdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ListPropertysBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.ProductsBean;
import com.bravovio.shopapp6.bean.PropertysBean;
import com.bravovio.shopapp6.bean.PropertysItemsBean;
import com.bravovio.shopapp6.bean.request.PartRefundBean;
import com.bravovio.shopapp6.dialog.TipDialog;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.MathUtils;

import java.util.List;

public class PartRefundActivity extends Activity {

    /**
     * Intent extra key under which the caller must put a Serializable OrderDetailBean6. onCreate
     * casts it without a null check, so the extra is required.
     */
    public static final String ORDER_DATA = "ORDER_DATA";

    /**
     * The order being refunded. Its product beans also carry the refund counts edited on this
     * screen.
     */
    private OrderDetailBean6 detailBean;

    private View close;
    private LinearLayout linearLayoutProduct;
    private TextView textViewDeliveryFee;
    private EditText editTextReason;
    private TextView textViewRefund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_part_refund);
        // Must run before initView, since both the row building and the fee line read detailBean.
        detailBean = (OrderDetailBean6) getIntent().getSerializableExtra(ORDER_DATA);
        initView();
    }

    private void initView() {
        findView();
        initDataAndEvent();
    }

    private void findView() {
        TextView title = findViewById(R.id.title_tv_name);
        title.setText(getResources().getString(R.string.part_refund));
        close = findViewById(R.id.title_ll_left);
        linearLayoutProduct = findViewById(R.id.linearLayoutProduct);
        textViewDeliveryFee = findViewById(R.id.textViewDeliveryFee);
        editTextReason = findViewById(R.id.editTextReason);
        textViewRefund = findViewById(R.id.textViewRefund);
    }

    private void initDataAndEvent() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initProduct(linearLayoutProduct);

        // Shows the label, two spaces, the currency symbol and the fee as getDeliveryFee returns
        // it. The fee does not get the MathUtils.changeDouble formatting that requirement prices
        // get below.
        textViewDeliveryFee.setText(getString(R.string.business_fee) + "  " + GlobalVariable.currencySymbol + detailBean.getOrder().getDeliveryFee());

        textViewRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is checked before the products, so an empty or whitespace-only reason
                // shows its toast even when nothing is selected.
                if (editTextReason.getText().toString().trim().isEmpty()) {
                    Toast.makeText(PartRefundActivity.this, R.string.to_write_refund_reason, Toast.LENGTH_LONG).show();
                    return;
                }
                PartRefundBean partRefundBean = initRefundData();
                // initRefundData adds only products whose refund count is above zero, so an empty
                // list means every count is still 0.
                if (partRefundBean.getOrderRefundProducts().isEmpty()) {
                    Toast.makeText(PartRefundActivity.this, R.string.select_refund_product, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // The response body is not used; success alone sets RESULT_OK and closes the
                    // screen.
                    HttpUtil.post(PartRefundActivity.this, JsonUitls.Parameters("candao.orderOwn.applyRefund", partRefundBean), new HttpUtil.WrappedSingleCallBack<Object>(null) {
                        @Override
                        public void onSuccess(Object object) {
                            Toast.makeText(PartRefundActivity.this, R.string.network_finish, Toast.LENGTH_LONG).show();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            // A dialog is shown only while the activity is not finishing, since
                            // showing a dialog window for a finishing activity can fail. The
                            // server message becomes the dialog body.
                            if (!PartRefundActivity.this.isFinishing()) {
                                TipDialog dialog = new TipDialog(PartRefundActivity.this);
                                dialog.show();
                                dialog.setTitle(getString(R.string.tips));
                                dialog.setContent(message);
                            }
                        }

                        @Override
                        public void onNetWorkFail() {
                            // Network failures leave the screen open with the same counts, so the
                            // user can submit again.
                            Toast.makeText(PartRefundActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    private void initProduct(LinearLayout linearLayoutProduct) {
        // Old rows are cleared first, so calling this again would not duplicate them.
        linearLayoutProduct.removeAllViews();
        List<ProductsBean> products = detailBean.getOrder().getOrderProducts();
        for (ProductsBean productBean : products) {
            // The row is inflated without a parent and is attached by addView at the end of each
            // pass.
            View view = LayoutInflater.from(this).inflate(R.layout.item_part_refund_product, null, false);
            TextView textViewProductName = view.findViewById(R.id.textViewProductName);
            TextView textViewProductRequirement = view.findViewById(R.id.textViewProductRequirement);
            TextView textViewProductCount = view.findViewById(R.id.textViewProductCount);
            ImageView buttonMin = view.findViewById(R.id.buttonMin);
            TextView textViewProductRefundCount = view.findViewById(R.id.textViewProductRefundCount);
            ImageView buttonAdd = view.findViewById(R.id.buttonAdd);

            textViewProductName.setText(productBean.getName());

            StringBuilder stringBuilder = new StringBuilder();
            // Flattens every item of every property of every requirement group into one line. Each
            // item appears as name(symbol price) followed by a space; for example, an item named
            // Large priced 2 gives "Large(" + symbol + formatted 2 + ") ". The exact digits depend
            // on MathUtils.changeDouble.
            if (productBean.getListRequirements() != null && !productBean.getListRequirements().isEmpty()) {
                for (ListPropertysBean bean : productBean.getListRequirements()) {
                    List<PropertysBean> propertysBeans = bean.getPropertys();
                    for (PropertysBean pro : propertysBeans) {
                        List<PropertysItemsBean> subItemBeans = pro.getItems();
                        for (PropertysItemsBean subItemBean : subItemBeans) {
                            stringBuilder.append(subItemBean.getName() + "(" + GlobalVariable.currencySymbol + MathUtils.changeDouble(subItemBean.getPrice()) + ") ");
                        }
                    }
                }
            }
            // Products without requirement items hide the line entirely rather than showing an
            // empty text.
            if (stringBuilder.length() == 0) {
                textViewProductRequirement.setVisibility(View.GONE);
            } else {
                textViewProductRequirement.setText(stringBuilder);
                textViewProductRequirement.setVisibility(View.VISIBLE);
            }
            // The ordered quantity is shown as X followed by the number, e.g. X3. The refund count
            // starts from whatever value the bean already holds.
            textViewProductCount.setText("X" + productBean.getNum());
            textViewProductRefundCount.setText(productBean.getRefundCount() + "");

            buttonMin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrements only while the count is above zero, so it never goes below 0.
                    if (productBean.getRefundCount() > 0) {
                        productBean.setRefundCount(productBean.getRefundCount() - 1);
                    }
                    // After each change, minus uses its enabled icon only when the count is above
                    // 0, and plus only when the count is below the ordered quantity. For example,
                    // with num 2, counts 0, 1 and 2 give minus off/on/on and plus on/on/off.
                    if (productBean.getRefundCount() > 0) {
                        buttonMin.setBackgroundResource(R.drawable.icon_product_refund_min_true);
                    } else {
                        buttonMin.setBackgroundResource(R.drawable.icon_product_refund_min_false);
                    }
                    if (productBean.getRefundCount() < productBean.getNum()) {
                        buttonAdd.setBackgroundResource(R.drawable.icon_product_refund_add_true);
                    } else {
                        buttonAdd.setBackgroundResource(R.drawable.icon_product_refund_add_false);
                    }
                    textViewProductRefundCount.setText(productBean.getRefundCount() + "");
                }
            });

            buttonAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Increments only while the count is below the ordered quantity, so it stays
                    // within 0..num.
                    if (productBean.getRefundCount() < productBean.getNum()) {
                        productBean.setRefundCount(productBean.getRefundCount() + 1);
                    }
                    if (productBean.getRefundCount() > 0) {
                        buttonMin.setBackgroundResource(R.drawable.icon_product_refund_min_true);
                    } else {
                        buttonMin.setBackgroundResource(R.drawable.icon_product_refund_min_false);
                    }
                    if (productBean.getRefundCount() < productBean.getNum()) {
                        buttonAdd.setBackgroundResource(R.drawable.icon_product_refund_add_true);
                    } else {
                        buttonAdd.setBackgroundResource(R.drawable.icon_product_refund_add_false);
                    }
                    textViewProductRefundCount.setText(productBean.getRefundCount() + "");
                }
            });
            linearLayoutProduct.addView(view);
        }
    }

    /**
     * Builds the request from the current reason text and the refund counts stored on the product
     * beans. A product with count 0 is left out entirely.
     */
    private PartRefundBean initRefundData() {
        PartRefundBean partRefundBean = new PartRefundBean();
        partRefundBean.setRefundReason(editTextReason.getText().toString().trim());
        List<ProductsBean> products = detailBean.getOrder().getOrderProducts();
        for (ProductsBean productsBean : products) {
            if (productsBean.getRefundCount() > 0) {
                PartRefundBean.OrderRefundProduct orderRefundProduct = new PartRefundBean.OrderRefundProduct();
                // The request quantity is the refund count, not the ordered quantity; for example,
                // 3 ordered with 1 refunded sends num 1. The price is copied from the product bean
                // unchanged.
                orderRefundProduct.setNum(productsBean.getRefundCount());
                orderRefundProduct.setPid(productsBean.getPid());
                orderRefundProduct.setPrice(productsBean.getPrice());
                orderRefundProduct.setPname(productsBean.getName());
                if (productsBean.getListRequirements() != null && !productsBean.getListRequirements().isEmpty()) {
                    for (ListPropertysBean bean : productsBean.getListRequirements()) {
                        List<PropertysBean> propertysBeans = bean.getPropertys();
                        for (PropertysBean pro : propertysBeans) {
                            List<PropertysItemsBean> subItemBeans = pro.getItems();
                            for (PropertysItemsBean subItemBean : subItemBeans) {
                                // Only items flagged as standard type set the standard ids, taking
                                // the parent id from the property's pid and the item id from its
                                // uid. If several items are flagged, the last one scanned wins; if
                                // none are, both ids stay unset.
                                if (subItemBean.isStandardType()) {
                                    orderRefundProduct.setParentStandardId(pro.getPid());
                                    orderRefundProduct.setStandardId(subItemBean.getUid());
                                }
                            }
                        }
                    }
                }
                partRefundBean.getOrderRefundProducts().add(orderRefundProduct);
            }
        }
        // The order id is set after the products, taken from the same order object.
        partRefundBean.setOrderId(detailBean.getOrder().getOrderId());
        return partRefundBean;
    }
}
