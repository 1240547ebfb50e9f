/*
 * Keeps the customer records stored in the contas table (rows with ctrreg = 2) through a window
 * with a search box, a name list and an edit panel. carregaList fills the list and rebuilds aId
 * alongside it, so a row index maps to a database id. Selecting a row runs leResultSet, which
 * fills the fields and switches to alteration mode. The incluir and alterar flags, set only
 * through ativa_flags, decide whether Salvar inserts or updates and what ativa_button shows, so
 * the flags must be set before the buttons. Saving passes dadosOk, binds the fields in column
 * order through dadosToResultSet and reloads the list; ConfigForm is read on each activation and
 * written on close.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.WindowConstants;
import javax.swing.text.Position;

/**
 * The width is locked after construction: every resize is forced back to widthFrame, so only the
 * height can change.
 */
public class Cad_Clientes extends JFrame {

    /**
     * Database ids of the list rows in display order: aId.get(i) is the contas id of jList1 row i.
     * It must be cleared and refilled together with the list model.
     */
    private final List<Integer> aId = new ArrayList<>();
    /**
     * Id of the record last loaded by selectItemList, 0 until a record is loaded. Update, delete
     * and the movement check all use this value.
     */
    private int id = 0;
    /**
     * Mode flags. incluir is true while a new record is being entered and alterar is true after a
     * record is loaded; the calls shown never set both to true. Both false means browsing, with
     * the edit fields disabled.
     */
    private boolean incluir = false;
    private boolean alterar = false;
    /**
     * Base window title. ativa_button appends the mode name to it and limpaCampos restores it.
     */
    private final String titleFrame;
    /**
     * Starts as the width asked for in the constructor and then holds the real width after
     * setSize. formComponentResized reapplies this width on every resize.
     */
    private int widthFrame = 378;

    /**
     * Builds the components and sets the size to 378 x 595, replacing the size chosen by pack. It
     * then captures the resulting width, starts in browsing mode with only Incluir shown, and
     * loads the list with the fields cleared.
     */
    public Cad_Clientes() {
        initComponents();
        // Assigned before carregaList(true), because its limpaCampos call sets the title from this
        // value.
        titleFrame = "Cadastro de clientes";
        setSize(widthFrame, 595);
        // Read back after setSize so that later resizes pin the width to what the frame actually
        // got.
        widthFrame = getWidth();
        // Both flags are still false here, so ativa_button only sets button visibility and
        // disables the edit panel's fields.
        ativa_button(true, false, false);
        carregaList(true);

    }

    /**
     * Creates and lays out every component and wires each listener to a handler below. The frame's
     * final size is set by the constructor after the pack call at the end.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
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
        taxaservico = new JTextField();
        telefone = new JTextField();
        jLabel3 = new JLabel();
        desativar_jCheckBox = new JCheckBox();
        jLabel4 = new JLabel();
        endereco = new JTextField();
        jLabel5 = new JLabel();
        numero = new JTextField();
        jLabel6 = new JLabel();
        compl = new JTextField();
        jLabel7 = new JLabel();
        municipio = new JTextField();
        jLabel8 = new JLabel();
        uf = new JTextField();
        jLabel9 = new JLabel();
        bairro = new JTextField();
        jLabel10 = new JLabel();
        cep = new JTextField();
        jPanel2 = new JPanel();
        pesquisar = new JTextField();
        MaxMin_jButton = new JButton();
        jScrollPane2 = new JScrollPane();
        jList1 = new JList<>();

        // Closing the window first runs the formWindowClosing listener, which saves the form
        // config, and then ends the application.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setName("Cad_Clientes"); // NOI18N
        // Every resize goes to formComponentResized, which restores the fixed width.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        // Activation rereads the form config, and closing saves it through closeFrame.
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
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
            public void actionPerformed(ActionEvent evt) {
                incluir_ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(incluir_Button);

        // Spacer label whose text, and so its width, ativa_button and limpaCampos change for each
        // mode.
        separador1_jLabel.setText("    ");
        jToolBar1.add(separador1_jLabel);

        salvar_Button.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        salvar_Button.setForeground(new Color(0, 0, 204));
        salvar_Button.setIcon(new ImageIcon(getClass().getResource("/salva.png"))); // NOI18N
        salvar_Button.setText("Salvar");
        salvar_Button.setToolTipText("salva inclusão ou alteração");
        salvar_Button.setFocusable(false);
        salvar_Button.setHorizontalTextPosition(SwingConstants.RIGHT);
        salvar_Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salvar_ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(salvar_Button);

        jLabel23.setText("     ");
        jToolBar1.add(jLabel23);

        cancelar_Button.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cancelar_Button.setForeground(new Color(102, 0, 51));
        cancelar_Button.setIcon(new ImageIcon(getClass().getResource("/cancela.png"))); // NOI18N
        cancelar_Button.setText("Cancelar");
        cancelar_Button.setToolTipText("cancela inclusão ou alteração");
        cancelar_Button.setHorizontalTextPosition(SwingConstants.RIGHT);
        cancelar_Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelar_ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(cancelar_Button);

        jLabel24.setText("     ");
        jToolBar1.add(jLabel24);

        excluir_Button.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        excluir_Button.setForeground(new Color(255, 51, 0));
        excluir_Button.setIcon(new ImageIcon(getClass().getResource("/delete.png"))); // NOI18N
        excluir_Button.setSelected(true);
        excluir_Button.setToolTipText("exclui o registro");
        excluir_Button.setHorizontalTextPosition(SwingConstants.RIGHT);
        excluir_Button.setMaximumSize(new Dimension(25, 22));
        excluir_Button.setMinimumSize(new Dimension(25, 22));
        excluir_Button.setPreferredSize(new Dimension(25, 22));
        excluir_Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                excluir_ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(excluir_Button);

        separador2_jLabel.setText("      ");
        jToolBar1.add(separador2_jLabel);

        sair_Button.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        sair_Button.setForeground(new Color(51, 0, 204));
        sair_Button.setText("Sair");
        sair_Button.setToolTipText("fecha o formulário");
        sair_Button.setFocusable(false);
        sair_Button.setHorizontalAlignment(SwingConstants.RIGHT);
        sair_Button.setHorizontalTextPosition(SwingConstants.CENTER);
        sair_Button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sair_ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(sair_Button);

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setText("Nome do cliente:");

        nome.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        nome.setForeground(new Color(153, 0, 0));
        nome.setToolTipText("nome da conta ou mesa");
        // Each text field's keyTyped listener caps its length; the limits are in the handlers
        // below.
        nome.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                nomeKeyTyped(evt);
            }
        });

        jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel2.setText("taxa de entrega:");

        taxaservico.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        taxaservico.setForeground(new Color(153, 0, 0));
        taxaservico.setHorizontalAlignment(SwingConstants.RIGHT);
        // Initial fee text. defaultValues later resets it to "0" instead.
        taxaservico.setText("0,00");
        taxaservico.setToolTipText("taxa de entrega em moeda corrente");
        // Leaving the fee field resets it to 0 when its text is not numeric, and each key release
        // strips stray characters.
        taxaservico.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                taxaservicoFocusLost(evt);
            }
        });
        taxaservico.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                taxaservicoKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                taxaservicoKeyTyped(evt);
            }
        });

        telefone.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        telefone.setForeground(new Color(153, 0, 0));
        telefone.setHorizontalAlignment(SwingConstants.LEFT);
        telefone.setToolTipText("telefone para o whatsapp");
        telefone.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                telefoneKeyTyped(evt);
            }
        });

        jLabel3.setText("Telefone:");

        desativar_jCheckBox.setText("Desativar o cliente");
        desativar_jCheckBox.setToolTipText("se desativa a conta para comandar");

        jLabel4.setText("Endereço:");

        endereco.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        endereco.setForeground(new Color(153, 0, 0));
        endereco.setToolTipText("logradouro: rua, av. etc.");

        jLabel5.setText("Número:");

        numero.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        numero.setForeground(new Color(153, 0, 0));
        numero.setToolTipText("número do endereço");
        numero.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                numeroKeyTyped(evt);
            }
        });

        jLabel6.setText("Complemento:");

        compl.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        compl.setForeground(new Color(153, 0, 0));
        compl.setToolTipText("ap., sala, casa, loja, etc.");
        compl.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                complKeyTyped(evt);
            }
        });

        jLabel7.setText("Município:");

        municipio.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        municipio.setForeground(new Color(153, 0, 0));
        municipio.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                municipioKeyTyped(evt);
            }
        });

        jLabel8.setText("UF:");

        uf.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        uf.setForeground(new Color(153, 0, 0));
        uf.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                ufKeyTyped(evt);
            }
        });

        jLabel9.setText("Bairro:");

        bairro.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        bairro.setForeground(new Color(153, 0, 0));
        bairro.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                bairroKeyTyped(evt);
            }
        });

        jLabel10.setText("CEP:");

        cep.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        cep.setForeground(new Color(153, 0, 0));
        cep.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                cepKeyTyped(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bairro)
                    .addComponent(nome)
                    .addComponent(endereco)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(numero, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE))
                        .addGap(59, 59, 59)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(compl)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(municipio, GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel7, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel9, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE))
                                .addGap(105, 105, 105)
                                .addComponent(jLabel10)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addGap(27, 27, 27)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(uf)
                            .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(telefone, GroupLayout.PREFERRED_SIZE, 202, GroupLayout.PREFERRED_SIZE)
                        .addGap(36, 36, 36)
                        .addComponent(cep))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel4)
                            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(taxaservico, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(desativar_jCheckBox, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)))
                .addGap(9, 9, 9))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(endereco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(numero, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(compl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel9)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bairro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(municipio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(uf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(telefone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cep, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(taxaservico, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(desativar_jCheckBox))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        pesquisar.setBackground(new Color(204, 255, 255));
        pesquisar.setToolTipText("digite as letras iniciais do nome do cliente para busca");
        // keyPressed, not keyTyped, drives the incremental search, so the handler sees the key
        // before the field inserts its character.
        pesquisar.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                pesquisarKeyPressed(evt);
            }
        });

        MaxMin_jButton.setBackground(new Color(153, 255, 204));
        MaxMin_jButton.setToolTipText("maximiza ou minimiza a lista");
        MaxMin_jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MaxMin_jButtonActionPerformed(evt);
            }
        });

        jList1.setBackground(new Color(204, 255, 255));
        // Single selection keeps getSelectedIndex unambiguous for the aId lookup.
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A click and the Enter key both load the selected record; arrow keys go through moveItem.
        jList1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jList1MouseClicked(evt);
            }
        });
        jList1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jList1KeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(jList1);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(pesquisar)
                        .addGap(18, 18, 18)
                        .addComponent(MaxMin_jButton, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(MaxMin_jButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pesquisar))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 135, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The toolbar spans the top, the edit panel keeps its preferred height and the list panel
        // takes all remaining height.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // pack sizes the frame to the layout, but the constructor replaces that size right
        // afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void incluir_ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_incluir_ButtonActionPerformed
        incluir_registro();
    }//GEN-LAST:event_incluir_ButtonActionPerformed

    /**
     * Salvar does nothing unless a record is being included or altered. salvaResultSet then picks
     * insert or update from incluir.
     */
    private void salvar_ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_salvar_ButtonActionPerformed
        if (incluir || alterar) {
            salvaResultSet();
        }
    }//GEN-LAST:event_salvar_ButtonActionPerformed

    /**
     * Cancel discards edits by clearing the fields and returning to browsing mode; nothing is
     * written to the database.
     */
    private void cancelar_ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelar_ButtonActionPerformed
        limpaCampos();
    }//GEN-LAST:event_cancelar_ButtonActionPerformed

    private void excluir_ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_excluir_ButtonActionPerformed
        excluiRegistro();
    }//GEN-LAST:event_excluir_ButtonActionPerformed

    private void sair_ButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sair_ButtonActionPerformed
        closeFrame();
    }//GEN-LAST:event_sair_ButtonActionPerformed

    /**
     * Saves the form config before dispose, so the saved state reflects the frame as it is when
     * closed. Both the Sair button and the window close box use this method.
     */
    private void closeFrame() {
        salveConfigForm();
        super.dispose();
    }

    /**
     * Consumes the key once the name already holds 22 characters, so at most 22 can be typed. The
     * check runs before the new character is inserted, which is why it uses >= rather than >.
     */
    private void nomeKeyTyped(KeyEvent evt) {//GEN-FIRST:event_nomeKeyTyped
        if (nome.getText().length() >= 22) {
            evt.consume();
        }
    }//GEN-LAST:event_nomeKeyTyped

    /**
     * Passes the text through Oper_String.formatoDecimal before Oper_String.isNumeric judges it.
     * Any text that pair rejects becomes "0".
     */
    private void taxaservicoFocusLost(FocusEvent evt) {//GEN-FIRST:event_taxaservicoFocusLost
        if (!Oper_String.isNumeric(Oper_String.formatoDecimal(taxaservico.getText()))) {
            taxaservico.setText("0");
        }
    }//GEN-LAST:event_taxaservicoFocusLost

    /**
     * Caps the fee text at 12 typed characters, using the same before-insert check as the name
     * field.
     */
    private void taxaservicoKeyTyped(KeyEvent evt) {//GEN-FIRST:event_taxaservicoKeyTyped
        if (taxaservico.getText().length() >= 12) {
            evt.consume();
        }
    }//GEN-LAST:event_taxaservicoKeyTyped

    /**
     * Caps the phone text at 20 typed characters.
     */
    private void telefoneKeyTyped(KeyEvent evt) {//GEN-FIRST:event_telefoneKeyTyped
        if (telefone.getText().length() >= 20) {
            evt.consume();
        }
    }//GEN-LAST:event_telefoneKeyTyped

    private void pesquisarKeyPressed(KeyEvent evt) {//GEN-FIRST:event_pesquisarKeyPressed
        pesquisar_KeyPressed(evt);
    }//GEN-LAST:event_pesquisarKeyPressed

    /**
     * Hides or shows the edit panel to give the list more room, but only while browsing. An
     * inclusion or alteration in progress therefore cannot be hidden.
     */
    private void MaxMin_jButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_MaxMin_jButtonActionPerformed
        if (!incluir && !alterar) {
            jPanel1.setVisible(!jPanel1.isVisible());
        }
    }//GEN-LAST:event_MaxMin_jButtonActionPerformed

    /**
     * A click loads the clicked record and then clears the search text, so the next search starts
     * from an empty prefix.
     */
    private void jList1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jList1MouseClicked
        selectItemList();
        pesquisar.setText("");
    }//GEN-LAST:event_jList1MouseClicked

    private void jList1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jList1KeyPressed
        lista_KeyPressed(evt);
    }//GEN-LAST:event_jList1KeyPressed

    /**
     * Keeps the new height but resets the width to widthFrame. A call where the size is already
     * correct makes no further change.
     */
    private void formComponentResized(ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        setSize(widthFrame, getHeight());
    }//GEN-LAST:event_formComponentResized

    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        closeFrame();
    }//GEN-LAST:event_formWindowClosing

    /**
     * After each key release, if Oper_Num.soNumeros rejects the key, every character other than
     * digits, '.' and ',' is removed from the whole text. For example, "12a,5" becomes "12,5".
     * Text such as "1,2,3" can still remain and is left to the focus-lost and save checks.
     */
    private void taxaservicoKeyReleased(KeyEvent evt) {//GEN-FIRST:event_taxaservicoKeyReleased
        if (!Oper_Num.soNumeros(evt)) {
            taxaservico.setText(taxaservico.getText().replaceAll("[^0-9.,]", ""));
            evt.consume();
        }
    }//GEN-LAST:event_taxaservicoKeyReleased

    /**
     * Caps the street number at 6 typed characters.
     */
    private void numeroKeyTyped(KeyEvent evt) {//GEN-FIRST:event_numeroKeyTyped
        if (numero.getText().length() >= 6) {
            evt.consume();
        }
    }//GEN-LAST:event_numeroKeyTyped

    /**
     * Caps the complement at 10 typed characters.
     */
    private void complKeyTyped(KeyEvent evt) {//GEN-FIRST:event_complKeyTyped
        if (compl.getText().length() >= 10) {
            evt.consume();
        }
    }//GEN-LAST:event_complKeyTyped

    /**
     * Caps the district at 22 typed characters.
     */
    private void bairroKeyTyped(KeyEvent evt) {//GEN-FIRST:event_bairroKeyTyped
        if (bairro.getText().length() >= 22) {
            evt.consume();
        }
    }//GEN-LAST:event_bairroKeyTyped

    /**
     * Caps the municipality at 22 typed characters.
     */
    private void municipioKeyTyped(KeyEvent evt) {//GEN-FIRST:event_municipioKeyTyped
        if (municipio.getText().length() >= 22) {
            evt.consume();
        }
    }//GEN-LAST:event_municipioKeyTyped

    /**
     * Caps the state code at 2 typed characters.
     */
    private void ufKeyTyped(KeyEvent evt) {//GEN-FIRST:event_ufKeyTyped
        if (uf.getText().length() >= 2) {
            evt.consume();
        }
    }//GEN-LAST:event_ufKeyTyped

    /**
     * Caps the postal code at 9 typed characters.
     */
    private void cepKeyTyped(KeyEvent evt) {//GEN-FIRST:event_cepKeyTyped
        if (cep.getText().length() >= 9) {
            evt.consume();
        }
    }//GEN-LAST:event_cepKeyTyped

    /**
     * Runs on every activation, not only the first, so ConfigForm.read runs again each time the
     * window regains focus.
     */
    private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
        readConfigForm();
    }//GEN-LAST:event_formWindowActivated

    private void readConfigForm() {
        ConfigForm conf = new ConfigForm(this);
        conf.read();
    }

    /**
     * Called from closeFrame, so it runs for both the Sair button and the window close box.
     */
    private void salveConfigForm() {
        ConfigForm conf = new ConfigForm(this);
        conf.write();
    }

    /**
     * Rebuilds the list from every contas row with ctrreg = 2, sorted by nome. aId is rebuilt in
     * the same loop, so row i and aId.get(i) refer to the same record. Deactivated rows get a "* "
     * prefix: a row with nome Loja and desativar true shows as "* Loja". Passing true also clears
     * the fields and returns to browsing mode.
     */
    private void carregaList(boolean clearfields) {
        if (clearfields) {
            limpaCampos();
        }
        // Cleared before the query, so aId cannot keep ids from an earlier load if the query
        // fails.
        aId.clear();
        DefaultListModel<String> listModel = new DefaultListModel<>();
        String strsql = "SELECT id,nome,desativar FROM contas WHERE ctrreg = 2 ORDER BY nome";
        try (ResultSet rs = Records.resultSet(strsql)) {
            while (rs.next()) {
                listModel.addElement((rs.getBoolean("desativar") ? "* " : "") + rs.getString("nome"));
                aId.add(rs.getInt("id"));
            }
            // DB_Connect.close runs only after a successful read; the ResultSet itself is closed
            // by the try-with-resources.
            DB_Connect.close();
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
        // The model is installed even after a failure, so the list then shows only the rows read
        // before the error, possibly none.
        jList1.setModel(listModel);
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Loads the record under the current selection into the fields. With no selection,
     * getSelectedIndex returns -1 and aId.get throws IndexOutOfBoundsException. The catch then
     * ends the call silently, after the panel has already been made visible.
     */
    private void selectItemList() {
        try {
            jPanel1.setVisible(true);
            id = aId.get(jList1.getSelectedIndex());
            leResultSet();
        } catch(IndexOutOfBoundsException e) {}
    }

    /**
     * Selects the first row whose text starts with the current search text plus c, using
     * JList.getNextMatch from row 0, which ignores case. Key presses arrive before the field
     * inserts the character, so c supplies the character just typed: with "lo" in the field and
     * 'j' pressed, the prefix searched is "loj". Rows of deactivated customers begin with "* ", so
     * a prefix made of letters and digits never matches them.
     */
    private void searchText(char c) {
        String searchText = pesquisar.getText() + c;
        if (!searchText.equals("")) {
            int itemIndex = jList1.getNextMatch(searchText, 0, Position.Bias.Forward);
            // -1 means no row matches, and the selection is then left as it was.
            if (itemIndex > -1) {
                jList1.setSelectedIndex(itemIndex);
                jList1.ensureIndexIsVisible(itemIndex);
            }
        }
    }

    /**
     * Enter runs one more search with ' ' appended and then loads whichever row is selected. Down
     * moves focus into the list, and letter and digit keys extend the search. Other keys, such as
     * Backspace, do nothing here, so no new search runs after a deletion.
     */
    private void pesquisar_KeyPressed(KeyEvent evt) {
        int keyCode = evt.getKeyCode();
        if (keyCode == KeyEvent.VK_ENTER) {
            searchText(' ');
            selectItemList();
        } else if (keyCode == KeyEvent.VK_DOWN) {
            jList1.requestFocus();
        } else if (keyCode >= 97 && keyCode <= 122 && evt.getKeyChar() != KeyEvent.CHAR_UNDEFINED
                || keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z
                || keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) {
            searchText(evt.getKeyChar());
        }
    }

    /**
     * Arrow keys are action keys and go to moveItem. Enter is not an action key, so it is tested
     * in the else branch, where it loads the selected record.
     */
    private void lista_KeyPressed(KeyEvent evt) {
        if (evt.isActionKey()) {
            switch (evt.getKeyCode()) {
                case KeyEvent.VK_UP:
                    moveItem(false);
                    break;
                case KeyEvent.VK_DOWN:
                    moveItem(true);
                    break;
            }
        } else if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
            selectItemList();
        }
    }

    /**
     * The list's own arrow binding moves the selection after this runs. Only a move above the
     * first row, Up on row 0 or with nothing selected (-1), sends focus back to the search field.
     */
    private void moveItem(boolean bdown) {
        int i, index = jList1.getSelectedIndex();
        if (bdown) {
            i = index;
            index++;
        } else {
            i = index;
            index--;
        }
        if (index >= 0) {
            jList1.setSelectedIndex(i);
        } else {
            pesquisar.requestFocus();
        }
    }

    /**
     * Enters inclusion mode. The flags are set first because ativa_button reads them to set the
     * title and tooltips and to enable the edit fields. Only Salvar and Cancelar are then shown,
     * and defaultValues(0) clears the fields and focuses the name.
     */
    private void incluir_registro() {
        ativa_flags(true, false);
        ativa_button(false, false, true);
        defaultValues(0);
        jPanel1.setVisible(true);
    }

    /**
     * Deletes the record whose id was last loaded, after a yes/no confirmation. The movement check
     * runs first, and a true result refuses the delete with a message. After a delete the list is
     * reloaded and the form returns to browsing mode. Excluir is only shown after leResultSet has
     * loaded a record.
     */
    private void excluiRegistro() {
        if (!Message.boxYesNo("Excluir", "Confirme a exclusão do registro!")) {
            return;
        }
        try {
            if (!contaTemMovimento()) {
                Records.delete("contas", "id = ?", id);
                Message.boxTimer("Exclusão", "Registro excluido!", 700);
                carregaList(true);
            } else {
                Message.boxOk("A conta tem lançamentos, não pode excluir!");
            }
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    /**
     * Counts comanda rows with ctrreg > 0 for this account. Records.lerColuna turns the query into
     * the boolean that excluiRegistro uses to block deletion.
     */
    private boolean contaTemMovimento() throws SQLException {
        String strsql = "SELECT COUNT(*) AS qtreg FROM comanda WHERE ctrreg > 0 AND id_conta = " + id;
        return Records.lerColuna(strsql, true);
    }

    /**
     * Resets every field to its empty default, with the fee set to "0" and the checkbox cleared.
     * origem 0, used for a new record, also puts focus on the name; any other value leaves focus
     * where it is.
     */
    private void defaultValues(int origem) {
        nome.setText("");
        endereco.setText("");
        numero.setText("");
        compl.setText("");
        bairro.setText("");
        municipio.setText("");
        uf.setText("");
        cep.setText("");
        telefone.setText("");
        taxaservico.setText("0");
        desativar_jCheckBox.setSelected(false);
        pesquisar.setText("");
        if (origem == 0) {
            nome.requestFocus();
        }
    }

    /**
     * Returns to browsing mode. The flags are cleared before ativa_button, so neither mode branch
     * runs there, and the title and spacer labels are reset here instead: 10 and 50 spaces while
     * browsing, against the widths the edit modes set.
     */
    private void limpaCampos() {
        defaultValues(1);
        ativa_flags(false, false);
        ativa_button(true, false, false);
        setTitle(titleFrame);
        separador1_jLabel.setText(Oper_String.space(10));
        separador2_jLabel.setText(Oper_String.space(50));
        pesquisar.setText("");
    }

    private void ativa_flags(boolean b_incluir, boolean b_alterar) {
        incluir = b_incluir;
        alterar = b_alterar;
    }

    /**
     * Shows and enables Incluir, Excluir and Salvar according to the arguments, and Cancelar
     * always follows Salvar. The title, tooltips and spacers depend on the incluir and alterar
     * fields, not on the arguments, so ativa_flags must run first; with both flags false that part
     * changes nothing. Finally, the edit fields are enabled only in inclusion or alteration mode.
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
        if (incluir) {
            setTitle(titleFrame + "  -  Inclusão");
            salvar_Button.setToolTipText("salva inclusão");
            cancelar_Button.setToolTipText("cancela inclusão");
            separador1_jLabel.setText("");
            separador2_jLabel.setText(Oper_String.space(32));
        } else if (alterar) {
            setTitle(titleFrame + "  -  Alteração");
            salvar_Button.setToolTipText("salva alteração");
            cancelar_Button.setToolTipText("cancela alteração");
            separador1_jLabel.setText("");
            separador2_jLabel.setText(Oper_String.space(24));
        }
        desativaComponentes(incluir || alterar);
    }

    /**
     * Affects only the direct children of the edit panel: its labels, text fields and checkbox.
     * The list, the search field and the toolbar stay usable in every mode.
     */
    private void desativaComponentes(boolean bval) {
        Component[] comps = jPanel1.getComponents();
        for(Component comp : comps) {
            comp.setEnabled(bval);
        }
    }

    /**
     * Reads the record for id and, if it is found, fills the fields and switches to alteration
     * mode with Excluir, Salvar and Cancelar shown. If no row matches, the fields and the mode
     * stay as they were.
     */
    private void leResultSet() {
        String strsql = "SELECT nome, endereco, numero, compl, bairro, municipio, uf, cep, telefone, taxaservico, desativar"
                + " FROM contas WHERE id = " + id;
        try (ResultSet rs = Records.resultSet(strsql)) {
            if (rs.next()) {
                dadosFromResultSet(rs);
                ativa_flags(false, true);
                ativa_button(false, true, true);
            }
            DB_Connect.close();
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    /**
     * Copies the columns into the fields, passing the fee through Oper_String.formatoMonetario. A
     * failure on one column shows a message and leaves the later fields unchanged.
     */
    private void dadosFromResultSet(ResultSet rs) {
        try {
            nome.setText(rs.getString("nome"));
            endereco.setText(rs.getString("endereco"));
            numero.setText(rs.getString("numero"));
            compl.setText(rs.getString("compl"));
            bairro.setText(rs.getString("bairro"));
            municipio.setText(rs.getString("municipio"));
            uf.setText(rs.getString("uf"));
            cep.setText(rs.getString("cep"));
            telefone.setText(rs.getString("telefone"));
            taxaservico.setText(Oper_String.formatoMonetario(rs.getString("taxaservico")));
            desativar_jCheckBox.setSelected(rs.getBoolean("desativar"));
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    /**
     * Validates, then builds an INSERT in inclusion mode or an UPDATE of record id otherwise. Both
     * statements list the same twelve columns in the same order, which dadosToResultSet depends
     * on. On success a timed message appears, the list is reloaded and the form returns to
     * browsing mode. On SQLException the mode is kept, so the user can correct the data and save
     * again.
     */
    private void salvaResultSet() {
        if (!dadosOk()) {
            return;
        }
        String strsql;
        if (incluir) {
            strsql = "INSERT INTO contas (nome,endereco,numero,compl,bairro,municipio,uf,cep,telefone,taxaservico,desativar,ctrreg) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
        } else {
            strsql = "UPDATE contas SET nome=?,endereco=?,numero=?,compl=?,bairro=?,municipio=?,uf=?,cep=?,telefone=?,taxaservico=?,desativar=?,ctrreg=? WHERE id = " + id;
        }
        try {
            PreparedStatement pstmt = Records.getPreparedStatement(strsql);
            dadosToResultSet(pstmt);
            if (incluir) {
                Records.insert(pstmt);
            } else {
                Records.update(pstmt);
            }
            String tit = incluir ? "Incluir" : "Alterar";
            String msg = incluir ? "salvo inclusão" : "salvo alteração";
            Message.boxTimer(tit, msg, 1200);
            // Passing false keeps the just-saved values visible in the fields; the browse title
            // and spacers are those of limpaCampos.
            carregaList(false);
            ativa_flags(false, false);
            ativa_button(true, false, false);
            setTitle(titleFrame);
            separador1_jLabel.setText(Oper_String.space(10));
            separador2_jLabel.setText(Oper_String.space(50));
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    /**
     * Binds parameters 1 to 12 in the column order of both statements. ctrreg is always bound as
     * 2, the value carregaList filters on, so saved records appear in the list.
     */
    private void dadosToResultSet(PreparedStatement ps) {
        try {
            int n = 1;
            ps.setString(n++, nome.getText());
            ps.setString(n++, endereco.getText());
            ps.setString(n++, numero.getText());
            ps.setString(n++, compl.getText());
            ps.setString(n++, bairro.getText());
            ps.setString(n++, municipio.getText());
            ps.setString(n++, uf.getText());
            ps.setString(n++, cep.getText());
            ps.setString(n++, telefone.getText());
            // dadosOk has already required isNumeric to accept formatoDecimal of this text, so
            // Double.valueOf only receives text that passed that check.
            ps.setDouble(n++, Double.valueOf(Oper_String.formatoDecimal(taxaservico.getText())));
            ps.setBoolean(n++, desativar_jCheckBox.isSelected());
            ps.setInt(n++, Const.CONTA_CLIENTE);
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    /**
     * A blank fee becomes the monetary form of 0 before validation, so an empty fee is saved as
     * zero. The checks then run in order, and only the first failure is reported, with focus moved
     * to that field: first a blank or all-space name, then a non-numeric fee.
     */
    private boolean dadosOk() {
        boolean ok = false;
        if (taxaservico.getText().trim().length() == 0) {
            taxaservico.setText(Oper_String.formatoMonetario("0"));
        }
        if (nome.getText().trim().length() == 0) {
            Message.boxOk("O nome do cliente não pode ficar em branco!");
            nome.requestFocus();
        } else if (!Oper_String.isNumeric(Oper_String.formatoDecimal(taxaservico.getText()))) {
            Message.boxOk("A taxa de entrega tem que ser numérica!");
            taxaservico.requestFocus();
        } else {
            ok = true;
        }
        return ok;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton MaxMin_jButton;
    private JTextField bairro;
    private JToggleButton cancelar_Button;
    private JTextField cep;
    private JTextField compl;
    private JCheckBox desativar_jCheckBox;
    private JTextField endereco;
    private JToggleButton excluir_Button;
    private JToggleButton incluir_Button;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel21;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    /**
     * Rows hold display strings only; the matching ids are in aId at the same index.
     */
    private JList<String> jList1;
    /**
     * Edit panel. Its children are enabled only while editing, and MaxMin_jButton can hide it
     * while browsing.
     */
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane2;
    private JToolBar jToolBar1;
    private JTextField municipio;
    private JTextField nome;
    private JTextField numero;
    /**
     * Search field. Its key presses select matching list rows and Down moves into the list.
     */
    private JTextField pesquisar;
    private JToggleButton sair_Button;
    private JToggleButton salvar_Button;
    private JLabel separador1_jLabel;
    private JLabel separador2_jLabel;
    /**
     * Fee as text. It is checked and parsed through the Oper_String helpers when validated and
     * saved.
     */
    private JTextField taxaservico;
    private JTextField telefone;
    private JTextField uf;
    // End of variables declaration//GEN-END:variables

}
