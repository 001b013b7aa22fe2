/*
 * Collects the dotted action-name strings for menu and product management calls. Every constant is
 * a public static final String, so each is a compile-time constant that callers inline and can use
 * as a switch label. All values share one dotted prefix and differ only in the last segment. That
 * last segment does not always match the constant's name, so the value is what has to be copied
 * exactly.
 */
package com.bravovio.shopapp6.general;

/**
 * 菜单管理模块
 */

public class MenuManageEntry {

    /*****************************      菜单管理 (商品管理)           *********************************************/
    public static final String ACTION_GET_MENU_PRODUCT_TYPE_LIST          ="candao.product.getMenuProductTypeList";   //①获取商品分类列表
    /**
     * The circled numbers in the trailing comments (①, ②, ③, ⑥) number steps of a flow. They don't
     * follow declaration order, so source order here carries no meaning.
     */
    public static final String ACTION_UPDATE_MENU_PRODUCT_SORT_INDEX      ="candao.product.updateMenuProductSortIndex";  //⑥拖动商品分类排序
    /**
     * The constant name spells "By" but the value uses lower-case "by". Only the value travels
     * with a request, so the value's spelling is the one that must match.
     */
    public static final String ACTION_GET_MENU_BY_FROM_TYPE_AND_ORDER_TYPE  ="candao.product.getMenubyFromTypeAndOrderType";  //③同步菜单
    public static final String ACTION_GET_MENU_PRODUCT_PAGE                ="candao.product.getMenuProductPage";   //②查询商品
    public static final String ACTION_SYNC_PRODUCT_MENU                    ="candao.product.syncProductMenu";//菜单同步
    /**
     * Not the same as ACTION_DOWNLOAD_PRODUCT_MENU_REVIEW further down. The two values differ only
     * by the leading "get", so pick the intended one with care.
     */
    public static final String ACTION_GET_DOWNLOAD_PRODUCT_MENU_REVIEW    ="candao.product.getDownloadProductMenuReview";	//同步前查询
    public static final String ACTION_UPDATE_MENU_PRODUCT                 ="candao.product.updateMenuProduct";//修改菜品
    public static final String ACTION_DELETE_MENU_PRODUCT                ="candao.product.deleteMenuProduct";//删除菜品
    public static final String ACTION_UPDATE_MENU_STATUS                ="candao.product.updateMenuStatus";//停售/沽清
    public static final String ACTION_GET_PRODUCT                            ="candao.product.getProduct";//查询商品（无品牌）
    /**
     * Lacks the ACTION_ prefix its neighbours have, though its value has the same dotted form.
     */
    public static final String QUERY_PRODUCT_LIST        ="candao.product.queryProductList";
    public static final String ACTION_CHECK_PRODUCT_NAME="candao.product.checkProductName";
    public static final String ACTION_ADD_PRODUCT_TYPE="candao.product.addProductType";
    /**
     * The name drops "Menu" while the value keeps it (updateMenuProductType). It is separate from
     * ACTION_UPDATE_MENU_PRODUCT_SORT_INDEX and ACTION_UPDATE_PRODUCT_TYPE_INDEX.
     */
    public static final String ACTION_UPDATE_PRODUCT_TYPE="candao.product.updateMenuProductType";
    public static final String ACTION_UPDATE_PRODUCT_TYPE_INDEX="candao.product.updateProductTypeIndex";
    /**
     * The value's last segment is just deleteType, shorter than the constant name suggests.
     */
    public static final String ACTION_DELETE_PRODUCT_TYPE="candao.product.deleteType";
    public static final String ACTION_QUERY_PRODUCT_BY_UPC="candao.product.queryProductByUpc";
    public static final String ACTION_ADD_MENU_PRODUCT="candao.product.addMenuProduct";//创建并上架菜品
    public static final String ACTION_QUERY_MENU                ="candao.product.queryBrandCategoryAndMenu";//查询品牌分类菜单
    public static final String ACTION_ADD_PRODUCT_MENU="candao.product.addProductMenu";  //关联菜单
    public static final String ACTION_SET_MENU_LEVEL                ="candao.product.setMenuLevel";//设置菜单层级
    public static final String ACTION_ADD_MENU_CATEGORY="candao.product.addMenuCategory";//新增品牌分类或者更新品牌分类
    public static final String ACTION_BIND_CATEGORY                ="candao.product.storeBindCategory";//门店分类绑定和UDF绑定
    public static final String ACTION_DOWNLOAD_PRODUCT_MENU="candao.product.downloadProductMenu";	//下载菜单
    public static final String ACTION_DOWNLOAD_PRODUCT_MENU_REVIEW="candao.product.downloadProductMenuReview";    //下载菜单数据审核
    public static final String ACTION_UPDATE_PRODUCT_MENU="candao.product.updateProductMenu";  //修改关联菜单
    /**
     * The name ends in REVIEW but the value (giveUpDownloadProductMenu) does not, so searching by
     * value won't find it under "Review".
     */
    public static final String ACTION_GIVE_UP_DOWNLOAD_PRODUCT_MENU_REVIEW="candao.product.giveUpDownloadProductMenu";  //放弃同步
    public static final String ACTION_SAVE_MENU_AND_PRODUCT="candao.product.saveMenuAndProduct";  //查询保存菜单和商品
    public static final String ACTION_CHECK_STORE_CATEGORY="candao.product.checkStoreCategoryBindDefault";//检查分类是否为品牌默认绑定的分类

}
