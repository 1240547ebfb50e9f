/*
 * Tests the selection windows that list accounts or withdrawal dates and open the matching detail
 * window. The seed gives Mesa 01 an open item (ctrreg 1) and Mesa 02 a closed one (ctrreg 2, with
 * a controle time). Mesa 03 is deactivated, and withdrawal row 2 gets a date and 40 in valor1.
 * Each test picks row 0 of the list and reads the private fields of the window it opens.
 */
package br.com.alnerel.comanda;

import static br.com.alnerel.comanda.Tela.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SelecaoTest
{
    @BeforeAll
    static void dados() throws Exception
    {
        inicia();
        sql("INSERT INTO produtos (id, nome, unidade, preco) VALUES (1, 'Suco', 'un', 6)",
            "INSERT INTO contas (id, nome, ctrreg) VALUES (1, 'Mesa 01', 1), (2, 'Mesa 02', 1), (3, 'Mesa 03', 1)",
            "INSERT INTO comanda (id_conta, id_produto, data, quantidade, preco, ctrreg) VALUES (1, 1, '2026-12-20 10:00:00', 2, 6, 1)",
            "INSERT INTO comanda (id_conta, id_produto, data, quantidade, preco, controle, ctrreg) VALUES (2, 1, '2026-12-20 10:00:00', 1, 6, '2026-12-20 11:00:00', 2)",
            "UPDATE contas SET desativar = 1 WHERE id = 3",
            "UPDATE saldocaixa SET data = '2026-12-21 18:30:00', valor1 = 40 WHERE id = 2");
    }

    @AfterEach
    void fecha() throws Exception
    {
        fechaJanelas();
    }

    private static void escolhe(Object janela, int linha) throws Exception
    {
        // Sets the selection, then calls the window's private handler directly, in place of a
        // mouse click.
        edt(() -> ((JList<?>) campo(janela, "jList1")).setSelectedIndex(linha));
        chama(janela, "selectItemList");
    }

    @Test
    void contaAbertaChegaAoShowDados() throws Exception
    {
        SelecaoContas f = abre("contas_cupom_encerr_jMenuItem", SelecaoContas.class);
        // Only Mesa 01 has an item at ctrreg 1, so the list of open accounts must have one line.
        assertEquals(1, ((JList<?>) campo(f, "jList1")).getModel().getSize());
        escolhe(f, 0);
        assertEquals(1, campo(janela(ShowDados.class), "id_conta"));
    }

    @Test
    void contaEncerradaPassaPorShowDatasEChegaAoShowDados() throws Exception
    {
        SelecaoContas f = abre("historico_contas_jMenuItem", SelecaoContas.class);
        escolhe(f, 0);
        // With a single closing, ShowDatas opens it at once in ShowDados and closes itself.
        ShowDados dados = janela(ShowDados.class);
        assertEquals(2, campo(dados, "id_conta"));
        // The shown data must be for account 2 with filtro 2.
        assertEquals(2, campo(dados, "filtro"));
    }

    @Test
    void contaAtivada() throws Exception
    {
        SelecaoContas f = abre("ativar_conta_jMenuItem", SelecaoContas.class);
        escolhe(f, 0);
        // Activating Mesa 03 clears its desativar and removes it from the list.
        assertEquals("0", valor("SELECT desativar FROM contas WHERE id = 3"), mensagens.toString());
        assertEquals(0, ((JList<?>) campo(f, "jList1")).getModel().getSize());
    }

    @Test
    void dataDaRetiradaChegaARetiradaCaixa() throws Exception
    {
        SelecaoDatasRetiradas f = abre("historico_retirada_jMenuItem", SelecaoDatasRetiradas.class);
        // The stored 2026-12-21 18:30:00 must be listed as 21/12/2026 18:30:00.
        assertEquals("21/12/2026 18:30:00", ((JList<?>) campo(f, "jList1")).getModel().getElementAt(0));
        escolhe(f, 0);
        // RetiradaCaixa must be opened for row id 2.
        assertEquals(2, campo(janela(RetiradaCaixa.class), "id"));
    }
}
