package com.bravovio.shopapp6.bean;

/*
用来显示快小的取消原因
 */
public class SmallCancelReason {
    /*
    取消原因的id
     */
    public int id;
    /*
    取消原因名称
     */
    public String name;
    /*
    是否选中
     */
    public boolean isSelected;
}
