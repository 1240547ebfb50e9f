/*
 * Validates a license string against a device identifier, decodes an expiry factor and a license
 * type from it, and applies that type's table and product limits to MainFrame. licencaOk wraps
 * verificaLicenca and then compares today's date with the expiry date to set a message index,
 * which the caller reads through indiceMensagem.
 */
package br.com.alnerel.comanda;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class Licenca
{

	private int tipo_ = 1;
	private int fator_ = 0;
	private int idxmsg = 0;
	private Date dataVenc = MainFrame.Data_Vencimento_Licenca;

	public int tipo()
	{
		return tipo_;
	}

	public int fator()
	{
		return fator_;
	}

	public int indiceMensagem()
	{
		return idxmsg;
	}

	public Date dataVencimento()
	{
		return dataVenc;
	}

	/**
	 * The tipo argument is kept as the type when the license does not verify; a verified license
	 * that is long expired is set back to type 1.
	 */
	public boolean licencaOk(String licenca, String deviceId, int tipo)
	{
		final long PRAZO_ANTES = 10L; //10 dias antes do vencimento
		final long PRAZO_DEPOIS = 5L; //5 dias após o vencimento
		tipo_ = tipo;
		idxmsg = 0;
		boolean licencaok = verificaLicenca(licenca, deviceId);
		if (licencaok)
		{
			Date data_hoje = new Date();
			Date data_vencimento = Oper_Data.dataFator(fator_);
			dataVenc = data_vencimento; //salva a data de vencimento
			long idata_hoje = data_hoje.getTime();
			long idata_vencimento = data_vencimento.getTime();
			// 86400000 ms is one day, so the warning window opens 10 days before expiry and the
			// grace window closes 5 days after it.
			long idata_antes = idata_vencimento - (PRAZO_ANTES * 86400000L);
			long idata_depois = idata_vencimento + (PRAZO_DEPOIS * 86400000L);

			// Index 0 means no notice, 1 within 10 days before expiry, 2 up to 5 days after, and 3
			// beyond that.
			if (idata_hoje > idata_antes && idata_hoje <= idata_vencimento)
			{
				idxmsg = 1;
			}
			else if (idata_hoje > idata_vencimento && idata_hoje <= idata_depois)
			{
				idxmsg = 2;
			}
			else if (idata_hoje > idata_depois) //passou do tolerado
			{
				idxmsg = 3;
				tipo_ = 1;
			}
		}
		return licencaok;
	}

	public boolean verificaLicenca(String licenca, String deviceId)
	{
		final int TAMANHO_SHA1 = 9; //nove caracteres
		// A license needs 9 hash characters plus at least 7 more; shorter input fails without
		// throwing.
		if (licenca.length() < TAMANHO_SHA1 + 7)
		{
			return false;
		}

		// The remainder is a hexadecimal number whose 7-digit zero-padded decimal form ends in the
		// two-digit type, with the rest as the factor; hex 7B, for instance, gives 123, "0000123",
		// factor 1 and type 23.
		String hexfatortipo = licenca.substring(TAMANHO_SHA1);
		int ifatortipo;
		try
		{
			ifatortipo = Integer.parseInt(hexfatortipo, 16);
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		String strfatortipo = "%07d";		//sete caracteres de comprimento
		strfatortipo = String.format(strfatortipo, ifatortipo);
		
		int lenstr = strfatortipo.length() - 2;	//tipo ocupa os dois ultimos números
		int _fator = Integer.parseInt(strfatortipo.substring(0, lenstr));
		int _tipo = Integer.parseInt(strfatortipo.substring(lenstr));

		String dig = digito(_fator + _tipo);
		
		// deviceId must have at least 12 characters, or substring throws; the check passes only if
		// the first 9 characters of the SHA-1 of this string equal the license's first 9.
		String strSha1Gerada = dig + deviceId.substring(2, 6) + strfatortipo + deviceId.substring(8, 12);
		strSha1Gerada = sha1(strSha1Gerada, TAMANHO_SHA1);
		String strSha1Recebida = licenca.substring(0, TAMANHO_SHA1);
		boolean ok = strSha1Gerada.equals(strSha1Recebida);
		
		if (ok)
		{
			fator_ = _fator;
			tipo_ = _tipo;
			
			atribuiRestricao(tipo_);
		}

		return ok;
	}

	private void atribuiRestricao(int tipo)
	{
            // Limits are applied only for a type that indexes the Const tables; other types leave
            // MainFrame unchanged.
            if (tipo < Const.aQUANT_MESAS_LIMITE.length)
            {
                MainFrame.iQuant_Mesas_Limite = Const.aQUANT_MESAS_LIMITE[tipo];
                MainFrame.iQuant_Produtos_Limite = Const.aQUANT_PRODUTOS_LIMITE[tipo];	
            }
	}

	private String sha1(String texto, int lenghtsha1)
	{
		try
		{
			texto = AeSimpleSHA1.sha1(texto);
			texto = texto.substring(0, lenghtsha1);
		}
		catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
		{
		}
		return texto;
	}
	
        /**
         * Weights each decimal digit by its position from 1 and maps the sum modulo 26 to a
         * lowercase letter; 123 gives 1+4+9 = 14, and 14 + 97 is 'o'.
         */
        private String digito(int numero)
        {
            String dig = String.valueOf(numero);
          
            int soma = 0;
            for (int i=0; i< dig.length(); i++)
            {
              soma += Character.getNumericValue(dig.charAt(i)) * (i + 1);
            }

            soma = (soma % 26) + 97;
            char a = (char) soma;

            return String.valueOf(a);
        }        
}
