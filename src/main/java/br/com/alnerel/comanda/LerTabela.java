/*
 * Runs single-value queries: MAX, MIN or COUNT on a table, or the first column of the first row of
 * any query, passing SQLException to the caller.
 */
package br.com.alnerel.comanda;

import java.sql.ResultSet;
import java.sql.SQLException;

public class LerTabela
{
	public int getRegMax(String table_name, String column_name, String selection) throws SQLException
	{
		String col_alias = "maior";
		// selection is appended verbatim, as a WHERE clause or an empty string;
		// getRegMax("contas", "id", "") builds "SELECT MAX(id) maior FROM contas ", which getReg
		// reads back by the alias.
		String strsql = "SELECT MAX(%1$s) %2$s FROM %3$s %4$s";
		strsql = String.format(strsql, column_name, col_alias, table_name, selection);
		return getReg(strsql, col_alias);
	}

	public int getRegMin(String table_name, String column_name, String selection) throws SQLException
	{
		String col_alias = "menor";
		String strsql = "SELECT MIN(%1$s) %2$s FROM %3$s %4$s";
		strsql = String.format(strsql, column_name, col_alias, table_name, selection);
		return getReg(strsql, col_alias);
	}

	/**
	 * Returns 0 when there is no row, and also for SQL NULL, which MAX or MIN of an empty table
	 * gives, because JDBC getInt maps NULL to 0.
	 */
	public int getReg(String strsql, String column_name) throws SQLException
	{
		int id = 0;

		try (ResultSet rs = Records.resultSet(strsql))
		{
                    if (rs.next())
                    {
			id = rs.getInt(column_name);
                    }
		}

		return id;
	}
        
        public int getQuantRegistros(String tabela) throws SQLException
        {
            int qtreg = 0;
            String strsql = "SELECT COUNT(*) AS qtreg FROM " + tabela;
            
            try (ResultSet rs = Records.resultSet(strsql))
            {
                if (rs.next())
                {
                    qtreg = rs.getInt(1);
                }
            }
            
            return qtreg;
        }

        /**
         * Returns null when the query yields no rows or when the first column is NULL.
         */
        public String lerColuna(String strsql) throws SQLException
	{
                String coluna = null;
                try (ResultSet rs = Records.resultSet(strsql))
                {
                    if (rs.next()) // reads only the first line
                    {
                            coluna = rs.getString(1);
                    }
                }
                return coluna;
        }
}
