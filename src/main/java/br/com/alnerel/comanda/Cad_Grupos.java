/*
 * Swing window that lists product groups from the grupos table and lets the user add, edit and
 * delete them. carregaLista fills the list and keeps a parallel list of record ids, so a selected
 * row index maps to a database id; clicking a row or pressing Enter loads that record into the
 * form through leResultSet. Two flags, incluir and alterar, hold the current mode and drive which
 * toolbar buttons show, the window title and whether the form fields are enabled; they must be set
 * through ativa_flags before ativa_button reads them. Saving checks the fields, writes them
 * through a prepared INSERT or UPDATE and reloads the list.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class Cad_Grupos extends JFrame {

    private final  String titleFrame;
    /**
     * Record ids in the same order as the rows of jList1, so row i of the list is the group whose
     * id is aId.get(i); it is cleared and refilled together with the list model on every reload.
     */
    private        final  List<Integer>            aId = new ArrayList<>();
    /**
     * Id of the group last loaded from the list; UPDATE, delete and the product-link check all use
     * it, and clearing the form does not reset it.
     */
    private                 int                     id = 0;
    /**
     * Mode flags: incluir is true while a new record is being typed, alterar while a loaded record
     * is being edited; the shown paths never set both to true.
     */
    private         boolean                 incluir = false;
    private         boolean                 alterar = false;
    /**
     * Order text as read from the database for the loaded group, used by dadosOk to restore the
     * ordem field when an invalid order is entered during an edit.
     */
    private               String                  controle = "";

    public Cad_Grupos() {
        // Components must exist before any of the calls below touch them.
        initComponents();
        // Assigned before carregaLista because limpaCampos puts titleFrame in the window title;
        // read any earlier, the final field would still be null.
        titleFrame   = "Grupos";
        // Loads the list and clears the form, which leaves both flags false, so the form fields
        // start disabled.
        carregaLista(true);
        preencheComboBoxImagens();
        // Sets the idle button state again after the combo box has been filled: only Incluir and
        // Sair shown.
        ativa_button(true, false, false);
    }

    /**
     * Creates and lays out the form components.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jToolBar1 = new JToolBar();
        jLabel21 = new JLabel();
        incluir_Button = new JToggleButton();
        separador1_jLabel = new JLabel();
        salvar_Button = new JToggleButton();
        jLabel23 = new JLabel();
        cancelar_Button = new JToggleButton();
        jLabel24 = new JLabel();
        excluir_Button = new JToggleButton();
        separador2_jLabel = new JLabel();
        sair_Button = new JToggleButton();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        nome = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        ordem = new JTextField();
        desativar_jCheckBox = new JCheckBox();
        imagem_jComboBox = new JComboBox<>();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList<>();

        // Closing from the title bar runs formWindowClosing and then, by this setting, ends the
        // application, while the Sair button only disposes the frame.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setName("Cad_Grupos");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMaximumSize(new Dimension(141, 28));
        jToolBar1.setMinimumSize(new Dimension(141, 28));
        jToolBar1.setPreferredSize(new Dimension(141, 28));

        jLabel21.setText("   ");
        jToolBar1.add(jLabel21);

        incluir_Button.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        incluir_Button.setForeground(new Color(0, 114, 54));
        incluir_Button.setIcon(new ImageIcon(getClass().getResource("/add_new.png"))); // NOI18N
        incluir_Button.setText("Incluir");
        incluir_Button.setToolTipText("inclui novo registro");
        incluir_Button.setFocusable(false);
        incluir_Button.setHorizontalTextPosition(SwingConstants.RIGHT);
        incluir_Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                incluir_ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(incluir_Button);

        // Labels holding only spaces act as gaps between toolbar buttons; limpaCampos and
        // ativa_button change the text of both separator labels to move the remaining buttons when
        // some are hidden.
        separador1_jLabel.setText("      ");
        jToolBar1.add(separador1_jLabel);

        salvar_Button.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        salvar_Button.setForeground(new Color(0, 0, 204));
        salvar_Button.setText("Salvar");
        salvar_Button.setToolTipText("salva inclusão ou alteração");
        salvar_Button.setFocusable(false);
        salvar_Button.setHorizontalTextPosition(SwingConstants.CENTER);
        salvar_Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                salvar_ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(salvar_Button);

        jLabel23.setText("      ");
        jToolBar1.add(jLabel23);

        cancelar_Button.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cancelar_Button.setForeground(new Color(102, 0, 51));
        cancelar_Button.setText("Cancelar");
        cancelar_Button.setToolTipText("cancela inclusão ou alteração");
        cancelar_Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelar_ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(cancelar_Button);

        jLabel24.setText("         ");
        jToolBar1.add(jLabel24);

        excluir_Button.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        excluir_Button.setForeground(new Color(255, 51, 0));
        excluir_Button.setSelected(true);
        excluir_Button.setText("X");
        excluir_Button.setToolTipText("exclui o registro");
        excluir_Button.setActionCommand("");
        excluir_Button.setMaximumSize(new Dimension(25, 22));
        excluir_Button.setMinimumSize(new Dimension(25, 22));
        excluir_Button.setPreferredSize(new Dimension(25, 22));
        excluir_Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                excluir_ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(excluir_Button);

        separador2_jLabel.setText("       ");
        jToolBar1.add(separador2_jLabel);

        sair_Button.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        sair_Button.setForeground(new Color(51, 0, 204));
        sair_Button.setText("  Sair  ");
        sair_Button.setToolTipText("fecha o formulário");
        sair_Button.setFocusable(false);
        sair_Button.setHorizontalTextPosition(SwingConstants.CENTER);
        sair_Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sair_ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(sair_Button);

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setText("Nome do grupo:");

        nome.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        nome.setForeground(new Color(153, 0, 0));
        nome.setToolTipText("nome do grupo");
        nome.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                nomeKeyTyped(evt);
            }
        });

        jLabel2.setText("Imagem:");

        jLabel3.setText("Ordenação:");

        ordem.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        ordem.setForeground(new Color(153, 0, 0));
        ordem.setHorizontalAlignment(JTextField.RIGHT);
        ordem.setText("1");
        ordem.setToolTipText("número de ordem");
        ordem.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                ordemKeyTyped(evt);
            }
        });

        desativar_jCheckBox.setText("Desativar grupo");
        desativar_jCheckBox.setToolTipText("se desativa o grupo para comandar");

        imagem_jComboBox.setToolTipText("selecione a imagem para o produto (<None> -> sem imagem)");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(nome)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(ordem, GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 43, Short.MAX_VALUE)
                        .addComponent(desativar_jCheckBox, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE))
                    .addComponent(imagem_jComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addGap(12, 12, 12)
                .addComponent(imagem_jComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel3)
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ordem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(desativar_jCheckBox))
                .addContainerGap(11, Short.MAX_VALUE))
        );

        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        jList1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jList1MouseClicked(evt);
            }
        });
        jList1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                jList1KeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(jList1);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }

    private void incluir_ButtonActionPerformed(ActionEvent evt) {
        incluir_registro();
    }

    private void salvar_ButtonActionPerformed(ActionEvent evt) {
        // Save does nothing unless a mode is active, so pressing it in the idle state never
        // writes.
        if (incluir || alterar) salvaResultSet();
    }

    private void cancelar_ButtonActionPerformed(ActionEvent evt) {
        // Cancel discards the typed values without reloading anything and returns to idle mode.
        limpaCampos();
    }

    private void excluir_ButtonActionPerformed(ActionEvent evt) {
        excluiRegistro();
    }

    private void sair_ButtonActionPerformed(ActionEvent evt) {
        closeFrame();
    }

    private void nomeKeyTyped(KeyEvent evt) {
        // Swallows typed characters once the field holds 25, capping typed names at 25 characters.
        if (nome.getText().length() >= 25) evt.consume();
    }

    private void ordemKeyTyped(KeyEvent evt) {
        // Same cap for the order field at three characters, so a typed order is at most 999.
        if (ordem.getText().length() >= 3) evt.consume();
    }

    private void jList1MouseClicked(MouseEvent evt) {
        selectItemList();
    }

    private void jList1KeyPressed(KeyEvent evt) {
        lista_KeyPressed(evt);
    }

    private void formWindowClosing(WindowEvent evt) {
        closeFrame();
    }

    /**
     * Public so other code can close the form; it only disposes the frame and does not apply
     * EXIT_ON_CLOSE.
     */
    public void closeFrame() {
        super.dispose();
    }

    private void carregaLista(boolean clearfields) {
        // Clearing also resets flags and buttons; after a save the caller passes false so the
        // saved values stay in the fields.
        if (clearfields) limpaCampos();
        aId.clear();
        DefaultListModel<String> listModel = new DefaultListModel<>();
        // The row with id 0 is left out, so it never appears in the list and cannot be selected,
        // edited or deleted here; rows come in controle order, the same number the user types in
        // ordem.
        String strsql = "SELECT id,nome,desativar"
                .concat(" FROM grupos WHERE id != 0")
                .concat(" ORDER BY controle");
        // try-with-resources closes the result set; DB_Connect.close runs only when the loop
        // finishes without an exception.
        try(ResultSet rs = Records.resultSet(strsql)) {
            while (rs.next()) {
                // Disabled groups are shown with a leading "* ", e.g. a disabled group named
                // Bebidas reads "* Bebidas"; the id is appended in the same pass so the list and
                // aId stay aligned.
                listModel.addElement((rs.getBoolean("desativar") ? "* " : "").concat(rs.getString("nome")));
                aId.add(rs.getInt("id"));
            }
            DB_Connect.close();
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
        // The new model is set after the try block, so on a read error the list shows whatever
        // rows were read before the failure.
        jList1.setModel(listModel);
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private void selectItemList() {
        try {
            // With no selection getSelectedIndex returns -1 and aId.get throws; the empty catch
            // turns such a click into a no-op, leaving id and the form unchanged.
            id = aId.get(jList1.getSelectedIndex());
            leResultSet();
        } catch (IndexOutOfBoundsException e) {}
    }

    private void lista_KeyPressed(KeyEvent evt) {
        // Arrow keys count as action keys and go to moveItem; Enter is not an action key, so it
        // falls to the else branch and loads the selected row as a mouse click does.
        if (evt.isActionKey()) {
            switch (evt.getKeyCode()) {
                case KeyEvent.VK_UP:
                    moveItem(false);
                    break;
                case KeyEvent.VK_DOWN:
                    moveItem(true);
                    break;
            }
        } else if (evt.getKeyCode()==KeyEvent.VK_ENTER) selectItemList();
    }

    private void moveItem(boolean bdown) {
        int i, index = jList1.getSelectedIndex();
        if (bdown) i = index++; else i = index--;
        // The list's own arrow binding moves the selection after this runs. Only a move above the
        // first row, Up on row 0 or with nothing selected (-1), sends focus to the name field.
        if (index >= 0) {
            jList1.setSelectedIndex(i);
        } else {
            nome.requestFocus();
        }
    }

    private void incluir_registro() {
        // Flags first: ativa_button reads incluir to set the title to "Grupos  -  Inclusão", the
        // tooltips and the gaps, and to enable the form panel.
        ativa_flags(true, false);
        // Shows Salvar and Cancelar and hides Incluir and X while a new record is typed.
        ativa_button(false, false, true);
        defaultValues();
    }

    private void excluiRegistro() {
        // Nothing happens unless the user confirms in the yes/no box.
        if (!Message.boxYesNo("Excluir", "Confirme a exclusão do registro!")) return;
        try {
            // The X button is only shown after leResultSet loaded a record, so id here is the id
            // of the group on screen.
            if (!grupoTemvinculo()) {
                Records.delete("grupos", "id = ?", id);
                Message.boxTimer("Exclusão", "Registro excluido!", 700);
                // Reload with clearing so the deleted row disappears and the form returns to idle
                // mode.
                carregaLista(true);
            } else
                Message.boxOk("O grupo tem vínculo com produtos, não pode excluir!");
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    private boolean grupoTemvinculo() throws SQLException {
        // Counts products in this group whose ctrreg is above zero; the boolean from
        // Records.lerColuna decides whether deletion is refused.
        String strsql = "SELECT COUNT(*) AS qtreg FROM produtos WHERE ctrreg > 0 AND id_grupo = ".concat(String.valueOf(id));
        return Records.lerColuna(strsql, true);
    }

    private void defaultValues() {
        nome.setText("");
        // Proposes the position after the listed groups, e.g. with 4 groups listed the field shows
        // 5.
        ordem.setText(String.valueOf(aId.size()+1));
        ComboBoxUtils.showComboBoxItem(imagem_jComboBox, 0);
        desativar_jCheckBox.setSelected(false);
        // Focus goes to the name, the first field the user must fill.
        nome.requestFocus();
    }

    private void limpaCampos() {
        nome.setText("");
        // Unlike defaultValues, the order field is left empty here, not filled with a proposed
        // position.
        ordem.setText("");
        ComboBoxUtils.showComboBoxItem(imagem_jComboBox, 0);
        // Flags are cleared before ativa_button so it does not set an inclusion or alteration
        // title.
        ativa_flags(false, false);
        ativa_button(true, false, false);
        // Restores the plain title and the separator widths of 8 and 42 spaces used in idle mode,
        // because ativa_button leaves title and gaps untouched when no mode is active.
        setTitle(titleFrame);
        separador1_jLabel.setText(Oper_String.space(8));
        separador2_jLabel.setText(Oper_String.space(42));
    }

    private void ativa_flags(boolean b_incluir, boolean b_alterar) {
        incluir = b_incluir;
        alterar = b_alterar;
    }

    /**
     * Cancelar always follows Salvar, so both appear only while there is something to save; Sair
     * is never hidden by this method.
     */
    private void ativa_button(boolean b_incluir, boolean b_excluir, boolean b_salvar) {
        incluir_Button.setEnabled(b_incluir);
        incluir_Button.setVisible(b_incluir);
        excluir_Button.setEnabled(b_excluir);
        excluir_Button.setVisible(b_excluir);
        salvar_Button.setEnabled(b_salvar);
        salvar_Button.setVisible(b_salvar);
        cancelar_Button.setEnabled(b_salvar);
        cancelar_Button.setVisible(b_salvar);
        // Title, tooltips and gap widths change only for an active mode; with both flags false
        // they keep their current values.
        if (incluir) {
            setTitle(titleFrame.concat("  -  Inclusão"));
            salvar_Button.setToolTipText("salva inclusão");
            cancelar_Button.setToolTipText("cancela inclusão");
            separador1_jLabel.setText("");
            separador2_jLabel.setText(Oper_String.space(32));
        } else if (alterar) {
            setTitle(titleFrame.concat("  -  Alteração"));
            salvar_Button.setToolTipText("salva alteração");
            cancelar_Button.setToolTipText("cancela alteração");
            separador1_jLabel.setText("");
            separador2_jLabel.setText(Oper_String.space(24));
        }
        // Every component of the form panel, labels included, is enabled only while including or
        // altering, so the fields cannot be edited in idle mode.
        desativaComponentes(incluir || alterar);
    }

    private void desativaComponentes(boolean bval) {
        // Only direct children of jPanel1 are changed; the list panel stays usable in every mode.
        Component[] comps = jPanel1.getComponents();
        for (Component comp : comps) comp.setEnabled(bval);
    }

    private void leResultSet() {
        String strsql = "SELECT nome, imagem, controle, desativar"
                .concat(" FROM grupos WHERE id = ").concat(String.valueOf(id));
        try(ResultSet rs = Records.resultSet(strsql)) {
            // If no row matches id, nothing is loaded and the mode and buttons stay as they were.
            if (rs.next()) {
                dadosFromResultSet(rs);
                // Loading a record switches to edit mode, showing X, Salvar and Cancelar and
                // enabling the form.
                ativa_flags(false, true);
                ativa_button(false, true, true);
            }
            DB_Connect.close();
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    private void dadosFromResultSet(ResultSet rs) {
        try {
            nome.setText(rs.getString("nome"));
            // The image combo is positioned by the stored image name rather than by an index.
            ComboBoxUtils.showComboBoxItem(imagem_jComboBox, rs.getString("imagem"));
            ordem.setText(rs.getString("controle"));
            desativar_jCheckBox.setSelected(rs.getBoolean("desativar"));
            // Copy of the stored order, kept so dadosOk can put it back after an invalid entry.
            controle = ordem.getText();
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    private void salvaResultSet() {

        // Stops on invalid input while keeping the mode active, so the user can correct the fields
        // and save again.
        if (!dadosOk()) return;

        String strsql;
        if (incluir)
            strsql = "INSERT INTO grupos (nome,imagem,controle,desativar) VALUES (?,?,?,?)";
        else
            strsql = "UPDATE grupos SET nome=?,imagem=?,controle=?,desativar=? WHERE id = ".concat(String.valueOf(id));

        try {
            PreparedStatement pstmt = Records.getPreparedStatement(strsql);
            dadosToResultSet(pstmt);
            Records.update(pstmt);
            String tit = (incluir) ? "Incluir" : "Alterar";
            String msg = (incluir) ? "salvo inclusão" : "salvo alteração";
            Message.boxTimer(tit, msg, 1200);
            // Reload without clearing so the saved values stay in the form; after an insert
            // aId.size grows by one, which the next proposed order uses.
            carregaLista(false);
            // Back to idle mode: Incluir shown, X, Salvar and Cancelar hidden, form panel
            // disabled, and the idle title and gaps of limpaCampos.
            ativa_flags(false, false);
            ativa_button(true, false, false);
            setTitle(titleFrame);
            separador1_jLabel.setText(Oper_String.space(8));
            separador2_jLabel.setText(Oper_String.space(42));
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    private void dadosToResultSet(PreparedStatement ps) {
        try {
            // Positions 1 to 4 must match the column order in both statements: nome, imagem,
            // controle, desativar.
            int n = 1;
            ps.setString(n++, nome.getText());
            ps.setString(n++, ComboBoxUtils.getNome(imagem_jComboBox));
            // dadosOk has already checked that this text is numeric and not zero before this runs.
            ps.setInt(n++, Integer.parseInt(ordem.getText()));
            ps.setBoolean(n++, desativar_jCheckBox.isSelected());
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    private boolean dadosOk() {
        boolean ok = false;
        // A blank or whitespace-only name is rejected first; the order is checked only when the
        // name passes.
        if (nome.getText().trim().length()==0)
            Message.boxOk("O nome do grupo não pode ficar em branco!");
        else
        if (Oper_String.isNumeric(ordem.getText()) && Integer.parseInt(ordem.getText()) != 0)
            ok = true;
        else {
            Message.boxOk("Informe o número da ordenação!");
            // On failure the field is refilled: during inclusion with the next position (3 groups
            // listed gives 4), during an edit with the order that was loaded.
            String sordem = (incluir) ? String.valueOf(aId.size() + 1) : controle;
            ordem.setText(sordem);
            ordem.requestFocus();
        }
        return ok;
    }

    private void preencheComboBoxImagens() {
        // Fills the image combo with the list returned by CopyImage.listaImagensPasta, then has
        // ComboBoxUtils color it with RGB 153, 0, 0, the same red as the text fields.
        CopyImage copiar = new CopyImage();
        ArrayList<String> lista = copiar.listaImagensPasta();
        ComboBoxUtils.preencheComboBox(imagem_jComboBox, lista);
        ComboBoxUtils.trocaCorComboBox(imagem_jComboBox, new int[]{153, 0, 0});
    }

    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel21;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel3;
    private JList<String> jList1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JTextField nome;
    private JTextField ordem;
    private JToggleButton cancelar_Button;
    private JCheckBox desativar_jCheckBox;
    private JToggleButton excluir_Button;
    private JToggleButton incluir_Button;
    private JToggleButton salvar_Button;
    private JToggleButton sair_Button;
    /**
     * Items are StringWithId; the form reads and sets them only through ComboBoxUtils, by index,
     * by name or through getNome.
     */
    private JComboBox<StringWithId> imagem_jComboBox;
    private JLabel separador1_jLabel;
    private JLabel separador2_jLabel;
}
