/*
 * Checks the program as a whole: startup in a folder without a database, every menu item and main
 * button opening its window cleanly, backup copy and restore, help texts read from XML, and
 * refusal of a made-up license key. Windows other than MainFrame are disposed after each test.
 */
package br.com.alnerel.comanda;

import static br.com.alnerel.comanda.Tela.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JMenu;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ProgramaTest
{
    @AfterEach
    void fecha() throws Exception
    {
        fechaJanelas();
    }

    @Test
    void pastaNovaCriaOBancoEHabilitaOsMenus() throws Exception
    {
        MainFrame mf = inicia();
        assertTrue(new File("db_server.db").exists());
        // A fresh start must create db_server.db, with SQLite's user_version set to 25 and the
        // menus enabled.
        assertEquals("25", valor("PRAGMA user_version"));
        assertTrue(((JMenu) campo(mf, "Cadastros_jMenu")).isEnabled());
        assertTrue(((JMenu) campo(mf, "Lancamentos_jMenu")).isEnabled());
        // No version file is in the folder, so its read error is expected among the recorded
        // messages.
        assertTrue(mensagens.contains("Falha na leitura do arquivo texto de versão."), mensagens.toString());
    }

    @Test
    void cadaItemDeMenuEBotaoAbreSuaJanela() throws Exception
    {
        inicia();
        List<Throwable> erros = new ArrayList<>();
        // Collects exceptions that escape any thread, the event thread included; the handler stays
        // installed after this test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> erros.add(e));
        // Items kept out of the loop; the assert in the loop fails if one is put in the array.
        List<String> fora = Arrays.asList("sair_jMenuItem", "saida_btn", "atualizar_jMenuItem", "abre_dataserver_btn");
        for (String item : new String[]{"ajuda_jMenuItem", "sobre_jMenuItem", "licenciar_jMenuItem", "backup_jMenuItem",
                "cadastro_clientes_jMenuItem", "cadastro_contas_jMenuItem", "cadastro_grupos_jMenuItem", "cadastro_impressoras_jMenuItem",
                "cadastro_itenscaixa_jMenuItem", "cadastro_locais_jMenuItem", "cadastro_produtos_jMenuItem", "configuracoes_global_jMenuItem",
                "configuracoes_local_jMenuItem", "conta_cliente1_btn", "conta_cliente1_jMenuItem", "conta_cliente2_btn", "conta_cliente2_jMenuItem",
                "conta_normal1_btn", "conta_normal1_jMenuItem", "conta_normal2_btn", "conta_normal2_jMenuItem", "contas_btn", "produtos_btn",
                "contas_cupom_encerr_jMenuItem", "historico_contas_jMenuItem", "historico_retirada_jMenuItem", "ativar_conta_jMenuItem",
                "transfere_contas_jMenuItem", "resumo_retiradas_jMenuItem", "resumo_vendas_jMenuItem", "retirada_caixa_jMenuItem",
                "suprimento_caixa_jMenuItem"})
        {
            assertFalse(fora.contains(item));
            mensagens.clear();
            clica(main, item);
            boolean abriu = false;
            for (int i = 0; i < 40 && !abriu; i++) {
                Thread.sleep(50);
                // Waits for the events queued so far, including those the click queued, before
                // scanning the windows.
                edt(() -> {});
                for (Window w : Window.getWindows())
                    abriu |= w != main && w.isShowing() && !(w instanceof javax.swing.JDialog);
            }
            assertTrue(abriu, item);
            assertTrue(erros.isEmpty(), item + ": " + erros);
            assertFalse(mensagens.stream().anyMatch(m -> m.startsWith("Erro")), item + ": " + mensagens);
            // The next item's check counts any showing window but main, so this one is closed
            // first.
            fechaJanelas();
        }
    }

    @Test
    void backupCopiaERestauraOBanco() throws Exception
    {
        Backup f = abre("backup_jMenuItem", Backup.class);
        File copia = new File("copia_teste.db");
        copia.delete();
        // The copy made by the private method must be byte for byte the database file.
        chama(f, "copia", copia);
        assertArrayEquals(Files.readAllBytes(new File("db_server.db").toPath()), Files.readAllBytes(copia.toPath()));
        sql("INSERT INTO grupos (nome) VALUES ('Depois da cópia')");
        chama(f, "restaura", copia);
        // After restoring, the row added after the copy is gone; valor returns null when no row
        // matches.
        assertNull(valor("SELECT id FROM grupos WHERE nome = 'Depois da cópia'"));
        copia.delete();
    }

    @Test
    void ajudaESobreMostramOsTextosDoXml() throws Exception
    {
        Ajuda ajuda = abre("ajuda_jMenuItem", Ajuda.class);
        assertTrue(texto(ajuda, "textArea").startsWith("Comanda - controle de contas"));
        fechaJanelas();
        Ajuda sobre = abre("sobre_jMenuItem", Ajuda.class);
        assertTrue(texto(sobre, "textArea").startsWith("Comanda Java - versão 1.47"));
        // An unknown key in the XML file gives null.
        assertNull(new ReadXMLFile().ler("ajuda_cmd_pt.xml", "texto_que_nao_existe"));
    }

    @Test
    void licenciarMostraOIdERecusaChaveInventada() throws Exception
    {
        frmLicenca f = abre("licenciar_jMenuItem", frmLicenca.class);
        // The window must show the same machine id that Codifica is keyed with.
        assertEquals(DiskUtils.geraId("C"), texto(f, "id_gerado_jTextBox"));
        texto(f, "licenca_jTextBox", "0123456789abcdef");
        clica(f, "registrar_jButton");
        assertTrue(mensagens.contains("The license is incorrect!"));
        // A made-up key gives the English refusal and leaves the program unlicensed.
        assertFalse(MainFrame.app_licenciado);
    }
}
