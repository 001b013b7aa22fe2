/*
 * Renders a read-only preview of a product's options: a support note and up to three sections for
 * standard specs, property lists and choices. setPropertyBean hides every section and empties its
 * rows, then each add method fills its section and makes it visible only when the bean carries
 * data for it. All rows come from addItem, which inflates a four-column row whose fourth column
 * appears only when given text. Title color and padding are resolved once in initView, which every
 * constructor runs.
 */
package com.bravovio.shopapp6.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ProductPropertyBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ProductPropertyLayout extends LinearLayout {
    private Context context;
    private int titleColor;
    private int textPadding;
    private TextView textViewNonsupport;
    private LinearLayout linearLayoutStandard;
    private LinearLayout linearLayoutProperty;
    private LinearLayout linearLayoutChoices;
    private LinearLayout linearLayoutStandardItem;
    private LinearLayout linearLayoutPropertyItem;
    private LinearLayout linearLayoutChoicesItem;
    private Space space;

    /**
     * Formats prices and weights with up to two decimals and no trailing zeros, e.g. 9.90 as "9.9"
     * and 2.0 as "2".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.##");

    public ProductPropertyLayout(Context context) {
        super(context);
        initView(context);
    }

    public ProductPropertyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductPropertyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the children, so the lookups below must come
        // after it.
        inflate(context, R.layout.layout_product_property, this);
        setOrientation(LinearLayout.VERTICAL);
        titleColor = context.getResources().getColor(R.color.color_blue_text);
        textPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        textViewNonsupport = findViewById(R.id.textViewNonsupport);
        linearLayoutStandard = findViewById(R.id.linearLayoutStandard);
        linearLayoutStandardItem = findViewById(R.id.linearLayoutStandardItem);
        linearLayoutProperty = findViewById(R.id.linearLayoutProperty);
        linearLayoutPropertyItem = findViewById(R.id.linearLayoutPropertyItem);
        linearLayoutChoices = findViewById(R.id.linearLayoutChoices);
        linearLayoutChoicesItem = findViewById(R.id.linearLayoutChoicesItem);
        space = findViewById(R.id.space);
    }

    public void setPropertyBean(boolean isSupport, ProductPropertyBean propertyBean) {
        // isSupport picks which support string textViewNonsupport shows and whether the spacer is
        // displayed.
        if(isSupport){
            space.setVisibility(VISIBLE);
            textViewNonsupport.setText(R.string.product_preview_support);
        } else {
            space.setVisibility(GONE);
            textViewNonsupport.setText(R.string.product_preview_nonsupport);
        }
        // Hiding and clearing before filling stops rows from a previous bean piling up; with a
        // null bean all three sections stay hidden and only the support text changes.
        linearLayoutStandard.setVisibility(GONE);
        linearLayoutProperty.setVisibility(GONE);
        linearLayoutChoices.setVisibility(GONE);
        linearLayoutStandardItem.removeAllViews();
        linearLayoutPropertyItem.removeAllViews();
        linearLayoutChoicesItem.removeAllViews();
        if(propertyBean != null){
            addStandardItem(propertyBean.getStandard());
            addPropertyItem(propertyBean.getPropertys());
            addChoicesItem(propertyBean.getChoices());
        }
    }

    /**
     * Each standard item row shows its name, its price after the currency symbol, the weight
     * label, a colon and the weight, and the UPC in the fourth column; price 9.9 and weight 0.5
     * give "   " plus the symbol and "9.9", and "   " plus the label and ":0.5".
     */
    private void addStandardItem(ProductPropertyBean.PropertyItemBean standard){
        if(standard != null){
            linearLayoutStandard.setVisibility(VISIBLE);
            addItem(linearLayoutStandardItem, true, standard.getTitle(), "", "", "");
            List<ProductPropertyBean.PropertyItemBean.ItemsBean> itemsBeans = standard.getItems();
            if(itemsBeans != null){
                ProductPropertyBean.PropertyItemBean.ItemsBean itemsBean;
                for (int ii = 0, size = itemsBeans.size(); ii < size; ii++){
                    itemsBean = itemsBeans.get(ii);
                    addItem(linearLayoutStandardItem, false, itemsBean.getName(), "   " + GlobalVariable.currencySymbol + decimalFormat.format(itemsBean.getPrice()), "   " + context.getString(R.string.product_preview_weight) + ":" + decimalFormat.format(itemsBean.getWeight()), itemsBean.getUpc());
                }
            }
        }
    }

    /**
     * An empty list keeps the section hidden; every property gets a title row followed by plain
     * name rows with no price.
     */
    private void addPropertyItem(List<ProductPropertyBean.PropertyItemBean> listProperty){
        if(listProperty != null && !listProperty.isEmpty()){
            linearLayoutProperty.setVisibility(VISIBLE);
            ProductPropertyBean.PropertyItemBean propertyItemBean;
            List<ProductPropertyBean.PropertyItemBean.ItemsBean> itemsBeans;
            ProductPropertyBean.PropertyItemBean.ItemsBean itemsBean;
            for (int ii = 0, size = listProperty.size(); ii < size; ii++){
                propertyItemBean = listProperty.get(ii);
                addItem(linearLayoutPropertyItem, true, propertyItemBean.getTitle(), "", "", "");
                itemsBeans = propertyItemBean.getItems();
                if(itemsBeans != null){
                    for (int i = 0, length = itemsBeans.size(); i < length; i++){
                        itemsBean = itemsBeans.get(i);
                        addItem(linearLayoutPropertyItem, false, itemsBean.getName(), "", "", "");
                    }
                }
            }
        }
    }

    /**
     * Each choice row shows its name and its price after the currency symbol, with no weight or
     * UPC columns.
     */
    private void addChoicesItem(ProductPropertyBean.PropertyItemBean choices){
        if(choices != null){
            linearLayoutChoices.setVisibility(VISIBLE);
            addItem(linearLayoutChoicesItem, true, choices.getTitle(), "", "", "");
            List<ProductPropertyBean.PropertyItemBean.ItemsBean> itemsBeans = choices.getItems();
            if(itemsBeans != null){
                ProductPropertyBean.PropertyItemBean.ItemsBean itemsBean;
                for (int ii = 0, size = itemsBeans.size(); ii < size; ii++){
                    itemsBean = itemsBeans.get(ii);
                    addItem(linearLayoutChoicesItem, false, itemsBean.getName(), "   " + GlobalVariable.currencySymbol + decimalFormat.format(itemsBean.getPrice()), "", "");
                }
            }
        }
    }

    private void addItem(LinearLayout parent, boolean isTitle, String value1, String value2, String value3, String value4){
        // A fresh row is inflated per call, so no state carries over between rows; title rows get
        // the title color and full padding, others horizontal padding only.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_property_item, parent, false);
        TextView textViewValue1 = view.findViewById(R.id.textViewValue1);
        TextView textViewValue2 = view.findViewById(R.id.textViewValue2);
        TextView textViewValue3 = view.findViewById(R.id.textViewValue3);
        TextView textViewValue4 = view.findViewById(R.id.textViewValue4);

        if(isTitle){
            textViewValue1.setTextColor(titleColor);
            view.setPadding(textPadding, textPadding, textPadding, textPadding);
        } else {
            view.setPadding(textPadding, 0, textPadding, 0);
        }
        parent.addView(view);

        textViewValue1.setText(value1);
        textViewValue2.setText(value2);
        textViewValue3.setText(value3);
        // The fourth column is made visible only when value4 is not empty; otherwise it keeps the
        // visibility the inflated layout gives it, so callers pass "" to leave it out.
        if(!StringUtils.isEmpty(value4)){
            textViewValue4.setVisibility(VISIBLE);
            textViewValue4.setText(value4);
        }
    }
}
