/*
 * Declares the printer operations a caller issues in turn to build a slip, plus raw write and read
 * for other commands; events arrive through the listener.
 */
package cn.zenvavan.pos.sdk;

/**
 * The built-in printer. The enums travel to the print service as ordinals.
 */
public interface Printer {

	/**
	 * Adding or reordering constants changes the ordinals the service receives.
	 */
	enum FontFamily { SONG }

	enum FontSize { MEDIUM, LARGE }

	enum FontStyle { NORMAL }

	enum Gravity { LEFT, CENTER }

	interface OnEventListener {
		void onEvent(int what, String msg);
	}

	void setOnEventListener(OnEventListener lsr);

	void printText(String text, FontFamily family, FontSize size, FontStyle style, Gravity gravity);

	void startNewLine();

	void printQrCode(String code, int width, Gravity gravity);

	void printImage(byte[] source, Gravity gravity);

	void cutting();

	void feed(int rows);

	void goBlackLabel();

	void writeData(byte[] data, int cmd);

	int readData(byte[] buff, int timeout);
}
