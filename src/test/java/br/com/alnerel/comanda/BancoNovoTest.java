package br.com.alnerel.comanda;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BancoNovoTest
{
    @Test
    void copiaDoBancoNovoAbreComOEsquemaETriggers(@TempDir Path dir) throws Exception
    {
        File copia = dir.resolve("db_server.db").toFile();
        new CopyFile().copyFile(new File("db_server_new.db"), copia);
        try (Connection cn = DriverManager.getConnection("jdbc:sqlite:" + copia);
             Statement st = cn.createStatement())
        {
            try (ResultSet rs = st.executeQuery("PRAGMA user_version")) { rs.next(); assertEquals(25, rs.getInt(1)); }
            try (ResultSet rs = st.executeQuery("SELECT i.nome, i.ip, i.porta, i.imprimirvia, i.timeout FROM locais AS l INNER JOIN impressoras AS i ON i.id = l.id_impressora WHERE l.id = 1"))
            { assertTrue(rs.next()); }
            try (ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM itenscaixa WHERE id <= 5")) { rs.next(); assertEquals(5, rs.getInt(1)); }
            try (ResultSet rs = st.executeQuery("SELECT empresa, simbmoney, agrupar, semfiltrogrupo, desativar_conta, editar_preco, num1 FROM parametros WHERE id = 1"))
            { assertTrue(rs.next()); }
            st.execute("INSERT INTO contas (id, nome, ctrreg) VALUES (7, 'Mesa 7', 1)");
            st.execute("INSERT INTO comanda (id_conta, id_produto, quantidade, preco, ctrreg) VALUES (7, 1, 2, 5, 1)");
            try (ResultSet rs = st.executeQuery("SELECT aberta FROM contas WHERE id = 7")) { rs.next(); assertEquals(1, rs.getInt(1)); }
            st.execute("UPDATE comanda SET ctrreg = ctrreg + 1 WHERE ctrreg > 0 AND id_conta = 7");
            try (ResultSet rs = st.executeQuery("SELECT aberta FROM contas WHERE id = 7")) { rs.next(); assertEquals(0, rs.getInt(1)); }
        }
    }

    @Test
    void atualizaDBMigraBancoDaVersao24() throws Exception
    {
        File antigo = new File("c:/dataserver/db_comanda-pt.db");
        antigo.getParentFile().mkdirs();
        new CopyFile().copyFile(new File("db_server_new.db"), antigo);
        String url = "jdbc:sqlite:" + antigo;
        try (Connection cn = DriverManager.getConnection(url); Statement st = cn.createStatement())
        {
            for (String t : new String[] {"update_comanda_quant", "update_comanda_preco", "update_comanda_ctrreg_0", "update_id_conta_comanda"})
                st.execute("DROP TRIGGER " + t);
            st.execute("PRAGMA user_version = 24");
            st.execute("UPDATE parametros SET versao_banco = 24");
            st.execute("INSERT INTO produtos (id, nome, controle, enviarpedido) VALUES (1, 'Suco', 0, 1)");
            st.execute("INSERT INTO contas (id, nome, ctrreg) VALUES (7, 'Mesa 7', 1)");
            st.execute("INSERT INTO comanda (id_conta, id_produto, quantidade, preco, ctrreg) VALUES (7, 1, 2, 5, 1)");
        }
        Tela.mensagens.clear();
        new AtualizaDB().processa();
        assertEquals(List.of("Processada atualização DB: c:/dataserver/db_comanda-pt.db"), Tela.mensagens);
        try (Connection cn = DriverManager.getConnection(url); Statement st = cn.createStatement())
        {
            try (ResultSet rs = st.executeQuery("PRAGMA user_version")) { rs.next(); assertEquals(25, rs.getInt(1)); }
            try (ResultSet rs = st.executeQuery("SELECT versao_banco FROM parametros")) { rs.next(); assertEquals(25, rs.getInt(1)); }
            try (ResultSet rs = st.executeQuery("SELECT enviarpedido FROM produtos WHERE id = 1")) { rs.next(); assertEquals(0, rs.getInt(1)); }
            st.execute("UPDATE contas SET aberta = 2 WHERE id = 7");
            st.execute("UPDATE comanda SET quantidade = 3 WHERE id_conta = 7");
            try (ResultSet rs = st.executeQuery("SELECT aberta FROM contas WHERE id = 7")) { rs.next(); assertEquals(1, rs.getInt(1)); }
        }
    }
}
