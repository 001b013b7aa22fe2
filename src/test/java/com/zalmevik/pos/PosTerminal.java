package com.zalmevik.pos;

import org.robolectric.shadows.ShadowServiceManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.zip.CRC32;

import cn.com.android.pos.IPosManager;

/**
 * Test device: the "pos" service with a secure processor that answers every packet (status {@link #status}, a card in
 * the field) and keeps the text sent to the printer.
 */
public class PosTerminal extends IPosManager.Stub {

    public volatile int status;
    public final StringBuffer paper = new StringBuffer();
    private byte[] reply = new byte[0];
    private int read;

    /** Registers it as the "pos" service (the processor's link binds the first one it finds, once per process). */
    public PosTerminal plugIn() {
        ShadowServiceManager.addBinderService("pos", IPosManager.class, this);
        return this;
    }

    @Override
    public int WriteSpCommPort(byte[] buf, int len) {
        int dataLen = ((buf[1] & 0xFF) << 8 | (buf[2] & 0xFF)) - 4;
        if (buf[3] == 4 && buf[4] == 4 && paper.length() < 4096) { // printer: print the queued text
            paper.append(new String(buf, 7, dataLen, Charset.forName("GB2312")));
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(0);
        data.write(0);
        data.write(0);
        data.write(status);
        if (buf[3] == 2 && buf[4] == 3) { // contactless: detect a type A card, serial 12345678, no ATS
            data.write(new byte[]{'A', 4, 0x12, 0x34, 0x56, 0x78, 0}, 0, 7);
        }
        byte[] d = data.toByteArray();
        byte[] r = new byte[12 + d.length];
        r[0] = 0x02;
        r[1] = (byte) ((d.length + 4) >> 8);
        r[2] = (byte) (d.length + 4);
        r[3] = buf[3];
        r[4] = buf[4];
        r[5] = (byte) 0x8F;
        r[6] = buf[6];
        System.arraycopy(d, 0, r, 7, d.length);
        r[7 + d.length] = 0x03;
        CRC32 crc = new CRC32();
        crc.update(r, 1, 7 + d.length);
        for (int k = 0; k < 4; k++) {
            r[r.length - 4 + k] = (byte) (crc.getValue() >> (24 - 8 * k));
        }
        reply = r;
        read = 0;
        return len;
    }

    @Override
    public int ReadSpCommPort(byte[] buf, int len) {
        int n = Math.min(len, reply.length - read);
        if (n <= 0) {
            return -1;
        }
        System.arraycopy(reply, read, buf, 0, n);
        read += n;
        return n;
    }
}
