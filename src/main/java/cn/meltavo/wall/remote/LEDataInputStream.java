/*
 * Decodes a reply frame. readShort and readInt build little-endian numbers from single bytes.
 * readObject reads an int length, then exactly that many bytes, and deserializes one object from
 * them, resolving only classes whose names pass its prefix check.
 */
package cn.meltavo.wall.remote;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads a reply frame in the layout LEDataOutputStream writes.
 */
public class LEDataInputStream {
	private final DataInputStream in;

	public LEDataInputStream(InputStream in) {
		this.in = new DataInputStream(in);
	}

	public short readShort() throws IOException {
		int lo = in.readUnsignedByte();
		return (short) (lo | (in.readUnsignedByte() << 8));
	}

	public int readInt() throws IOException {
		// The mask keeps the low half from sign-extending. Bytes FF FF 01 00 give lo 0xFFFF and
		// high 1, so 0x0001FFFF; unmasked, the short -1 would set all 32 bits.
		int lo = readShort() & 0xFFFF;
		return lo | (readShort() << 16);
	}

	public Object readObject() throws IOException, ClassNotFoundException {
		byte[] b = new byte[readInt()];
		in.readFully(b);
		return new ObjectInputStream(new ByteArrayInputStream(b)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// Array names reduce to their element class, so "[Ljava.lang.String;" becomes
				// java.lang.String, and a primitive array like "[I" becomes one letter.
				String n = desc.getName().replaceFirst("^\\[+L?", "").replace(";", "");
				if (n.length() == 1 || n.startsWith("java.lang.") || n.startsWith("java.util.")
						|| n.startsWith("java.math.") || n.startsWith("cn.meltavo.wall.")) {
					return super.resolveClass(desc);
				}
				throw new InvalidClassException(desc.getName(), "class not allowed in reply");
			}
		}.readObject();
	}
}
