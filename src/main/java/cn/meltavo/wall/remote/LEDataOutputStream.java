package cn.meltavo.wall.remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Builds a request frame in memory, numbers little-endian. A string is its UTF-8 length (int)
 * then its bytes; an object is the length of its Java serialization (int) then those bytes.
 */
public class LEDataOutputStream {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * Low byte first. For example, writeShort(0x1234) writes 34 12.
	 */
	public void writeShort(int v) {
		out.write(v & 0xFF);
		out.write((v >> 8) & 0xFF);
	}

	/**
	 * For example, writeInt(0x12345678) writes 78 56 34 12.
	 */
	public void writeInt(int v) {
		writeShort(v);
		writeShort(v >> 16);
	}

	public void writeString(String s) throws IOException {
		byte[] b = s.getBytes("UTF-8");
		writeInt(b.length);
		out.write(b);
	}

	/**
	 * The object is serialized into its own buffer first, because its length must be written
	 * before its bytes.
	 */
	public void writeObject(Object o) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bytes);
		oos.writeObject(o);
		// The stream is closed before size() is read, so every serialized byte is counted.
		oos.close();
		writeInt(bytes.size());
		bytes.writeTo(out);
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}
}
