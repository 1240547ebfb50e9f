/*
 * Checks the database file shipped as db_server_new.db and AtualizaDB's upgrade of an older file.
 * The sql and valor helpers from Tela are used to run statements on a given file and to read one
 * result back as text. The first test works on a copy in a temporary folder. The other two write
 * the fixed file that AtualizaDB.processa is expected to open, then check what it leaves there and
 * what it posts to Tela.mensagens.
 */
package br.com.alnerel.comanda;

import static br.com.alnerel.comanda.Tela.sql;
import static br.com.alnerel.comanda.Tela.valor;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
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
        // The shipped file must carry schema version 25, a printer joined to local 1, five cash
        // items with id up to 5 and the parametros row.
        assertEquals("25", valor(copia, "PRAGMA user_version"));
        assertNotNull(valor(copia, "SELECT i.nome, i.ip, i.porta, i.imprimirvia, i.timeout FROM locais AS l INNER JOIN impressoras AS i ON i.id = l.id_impressora WHERE l.id = 1"));
        assertEquals("5", valor(copia, "SELECT COUNT(*) FROM itenscaixa WHERE id <= 5"));
        assertNotNull(valor(copia, "SELECT empresa, simbmoney, agrupar, semfiltrogrupo, desativar_conta, editar_preco, num1 FROM parametros WHERE id = 1"));
        sql(copia, "INSERT INTO contas (id, nome, ctrreg) VALUES (7, 'Mesa 7', 1)",
            "INSERT INTO comanda (id_conta, id_produto, quantidade, preco, ctrreg) VALUES (7, 1, 2, 5, 1)");
        // No statement here sets aberta, so the value 1 must come from a trigger on the item
        // insert; moving the item's ctrreg past 1 must bring it back to 0.
        assertEquals("1", valor(copia, "SELECT aberta FROM contas WHERE id = 7"));
        sql(copia, "UPDATE comanda SET ctrreg = ctrreg + 1 WHERE ctrreg > 0 AND id_conta = 7");
        assertEquals("0", valor(copia, "SELECT aberta FROM contas WHERE id = 7"));
    }

    @Test
    void atualizaDBMigraBancoDaVersao24() throws Exception
    {
        File antigo = new File("c:/dataserver/db_comanda-pt.db");
        antigo.getParentFile().mkdirs();
        new CopyFile().copyFile(new File("db_server_new.db"), antigo);
        // Dropping these triggers and setting the version to 24 makes the copy look like a version
        // 24 database.
        for (String t : new String[] {"update_comanda_quant", "update_comanda_preco", "update_comanda_ctrreg_0", "update_id_conta_comanda"})
            sql(antigo, "DROP TRIGGER " + t);
        sql(antigo, "PRAGMA user_version = 24",
            "UPDATE parametros SET versao_banco = 24",
            "INSERT INTO produtos (id, nome, controle, enviarpedido) VALUES (1, 'Suco', 0, 1)",
            "INSERT INTO contas (id, nome, ctrreg) VALUES (7, 'Mesa 7', 1)",
            "INSERT INTO comanda (id_conta, id_produto, quantidade, preco, ctrreg) VALUES (7, 1, 2, 5, 1)");
        // Cleared so that the assertion sees only the messages from this run.
        Tela.mensagens.clear();
        new AtualizaDB().processa();
        assertEquals(List.of("Processada atualização DB: c:/dataserver/db_comanda-pt.db"), Tela.mensagens);
        assertEquals("25", valor(antigo, "PRAGMA user_version"));
        assertEquals("25", valor(antigo, "SELECT versao_banco FROM parametros"));
        // The upgrade must reset enviarpedido on existing products and put the dropped triggers
        // back: after aberta is forced to 2, changing an item's quantity sets it back to 1.
        assertEquals("0", valor(antigo, "SELECT enviarpedido FROM produtos WHERE id = 1"));
        sql(antigo, "UPDATE contas SET aberta = 2 WHERE id = 7", "UPDATE comanda SET quantidade = 3 WHERE id_conta = 7");
        assertEquals("1", valor(antigo, "SELECT aberta FROM contas WHERE id = 7"));
    }

    @Test
    void atualizaDBAvisaQuandoOArquivoNaoEBanco() throws Exception
    {
        File antigo = new File("c:/dataserver/db_comanda-pt.db");
        antigo.getParentFile().mkdirs();
        Files.writeString(antigo.toPath(), "texto que não é um banco SQLite");
        Tela.mensagens.clear();
        new AtualizaDB().processa();
        // Text in place of a database must fail as a connection error, reported as the first
        // message; the whole list is printed when the check fails.
        assertTrue(Tela.mensagens.get(0).startsWith("Erro de conexão"), Tela.mensagens.toString());
    }
}
