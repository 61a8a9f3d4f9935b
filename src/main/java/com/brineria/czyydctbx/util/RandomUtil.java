package com.brineria.czyydctbx.util;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * Random nonces and the signed query string of a request link (the user centre's download row).
 */
public class RandomUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** length letters and digits. */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * "?" and the parameters sorted by name (name=value joined by "&", values URL-encoded), then
     * "&sign=" and the MD5 (hex) of the unencoded pairs. version is the sign version; 1, MD5, is the
     * only one.
     */
    public static String getSign(Map<String, String> params, int version) throws Exception {
        StringBuilder plain = new StringBuilder(), query = new StringBuilder("?");
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
                query.append('&');
            }
            plain.append(e.getKey()).append('=').append(e.getValue());
            query.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(plain.toString().getBytes("UTF-8"))) {
            md5.append(String.format("%02x", b & 0xff));
        }
        return query.append("&sign=").append(md5).toString();
    }
}
