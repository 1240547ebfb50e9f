/*
 * Loads the address and phone fields of one account row from the contas table and exposes them
 * through read-only getters.
 */
package br.com.alnerel.comanda;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

public class LerDadosCliente
{
	private String _endereco = "";
	private String _numero = "";
	private String _complemento = "";
	private String _bairro = "";
	private String _municipio = "";
	private String _uf = "";
	private String _cep = "";
	private String _telefone = "";

	public String endereco()
	{
		return _endereco;
	}

	public String numero()
	{
		return _numero;
	}

	public String complemento()
	{
		return _complemento;
	}

	public String bairro()
	{
		return _bairro;
	}

	public String municipio()
	{
		return _municipio;
	}

	public String uf()
	{
		return _uf;
	}

	public String cep()
	{
		return _cep;
	}

	public String telefone()
	{
		return _telefone;
	}

	/**
	 * Call this before the getters. If no row matches, each field keeps its previous value,
	 * initially empty; SQL errors are shown in a message box rather than thrown.
	 */
	public void ler(int id_conta)
	{
		String strsql = "SELECT endereco, numero, compl, bairro, municipio, uf, cep, telefone FROM contas WHERE id = %d";
		strsql = String.format(strsql, id_conta);

		try (ResultSet rs = Records.resultSet(strsql))
		{
                    if (rs.next())
                    {
			// Objects.toString maps SQL NULL columns to empty strings, so the getters never return
			// null.
			_endereco = Objects.toString(rs.getString("endereco"), "");
			_numero = Objects.toString(rs.getString("numero"), "");
			_complemento = Objects.toString(rs.getString("compl"), "");
			_bairro = Objects.toString(rs.getString("bairro"), "");
			_municipio = Objects.toString(rs.getString("municipio"), "");
			_uf = Objects.toString(rs.getString("uf"), "");
			_cep = Objects.toString(rs.getString("cep"), "");
			_telefone = Objects.toString(rs.getString("telefone"), "");
                    }
		}
		catch (SQLException e)
		{
			Message.boxOk(e.getMessage());
		}
	}
}
