/*
 * Prints a ready text on the printer linked to a local, or to a given printer id, after reading
 * that printer's settings from the database. imprime returns null on success or the Printer
 * message, or a network failure message, on failure; numeroResposta then holds 1 or -5.
 */
package br.com.alnerel.comanda;

import java.sql.ResultSet;
import java.sql.SQLException;

public class PrintText
{
    private String printername;
    private String ip;
    /**
     * These defaults stay in effect when the lookup finds no row or fails.
     */
    private int porta = 9100;
    private int print_via = 0;
    private int timeout = 2500;
    private int numero_resposta = 0;

    public int numeroResposta()
    {
        return numero_resposta;
    }
    
    public String imprime(int id_tabela, String texto, int tipo)
    {
        String dados = null;
        
        lerTabImpressoras(id_tabela, tipo);

        numero_resposta = 1;

        if (print_via == Const.VIA_WIFI)
        {
            PrintWiFi printer = new PrintWiFi(ip, porta, timeout);
            if (! printer.imprime(texto))
            {
                dados = "Falha de conexão com a impressora " + ip + ":" + porta;
                numero_resposta = -5;
            }
        }
        else
        {
            Printer printer = new Printer(printername);
            boolean enviou = printer.imprime(texto);
            
            if (! enviou)
            {
                dados = printer.mensagem();
                numero_resposta = -5;
            }
        }
        return dados;
    }
   
    private void lerTabImpressoras(int id_tab, int tipo)
    {
        String strsql;
        
        // tipo 0 treats id_tab as a local and joins to its printer; any other value treats id_tab
        // as a printer id.
        if (tipo == 0) // = Locais.
        strsql = "SELECT i.nome, i.ip, i.porta, i.imprimirvia, i.timeout FROM locais AS l INNER JOIN impressoras AS i ON i.id = l.id_impressora WHERE l.id = %d";
        else
        strsql = "SELECT nome, ip, porta, imprimirvia, timeout FROM impressoras WHERE id = %d";
        
        strsql = String.format(strsql, id_tab);

        try (ResultSet rs = Records.resultSet(strsql))
        {
            if (rs.next())
            {
                printername = rs.getString("nome").trim();
                ip = rs.getString("ip").trim();
                porta = rs.getInt("porta");
                print_via = rs.getInt("imprimirvia");
                timeout = rs.getInt("timeout");
            }
        }
        catch (SQLException e)
        {
            Message.boxOk(e.getMessage());
        }
    }

}
