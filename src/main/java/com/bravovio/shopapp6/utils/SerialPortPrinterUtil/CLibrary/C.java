/*
 * Static state shared within this package: port, baud rate, and the serial writer.
 */
package com.bravovio.shopapp6.utils.SerialPortPrinterUtil.CLibrary;

public class C {
	static int printBaudrate_58mm = 115200;
	static String printPort_58mm = "/dev/ttyS6";
	static SerialPortTools printSerialPortTools;
}
