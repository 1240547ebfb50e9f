/*
 * Records how sending an order ended. On a successful send it stamps the order number on the
 * comanda rows and on the printer's locais row. On a failed send it only clears the rows' enviar
 * flag, and when nothing was sent, or an update failed, it returns a warning for the caller. Each
 * update formats integers into SQL and runs it through Records.executaSql.
 */
package br.com.alnerel.comanda;

import java.sql.SQLException;

public class TerminaPedidos {
    
    private static final String CRLF = "\r\n";
    /**
     * Messages of the updates that failed in this call.
     */
    private String erros = "";
    
    // = true, salva envio - = false, não salva 
    public String finalizaEnvio( boolean dadosenviados,         // se enviou algum 
                                 boolean salvarnumped,          // se envio realizado com successo  
                                 int id_conta,                  // id da tabela 'contas'
                                 int id_comanda,                // id da tabela 'comanda'
                                 int id_local,                  // id da tabela 'locais' - impressora
                                 int numeropedido ) {           // numero gerado para o pedido
        String texto = "";
        if ( dadosenviados ) {
            if ( salvarnumped ) {
                // The comanda update passes false and the locais update after it passes true as
                // the fechaconn flag, so these two calls keep this order.
                salvaNumPedidoComanda( id_conta, id_comanda, numeropedido );
                salvaNumPedidoImpr( id_local, numeropedido );
            }
            else
                desativaPendentes( id_conta, id_comanda );
            if ( !erros.isEmpty() )
                texto = "*** Atenção, pedido não registrado ***" + CRLF + erros + CRLF;
        }
        else
            texto = "*** Atenção, não impresso ***" + CRLF + CRLF;
        return texto;
    }
    
    private void salvaNumPedidoComanda( int id_conta, int id_comanda, int numeropedido ) {
        String strsql = "UPDATE comanda SET pedido = %d, enviar = 0 WHERE ";
        strsql = String.format( strsql, numeropedido );
        String where = atribuiWhere( id_comanda, id_conta );
        strsql = strsql + where;
        executaSql( strsql, false );
    }
    
    private void salvaNumPedidoImpr( int id_local, int numeropedido ) {
        String strsql = "UPDATE locais SET numero_pedido = %1$d WHERE id = %2$d";
        strsql = String.format( strsql, numeropedido, id_local );
        executaSql( strsql, true );
    }
    
    private void desativaPendentes( int id_conta, int id_comanda ) {
        String strsql = "UPDATE comanda SET enviar = 0 WHERE ";
        String where = atribuiWhere( id_comanda, id_conta );
        strsql = strsql + where;
        executaSql( strsql, true );
    }
    
    /**
     * id_comanda 0 selects every pending active row of the account, e.g. id_conta 7 gives "ctrreg
     * = 1 AND pendente = 1 AND id_conta = 7"; any other value targets that single comanda row by
     * id.
     */
    private String atribuiWhere( int id_comanda, int id_conta ) {
        String strsql;
        if ( id_comanda == 0 ) {
            strsql = "ctrreg = 1 AND pendente = 1 AND id_conta = %d";
            strsql = String.format( strsql, id_conta );
        }
        else {
            strsql = "id = %d";
            strsql = String.format( strsql, id_comanda );
        }
        return strsql;
    }
    
    private void executaSql( String strsql, boolean fechaconn ) {
        try {
            Records.executaSql( strsql, fechaconn );
        }
        catch ( SQLException e ) {
            erros += e.getMessage() + CRLF;
        }
    }
}
