/*
 * Holds one order line item as a serializable bean: names and tag names in several languages,
 * quantity, unit and total prices, meal fees, weight, addition and refund counts, a requirement
 * list and an optional list of child ProductsBean items. A non-empty child list makes the item a
 * combo. isProductGroup reports this, and compareTo checks it first when ordering items. compareTo
 * then ranks plain items by whether getTagName is empty, and tagged items by sortIndex and tagUid.
 * A list sorted with it therefore puts plain untagged items first, then tagged ones, then combos.
 */
package com.bravovio.shopapp6.bean;

import android.text.TextUtils;

import com.bravovio.shopapp6.annotations.MultiLanguage;

import java.io.Serializable;
import java.util.List;

/**
 * 商品
 */
public class ProductsBean implements Serializable, Comparable {
    /**
     * Fixing serialVersionUID lets a serialized instance still be read after compatible changes to
     * the class, as long as this value stays the same.
     */
    private static final long serialVersionUID = 5484525918815638890L;
    private String name;
    private String aliasName;
    private double mealFee;
    private double totalMealFee;
    private String tagName;
    private String nameEn;
    private String tagNameEn;
    private String nameTw;
    private String tagNameTw;
    private String bagNo;
    private int num;
    private int productNo;
    private int typeId;
    private int sortIndex;
    private int tagUid;
    private double price;
    private double totalPrice;
    private int editType;
    private List<ListPropertysBean> listRequirements;
    private int pid;
    private double weight;
    private int additionCount;
    private int refundCount;
    private String upc;
    private String extId;
    private double realTimePrice;
    private double realTimeTotalPrice;
    /**
     * Child items of a combo; null and an empty list both mean a plain product, which is what
     * isProductGroup and compareTo rely on.
     */
    private List<ProductsBean> products;

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * 获取加料份数
     *
     * @return
     */
    public int getAdditionCount() {
        return additionCount;
    }

    /**
     * 设置加料份数
     *
     * @param additionCount
     */
    public void setAdditionCount(int additionCount) {
        this.additionCount = additionCount;
    }

    /**
     * 繁体菜品名称
     *
     * @return
     */
    private String getNameTw() {
        return nameTw;
    }

    /**
     * 英文标签名称
     *
     * @return
     */
    private String getTagNameEn() {
        return tagNameEn;
    }

    /**
     * 获取标签名字(繁体)
     *
     * @return
     */
    private String getTagNameTw() {
        return tagNameTw;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    /**
     * 条码
     *
     * @return
     */
    public String getUpc() {
        return upc;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * 是否是组合商品
     *
     * @return
     */
    public boolean isProductGroup() {
        // Returns false for both null and an empty list, so a combo needs at least one child item;
        // the getter is read twice rather than cached.
        return getProducts() != null && !getProducts().isEmpty();
    }

    /**
     * 排序先后
     *
     * @param sortIndex
     */
    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    //获取标签名字(简体)
    @MultiLanguage
    public String getTagName() {
        return tagName;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public int getTagUid() {
        return tagUid;
    }

    public int getTypeId() {
        return typeId;
    }

    //菜品名称(英文)
    private String getNameEn() {
        return nameEn;
    }

    //实时单价
    public double getRealTimePrice() {
        return realTimePrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * 实时状态处理过后的总价格，如果是组合商品则包含组合商品的价格
     */
    public void setRealTimeTotalPrice(double realTimeTotalPrice) {
        this.realTimeTotalPrice = realTimeTotalPrice;
    }

    /**
     * 实时状态处理过后的总价格，如果是组合商品则包含组合商品的价格
     */
    public double getRealTimeTotalPrice() {
        return realTimeTotalPrice;
    }

    public double getMealFee() {
        return mealFee;
    }

    public double getTotalMealFee() {
        return totalMealFee;
    }

    public String getBagNo() {
        return bagNo;
    }

    public int getProductNo() {
        return productNo;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    //菜品id
    public int getPid() {
        return pid;
    }

    public String getExtId() {
        return extId;
    }

    //菜品名称(简体)
    @MultiLanguage
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public double getPrice() {
        return price;
    }

    /**
     * The float argument is widened to double, so the stored price holds only float precision, for
     * example 0.1f becomes about 0.10000000149.
     */
    public void setPrice(final float price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(final int num) {
        this.num = num;
    }

    /**
     * 编辑状态0新增 1更改了 2删除了
     *
     * @return
     */
    public int getEditType() {
        return editType;
    }

    public void setEditType(final int editType) {
        this.editType = editType;
    }

    public List<ListPropertysBean> getListRequirements() {
        return listRequirements;
    }

    /**
     * Combo products sort after plain ones. Among plain products, untagged ones come before tagged
     * ones. Tagged products are ordered by sortIndex, then by tagUid. Items that rank equally
     * return 0.
     */
    @Override
    public int compareTo(final Object another) {
        // The cast throws ClassCastException when another is not a ProductsBean, and a null
        // argument fails with NullPointerException at the first call made on it.
        final ProductsBean productsBean = (ProductsBean) another;
        // A combo compared with a plain product returns 1, so the combo goes later. Two combos
        // return 0.
        if (isProductGroup()) {//如果是组合商品靠后
            if (productsBean.isProductGroup()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            // A plain item against a combo returns -1, so the plain item goes first.
            if (productsBean.isProductGroup()) {
                return -1;
            } else {
                //若没有标签
                if (TextUtils.isEmpty(getTagName())) {
                    if (TextUtils.isEmpty(productsBean.getTagName())) {
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    if (TextUtils.isEmpty(productsBean.getTagName())) {
                        return 1;
                    } else {
                        // When both sortIndex values are 0, tagUid decides in ascending order:
                        // tagUid 4 against 9 gives -5, so the item with tag 4 comes first.
                        if (getSortIndex() == 0 && productsBean.getSortIndex() == 0) {

                            final int temp = getTagUid() - productsBean.getTagUid();
                            // Equal tagUid returns 0.
                            if (temp == 0) {
                                return 0;
                            }
                            return temp;
                        } else if (getSortIndex() != 0) {
                            // An item with a sortIndex goes after one whose sortIndex is 0; when
                            // both have one, the other's value minus this one's is returned, so 3
                            // against 5 gives 2 and the item with 5 comes first.
                            if (productsBean.getSortIndex() == 0) {
                                return 1;
                            }
                            return productsBean.getSortIndex() - getSortIndex();
                        } else {
                            // Reached only when this item has sortIndex 0 and the other does not,
                            // so this item goes first.
                            return -1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Static accessor for the fixed serialization version number.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
