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
            "INSERT INTO contas (id, nome, ctrreg) VALUES (1, 'Mesa 01', 1)");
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

    private static void escolheConta(Contas contas, String nome) throws Exception
    {
        JPanel painel = (JPanel) campo(contas, "jPanel1");
        edt(() -> {
            for (java.awt.Component c : painel.getComponents())
                if (c instanceof JButton && nome.equals(((JButton) c).getActionCommand())) ((JButton) c).doClick();
        });
    }

    private static void esperaImpressao(String texto) throws Exception
    {
        for (int i = 0; i < 100 && !recebido.toString().contains(texto); i++) Thread.sleep(50);
        assertTrue(recebido.toString().contains(texto), recebido.toString());
    }

    @Test
    void lancamentoTipo1EnviaPedidoAImpressora() throws Exception
    {
        escolheConta(abre("conta_normal1_btn", Contas.class), "Mesa 01");
        Comanda1 f = janela(Comanda1.class);
        chama(f, "incluir_btnActionPerformed", (Object) null);
        assertTrue(mensagens.contains("Selecione o produto!"), mensagens.toString());
        edt(() -> ((JList<?>) campo(f, "jList2")).setSelectedIndex(0));
        chama(f, "selectItemListProduto");
        texto(f, "quantidade_txt", "2");
        clica(f, "incluir_btn");
        assertEquals("2", valor("SELECT quantidade FROM comanda WHERE id_conta = 1 AND id_produto = 1"));
        clica(f, "enviar_pedidos_btn");
        esperaImpressao("Cerveja");
        assertTrue(recebido.toString().contains("Mesa 01"));
        assertEquals("0", valor("SELECT SUM(enviar) FROM comanda WHERE id_conta = 1"));
    }
}
