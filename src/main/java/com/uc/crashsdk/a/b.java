/*
 * Stores strings in files under an XOR encoding with a check pair, and gzips files into a suffixed
 * copy. The encoder b appends two check bytes made from the running XOR of the plain bytes and the
 * first two key entries. The decoder a(byte[], int[]) undoes the XOR and returns null unless both
 * check bytes match. a(String, String) and a(String) apply these with key a to write and read a
 * whole file, while a(String, String, boolean) compresses a file of at most 3 MB. Caught
 * throwables go to g.a and become false, null or the original path.
 */
package com.uc.crashsdk.a;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

import unnamed.StringConcat;

public final class b {
    // XOR keys, eight entries each
    public static final int[] a = {0, 0, 0, 0, 0, 0, 0, 0};
    public static final int[] b = {0, 0, 0, 0, 0, 0, 0, 0};
    public static final int[] c = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Deletes any existing file, then writes content's bytes in the platform default charset,
     * encoded. Returns false if the file cannot be opened, encoding gives null, or the write
     * throws. The opened stream is passed to g.a on each path.
     */
    public static boolean a(String path, String content) {
        FileOutputStream stream;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            stream = new FileOutputStream(file);
        } catch (Throwable th) {
            g.a(th);
            stream = null;
        }
        if (stream == null) {
            return false;
        }
        byte[] encoded = b(content.getBytes(), a);
        if (encoded == null) {
            g.a(stream);
            return false;
        }
        boolean written;
        try {
            stream.write(encoded);
            written = true;
        } catch (Throwable th) {
            g.a(th);
            written = false;
        } finally {
            g.a(stream);
        }
        return written;
    }

    /**
     * Reads the whole file with a single read sized by file.length(), then decodes it with key a.
     * Returns null for a missing file, a checksum mismatch, empty output or any exception.
     */
    public static String a(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            stream.read(data);
            g.a(stream);
            // Nulling the stream stops the finally block from passing it to g.a a second time.
            stream = null;
            byte[] decoded = a(data, a);
            if (decoded == null || decoded.length <= 0) {
                return null;
            }
            // Drop a trailing newline
            int last = decoded.length - 1;
            // Only one trailing newline goes; for example, decoded bytes 'o', 'k', 10 give "ok".
            return decoded[last] == 10 ? new String(decoded, 0, last) : new String(decoded);
        } catch (Exception e) {
            g.a(e);
            return null;
        } finally {
            g.a(stream);
        }
    }

    /**
     * Returns path unchanged when compress is false, g.a(path) is true, or the file is missing,
     * empty or over 3145728 bytes (3 × 1024 × 1024), or when gzip output is empty. Otherwise it
     * writes the gzipped bytes to path plus suffix and returns that name; for example, "log" with
     * ".gz" gives "log.gz".
     */
    public static String a(String path, String suffix, boolean compress) {
        if (!compress) {
            return path;
        }
        if (g.a(path)) {
            return path;
        }
        File file = new File(path);
        // Files over 3 MB are left as they are
        if (file.exists() && file.length() <= 3145728L) {
            byte[] data = g.e(file);
            if (data != null && data.length > 0) {
                String outPath;
                boolean compressed;
                if (compress) {
                    ByteArrayOutputStream byteStream = null;
                    GZIPOutputStream gzipStream = null;
                    try {
                        byteStream = new ByteArrayOutputStream();
                        gzipStream = new GZIPOutputStream(byteStream);
                        gzipStream.write(data);
                        byteStream.flush();
                    } catch (Throwable th) {
                        g.a(th);
                    } finally {
                        g.a(byteStream);
                        g.a(gzipStream);
                    }
                    boolean ok;
                    try {
                        data = byteStream.toByteArray();
                        ok = true;
                    } catch (Throwable th) {
                        g.a(th);
                        ok = false;
                    }
                    if (!ok || data == null || data.length <= 0) {
                        return path;
                    }
                    outPath = StringConcat.concat(path, suffix);
                    compressed = true;
                } else {
                    outPath = path;
                    compressed = false;
                }
                if (compressed) {
                    String writePath;
                    boolean replace;
                    // Write through a temporary file when the target is the source itself
                    if (outPath.equals(file.getName())) {
                        // The check is against file.getName(), the bare name. On a match, the data
                        // goes to a .tmp file, then the source is deleted and the temp file is
                        // renamed onto it.
                        writePath = StringConcat.concat(outPath, ".tmp");
                        replace = true;
                    } else {
                        writePath = outPath;
                        replace = false;
                    }
                    File outFile = new File(writePath);
                    boolean written = true;
                    // A failed write falls through to return the original path. Once the write
                    // succeeds, outPath is returned whatever delete and rename report.
                    if (!g.a(outFile, data)) {
                        written = false;
                    } else if (replace) {
                        file.delete();
                        outFile.renameTo(file);
                    }
                    if (written) {
                        return outPath;
                    }
                }
            }
        }
        return path;
    }

    /**
     * Output is length + 2 bytes: each byte is XORed with key[i % 8], so the key repeats every
     * eight bytes. Then come the checksum (the XOR of all plain bytes) XORed with key[0], and then
     * with key[1]. For example, plain bytes 3 and 5 give checksum 6. A null array or key, or a key
     * whose length is not eight, gives null.
     */
    public static byte[] b(byte[] data, int[] key) {
        if (data == null || key == null || key.length != 8) {
            return null;
        }
        int length = data.length;
        try {
            byte[] out = new byte[(length + 2)];
            byte checksum = 0;
            for (int i = 0; i < length; i++) {
                byte value = data[i];
                out[i] = (byte) (value ^ key[i % 8]);
                checksum ^= value;
            }
            out[length] = (byte) (key[0] ^ checksum);
            out[length + 1] = (byte) (checksum ^ key[1]);
            return out;
        } catch (Exception e) {
            g.a(e);
            return null;
        }
    }

    public static byte[] a(byte[] data, int[] key) {
        // Fewer than two bytes leaves no room for the check pair, so the result is null.
        if (data.length < 2 || key == null || key.length != 8) {
            return null;
        }
        int length = data.length - 2;
        byte[] out;
        try {
            out = new byte[length];
        } catch (Exception e) {
            g.a(e);
            return null;
        }
        byte checksum = 0;
        // The checksum is built from the decoded bytes, so with the same key it equals the
        // encoder's checksum of the plain bytes.
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (data[i] ^ key[i % 8]);
            checksum = (byte) (checksum ^ out[i]);
        }
        // The last two bytes hold the checksum XORed with the first two key entries
        if (data[length] == (byte) ((key[0] ^ checksum) & 255) && data[length + 1] == (byte) ((key[1] ^ checksum) & 255)) {
            return out;
        }
        return null;
    }
}
