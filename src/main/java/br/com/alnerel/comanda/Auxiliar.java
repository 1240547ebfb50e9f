/*
 * Static helpers for SQL text: building a WHERE clause with quoted literals, checking whether a
 * product's order is sent, and filling connection-URL macros.
 */
package br.com.alnerel.comanda;

public class Auxiliar {



    /**
     * Each ? is replaced, in order, by a quoted literal from args. For example, "id = ? AND nome =
     * ?" with {"5", "D'água"} becomes WHERE id = '5' AND nome = 'D''água'. The search for the next
     * ? starts after the literal just placed, so a ? inside a value is never replaced. Once no ?
     * remains, extra args are ignored, and if there are fewer args than ? marks, the extra marks
     * stay. Null input returns "".
     */
    public static String arranjaWhere(String strsql, String[] args) {
        if (strsql == null) {
            strsql = "";

        } else {
            strsql = strsql.trim();
            
            int count;
            if (args == null) {
                count = 0;
            } else {
                count = args.length;
            }
            
            int pos = 0;
            for (int i = 0; i < count; i++) {
                pos = strsql.indexOf("?", pos);
                if (pos > -1) {
                    String literal = literalSql(args[i]);
                    strsql = strsql.substring(0, pos) + literal + strsql.substring(pos + 1);
                    pos += literal.length();
                }
            }
            
            // WHERE is added only to non-empty text that is not the word null and does not already
            // start with the word WHERE in any case.
            if (!strsql.equals("null") && !strsql.equals("") && !strsql.matches("(?is)WHERE\\b.*")) {
                strsql = "WHERE " + strsql;
            }
        }

        return strsql;
    }



    /**
     * Returns an unquoted NULL for null. Otherwise it doubles each single quote inside the value
     * and wraps it in quotes.
     */
    private static String literalSql(String valor) {
        if (valor == null) {
            return "NULL";
        }
        return "'" + valor.replace("'", "''") + "'";
    }



    public static boolean seEnviaPedido(int id_produto) {
        // The SQL AND gives 1 only when both the product's enviarpedido and its local's
        // enviar_relatorio are non-zero.
        String strsql  = "SELECT (p.enviarpedido AND l.enviar_relatorio) AS envia FROM produtos AS p ";
        strsql += "INNER JOIN locais AS l ON l.id = p.id_local ";
        strsql += "WHERE p.id = " + id_produto;
        
        return Records.lerColuna(strsql, true);
    }



    public static String substituiMacrosURL(String url, String database, String user, String password) {
        // Replace @usuario before @user. Otherwise @user would match the start of @usuario and
        // leave "ario" behind.
        String strurl = url.replace("@bancodados", database);
        strurl = strurl.replace("@usuario", user);
        strurl = strurl.replace("@senha", password);
        
        strurl = strurl.replace("@database", database);
        strurl = strurl.replace("@user", user);
        strurl = strurl.replace("@password", password);
        
        return strurl;
    }


    
}
