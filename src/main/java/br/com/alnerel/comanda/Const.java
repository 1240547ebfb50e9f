/*
 * Holds the application-wide constants that other classes read: the app version, the update
 * archive and executable names, trial and licence limits, tiered limits for tables and products,
 * date patterns, configuration keys and small integer codes used as selectors. Every field is
 * static and final, so all of them are fixed when the class is first loaded. The only non-literal
 * field is Data_Vencimento_Versao, which is computed through Oper_Data at that moment.
 */
package br.com.alnerel.comanda;

import java.util.Date;

public class Const {
  //***** Antes de gerar jar com as atualizações,
  //***** verificar estas constantes
  public  static final String VERSAO_APP          = "1.47";
  public  static final String DATABASE            = "db_server.db";
  // A constante ARQ_ZIP_UPDATE indica o arquivo com as atualizações a serem enviadas
  // A constante APP_PRINCIPAL indica qual arquivo executável deve ser lançado após atualizar
  public  static final String ARQ_ZIP_UPDATE      = "comanda.zip";
  public  static final String APP_PRINCIPAL       = "comanda.jar";
  public  static final String ARQ_VERSA0_APP      = "versao_comanda.txt";
  // Constante de definição do endereço da página
  public  static final String HOSPEDAGEM          = "https://app-host.example/java/";
  
  public  static final String CODIGO_APP          = "7";
  
  /**
   * Both durations are in milliseconds: 24*60*60*1000 = 86,400,000 for one day and 60*60*1000 =
   * 3,600,000 for one hour. Both are evaluated as int and fit well below Integer.MAX_VALUE before
   * being widened to long.
   */
  public  static final long   ONE_DAY             = 24*60*60*1000;
  public  static final long   ONE_HOURS           = 60*60*1000;
  public  static final String KEY_LICENCA         = "register";
  // Limite de grátis
  public  static final int LIMITE_GRATIS             = 2; // Dias
  public  static final int TIPO_LIMITE_GRATIS        = 1; // Acesso total ao sistema (LIMITE_GRATIS)
  public  static final int TIPO_LIMITE_DELIVERY      = 6; // Acesso somente a delivery
  /**
   * Both limit arrays hold 15 ascending entries, so the same index selects a tier in either array.
   */
  public  static final int   [] aQUANT_MESAS_LIMITE  = {5,10,20,30,40,60,100,200,300,400,500,700,1000,2000,5000};
  public  static final int   [] aQUANT_PRODUTOS_LIMITE={20,30,50,80,120,200,1000,2000,3000,4000,5000,6000,7000,8000,9000};
  public  static final String FORMATO_DATA        = "dd/MM/yyyy";
  public  static final String FORMATO_DATA_BR     = "dd/MM/yyyy HH:mm:ss";
  public  static final String FORMATO_DATA_SQLITE = "yyyy-MM-dd HH:mm:ss";
  public  static final String FORMATO_DATA_INT    = "yyyyMMdd";
  /**
   * Parsed once, at class initialization, by Oper_Data.converteData with FORMATO_DATA. The first
   * reference to any Const field therefore also runs this conversion.
   */
  public  static final Date   Data_Vencimento_Versao = Oper_Data.converteData("31/12/2026",FORMATO_DATA);
  public  static final String KEY_DATABASE        = "database";
  public  static final String KEY_USUARIO         = "user";
  public  static final String KEY_SENHA           = "password";
  public  static final String KEY_URL             = "url";
  public  static final String KEY_REG_CLASSE      = "reg_classe";
  public  static final String EMPTY               = "";
  public  static final String PONTO               = ".";
  public  static final String NONE                = "<None>";
  public  static final String S_ZERO              = "0";
  public  static final int    ZERO                = 0;
  public  static final int    HUM                 = 1;
  public  static final int    DOIS                = 2;
  public  static final int    VIA_WIFI            = ZERO;
  public  static final int    VIA_BLUETOOTH       = HUM;
  public  static final int    VIA_WHATSAPP        = DOIS;
  public  static final int    VIA_USB             = 3;
  public  static final int    CONTA_NORMAL        = HUM;
  public  static final int    CONTA_CLIENTE       = DOIS;
  /**
   * CONTAS_ATIVAS and CONTAS_ENCERRADAS reuse the values of CONTA_NORMAL (1) and CONTA_CLIENTE
   * (2). A comparison therefore cannot tell which of the two sets a value came from.
   */
  public  static final int    CONTAS_ATIVAS       = CONTA_NORMAL;
  public  static final int    CONTAS_ENCERRADAS   = CONTA_CLIENTE;
  public  static final int    CONTAS_ATIVAR       = 3;
  public  static final String SEP_SPLIT           = ";";
  public  static final int    QTITENSCAIXA        = 5;
  public  static final int    MAX_HIST_ENCERR     = 7;
  public  static final int    LOCAL_CAIXA         = CONTA_NORMAL; // 1 => CAIXA TICKET-BALCÃO
  public  static final int    LIMITE_PEDIDO       = 9999;
  public  static final int    LIMITE_CUPOM        = 999;
  public  static final int    RESUMO_VENDAS       = ZERO;
  public  static final int    RESUMO_RETIRADAS    = HUM;
  public  static final int    AJUDA               = ZERO;
  public  static final int    SOBRE               = HUM;
}
