package br.com.alnerel.comanda;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class AtualizaDB {
    /**
     * Chooses which alteraDBTipo branch processa runs. Because the field is final and set to 2,
     * only alteraDBTipo2 runs.
     */
    final int tipo = 2;
    /**
     * Opened by abreConexaoDB, used by every statement helper, and closed only by fechaConexao.
     */
    private Connection mcn;
    /**
     * Target schema version, set in processa and written by atualizaVersaoDB.
     */
    private int versaoatual;

    private final String path_db = "c:/dataserver/";
    private final String reg_classe = "org.sqlite.JDBC";
    private final String user = "";
    private final String password = "";
    /**
     * processa fills %s with "pt" and abreConexaoDB adds path_db in front, so the file opened is
     * c:/dataserver/db_comanda-pt.db.
     */
    private String database = "db_comanda-%s.db";
    private String url = "jdbc:sqlite:@bancodados";



    public AtualizaDB() {
    }



    /**
     * Run this once per instance. abreConexaoDB rewrites database and url in place, so a second
     * call would put path_db in front of the path again.
     */
    public void processa() {
        versaoatual = 25;
        database = String.format(database, "pt");

        int versaobanco = abreConexaoDB();

        // versaobanco is -1 if the connection failed. It is 0 when user_version was never set,
        // which SQLite reports for a new file. Both cases skip the migration and the version
        // stamp.
        if (versaobanco > 0) {
            if (tipo == 3) {
                alteraDBTipo3(versaobanco);
            } else if (tipo == 2) {
                alteraDBTipo2(versaobanco);
            } else if (tipo == 1) {
                alteraDBTipo1(versaobanco);
            }
        }

        if (versaobanco > 0) {
            atualizaVersaoDB();
            Message.boxOk("Processada atualização DB: " + database);
        }

        // Runs whether or not any migration happened, so a connection opened before a version read
        // that failed is still released.
        fechaConexao();
    }



    private void atualizaVersaoDB() {
        // Atualiza no db banco de dados
        String strsql = "PRAGMA user_version = %d";
        // This is the value abreConexaoDB reads on the next run. After stamping with 25, a later
        // run finds version 25, which matches no case label, so no statements run.
        strsql = String.format(strsql, versaoatual);
        executaSql(strsql);

        // Atualiza no db comanda
        strsql = "UPDATE parametros SET versao_banco = %d";
        strsql = String.format(strsql, versaoatual);
        executaSql(strsql);
    }



    /**
     * Returns the stored user_version, or -1 when getConnection throws SQLException or the query
     * gives no version.
     */
    private int abreConexaoDB() {
        int versaobanco = -1;

        database = path_db + database;
        url = url.replace("@bancodados", database);

        try {
            // A missing driver class is only reported, and the method still tries the connection.
            Class.forName(reg_classe);
        } catch (final ClassNotFoundException ex) {
            Message.boxOk("Classe não encontrada: " + ex.getMessage());
        }

        try {
            mcn = DriverManager.getConnection(url, user, password);

            String strsql = "PRAGMA user_version";
            versaobanco = Integer.parseInt(lerColuna(strsql));
        } catch (final SQLException | NumberFormatException ex) {
            Message.boxOk("Erro de conexão: " + ex.getMessage());
        }

        return versaobanco;

    }



    /**
     * Closes only a connection that is still open, and ignores any SQLException from the check or
     * the close.
     */
    private void fechaConexao() {
        try {
            if (mcn != null && !mcn.isClosed()) {
                mcn.close();
            }
        } catch (final SQLException e) {
        }
    }



    /**
     * Each case falls through to every later case, so the changes run from the stored version up
     * to the last case. For example, version 20 creates and seeds dados_pix, then runs the 21–23
     * block and then the 24 block. Versions with no label, such as 15 or 25, run nothing here.
     */
    private void alteraDBTipo2(int versaobanco) {
        // Sem break: aplica em cascata as alterações a partir da versão do banco
        String strsql;

        switch (versaobanco) {
            case 11:
                strsql = "ALTER TABLE impressoras ADD replicar INTEGER DEFAULT 0";
                executaSql(strsql);

                strsql = "UPDATE impressoras SET replicar = 0";
                executaSql(strsql);

                strsql = "ALTER TABLE locais ADD replicar INTEGER DEFAULT 0";
                executaSql(strsql);

                strsql = "UPDATE locais SET replicar = 0";
                executaSql(strsql);

            case 12:
            case 13:
                strsql = "ALTER TABLE comanda ADD id_dispositivo TEXT DEFAULT ''";
                executaSql(strsql);

                strsql = "UPDATE comanda SET id_dispositivo = '' WHERE id_dispositivo IS NULL";
                executaSql(strsql);

            case 14:
                strsql = "UPDATE comanda ";
                // Rewrites DD/MM/YYYY hh:mm:ss as YYYY-MM-DD hh:mm:ss. substr 7–10 is the year,
                // 4–5 the month, 1–2 the day and 12–19 the time.
                strsql += "SET data = substr(data,7,4) || '-' || substr(data,4,2) || '-' || substr(data,1,2) || ' ' || substr(data,12,8) ";
                // length > 18 requires the full 19-character timestamp. The '/' at position 3
                // matches only unconverted rows, because a converted value starts with four year
                // digits, so running the update again changes nothing.
                strsql += "WHERE ctrreg > 0 AND length(data) > 18 AND substr(data,3,1) = '/'";
                executaSql(strsql);

            case 16:
                strsql = "ALTER TABLE parametros ADD agrupar INTEGER DEFAULT 1";
                executaSql(strsql);

                strsql = "UPDATE parametros SET agrupar = 1";
                executaSql(strsql);

            case 17:
                strsql = "ALTER TABLE parametros ADD num1 INTEGER DEFAULT 45";
                executaSql(strsql);

                strsql = "UPDATE parametros SET num1 = 45";
                executaSql(strsql);

            case 18:
            case 19:
                strsql = "ALTER TABLE contas ADD adiantamento NUMERIC DEFAULT 0";
                executaSql(strsql);

                strsql = "UPDATE contas SET adiantamento = 0";
                executaSql(strsql);

            case 20:
                strsql = "CREATE TABLE dados_pix (id INTEGER PRIMARY KEY, pfi TEXT DEFAULT '01', " +
                    "chavepix TEXT, tipochave INTEGER DEFAULT 0, recebedor TEXT, " +
                    "categoria TEXT DEFAULT '0000', gui TEXT DEFAULT 'br.gov.bcb.pix', " +
                    "cidade TEXT, pais TEXT DEFAULT 'BR', cod_moeda TEXT DEFAULT '986', " +
                    "simb_moeda TEXT DEFAULT 'R$', cpf_cnpj TEXT, outro TEXT)";
                executaSql(strsql);

                // Seeds the single row with id 1, leaving chavepix, recebedor and cidade blank.
                // Later code can then update that row instead of inserting one.
                strsql = "INSERT INTO dados_pix (id, pfi, chavepix, recebedor, cidade, categoria, tipochave, gui, pais, cod_moeda, simb_moeda) "
                    +
                    "VALUES (1, '01', '', '', '', '0000', 0, 'br.gov.bcb.pix', 'BR', '986', 'R$')";
                executaSql(strsql);

            case 21:
            case 22:
            case 23:
                strsql = "CREATE TABLE texto_campo (tabela TEXT, campo TEXT, indice INTEGER DEFAULT 0, texto TEXT, PRIMARY KEY(tabela, campo))";
                executaSql(strsql);

                strsql = "ALTER TABLE parametros ADD multi_usuario INTEGER DEFAULT 0";
                executaSql(strsql);

                strsql = "UPDATE parametros SET multi_usuario = 1";
                executaSql(strsql);

                // When a comanda row moves from ctrreg 1 to 2, this trigger closes its conta and
                // clears numerocupom and adiantamento.
                strsql = "CREATE TRIGGER encerra_comanda AFTER UPDATE OF ctrreg ON comanda ";
                strsql += "WHEN new.ctrreg = 2 AND old.ctrreg = 1 BEGIN ";
                strsql += "UPDATE contas SET aberta = 0, numerocupom = 0, adiantamento = 0 WHERE id = old.id_conta AND aberta > 0; ";
                // The conta is also flagged desativar only when the parametros row with id 1 has
                // desativar_conta non-zero and more than one conta with desativar 0 and ctrreg
                // non-zero exists. This keeps at least one such conta active.
                strsql += "UPDATE contas SET desativar = 1 WHERE aberta = 0 AND ((Select desativar_conta From "
                    + "parametros Where id = 1) != 0) AND ((Select Count(*) From contas Where desativar = 0 And ctrreg != 0) > "
                    + "1) AND id = old.id_conta; END";
                executaSql(strsql);

            case 24:
                // Triggers 1 to 3 reopen a conta (aberta 2 → 1) when the quantity or price of an
                // open item changes, and close it when its last open item is cancelled.
                strsql = getStrTrigger(1);
                executaSql(strsql);

                strsql = getStrTrigger(2);
                executaSql(strsql);

                strsql = getStrTrigger(3);
                executaSql(strsql);

                // update_comanda_ctrreg_1 is dropped before getStrTrigger(4) creates it under the
                // same name, because CREATE TRIGGER fails when the name already exists.
                strsql = "DROP TRIGGER update_comanda_ctrreg_1";
                executaSql(strsql);

                strsql = getStrTrigger(4);
                executaSql(strsql);

                strsql = getStrTrigger(5);
                executaSql(strsql);

                // Copies each product's controle value into enviarpedido, which
                // Auxiliar.seEnviaPedido later reads.
                strsql = "UPDATE produtos SET enviarpedido = controle";
                executaSql(strsql);
        }
    }



    /**
     * Returns the CREATE TRIGGER text for numbers 1 to 5, and an empty string for any other
     * number.
     */
    private String getStrTrigger(int numero) {
        String strsql = "";

        switch (numero) {
            case 1:
                // Fires only on a real change for an item with ctrreg 1. A conta with aberta 2
                // goes back to 1, and other aberta values are left alone.
                strsql = "CREATE TRIGGER update_comanda_quant AFTER UPDATE OF quantidade ON comanda " +
                    "WHEN new.quantidade != old.quantidade AND new.ctrreg = 1 " +
                    "BEGIN UPDATE contas SET aberta = 1 WHERE id = new.id_conta AND aberta = 2; END";

                break;

            case 2:
                strsql = "CREATE TRIGGER update_comanda_preco AFTER UPDATE OF preco ON comanda " +
                    "WHEN new.preco != old.preco AND new.ctrreg = 1 " +
                    "BEGIN UPDATE contas SET aberta = 1 WHERE id = new.id_conta AND aberta = 2; END";

                break;

            case 3:
                // When an item goes from ctrreg 1 to 0, its conta is closed only if no other item
                // still has ctrreg 1. The second statement sets a conta with aberta 2 back to 1.
                strsql = "CREATE TRIGGER update_comanda_ctrreg_0 AFTER UPDATE OF ctrreg ON comanda " +
                    "WHEN new.ctrreg = 0 AND old.ctrreg = 1 " +
                    "BEGIN " +
                    "UPDATE contas SET aberta = 0, numerocupom = 0 WHERE id = new.id_conta AND aberta > 0 AND id NOT IN (Select id_conta From comanda Where ctrreg = 1); "
                    +
                    "UPDATE contas SET aberta = 1 WHERE aberta = 2 AND id = old.id_conta; " +
                    "END";

                break;

            case 4:
                // When an item goes from ctrreg 0 to 1, its conta is opened (aberta 1) and
                // re-enabled (desativar 0), unless it is already open.
                strsql = "CREATE TRIGGER update_comanda_ctrreg_1 AFTER UPDATE OF ctrreg ON comanda " +
                    "WHEN new.ctrreg = 1 AND old.ctrreg = 0 " +
                    "BEGIN UPDATE contas SET aberta = 1, desativar = 0 WHERE aberta != 1 AND id = new.id_conta; END";

                break;

            case 5:
                // Moving an open item to another conta opens the new conta if it was closed. The
                // old conta is closed only when no item with ctrreg 1 still points to it.
                strsql = "CREATE TRIGGER update_id_conta_comanda AFTER UPDATE OF id_conta ON comanda " +
                    "WHEN new.id_conta != old.id_conta AND new.ctrreg = 1 " +
                    "BEGIN " +
                    "UPDATE contas SET aberta = 1, desativar = 0 WHERE aberta = 0 AND id = new.id_conta; " +
                    "UPDATE contas SET aberta = 0 WHERE aberta > 0 AND id = old.id_conta AND id NOT IN (Select id_conta From comanda Where ctrreg = 1); "
                    +
                    "END";

                break;
        }

        return strsql;
    }



    /**
     * Has no cascade: only a database at version 24 is changed, and it gets just triggers 1 and 2
     * plus the enviarpedido copy.
     */
    private void alteraDBTipo3(int versaobanco) {
        String strsql;

        switch (versaobanco) {
            case 24:
                strsql = getStrTrigger(1);
                executaSql(strsql);

                strsql = getStrTrigger(2);
                executaSql(strsql);

                strsql = "UPDATE produtos SET enviarpedido = controle";
                executaSql(strsql);
        }
    }



    /**
     * Cascades from version 8 through 21 the same way as alteraDBTipo2, but with its own numbering
     * of versions.
     */
    private void alteraDBTipo1(int versaobanco) {
        // Sem break: aplica em cascata as alterações a partir da versão do banco
        String strsql;

        switch (versaobanco) {
            case 8:
                strsql = "ALTER TABLE parametros ADD editar_preco INTEGER DEFAULT 0";
                executaSql(strsql);

                strsql = "UPDATE parametros SET editar_preco = 0";
                executaSql(strsql);

            case 9:
                strsql = "ALTER TABLE parametros ADD bluetooth_direto INTEGER DEFAULT 0";
                executaSql(strsql);

                strsql = "UPDATE parametros SET bluetooth_direto = 1";
                executaSql(strsql);

            case 10:
                strsql = "ALTER TABLE locais ADD id_impressora Integer DEFAULT 1";
                executaSql(strsql);

                strsql = "ALTER TABLE locais ADD enviar_relatorio Integer DEFAULT 0";
                executaSql(strsql);

                strsql = "ALTER TABLE locais ADD numero_cupom Integer DEFAULT 0";
                executaSql(strsql);

                strsql = "ALTER TABLE locais ADD numero_pedido Integer DEFAULT 0";
                executaSql(strsql);

                // These seven-value inserts rely on column order. The last four values fill, in
                // order, the four columns just added. So Cozinha gets id_impressora 2,
                // enviar_relatorio 1, numero_cupom 0 and numero_pedido 0.
                strsql = "INSERT INTO locais VALUES (1, 'Caixa', '', 1, 1, 0, 0)";
                executaSql(strsql);

                strsql = "INSERT INTO locais VALUES (2, 'Cozinha', '', 2, 1, 0, 0)";
                executaSql(strsql);

                strsql = "INSERT INTO locais VALUES (3, 'Bar', '', 3, 0, 0, 0)";
                executaSql(strsql);

                strsql = "ALTER TABLE comanda ADD enviar INTEGER DEFAULT 0";
                executaSql(strsql);

                strsql = "UPDATE comanda SET enviar = 0";
                executaSql(strsql);

                strsql = "ALTER TABLE parametros ADD timeout INTEGER DEFAULT 2000";
                executaSql(strsql);

                strsql = "UPDATE parametros SET timeout = 2000";
                executaSql(strsql);

                strsql = "ALTER TABLE parametros ADD tipo_verif INTEGER DEFAULT 0";
                executaSql(strsql);

                strsql = "UPDATE parametros SET tipo_verif = 0";
                executaSql(strsql);

                strsql = "ALTER TABLE parametros ADD buffer INTEGER DEFAULT 1024";
                executaSql(strsql);

                strsql = "UPDATE parametros SET buffer = 10240";
                executaSql(strsql);

                strsql = "ALTER TABLE impressoras ADD timeout INTEGER DEFAULT 2000";
                executaSql(strsql);

                strsql = "UPDATE impressoras SET timeout = 2000";
                executaSql(strsql);

                strsql = strCreateTableDispositivos();
                executaSql(strsql);

            case 11:
                strsql = "ALTER TABLE impressoras ADD replicar INTEGER DEFAULT 0";
                executaSql(strsql);

                strsql = "UPDATE impressoras SET replicar = 0";
                executaSql(strsql);

                strsql = "ALTER TABLE locais ADD replicar INTEGER DEFAULT 0";
                executaSql(strsql);

                strsql = "UPDATE locais SET replicar = 0";
                executaSql(strsql);

            case 12:
                strsql = "UPDATE produtos SET taxaservico = 1";
                executaSql(strsql);

            case 13:
                strsql = "UPDATE comanda ";
                strsql += "SET data = substr(data,7,4) || '-' || substr(data,4,2) || '-' || substr(data,1,2) || ' ' || substr(data,12,8) ";
                // Same date rewrite as in alteraDBTipo2. Here the length test is >= 19, which
                // means the same as > 18.
                strsql += "WHERE ctrreg > 0 AND length(data) >= 19 AND substr(data,3,1) = '/'";
                executaSql(strsql);

                strsql = "UPDATE comanda ";
                // Rewrites controle with the same conversion, so comanda's timestamp columns share
                // one format.
                strsql += "SET controle = substr(controle,7,4) || '-' || substr(controle,4,2) || '-' || substr(controle,1,2) || ' ' || substr(controle,12,8) ";
                strsql += "WHERE ctrreg > 0 AND length(controle) >= 19 AND substr(controle,3,1) = '/'";
                executaSql(strsql);

                strsql = "UPDATE saldocaixa ";
                strsql += "SET data = substr(data,7,4) || '-' || substr(data,4,2) || '-' || substr(data,1,2) || ' ' || substr(data,12,8) ";
                strsql += "WHERE length(data) >= 19 AND substr(data,3,1) = '/'";
                executaSql(strsql);

            case 14:
                // Adds an impressoras row with id -2 and ativar 0, apart from the ids used for
                // regular printers.
                strsql = "INSERT INTO impressoras (id, empresa, ip, porta, timeout, ativar) VALUES (-2, 'None', '192.168.0.100', 8080, 2500, 0)";
                executaSql(strsql);

            case 15:
                strsql = "ALTER TABLE produtos ADD estoque NUMERIC DEFAULT 0";
                executaSql(strsql);

                strsql = "ALTER TABLE produtos ADD ctrestoque INTEGER DEFAULT 0";
                executaSql(strsql);

            case 16:
                strsql = "UPDATE parametros SET opcaon1 = 45";
                executaSql(strsql);

            case 17:
                strsql = "ALTER TABLE contas ADD adiantamento NUMERIC DEFAULT 0";
                executaSql(strsql);

                strsql = "UPDATE contas SET adiantamento = 0";
                executaSql(strsql);

            case 18:
                strsql = "CREATE TABLE dados_pix (id INTEGER PRIMARY KEY, pfi TEXT DEFAULT '01', " +
                    "chavepix TEXT, tipochave INTEGER DEFAULT 0, recebedor TEXT, " +
                    "categoria TEXT DEFAULT '0000', gui TEXT DEFAULT 'br.gov.bcb.pix', " +
                    "cidade TEXT, pais TEXT DEFAULT 'BR', cod_moeda TEXT DEFAULT '986', " +
                    "simb_moeda TEXT DEFAULT 'R$', cpf_cnpj TEXT, outro TEXT)";
                executaSql(strsql);

                strsql = "INSERT INTO dados_pix (id, pfi, chavepix, recebedor, cidade, categoria, tipochave, gui, pais, cod_moeda, simb_moeda) "
                    +
                    "VALUES (1, '01', '', '', '', '0000', 0, 'br.gov.bcb.pix', 'BR', '986', 'R$')";
                executaSql(strsql);

            case 19:
                strsql = "UPDATE parametros SET opcaot2 = '%s' WHERE id = 1";
                // opcaot2 gets the text returned by Base16.encrypta for a string of twelve '0'
                // characters.
                final String zeros = Oper_String.replicate('0', 12);
                strsql = String.format(strsql, Base16.encrypta(zeros));
                executaSql(strsql);

                strsql = "UPDATE parametros SET senha = '%s' WHERE id = 1";
                strsql = String.format(strsql, Base16.encrypta(""));
                executaSql(strsql);

            case 20:
                // Unlike getStrTrigger(1) and (2), these triggers have no new.ctrreg = 1
                // condition, so they fire for items in any state.
                strsql = "CREATE TRIGGER update_comanda_quant AFTER UPDATE OF quantidade ON comanda " +
                    "WHEN new.quantidade != old.quantidade " +
                    "BEGIN UPDATE contas SET aberta = 1 WHERE id = new.id_conta AND aberta = 2; END";
                executaSql(strsql);

                strsql = "CREATE TRIGGER update_comanda_preco AFTER UPDATE OF preco ON comanda " +
                    "WHEN new.preco != old.preco " +
                    "BEGIN UPDATE contas SET aberta = 1 WHERE id = new.id_conta AND aberta = 2; END";
                executaSql(strsql);

                strsql = "UPDATE produtos SET enviarpedido = controle";
                executaSql(strsql);

            case 21:
                // Version 21 and earlier end by creating triggers 3 to 5, the same statements
                // alteraDBTipo2 uses.
                strsql = getStrTrigger(3);
                executaSql(strsql);

                strsql = getStrTrigger(4);
                executaSql(strsql);

                strsql = getStrTrigger(5);
                executaSql(strsql);
        }
    }



    /**
     * Builds the CREATE TABLE statement for dispositivos, which version 10 of alteraDBTipo1 runs.
     */
    private String strCreateTableDispositivos() {
        String strsql = "CREATE TABLE dispositivos (id PRIMARY KEY, id_dispositivo TEXT NOT NULL, ";
        strsql += "descricao TEXT, ordem INTEGER DEFAULT 0, bloqueado INTEGER NOT NULL DEFAULT 0, retorno_cliente INTEGER DEFAULT 0, ";
        strsql += "servidor INTEGER DEFAULT 0, check1 INTEGER DEFAULT 0, text_check_1 TEXT DEFAULT 'check 1', ";
        strsql += "check2 INTEGER DEFAULT 0, text_check2 TEXT DEFAULT 'check 2', check3 INTEGER DEFAULT 0, ";
        strsql += "text_check3 TEXT DEFAULT 'check 3', check4 INTEGER DEFAULT 0, text_check4 TEXT DEFAULT 'check 4', ";
        strsql += "check5 INTEGER DEFAULT 0, text_check5 TEXT DEFAULT 'check 5', check6 INTEGER DEFAULT 0, text_check6 TEXT DEFAULT 'check 6', ";
        strsql += "check7 INTEGER DEFAULT 0, text_check7 TEXT DEFAULT 'check 7', check8 INTEGER DEFAULT 0, text_check8 TEXT DEFAULT 'check 8', ";
        strsql += "check9 INTEGER DEFAULT 0, text_check9 TEXT DEFAULT 'check 9', check10 INTEGER DEFAULT 0, text_check10 TEXT DEFAULT 'check 10', ";
        strsql += "check11 INTEGER DEFAULT 0, text_check11 TEXT DEFAULT 'check 11', check12 INTEGER DEFAULT 0, text_check12 TEXT DEFAULT 'check 12', ";
        strsql += "atualizar_db INTEGER DEFAULT 0, backup INTEGER DEFAULT 0, ";
        strsql += "opcaon1 INTEGER DEFAULT 0, opcaon2 INTEGER DEFAULT 0, controle TEXT)";

        return strsql;
    }


    /**
     * Returns the first column of the first row as text. It returns null when there is no row or
     * when a SQLException is thrown, because the exception is ignored.
     */
    private String lerColuna(String strsql) {
        String coluna = null;
        try (ResultSet rs = resultSet(strsql)) {
            if (rs.next()) {
                coluna = rs.getString(1);
            }
        } catch (SQLException e) {
        }

        return coluna;
    }
    
    
    /**
     * The caller owns the returned ResultSet and must close it, as lerColuna does with
     * try-with-resources; closing it also closes its Statement.
     */
    private ResultSet resultSet(String strsql) throws SQLException {
        final Statement stmt = mcn.createStatement();
        stmt.closeOnCompletion();
        return stmt.executeQuery(strsql);
    }

    
    /**
     * A failing statement is only reported, with its SQL and the error message. The cascade goes
     * on, and processa still stamps the new version.
     */
    private void executaSql(String strsql) {
        try (final Statement statement = mcn.createStatement()) {
            statement.execute(strsql);
        } catch (final SQLException ex) {
            Message.boxOk("Erro execução: " + strsql + "\r\n\n" + ex.getMessage());
        }
    }


}
