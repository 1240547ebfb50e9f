/*
 * Converts user-typed numbers that use either a dot or a comma as the decimal separator into a
 * non-negative double. Values that cannot be read become 0.
 */
package br.com.alnerel.comanda;

/**
 * Validações pertinentes a números decimais
 */
public class Decimal {
    public static double converte(String svalor){
        svalor = svalor.trim();
        // Blank input yields 0 without attempting a parse.
        if(svalor.length() == 0)
            return 0;
        double dvalor = 0;
        try{
            //descobrir se tem virgula como separador
            dvalor = Double.parseDouble(svalor);
        }catch(NumberFormatException e1){
            //converter virgula em ponto
            svalor = svalor.replaceAll(",",".");
            //validação: existem mais de um ponto?
            if(countChar(svalor,'.') > 1)
                svalor = retiraPontos(svalor);
            //Agora tentar converter
            try{
                dvalor = Double.parseDouble(svalor);
            }catch(NumberFormatException e2){
                dvalor = 0;
            }
        }
        //negativo?
        if(dvalor < 0)
            dvalor = Math.abs(dvalor);
        return dvalor;
    }
   private static String retiraPontos(String str){
        int qt = 0;
        char ponto = '.';
        String svalor = "";
        // Scans from the end so the first dot found, the rightmost one, is kept as the decimal
        // point and all earlier dots are dropped.
        for(int i=str.length()-1;i>=0;i--){
            char carac = str.charAt(i);
            if(carac == ponto){
                qt++;
                if(qt == 1)
                   svalor = carac + svalor; 
            }else
                svalor = carac + svalor;
        }
        return svalor;
    }

   
    private static int countChar(String str,char contido){
        int qt=0;
        for(char c : str.toCharArray())
        {
            if(c == contido)
               qt++;
        }
        return qt;
    }
}
