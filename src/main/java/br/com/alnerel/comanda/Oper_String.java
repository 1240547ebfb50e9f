/*
 * Static text helpers used by the reports and forms. They repeat and pad strings to build
 * fixed-width columns, format and unformat decimal values, and split text into lines at word
 * boundaries.
 */
package br.com.alnerel.comanda;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Oper_String {
    /**
     * Grouping separators and exactly two decimals. The actual separator characters follow the
     * default locale.
     */
    static final String FORMATO ="###,###,##0.00";
    static final String CRLF = System.getProperty("line.separator");
    
    /**
     * Returns isalto copies of strst, each ending with the line separator. An empty strst gives
     * blank lines, and zero or less gives "".
     */
    public static String saltoLinha(int isalto, String strst) {
        String ssalto = "";
        for (int i=0; i<isalto; i++) {
            ssalto += strst+CRLF;
        }
        return ssalto;
    }

    
    /**
     * Zero or negative length returns an empty string.
     */
    public static String space(int len) {
        String spc = "";
        if (len>0)
            spc = new String(new char[len]).replace('\0', ' ');
        return spc;
    }
    
    public static String replicate(char c, int n) 
    {
        return new String(new char[n]).replace('\0', c);
    }
    
    public static boolean isNumeric(String str) 
    {
        try {
            Double.parseDouble(str);
        } catch(NumberFormatException nfe) {
            return false;
        }
        return true;
    }
    
    public static String formatoMonetario(double valor) 
    {
        return formatoMonetario(String.valueOf(valor));
    }
    
    public static String formatoMonetario(float valor) 
    {
        return formatoMonetario(String.valueOf(valor));
    }
    
    /**
     * Commas become dots before parsing, so "1234,5" parses as 1234.5. Any input BigDecimal
     * rejects, such as "1.234,50", which becomes "1.234.50", or "NaN", returns "".
     */
    public static String formatoMonetario(String valor) 
    {
        try {
            DecimalFormat df = new DecimalFormat(FORMATO);
            BigDecimal v1 = new BigDecimal(valor.replace(",","."));            
            valor = df.format(v1);
        } catch (Exception ex) {
            valor = "";
        }
        return valor;
    }
    
    public static String formatoDecimal(double valor) 
    {
        DecimalFormat df = new DecimalFormat(FORMATO);
        return  df.format(valor).trim();
    }
    
    /**
     * Turns "1.234,56" into "1234.56" by dropping dots and changing the comma to a dot. A blank
     * input gives "0".
     */
    public static String formatoDecimal(String valor) 
    {
        valor = valor.replaceAll("\\.","").replace(",",".");
        if (valor.trim().equals("")) {
            valor = "0";
        }
        return valor;
    }
    
    public static String tiraZeroDecimal(double valor) 
    {
        String svalor = String.valueOf(valor);
        // Whole values lose the ".0", so 5.0 gives "5" while 5.5 stays "5.5".
        if (valor == Math.floor(valor)) {
            svalor = svalor.replace(".0","");
        }
        return svalor.trim();
    }
    
    public static String tiraZeroDecimal(float valor) 
    {
        return tiraZeroDecimal(Double.valueOf(valor));
    }
    
    public static String tiraZeroDecimal(String valor) {
        if (valor.endsWith(".0")) {
            valor = valor.replace(".0","");
        }
        return valor;
    }
    
    public static String padLeft(String str, int n) 
    {
        if (n < 1)
            return String.valueOf(str);
        return String.format("%1$"+n+"s", str); 
    }
    
    public static String padRight(String str, int n) 
    {        
        if (n < 1)
            return String.valueOf(str);
        return String.format("%-"+n+"s", str);
    }
    
    /**
     * Splits text into lines: the first line holds up to tamanho1 characters and later lines up to
     * tamanho2. Each break is at the last space at or before the limit, or exactly at the limit
     * when no space exists. For example, "abc def ghi" with both limits at 5 gives "abc", "def"
     * and "ghi".
     */
    public static String[] listaLimite(String texto, int tamanho1, int tamanho2) 
    {
        final String ESPACO = " ";
        ArrayList<String> lista = new ArrayList<>();
        texto = texto.trim();
        int posicao = tamanho1;        
        while (texto.length() > posicao) {
            for (int i=posicao; i>0; i--) {
                if (texto.substring(i,i+1).equals(ESPACO)) {
                    posicao = i;
                    break;
                }
            }
            lista.add(texto.substring(0,posicao).trim());
            texto = texto.substring(posicao).trim();
            posicao = tamanho2;
        }
        lista.add(texto);
        return lista.toArray(new String[0]);
    }
}
