/*
 * Encrypts and decrypts the database password kept in comanda.config: AES with a key made from
 * the SHA-256 of the given key text, stored as Base64.
 */
package br.com.alnerel.comanda;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Codifica
{
    public static String encrypt(String texto, String chave) throws Exception
    {
        byte[] dados = cipher(Cipher.ENCRYPT_MODE, chave).doFinal(texto.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(dados);
    }

    public static String decrypt(String cifra, String chave) throws Exception
    {
        byte[] dados = cipher(Cipher.DECRYPT_MODE, chave).doFinal(Base64.getDecoder().decode(cifra));
        return new String(dados, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int modo, String chave) throws Exception
    {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(chave.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(modo, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
        return cipher;
    }
}
