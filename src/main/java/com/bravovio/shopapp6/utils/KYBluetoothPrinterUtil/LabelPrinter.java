package com.bravovio.shopapp6.utils.KYBluetoothPrinterUtil;

import android.content.Context;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.LabelContent;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.print.template.LabelFormat;

import java.util.List;

/**
 * The second Bluetooth printer, for cup labels, driven with TSPL commands (40 x 30 mm labels). It
 * is remembered under "bluetooth_ok2", "bluetooth_name2" and "bluetooth_mac2".
 */
public class LabelPrinter extends BluetoothPrinterUtil {

    public LabelPrinter(Context context) {
        super(context);
        // The suffix keeps this printer's saved settings apart from the first Bluetooth printer's.
        spSuffix = "2";
    }

    @Override
    public void PrintTextWithTestString() {
        write(label(mContext.getResources().getString(R.string.print_title)));
    }

    /**
     * One label per cup: order number and cup n of all, product, options, price and time, shop.
     */
    public void PrintTextWithBean(OrderDetailBean6 orderDetail) {
        if (orderDetail == null) {
            return;
        }
        List<LabelContent> labels = LabelFormat.getLabelData(orderDetail);
        StringBuilder text = new StringBuilder();
        // Cups are counted across all entries, so entries with num 2 and 1 give cups 1, 2 and 3,
        // each shown over that entry's count.
        int cup = 0;
        for (LabelContent c : labels) {
            for (int i = 0; i < c.num; i++) {
                cup++;
                text.append(label(LabelFormat.printTwoData(c.orderNo, cup + "/" + c.count), c.productName, c.special,
                        LabelFormat.printTwoData(c.price, c.time), c.shopName));
            }
        }
        // No bytes are sent when every entry has num 0.
        if (text.length() > 0) {
            write(text.toString());
        }
    }

    private static String label(String... lines) {
        StringBuilder sb = new StringBuilder("SIZE 40 mm,30 mm\r\nGAP 2 mm,0 mm\r\nCLS\r\n");
        // The first line is at y 10. Each non-empty line moves down 30 dots, so five lines start
        // at 10, 40, 70, 100 and 130. Skipped lines leave no gap.
        int y = 10;
        for (String line : lines) {
            if (line != null && !line.isEmpty()) {
                // The text sits inside double quotes, so a double quote inside it becomes a single
                // quote.
                sb.append("TEXT 10,").append(y).append(",\"TSS24.BF2\",0,1,1,\"").append(line.replace('"', '\'')).append("\"\r\n");
                y += 30;
            }
        }
        // Each label ends with its own PRINT, so joined labels print one by one.
        return sb.append("PRINT 1,1\r\n").toString();
    }
}
