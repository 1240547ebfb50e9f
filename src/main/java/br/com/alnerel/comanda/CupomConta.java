/*
 * Builds a 32-column plain-text account receipt, prints it and returns the text. imprimeCupom
 * drives the flow: lerDadosImpressao loads company, printer and numbering settings into fields,
 * then cabecalho, detalhe and total each append to the text, and the result goes to a network or
 * named printer. detalhe fills the shared fields total and totalservico, and total reads them, so
 * detalhe must run first. cabecalho prints numerocupom, so the settings must be loaded before it.
 * finaliza closes the shared database connection once printing is done.
 */
package br.com.alnerel.comanda;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CupomConta {
    /**
     * Used as the line break in every appended line, so the receipt follows the host platform's
     * separator.
     */
    private static final String CRLF = System.lineSeparator();
    private static final int QTCOLREL = 32;
    /**
     * Dash line exactly QTCOLREL wide, used to separate the header, items and totals.
     */
    private final String tracos = Oper_String.replicate('-',QTCOLREL);
    private String empresa = "";
    private String printername = "";
    private boolean agrupar = false;
    private int tipo_conta = 1;
    private int numerocupom = 1;
    /**
     * This default and the other printer and layout defaults below are overwritten by
     * lerDadosImpressao on every imprimeCupom call.
     */
    private String ip = "192.168.1.180";
    private int porta = 9100;
    private int timeout = 3000;
    private int saltoinicial = 0;
    private int saltofinal = 2;
    private int imprimirvia = 1;
    private boolean enviarelatorio = true;
    private double total = 0;
    private double totalservico = 0;
    private boolean salvar_num_cupom = false;
    private String simbMoney = "R$";
    private String textoObsCupom = "";
    /**
     * Método público para Definir símbolo monetário (Default "R$")
     * @param simbmoney O símbolo monetario.<br>
     * Ex.: <b>Yen</b><br>
     * &nbsp;&nbsp;simboloMonetario("&yen;");
     */
    public void simboloMonetario(String simbmoney){
        simbMoney = simbmoney;
    }
    /**
     * Define o texto adicional do cupom
     */
    public void observCupom(String obscupom){
        textoObsCupom = obscupom.trim();
    }
    public String imprimeCupom(int id_conta
                               ,String conta
                               ,double taxaservico
                               ,int tipo_conta
                               ,int filtro)
    {
        // Stores tipo_conta in the field because detalhe and total read the field, while cabecalho
        // receives it as a parameter; 1 applies a percentage service charge and 2 is delivery.
        this.tipo_conta = tipo_conta;
        // The location is fixed at the Caixa for both reading the settings and saving the receipt
        // number.
        int id_local = Const.LOCAL_CAIXA;
        // Must run before the query and header because it sets agrupar, empresa and numerocupom.
        lerDadosImpressao(id_conta,id_local,filtro);
        String strsql;
        // The grouped query sums quantities per product and price, so one product sold at two
        // prices gives two lines; the other query lists one line per entry in date order.
        if(agrupar)
            strsql = "SELECT SUM(cmd.quantidade) AS quantidade, cmd.preco, prd.nome, prd.unidade, prd.taxaservico FROM comanda AS cmd INNER JOIN produtos AS prd ON prd.id = cmd.id_produto WHERE cmd.ctrreg = %1$d AND cmd.id_conta = %2$d GROUP BY cmd.id_produto, cmd.preco ORDER BY prd.nome";
        else
            strsql = "SELECT cmd.quantidade, cmd.preco, prd.nome, prd.unidade, prd.taxaservico FROM comanda AS cmd INNER JOIN produtos AS prd ON prd.id = cmd.id_produto WHERE cmd.ctrreg = %1$d AND cmd.id_conta = %2$d ORDER BY cmd.data";
        
        // filtro fills the ctrreg condition and id_conta the account condition.
        strsql = String.format(strsql,filtro,id_conta);
        String texto = cabecalho(conta, id_conta,tipo_conta);
        texto = detalhe(strsql, texto,taxaservico);
        texto = total(texto,taxaservico);
        // When sending is disabled, the text is only built and returned, but the receipt number
        // can still be saved.
        if(enviarelatorio){
            // Blank lines are prepended here rather than in cabecalho, so the returned text also
            // carries them.
            if(saltoinicial > 0)
               texto = Oper_String.saltoLinha(saltoinicial,"") + texto;
            if(saltofinal > 0)
               texto += Oper_String.saltoLinha(saltofinal,".");
            if( imprimirvia == Const.VIA_WIFI){
               PrintWiFi printwf = new PrintWiFi(ip,porta,timeout);
               // Only the printed copy has 'ç' replaced by 'c'; the returned text keeps the
               // original characters.
               printwf.imprime(texto.replace('ç', 'c'));
            }else{
               Printer printer = new Printer(printername);
               printer.imprime(texto.replace('ç','c'));
            }
        }
        // The number is saved after printing, whether or not the receipt was sent.
        if(salvar_num_cupom)
            salvaNumeroCupom(id_conta,id_local,numerocupom,filtro);
        return texto;
    }
    
     private String detalhe(String strsql, String texto, double taxaservico) {
        final String x = " x ";
        final String b = " ";
        // Resets the accumulators so a second receipt on the same instance does not add to the
        // previous totals.
        total = 0;
        totalservico = 0;
        // try-with-resources closes the result set even if reading a row fails.
        try(ResultSet rs = Records.resultSet(strsql)) {
            while (rs.next()){
                double quantidade = rs.getDouble("quantidade");
                double preco = rs.getDouble("preco");
                String produto = rs.getString("nome").trim();
                String unidade = rs.getString("unidade").trim();
                double valor = quantidade * preco;
                total += valor;
                // The service charge is a percentage applied per product, only where the product's
                // taxaservico flag is set; for example valor 20 at 10% adds 2.
                if(tipo_conta == Const.CONTA_NORMAL){
                    boolean incidetaxaservico = rs.getBoolean("taxaservico");
                    if(incidetaxaservico)
                        totalservico += (valor * taxaservico / 100);
                }
                String squant = String.valueOf(quantidade).trim();
                String spreco = Oper_String.formatoDecimal(preco);
                String svalor = Oper_String.formatoDecimal(valor);
                // Leftover width for the right-aligned line value; for example squant "2.0",
                // unidade "UN" and a 4-character price give 32 - (3+1+2+3+4) = 19, which is passed
                // to padLeft.
                int iesp = QTCOLREL - (squant.length() + b.length() + unidade.length() + x.length() + spreco.length());
                svalor = Oper_String.padLeft(svalor,iesp);
                texto += produto + CRLF;
                texto += squant+ b + unidade + x + spreco + svalor + CRLF;
            }
        }catch(SQLException ex){
            // On a query error the message is shown and the text built so far is returned; total
            // holds only the rows already read, so the receipt is neither printed nor numbered.
            Message.boxOk(ex.getMessage());
            enviarelatorio = false;
            salvar_num_cupom = false;
        }
        return texto;
    }
    /**
     * Retorna o totalizador
     */
    private String total(String texto,double taxaservico){
        final int iespme = 0;
        final int iesppl = 13;
        texto += tracos + CRLF;
        // && binds tighter than ||, so the breakdown appears for type 1 with an accumulated
        // charge, or type 2 with a fee, of at least one cent.
        if(tipo_conta == Const.CONTA_NORMAL && totalservico > 0.009 || tipo_conta == Const.CONTA_CLIENTE && taxaservico > 0.009 ){
            if(tipo_conta == Const.CONTA_CLIENTE)
                totalservico = taxaservico;
            // For example, Soma 50.00 plus Taxa 5.00 gives a Total da conta line of 55.00.
            texto += space(iespme) + "Soma..........:" + space(1) + simbMoney + space(1) + Oper_String.padLeft(Oper_String.formatoDecimal(total),iesppl) + CRLF;
            String snometaxa = tipo_conta == Const.CONTA_NORMAL ? "Taxa Serviço..:" : "Taxa Entrega..:";
            texto += space(iespme) + snometaxa + space(1) + simbMoney + space(1) + Oper_String.padLeft(Oper_String.formatoDecimal(totalservico),iesppl) + CRLF;
            total += totalservico;
         }
        texto += space(iespme) + "Total da conta:" + space(1) + simbMoney + space(1) + Oper_String.padLeft(Oper_String.formatoDecimal(total),iesppl) + CRLF;
        texto += tracos + CRLF;
        if(tipo_conta == Const.CONTA_CLIENTE || tipo_conta == Const.CONTA_NORMAL)
            if(textoObsCupom.length() > 0){
               // The observation text is split into lines by listaLimite, with 32 and the receipt
               // width passed as the limits.
               String[] linhas = Oper_String.listaLimite(textoObsCupom,32,QTCOLREL);
               for(String linha : linhas)
                   texto += linha + CRLF;
            }else{
                // This else belongs to the observation test, so only an empty observation on a
                // delivery receipt adds a blank line and a closing dash line.
                if(tipo_conta == Const.CONTA_CLIENTE) {
                    texto += CRLF;
                    texto += tracos + CRLF;
                }
        }
        return texto;
    }
    
    private String cabecalho(String conta, int id_conta, int tipo_conta){
        String texto = empresa+CRLF;
        texto += space(4) + "*** SEM VALOR FISCAL ***"+CRLF;
        // The receipt number is zero-padded to three digits, so 7 prints as "007".
        texto += "Data: " + Oper_Data.dataHoje("dd/MM/yyyy HH:mm") + space(4) + "N: " + String.format("%03d",numerocupom)+CRLF;
        if(tipo_conta == Const.CONTA_CLIENTE) //delivery
            texto = textoDelivery(texto,conta,id_conta);
        else
            texto += conta.trim() + CRLF;
        texto += tracos + CRLF;
        return texto;
    }
    private void lerDadosImpressao(int id_conta,int id_local,int filtro){
        LerDadosRelatorio dadosrel = new LerDadosRelatorio();
        // The boolean returned by lerParametrosCupom decides whether imprimeCupom saves the
        // receipt number; the getters then copy the rest of the settings into fields.
        salvar_num_cupom = dadosrel.lerParametrosCupom(id_conta,id_local,filtro);
        empresa = dadosrel.empresa();
        printername = dadosrel.nomeImpressora();
        timeout = dadosrel.timeOut();
        enviarelatorio = dadosrel.enviarRelatorio();
        numerocupom = dadosrel.numeroCupom();
        ip = dadosrel.ipImpressora();
        porta = dadosrel.portaImpressora();
        saltoinicial = dadosrel.saltoInicial();
        saltofinal = dadosrel.saltoFinal();
        agrupar = dadosrel.agruparProdutos();
        imprimirvia = dadosrel.imprimirVia();
    }
     /**
     * Adiciona ao cabeçalho dados do cliente Delivery
     * @param texto Texto do cabecalho original
     * @param conta Nome do cliente
     * @param id_conta Número do cliente
     * @return Cabecalho delivery
     */
    private String textoDelivery(String texto,
                                 String conta,
                                 int id_conta){
        // The full client address block is built only when MainFrame.iQuant_Mesas_Limite is at
        // least Const.aQUANT_MESAS_LIMITE[6]; otherwise only the name is printed, as for other
        // accounts.
        if(MainFrame.iQuant_Mesas_Limite >= Const.aQUANT_MESAS_LIMITE[6]){
            final int e_cli=0;
            final int e_tel=1;
            final int e_end=2; //logradouro
            final int e_bai=3; //bairro
            final int e_cid=4; //cidade UF
            final int tam_ini = 10;
            LerDadosCliente lerdados = new LerDadosCliente();
            lerdados.ler(id_conta);
            String endereco = lerdados.endereco().trim();
            String numero = lerdados.numero().trim();
            String complemento = lerdados.complemento().trim();
            String bairro = lerdados.bairro().trim();
            String municipio = lerdados.municipio().trim();
            String uf = lerdados.uf().trim();
            String cep = lerdados.cep().trim();
            String telefone = lerdados.telefone();
            //cliente e telefone
            texto += CRLF;
            String[] txtini = new String[5];
            // Every label goes through igualaComprimento with the same width, so the values start
            // in the same column.
            txtini[e_cli]  = igualaComprimento("Cliente",tam_ini);
            txtini[e_tel]  = igualaComprimento("Telefone",tam_ini);
            txtini[e_end]  = igualaComprimento("Endereco",tam_ini);
            txtini[e_bai]  = igualaComprimento("Bairro",tam_ini);
            txtini[e_cid]  = igualaComprimento("Cidade",tam_ini);
            texto += txtini[e_cli] + conta.trim() + CRLF;
            texto += txtini[e_tel] + telefone.trim() + CRLF;
            //endereço: logradouro
            numero = anexaSeparador(numero,1);
            complemento = anexaSeparador(complemento,1);
            cep = anexaSeparador(cep,3);
            String txtaux = endereco + numero + complemento + cep;
            // The first line is limited to 22 columns because it follows the 10-column label;
            // later lines may use the full 32.
            String[] linhas = Oper_String.listaLimite(txtaux, QTCOLREL-tam_ini, QTCOLREL);
            texto += txtini[e_end] + linhas[0] + CRLF;
            for(int i=1;i<linhas.length;i++)
                texto += linhas[i] + CRLF;
            //bairro
            texto += txtini[e_bai] + bairro + CRLF;
            //municipio - uF
            uf = anexaSeparador(uf,2);
            texto += txtini[e_cid] + municipio + uf + CRLF;
        }else
            texto += conta.trim() + CRLF;
        return texto;
    }
    /**
     * Ajusta o tamanho do texto informado, anexando  um sufixo '.'.<br>
     * Utilizado em textoDelivery. Cupom
     */
    private String igualaComprimento(String texto, int tam_final){
        // Two columns are reserved for the ": " suffix, so a 5-character label with tam_final 10
        // gets 3 dots and ends 10 characters long.
        tam_final -= 2;
        int tam_texto = texto.length();
        if(tam_texto < tam_final){
            int quantidade = tam_final - tam_texto;
            texto += Oper_String.replicate('.',quantidade);
        }
        texto += ": ";
        return texto;
    }
    /** 
     * Anexa um separador - utilizando no cabecalho delivery.
     */
     private String anexaSeparador(String texto,int tipo){
        // Empty text is returned unchanged so no stray separator appears; an unknown tipo uses a
        // single space.
        if(texto.length() > 0){
            String separador = " ";
            switch (tipo) {
                case 1:
                    separador = ", ";
                    break;
                case 2:
                    separador = " - ";
                    break;
                case 3:
                    separador = ", CEP: ";
                    break;
                default:
                    break;
            }
            texto = separador + texto;
        }
        return texto;
    }
    
    /**
     * Salva o número atual do cupom - utilizado no cabeçalho
     */
      private void salvaNumeroCupom(int id_conta,
                                   int id_local,
                                   int numerocupom,
                                   int filtro){
        LerDadosRelatorio dadosrel = new LerDadosRelatorio();
        dadosrel.salvaNumeroCupom(id_conta,id_local,numerocupom,filtro);
    }
    private String space(int len)
    {
      return Oper_String.space(len);
    }
    public void finaliza(){
        // Closes the connection held in MainFrame.conn, so it should be called only after all
        // receipts are printed.
        DB_Connect.close();
    }
}
