/*
 * Tests moving comanda items between accounts with TransfereConta and TransfereItens, and editing
 * an item's quantity from the ShowDados list. The data is inserted once before all tests: one
 * product, three accounts, and one item each on Mesa 01 (comanda id 1) and Mesa 03 (comanda id 2).
 * The asserts read the comanda table directly after each window's save.
 */
package br.com.alnerel.comanda;

import static br.com.alnerel.comanda.Tela.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ContasTest
{
    @BeforeAll
    static void dados() throws Exception
    {
        inicia();
        sql("INSERT INTO produtos (id, nome, unidade, preco) VALUES (1, 'Pastel', 'un', 7)",
            "INSERT INTO contas (id, nome, ctrreg) VALUES (1, 'Mesa 01', 1), (2, 'Mesa 02', 1), (3, 'Mesa 03', 1)",
            "INSERT INTO comanda (id, id_conta, id_produto, data, quantidade, preco, ctrreg) VALUES "
                + "(1, 1, 1, '2026-12-20 10:00:00', 2, 7, 1), (2, 3, 1, '2026-12-20 10:00:00', 1, 7, 1)");
    }

    @AfterEach
    void fecha() throws Exception
    {
        fechaJanelas();
    }

    /** Ticks an account as the user does: the selection is read on the mouse release. */
    private static void marca(TransfereConta f, String nome) throws Exception
    {
        JPanel painel = (JPanel) campo(f, "jPanel1");
        edt(() -> {
            // Each panel child is cast to JCheckBox, so the panel is expected to hold only
            // checkboxes.
            for (java.awt.Component c : painel.getComponents())
                if (((JCheckBox) c).getText().equals(nome)) {
                    ((JCheckBox) c).setSelected(true);
                    // setSelected alone does not reach the window's mouse listener, so a synthetic
                    // release is sent to the same checkbox.
                    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
                }
        });
    }

    @Test
    void transfereItensEntreContas() throws Exception
    {
        TransfereConta f = abre("transfere_contas_jMenuItem", TransfereConta.class);
        clica(f, "aceitar_btn");
        // Waits up to 40 × 50 ms, because messages are recorded by Tela's dialog thread, which
        // only runs every 100 ms.
        for (int i = 0; i < 40 && !mensagens.toString().contains("Selecione duas contas"); i++) Thread.sleep(50);
        assertTrue(mensagens.toString().contains("Selecione duas contas"), mensagens.toString());
        marca(f, "Mesa 01");
        marca(f, "Mesa 02");
        clica(f, "aceitar_btn");
        TransfereItens t = janela(TransfereItens.class);
        // Row 0 is the only item of Mesa 01, comanda id 1, so moving it and processing must set
        // its id_conta to 2.
        edt(() -> ((JList<?>) campo(t, "jList1")).setSelectedIndex(0));
        clica(t, "move_right_btn");
        clica(t, "processar_btn");
        assertEquals("2", valor("SELECT id_conta FROM comanda WHERE id = 1"));
    }

    @Test
    void alteraItemPeloShowDados() throws Exception
    {
        ShowDados dados = contaAberta("Mesa 03");
        JList<?> itens = (JList<?>) campo(dados, "jList1");
        edt(() -> {
            itens.setSelectedIndex(0);
            // The click opens AlteraComanda for the selected row, the only item of Mesa 03,
            // comanda id 2.
            itens.dispatchEvent(new MouseEvent(itens, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        });
        AlteraComanda a = janela(AlteraComanda.class);
        texto(a, "quantidade_txt", "5");
        clica(a, "salvar_btn");
        assertEquals("5", valor("SELECT quantidade FROM comanda WHERE id = 2"));
    }
}
