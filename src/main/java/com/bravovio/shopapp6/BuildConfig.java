package com.bravovio.shopapp6;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bravovio.shopapp6";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normalOfficialOfficialGeneral";
  public static final int VERSION_CODE = 64800000;
  public static final String VERSION_NAME = "6.48.00.000";
  public static final String FLAVOR_Operator = "normal";
  public static final String FLAVOR_Environment = "official";
  public static final String FLAVOR_Gray = "officialGeneral";
  public static final String MerchantId = "";
  public static final String IposSecretKey = "YOUR_IPOS_SECRET_KEY";
  public static final int InfrasysPosId = 53;
  public static final String RequestUrl = "http://203.0.113.10:80/BomsPosAction";
  public static final String DmsUrl = "http://boms.backend.example/DmsAction";
  public static final String ItemListManageUrl = "http://203.0.113.20:634/#/menu";
  public static final String ItemManageUrl = "http://203.0.113.20:634/#/product";
  public static final String OrderEvaluationUrl = "http://203.0.113.20:634/#/comment";
  public static final String IMUrl = "http://203.0.113.20:634/#/im";
  public static final String OrderInStoreUrl = "http://ipos.backend.example/#/order_h5";
  public static final String PayUrl = "http://billpay.backend.example/";
  public static final String AppraisalUrl = "http://comments.backend.example/mobile/index.action?orderId=";
  public static final String CustomizeCodeUrl = "http://boms.backend.example/orderH5.html?";
  public static final String OfflinePayBaseUrl = "http://m.backend.example/offlinePay.html?";
  public static final String UploadUrl = "http://boms.backend.example/LocalAction?method=getUploadAccount";
  public static final String ResetPwdUrl = "http://boms.backend.example/login.html";
  public static final String ItemManageH5Version = "http://203.0.113.20:634/info.json";
  public static final int channelType = 1;
}
