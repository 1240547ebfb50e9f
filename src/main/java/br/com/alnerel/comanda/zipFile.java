/*
 * Unzips a zip file into a folder, overwriting the files it holds.
 */
package br.com.alnerel.comanda;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class zipFile
{
    public static void unZip(String arquivoZip, String pastaDestino) throws IOException
    {
        // Made absolute and normalized so that every entry name resolves against one fixed folder.
        Path destino = Paths.get(pastaDestino).toAbsolutePath().normalize();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(arquivoZip)))
        {
            ZipEntry entry;
            // Entries come in archive order; getNextEntry returns null after the last one.
            while ((entry = zis.getNextEntry()) != null)
            {
                Path arquivo = destino.resolve(entry.getName()).normalize();
                if (entry.isDirectory())
                    Files.createDirectories(arquivo);
                else
                {
                    // A file entry may come before the entry for its folder, or with no folder
                    // entry at all, so its parent folders are created first.
                    Files.createDirectories(arquivo.getParent());
                    // Copies only the current entry's bytes, because the stream ends at each
                    // entry's boundary; an existing file is replaced.
                    Files.copy(zis, arquivo, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
