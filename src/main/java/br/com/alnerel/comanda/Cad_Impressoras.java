/*
 * Swing window that lists the printers (impressoras) and lets the user add, edit and delete them,
 * in the manner of Cad_Grupos. imprimirvia 0 prints over the network to ip:porta (PrintWiFi) and 3
 * on the operating system's printer of that name (Printer); Cad_Locais offers these two kinds. A
 * printer that a local uses cannot be deleted.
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
import javax.swing.JComboBox;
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
 * Editor for printers using the same idle, inclusion and editing modes and the same parallel id
 * list as the other registration windows. It adds a combo box for the kind of printing and number
 * fields that are parsed on save.
 */
public class Cad_Impressoras extends JFrame {

    private final String titleFrame = "Impressoras";
    private final List<Integer> aId = new ArrayList<>();
    /**
     * Id of the printer last loaded by a click. Excluir and the UPDATE use it, and it stays at 0
     * until a row is clicked.
     */
    private int id = 0;
    private boolean incluir = false;
    private boolean alterar = false;

    public Cad_Impressoras() {
        initComponents();
        carregaLista(true);
    }

    /**
     * Builds the toolbar and the form. The order of the campo calls is the order of the rows in
     * the form.
     */
    private void initComponents() {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setName("Cad_Impressoras");
        setTitle(titleFrame);

        JToolBar jToolBar1 = new JToolBar();
        jToolBar1.setFloatable(false);
        incluir_Button = botao(jToolBar1, "Incluir", "/add_new.png", new Color(0, 114, 54), "inclui novo registro");
        salvar_Button = botao(jToolBar1, "Salvar", "/salva.png", new Color(0, 0, 204), "salva inclusão ou alteração");
        cancelar_Button = botao(jToolBar1, "Cancelar", "/cancela.png", new Color(102, 0, 51), "cancela inclusão ou alteração");
        excluir_Button = botao(jToolBar1, "Excluir", "/delete.png", new Color(255, 51, 0), "exclui o registro");
        sair_Button = botao(jToolBar1, "  Sair  ", "/saida.png", new Color(51, 0, 204), "fecha o formulário");
        incluir_Button.addActionListener(evt -> incluir_registro());
        salvar_Button.addActionListener(evt -> salvaResultSet());
        cancelar_Button.addActionListener(evt -> carregaLista(true));
        excluir_Button.addActionListener(evt -> excluiRegistro());
        sair_Button.addActionListener(evt -> dispose());

        jPanel1 = new JPanel(new GridLayout(0, 2, 6, 6));
        jPanel1.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // Each campo call adds one label and one field as a single row of the two-column grid.
        nome = campo("Nome:", new JTextField());
        imprimirvia_jComboBox = campo("Imprimir via:", new JComboBox<>());
        ip = campo("IP:", new JTextField());
        porta = campo("Porta:", new JTextField());
        timeout = campo("Timeout (ms):", new JTextField());
        saltoinicial = campo("Linhas antes:", new JTextField());
        saltofinal = campo("Linhas depois:", new JTextField());
        // Each item pairs a label with the value stored in imprimirvia. Index 0 is the network
        // kind, so the setSelectedIndex(0) in limpaCampos makes network the default for a new
        // printer.
        imprimirvia_jComboBox.addItem(new StringWithId("Rede (IP e porta)", Const.VIA_WIFI));
        imprimirvia_jComboBox.addItem(new StringWithId("Impressora do sistema", Const.VIA_USB));
        jList1 = new JList<>();
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The record loads only on a mouse click, not when the selection is moved with the
        // keyboard.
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
        // Rows with id 0 or below are left out of the list, so this window can neither edit nor
        // delete them.
        String strsql = "SELECT id, nome FROM impressoras WHERE id > 0 ORDER BY nome";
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
        // -1 means nothing is selected, as after a click on an empty list.
        if (index < 0) return;
        id = aId.get(index);
        leResultSet();
    }

    /**
     * Unlike tables and products, printers have no count limit. The window goes straight into
     * inclusion mode with the form at its defaults.
     */
    private void incluir_registro() {
        limpaCampos();
        ativa_flags(true, false);
        ativa_button(false, false, true);
        nome.requestFocus();
    }

    private void excluiRegistro() {
        if (!Message.boxYesNo("Excluir", "Confirme a exclusão do registro!")) return;
        try {
            // Counts the locais rows that point at this printer. The delete happens only when
            // lerColuna returns false for that count.
            if (!Records.lerColuna("SELECT COUNT(*) AS qtreg FROM locais WHERE id_impressora = " + id, true)) {
                Records.delete("impressoras", "id = ?", id);
                Message.boxTimer("Exclusão", "Registro excluido!", 700);
                carregaLista(true);
            } else
                Message.boxOk("A impressora está ligada a um local, não pode excluir!");
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    private void limpaCampos() {
        nome.setText("");
        imprimirvia_jComboBox.setSelectedIndex(0);
        ip.setText("");
        // Defaults for a new printer: port 9100, a timeout of 2500 milliseconds as the field's
        // label says, and no blank lines before or after the printout.
        porta.setText("9100");
        timeout.setText("2500");
        saltoinicial.setText("0");
        saltofinal.setText("0");
        // Sets the flags before ativa_button, because ativa_button reads them to set the title and
        // enable the fields.
        ativa_flags(false, false);
        ativa_button(true, false, false);
    }

    private void ativa_flags(boolean b_incluir, boolean b_alterar) {
        incluir = b_incluir;
        alterar = b_alterar;
    }

    /**
     * Cancelar is always shown or hidden together with Salvar. The title and the enabled state
     * come from the flags, not from the arguments.
     */
    private void ativa_button(boolean b_incluir, boolean b_excluir, boolean b_salvar) {
        incluir_Button.setVisible(b_incluir);
        excluir_Button.setVisible(b_excluir);
        salvar_Button.setVisible(b_salvar);
        cancelar_Button.setVisible(b_salvar);
        setTitle(incluir ? titleFrame.concat("  -  Inclusão") : alterar ? titleFrame.concat("  -  Alteração") : titleFrame);
        for (Component comp : jPanel1.getComponents()) comp.setEnabled(incluir || alterar);
    }

    private void leResultSet() {
        String strsql = "SELECT nome, ip, porta, imprimirvia, timeout, saltoinicial, saltofinal FROM impressoras WHERE id = " + id;
        try (ResultSet rs = Records.resultSet(strsql)) {
            // If no row matches id, the form and the mode stay as they were.
            if (rs.next()) {
                nome.setText(rs.getString("nome"));
                ip.setText(rs.getString("ip"));
                porta.setText(rs.getString("porta"));
                // Selects the combo item whose id equals the stored imprimirvia value, rather than
                // an item at a given position.
                ComboBoxUtils.showComboBoxItem(imprimirvia_jComboBox, rs.getInt("imprimirvia"));
                timeout.setText(rs.getString("timeout"));
                saltoinicial.setText(rs.getString("saltoinicial"));
                saltofinal.setText(rs.getString("saltofinal"));
                ativa_flags(false, true);
                ativa_button(false, true, true);
            }
            DB_Connect.close();
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    private void salvaResultSet() {
        if (nome.getText().trim().length() == 0) {
            Message.boxOk("O nome da impressora não pode ficar em branco!");
            nome.requestFocus();
            return;
        }
        // IP and port are required only for the network kind. A system printer can be saved with
        // both left empty, and numero then stores the port as 0.
        if (ComboBoxUtils.getId(imprimirvia_jComboBox) == Const.VIA_WIFI && (ip.getText().trim().length() == 0 || !Oper_String.isNumeric(porta.getText()))) {
            Message.boxOk("Informe o IP e a porta da impressora!");
            return;
        }
        String strsql;
        // Both statements list the same seven columns in the same order, so one set of parameter
        // bindings serves the INSERT and the UPDATE.
        if (incluir)
            strsql = "INSERT INTO impressoras (nome,ip,porta,imprimirvia,timeout,saltoinicial,saltofinal) VALUES (?,?,?,?,?,?,?)";
        else
            strsql = "UPDATE impressoras SET nome=?,ip=?,porta=?,imprimirvia=?,timeout=?,saltoinicial=?,saltofinal=? WHERE id = " + id;
        try {
            PreparedStatement ps = Records.getPreparedStatement(strsql);
            ps.setString(1, nome.getText().trim());
            ps.setString(2, ip.getText().trim());
            ps.setInt(3, numero(porta));
            // Stores the id of the selected kind, the same value that showComboBoxItem matches
            // when the record is loaded again.
            ps.setInt(4, ComboBoxUtils.getId(imprimirvia_jComboBox));
            ps.setInt(5, numero(timeout));
            ps.setInt(6, numero(saltoinicial));
            ps.setInt(7, numero(saltofinal));
            Records.update(ps);
            Message.boxTimer(incluir ? "Incluir" : "Alterar", incluir ? "salvo inclusão" : "salvo alteração", 1200);
            // Reloading the list picks up the saved name and returns the window to idle mode.
            carregaLista(true);
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    /**
     * Trims the text before both the check and the parse. Example: " 9100 " gives 9100, while ""
     * or "abc" gives 0, so an empty timeout or line count is saved as 0.
     */
    private int numero(JTextField campo) {
        return Oper_String.isNumeric(campo.getText().trim()) ? Integer.parseInt(campo.getText().trim()) : 0;
    }

    private JPanel jPanel1;
    private JList<String> jList1;
    private JTextField nome;
    private JComboBox<StringWithId> imprimirvia_jComboBox;
    private JTextField ip;
    private JTextField porta;
    private JTextField timeout;
    private JTextField saltoinicial;
    private JTextField saltofinal;
    private JToggleButton incluir_Button;
    private JToggleButton salvar_Button;
    private JToggleButton cancelar_Button;
    private JToggleButton excluir_Button;
    private JToggleButton sair_Button;
}
