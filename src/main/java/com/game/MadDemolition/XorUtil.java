/*
 * Turns a text into bytes through StringBytes and XORs each byte with the key's characters,
 * repeated in a cycle. It builds a string from the result in a decoded charset and falls back to
 * the platform default charset if that one is unsupported.
 */
package com.game.MadDemolition;

import java.io.UnsupportedEncodingException;

public final class XorUtil {
    public static String decode(String text, String key) {
        String xor;
        try {
            byte[] sb = xor(StringBytes.toBytes(text), key);
            xor = new String(sb, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException ue) {
            byte[] sb2 = xor(StringBytes.toBytes(text), key);
            xor = new String(sb2);
        }
        return xor;
    }

    /**
     * Changes b in place, and only the low 8 bits of each key char matter. The key index wraps to
     * 0 at the key's length, so a 3-char key applies chars 0, 1, 2, 0, 1 to five bytes. An empty
     * key throws on the first byte.
     */
    private static byte[] xor(byte[] b, String key) {
        char[] k = key.toCharArray();
        int i = b.length;
        int j = 0;
        int y = k.length;
        int p = 0;
        while (true) {
            if (j >= i) break;
            if (p >= y) p = 0;
            b[j] = (byte) (b[j] ^ k[p]);
            j++;
            p++;
        }

        return b;
    }
}
