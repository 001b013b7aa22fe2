/*
 * Builds the printable text of customer, business and rider receipts from per-store JSON
 * templates. Each create method finds the store's template group in
 * GlobalVariable.printTemplateResults and parses the template for the order type and copy kind
 * into PrintTemplateItem entries. It then sets the shared currency unit and the printing language
 * and assembles the ticket in printTemplate. Each item key is mapped by reflection to a
 * PrintFormatTemplate method, so the key "orderProducts" calls printOrderProducts. When no
 * template is found, a store-closed message is sent straight to some printer types and is also
 * returned as the ticket text.
 */
package com.bravovio.shopapp6.printerManager;

import android.content.Context;
import android.content.res.Configuration;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.PrintTemplateItem;
import com.bravovio.shopapp6.bean.PrintTemplateList;
import com.bravovio.shopapp6.bean.PrintTemplateResult;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.print.template.PrintFormatTemplate;
import com.bravovio.shopapp6.util.landi.LandiPos;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmevik.pos.spiprinter.SpiPrinter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

public class PrintTemplateComb {

    /**
     * Works on a copy of the current configuration, so the caller's context is left as it is. The
     * returned context resolves strings in whatever language PrinterManager holds at call time.
     */
    public static Context getLocalizedContext(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Configuration configuration2 = new Configuration(configuration);
        configuration2.setLocale(PrinterManager.getPrintingLanguage().getLocation());
        return context.createConfigurationContext(configuration2);
    }

    /**
     * 顾客联小票打印
     */
    public static String createNormalData(Context context, OrderDetailBean6 data, boolean isComposite) {
        // Template source 1 is the customer copy. Null means one of three things: the storeId is
        // not numeric, no template group lists the store, or the order type has no non-blank
        // customer template.
        List<PrintTemplateItem> items = getUserTemplate(data.getOrder().getOrderType(), data.getOrder().getStoreId());
        if (items == null) {
            // "printerType" defaults to 1 here. Types 6, 5 and 7 print the store-closed notice
            // immediately through their own device APIs. Other types only receive it through the
            // returned string.
            if (SPUtil.getInt("printerType", 1) == 6) {
                SelectPrinterDialog.zhangBeiPos.printStringBean(context.getString(R.string.the_store_is_close_can_not_print));
            } else if (SPUtil.getInt("printerType", 1) == 5) {
                SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
                try {
                    spiPrinter.Printer_TextStr(context.getString(R.string.the_store_is_close_can_not_print), 1, 0, 0);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else if (SPUtil.getInt("printerType", 1) == 7) {
                LandiPos.addTextData(context.getString(R.string.the_store_is_close_can_not_print));
            }
            return context.getString(R.string.the_store_is_close_can_not_print);
        }
        // PrintFormatTemplate.unit is static state read while amounts are formatted, so it must be
        // set before printTemplate runs. The next ticket built overwrites it.
        PrintFormatTemplate.unit = CommonFunction.getCurrencyType(data.getOrder().getCurrencyType());
        // The language must be set before getLocalizedContext is called, because that method reads
        // PrinterManager's current language. Reversing the two steps would render this ticket in
        // the previous ticket's language.
        PrinterManager.setPrintingLanguage(SPUtil.getInt("ticket_language_user", 0));

        // Ticket model 3 means the customer copy here, while the business and rider copies pass 1
        // and 2. This numbering differs from the template source numbers 1, 2 and 3 used by
        // getTemplate.
        return printTemplate(getLocalizedContext(context), items, data, 3, isComposite).toString();
    }

    /**
     * 商家联小票打印
     */
    public static String createBusinessData(Context context, OrderDetailBean6 data, boolean isComposite) {
        List<PrintTemplateItem> items = getBusinessTemplate(data.getOrder().getOrderType(), data.getOrder().getStoreId());
        if (items == null) {
            if (SPUtil.getInt("printerType", 1) == 6) {
                SelectPrinterDialog.zhangBeiPos.printStringBean(context.getString(R.string.the_store_is_close_can_not_print));
            } else if (SPUtil.getInt("printerType", 1) == 5) {
                SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
                try {
                    spiPrinter.Printer_TextStr(context.getString(R.string.the_store_is_close_can_not_print), 1, 0, 0);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (SPUtil.getInt("printerType", 1) == 7) {
                LandiPos.addTextData(context.getString(R.string.the_store_is_close_can_not_print));
            }
            return context.getString(R.string.the_store_is_close_can_not_print);
        }
        PrintFormatTemplate.unit = CommonFunction.getCurrencyType(data.getOrder().getCurrencyType());
        // The business copy reads its language from "ticket_language_shop" and uses template
        // source 2 with ticket model 1.
        PrinterManager.setPrintingLanguage(SPUtil.getInt("ticket_language_shop", 0));
        return printTemplate(getLocalizedContext(context), items, data, 1, isComposite).toString();
    }

    /**
     * 骑手打印小票
     */
    public static String createHorseData(Context context, OrderDetailBean6 data, boolean isComposite) {
        List<PrintTemplateItem> items = getHorseTemplate(data.getOrder().getOrderType(), data.getOrder().getStoreId());
        if (items == null) {
            // For printer type 6, the rider path sends nothing to the device and only returns the
            // store-closed text.
            if (SPUtil.getInt("printerType", 1) == 6) {

            } else if (SPUtil.getInt("printerType", 1) == 5) {
                SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
                try {
                    spiPrinter.Printer_TextStr(context.getString(R.string.the_store_is_close_can_not_print), 1, 0, 0);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (SPUtil.getInt("printerType", 1) == 7) {
                LandiPos.addTextData(context.getString(R.string.the_store_is_close_can_not_print));
            }
            return context.getString(R.string.the_store_is_close_can_not_print);
        }
        PrintFormatTemplate.unit = CommonFunction.getCurrencyType(data.getOrder().getCurrencyType());
        // The rider copy reads its language from "ticket_language_house" and uses template source
        // 3 with ticket model 2.
        PrinterManager.setPrintingLanguage(SPUtil.getInt("ticket_language_house", 0));
        return printTemplate(getLocalizedContext(context), items, data, 2, isComposite).toString();
    }

    /**
     * Sections are appended in a fixed order: alteration title, large-order title, default header,
     * template items, default footer, split-order remark, alteration detail, then the paper feed.
     */
    private static StringBuilder printTemplate(Context context, List<PrintTemplateItem> items, OrderDetailBean6 data, int ticketModel, boolean isComposite) {
        StringBuilder ticketContent = new StringBuilder();
        //如果是申请改单
        ticketContent.append(PrintFormatTemplate.printAlterOrderTitle(context, data));
        //判断是否为大单，如果大单，打印大单信息
        ticketContent.append(PrintFormatTemplate.printLargeOrderTitle(context, data));
        //模板中没有unitTitle时打印默认头部
        if (isNeedDefaultHeadAndFoot(items)) {
            // The default header and footer appear only when no template item has the key
            // "unitTitle". The items list is not changed in between, so both checks give the same
            // answer.
            ticketContent.append(PrintFormatTemplate.printTemplateHeader(context, data, ticketModel));
        }
        //遍历每个item项
        ticketContent.append(switchData(context, items, data,isComposite));
        //模板中没有unitTitle时打印默认尾部
        if (isNeedDefaultHeadAndFoot(items)) {
            ticketContent.append(PrintFormatTemplate.printTemplateFooter(context, data, ticketModel));
        }
        //拆单备注
        ticketContent.append(PrintFormatTemplate.printSplitOrderRemark(context, data));

        //申请改单备注单独一个模块
        ticketContent.append(PrintFormatTemplate.printAlterDetail(context, data));

        // "printerType" defaults to 0 here. Type 5 gets three blank lines sent directly to the
        // device, and they are not part of the returned text. Type 7 queues five lines through
        // LandiPos, and type 6 gets no feed. Every other type has three blank lines appended to
        // the text.
        if (SPUtil.getInt("printerType", 0) == 5) {
            SpiPrinter spiPrinter = SelectPrinterDialog.hisensePrinter.getSpiPrinter();
            try {
                spiPrinter.Printer_TextStr(PrintFormatTemplate.nextLine(3), 1, 0, 0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (SPUtil.getInt("printerType", 0) == 6) {

        } else if (SPUtil.getInt("printerType", 0) == 7) {
            LandiPos.addTextData(PrintFormatTemplate.nextLine(5));
        } else {
            ticketContent.append(PrintFormatTemplate.nextLine(3));
        }

        return ticketContent;
    }

    /**
     * Returns false at the first "unitTitle" key. An empty list returns true, so it gets the
     * default header and footer.
     */
    private static boolean isNeedDefaultHeadAndFoot(List<PrintTemplateItem> items) {
        for (PrintTemplateItem item : items) {
            if (item.getKey().equals("unitTitle")) {
                return false;
            }
        }
        return true;
    }

    /**
     * This overload invokes each item's three-argument print method and gives no special handling
     * to product lines.
     */
    private static String switchData(Context context, List<PrintTemplateItem> items, OrderDetailBean6 dataBean) {
        StringBuilder builder = new StringBuilder();
        for (PrintTemplateItem item : items) {
            String methodName = "print" + initcap(item.getKey());
            Method method = null;
            try {
                method = PrintFormatTemplate.class.getDeclaredMethod(methodName, Context.class, OrderDetailBean6.class, PrintTemplateItem.class);
                builder.append(method.invoke(null, context, dataBean, item));
            } catch (NoSuchMethodException e) {

            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return builder.toString();
    }

    /**
     * For each item the key becomes a method name, so "orderProducts" becomes
     * "printOrderProducts". Results are appended in template order. The three-argument lookup runs
     * first for every key, so a key without that overload is skipped silently by the empty
     * NoSuchMethodException handler.
     */
    private static String switchData(Context context, List<PrintTemplateItem> items, OrderDetailBean6 dataBean,boolean isComposite) {
        StringBuilder builder = new StringBuilder();
        for (PrintTemplateItem item : items) {
            String methodName = "print" + initcap(item.getKey());
            Method method = null;
            try {
                method = PrintFormatTemplate.class.getDeclaredMethod(methodName, Context.class, OrderDetailBean6.class, PrintTemplateItem.class);
                // Only printOrderProducts receives isComposite, through its four-argument
                // overload.
                if (methodName.equals("printOrderProducts")){
                    //给商品模板动态传入是否为组合商品
                    builder.append(PrintFormatTemplate.class.getDeclaredMethod(methodName, Context.class, OrderDetailBean6.class, PrintTemplateItem.class, boolean.class)
                            .invoke(null, context, dataBean, item, isComposite));
                } else {
                    builder.append(method.invoke(null, context, dataBean, item));
                }
            } catch (NoSuchMethodException e) {

            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return builder.toString();
    }


    /**
     * Source numbers passed to getTemplate: 1 is the customer copy, 2 the business copy and 3 the
     * rider copy.
     */
    private static List<PrintTemplateItem> getUserTemplate(int orderType, String storeId) {
        return getTemplate(1, orderType, storeId);
    }

    private static List<PrintTemplateItem> getBusinessTemplate(int orderType, String storeId) {
        return getTemplate(2, orderType, storeId);
    }

    private static List<PrintTemplateItem> getHorseTemplate(int orderType, String storeId) {
        return getTemplate(3, orderType, storeId);
    }

    /**
     * 获取门店对应订单类型的模板
     *
     * @param source    1:顾客联模板,2:商家联模板,3:骑手联模板
     * @param orderType 订单类型，2和3与模板类型互换
     */
    private static List<PrintTemplateItem> getTemplate(int source, int orderType, String storeId) {
        // Order types 2 and 3 swap places to match the template type numbering. An order of type 3
        // looks up template type 2, type 2 looks up type 3, and every other type is used
        // unchanged.
        orderType = orderType == 3 ? 2 : (orderType == 2 ? 3 : orderType);

        PrintTemplateResult printTemplateResult = getPrintTemplateResult(storeId);
        if (printTemplateResult == null) {
            return null;
        }
        String templateJson = "";
        List<PrintTemplateList> enumEntityList = printTemplateResult.getTemplateItemList();
        // The first list entry whose type matches wins because of the break. If no entry matches,
        // templateJson stays blank and the method returns null.
        for (PrintTemplateList printTemplateList : enumEntityList) {
            if (printTemplateList.getType() == orderType) {
                if (source == 1) {
                    templateJson = printTemplateList.getTemplate();
                } else if (source == 2) {
                    templateJson = printTemplateList.getBusinessTemplate();
                } else if (source == 3) {
                    templateJson = printTemplateList.getRiderTemplate();
                }
                break;
            }
        }
        if (StringUtils.isBlank(templateJson)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic element type. This lets Gson build
        // PrintTemplateItem objects instead of generic maps.
        Type listType = new TypeToken<List<PrintTemplateItem>>() {
        }.getType();
        return new Gson().fromJson(templateJson, listType);
    }

    /**
     * 获取门店模板打印
     */
    private static PrintTemplateResult getPrintTemplateResult(String storeId) {
        int shopId;
        try {
            // A null or non-numeric storeId makes Integer.valueOf throw. The exception is caught
            // and null is returned, which callers treat as having no template.
            shopId = Integer.valueOf(storeId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        List<PrintTemplateResult> printTemplateResults = GlobalVariable.printTemplateResults;
        if (printTemplateResults != null) {
            // Returns the first result whose store id list contains shopId, with the int boxed to
            // Integer for contains. Results with a null id list are skipped.
            for (PrintTemplateResult printTemplateResult : printTemplateResults) {
                if (printTemplateResult.getStoreIds() != null && printTemplateResult.getStoreIds().contains(shopId)) {
                    return printTemplateResult;
                }
            }
        }
        return null;
    }

    /**
     * Uppercases only the first character, and only if it is an ASCII lowercase letter. For
     * example, 'o' (111) minus 32 gives 'O' (79). An empty key makes ch[0] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static String initcap(String str) {
        char[] ch = str.toCharArray();
        if (ch[0] >= 'a' && ch[0] <= 'z') {
            ch[0] = (char) (ch[0] - 32);
        }
        return new String(ch);
    }
}
