/*
 * Lists the dates of the cash withdrawals kept in saldocaixa (rows with id > 1 that carry a date,
 * newest first) and opens RetiradaCaixa for the one the user clicks.
 */
package br.com.alnerel.comanda;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class SelecaoDatasRetiradas extends JFrame {

    /**
     * Withdrawal id of each list row, at the row's index; it is filled in the same loop as the
     * list model, so the indexes match.
     */
    private final List<Integer> aId = new ArrayList<>();
    private final JList<String> jList1 = new JList<>();

    public SelecaoDatasRetiradas() {
        setName("SelecaoDatasRetiradas");
        setTitle("Histórico de Retiradas");
        // Style 1 is Font.BOLD; the fixed-width face lines up the dates, which all have the same
        // length.
        jList1.setFont(new Font("Monospaced", 1, 14)); // NOI18N
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each click acts on whatever row is selected at that moment.
        jList1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                selectItemList();
            }
        });
        JScrollPane jScrollPane1 = new JScrollPane(jList1);
        jScrollPane1.setPreferredSize(new Dimension(280, 420));
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        pack();
        carregaLista();
    }

    private void carregaLista() {
        DefaultListModel<String> listModel = new DefaultListModel<>();
        // Skips row id 1 and rows with no date; the rows come in ascending id order.
        String strsql = "SELECT id, data FROM saldocaixa WHERE id > 1 AND data != '' ORDER BY id";
        try (ResultSet rs = Records.resultSet(strsql)) {
            while (rs.next()) {
                aId.add(rs.getInt("id"));
                // Dates are stored as yyyy-MM-dd HH:mm:ss and shown as dd/MM/yyyy HH:mm:ss.
                listModel.addElement(Oper_Data.converteFormato(rs.getString("data"), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"));
            }
            DB_Connect.close();
        } catch (SQLException ex) {
            // After a query error the list keeps the rows read before it, and aId stays in step
            // with them.
            Message.boxOk(ex.getMessage());
        }
        jList1.setModel(listModel);
    }

    private void selectItemList() {
        int index = jList1.getSelectedIndex();
        // The index is -1 when nothing is selected, as with an empty list.
        if (index < 0) return;
        // The window gets the saldocaixa id of the row, and its title repeats the date text shown
        // in that row.
        RetiradaCaixa frame = new RetiradaCaixa(aId.get(index));
        frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        frame.setLocationRelativeTo(this);
        frame.setTitulo("Retirada de " + jList1.getSelectedValue());
        frame.setVisible(true);
    }
}
