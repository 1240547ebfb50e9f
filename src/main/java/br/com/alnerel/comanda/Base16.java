/*
 * Hex (base 16) text of a string's bytes, each char taken as one byte (ISO-8859-1).
 */
package br.com.alnerel.comanda;

import java.nio.charset.StandardCharsets;

public class Base16
{
    public static String encrypta(String texto)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : texto.getBytes(StandardCharsets.ISO_8859_1))
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
