/*
 * Hands out primary-key values for tables that pre-create rows marked free by a control column
 * equal to 0. getRegLivre returns the smallest free id and, when none exists, inserts a batch of
 * free rows after the current maximum id. getIdLivre instead finds the first gap in a key column
 * without inserting anything.
 */
package br.com.alnerel.comanda;

import java.sql.SQLException;

public class GetFreeIdTable {
    /**
     * Set on each call: 60 rows for the comanda table, 30 for any other.
     */
    private int quantregincluir = 30;
    public int getRegLivre(String tabela,String coluna_pk,String coluna_ctr){
          if(tabela.equalsIgnoreCase("comanda"))
              quantregincluir = 30 * 2;
          else
              quantregincluir = 30;
          //parâmetros n informados
          if(coluna_pk == null)
             coluna_pk = "id";
          if(coluna_ctr == null)
             coluna_ctr = "ctrreg";      
          String selection = "WHERE %s = 0";
          selection = String.format(selection,coluna_ctr);
          int id = 0;
          LerTabela lertabela = new LerTabela();
          try{
            //obter o id mínimo livre
            id = lertabela.getRegMin(tabela, coluna_pk, selection);
          }catch(SQLException e){
          }
          // A failed minimum query also leaves id at 0 and so also adds new rows.
          if(id == 0){
             //não existe nenhum registro livre - incluir mais registros
             id = incluirRegistros(lertabela,tabela,coluna_pk,coluna_ctr,quantregincluir);
          }
         return id;
    }
    /**
     * Inclui registros na tabela
     */
    private int incluirRegistros(LerTabela lertabela,
                                String tabela,
                                String coluna_pk,
                                String coluna_ctr,
                                int qtreg_add){
        int id_ini;
        //obter o final da tabela
        try{
           id_ini = lertabela.getRegMax(tabela, coluna_pk,"");
        }catch(SQLException e){
            // Returns -1 when the current maximum cannot be read, and nothing is inserted.
            return -1;
        }
        String strsql = "INSERT INTO %1$s (%2$s, %3$s) VALUES (?,0)";
        strsql = String.format(strsql,tabela,coluna_pk,coluna_ctr);
        // For example a maximum of 100 and 30 rows to add inserts ids 101 to 130 and returns 101,
        // the first new free id.
        qtreg_add += id_ini;
        id_ini++;
        int[] valorcol = new int[1];
        for(int i = id_ini;i <= qtreg_add;i++){
            try{
                valorcol[0] = i;
                //insert into comanda (id,ctrreg) values (?,0) - valorcol
                Records.insert(strsql,new Object[]{valorcol});
            }catch(SQLException ex){
               // A failed insert is reported and the loop continues with the next id.
               Message.boxOk(ex.getMessage()); 
            }
        }
        return id_ini;
    }
            
    public int getIdLivre(String tabela,String coluna) {
        // Se não foi fornecido um nome de coluna, usa "id" como padrão
        if (coluna == null) {
            coluna = "id";
        }
        // Returns the lowest value whose successor is missing; ids 1,2,3,5 give 4. Gaps below the
        // smallest id are not found, so ids 3,4 give 5.
        String strsql = "SELECT (t1.%1$s + 1) AS %1$s " +
                 "FROM %2$s t1 " +
                 "WHERE NOT EXISTS (" +
                 "SELECT 1 FROM %2$s t2 " +
                 "WHERE t2.%1$s = t1.%1$s + 1) " +
                 "ORDER BY t1.%1$s " +
                 "LIMIT 1";
        strsql = String.format(strsql,coluna,tabela);
        LerTabela lertabela = new LerTabela();
        try {
            // Usando o método lerColuna do LerTabela
            String res = lertabela.lerColuna(strsql);
            // An empty result or a query error falls back to 1.
            return res != null ? Integer.parseInt(res) : 1;
        } catch (SQLException e) {
            // Em caso de erro, retorna o valor mínimo como fallback
            return 1;
        }
    }
}
