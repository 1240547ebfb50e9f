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
    private static ServerSocket impressora;
    private static final StringBuffer recebido = new StringBuffer();

    /** A listener on this machine stands for the kitchen printer of impressoras row 1. */
    @BeforeAll
    static void dados() throws Exception
    {
        inicia();
        impressora = new ServerSocket(0);
        Thread t = new Thread(() -> {
            while (true)
                try (Socket s = impressora.accept(); InputStream in = s.getInputStream()) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    in.transferTo(b);
                    recebido.append(b.toString("ISO-8859-1"));
                } catch (Exception e) {
                    return;
                }
        });
        t.setDaemon(true);
        t.start();
        sql("UPDATE impressoras SET porta = " + impressora.getLocalPort() + " WHERE id = 1",
            "INSERT INTO grupos (id, nome) VALUES (1, 'Bebidas')",
            "INSERT INTO produtos (id, nome, unidade, preco, id_grupo) VALUES (1, 'Cerveja', 'un', 8, 1)",
            "INSERT INTO contas (id, nome, ctrreg) VALUES (1, 'Mesa 01', 1), (2, 'Mesa 02', 1), (3, 'Cliente Ana', 2)",
            "INSERT INTO comanda (id_conta, id_produto, data, quantidade, preco, ctrreg) VALUES (2, 1, '2026-12-20 10:00:00', 3, 8, 1)");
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
        boolean[] clicou = new boolean[1];
        // Contas' timer rebuilds its panel off the event thread, so look again until the button is there.
        for (int i = 0; i < 50 && !clicou[0]; i++) {
            edt(() -> {
                for (java.awt.Component c : painel.getComponents())
                    if (c instanceof JButton && String.valueOf(c.getName()).matches(id + "(;.*)?")) {
                        ((JButton) c).doClick();
                        clicou[0] = true;
                        return;
                    }
            });
            if (!clicou[0]) Thread.sleep(50);
        }
    }

    private static void esperaImpressao(String texto) throws Exception
    {
        for (int i = 0; i < 100 && !recebido.toString().contains(texto); i++) Thread.sleep(50);
        assertTrue(recebido.toString().contains(texto), recebido.toString());
    }

    @Test
    void lancamentoTipo1EnviaPedidoAImpressora() throws Exception
    {
        escolhe(abre("conta_normal1_btn", Contas.class), 1);
        Comanda1 f = janela(Comanda1.class);
        chama(f, "incluir_btnActionPerformed", (Object) null);
        assertTrue(mensagens.contains("Selecione o produto!"), mensagens.toString());
        edt(() -> ((JList<?>) campo(f, "jList2")).setSelectedIndex(0));
        chama(f, "selectItemListProduto");
        texto(f, "quantidade_txt", "2");
        clica(f, "incluir_btn");
        assertEquals("2", valor("SELECT quantidade FROM comanda WHERE id_conta = 1 AND id_produto = 1"));
        assertEquals(8.0, Double.parseDouble(valor("SELECT preco FROM comanda WHERE id_conta = 1 AND id_produto = 1")));
        clica(f, "enviar_pedidos_btn");
        esperaImpressao("Cerveja");
        assertTrue(recebido.toString().contains("Mesa 01"));
        assertEquals("0", valor("SELECT SUM(enviar) FROM comanda WHERE id_conta = 1"));
    }

    @Test
    void lancamentoTipo2DeClientePassaPorGruposEProdutos() throws Exception
    {
        Contas contas = abre("conta_cliente2_btn", Contas.class);
        escolhe(contas, 3);
        escolhe(janela(Grupos.class), 1);
        escolhe(janela(Produtos.class), 1);
        Comanda2 f = janela(Comanda2.class);
        clica(f, "add_btn");
        clica(f, "incluir_btn");
        assertEquals("2", valor("SELECT quantidade FROM comanda WHERE id_conta = 3 AND enviar = 1"));
        edt(contas::enviaPedidos);
        esperaImpressao("Cliente Ana");
        assertEquals("0", valor("SELECT SUM(enviar) FROM comanda WHERE id_conta = 3"));
    }

    @Test
    void cupomImpressoEContaEncerradaComPagamento() throws Exception
    {
        ShowDados dados = contaAberta("Mesa 02");
        assertEquals(2, campo(dados, "id_conta"));
        clica(dados, "cupom_btn");
        esperaImpressao("Mesa 02");
        clica(dados, "encerrar_btn");
        Encerramento f = janela(Encerramento.class);
        texto(f, "valor_1", "10,00");
        clica(f, "receber_btn");
        assertTrue(mensagens.toString().contains("Falta valor"), mensagens.toString());
        assertEquals("1", valor("SELECT ctrreg FROM comanda WHERE id_conta = 2"));
        texto(f, "valor_1", "24,00");
        clica(f, "receber_btn");
        assertEquals("24", valor("SELECT valor1 + valor10 FROM saldocaixa WHERE id = 1"));
        assertEquals("2", valor("SELECT ctrreg FROM comanda WHERE id_conta = 2"));
        assertEquals("0", valor("SELECT aberta FROM contas WHERE id = 2"));
    }
}
