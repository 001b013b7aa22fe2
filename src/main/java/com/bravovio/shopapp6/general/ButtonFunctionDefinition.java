package com.bravovio.shopapp6.general;

/*
 * 通用按钮定义
 */
public class ButtonFunctionDefinition {

    // 交易信息
    public static byte DEFINITION_TRANSACTION = 1;

    // 完成支付
    public static byte DEFINITION_COMPLETEPAYMENT = 2;

    // 确认外卖打包号
    public static byte DEFINITION_VERIFYCODE = 3;

    // 异常
    public static byte DEFINITION_EXCEPTION = 4;

    // 客户爽约
    public static byte DEFINITION_NOTTAKE = 5;

    // 已取消
    public static byte DEFINITION_CANCEL = 6;

    //  重新打印 7
    public static byte DEFINITION_REPRINT = 7;

    // 已出餐
    public static byte DEFINITION_PANTRY = 8 ;

    // 待配送 9
    public static byte DEFINITION_WAITING = 9 ;

    //配送中
    public static byte DEFINITION_DELIVERIES = 10;

    //  用餐中
    public static byte DEFINITION_EATING = 11;


}
