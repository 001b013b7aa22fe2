// Stand-in for android-serialport-api's SerialPort (a device, not rebuilt): what is written goes to the end of the file it is given.
package android_serialport_api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SerialPort {

    private final FileOutputStream out;

    /** Baud rate and flags have no meaning for a file. A missing file fails as a missing port does; one not writable as a port without permission. */
    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        if (!device.isFile()) {
            throw new IOException("No serial port at " + device);
        }
        // Unlike android-serialport-api, which first tries su chmod before refusing, this stub
        // throws at once.
        if (!device.canWrite()) {
            throw new SecurityException("Cannot write to " + device);
        }
        out = new FileOutputStream(device, true);
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            out.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
