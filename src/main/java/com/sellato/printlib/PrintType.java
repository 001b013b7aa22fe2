/*
 * Lists printer kinds, each carrying a fixed integer code from 0 to 6, kept in type.
 */
package com.sellato.printlib;

public enum PrintType {
    PRINT_TYPE_NONE(0),
    PRINT_TYPE_BT(1),
    PRINT_TYPE_SP(2),
    PRINT_TYPE_SPN(3),
    PRINT_TYPE_NODE(4),
    PRINT_TYPE_VERIFONE(5),//verifone
    PRINT_TYPE_P2000L(6);

    private int type = 0 ;

    PrintType(int type) {
        this.type = type;
    }
}
