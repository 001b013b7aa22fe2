/*
 * Mixes two kinds of constants. Byte opcodes cover menu, sold-out and product requests. Dotted
 * action-name strings cover channel sync, stock, property and product sold-out, auto-discontinue
 * and group-data calls. The opcodes are neither declared in numeric order nor gap-free, so a new
 * code must be checked against every value here. The largest, 110, still fits the byte range of
 * -128 to 127.
 */
package com.bravovio.shopapp6.general;

public class MenuServiceEntry {

    public static final byte MENU_PRODUCT_LIST=1;
    public static final byte STORE_MENU_LIST=2;//门店菜单列表
    public static final byte MENU_EDIT_SAVE=3;//菜单编辑保存
    public static final byte MENU_INVENTORY_LIST=5;//沽清菜单列表
    public static final byte EDIT_MENU_BIND=6;//编辑菜单绑定
    public static final byte UPDATE_INVENTORY=7; //编辑保存
    /**
     * 16 is declared between 7 and 8, so reading the list top to bottom does not give numeric
     * order.
     */
    public static final byte UPDATE_INVENTORY_MENU_STATUS=16; //编辑保存,菜单分类的沽清,停售
    public static final byte INVENTORY_EDIT_LIST=8; //菜单沽清管理
    public static final byte MENU_CORRECT=9;//对单
    public static final byte SAVE_EDIT_INVENTORY=10; // 编辑保存
    public static final byte SET_SOLD_OUT=11;//设置沽清
    /**
     * 4 is declared after 11 but fills the gap between 3 and 5. With it, 1 to 11 are all taken.
     */
    public static final byte ADD_INVENTORY=4;//设置沽清

    /**
     * 74 stands alone between the low run and 82.
     */
    public static final byte SET_SOLDOUT_TIME=74;

    public static final byte DEL_INVENTORY=13;//取消沽清
    public static final byte BRAND_MENU_LIST=82;//品牌
    public static final byte STORE_MENU=95;//店铺
    public static final byte ADD_INVENTORY_PRODUCT= 19;
    public static final byte DEL_INVENTORY_PRODUCT= 23;
    public static final byte PRODUCT_LIST=22;
    /**
     * 108, 109 and 110 form a consecutive run near the byte ceiling. A code above 127 would not
     * compile as a byte without a cast, and with one it would wrap to a negative value.
     */
    public static final byte SOLDOUT_MGR=108;
    public static final byte UPDATE_SOLDOUT_STATUS=109;
    public static final byte ADD_SOLDOUT_PRODUCT=110;
    /**
     * 36 is also ORDER_PROCESSING in OrderServiceEntry, and 13, 22, 82 and 95 appear there too. A
     * byte value alone does not tell the two classes' codes apart.
     */
    public static final byte SOLD_OUT_MENU_LIST=36;
    /*************************************三方商品沽清**********************************************/
    /**
     * 获取一级缓存三方配置列表
     */
    public static final String ACTION_GET_SYNC_THREE_HIS_LIST = "candao.externalMgr.getSyncThreeHisList";
    /**
     * 重新同步
     */
    public static final String ACTION_REPEAT_SYNC = "candao.externalMgr.repeatSync";
    /**
     * 获取渠道列表
     */
    public static final String ACTION_GET_CHANNEL = "candao.base.getFromTypeList";

    /**
     * 查询商品沽清
     */
    public static String ACTION_QUERY_STOCK = "candao.product.queryStockPaging";

    /**
     * 单一修改商品沽清时段
     */
    public static String ACTION_UPDATE_PRODUCT_STOCK = "candao.product.updateProductStock";

    /**
     * 暂停/启用 属性，全局属性/组合属性
     */
    public static String ACTION_UPDATE_PROPERTY_SOLD_OUT = "candao.product.updatePropertySoldOut";

    /**
     * 暂停/启用 品项，菜品库产品/组合产品
     */
    public static String ACTION_UPDATE_PRODUCT_SOLD_OUT = "candao.product.updateProductSoldOut";

    /**
     * 展开组合产品
     */
    public static final String ACTION_GIT_PRODUCT_COMBINATION = "candao.product.getProductCombination";

    /*************************************获取店铺菜品列表**********************************************/
    /**
     * 判断菜品停售操作是否需要进入选择组件
     */
    public static String ACTION_CHECK_PRODUCT_CAN_SELL = "candao.product.checkProductCanSell";

    /*************************************自动停售**********************************************/
    /**
     * 查询自动停售列表
     */
    public static final String ACTION_QUERY_DISCONTINUE_PAGING = "candao.product.queryDiscontinuePaging";
    /**
     * 过滤出当前正在停售的菜品
     */
    public static final String ACTION_FILTER_DISCONTINUE_PIDS = "candao.product.filterDiscontinePids";
    /**
     * 设置自动停售
     */
    public static final String ACTION_UPDATE_DISCONTINUE = "candao.product.updateProductDiscontinue";
    /**
     * 取消自动停售
     */
    public static final String ACTION_CANCEL_DISCONTINUE = "candao.product.cancelProductDiscontinueTask";


    /*************************************同步管家婆**********************************************/
    /**
     * 获取所有菜品以及选中品牌绑定的类型，组合等信息
     */
    public static final String ACTION_GIT_GROUP_DATA = "candao.product.getGroupData";
    /**
     * 判断产品是否变更
     */
    public static final String ACTION_IS_STORE_PRODUCT_CHANGE = "candao.product.isStoreProductChange";
    /**
     * 初始化门店产品列表
     */
    public static final String ACTION_INIT_STORE_PRODUCT = "candao.product.initStoreProductList";
    /**
     * 批量忽略同步管家婆报错
     */
    public static final String ACTION_BATCH_IGNORE_FAIL = "candao.externalMgr.batchIgnoreFail";
}
