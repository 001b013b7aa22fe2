/*
 * Reports which device the code runs on: getProductModel reads the Android build's PRODUCT value
 * and, for a few products, returns MODEL instead, so constants like these can be compared with the
 * result.
 */
package com.sellato.printlib;

public class HardwareUtils {

    /**
     * Identifier strings for known terminals; within this code only ZB_MT6737M_35G_M0 takes part
     * in the switch below.
     */
    public static final String ZB_Z1 = "VPOS";
    public static final String ZB_V3 = "full_z501";
    public static final String ZB_Z3_V1 = "full_br6735m_65u_s_l1";
    public static final String ZB_MT6737M_35G_M0 = "full_testdd6737m_35g_m0";
    public static final String ZB_Z3_V2 = "zb_z3_C";
    public static final String ZB_Z5_V1 = "Z500CH/A";
    public static final String ZB_DCB_TEST = "Y935QD";
    public static final String ZB_DCB_V1 = "VPosMealOrder";

    public static final String P2000L = "P2000L";
    public static final String VERIFONE_X990 = "X990";


    /**
     * Returns the model identifier of the device: for some products the
     * model name is used, otherwise the product name.
     */
    public static String getProductModel() {
        String productModel = "";
        switch (android.os.Build.PRODUCT) {
            // MODEL
            case ZB_MT6737M_35G_M0:
            case "msm8909":
                productModel = android.os.Build.MODEL;
                break;
            default:
                productModel = android.os.Build.PRODUCT;
                break;
        }
        return productModel;

    }


}
