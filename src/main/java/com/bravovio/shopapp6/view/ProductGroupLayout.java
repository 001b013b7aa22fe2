/*
 * Renders a read-only preview of a combo product from a GroupDataBean as stacked rows of text.
 * setGroupDataBean fills two containers found in initView. The main-food container gets group A of
 * the first main-food area, then groups B, C and D of its first associated group. The extra-food
 * container gets groups B, C and D only when the bean flags an extra area. Each group becomes a
 * titled block from addGroupItem, whose inner container then receives rows from addItem, and every
 * constructor runs initView so color and padding are ready before any row.
 */
package com.bravovio.shopapp6.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.GroupDataBean;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.bravovio.shopapp6.general.GlobalVariable;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class ProductGroupLayout extends LinearLayout {
    private Context context;
    private Resources resources;
    private int titleColor;
    private int textPadding;
    private LinearLayout linearLayoutMainFood;
    private TextView textViewExtFood;
    private LinearLayout linearLayoutExtFood;
    private Space space;

    /**
     * Shared by every instance; prints at least one integer digit and at most two decimals without
     * trailing zeros, so 12.5 becomes "12.5", 3.0 becomes "3" and 0.456 becomes "0.46".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.##");


    public ProductGroupLayout(Context context) {
        super(context);
        initView(context);
    }

    public ProductGroupLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductGroupLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        resources = context.getResources();
        // The layout is inflated with this view as root, so its children are attached here, and
        // the findViewById lookups below can only find them after this call.
        inflate(context, R.layout.layout_product_group, this);
        setOrientation(LinearLayout.VERTICAL);
        titleColor = context.getResources().getColor(R.color.color_blue_text);
        textPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        linearLayoutMainFood = findViewById(R.id.linearLayoutMainFood);
        textViewExtFood = findViewById(R.id.textViewExtFood);
        linearLayoutExtFood = findViewById(R.id.linearLayoutExtFood);
        space = findViewById(R.id.space);
    }

    public void setGroupDataBean(GroupDataBean groupDataBean){
        // A null bean changes nothing, so rows from an earlier bean stay on screen; clearing
        // happens only inside the two setters called here.
        if(groupDataBean != null){
            setMainFoodAreas(groupDataBean.getMainFoodAreas());
            setExtFood(groupDataBean.isHasExtArea(), groupDataBean.getExtFoodArea());
        }
    }

    private void setMainFoodAreas(List<GroupDataBean.MainFoodAreasBean> mainFoodAreas){
        // Clears before the empty check so a null or empty list still removes the rows of a
        // previously shown bean.
        linearLayoutMainFood.removeAllViews();
        if(mainFoodAreas == null || mainFoodAreas.isEmpty()){
            return;
        }

        // 只显示第一个主食区
        addMainFood(mainFoodAreas.get(0));
    }

    private void addMainFood(GroupDataBean.MainFoodAreasBean mainFoodAreasBean){
        // Group A becomes its own block with one title row and then one row per cell; groups B, C
        // and D of the associated group follow as further blocks in the same main-food container.
        GroupDataBean.GroupBean groupBean = mainFoodAreasBean.getGroupA();
        if(groupBean != null){
            LinearLayout linearLayout = addGroupItem(linearLayoutMainFood, R.string.product_preview_main_food);
            addItem(linearLayout, true, groupBean.getTitle(), "", "");
            List<ProductStockBean> list = groupBean.getCells();
            if(list != null){
                int size = list.size();
                for (int ii = 0; ii < size; ii++){
                    // Cells are numbered from 1, so the cell at index 2 is labelled through
                    // product_preview_food with the number 3 and followed by its name.
                    addItem(linearLayout,
                            false,
                            resources.getString(R.string.product_preview_food, ii + 1),
                            "   " + list.get(ii).getName(),
                            "");
                }
            }
        }

        Map<String, GroupDataBean.FoodAreaBean> associatedGroups = mainFoodAreasBean.getAssociatedGroups();
        // Which entry counts as first depends on the iteration order of the map the bean returns;
        // the loop stops after one pass.
        if(associatedGroups != null && !associatedGroups.isEmpty()){
            // 只使用第一个关联组
            for (GroupDataBean.FoodAreaBean foodAreaBean : associatedGroups.values()){
                setFixedCollocation(linearLayoutMainFood, foodAreaBean.getGroupB());
                setChoiceCollocation(linearLayoutMainFood, foodAreaBean.getGroupC());
                setChoiceMaterial(linearLayoutMainFood, foodAreaBean.getGroupD());
                break;
            }
        }
    }

    private void setExtFood(boolean hasExtArea, GroupDataBean.FoodAreaBean foodAreaBean){
        // Rows are cleared first, so a bean without an extra area leaves this container empty
        // while its heading is hidden; the heading and groups B, C and D appear together only when
        // the flag is set and the area is present.
        linearLayoutExtFood.removeAllViews();
        if(hasExtArea && foodAreaBean != null){
            textViewExtFood.setVisibility(VISIBLE);
            setFixedCollocation(linearLayoutExtFood, foodAreaBean.getGroupB());
            setChoiceCollocation(linearLayoutExtFood, foodAreaBean.getGroupC());
            setChoiceMaterial(linearLayoutExtFood, foodAreaBean.getGroupD());
        } else {
            textViewExtFood.setVisibility(GONE);
        }
    }

    /**
     * 固定搭配
     */
    private void setFixedCollocation(LinearLayout parent, GroupDataBean.GroupBean groupBean){
        // Each cell row shows its name and, through product_preview_num, the maximum count taken
        // from that cell.
        if(groupBean != null){
            LinearLayout linearLayout = addGroupItem(parent, R.string.product_preview_fixed_collocation);
            addItem(linearLayout, true, groupBean.getTitle(), "", "");
            List<ProductStockBean> list = groupBean.getCells();
            if(list != null){
                int size = list.size();
                ProductStockBean productStockBean;
                for (int ii = 0; ii < size; ii++){
                    productStockBean = list.get(ii);
                    addItem(linearLayout,
                            false,
                            productStockBean.getName(),
                            "   " + resources.getString(R.string.product_preview_num, productStockBean.getMaxNum()),
                            "");
                }
            }
        }
    }

    /**
     * 选择搭配
     */
    private void setChoiceCollocation(LinearLayout parent, GroupDataBean.GroupBean groupBean){
        // Each item row shows its title, plus the required count from
        // product_preview_mandatory_number only when the item needs a selection; its cell rows
        // show the name and an add-price where the currency symbol fills the string resource and
        // the formatted price is appended after it, so a price of 2.5 ends in "2.5".
        if(groupBean != null){
            LinearLayout linearLayout = addGroupItem(parent, R.string.product_preview_choice_collocation);
            addItem(linearLayout, true, groupBean.getTitle(), "", "");
            List<GroupDataBean.ItemBean> itemBeans = groupBean.getItems();
            if(itemBeans != null){
                GroupDataBean.ItemBean itemBean;
                for (int ii = 0, size = itemBeans.size(); ii < size; ii++){
                    itemBean = itemBeans.get(ii);
                    addItem(linearLayout, false, itemBean.getTitle(), itemBean.isNeedSelect() ? "   " + resources.getString(R.string.product_preview_mandatory_number, itemBean.getCanSelectNum()) : "", "");
                    List<ProductStockBean> productStockBeans = itemBean.getCells();
                    if(productStockBeans != null){
                        ProductStockBean productStockBean;
                        for (int i = 0, length = productStockBeans.size(); i < length; i++){
                            productStockBean = productStockBeans.get(i);
                            addItem(linearLayout, false, productStockBean.getName(), "   " + resources.getString(R.string.product_preview_add_price, GlobalVariable.currencySymbol) + decimalFormat.format(productStockBean.getPrice()), "");
                        }
                    }
                }
            }
        }
    }

    /**
     * 选择材料
     */
    private void setChoiceMaterial(LinearLayout parent, GroupDataBean.GroupBean groupBean){
        // Item rows pass the maximum and then the minimum count into
        // product_preview_optional_number in that order; each cell row adds a third column with
        // its own maximum count beside an add-price built as in the choice-collocation block.
        if(groupBean != null){
            LinearLayout linearLayout = addGroupItem(parent, R.string.product_preview_choice_material);
            addItem(linearLayout, true, groupBean.getTitle(), "", "");
            List<GroupDataBean.ItemBean> itemBeans = groupBean.getItems();
            if(itemBeans != null){
                GroupDataBean.ItemBean itemBean;
                for (int ii = 0, size = itemBeans.size(); ii < size; ii++){
                    itemBean = itemBeans.get(ii);
                    addItem(linearLayout, false, itemBean.getTitle(), "   " + resources.getString(R.string.product_preview_optional_number, itemBean.getMaxNum(), itemBean.getMinNum()), "");
                    List<ProductStockBean> productStockBeans = itemBean.getCells();
                    if(productStockBeans != null){
                        ProductStockBean productStockBean;
                        for (int i = 0, length = productStockBeans.size(); i < length; i++){
                            productStockBean = productStockBeans.get(i);
                            addItem(linearLayout, false, productStockBean.getName(), "   " + resources.getString(R.string.product_preview_add_price, GlobalVariable.currencySymbol) + decimalFormat.format(productStockBean.getPrice()), "   " + resources.getString(R.string.product_preview_max_number, productStockBean.getMaxNum()));
                        }
                    }
                }
            }
        }
    }

    private LinearLayout addGroupItem(LinearLayout parent, int titleId){
        // Inflated without attaching so the block is added explicitly below; the inner container
        // is returned so callers put rows inside this titled block rather than directly into
        // parent.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_product_group_item, parent, false);
        TextView textViewTitle = view.findViewById(R.id.textViewTitle);
        LinearLayout linearLayoutItem = view.findViewById(R.id.linearLayoutItem);

        textViewTitle.setText(titleId);
        parent.addView(view);
        return linearLayoutItem;
    }

    private void addItem(LinearLayout parent, boolean isTitle, String value1, String value2, String value3){
        // Each call inflates a fresh row with three text columns; a title row gets the title color
        // on its first column and padding on all four sides, while other rows get horizontal
        // padding only so they sit tightly beneath it. Empty strings leave a column blank, and the
        // three leading spaces callers prepend separate the columns.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_property_item, parent, false);
        TextView textViewValue1 = view.findViewById(R.id.textViewValue1);
        TextView textViewValue2 = view.findViewById(R.id.textViewValue2);
        TextView textViewValue3 = view.findViewById(R.id.textViewValue3);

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
    }
}
