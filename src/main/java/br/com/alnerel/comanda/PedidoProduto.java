/*
 * Prints an account's pending items, or a single comanda row, as order tickets, with one ticket
 * for each local that prepares the products. lerDadosPedidos builds one text block per local and
 * fills a_id_local in the same order. For each block, lerDadosImpressao loads the order number and
 * printer settings into shared fields, which cabecalho and the print step then read. Each ticket
 * goes through PrintWiFi or Printer, and can be sent a second time to a replica local; a
 * successful send is recorded through TerminaPedidos. finaliza closes the shared database
 * connection once printing is done.
 */
package br.com.alnerel.comanda;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class PedidoProduto
{
    private final String CRLF = System.lineSeparator();
    /**
     * Ticket width in characters; the dash separator is built to this width.
     */
    private final int QTCOLREL = 32;
    private final String tracos = Oper_String.replicate('-', QTCOLREL);
    /**
     * Default printer settings, overwritten for each local by lerDadosImpressao or
     * lerDadosImpressoraReplicar before every print.
     */
    private String ip = "192.168.1.180";
    private int porta = 9100;
    private int saltoinicial = 0;
    private int saltofinal = 2;
    private int numeropedido = 0;
    private int imprimirvia = 0;
    private String printername = "";
    private int timeout = 3 * 1000;
    /**
     * Local that receives a copy of each ticket; 0 or less means no copy.
     */
    private int id_local_replicar = 0;
    private String nomelocal = "";
    /**
     * Local id of each block returned by lerDadosPedidos, at the same index as that block.
     */
    private ArrayList<Integer> a_id_local;
    private boolean dadosenviados = false;
    /**
     * True when the order number came from the parameters rather than from the comanda row; it
     * picks the header form and is passed to finalizaEnvio.
     */
    private boolean salvarnumped = false;
    
    public boolean dadosEnviados()
    {
        return dadosenviados;
    }
    
    /**
     * Returns every printed ticket text joined together, each followed by two line breaks. When a
     * send fails, the warning is placed at the top of everything gathered so far. With no blocks
     * the result is an empty string.
     */
    public String imprime(int id_conta, String conta, int id_comanda)
    {
        String[] a_texto = lerDadosPedidos(id_conta, id_comanda);
        String texto_retorno = "";
        int i = 0;
        
        for (String texto : a_texto)
        {
            // Reset for each block, so an earlier local's success cannot carry over to a failed
            // one.
            dadosenviados = false;
            int id_local = a_id_local.get(i++);
            // Must run before cabecalho, because it sets numeropedido, salvarnumped and nomelocal,
            // which the header uses.
            lerDadosImpressao(id_comanda, id_local);
            texto = cabecalho(conta, nomelocal, numeropedido) + texto;
            
            if (saltoinicial > 0)
                texto = Oper_String.saltoLinha(saltoinicial, "") + texto;
            
            if (saltofinal > 0)
                texto += Oper_String.saltoLinha(saltofinal, ".");

            // With a replica local the do-while runs twice (i_replicar 1, then 0); otherwise it
            // runs once.
            int i_replicar = (id_local_replicar > 0 ? 1 : 0);
            boolean enviou_principal = true;
            
            do
            {
                if (imprimirvia == Const.VIA_WIFI)
                {
                    PrintWiFi printwf = new PrintWiFi(ip, porta, timeout);
                    dadosenviados = printwf.imprime(texto);
                }
                else
                {
                    Printer printer = new Printer(printername);
                    dadosenviados = printer.imprime(texto);
                }
                // Se marcado para replicar:
                if (i_replicar > 0)
                {
                    // From here on id_local names the replica for finalizaEnvio. The main send's
                    // result is kept, so the ticket counts as sent only when both sends succeed.
                    enviou_principal = dadosenviados;
                    lerDadosImpressoraReplicar(id_local_replicar);
                    id_local = id_local_replicar;
                    texto = "*---------- replica -----------*" + CRLF + texto;
                }
            }
            while (i_replicar-- > 0);
            dadosenviados = dadosenviados && enviou_principal;

            texto_retorno += texto + CRLF + CRLF;

            // Only a confirmed send records the order; a failed ticket is left unfinalized.
            if (dadosenviados)
            {
                // A failed update comes back as a warning, placed at the top like a failed send.
                TerminaPedidos termina = new TerminaPedidos();
                texto_retorno = termina.finalizaEnvio(dadosenviados, salvarnumped, id_conta, id_comanda, id_local, numeropedido) + texto_retorno;
            }
            else
                texto_retorno = "*** Atenção, não impresso ***" + CRLF + CRLF + texto_retorno;
        }
        return texto_retorno;
    }
    
    /**
     * Example: for order 7 with its 14-character date and time, "- Pedido 0007   " (16 characters)
     * plus the date plus " -" gives 32 columns, the ticket width. Numbers above 9999 make the line
     * wider.
     */
    private String cabecalho(String conta, String nomelocal, int numeropedido)
    {
        String operador = "Oper.: Caixa";
        
        // The local name is cut or padded to exactly 14 characters, so the operator text always
        // starts at the same column.
        if (nomelocal.length() > 14)
            nomelocal = nomelocal.substring(0, 14);
        
        nomelocal = Oper_String.padRight(nomelocal, 14);
        
        String texto = "- Pedido %04d   %s -";

        // When the number came from the comanda row the ticket is a reprint, so it gets a "segunda
        // via" line first.
        texto = (salvarnumped ? texto : "segunda via" + CRLF + texto);
        
        texto = String.format(texto, numeropedido, Oper_Data.dataHoje("dd/MM/yy HH:mm"))
        + CRLF + tracos + CRLF
        + conta + CRLF
        + nomelocal + " - " + operador + CRLF + tracos + CRLF;
        
        return texto;
    }
    
    /**
     * With id_comanda 0 it reads every row of the account with ctrreg = 1 and enviar = 1;
     * otherwise it reads only that row. Sorting by id_local keeps each local's rows together,
     * which the grouping needs, because a block closes only when id_local changes. Each item adds
     * "quantidade unidade nome", an optional obs line and a separator. A SQL error is shown and no
     * block is returned, so nothing is printed or recorded as sent.
     */
    private String[] lerDadosPedidos(int id_conta, int id_comanda)
    {
        String strsql = "SELECT p.id_local, c.quantidade, c.obs, p.nome, p.unidade "
                      + "FROM comanda AS c INNER JOIN produtos AS p ON p.id = c.id_produto WHERE %s "
                      + "ORDER BY p.id_local, c.data";
        String where;
  
        if (id_comanda == 0)
        {
            where = "c.ctrreg = 1 AND c.enviar = 1 AND c.id_conta = %d";
            where = String.format(where, id_conta);
        }
        else
        {
            where = "c.id = %d";
            where = String.format(where, id_comanda);
        }
        strsql = String.format(strsql, where);

        ArrayList<String> lista = new ArrayList<>();
        a_id_local = new ArrayList<>();
        int id_local_ant = -1;
        int id_local;
        String quantidade, obs, produto, unidade, texto = "";
        
        try (ResultSet rs = Records.resultSet(strsql))
        {
            while (rs.next())
            {
                id_local = rs.getInt("id_local");
                
                // The first row always differs from -1, so the first local is recorded without
                // emitting an empty block.
                if (id_local != id_local_ant)
                {
                    id_local_ant = id_local;
                    a_id_local.add(id_local);
                    
                    if (texto.length() != 0)
                    {
                        lista.add(texto);
                        texto = "";
                    }
                }
                quantidade = rs.getString("quantidade").trim();
                obs = rs.getString("obs").trim();
                produto = rs.getString("nome").trim();
                unidade = rs.getString("unidade").trim();
                
                texto += quantidade + " " + unidade + " " + produto + CRLF;

                if (obs.length() > 0)
                    texto += obs + CRLF;
                texto += tracos + CRLF;
            }
            // The last block is never closed by a change of local, so it is added here.
            if (texto.length() != 0)
                lista.add(texto);
        }
        catch (SQLException e)
        {
            Message.boxOk(e.getMessage());
            lista.clear();
        }
        
        return lista.toArray(new String[0]);
    }
    
    private void lerDadosImpressoraReplicar(int id_local_repl)
    {
        LerDadosRelatorio dadosrel = new LerDadosRelatorio();

        dadosrel.lerTabelaImpressoras(id_local_repl);

        imprimirvia   = dadosrel.imprimirVia();
        ip            = dadosrel.ipImpressora();
        porta         = dadosrel.portaImpressora();
        printername   = dadosrel.nomeImpressora();
        timeout       = dadosrel.timeOut();
        saltoinicial  = dadosrel.saltoInicial();
        saltofinal    = dadosrel.saltoFinal();
        nomelocal     = dadosrel.nomeLocal();
    }
    
    /**
     * A single comanda row uses its stored number. When that number is 0, or when the whole
     * account is printed, the next number comes from lerParametrosPedido and salvarnumped becomes
     * true. Only the fields of the chosen connection type are replaced.
     */
    private void lerDadosImpressao(int id_comanda, int id_local)
    {
        salvarnumped = false;
        numeropedido = 0;
        
        if (id_comanda > 0)
            numeropedido = lerNumeroPedido(id_comanda);
        
        LerDadosRelatorio dadosrel = new LerDadosRelatorio();

        dadosrel.lerParametrosPedido(id_local);

        if (numeropedido == 0)
        {
            numeropedido = dadosrel.numeroPedido();
            salvarnumped = true;
        }

        imprimirvia   = dadosrel.imprimirVia();

        if (imprimirvia == Const.VIA_WIFI)
        {
            ip = dadosrel.ipImpressora();
            porta = dadosrel.portaImpressora();
            timeout = dadosrel.timeOut();
        }
        else
            printername = dadosrel.nomeImpressora();
        
        saltoinicial     = dadosrel.saltoInicial();
        saltofinal       = dadosrel.saltoFinal();
        id_local_replicar = dadosrel.replicar();
        nomelocal        = dadosrel.nomeLocal();
    }
    
    /**
     * Returns 0 when the row is missing or the query fails, which lerDadosImpressao treats as no
     * number yet.
     */
    private int lerNumeroPedido(int id_comanda)
    {
        int pedido = 0;
        String strsql;
        strsql = "SELECT pedido FROM comanda WHERE id = %d";
        strsql = String.format(strsql, id_comanda);
        
        try (ResultSet rs = Records.resultSet(strsql))
        {
            if (rs.next())
                pedido = rs.getInt("pedido");
        }
        catch (SQLException e) {}
        
        return pedido;
    }
    
    public void finaliza()
    {
        DB_Connect.close();
    }
}
