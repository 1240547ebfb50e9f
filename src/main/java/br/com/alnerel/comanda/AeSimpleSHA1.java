/*
 * SHA-1 of a text's UTF-8 bytes, as lowercase hex.
 */
package br.com.alnerel.comanda;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AeSimpleSHA1
{
    public static String sha1(String texto) throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // MessageDigest returns 20 bytes for SHA-1. ISO-8859-1 maps each byte 0 to 255 to exactly
        // one char, so Base16.encrypta gets the same 20 bytes back and returns 40 lowercase hex
        // digits.
        return Base16.encrypta(new String(md.digest(texto.getBytes("UTF-8")), "ISO-8859-1"));
    }
}
