/*
 * Loads the shop's print, order and order-sorting settings from the server, copies them into
 * SPUtil preferences and GlobalVariable fields, and sends edited settings back. Each fetch or
 * update posts through HttpUtil. Its callback first applies the data locally through a private
 * init method and then reports a success flag or an error message to the caller's listener. The
 * update methods for order and print settings reapply the old data on failure, so the preferences
 * end up holding either the saved new setting or the prior one. setPrintTemplate chains requests:
 * the store list reply supplies the brand ids for three further requests, and each of those
 * reports to its own listener method. The printer helpers sort printers by printerType and pick
 * the first match in list order.
 */
package com.bravovio.shopapp6.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.BrandBean;
import com.bravovio.shopapp6.bean.BrandListBean;
import com.bravovio.shopapp6.bean.OrderSettingBean;
import com.bravovio.shopapp6.bean.OrderingRule;
import com.bravovio.shopapp6.bean.PrintSettingBean;
import com.bravovio.shopapp6.bean.PrintTemplateItem;
import com.bravovio.shopapp6.bean.PrintTemplateList;
import com.bravovio.shopapp6.bean.PrintTemplateResult;
import com.bravovio.shopapp6.bean.QueryProductTagPagingParam;
import com.bravovio.shopapp6.bean.RiderCompanyBean;
import com.bravovio.shopapp6.bean.SecurityKeyBean;
import com.bravovio.shopapp6.bean.TagListBean;
import com.bravovio.shopapp6.bean.request.PrintTemplateReqBean;
import com.bravovio.shopapp6.bean.request.ProcessingSearchReqBean;
import com.bravovio.shopapp6.bean.request.RegisterPushBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.print.template.PrintFormatTemplate;
import com.bravovio.shopapp6.utils.KYBluetoothPrinterUtil.BluetoothPrinterUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 初始化/更新一些配置，如打印配置，订单配置，全单制列表排序配置等
 */
public class InitSettingUtil {

    /**
     * 初始化打印小票配置
     */
    public static void setPrintSetting(Context mContext, SettingInitListener settingInitListener) {
        // Posts with no parameters, and the callback parses the reply into a PrintSettingBean.
        // Each of the three outcomes reports through onPrintSettingComplete, with null data
        // whenever the request did not succeed.
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.account.getPrintSetting", null), new HttpUtil.WrappedSingleCallBack<PrintSettingBean>(PrintSettingBean.class) {
            @Override
            public void onSuccess(PrintSettingBean data) {
                // Preferences are written before the listener runs, so the listener can already
                // read the new values.
                initPrintSetting(data);
                settingInitListener.onPrintSettingComplete(true, data, null);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                settingInitListener.onPrintSettingComplete(false, null, errorMessage);
            }

            @Override
            public void onNetWorkFail() {
                // A network failure reports the generic localized string from resources instead of
                // a server message.
                settingInitListener.onPrintSettingComplete(false, null, mContext.getResources().getString(R.string.network_httperror));
            }
        });
    }

    /**
     * 初始化订单配置
     */
    public static void setOrderSetting(Context mContext, SettingInitListener settingInitListener) {
        // Same request shape as setPrintSetting, but parsed into an OrderSettingBean and reported
        // through onOrderSettingComplete.
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.account.getOrderSetting", null), new HttpUtil.WrappedSingleCallBack<OrderSettingBean>(OrderSettingBean.class) {
            @Override
            public void onSuccess(OrderSettingBean data) {
                // Applied before the listener fires, so order preferences are already updated when
                // success is reported.
                initOrderSetting(data);
                settingInitListener.onOrderSettingComplete(true, data, null);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                settingInitListener.onOrderSettingComplete(false, null, errorMessage);
            }

            @Override
            public void onNetWorkFail() {
                settingInitListener.onOrderSettingComplete(false, null, mContext.getResources().getString(R.string.network_httperror));
            }
        });
    }

    /**
     * 初始化订单排序规则
     */
    public static void setOrderingRule(Context mContext, OrderingRuleListener orderingRuleListener) {
        // Only a flag and a message reach the listener. The rule itself is written into
        // GlobalVariable.processingReqBean by initOrderingRule.
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.account.getOrderingRule", null), new HttpUtil.WrappedSingleCallBack<OrderingRule>(OrderingRule.class) {
            @Override
            public void onSuccess(OrderingRule orderingRule) {
                initOrderingRule(orderingRule);
                orderingRuleListener.onOrderingRuleComplete(true, null);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                orderingRuleListener.onOrderingRuleComplete(false, errorMessage);
            }

            @Override
            public void onNetWorkFail() {
                orderingRuleListener.onOrderingRuleComplete(false, mContext.getResources().getString(R.string.network_httperror));
            }
        });
    }

    /**
     * 更新订单排序规则
     */
    public static void updateOrderingRule(Context context, OrderingRule orderingRule, OrderingRuleListener orderingRuleListener) {
        // Sends the edited rule without parsing the reply (null class). Success triggers a fresh
        // fetch through setOrderingRule, so the listener's result comes from that second request
        // and reflects the rule as the server returns it.
        HttpUtil.post(context, JsonUitls.Parameters("candao.account.editOrderingRule", orderingRule), new HttpUtil.WrappedSingleCallBack(null) {
            @Override
            public void onSuccess(Object data) {
                // If this re-fetch fails, the listener receives false even though the edit request
                // itself succeeded.
                InitSettingUtil.setOrderingRule(context, orderingRuleListener);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                orderingRuleListener.onOrderingRuleComplete(false, errorMessage);
            }

            @Override
            public void onNetWorkFail() {
                orderingRuleListener.onOrderingRuleComplete(false, context.getResources().getString(R.string.network_httperror));
            }
        });
    }

    /**
     * 更新订单配置并再初始化
     */
    public static void updateOrderSetting(Context context, OrderSettingBean oldData, OrderSettingBean newData, SettingInitListener settingInitListener) {
        // Unlike updateOrderingRule, success applies newData locally without fetching it again
        // from the server.
        HttpUtil.post(context, JsonUitls.Parameters("candao.account.editOrderSetting", newData), new HttpUtil.WrappedSingleCallBack(null) {
            @Override
            public void onSuccess(Object data) {
                initOrderSetting(newData);
                settingInitListener.onOrderSettingComplete(true, newData, null);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Reapplying oldData rewrites the preferences from the prior setting, and oldData
                // is passed back so the listener has the values that are now in effect.
                initOrderSetting(oldData);
                settingInitListener.onOrderSettingComplete(false, oldData, errorMessage);
            }

            @Override
            public void onNetWorkFail() {
                initOrderSetting(oldData);
                settingInitListener.onOrderSettingComplete(false, oldData, context.getResources().getString(R.string.network_httperror));
            }
        });
    }

    /**
     * 更新打印小票配置并再初始化
     */
    public static void updatePrintSetting(Context context, PrintSettingBean oldData, PrintSettingBean newData, SettingInitListener settingInitListener) {
        // initPrintSetting also rewrites the printMode of printers inside the bean it is given, so
        // the callbacks below change newData or oldData in place.
        HttpUtil.post(context, JsonUitls.Parameters("candao.account.editPrintSetting", newData), new HttpUtil.WrappedSingleCallBack(null) {
            @Override
            public void onSuccess(Object data) {
                initPrintSetting(newData);
                settingInitListener.onPrintSettingComplete(true, newData, null);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                initPrintSetting(oldData);
                settingInitListener.onPrintSettingComplete(false, oldData, errorMessage);
            }

            @Override
            public void onNetWorkFail() {
                initPrintSetting(oldData);
                settingInitListener.onPrintSettingComplete(false, oldData, context.getResources().getString(R.string.network_httperror));
            }
        });
    }

    /**
     * Builds a fallback ticket printer whose printerType 1 passes isTickerPrinter. printType
     * selects values 1, 2 and 3, which initPrintSetting reads as the user, shop and rider stub
     * flags. getOrAddTickerPrinter appends this printer when a setting has no ticket printer.
     */
    public static PrintSettingBean.Printer getDefaultPrinter() {
        PrintSettingBean.Printer printer = new PrintSettingBean.Printer();
        printer.setName("BOMS APP");
        printer.setAliasName("BOMS APP");

        List<Integer> printType = new ArrayList<>();
        printType.add(1);
        printType.add(2);
        printType.add(3);
        printer.setPrintType(printType);

        // One copy of each stub. initPrintSetting would also turn a zero count into 1.
        printer.setCustomerStubPrintNum(1);
        printer.setMerchantStubPrintNum(1);
        printer.setRiderStubPrintNum(1);
        printer.setPrintProductsAliasName(0);
        printer.setPrinterType(1);

        List<Integer> businessType = new ArrayList<>();
        businessType.add(1);
        businessType.add(4);
        businessType.add(2);
        businessType.add(3);
        printer.setBusinessType(businessType);

        return printer;
    }

    /**
     * 初始化营业页面的默认排序规则
     */
    private static void initOrderingRule(OrderingRule orderingRule) {
        // Creates the shared request bean on first use, so a bean exists afterwards even when the
        // rule is null.
        if (GlobalVariable.processingReqBean == null) {
            GlobalVariable.processingReqBean = new ProcessingSearchReqBean();
        }
        // A null rule leaves the existing sort text, direction and field untouched.
        if (orderingRule != null) {
            GlobalVariable.processingReqBean.sortString = orderingRule.getDescribe();
            GlobalVariable.processingReqBean.orderByType = orderingRule.getSortord();
            GlobalVariable.processingReqBean.orderByField = orderingRule.getSortField();
        }
    }

    /**
     * 初始化订单配置, 例如是否自动接单等
     */
    private static void initOrderSetting(OrderSettingBean orderSettingBean) {
        // Every call overwrites all of these order preferences, and the bean must not be null
        // because it is dereferenced right away.
        SPUtil.setBoolean("isAutoOrder", orderSettingBean.isAutoAccept());
        SPUtil.setInt("ring_type", orderSettingBean.getVoiceTime());
        SPUtil.setBoolean("isPayPop", orderSettingBean.isMerchantAccount());
        // When the tip flag is off, the threshold is stored as 0 instead of the server's
        // overMoney. For example, bigMoneyTip false with overMoney 500 still stores 0.
        if (orderSettingBean.isBigMoneyTip()) {
            SPUtil.setFloat("orderMaxMoney", orderSettingBean.getOverMoney());
        } else {
            SPUtil.setFloat("orderMaxMoney", 0);
        }
        // Same rule for the item count: bigPartTip false stores 0, and bigPartTip true with
        // overtPart 8 stores 8.
        if (orderSettingBean.isBigPartTip()) {
            SPUtil.setInt("orderMaxNum", orderSettingBean.getOvertPart());
        } else {
            SPUtil.setInt("orderMaxNum", 0);
        }
        SPUtil.setBoolean("IS_OPEN_PREPARE_FINISH", orderSettingBean.isPrepareFinishTime());
        SPUtil.setBoolean("SHOW_ESTIMATED_DELIVERY_FEE", orderSettingBean.isShowEstimatedDeliveryFee());
        SPUtil.setBoolean("ONE_RIDER_COMPANY_SECOND_REMINDER", orderSettingBean.isOneRiderCompanySecondReminder());
        // Held only in memory, unlike the preference values above, so it is not kept in SPUtil.
        GlobalVariable.noticeRingSettings=orderSettingBean.getNoticeRingSettings();
    }

    /**
     * 优先从配置的所有打印机集合中获取第一个标签打印机
     */
    public static PrintSettingBean.Printer getFirstCupPrinter(PrintSettingBean printSettingBean) {
        // Returns null when the list is null, empty or has no printer of type 2, and the first
        // match in list order wins. The bean itself must not be null.
        PrintSettingBean.Printer printer = null;
        if (printSettingBean.getPrinters() != null && !printSettingBean.getPrinters().isEmpty()) {
            for (PrintSettingBean.Printer p : printSettingBean.getPrinters()) {
                if (isCupPrinter(p)) {
                    printer = p;
                    break;
                }
            }
        }
        return printer;
    }

    /**
     * 优先从配置的所有打印机集合中获取第一个小票打印机
     */
    public static PrintSettingBean.Printer getFirstTickerPrinter(PrintSettingBean printSettingBean) {
        // Same search as getFirstCupPrinter but for types 0 or 1. Null means no ticket printer is
        // configured.
        PrintSettingBean.Printer printer = null;
        if (printSettingBean.getPrinters() != null && !printSettingBean.getPrinters().isEmpty()) {
            for (PrintSettingBean.Printer p : printSettingBean.getPrinters()) {
                if (isTickerPrinter(p)) {
                    printer = p;
                    break;
                }
            }
        }
        return printer;
    }

    /**
     * The first ticket printer of the setting; a setting without one gets the default printer added and returned.
     */
    public static PrintSettingBean.Printer getOrAddTickerPrinter(PrintSettingBean printSettingBean) {
        // Changes the passed setting: with no type 0 or 1 printer, a new default printer is
        // appended (the list is created if it is null). Later calls therefore find and return that
        // same instance instead of adding another.
        PrintSettingBean.Printer printer = getFirstTickerPrinter(printSettingBean);
        if (printer == null) {
            printer = getDefaultPrinter();
            if (printSettingBean.getPrinters() == null) {
                printSettingBean.setPrinters(new ArrayList<PrintSettingBean.Printer>());
            }
            printSettingBean.getPrinters().add(printer);
        }
        return printer;
    }

    /**
     * 是否有小票打印机
     */
    public static boolean hasTickerPrinter(PrintSettingBean printSettingBean) {
        // Gives the same answer as getFirstTickerPrinter(printSettingBean) != null.
        boolean isHasTicketPrinter = false;
        if (printSettingBean.getPrinters() != null && !printSettingBean.getPrinters().isEmpty()) {
            for (PrintSettingBean.Printer tmpPrinter : printSettingBean.getPrinters()) {
                if (isTickerPrinter(tmpPrinter)) {
                    isHasTicketPrinter = true;
                    break;
                }
            }
        }
        return isHasTicketPrinter;
    }

    /**
     * 是否是小票打印机
     */
    public static boolean isTickerPrinter(PrintSettingBean.Printer tmpPrinter) {
        // Types 0 and 1 both count as ticket printers and 2 as the label printer. Any other value
        // is neither, so every lookup in this class skips such a printer.
        return tmpPrinter.getPrinterType() == 0
                || tmpPrinter.getPrinterType() == 1;
    }

    /**
     * 是否是标签打印机
     */
    public static boolean isCupPrinter(PrintSettingBean.Printer tmpPrinter) {
        return tmpPrinter.getPrinterType() == 2;
    }

    /**
     * 初始化打印小票配置
     */
    private static void initPrintSetting(PrintSettingBean printSettingBean) {
        // The stored flag is the inverse of immediatePrint: immediatePrint true stores isFreePrint
        // false.
        SPUtil.setBoolean("isFreePrint", !printSettingBean.isImmediatePrint());//是否免打印小票
        // Needs both server flags: orderImmediatePrint true with orderPrintSetting false stores
        // false.
        SPUtil.setBoolean("orderImmediatePrint", printSettingBean.isOrderImmediatePrint() && printSettingBean.isOrderPrintSetting());//外卖订单即时打印小票
        SPUtil.setBoolean("IS_PRINT_LARGE_ORDER", printSettingBean.isLargeOrderPrintSetting());//巨单打印小票
        // With a null or empty printer list none of the per-printer preferences below are touched,
        // so earlier values stay. Only the paper width step after this block still runs.
        if (printSettingBean.getPrinters() != null && printSettingBean.getPrinters().size() > 0) {
            PrintSettingBean.Printer ticketPrinter = null;
            PrintSettingBean.Printer cupPrinter = null;
            for (PrintSettingBean.Printer tmpPrinter : printSettingBean.getPrinters()) {
                // Keeps the first ticket printer and the first label printer. Because of the else,
                // a printer fills at most one role, and later printers of an already filled type
                // are ignored.
                if (isTickerPrinter(tmpPrinter) && ticketPrinter == null) {
                    ticketPrinter = tmpPrinter;
                } else if (isCupPrinter(tmpPrinter) && cupPrinter == null) {
                    cupPrinter = tmpPrinter;
                }
            }
            if (ticketPrinter != null) {
                // Copy counts of zero or less fall back to 1. For example, customerStubPrintNum 0
                // stores 1 and 3 stores 3.
                SPUtil.setInt("ticket_Num_USER", ticketPrinter.getCustomerStubPrintNum() > 0 ? ticketPrinter.getCustomerStubPrintNum() : 1);
                SPUtil.setInt("ticket_Num_SHOP", ticketPrinter.getMerchantStubPrintNum() > 0 ? ticketPrinter.getMerchantStubPrintNum() : 1);
                SPUtil.setInt("ticket_Num_HOUSE", ticketPrinter.getRiderStubPrintNum() > 0 ? ticketPrinter.getRiderStubPrintNum() : 1);
                // When printType is null, the three stub flags keep whatever values they held
                // before.
                if (ticketPrinter.getPrintType() != null) {
                    // 1 turns on the user stub, 2 the shop stub and 3 the rider stub. For example,
                    // printType [1, 3] stores true, false, true.
                    if (ticketPrinter.getPrintType().contains(1)) {
                        SPUtil.setBoolean("is_print_user_ticket", true);
                    } else {
                        SPUtil.setBoolean("is_print_user_ticket", false);
                    }
                    if (ticketPrinter.getPrintType().contains(2)) {
                        SPUtil.setBoolean("is_print_shop_ticket", true);
                    } else {
                        SPUtil.setBoolean("is_print_shop_ticket", false);
                    }
                    if (ticketPrinter.getPrintType().contains(3)) {
                        SPUtil.setBoolean("is_print_horse_ticket", true);
                    } else {
                        SPUtil.setBoolean("is_print_horse_ticket", false);
                    }
                }

                //将服务器返回的printMode 1、2 转换为本地的 3、4
                if (ticketPrinter.getPrintMode() == 1) {
                    // The mapping changes the Printer object in place. Running it again on the
                    // same bean changes nothing, since 3 and 4 match neither branch.
                    ticketPrinter.setPrintMode(3);
                } else if (ticketPrinter.getPrintMode() == 2) {
                    ticketPrinter.setPrintMode(4);
                }

                // paperWidth is stored as given. The step after the loop treats only 56 as the
                // narrow width and every other value as 80.
                SPUtil.setInt("print_width", ticketPrinter.getPaperWidth());
                SPUtil.setInt("SHOP_TICKET_PRODUCT_NAME_TYPE", ticketPrinter.getPrintProductsAliasName());
                SPUtil.setInt("CUSTOMER_TICKET_PRODUCT_NAME_TYPE", ticketPrinter.getCustomerPrintProductsAliasName());
                SPUtil.setInt("RIDER_TICKET_PRODUCT_NAME_TYPE", ticketPrinter.getRiderPrintProductsAliasName());
                SPUtil.setInt("ticket_language_user", ticketPrinter.getCustomerPrinterLanguage());
                SPUtil.setInt("ticket_language_shop", ticketPrinter.getPrinterLanguage());
                SPUtil.setInt("ticket_language_house", ticketPrinter.getRiderPrinterLanguage());
                // Notice settings and the no-print channel list come only from the ticket printer,
                // and the else branch below does not reset them.
                GlobalVariable.noticePrintSettingsList = ticketPrinter.getNoticePrintAndRingSettings();
                ChannelsUtil.saveNoPrintListChannel(ticketPrinter.getNoPrintListChannel());
            } else {
                // Without a ticket printer: copy counts are 1, all three stubs are off, the width
                // is 56, and the name and language types are 0.
                SPUtil.setInt("ticket_Num_USER", 1);
                SPUtil.setInt("ticket_Num_SHOP", 1);
                SPUtil.setInt("ticket_Num_HOUSE", 1);
                SPUtil.setBoolean("is_print_shop_ticket", false);
                SPUtil.setBoolean("is_print_user_ticket", false);
                SPUtil.setBoolean("is_print_horse_ticket", false);
                SPUtil.setInt("print_width", 56);
                SPUtil.setInt("SHOP_TICKET_PRODUCT_NAME_TYPE", 0);
                SPUtil.setInt("CUSTOMER_TICKET_PRODUCT_NAME_TYPE", 0);
                SPUtil.setInt("RIDER_TICKET_PRODUCT_NAME_TYPE", 0);
                SPUtil.setInt("ticket_language_shop", 0);
                SPUtil.setInt("ticket_language_user", 0);
                SPUtil.setInt("ticket_language_house", 0);
            }
            if (cupPrinter != null) {
                // The label printer gets the same in-place mapping of mode 1 to 3 and mode 2 to 4,
                // and printerLabelMode stores the mapped value.
                if (cupPrinter.getPrintMode() == 1) {
                    cupPrinter.setPrintMode(3);
                } else if (cupPrinter.getPrintMode() == 2) {
                    cupPrinter.setPrintMode(4);
                }

                // The lists are stored as JSON strings because the preference holds a string here.
                SPUtil.setString("printerLabelTyoe", JsonUitls.toJson(cupPrinter.getBusinessType()));
                SPUtil.setString("printerLabel", JsonUitls.toJson(cupPrinter.getPrintLabel()));
                SPUtil.setInt("printerLabelMode", cupPrinter.getPrintMode());
                SPUtil.setInt("ticket_language_cup", cupPrinter.getCupPrinterLanguage());
            } else {
                // Without a label printer, the label lists become empty strings and the mode
                // defaults to 3.
                SPUtil.setString("printerLabel", "");
                SPUtil.setInt("printerLabelMode", 3);
                SPUtil.setString("printerLabelTyoe", "");
                SPUtil.setInt("ticket_language_cup", 0);
            }
        }

        // Reads the width back with a default of 56, so even a bean without printers sets the
        // formatting from the last saved width.
        if (SPUtil.getInt("print_width", 56) == 56) {
            // The 56 branch and the other branch assign different size command pairs to the shared
            // BluetoothPrinterUtil.sizeCommands, each alongside the matching template width.
            BluetoothPrinterUtil.sizeCommands = new byte[][]{{0x1D, 0x21, 1}, {0x1D, 0x21, 0}};
            //重新设置打印格式
            PrintFormatTemplate.setPaperWidth(56);
        } else {
            //重新设置打印格式
            PrintFormatTemplate.setPaperWidth(80);
            BluetoothPrinterUtil.sizeCommands = new byte[][]{{0x1D, 0x21, 2}, {0x1D, 0x21, 1}};
        }
        // Runs once after either branch, after the template width has been set.
        PrintFormatTemplate.setSUNMITextSize();

        printSettingBean.getCancelOrderPrintSetting();
    }


    /**
     * 初始化配送公司、小票模板、品牌密钥及标签列表
     */
    public static void setPrintTemplate(Context context, PrintTemplateFinishListener printTemplateFinishListener) {
        // The same token bean goes to both top-level requests, and neither waits on the other's
        // callback, so the delivery company result carries no ordering relative to the rest.
        TokenReqBean tokenReqBean = new TokenReqBean();
        tokenReqBean.token = GlobalVariable.userToken;
        //获取配送公司
        HttpUtil.post(context, JsonUitls.Parameters("candao.rider.findDeliveryCompany", tokenReqBean), new HttpUtil.WrappedSingleCallBack<RiderCompanyBean>(RiderCompanyBean.class) {
            @Override
            public void onSuccess(RiderCompanyBean data) {
                // Only the map values are kept, as a set, so duplicate names collapse and their
                // order is lost.
                HashSet<String> stringSet = new HashSet<>(data.getDeliveryCompany().values());
                SPUtil.setStringSet("DeliveryCompany", stringSet);
                printTemplateFinishListener.onFindDeliveryCompany(true, null);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                printTemplateFinishListener.onFindDeliveryCompany(false, errorMessage);
            }

            @Override
            public void onNetWorkFail() {
                printTemplateFinishListener.onFindDeliveryCompany(false, context.getResources().getString(R.string.network_httperror));
            }
        });
        //查询门店信息列表(集团门店信息查询)
        HttpUtil.post(context, JsonUitls.Parameters("candao.storeStandard.getAccountStoreInfo", tokenReqBean), new HttpUtil.WrappedListCallBack<BrandBean>(BrandBean.class) {
            @Override
            public void onSuccess(List<BrandBean> data) {
                // Success here fans out into three dependent requests. If this request fails, all
                // three of their listener methods are reported at once with the same message.
                BrandListBean brandListBean = new BrandListBean();
                // Each store becomes a brandId map entry. The list keeps duplicates, is saved
                // under BrandIDS, and is reused below for the tag query.
                List<Map<String, Object>> list = new ArrayList<>();
                for (BrandBean b : data) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("brandId", b.getBrandId());
                    list.add(map);
                }
                SPUtil.setString("BrandIDS", JsonUitls.toJson(list));
                brandListBean.setData(data);
                // Only brandListBean is deduplicated. printTemplateReqBeans is built from the raw
                // data, so the template request and the key request are sent with different
                // inputs.
                brandListBean.removeTheSameBrand();
                PrintTemplateReqBean printTemplateReqBean = new PrintTemplateReqBean(brandListBean);
                PrintTemplateReqBean printTemplateReqBeans = new PrintTemplateReqBean(data);

                // Checked on the deduplicated request. An empty brand id list skips all three
                // dependent requests and goes to the else branch.
                if (printTemplateReqBean.getBrandIds() != null && !printTemplateReqBean.getBrandIds().isEmpty()) {
                    //获取打印小票模板
                    HttpUtil.post(context, JsonUitls.Parameters("candao.storeOwn.listDistinctPrintTemplateByStoreIds", printTemplateReqBeans), new HttpUtil.WrappedListCallBack<PrintTemplateResult>(PrintTemplateResult.class) {
                        @Override
                        public void onSuccess(List<PrintTemplateResult> data) {
                            initPrintTemplate(data);
                            printTemplateFinishListener.onPrintTemplateComplete(true, null);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            printTemplateFinishListener.onPrintTemplateComplete(false, errorMessage);
                        }

                        @Override
                        public void onNetWorkFail() {
                            printTemplateFinishListener.onPrintTemplateComplete(false, context.getResources().getString(R.string.network_httperror));
                        }
                    });

                    //获取品牌对应的安全密钥
                    HttpUtil.post(context, JsonUitls.Parameters("candao.storeOwn.getSecurityKeyByBrandIds", printTemplateReqBean), new HttpUtil.WrappedListCallBack<SecurityKeyBean>(SecurityKeyBean.class) {
                        @Override
                        public void onSuccess(List<SecurityKeyBean> data) {
                            initSecurityKey(data);
                            printTemplateFinishListener.onSecurityKeyComplete(true, null);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            printTemplateFinishListener.onSecurityKeyComplete(false, errorMessage);
                        }

                        @Override
                        public void onNetWorkFail() {
                            printTemplateFinishListener.onSecurityKeyComplete(false, context.getResources().getString(R.string.network_httperror));
                        }
                    });
                    //根据品牌Id获取打印设置中的参数列表
                    QueryProductTagPagingParam param = new QueryProductTagPagingParam();
                    param.brandIds = new Integer[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        // Ids are copied from the list built above, which was not deduplicated, so
                        // a brand listed twice appears twice in the array.
                        param.brandIds[i] = (Integer) list.get(i).get("brandId");
                    }
                    HttpUtil.post(context, JsonUitls.Parameters("candao.storeOwn.getPrintSettingByPlatformKey", param), new HttpUtil.WrappedSingleCallBack<TagListBean>(TagListBean.class) {
                        @Override
                        public void onSuccess(TagListBean data) {
                            // The whole tag list is serialized again and cached as JSON under
                            // taglist.
                            String json = JsonUitls.toJson(data);
                            SPUtil.setString("taglist", json);
                            printTemplateFinishListener.onGetTagListComplete(true, null);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            printTemplateFinishListener.onGetTagListComplete(false, errorMessage);
                        }

                        @Override
                        public void onNetWorkFail() {
                            printTemplateFinishListener.onGetTagListComplete(false, context.getResources().getString(R.string.network_httperror));
                        }
                    });
                } else {
                    // All three steps are reported as successful with no message, so the listener
                    // cannot tell this case from real success; only the toast marks it.
                    Toast.makeText(context, R.string.all_shop_are_stopped, Toast.LENGTH_LONG).show();
                    printTemplateFinishListener.onPrintTemplateComplete(true, null);
                    printTemplateFinishListener.onSecurityKeyComplete(true, null);
                    printTemplateFinishListener.onGetTagListComplete(true, null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The store list failed, so none of the dependent requests ran and each of their
                // callbacks gets false here.
                printTemplateFinishListener.onPrintTemplateComplete(false, errorMessage);
                printTemplateFinishListener.onSecurityKeyComplete(false, errorMessage);
                printTemplateFinishListener.onGetTagListComplete(false, errorMessage);
            }

            @Override
            public void onNetWorkFail() {
                printTemplateFinishListener.onPrintTemplateComplete(false, context.getResources().getString(R.string.network_httperror));
                printTemplateFinishListener.onSecurityKeyComplete(false, context.getResources().getString(R.string.network_httperror));
                printTemplateFinishListener.onGetTagListComplete(false, context.getResources().getString(R.string.network_httperror));
            }
        });
    }


    /**
     * 上传推送信息，失败时重试
     */
    public static void uploadPushToken(final Context context, final int count) {
        // count is the retry counter. Starting from 0 allows six attempts: a failure retries only
        // while count is below 5, so attempts run with counts 0 through 5.
        RegisterPushBean param = new RegisterPushBean();
        // Skips the upload when there is no user token, or when status is 1 but no phone serial
        // number is present. The values checked come from the bean's constructor, since nothing is
        // set on it here.
        if (TextUtils.isEmpty(GlobalVariable.userToken) || (param.getStatus() == 1 && TextUtils.isEmpty(param.getPhoneSerialNumber()))) {
            return;
        }
        // The reply is not parsed, and success needs no further action.
        HttpUtil.post(context, JsonUitls.Parameters("candao.base.saveBomsAppInfo", param), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A retry is posted straight from the failure callback, with no delay between
                // attempts.
                if (count < 5) {
                    uploadPushToken(context, count + 1);
                }
            }

            @Override
            public void onNetWorkFail() {
                if (count < 5) {
                    uploadPushToken(context, count + 1);
                }
            }
        });
    }


    /**
     * Stores the template list globally, then scans every template of every result for markers.
     * The four flags are saved even when all of them stay false.
     */
    private static void initPrintTemplate(List<PrintTemplateResult> data) {
        GlobalVariable.printTemplateResults = data;
        boolean isEndMoney = false;
        boolean isNeedMember = false;
        boolean isDMSRange = false;
        boolean isEInvoiceRule = false;

        for (PrintTemplateResult result : data) {
            for (PrintTemplateList list : result.getTemplateItemList()) {
                // Once a flag is true its check is skipped for the remaining entries, but the loop
                // still visits all of them for the other flags.
                if (!isEndMoney) {
                    // Plain substring checks over the main, business and rider template strings:
                    // any one of them containing orderTotal sets the flag.
                    isEndMoney = list.getTemplate().contains("orderTotal") || list.getBusinessTemplate().contains("orderTotal") || list.getRiderTemplate().contains("orderTotal");
                }
                if (!isEInvoiceRule) {
                    // Unlike the substring checks, this parses each template as JSON through
                    // hasInvoiceCode. The guard stops that parsing once a match is found.
                    isEInvoiceRule = hasInvoiceCode(list.getTemplate()) || hasInvoiceCode(list.getBusinessTemplate()) || hasInvoiceCode(list.getRiderTemplate());
                }
                if (!isNeedMember) {
                    // A DIY marker in any of the three template strings sets the flag saved as
                    // IS_NEED_MEMBER.
                    isNeedMember = list.getTemplate().contains("DIY") || list.getBusinessTemplate().contains("DIY") || list.getRiderTemplate().contains("DIY");
                }
                if (!isDMSRange) {
                    // A dmsRange marker in any of the three template strings sets the flag saved
                    // as IS_NEED_DMS_RANGE.
                    isDMSRange = list.getTemplate().contains("dmsRange") || list.getBusinessTemplate().contains("dmsRange") || list.getRiderTemplate().contains("dmsRange");
                }
            }
        }
        SPUtil.setBoolean("IS_NEED_ORDER_TOTAL", isEndMoney);
        SPUtil.setBoolean("IS_NEED_MEMBER", isNeedMember);
        SPUtil.setBoolean("IS_NEED_DMS_RANGE", isDMSRange);
        SPUtil.setBoolean("IS_NEED_INVOICE_RUL", isEInvoiceRule);
    }

    /**
     * Blank or null input returns false without parsing. Otherwise the string is parsed as a JSON
     * array of PrintTemplateItem, and the result is true only if some item has the key compared
     * below and invoiceCodeType set.
     */
    public static boolean hasInvoiceCode(String json) {
        if (StringUtils.isBlank(json)) {
            return false;
        }
        boolean isEInvoiceRule = false;
        Gson gson = new Gson();
        List<PrintTemplateItem> items = gson.fromJson(json, new TypeToken<List<PrintTemplateItem>>() {
        }.getType());
        for (PrintTemplateItem item : items) {
            // Putting the constant first means an item with a null key cannot throw. The first
            // match ends the loop.
            if ("qrCodePayShunFeng".equals(item.getKey()) && item.isInvoiceCodeType()) {
                isEInvoiceRule = true;
                break;
            }
        }

        return isEInvoiceRule;
    }

    /**
     * A null or empty list leaves existing keys as they are, and brands missing from the reply
     * keep any key stored earlier.
     */
    private static void initSecurityKey(List<SecurityKeyBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        for (SecurityKeyBean bean : data) {
            // Each key is stored under SECURITY_KEY plus the brand id, so brand 12 uses
            // SECURITY_KEY12. A repeated brand id is overwritten by its later entry.
            SPUtil.setString("SECURITY_KEY" + bean.getBrandId(), bean.getKey());
        }
    }

    /**
     * 订单排序规则回调
     */
    public interface OrderingRuleListener {
        /**
         * On success the message is null. On failure it is the server's message or the generic
         * network string.
         */
        void onOrderingRuleComplete(boolean success, String errorMessage);
    }

    /**
     * 初始化订单设置和打印设置
     */
    public interface SettingInitListener {
        /**
         * After an update failure, data is the old setting that was reapplied. After a fetch
         * failure, it is null.
         */
        void onOrderSettingComplete(boolean success, OrderSettingBean data, String errorMessage);

        void onPrintSettingComplete(boolean success, PrintSettingBean data, String errorMessage);
    }


    /**
     * Each path through setPrintTemplate calls each of these methods once. The three
     * brand-dependent methods also fire together when the store list request fails or yields no
     * brand ids.
     */
    public interface PrintTemplateFinishListener {
        void onPrintTemplateComplete(boolean success, String errorMessage);

        void onSecurityKeyComplete(boolean success, String errorMessage);

        void onFindDeliveryCompany(boolean success, String errorMessage);

        void onGetTagListComplete(boolean success, String errorMessage);
    }
}
