/*
 * Shows an order's products in an expandable list: each group is a product with its name, a
 * quantity such as "X 2", a price and its requirement lines, and its children are the sub-products
 * from getProducts. Every group is expanded as soon as it is drawn. getChildrenCount rebuilds the
 * shared ChildGroup list for the group it is asked about, and getChildView calls it just before
 * binding so that the list matches that group. bindRequirements flattens requirement data into
 * SpecialBean rows shown in a nested ListView, whose height is then set from its rows.
 */
package com.bravovio.shopapp6.adapter.orderSystem;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ListPropertysBean;
import com.bravovio.shopapp6.bean.ProductsBean;
import com.bravovio.shopapp6.bean.SpecialBean;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.utils.MathUtils;
import com.bravovio.shopapp6.utils.PublicMethods;
import com.bravovio.shopapp6.utils.WindowManagerUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsAdapter extends BaseExpandableListAdapter {

    private String TAG = OrderDetailsAdapter.class.getName();
    /**
     * ChildGroup holds the children of whichever group getChildrenCount handled last and is
     * replaced on every call.
     */
    private List<ProductsBean> ChildGroup, group;
    LayoutInflater inflater;
    ExpandableListView listView;
    private int clayout = R.layout.item_orderdetails_product_child, glayout = R.layout.item_orderdetails_product_parent;
    private Context mContext;
    /**
     * Placed before the quantity, so a quantity of 2 reads "X 2".
     */
    private String copiesSymbol = "X ";
    /**
     * Working copy of the group list, cleared and refilled on each getChildrenCount call.
     */
    private List<ProductsBean> mProGroupBeans = new ArrayList<>();
    private int currencyType;
    /**
     * Reused as a scratch object in bindRequirements, where each item gets a new instance.
     */
    SpecialBean specialBean;

    public OrderDetailsAdapter(Context mContext, List<ProductsBean> group, int currencyType, ExpandableListView mListview) {
        this.group = group;
        inflater = LayoutInflater.from(mContext);
        this.listView = mListview;
        this.currencyType = currencyType;
        this.mContext = mContext;


    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // Errors such as a position outside the list or a null product list are logged, and the
        // count stays 0.
        try {
            ChildGroup = new ArrayList<>();

            mProGroupBeans.clear();

            // A null group entry fails both checks, so that group reports zero children.
            if (group.get(groupPosition) != null) {
                mProGroupBeans.addAll(group);
            }
            if (group.get(groupPosition) != null && mProGroupBeans != null) {
                // The count is the size of that product's sub-product list; for example, 3
                // sub-products give 3 children.
                ChildGroup.addAll(mProGroupBeans.get(groupPosition).getProducts());
                count = ChildGroup.size();
            }
        } catch (Exception e) {
            e.toString();

            Log.e(TAG, "getChildrenCount()=" + e.toString() + "---");
        }

        return count;
    }

    @Override
    public Object getGroup(int arg0) {
        return group.get(arg0);
    }

    @Override
    public long getGroupId(int arg0) {
        return arg0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        mProGroupBeans.clear();
        mProGroupBeans.addAll(mProGroupBeans);
        return mProGroupBeans;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 加载子容器
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = newChildView(parent);
        }

        // Calling getChildrenCount here refills ChildGroup for this group; without it ChildGroup
        // could still hold another group's children.
        if (getChildrenCount(groupPosition) != 0) {
            bindChildView(convertView, ChildGroup, childPosition);
        }

        return convertView;
    }

    /**
     * 创建子容器
     */
    private View newChildView(ViewGroup parent) {
        return inflater.inflate(clayout, parent, false);
    }

    private void bindChildView(View view, List<ProductsBean> mlisBeans, int position) {

        TextView Pname = (TextView) view.findViewById(R.id.txt_Name);
        TextView Pcopies = (TextView) view.findViewById(R.id.txt_Copies);
        TextView Pprice = (TextView) view.findViewById(R.id.txt_Price);
        ListView mLvSpecial = (ListView) view.findViewById(R.id.list);

        // A new list and SpecialInfoAdapter are created on every bind; the list is filled later
        // and the adapter is then notified.
        List<SpecialBean> ss = new ArrayList<SpecialBean>();
        SpecialInfoAdapter specialInfoAdapter = new SpecialInfoAdapter(mContext, ss, currencyType);
        mLvSpecial.setAdapter(specialInfoAdapter);

        ProductsBean bean = mlisBeans.get(position);

        // The layout's original text size, in pixels, is cached in the tag on first bind so that a
        // recycled view can restore it after the pid 1000 branch changes it.
        if (Pname.getTag() == null) {
            Pname.setTag(Pname.getTextSize());
        }

        // A child with pid 1000 shows only its title, with no quantity, price or requirements, and
        // setTextSize(15) applies 15 scaled pixels.
        if (bean.getPid() == 1000) {
            Pname.setText(PublicMethods.AlterTitle(mContext, bean.getEditType()) + bean.getName());
            Pcopies.setText("");
            Pprice.setText("");
            mLvSpecial.setVisibility(View.GONE);
            Pname.setTextSize(15);
        } else {
            // Restores the cached pixel size in case this view last showed a pid 1000 row.
            Pname.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) Pname.getTag());
            Pname.setText(PublicMethods.AlterTitle(mContext, bean.getEditType()) + "- " + bean.getName());

            Pcopies.setText(copiesSymbol + "" + bean.getNum());
            // A price is written only when above zero; otherwise the price text is cleared.
            if (bean.getTotalPrice() > 0) {
                Pprice.setText(CommonFunction.getCurrencyType(currencyType) + MathUtils.changeDouble(bean.getTotalPrice()));
            } else {
                Pprice.setText("");
            }

            // Requirement lines are gathered only for normal children; pid 1000 rows leave the
            // nested list empty and hidden.
            ss.addAll(bindRequirements(bean));

            if (!ss.isEmpty()) {
                mLvSpecial.setVisibility(View.VISIBLE);
            } else {
                mLvSpecial.setVisibility(View.GONE);
            }
            specialInfoAdapter.notifyDataSetChanged();
        }

        // Runs for both branches after data and visibility are set, so the nested list's height
        // reflects its current rows.
        WindowManagerUtil.setListViewHeightBasedOnChildren(mLvSpecial);
    }

    /**
     * Flattens requirements into properties into items, making one SpecialBean per item, and
     * returns an empty list when there are no requirements. The title comes from the property's
     * editType when it is nonzero and otherwise from the item's own editType. Each price is the
     * item price times the product quantity; for example, an item at 2.0 on a product with
     * quantity 3 gives 6.0.
     */
    private List<SpecialBean> bindRequirements(ProductsBean productsBean) {

        List<SpecialBean> specialBeanList = new ArrayList<>();

        if (productsBean.getListRequirements() != null && productsBean.getListRequirements().size() > 0) {
            List<ListPropertysBean> listRequirements = new ArrayList<>();
            listRequirements.addAll(productsBean.getListRequirements());

            // Reset for each property, so a nonzero value applies only to that property's items.
            int editType = 0;
            specialBeanList.clear();
            for (int i = 0; i < listRequirements.size(); i++) {
                for (int j = 0; j < listRequirements.get(i).getPropertys().size(); j++) {
                    editType = listRequirements.get(i).getPropertys().get(j).getEditType();
                    for (int k = 0; k < listRequirements.get(i).getPropertys().get(j).getItems().size(); k++) {
                        String title = "";
                        if (editType != 0) {
                            title = PublicMethods.AlterTitle(mContext, editType);
                        } else {
                            title = PublicMethods.AlterTitle(mContext, listRequirements.get(i).getPropertys().get(j).getItems().get(k).getEditType());
                        }
                        specialBean = new SpecialBean();
                        specialBean.setEditType(title);
                        specialBean.setSpecial(listRequirements.get(i).getPropertys().get(j).getItems().get(k).getName());
                        // The multiplication by quantity makes each line show the total for all
                        // copies rather than the price of one.
                        specialBean.setPrice(listRequirements.get(i).getPropertys().get(j).getItems().get(k).getPrice() * productsBean.getNum());
                        specialBeanList.add(specialBean);
                    }
                }
            }
        }
        return specialBeanList;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // Every group is expanded each time it is drawn, so groups always appear open.
        listView.expandGroup(groupPosition);

        if (convertView == null) {
            convertView = newGroupView(parent);
        }

        bindGroupView(convertView, group.get(groupPosition));
        return convertView;
    }

    /**
     * 加载父容器
     */
    private void bindGroupView(View view, ProductsBean beans) {
        view.setVisibility(View.VISIBLE);

        TextView Pname = (TextView) view.findViewById(R.id.txt_Name);
        TextView Pcopies = (TextView) view.findViewById(R.id.txt_Copies);
        TextView Pprice = (TextView) view.findViewById(R.id.txt_Price);
        ListView mLvSpecial = (ListView) view.findViewById(R.id.list);

        List<SpecialBean> ss = new ArrayList<SpecialBean>();
        SpecialInfoAdapter specialInfoAdapter = new SpecialInfoAdapter(mContext, ss, currencyType);
        mLvSpecial.setAdapter(specialInfoAdapter);

        // Group titles have no "- " between the edit-type title and the name, unlike child titles.
        Pname.setText(PublicMethods.AlterTitle(mContext, beans.getEditType()) + beans.getName());
        Pcopies.setText(copiesSymbol + "" + beans.getNum());
        // Unlike child rows, the group price is always written, even when it is zero.
        Pprice.setText(CommonFunction.getCurrencyType(currencyType) + MathUtils.changeDouble(beans.getTotalPrice()));

        ss.addAll(bindRequirements(beans));
        specialInfoAdapter.notifyDataSetChanged();
        if (!ss.isEmpty()) {
            mLvSpecial.setVisibility(View.VISIBLE);
        } else {
            mLvSpecial.setVisibility(View.GONE);
        }
        WindowManagerUtil.setListViewHeightBasedOnChildren(mLvSpecial);
    }

    /**
     * 创建父容器
     */
    private View newGroupView(ViewGroup parent) {
        return inflater.inflate(glayout, parent, false);
    }
}
