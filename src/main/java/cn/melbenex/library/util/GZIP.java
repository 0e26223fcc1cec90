/*
 * Turns text into gzip bytes in memory, returning null rather than throwing when the input is null
 * or compression fails.
 */
package cn.melbenex.library.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public final class GZIP {

    private GZIP() {
    }

    /**
     * The text's UTF-8 bytes gzipped, or null when it cannot be compressed.
     */
    public static byte[] compressToByte(String data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream at the end of the try writes the gzip trailer, so the bytes are
        // read only afterwards; an empty string still yields a complete gzip stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
