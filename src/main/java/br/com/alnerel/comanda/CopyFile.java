/*
 * Copies one file over another.
 */
package br.com.alnerel.comanda;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CopyFile
{
    /**
     * Overwrites destino if it already exists; the folder that holds destino must already exist,
     * or Files.copy throws.
     */
    public void copyFile(File origem, File destino) throws IOException
    {
        Files.copy(origem.toPath(), destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
