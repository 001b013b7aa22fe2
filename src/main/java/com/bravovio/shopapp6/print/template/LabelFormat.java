package com.bravovio.shopapp6.print.template;

import com.bravovio.shopapp6.bean.LabelContent;
import com.bravovio.shopapp6.bean.ListPropertysBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderDetailsDataBean;
import com.bravovio.shopapp6.bean.ProductsBean;
import com.bravovio.shopapp6.bean.PropertysBean;
import com.bravovio.shopapp6.bean.PropertysItemsBean;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.printerManager.PrinterManager;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 打印标签模板
 */
public class LabelFormat {
    /**
     * Label line width in GB2312 bytes; the padding helpers lay out their columns against this
     * width.
     */
    public static final int LINE_BYTE_SIZE = 23;

    /**
     * Returns an empty list when the order's type is not in the saved "printerLabelTyoe" list, and
     * that includes the case where nothing is saved. Any exception while building labels is
     * caught, and the labels collected up to that point are returned.
     */
    public static List<LabelContent> getLabelData(OrderDetailBean6 order) {
        List<LabelContent> labelContentList = new ArrayList<>();

        List<Integer> orderTypeList = new ArrayList<>();
        // The saved value is a JSON array that parses into Doubles, so each number is cast to int
        // before the order type is compared.
        List<Double> listPrintOrderType = JsonUitls.json2Object(SPUtil.getString("printerLabelTyoe", ""), List.class);
        if (listPrintOrderType != null) {
            for (Double labelOrderType : listPrintOrderType) {
                orderTypeList.add(labelOrderType.intValue());
            }
        }
        if (!orderTypeList.contains(order.getOrder().getOrderType())) {
            return labelContentList;
        }

        OrderDetailsDataBean orderDetail = order.getOrder();
        List<ProductsBean> orderProducts = order.getOrder().getOrderProducts();

        String currencyType = CommonFunction.getCurrencyType(orderDetail.getCurrencyType());//货币符号

        try {
            // Counts the units in the whole order: each sub-product's num for combo entries,
            // otherwise the entry's own num. For example, a combo with sub-products of 1 and 2
            // plus a single item of 1 gives 4. Every label carries this total.
            int totalCount = 0;
            for (int i = 0; i < orderProducts.size(); i++) {
                if (orderProducts.get(i).getProducts() != null && orderProducts.get(i).getProducts().size() > 0) {
                    for (int i1 = 0; i1 < orderProducts.get(i).getProducts().size(); i1++) {
                        totalCount += orderProducts.get(i).getProducts().get(i1).getNum();
                    }
                } else {
                    totalCount += orderProducts.get(i).getNum();
                }
            }

            List<Integer> labelProducts = new ArrayList<>();
            List<Double> listLabelProducts = JsonUitls.json2Object(SPUtil.getString("printerLabel", ""), List.class);
            if (listLabelProducts != null) {
                for (Double labelProduct : listLabelProducts) {
                    labelProducts.add(labelProduct.intValue());
                }
            }
            // The mode defaults to 3. Modes 1 and 2 apply only to combo entries: every
            // sub-product, or only those whose tagUid is in "printerLabel". Modes 3 and 4 apply
            // the same two choices to single entries only. So in mode 1 a single entry gets no
            // label.
            int printerLabelMode = SPUtil.getInt("printerLabelMode", 3);
            // Sets the printer language from a saved setting before any label is built.
            PrinterManager.setPrintingLanguage(SPUtil.getInt("ticket_language_cup", 0));
            for (int i = 0; i < orderProducts.size(); i++) {
                if (orderProducts.get(i).getProducts() != null && orderProducts.get(i).getProducts().size() > 0) {
                    //含子商品：按子商品逐个生成标签
                    for (ProductsBean product : orderProducts.get(i).getProducts()) {
                        if (printerLabelMode == 1 || (printerLabelMode == 2 && labelProducts.contains(product.getTagUid()))) {
                            labelContentList.add(createLabelContent(product, orderDetail, totalCount, currencyType));
                        }
                    }
                } else {
                    //单品
                    if (printerLabelMode == 3 || (printerLabelMode == 4 && labelProducts.contains(orderProducts.get(i).getTagUid()))) {
                        labelContentList.add(createLabelContent(orderProducts.get(i), orderDetail, totalCount, currencyType));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return labelContentList;
    }

    /**
     * 数据填充进标签实体类
     */
    private static LabelContent createLabelContent(ProductsBean orderProduct, OrderDetailsDataBean orderDetail, int totalCount, String currencyType) {
        // Copies the order total, this product's quantity, the creation time without its last 3
        // characters, and "brand(store)".
        LabelContent labelContent = new LabelContent();
        labelContent.count = totalCount;
        labelContent.num = orderProduct.getNum();
        labelContent.time = orderDetail.getCreateTime().substring(0, orderDetail.getCreateTime().length() - 3);
        labelContent.shopName = orderDetail.getBrandName() + "(" + orderDetail.getStoreName() + ")";
        // Uses the third-party number when it is present. It is prefixed with a fixed character
        // when the source type name contains a specific marker, and otherwise with the first
        // character of the source type name. Without a third-party number, "#" plus the internal
        // sn is used.
        if (!StringUtils.isBlank(orderDetail.getThirdSn())) {
            if (orderDetail.getFromTypeName().contains("有赞")) {
                labelContent.orderNo = "赞" + orderDetail.getThirdSn();
            } else
                labelContent.orderNo = orderDetail.getFromTypeName().substring(0, 1) + orderDetail.getThirdSn();
        } else {
            labelContent.orderNo = "#" + orderDetail.getSn();
        }
        // Walks requirement groups, then properties, then items, skipping null entries at each
        // level. Each item name is joined with "/", and each item price is added to the base
        // price. For example, base 12.0 with items "Large" (+3.0) and "Ice" (+0) gives special
        // "Large/Ice" and a price of 15.0.
        List<ListPropertysBean> listPropertysBeans = orderProduct.getListRequirements();
        String productProperty = "";
        double price = orderProduct.getPrice();
        if (listPropertysBeans != null && !listPropertysBeans.isEmpty()) {
            for (ListPropertysBean listPropertysBean : listPropertysBeans) {
                if (listPropertysBean == null) {
                    continue;
                }
                List<PropertysBean> propertysBeans = listPropertysBean.getPropertys();
                if (propertysBeans != null && !propertysBeans.isEmpty()) {
                    for (PropertysBean propertysBean : propertysBeans) {
                        if (propertysBean == null) {
                            continue;
                        }
                        List<PropertysItemsBean> propertysItemsBeans = propertysBean.getItems();

                        if (propertysItemsBeans != null && !propertysItemsBeans.isEmpty()) {
                            for (PropertysItemsBean propertysItemsBean : propertysItemsBeans) {
                                if (propertysItemsBean == null) {
                                    continue;
                                }

                                if (propertysItemsBean.getName() != null)
                                    productProperty += propertysItemsBean.getName() + "/";
                                price += propertysItemsBean.getPrice();

                            }
                        }
                    }
                }
            }
        }
        // special stays unset when no option names were collected.
        if (!StringUtils.isBlank(productProperty))
            labelContent.special = productProperty.substring(0, productProperty.length() - 1);//去掉最后一个多余的“/”
        // The currency symbol is joined to the double's default string form, so 15.0 prints as
        // "15.0" with no rounding.
        labelContent.price = currencyType + price;
        labelContent.productName = orderProduct.getName();
        return labelContent;
    }


    /**
     * 打印两列数据
     */
    public static String printTwoData(String data1, String data2) {
        StringBuilder sb = new StringBuilder();

        int data1Len = getBytesLength(data1);
        int data2Len = getBytesLength(data2);
        sb.append(data1);
        // The gap is 23 minus both byte lengths; "Tea" (3) and "x2" (2) get 18 spaces. When the
        // texts fill the line or overflow it, the gap is zero or negative, no space is added, and
        // the line runs past 23.
        int spaceSize = LINE_BYTE_SIZE - data1Len - data2Len;

        for (int j = 0; j < spaceSize; j++) {
            sb.append(" ");
        }
        sb.append(data2);

        return sb.toString();
    }

    /**
     * 打印3列数据，居中分布
     */
    public static String printThreeData(String data1, String data2, String data3) {
        StringBuilder sb = new StringBuilder();
        int data1Len = getBytesLength(data1);
        int data2Len = getBytesLength(data2);
        int data3Len = getBytesLength(data3);
        // Centres data2 using integer halves of the width that is left. With "A" (1), "x2" (2) and
        // "9.5" (3), the remaining width is 21 and half of it is 10. That gives 9 spaces before
        // "x2" and 7 before "9.5", for a 22-byte line.
        int beforeEmpty_length = LINE_BYTE_SIZE - data2Len;
        int beforeData2EmptySize = beforeEmpty_length / 2 - data1Len;
        sb.append(data1);
        for (int extra = 0; extra < beforeData2EmptySize; extra++) {
            sb.append(" ");
        }
        sb.append(data2);

        int beforeData3EmptySize = beforeEmpty_length / 2 - data3Len;
        if (beforeData3EmptySize > 0) {
            for (int extra = 0; extra < beforeData3EmptySize; extra++) {
                sb.append(" ");
            }
        }
        sb.append(data3);
        return sb.toString();
    }

    /**
     * 根据指定编码获取字节长度
     */
    public static int getBytesLength(String str) {
        // GB2312 counts a Chinese character as 2 bytes and an ASCII character as 1, which matches
        // the printer's column widths for these texts.
        return str.getBytes(Charset.forName("GB2312")).length;
    }
}
