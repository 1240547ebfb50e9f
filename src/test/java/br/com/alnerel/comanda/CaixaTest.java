/*
 * Drives the cash windows through MainFrame's menu items and checks what they write to the
 * saldocaixa and itenscaixa tables of db_server.db. Each test opens a window with abre, types into
 * its private text fields, clicks its buttons on the event thread and then reads the database with
 * plain SQL. The database is not rebuilt between tests, so a test that changes shared rows
 * restores them in a finally block. The windows are disposed after each test so that janela finds
 * only the windows the next test opens.
 */
package br.com.alnerel.comanda;

import static br.com.alnerel.comanda.Tela.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import javax.swing.JList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CaixaTest
{
    @AfterEach
    void fecha() throws Exception
    {
        fechaJanelas();
    }

    /**
     * Opens a SelecaoPeriodo from the given menu item and fills a range in dd/MM/yyyy HH:mm:ss
     * from 01/12/2026 to 31/12/2030, which covers the 2026-12-20 rows the tests insert.
     */
    private static SelecaoPeriodo periodo(String item) throws Exception
    {
        SelecaoPeriodo f = abre(item, SelecaoPeriodo.class);
        texto(f, "data_ini_txt", "01/12/2026 00:00:00");
        texto(f, "data_fim_txt", "31/12/2030 23:59:59");
        return f;
    }

    @Test
    void suprimentoRetiradaEResumoDeRetiradas() throws Exception
    {
        SuprimentoCaixa s = abre("suprimento_caixa_jMenuItem", SuprimentoCaixa.class);
        texto(s, "valor_1", "50,00");
        texto(s, "valor_4", "7,50");
        clica(s, "suprir_btn");
        // 50,00 plus 7,50 typed with decimal commas must be stored in row 1 as 57.5, so the test
        // expects that row to start at zero in those columns.
        assertEquals("57.5", valor("SELECT valor1 + valor4 FROM saldocaixa WHERE id = 1"));

        RetiradaCaixa r = abre("retirada_caixa_jMenuItem", RetiradaCaixa.class);
        // With no field filled, the withdrawal takes the whole balance: row 2 gets the 57.5 and a
        // non-empty data, and row 1 drops to 0.
        clica(r, "retirar_btn");
        assertEquals("57.5", valor("SELECT valor1 + valor4 FROM saldocaixa WHERE id = 2 AND data <> ''"));
        assertEquals("0", valor("SELECT valor1 + valor4 FROM saldocaixa WHERE id = 1"));

        clica(periodo("resumo_retiradas_jMenuItem"), "ok_btn");
        ResumoRetiradas resumo = janela(ResumoRetiradas.class);
        // The summary total must match the program's own money formatting of the 57.5 withdrawn
        // above.
        assertEquals(Oper_String.formatoMonetario(57.5), texto(resumo, "total_txt"));
    }

    @Test
    void caixaComMenosDeCincoItensSupreEMostraRetirada() throws Exception
    {
        inicia();
        // Saves the current balances, which depend on earlier tests, so the asserts can compare by
        // difference and the finally block can put them back.
        double valor1 = Double.parseDouble(valor("SELECT valor1 FROM saldocaixa WHERE id = 1"));
        double valor2 = Double.parseDouble(valor("SELECT valor2 FROM saldocaixa WHERE id = 1"));
        // Leaves fewer than five cash items; the finally block re-inserts the row with the same
        // id, name and ordem.
        sql("DELETE FROM itenscaixa WHERE id = 2");
        try {
            // Item 2 is gone, so the fifth field has no row and takes the free column 2.
            SuprimentoCaixa s = abre("suprimento_caixa_jMenuItem", SuprimentoCaixa.class);
            texto(s, "valor_1", "10,00");
            texto(s, "valor_5", "3,00");
            clica(s, "suprir_btn");
            // For example, starting from valor1 = 0 and valor2 = 0, the values become 10 and 3.
            assertEquals(valor1 + 10, Double.parseDouble(valor("SELECT valor1 FROM saldocaixa WHERE id = 1")));
            assertEquals(valor2 + 3, Double.parseDouble(valor("SELECT valor2 FROM saldocaixa WHERE id = 1")));
            // Only checks that the withdrawal window still shows with four items; janela throws an
            // AssertionError if it does not appear.
            abre("retirada_caixa_jMenuItem", RetiradaCaixa.class);
        } finally {
            // Runs even when an assert fails, so later tests find item 2 and the original
            // balances.
            sql("INSERT INTO itenscaixa (id, nome, ordem) VALUES (2, 'Cartão de débito', 2)",
                "UPDATE saldocaixa SET valor1 = " + valor1 + ", valor2 = " + valor2 + " WHERE id = 1");
        }
    }

    @Test
    void periodoComDiaQueOMesNaoTemNaoDerrubaATela() throws Exception
    {
        SelecaoPeriodo f = periodo("resumo_retiradas_jMenuItem");
        // 31 February does not exist, and the parse of this date happens when OK is clicked.
        texto(f, "data_fim_txt", "31/02/2027 23:59:59");
        // edt rethrows any exception a listener raises inside doClick, so this fails if the bad
        // date escapes the window's handler.
        assertDoesNotThrow(() -> clica(f, "ok_btn"));
    }

    @Test
    void resumoDeVendasMostraEImprime() throws Exception
    {
        inicia();
        // One sale of 4 units at 5, dated inside the period, gives a total of 20 for the report
        // and the printed text.
        sql("INSERT INTO produtos (id, nome, unidade, preco) VALUES (1, 'Refrigerante', 'un', 5)",
            "INSERT INTO comanda (id_conta, id_produto, data, quantidade, preco, ctrreg) VALUES (1, 1, '2026-12-20 10:00:00', 4, 5, 2)");
        // Port 0 asks for any free port; the printer row 1 is pointed at it so the print job
        // connects here.
        try (ServerSocket impressora = new ServerSocket(0)) {
            sql("UPDATE impressoras SET porta = " + impressora.getLocalPort() + " WHERE id = 1");
            clica(periodo("resumo_vendas_jMenuItem"), "ok_btn");
            ListaRelatorio lista = janela(ListaRelatorio.class);
            JList<?> linhas = (JList<?>) campo(lista, "jList1");
            // The product name is expected on the third line of the report list.
            assertTrue(linhas.getModel().getElementAt(2).toString().contains("Refrigerante"));
            clica(lista, "imprimir_btn");
            // accept blocks until the window connects, and readAllBytes returns once the program
            // closes its side of the socket.
            try (Socket s = impressora.accept(); InputStream in = s.getInputStream()) {
                String texto = new String(in.readAllBytes(), "ISO-8859-1");
                // (?s) lets . cross line breaks, and [.,] accepts the total written as 20.00 or
                // 20,00.
                assertTrue(texto.contains("Refrigerante") && texto.matches("(?s).*Total.*20[.,]00.*"), texto);
            }
        }
    }
}
