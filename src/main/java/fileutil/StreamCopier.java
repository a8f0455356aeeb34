/*
 * Copies a stream to its end in 8 KB chunks.
 */
package fileutil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopier {
    /**
     * Copies all of in to out, then closes both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // The try-with-resources locals close both streams even when a read or write throws; out
        // is closed before in.
        try (InputStream source = in; OutputStream target = out) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = source.read(buffer)) != -1) {
                target.write(buffer, 0, read);
            }
        }
    }
}
