/*
 * Sends a text to a network printer over a plain TCP socket and reports whether the text was
 * written.
 */
package br.com.alnerel.comanda;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

public class PrintWiFi
{
    private final String ip;
    private final int porta;
    private final int timeout;
    
    public PrintWiFi(String ip, int porta, int timeout)
    {
        this.ip = ip;
        this.porta = porta;
        this.timeout = timeout;
    }
    
    /**
     * Returns true once the socket connects within timeout milliseconds (0 means no limit) and the
     * text is written with a line break; any IOException, a write error the writer reports, or a
     * missing ip returns false. Closing the writer also closes the socket stream, so the close in
     * finally is a fallback.
     */
    public boolean imprime(String texto)
    {
        boolean ok = false;
        Socket socket = null;
        
        try
        {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, porta), timeout);
            
            try (PrintWriter oStream = new PrintWriter(socket.getOutputStream(), true))
            {
                oStream.println(texto);
                ok = !oStream.checkError();
            }
        }
        catch (IOException | IllegalArgumentException e)
        {}
        finally
        {
          if (socket != null)
            try {socket.close();}
            catch (IOException e) {}
        }
        return ok;
    }
}
