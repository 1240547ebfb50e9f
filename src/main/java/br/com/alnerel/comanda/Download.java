/*
 * Downloads a URL into a file.
 */
package br.com.alnerel.comanda;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class Download
{
    /**
     * Streams the URL's body straight into the file and replaces any file already there; the try
     * block closes the network stream even when the copy fails.
     */
    public static void downloadFile(String url, String arquivo) throws IOException
    {
        try (InputStream in = new URL(url).openStream())
        {
            Files.copy(in, Paths.get(arquivo), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
