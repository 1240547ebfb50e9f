/*
 * Lists accounts (tables and customers) for one of the Contas menu jobs and acts on the one the
 * user clicks. tipo 1: the open accounts; a click opens ShowDados for maintenance, receipt and
 * closing. tipo 2: the accounts with closed items; a click opens ShowDatas with their closing
 * dates. tipo 3: the deactivated accounts; a click makes the account active again. ShowDados sets
 * refresca_lista when an account it shows is closed, and the list is read again the next time this
 * window is activated.
 */
package br.com.alnerel.comanda;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class SelecaoContas extends JFrame {

    public static boolean refresca_lista = false;
    private final int tipo;
    /**
     * Id, name and service rate of each list row, at the row's index.
     */
    private final List<Integer> aId = new ArrayList<>();
    private final List<String> aNome = new ArrayList<>();
    private final List<Float> aTaxa = new ArrayList<>();
    private final JList<String> jList1 = new JList<>();

    public SelecaoContas(int tipo) {
        this.tipo = tipo;
        setName("SelecaoContas");
        setTitle(tipo == Const.CONTAS_ATIVAS ? "Cupom e Encerramento" : tipo == Const.CONTAS_ENCERRADAS ? "Histórico de Contas" : "Ativar Conta");
        jList1.setFont(new Font("Monospaced", 1, 14)); // NOI18N
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                selectItemList();
            }
        });
        JScrollPane jScrollPane1 = new JScrollPane(jList1);
        jScrollPane1.setPreferredSize(new Dimension(320, 420));
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent evt) {
                if (refresca_lista) carregaLista();
            }
        });
        pack();
        carregaLista();
    }

    private void carregaLista() {
        refresca_lista = false;
        String strsql;
        if (tipo == Const.CONTAS_ATIVAS)
            strsql = "SELECT id, nome, taxaservico FROM contas WHERE ctrreg > 0 AND aberta > 0 ORDER BY ctrreg, nome";
        else if (tipo == Const.CONTAS_ENCERRADAS)
            strsql = "SELECT id, nome, taxaservico FROM contas WHERE ctrreg > 0 AND id IN (Select id_conta From comanda Where ctrreg > 1) ORDER BY ctrreg, nome";
        else
            strsql = "SELECT id, nome, taxaservico FROM contas WHERE ctrreg > 0 AND desativar = 1 ORDER BY ctrreg, nome";
        aId.clear();
        aNome.clear();
        aTaxa.clear();
        DefaultListModel<String> listModel = new DefaultListModel<>();
        try (ResultSet rs = Records.resultSet(strsql)) {
            while (rs.next()) {
                aId.add(rs.getInt("id"));
                aNome.add(rs.getString("nome"));
                aTaxa.add(rs.getFloat("taxaservico"));
                listModel.addElement(rs.getString("nome"));
            }
            DB_Connect.close();
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
        jList1.setModel(listModel);
    }

    private void selectItemList() {
        int index = jList1.getSelectedIndex();
        if (index < 0) return;
        int id_conta = aId.get(index);
        if (tipo == Const.CONTAS_ATIVAS) {
            ShowDados frame = new ShowDados();
            frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            frame.setLocationRelativeTo(this);
            frame.setTipo(1);
            frame.setConta(aNome.get(index));
            frame.setTaxaServico(aTaxa.get(index));
            frame.setId(id_conta, 1);
            frame.setVisible(true);
        } else if (tipo == Const.CONTAS_ENCERRADAS) {
            ShowDatas frame = new ShowDatas();
            frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            frame.setLocationRelativeTo(this);
            frame.setTipo(2);
            frame.setConta(aNome.get(index));
            frame.setTaxaServico(aTaxa.get(index));
            frame.setId(id_conta);
            frame.setVisible(true);
        } else if (Message.boxYesNo("Ativar conta", "Ativar a conta " + aNome.get(index) + "?")) {
            try {
                Records.insert("UPDATE contas SET desativar = 0 WHERE id = ?", id_conta);
                Message.boxTimer("Ativar conta", "Conta ativada!", 1200);
            } catch (SQLException ex) {
                Message.boxOk(ex.getMessage());
            }
            carregaLista();
        }
    }
}
