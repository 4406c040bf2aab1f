/*
 * Signs request parameters: entries are sorted by key, joined as key=value&, hashed with SHA-256
 * and written as lowercase hex. For example, {b=2, a=1} hashes "a=1&b=2&", trailing ampersand
 * included.
 */
package com.vivo.unionsdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RequestSigner {
    /** The signature parameter for a request: its name and the SHA-256 of the sorted params. */
    public static String[] sign(HashMap params) {
        StringBuilder text = new StringBuilder();
        // TreeMap needs non-null keys that compare with each other; a null key or mixed key types
        // throw here.
        for (Object entry : new TreeMap<Object, Object>(params).entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so each byte gives two characters and the digest 64.
                hex.append(String.format("%02x", b));
            }
            return new String[]{"signature", hex.toString()};
        } catch (NoSuchAlgorithmException e) {
            return new String[0];
        }
    }
}
