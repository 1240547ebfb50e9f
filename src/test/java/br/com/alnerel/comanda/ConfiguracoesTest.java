/*
 * Exercises the local settings window, which writes comanda.config in the working folder, and the
 * global settings window, which writes the parametros table. Each test saves values, reads them
 * back from where they are kept and reopens the window to see them loaded again. Blank input is
 * checked to leave the value from before in place.
 */
package br.com.alnerel.comanda;

import static br.com.alnerel.comanda.Tela.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfiguracoesTest
{
    @AfterEach
    void fecha() throws Exception
    {
        fechaJanelas();
    }

    @Test
    void localGuardaSenhaCifradaELeDeNovo() throws Exception
    {
        Configuracoes_local f = abre("configuracoes_local_jMenuItem", Configuracoes_local.class);
        texto(f, "usuario_txt", "garcom");
        texto(f, "senha_txt", "s3nha");
        texto(f, "tempo1_txt", "30");
        clica(f, "salvar_Button");
        // The password typed must not be written to the file in plain text.
        assertFalse(Files.readString(Path.of("comanda.config")).contains("s3nha"));

        fechaJanelas();
        MainFrame.user = "";
        MainFrame.password = "";
        // Clears the static credentials and reloads them through MainFrame's private reader, so
        // the asserts prove the file is decrypted on read and not just kept in memory.
        chama(main, "readNomeDataBase");
        assertEquals("garcom", MainFrame.user);
        assertEquals("s3nha", MainFrame.password);

        f = abre("configuracoes_local_jMenuItem", Configuracoes_local.class);
        assertEquals("s3nha", new String(((JPasswordField) campo(f, "senha_txt")).getPassword()));
        assertEquals("30", texto(f, "tempo1_txt"));

        String url = texto(f, "url_txt");
        // A blank URL is refused: after saving, the field shows the earlier url again, and the
        // file still holds the user.
        texto(f, "url_txt", " ");
        clica(f, "salvar_Button");
        assertEquals(url, texto(f, "url_txt"));
        assertTrue(Files.readString(Path.of("comanda.config")).contains("user=garcom"));

        texto(f, "tempo1_txt", "");
        clica(f, "salvar_Button");
        // An empty tempo1 falls back to the 30 saved before.
        assertEquals("30", texto(f, "tempo1_txt"));
    }

    @Test
    void globalGravaParametrosELeDeNovo() throws Exception
    {
        Configuracoes_global f = abre("configuracoes_global_jMenuItem", Configuracoes_global.class);
        texto(f, "empresa_txt", "Bar do Zé");
        texto(f, "quant_dias_txt", "3");
        // The checkbox is changed on the event thread, as Swing requires.
        edt(() -> ((JCheckBox) campo(f, "desativar_conta_chk")).setSelected(true));
        clica(f, "salvar_Button");
        // SQLite's || joins the three columns with | so one assert checks empresa, num1 and
        // desativar_conta together.
        assertEquals("Bar do Zé|7|1", valor("SELECT empresa || '|' || num1 || '|' || desativar_conta FROM parametros WHERE id = 1"));

        fechaJanelas();
        Configuracoes_global g = abre("configuracoes_global_jMenuItem", Configuracoes_global.class);
        assertEquals("Bar do Zé", texto(g, "empresa_txt"));
        assertTrue(((JCheckBox) campo(g, "desativar_conta_chk")).isSelected());

        texto(g, "simb_money_txt", " ");
        clica(g, "salvar_Button");
        // A blank currency symbol is saved as R$.
        assertEquals("R$", valor("SELECT simbmoney FROM parametros WHERE id = 1"));
    }
}
