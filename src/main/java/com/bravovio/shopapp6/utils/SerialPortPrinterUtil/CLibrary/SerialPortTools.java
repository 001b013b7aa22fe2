package com.bravovio.shopapp6.utils.SerialPortPrinterUtil.CLibrary;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Writes to the output stream of an open serial port: text in GBK, "unicode" text as UTF-16BE.
 */
public class SerialPortTools {
	private final OutputStream out;

	public SerialPortTools(OutputStream out) {
		this.out = out;
	}

	public void write(String s) {
		// GBK gives one byte per ASCII character and two per Chinese character.
		write(s.getBytes(Charset.forName("GBK")));
	}

	public void write_Unicode(String s) {
		write(s.getBytes(Charset.forName("UTF-16BE")));
	}

	public void write(byte[] b) {
		try {
			out.write(b);
			out.flush();
		} catch (IOException e) {
			// A failed write is only logged, and the caller gets no signal.
			Log.e("SerialPortTools", "write: " + e.getMessage());
		}
	}

	public void write(int b) {
		// Only the low 8 bits are sent, so 256 sends 0.
		write(new byte[] { (byte) b });
	}
}
