package br.com.alnerel.comanda;

import static br.com.alnerel.comanda.Tela.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfiguracoesTest
{
    @AfterEach
    void fecha() throws Exception
    {
        fechaJanelas();
    }

    private static String texto(Object janela, String campo) throws Exception
    {
        return ((JTextField) Tela.campo(janela, campo)).getText();
    }

    @Test
    void localGuardaSenhaCifradaELeDeNovo() throws Exception
    {
        Configuracoes_local f = abre("configuracoes_local_jMenuItem", Configuracoes_local.class);
        Tela.texto(f, "usuario_txt", "garcom");
        Tela.texto(f, "senha_txt", "s3nha");
        Tela.texto(f, "tempo1_txt", "30");
        clica(f, "salvar_Button");
        assertFalse(Files.readString(Path.of("comanda.config")).contains("s3nha"));

        fechaJanelas();
        MainFrame.user = "";
        MainFrame.password = "";
        chama(main, "readNomeDataBase");
        assertEquals("garcom", MainFrame.user);
        assertEquals("s3nha", MainFrame.password);

        f = abre("configuracoes_local_jMenuItem", Configuracoes_local.class);
        assertEquals("s3nha", new String(((JPasswordField) campo(f, "senha_txt")).getPassword()));
        assertEquals("30", texto(f, "tempo1_txt"));

        String url = texto(f, "url_txt");
        Tela.texto(f, "url_txt", " ");
        clica(f, "salvar_Button");
        assertEquals(url, texto(f, "url_txt"));
        assertTrue(Files.readString(Path.of("comanda.config")).contains("user=garcom"));
    }

    @Test
    void globalGravaParametrosELeDeNovo() throws Exception
    {
        Configuracoes_global f = abre("configuracoes_global_jMenuItem", Configuracoes_global.class);
        Tela.texto(f, "empresa_txt", "Bar do Zé");
        Tela.texto(f, "quant_dias_txt", "3");
        edt(() -> ((JCheckBox) campo(f, "desativar_conta_chk")).setSelected(true));
        clica(f, "salvar_Button");
        assertEquals("Bar do Zé|7|1", valor("SELECT empresa || '|' || num1 || '|' || desativar_conta FROM parametros WHERE id = 1"));

        fechaJanelas();
        Configuracoes_global g = abre("configuracoes_global_jMenuItem", Configuracoes_global.class);
        assertEquals("Bar do Zé", texto(g, "empresa_txt"));
        assertTrue(((JCheckBox) campo(g, "desativar_conta_chk")).isSelected());

        Tela.texto(g, "simb_money_txt", " ");
        clica(g, "salvar_Button");
        assertEquals("R$", valor("SELECT simbmoney FROM parametros WHERE id = 1"));
    }
}
