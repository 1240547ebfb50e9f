/*
 * Fills Swing combo boxes with StringWithId items, each a display name plus an integer id. The
 * items come either from an SQL query through Records.resultSet or from a list of strings, and can
 * then be selected and read back by id or name. Each fill clears the combo first. When nothing is
 * found, it adds one "No registry" entry and disables the combo; a fill that finds items enables
 * it again. A query error is shown in a message. trocaCorComboBox swaps in a
 * renderer that tints unselected rows.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

public class ComboBoxUtils {

    //Preenche um JComboBox com dados de uma tabela do banco de dados
    public static void preencheComboBox(String strsql, JComboBox<StringWithId> comboBox, String[] field) {

      if(field==null){field=new String[]{"nome","id"};}

      comboBox.removeAllItems(); //limpa o combo-box para limpar, se ja estiver preenchido.
      
      try (ResultSet rs = Records.resultSet(strsql)) {
        if (rs.next()){
          comboBox.setEnabled(true);
          comboBox.addItem(new StringWithId(rs.getString(field[0]), rs.getInt(field[1])));
          while (rs.next()) {
            comboBox.addItem(new StringWithId(rs.getString(field[0]), rs.getInt(field[1])));
          }
          DB_Connect.close();
        }else{
          comboBox.addItem(new StringWithId("No registry", -1));
          comboBox.setEnabled(false);          
        }
        
      } catch (SQLException e) {
        Message.boxOk(e.getMessage());
      }
    }// closes  preencheComboBox()

    public static void preencheComboBox(JComboBox<StringWithId> comboBox, ArrayList<String> lista) {

      comboBox.removeAllItems();
      // Ids are list positions, e.g. ["a","b"] gets ids 0 and 1. An empty list gets "No registry"
      // appended to the caller's own list, so here the placeholder has id 0, not -1.
      if(lista.isEmpty()){lista.add("No registry");comboBox.setEnabled(false);}else{comboBox.setEnabled(true);}
      for (int i = 0; i < lista.size(); i++) {
        comboBox.addItem(new StringWithId(lista.get(i), i));
      }

    }// closes  preencheComboBox()

    //show especifcos item id/nome selecionado no JComboBox
    public static boolean showComboBoxItem(JComboBox<StringWithId> comboBox, int id_buscar) {
      boolean ok = false;
      for (int i = 0; i < comboBox.getItemCount(); i++) {
        StringWithId item = comboBox.getItemAt(i);
        if (item != null && item.getId() == id_buscar) {
          comboBox.setSelectedItem(item);
          ok = true;
          break;
        }
      }      
      
      return ok;
    }// closes showComboBox

    //show especifcos item id/nome selecionado no JComboBox
    public static boolean showComboBoxItem(JComboBox<StringWithId> comboBox, String nome_buscar) {
      boolean ok = false;
      if(nome_buscar.equals("<none>")) {nome_buscar="<None>";}
      for (int i = 0; i < comboBox.getItemCount(); i++) {
        StringWithId item = comboBox.getItemAt(i);
        if (item != null && item.getNome().equals(nome_buscar)) {
          comboBox.setSelectedItem(item);
          ok = true;
          break;
        }
      }      
      
      return ok;
    }// closes showComboBox


    // Getters
    public static int getId(JComboBox<StringWithId> comboBox) {
      Object selectedItem = comboBox.getSelectedItem();

      if (selectedItem instanceof StringWithId) {
        return ((StringWithId) selectedItem).getId();
      }
      // -1 is also the id of the SQL "No registry" placeholder, so callers see both cases the same
      // way.
      return -1;
    }

    public static String getNome(JComboBox<StringWithId> comboBox) {
      Object selectedItem = comboBox.getSelectedItem();

      if (selectedItem instanceof StringWithId) {
        return ((StringWithId) selectedItem).getNome();
      }
      return null;
    }


/*
change combo box color
* 
*/
public static void trocaCorComboBox(JComboBox<?> comboBox, int [] rgb) {
        try {
            final Color color = new Color(rgb[0], rgb[1], rgb[2]);
            comboBox.setRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList<?> list,
                        Object value, int index, boolean isSelected,
                        boolean cellHasFocus) {

                    JLabel label = (JLabel) super.getListCellRendererComponent(
                            list, value, index, isSelected, cellHasFocus);

                    // Selected rows keep the list's own selection colours so the highlight stays
                    // visible; only unselected rows take the given colour.
                    if (isSelected) {
                        label.setBackground(list.getSelectionBackground());
                        label.setForeground(list.getSelectionForeground());
                    } else {
                        label.setBackground(list.getBackground());
                        label.setForeground(color);
                    }

                    return label;
                }
            });
        } catch (Exception ex) {
        }
    }  

}//fim da classe ComboBoxUtils
