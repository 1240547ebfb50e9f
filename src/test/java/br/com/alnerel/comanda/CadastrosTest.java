/*
 * Drives the cadastro windows the way a user would. Each test opens one window through its main
 * menu item with Tela.abre, types into fields and clicks buttons by name. It then checks the saved
 * rows and the messages gathered in Tela.mensagens. campo reads a window's private field by name,
 * and chama calls one of its methods. Demo limits in MainFrame are lowered for a single click and
 * then put back.
 */
package br.com.alnerel.comanda;

import static br.com.alnerel.comanda.Tela.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComboBox;
import javax.swing.JList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CadastrosTest
{
    @AfterEach
    void fecha() throws Exception
    {
        // Closes the windows a test opened, so the next test starts with none.
        fechaJanelas();
    }

    @Test
    void produtoSalvoRecusaNomeVazioERespeitaLimiteDemo() throws Exception
    {
        Cad_Produtos f = abre("cadastro_produtos_jMenuItem", Cad_Produtos.class);
        clica(f, "incluir_Button");
        // Saving right after incluir with an empty name must be refused with this message.
        clica(f, "salvar_Button");
        assertTrue(mensagens.contains("O nome do produto não pode ficar em branco!"));
        texto(f, "nome", "Cerveja");
        // The price is typed with a decimal comma and must be stored as 8.5, under local 1 with
        // ctrreg 1.
        texto(f, "preco", "8,50");
        clica(f, "salvar_Button");
        assertEquals("8.5", valor("SELECT preco FROM produtos WHERE nome = 'Cerveja' AND ctrreg = 1 AND id_local = 1"));

        int antes = MainFrame.iQuant_Produtos_Limite;
        // One product already exists, so a limit of 1 makes the next incluir fail and leaves the
        // form's incluir flag false.
        MainFrame.iQuant_Produtos_Limite = 1;
        clica(f, "incluir_Button");
        MainFrame.iQuant_Produtos_Limite = antes;
        assertTrue(mensagens.contains("Limite de produtos atingido: 1"));
        assertFalse((Boolean) campo(f, "incluir"));
    }

    @Test
    void mesaSalvaERespeitaLimiteDemo() throws Exception
    {
        Cad_Contas f = abre("cadastro_contas_jMenuItem", Cad_Contas.class);
        clica(f, "incluir_Button");
        texto(f, "nome", "Mesa 01");
        texto(f, "taxaservico", "10");
        clica(f, "salvar_Button");
        // ctrreg and taxaservico are joined into one string, so a single query checks both.
        assertEquals("1|10", valor("SELECT ctrreg || '|' || taxaservico FROM contas WHERE nome = 'Mesa 01'"));

        int antes = MainFrame.iQuant_Mesas_Limite;
        MainFrame.iQuant_Mesas_Limite = 1;
        clica(f, "incluir_Button");
        MainFrame.iQuant_Mesas_Limite = antes;
        assertTrue(mensagens.contains("Limite de mesas atingido: 1"));
    }

    @Test
    void itemDeCaixaAlterado() throws Exception
    {
        Cad_ItensCaixa f = abre("cadastro_itenscaixa_jMenuItem", Cad_ItensCaixa.class);
        edt(() -> ((JList<?>) campo(f, "jList1")).setSelectedIndex(3));
        // setSelectedIndex raises no mouse event, so the row handler is called by name; list row 3
        // is expected to be cash item 4.
        chama(f, "selectItemList");
        texto(f, "nome", "PIX");
        clica(f, "salvar_Button");
        assertEquals("PIX", valor("SELECT nome FROM itenscaixa WHERE id = 4"));
    }

    @Test
    void clienteSalvoESetaParaBaixoDesceNaLista() throws Exception
    {
        Cad_Clientes f = abre("cadastro_clientes_jMenuItem", Cad_Clientes.class);
        for (String nome : new String[]{"Ana", "Bruno"}) {
            clica(f, "incluir_Button");
            texto(f, "nome", nome);
            clica(f, "salvar_Button");
        }
        // The second customer saved gets ctrreg 2, one more than the first.
        assertEquals("2", valor("SELECT ctrreg FROM contas WHERE nome = 'Bruno'"));
        assertEquals("Cadastro de clientes", f.getTitle());

        JList<?> lista = (JList<?>) campo(f, "jList1");
        edt(() -> lista.setSelectedIndex(0));
        // The down arrow must move the selection from row 0 to row 1 and leave the focus on the
        // list.
        setaParaBaixo(f, lista);
        assertEquals(1, lista.getSelectedIndex());
        assertTrue(lista.isFocusOwner());
    }

    @Test
    @SuppressWarnings("unchecked")
    void localMostraEGuardaOReplicarSalvo() throws Exception
    {
        // Local 3 gets replicar = 2 and is picked below as list row 2.
        sql("INSERT INTO locais (id, nome, id_impressora) VALUES (2, 'Cozinha', 1), (3, 'Bar', 1)",
            "UPDATE locais SET replicar = 2 WHERE id = 3");
        Cad_Locais f = abre("cadastro_locais_jMenuItem", Cad_Locais.class);
        JComboBox<StringWithId> locais = (JComboBox<StringWithId>) campo(f, "locais_jComboBox");
        JList<?> lista = (JList<?>) campo(f, "jList1");
        edt(() -> lista.setSelectedIndex(2));
        // The cast makes the call pass one null event argument, not a null varargs array.
        chama(f, "jList1MouseClicked", (Object) null);
        // Showing local 3 must select its replicar value, id 2, in the combo, and saving must keep
        // that value.
        assertEquals(2, ComboBoxUtils.getId(locais));
        clica(f, "salvar_Button");
        assertEquals("2", valor("SELECT replicar FROM locais WHERE id = 3"));
        assertEquals("Cadastro de locais", f.getTitle());
    }

    @Test
    @SuppressWarnings("unchecked")
    void localComboVoltaAAtivarComItensEAvisaErroDeConsulta() throws Exception
    {
        Cad_Locais f = abre("cadastro_locais_jMenuItem", Cad_Locais.class);
        JComboBox<StringWithId> locais = (JComboBox<StringWithId>) campo(f, "locais_jComboBox");
        // A query that returns no rows disables the combo, and one that returns rows enables it
        // again.
        edt(() -> ComboBoxUtils.preencheComboBox("SELECT id, nome FROM locais WHERE id < 0", locais, null));
        assertFalse(locais.isEnabled());
        edt(() -> ComboBoxUtils.preencheComboBox("SELECT id, nome FROM locais", locais, null));
        assertTrue(locais.isEnabled());
        // Cleared so the check sees only the failed query's message, which must name the bad
        // column.
        mensagens.clear();
        edt(() -> ComboBoxUtils.preencheComboBox("SELECT id, nome_errado FROM locais", locais, null));
        assertTrue(mensagens.toString().contains("nome_errado"), mensagens.toString());
    }

    @Test
    void impressoraDeRedeSalvaEExigeIp() throws Exception
    {
        Cad_Impressoras f = abre("cadastro_impressoras_jMenuItem", Cad_Impressoras.class);
        clica(f, "incluir_Button");
        texto(f, "nome", "Cozinha");
        // A blank IP must stop the save with this message.
        texto(f, "ip", "");
        clica(f, "salvar_Button");
        assertTrue(mensagens.contains("Informe o IP e a porta da impressora!"));
        texto(f, "ip", "127.0.0.1");
        texto(f, "porta", "9200");
        clica(f, "salvar_Button");
        // The saved row is read as ip:porta:imprimirvia, and imprimirvia is expected to be 0.
        assertEquals("127.0.0.1:9200:0", valor("SELECT ip || ':' || porta || ':' || imprimirvia FROM impressoras WHERE nome = 'Cozinha'"));
    }
}
