/*
 * Copies one stream into another in 4096-byte chunks until end of stream and returns the byte
 * count. Neither stream is closed, so the caller owns both.
 */
package vwg.vw.prerelease.app4entry.expansion;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier {

    public static long copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        int n;
        long copied = 0;
        while (-1 != (n = inputStream.read(buffer))) {
            outputStream.write(buffer, 0, n);
            copied += n;
        }

        return copied;
    }

}
