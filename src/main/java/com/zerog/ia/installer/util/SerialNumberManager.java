package com.zerog.ia.installer.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks serial numbers. A serial is a prefix and then characters of the alphabet 0-9, A-Z; its
 * last four characters are a check value worked out from the others, the seed and the index of
 * the product (edition) the serial is for.
 */
public class SerialNumberManager
{
    private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int CHECK_LENGTH = 4;
    private long seed;

    public void setSeed(long seed)
    {
        this.seed = seed;
    }

    /**
     * One flag per product index, set where the serial's check value is that product's. A serial
     * that does not start with the prefix, whose rest is not length characters of the alphabet
     * (lowercase letters count as uppercase when ignoreCase is set), gives no flag.
     */
    public boolean[] validateSerialNumber(String serial, int products, boolean ignoreCase, String prefix, int length)
    {
        boolean[] matches = new boolean[products];
        if (serial == null || !serial.startsWith(prefix))
        {
            return matches;
        }
        String text = serial.substring(prefix.length());
        if (ignoreCase)
        {
            text = text.toUpperCase();
        }
        if (text.length() != length || length <= CHECK_LENGTH)
        {
            return matches;
        }
        for (int i = 0; i < length; i++)
        {
            if (ALPHABET.indexOf(text.charAt(i)) < 0)
            {
                return matches;
            }
        }
        String body = text.substring(0, length - CHECK_LENGTH);
        String check = text.substring(length - CHECK_LENGTH);
        for (int product = 0; product < products; product++)
        {
            matches[product] = check.equals(checkValue(body, product));
        }
        return matches;
    }

    private String checkValue(String body, int product)
    {
        byte[] digest;
        try
        {
            digest = MessageDigest.getInstance("SHA-256").digest((seed + ":" + product + ":" + body).getBytes(StandardCharsets.UTF_8));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
        StringBuffer value = new StringBuffer();
        for (int i = 0; i < CHECK_LENGTH; i++)
        {
            value.append(ALPHABET.charAt((digest[i] & 0xff) % ALPHABET.length()));
        }
        return value.toString();
    }
}
