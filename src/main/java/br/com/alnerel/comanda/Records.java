/*
 * Runs SQL against the shared connection in MainFrame.conn and reopens it through
 * DB_Connect.connect() whenever it is null or closed. Every query and write goes through
 * executarComRetry, which repeats the call while the driver reports SQLITE_BUSY. Write helpers
 * call DB_Connect.close() after the statement runs, even if it failed. Query helpers leave the
 * ResultSet open for the caller, and closing it also closes its Statement; lerColuna reduces the first column of the first row to text,
 * boolean, int or double.
 */
package br.com.alnerel.comanda;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class Records {

    /**
     * Six attempts in all; starting from INITIAL_DELAY the waits between them are 150, 300, 600,
     * 1200 and 2400 ms, so 4650 ms at most.
     */
    private static final int MAX_RETRIES = 6;
    private static final long INITIAL_DELAY = 150;

    private Records() {
        throw new UnsupportedOperationException("Classe utilit\u00e1ria.");
    }


    /**
     * Runs a statement the caller already bound and calls DB_Connect.close(); closing pstmt stays
     * with the caller.
     */
    public static int insert(PreparedStatement pstmt) throws SQLException {
        return salvarDadosComRetry(pstmt, true);
    }

    /**
     * Values fill placeholders 1, 2, 3 and so on in order, so their count must match the ? marks
     * in strsql.
     */
    public static int insert(String strsql, Object... values) throws SQLException {
        try (PreparedStatement pstmt = getPreparedStatement(strsql)) {
            for (int i = 0; i < values.length; i++) {
                pstmt.setObject(i + 1, values[i]);
            }
            return salvarDadosComRetry(pstmt, true);
        }
    }

    public static int update(String strsql) throws SQLException {
        try (PreparedStatement pstmt = getPreparedStatement(strsql)) {
            return salvarDadosComRetry(pstmt, true);
        }
    }

    public static int update(PreparedStatement pstmt) throws SQLException {
        return update(pstmt, true);
    }

    /**
     * Closes pstmt in every case and ignores an error from close, so that error never replaces the
     * update's own result or exception.
     */
    public static int update(PreparedStatement pstmt, boolean fecharConn) throws SQLException {
        try {
            return executarComRetry(() -> pstmt.executeUpdate());
        } finally {

            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException ignore) {
                }
            }

            if (fecharConn) {
                DB_Connect.close();
            }
        }
    }


    public static ResultSet resultSet(String strsql) throws SQLException {
        checkConexao();
        Statement stmt = MainFrame.conn.createStatement();
        stmt.closeOnCompletion();
        return executarComRetry(() -> stmt.executeQuery(strsql));
    }

    /**
     * Returns null for no row, for an SQL NULL in the first column and for any SQLException alike.
     */
    public static String lerColuna(String strsql) {

        try ( ResultSet rs = resultSet(strsql)) {
            if (rs.next()) {
                return rs.getString(1);
            } else {
                return null;
            }
        } catch (SQLException ex) {
            return null;
        }

    }

    /**
     * Null gives defaultVal; otherwise true for any text except empty or "0", so "1" gives true and
     * "0" gives false.
     */
    public static boolean lerColuna(String strsql, boolean defaultVal) {
        String res = lerColuna(strsql);
        return (res != null ? !res.equals("0") && !res.isEmpty() : defaultVal);
    }

    /**
     * Null gives defaultVal; non-numeric text makes Integer.parseInt throw NumberFormatException,
     * which is not caught here.
     */
    public static int lerColuna(String strsql, int defaultVal) {
        String res = lerColuna(strsql);
        return (res != null ? Integer.parseInt(res) : defaultVal);
    }

    public static double lerColuna(String strsql, double defaultVal) {
        String res = lerColuna(strsql);
        return (res != null ? Double.parseDouble(res) : defaultVal);
    }

    public static boolean executaSql(String strsql, boolean fecharconn) throws SQLException {
        checkConexao();
        try (Statement statement = MainFrame.conn.createStatement()) {
            return executarSqlComRetry(statement, strsql, fecharconn);
        }
    }

    /**
     * tabela and condicao go into the SQL text as given; only ? marks inside condicao are filled
     * from parametros.
     */
    public static int delete(String tabela, String condicao, Object... parametros) throws SQLException {
        String strsql = "DELETE FROM " + tabela + " WHERE " + condicao;
        checkConexao();
        try (PreparedStatement pstmt = MainFrame.conn.prepareStatement(strsql)) {
            for (int i = 0; i < parametros.length; i++) {
                pstmt.setObject(i + 1, parametros[i]);
            }
            return salvarDadosComRetry(pstmt, true);
        }
    }

    private static boolean executarSqlComRetry(Statement stmt, String sql, boolean fechar) throws SQLException {

        try {
            return executarComRetry(() -> stmt.execute(sql));

        } finally {
            if (fechar) {
                DB_Connect.close();
            }
        }
    }
    @FunctionalInterface
    private interface SQLSupplier<T> {

        public T get() throws SQLException;
    }

    // Retries with doubling delay while SQLite reports the database as busy
    private static <T> T executarComRetry(SQLSupplier<T> supplier) throws SQLException {
        long delay = INITIAL_DELAY;

        for (int i = 0; i < MAX_RETRIES; i++) {
            try {
                return supplier.get();
            } catch (SQLException e) {
                // Any other error, or a busy error on the last attempt, reaches the caller
                // unchanged.
                if (!e.getMessage().contains("SQLITE_BUSY") || i == MAX_RETRIES - 1) {
                    throw e;
                }
                pausar(delay);
                delay *= 2;
            }
        }
        // The check above always returns or throws on the last pass, so this line only gives the
        // compiler a final exit.
        throw new SQLException("Database busy after attempts.");
    }

    private static int salvarDadosComRetry(PreparedStatement pstmt, boolean fechar) throws SQLException {
        try {
            return executarComRetry(() -> pstmt.executeUpdate());
        } finally {
            if (fechar) {
                DB_Connect.close();
            }
        }
    }

    private static void pausar(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag; the retry then goes on without the full wait.
            Thread.currentThread().interrupt();
        }
    }

    public static PreparedStatement getPreparedStatement(String strsql) throws SQLException {
        checkConexao();
        return MainFrame.conn.prepareStatement(strsql);
    }

    private static void checkConexao() throws SQLException {
        if (MainFrame.conn == null || MainFrame.conn.isClosed()) {
            MainFrame.conn = DB_Connect.connect();
        }
    }

}
