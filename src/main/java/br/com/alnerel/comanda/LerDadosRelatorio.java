/*
 * Gathers printing parameters for a location: the company name and grouping flag from parametros,
 * and the location's printer, paper feed, copies and counters from locais joined with impressoras.
 * lerParametrosCupom and lerParametrosPedido load those values and work out the next receipt or
 * order number, wrapping at the limits in Const. salvaNumeroCupom then persists a new receipt
 * number. Getters return the loaded values, or the field defaults when no row was found.
 */
package br.com.alnerel.comanda;

import java.sql.ResultSet;
import java.sql.SQLException;

public class LerDadosRelatorio
{
	private String empresa = "";
	private String ip = "192.168.1.180";
	private int porta = 6881;
	private int saltoinicial = 1;
	private int saltofinal = 2;
	private boolean agrupar = true;
	private int numerocupom = 0;
	private int numeropedido = 0;
	/**
	 * Stays 0 until a locais row is read.
	 */
	private int id_impressora;
	private int timeout = 3000;
	private int imprimirvia = 1;
	private int replicar = 0;
	private String printername = "";
	private boolean enviarrelatorio = true;
	private String nomelocal = "";

	public String empresa()
	{
		return empresa;
	}

	public String ipImpressora()
	{
		return ip;
	}

	public int portaImpressora()
	{
		return porta;
	}

	public int saltoInicial()
	{
		return saltoinicial;
	}

	public int saltoFinal()
	{
		return saltofinal;
	}

	public boolean agruparProdutos()
	{
		return agrupar;
	}

	public int numeroCupom()
	{
		return numerocupom;
	}

	public int numeroPedido()
	{
		return numeropedido;
	}

	public int imprimirVia()
	{
		return imprimirvia;
	}

	public int replicar()
	{
		return replicar;
	}

	public int id_Impressora()
	{
		return id_impressora;
	}

	public String nomeImpressora()
	{
		return printername;
	}

	public boolean enviarRelatorio()
	{
		return enviarrelatorio;
	}

	public String nomeLocal()
	{
		return nomelocal;
	}

	public int timeOut()
	{
		return timeout;
	}

	/**
	 * Returns true only when a new receipt number was taken from the location counter, which tells
	 * the caller to persist it with salvaNumeroCupom; an existing number found for the account or
	 * order is reused and false is returned.
	 */
	public boolean lerParametrosCupom(int id_conta, int id_local, int filtro)
	{
		String strSql;
		boolean salvar_num_cupom = false;

		lerTabelaImpressoras(id_local);

                // filtro 1 looks up the account's stored receipt number; any other value is
                // treated as a comanda ctrreg whose enviar column holds the number.
                if (filtro == 1)
                {
                    strSql = "SELECT numerocupom FROM contas WHERE id = %d";
                    strSql = String.format(strSql, id_conta);
                }
                else
                {
                    strSql = "SELECT enviar FROM comanda WHERE ctrreg = %d AND id_conta = %d LIMIT 1";
                    strSql = String.format(strSql, filtro, id_conta);
                }
                
		int numcupom = Records.lerColuna(strSql, 0);
		
		// Only a positive value counts as an existing number.
		if (numcupom > 0)
			numerocupom = numcupom;
		else
		{
			// At or above LIMITE_CUPOM the stored counter is reset to 0, so the next number
			// becomes 1; otherwise a counter of 41, for example, yields 42.
			if (numerocupom >= Const.LIMITE_CUPOM)
			{
				strSql = "UPDATE locais SET numero_cupom = 0 WHERE id = %d";
				strSql = String.format(strSql, id_local);
				try
				{
					Records.executaSql(strSql, true);
				}
				catch (SQLException e)
				{
					Message.boxOk(e.getMessage());
				}
				numerocupom = 0;
			}
			numerocupom++;
			salvar_num_cupom = true;
		}
                
		return salvar_num_cupom;
	}

        /**
         * Writes numerocupom as the location's last-used counter, and also on the account (filtro
         * 1) or on the comanda rows for ctrreg filtro; each failure is reported separately, so the
         * second update still runs if the first fails.
         */
        public void salvaNumeroCupom(int id_conta, int id_local, int numerocupom, int filtro)
	{
		String strSql;
                
		strSql = "UPDATE locais SET numero_cupom = %1$d WHERE id = %2$d;";
		strSql = String.format(strSql, numerocupom, id_local);
		try
		{
			Records.executaSql(strSql, false);
		}
		catch (SQLException e)
		{
			Message.boxOk(e.getMessage());
		}
                
		if (filtro == 1)
                {
                    strSql = "UPDATE contas SET numerocupom = %1$d WHERE id = %2$d";
                    strSql = String.format(strSql, numerocupom, id_conta);
                }
                else
                {
                    strSql = "UPDATE comanda SET enviar = %1$d WHERE ctrreg = %2$d AND id_conta = %3$d";
                    strSql = String.format(strSql, numerocupom, filtro, id_conta);
                }
                try
		{
			Records.executaSql(strSql, true);
		}
		catch (SQLException e)
		{
			Message.boxOk(e.getMessage());
		}
	}

	/**
	 * Computes the next order number only in memory, with the same wrap at LIMITE_PEDIDO used for
	 * receipts; only the reset to 0 is written to the table here.
	 */
	public void lerParametrosPedido(int id_local)
	{
		String strSql;

		lerTabelaImpressoras(id_local);

		if (numeropedido >= Const.LIMITE_PEDIDO)
		{
			strSql = "UPDATE locais SET numero_pedido = 0 WHERE id = %d";
			strSql = String.format(strSql, id_local);
			try
			{
				Records.executaSql(strSql, true);
			}
			catch (SQLException e)
			{
				Message.boxOk(e.getMessage());
			}
			numeropedido = 0;
		}

		numeropedido++;
	}

	public void lerTabelaImpressoras(int id_local)
	{
		String strsql = "SELECT empresa, agrupar FROM parametros WHERE id = 1";

		try (ResultSet rs = Records.resultSet(strsql))
		{
                    if (rs.next())
                    {
                            int n = 1; //primeiro índice é 1.
                            empresa = rs.getString(n++);
                            agrupar = rs.getBoolean(n);	//agrupar
                    }
		}
		catch (SQLException e)
		{
		}

		// Columns are read by position below, so the getter calls must follow this SELECT order;
		// because of the inner join, a location without a matching printer returns no row and
		// every field keeps its previous value.
		strsql = "SELECT l.nome AS n_local, l.numero_cupom, l.numero_pedido, l.replicar, l.enviar_relatorio, "
						+ "i.id, i.nome, i.ip, i.porta, i.saltoinicial, i.saltofinal, i.imprimirvia, i.timeout "
						+ "FROM locais AS l "
						+ "INNER JOIN impressoras AS i "
						+ "ON i.id = l.id_impressora "
						+ "WHERE l.id = %d";

		strsql = String.format(strsql, id_local);

		try (ResultSet rs = Records.resultSet(strsql))
		{
                    if (rs.next())
                    {
                        int n = 1; //primeiro índice é 1.
                        nomelocal = rs.getString(n++);
                        numerocupom = rs.getInt(n++);
                        numeropedido = rs.getInt(n++);
                        replicar = rs.getInt(n++);
                        enviarrelatorio = rs.getBoolean(n++);
                        id_impressora = rs.getInt(n++);
                        printername = rs.getString(n++);
                        ip = rs.getString(n++);
                        porta = rs.getInt(n++);
                        saltoinicial = rs.getInt(n++);
                        saltofinal = rs.getInt(n++);
                        imprimirvia = rs.getInt(n++);
                        timeout = rs.getInt(n);
                    }
		}
		catch (SQLException ex)
		{
			Message.boxOk(ex.getMessage());
		}
	}

	/**
	 * Reads only the copies count and overwrites the value loaded by lerTabelaImpressoras.
	 */
	public int lerImprimirVia(int id_local)
	{
		String strsql = "SELECT i.imprimirvia "
						+ "FROM locais AS l "
						+ "INNER JOIN impressoras AS i "
						+ "ON i.id = l.id_impressora "
						+ "WHERE l.id = %d";

		strsql = String.format(strsql, id_local);
		imprimirvia = Records.lerColuna(strsql, 0);
		return imprimirvia;
	}

}
