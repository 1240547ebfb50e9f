/*
 * Prints a text on the operating system's printer of the given name (javax.print); when it
 * cannot, imprime returns false and mensagem tells why.
 */
package br.com.alnerel.comanda;

import java.nio.charset.StandardCharsets;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

public class Printer
{
    /**
     * Compared with service names without regard to case; the first service whose name matches
     * gets the job.
     */
    private final String printername;
    /**
     * Set only on failure, so after a successful print it still holds the previous failure text,
     * or the empty string.
     */
    private String mensagem = "";

    public Printer(String printername)
    {
        this.printername = printername;
    }

    public boolean imprime(String texto)
    {
        // With both arguments null, the lookup returns every print service the system knows.
        for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null))
        {
            if (service.getName().equalsIgnoreCase(printername))
            {
                try
                {
                    DocPrintJob job = service.createPrintJob();
                    // The newline and form feed end the text so the page feeds out; characters
                    // outside ISO-8859-1 are turned into question marks.
                    byte[] dados = (texto + "\n\f").getBytes(StandardCharsets.ISO_8859_1);
                    job.print(new SimpleDoc(dados, DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
                    return true;
                }
                catch (PrintException e)
                {
                    mensagem = "Falha ao imprimir em " + printername + ": " + e.getMessage();
                    return false;
                }
            }
        }
        // Reached only when no service name matched.
        mensagem = "Impressora não encontrada: " + printername;
        return false;
    }

    public String mensagem()
    {
        return mensagem;
    }
}
