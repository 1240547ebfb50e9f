/*
 * Runs the update path from end to end without outside network access. A zip is built in memory,
 * served by the JDK's local HTTP server, fetched with Download.downloadFile and unpacked with
 * zipFile.unZip into a temporary folder. The test then checks the text of the unpacked file.
 */
package br.com.alnerel.comanda;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AtualizacaoTest
{
    @Test
    void downloadDeServidorLocalEDescompactadoNaPasta(@TempDir Path dir) throws Exception
    {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream writes the end of the zip, so the bytes are complete before they are
        // served.
        try (ZipOutputStream zos = new ZipOutputStream(zip))
        {
            zos.putNextEntry(new ZipEntry("lib/novo.txt"));
            zos.write("versao 1.48".getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/comanda.zip", ex -> {
            ex.sendResponseHeaders(200, zip.size());
            ex.getResponseBody().write(zip.toByteArray());
            ex.close();
        });
        server.start();
        try
        {
            String arquivo = dir.resolve("comanda.zip").toString();
            Download.downloadFile("http://localhost:" + server.getAddress().getPort() + "/comanda.zip", arquivo);
            zipFile.unZip(arquivo, dir.toString() + "/");
            assertEquals("versao 1.48", Files.readString(dir.resolve("lib/novo.txt")));
        }
        finally
        {
            // Stopped at once, even when an assertion fails.
            server.stop(0);
        }
    }
}
