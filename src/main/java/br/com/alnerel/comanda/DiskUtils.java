/*
 * The program's working folder, and an id of this machine that stays the same from run to run:
 * the prefix followed by twelve hex digits of a SHA-1 over the machine's network addresses,
 * host name and user.
 */
package br.com.alnerel.comanda;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.TreeSet;

public class DiskUtils
{
    public static String getCurrentDir()
    {
        return new File("").getAbsolutePath() + File.separator;
    }

    public static String geraId(String prefixo)
    {
        TreeSet<String> partes = new TreeSet<>();
        try
        {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && !ni.isLoopback())
                    partes.add(Base16.encrypta(new String(mac, "ISO-8859-1")));
            }
            partes.add(InetAddress.getLocalHost().getHostName());
        }
        catch (Exception e) {}
        partes.add(System.getProperty("user.name"));
        String id;
        try
        {
            id = AeSimpleSHA1.sha1(String.join(";", partes));
        }
        catch (Exception e)
        {
            id = Base16.encrypta(String.join(";", partes)) + "000000000000";
        }
        return prefixo + id.substring(0, 12).toUpperCase();
    }
}
