/*
 * Swing window that edits the payment kinds (itenscaixa rows id 1 to 5: nome and ordem) that
 * Encerramento, RetiradaCaixa, SuprimentoCaixa and ResumoRetiradas show. Their ids match the
 * saldocaixa columns valor1 to valor5, so rows are only edited, never added or deleted.
 */
package br.com.alnerel.comanda;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

/**
 * Edit-only window for payment kinds. It has no Incluir or Excluir, and a single alterar flag: the
 * window is either idle with the form disabled, or editing the row that was clicked.
 */
public class Cad_ItensCaixa extends JFrame {

    private final String titleFrame = "Itens de caixa";
    private final List<Integer> aId = new ArrayList<>();
    /**
     * Id of the row last loaded. The UPDATE uses it, and it stays at 0 until a row is clicked.
     */
    private int id = 0;
    private boolean alterar = false;

    /**
     * The list is loaded after initComponents because limpaCampos uses the fields and buttons
     * built there.
     */
    public Cad_ItensCaixa() {
        initComponents();
        carregaLista(true);
    }

    private void initComponents() {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setName("Cad_ItensCaixa");
        setTitle(titleFrame);

        JToolBar jToolBar1 = new JToolBar();
        jToolBar1.setFloatable(false);
        salvar_Button = botao(jToolBar1, "Salvar", "/salva.png", new Color(0, 0, 204), "salva inclusão ou alteração");
        cancelar_Button = botao(jToolBar1, "Cancelar", "/cancela.png", new Color(102, 0, 51), "cancela inclusão ou alteração");
        sair_Button = botao(jToolBar1, "  Sair  ", "/saida.png", new Color(51, 0, 204), "fecha o formulário");
        salvar_Button.addActionListener(evt -> salvaResultSet());
        // Cancel reloads the list with clearfields=true, which discards the edit and returns to
        // idle.
        cancelar_Button.addActionListener(evt -> carregaLista(true));
        sair_Button.addActionListener(evt -> dispose());

        // GridLayout(0, 2) puts each label and field pair from campo on a row of its own.
        jPanel1 = new JPanel(new GridLayout(0, 2, 6, 6));
        jPanel1.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        nome = campo("Nome:", new JTextField());
        ordem = campo("Ordem:", new JTextField());
        jList1 = new JList<>();
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Only a mouse click loads a row. Moving the selection with the keyboard does not load it.
        jList1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                selectItemList();
            }
        });
        JScrollPane jScrollPane1 = new JScrollPane(jList1);
        jScrollPane1.setPreferredSize(new Dimension(220, 300));

        getContentPane().add(jToolBar1, BorderLayout.NORTH);
        getContentPane().add(jScrollPane1, BorderLayout.WEST);
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        pack();
    }

    private JToggleButton botao(JToolBar bar, String texto, String icone, Color cor, String dica) {
        JToggleButton button = new JToggleButton(texto, new ImageIcon(getClass().getResource(icone)));
        button.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        button.setForeground(cor);
        button.setToolTipText(dica);
        button.setFocusable(false);
        bar.add(button);
        return button;
    }

    private <T extends Component> T campo(String rotulo, T comp) {
        jPanel1.add(new JLabel(rotulo));
        jPanel1.add(comp);
        return comp;
    }

    private void carregaLista(boolean clearfields) {
        if (clearfields) limpaCampos();
        aId.clear();
        DefaultListModel<String> listModel = new DefaultListModel<>();
        // The rows are listed by ordem, the same order the other windows use. After a changed
        // ordem is saved, the reload shows the row in its new place.
        String strsql = "SELECT id, nome FROM itenscaixa ORDER BY ordem";
        try (ResultSet rs = Records.resultSet(strsql)) {
            while (rs.next()) {
                listModel.addElement(rs.getString("nome"));
                aId.add(rs.getInt("id"));
            }
            DB_Connect.close();
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
        jList1.setModel(listModel);
    }

    private void selectItemList() {
        int index = jList1.getSelectedIndex();
        // -1 means nothing is selected.
        if (index < 0) return;
        id = aId.get(index);
        leResultSet();
    }

    /**
     * Idle mode hides Salvar and Cancelar and disables the fields, so nothing can be edited until
     * a row is clicked.
     */
    private void limpaCampos() {
        nome.setText("");
        ordem.setText("");
        ativa_flags(false);
        ativa_button(false);
    }

    private void ativa_flags(boolean b_alterar) {
        alterar = b_alterar;
    }

    /**
     * setTitle and setEnabled read the alterar field rather than the argument, so ativa_flags must
     * be called first, as it is in limpaCampos and leResultSet.
     */
    private void ativa_button(boolean b_salvar) {
        salvar_Button.setVisible(b_salvar);
        cancelar_Button.setVisible(b_salvar);
        setTitle(alterar ? titleFrame.concat("  -  Alteração") : titleFrame);
        for (Component comp : jPanel1.getComponents()) comp.setEnabled(alterar);
    }

    private void leResultSet() {
        String strsql = "SELECT nome, ordem FROM itenscaixa WHERE id = " + id;
        try (ResultSet rs = Records.resultSet(strsql)) {
            // If no row matches id, the form stays in idle mode.
            if (rs.next()) {
                nome.setText(rs.getString("nome"));
                ordem.setText(rs.getString("ordem"));
                ativa_flags(true);
                ativa_button(true);
            }
            DB_Connect.close();
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    private void salvaResultSet() {
        if (nome.getText().trim().length() == 0) {
            Message.boxOk("O nome do item não pode ficar em branco!");
            nome.requestFocus();
            return;
        }
        // ordem must pass Oper_String.isNumeric before Integer.parseInt reads it, and an empty
        // field is refused here too.
        if (!Oper_String.isNumeric(ordem.getText().trim())) {
            Message.boxOk("Informe o número da ordenação!");
            ordem.requestFocus();
            return;
        }
        // Only UPDATE by id is used. This window never adds or removes rows, so the set of ids
        // stays as it is in the database.
        String strsql = "UPDATE itenscaixa SET nome=?,ordem=? WHERE id = " + id;
        try {
            PreparedStatement ps = Records.getPreparedStatement(strsql);
            ps.setString(1, nome.getText().trim());
            ps.setInt(2, Integer.parseInt(ordem.getText().trim()));
            Records.update(ps);
            Message.boxTimer("Alterar", "salvo alteração", 1200);
            // Reloading the list re-sorts it by the new ordem and returns the window to idle mode.
            carregaLista(true);
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    private JPanel jPanel1;
    private JList<String> jList1;
    private JTextField nome;
    private JTextField ordem;
    private JToggleButton salvar_Button;
    private JToggleButton cancelar_Button;
    private JToggleButton sair_Button;
}
