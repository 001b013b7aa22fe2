package com.zalmevik.pos.util;

/**
 * Holder through which a call hands back a byte array it read.
 */
public class BytesArray {
	/**
	 * Stays null until a call sets it.
	 */
	private byte[] data;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
