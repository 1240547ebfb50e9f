/*
 * Tests order entry from the account windows to the printer and the final payment. An account is
 * picked in Contas, products are added in Comanda1, or through Grupos and Produtos into Comanda2,
 * orders are sent, a receipt is printed and the account is closed in Encerramento. A local
 * ServerSocket receives whatever the program sends to printer row 1, and a daemon thread appends
 * each connection's text to recebido. recebido is never cleared, so checks look for the account or
 * product name inside everything printed by the class so far. The rows seeded once are shared, and
 * the test that changes printers and locais restores them.
 */
package br.com.alnerel.comanda;

import static br.com.alnerel.comanda.Tela.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LancamentoTest
{
    /**
     * Opened before all tests and closed after; closing it makes the blocked accept throw, which
     * ends the reader thread.
     */
    private static ServerSocket impressora;
    /**
     * A StringBuffer because the reader thread appends while the test thread reads.
     */
    private static final StringBuffer recebido = new StringBuffer();

    /** A listener on this machine stands for the kitchen printer of impressoras row 1. */
    @BeforeAll
    static void dados() throws Exception
    {
        inicia();
        impressora = new ServerSocket(0);
        // Handles one connection at a time: reads to end of stream, when the program closes the
        // socket, then appends the text.
        Thread t = new Thread(() -> {
            while (true)
                try (Socket s = impressora.accept(); InputStream in = s.getInputStream()) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    in.transferTo(b);
                    // ISO-8859-1 maps every byte to one character, so no byte of the printed data
                    // is lost in decoding.
                    recebido.append(b.toString("ISO-8859-1"));
                } catch (Exception e) {
                    // Any failure, including the socket closed by fim, ends the loop.
                    return;
                }
        });
        // A daemon thread does not keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
        // Seeds Cerveja at 8 in group Bebidas and Suco at 6 with taxaservico 0. Mesa 02 gets 3 × 8
        // = 24, Mesa 04 (taxaservico 10) gets one Suco, and Mesa 05 (adiantamento 0.1) gets an
        // item at 0.3.
        sql("UPDATE impressoras SET porta = " + impressora.getLocalPort() + " WHERE id = 1",
            "INSERT INTO grupos (id, nome) VALUES (1, 'Bebidas')",
            "INSERT INTO produtos (id, nome, unidade, preco, id_grupo) VALUES (1, 'Cerveja', 'un', 8, 1)",
            "INSERT INTO produtos (id, nome, unidade, preco, taxaservico) VALUES (2, 'Suco', 'un', 6, 0)",
            "INSERT INTO contas (id, nome, ctrreg) VALUES (1, 'Mesa 01', 1), (2, 'Mesa 02', 1), (3, 'Cliente Ana', 2)",
            "INSERT INTO contas (id, nome, ctrreg, taxaservico, adiantamento) VALUES (4, 'Mesa 04', 1, 10, 0), (5, 'Mesa 05', 1, 0, 0.1), (6, 'Mesa 06', 1, 0, 0)",
            "INSERT INTO comanda (id_conta, id_produto, data, quantidade, preco, ctrreg) VALUES (2, 1, '2026-12-20 10:00:00', 3, 8, 1)",
            "INSERT INTO comanda (id_conta, id_produto, data, quantidade, preco, ctrreg) VALUES (4, 2, '2026-12-20 10:00:00', 1, 6, 1), (5, 1, '2026-12-20 10:00:00', 1, 0.3, 1)");
    }

    @AfterAll
    static void fim() throws Exception
    {
        impressora.close();
    }

    @AfterEach
    void fecha() throws Exception
    {
        fechaJanelas();
    }

    /** Clicks the button of Contas, Grupos or Produtos whose name starts with the row's id. */
    private static void escolhe(Object janela, int id) throws Exception
    {
        JPanel painel = (JPanel) campo(janela, "jPanel1");
        // An array so the lambda on the event thread can report back that it clicked.
        boolean[] clicou = new boolean[1];
        // Contas' timer rebuilds its panel now and then, so look again until the button is there.
        for (int i = 0; i < 50 && !clicou[0]; i++) {
            edt(() -> {
                for (java.awt.Component c : painel.getComponents())
                    if (c instanceof JButton && String.valueOf(c.getName()).matches(id + "(;.*)?")) {
                        ((JButton) c).doClick();
                        clicou[0] = true;
                        // Stops after the first match, so each call clicks one button.
                        return;
                    }
            });
            if (!clicou[0]) Thread.sleep(50);
        }
    }

    private static void esperaImpressao(String texto) throws Exception
    {
        // Polls up to 100 × 50 ms, about 5 s; on failure the message shows everything received.
        for (int i = 0; i < 100 && !recebido.toString().contains(texto); i++) Thread.sleep(50);
        assertTrue(recebido.toString().contains(texto), recebido.toString());
    }

    @Test
    void lancamentoTipo1EnviaPedidoAImpressora() throws Exception
    {
        escolhe(abre("conta_normal1_btn", Contas.class), 1);
        Comanda1 f = janela(Comanda1.class);
        // A lone null is cast to Object so varargs passes one null argument, matching a
        // one-parameter handler. Called with no product chosen, it must warn.
        chama(f, "incluir_btnActionPerformed", (Object) null);
        assertTrue(mensagens.contains("Selecione o produto!"), mensagens.toString());
        edt(() -> ((JList<?>) campo(f, "jList2")).setSelectedIndex(0));
        // After setting the selection, the window's private handler is called directly to load the
        // chosen product.
        chama(f, "selectItemListProduto");
        texto(f, "quantidade_txt", "2");
        clica(f, "incluir_btn");
        assertEquals("2", valor("SELECT quantidade FROM comanda WHERE id_conta = 1 AND id_produto = 1"));
        // 2 Cervejas are stored with the unit price of 8.
        assertEquals(8.0, Double.parseDouble(valor("SELECT preco FROM comanda WHERE id_conta = 1 AND id_produto = 1")));
        clica(f, "enviar_pedidos_btn");
        esperaImpressao("Cerveja");
        assertTrue(recebido.toString().contains("Mesa 01"));
        // After sending, the account's items must sum to 0 in enviar, so none are left to send.
        assertEquals("0", valor("SELECT SUM(enviar) FROM comanda WHERE id_conta = 1"));
    }

    @Test
    void comanda1CobraServicoDoProdutoEscolhidoESetaDesceNaLista() throws Exception
    {
        escolhe(abre("conta_normal1_btn", Contas.class), 4);
        Comanda1 f = janela(Comanda1.class);
        JList<?> itens = (JList<?>) campo(f, "jList1");
        JList<?> produtos = (JList<?>) campo(f, "jList2");
        edt(() -> itens.setSelectedIndex(0));
        // Selects the Suco already on Mesa 04, which has taxaservico 0, before choosing Cerveja.
        chama(f, "selectItemList");
        edt(() -> produtos.setSelectedIndex(0));
        chama(f, "selectItemListProduto");
        texto(f, "quantidade_txt", "1");
        clica(f, "incluir_btn");
        // The fee must come from the Cerveja: Mesa 04's 10% of 8 gives 0.8.
        assertEquals(0.8, Double.parseDouble(valor("SELECT taxaservico FROM comanda WHERE id_conta = 4 AND id_produto = 1")));

        edt(() -> produtos.setSelectedIndex(0));
        // Pressing Down from row 0 must move to row 1 and keep the focus on the product list.
        setaParaBaixo(f, produtos);
        assertEquals(1, produtos.getSelectedIndex());
        assertTrue(produtos.isFocusOwner());
    }

    @Test
    void pedidoNaoImpressoNaCozinhaNaoContaComoEnviadoPelaReplica() throws Exception
    {
        int fechada;
        // The socket is closed at once, so the port number it had has no listener when printer 1
        // is pointed at it.
        try (ServerSocket s = new ServerSocket(0)) {
            fechada = s.getLocalPort();
        }
        // Printer 2 uses the working socket for local 2, local 1 replicates to 2, and printer 1
        // goes to the closed port. As a result, the kitchen print fails while the replica arrives.
        sql("INSERT INTO impressoras (id, nome, ip, porta, imprimirvia, timeout) VALUES (2, 'Bar', '127.0.0.1', " + impressora.getLocalPort() + ", 0, 2500)",
            "INSERT INTO locais (id, nome, id_impressora) VALUES (2, 'Bar', 2)",
            "UPDATE locais SET replicar = 2 WHERE id = 1",
            "UPDATE impressoras SET porta = " + fechada + " WHERE id = 1");
        try {
            escolhe(abre("conta_normal1_btn", Contas.class), 6);
            Comanda1 f = janela(Comanda1.class);
            edt(() -> ((JList<?>) campo(f, "jList2")).setSelectedIndex(0));
            chama(f, "selectItemListProduto");
            clica(f, "incluir_btn");
            clica(f, "enviar_pedidos_btn");
            // The replica reaches recebido, a "não impresso" message names Mesa 06, and the item
            // keeps enviar = 1.
            esperaImpressao("Mesa 06");
            assertTrue(mensagens.stream().anyMatch(m -> m.contains("não impresso") && m.contains("Mesa 06")), mensagens.toString());
            assertEquals("1", valor("SELECT enviar FROM comanda WHERE id_conta = 6"));
        } finally {
            // Points local 1 and printer 1 back at the shared setup, even after a failed assert.
            sql("UPDATE locais SET replicar = 0 WHERE id = 1",
                "UPDATE impressoras SET porta = " + impressora.getLocalPort() + " WHERE id = 1");
        }
    }

    @Test
    void janelasDeMesasEDeClientesGuardamCadaUmaSuaEscolha() throws Exception
    {
        // Opens the table window and the client window one after the other.
        clica(inicia(), "conta_normal1_btn");
        clica(main, "conta_cliente2_btn");
        Contas[] janelas = new Contas[2];
        edt(() -> {
            // Gets both Contas windows on the event thread.
            janelas[0] = Contas.getObj(1, 1);
            janelas[1] = Contas.getObj(2, 0);
        });
        chama(janelas[0], "setGridBagLayout", 1);
        JPanel painel = (JPanel) campo(janelas[0], "jPanel1");
        StringBuilder nomes = new StringBuilder();
        for (java.awt.Component c : painel.getComponents()) nomes.append(c.getName()).append(' ');
        // After rebuilding, the first window's panel must list account 1 and not account 3, the
        // client account with ctrreg 2.
        assertTrue(nomes.toString().contains("1;") && !nomes.toString().contains("3;"), nomes.toString());
        escolhe(janelas[0], 1);
        // The first window must still open Comanda1 after the second was opened.
        janela(Comanda1.class);
    }

    @Test
    void lancamentoTipo2DeClientePassaPorGruposEProdutos() throws Exception
    {
        Contas contas = abre("conta_cliente2_btn", Contas.class);
        // Client account 3, then group 1 and product 1 (Cerveja), lead to Comanda2.
        escolhe(contas, 3);
        escolhe(janela(Grupos.class), 1);
        escolhe(janela(Produtos.class), 1);
        Comanda2 f = janela(Comanda2.class);
        clica(f, "add_btn");
        clica(f, "incluir_btn");
        // One add_btn click gives quantity 2 on a row still marked enviar = 1.
        assertEquals("2", valor("SELECT quantidade FROM comanda WHERE id_conta = 3 AND enviar = 1"));
        // Sends the pending orders through the Contas window's own method on the event thread.
        edt(contas::enviaPedidos);
        esperaImpressao("Cliente Ana");
        assertEquals("0", valor("SELECT SUM(enviar) FROM comanda WHERE id_conta = 3"));
    }

    @Test
    void cupomImpressoEContaEncerradaComPagamento() throws Exception
    {
        ShowDados dados = contaAberta("Mesa 02");
        // ShowDados must hold Mesa 02's id in its private id_conta.
        assertEquals(2, campo(dados, "id_conta"));
        clica(dados, "cupom_btn");
        esperaImpressao("Mesa 02");
        clica(dados, "encerrar_btn");
        Encerramento f = janela(Encerramento.class);
        texto(f, "valor_1", "10,00");
        clica(f, "receber_btn");
        // 10,00 is short of Mesa 02's 24, so the payment is refused and the items stay at ctrreg
        // 1.
        assertTrue(mensagens.toString().contains("Falta valor"), mensagens.toString());
        assertEquals("1", valor("SELECT ctrreg FROM comanda WHERE id_conta = 2"));
        texto(f, "valor_1", "24,00");
        clica(f, "receber_btn");
        // The 24 paid lands in cash row 1, read as valor1 + valor10. The items move to ctrreg 2
        // and the account is no longer aberta.
        assertEquals("24", valor("SELECT valor1 + valor10 FROM saldocaixa WHERE id = 1"));
        assertEquals("2", valor("SELECT ctrreg FROM comanda WHERE id_conta = 2"));
        assertEquals("0", valor("SELECT aberta FROM contas WHERE id = 2"));
    }

    @Test
    void adiantamentoQueFechaOTotalEncerraAConta() throws Exception
    {
        ShowDados dados = contaAberta("Mesa 05");
        clica(dados, "encerrar_btn");
        Encerramento f = janela(Encerramento.class);
        // 0,30 owed minus the 0,10 advance leaves 0,20 already filled in.
        assertEquals("0,20", texto(f, "valor_1"));
        clica(f, "receber_btn");
        assertEquals("2", valor("SELECT ctrreg FROM comanda WHERE id_conta = 5"), mensagens.toString());
        // Takes the 0,30 out of the cash again, for the closing test's sum.
        sql("UPDATE saldocaixa SET valor1 = ROUND(valor1 - 0.3, 2) WHERE id = 1");
    }
}
