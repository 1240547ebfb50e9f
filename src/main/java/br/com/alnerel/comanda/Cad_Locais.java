/*
 * A Swing form that lists every row of the locais table, with id above 0, and lets the user add,
 * edit or delete one. The list on screen and the aId list are filled together, so a selected index
 * maps to a row id. Selecting an entry loads that row into the form and enters edit mode. Incluir
 * enters insert mode with default values instead. The incluir and alterar flags drive which
 * toolbar buttons show, the window title, and whether the form's controls are enabled. Salvar
 * checks the fields, then builds an INSERT or an UPDATE, binds the field values to it and reloads
 * the list.
 */
package br.com.alnerel.comanda;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * The window is a JFrame. The form panel, the toolbar and the list are all built in initComponents
 * and are only changed through the helper methods below.
 */
public class Cad_Locais extends javax.swing.JFrame {
	private final String titleFrame;
	/**
	 * Row ids in the same order as the names in jList1's model, so aId.get(i) is the id of list
	 * entry i. carregaList clears and refills both in one pass, which keeps them the same length.
	 */
	private final List<Integer> aId = new ArrayList<>();
	
	/**
	 * Id of the record the form is showing or last saved. It stays 0 until a row is loaded. In
	 * insert mode it is replaced by the free id that is actually inserted, and UPDATE, DELETE and
	 * the replicar combo query all read it.
	 */
	private int								id = 0;
	/**
	 * Mode flags. incluir means a new record is being typed and alterar means a loaded record is
	 * being edited. Both false means browse mode. ativa_flags is the only place that sets them.
	 */
	private boolean						incluir = false,
													alterar = false;

	public Cad_Locais() {
		// initComponents must run first, because every later call in the constructor touches the
		// components it creates.
		initComponents();
		// titleFrame has to be assigned before carregaList, since carregaList(true) calls
		// limpaCampos, and limpaCampos passes titleFrame to setTitle.
		titleFrame = "Cadastro de locais";
		// This runs after the pack() at the end of initComponents, so the window opens at 430x493
		// rather than its packed size. The same value is set as the minimum size.
		setSize(430, 493);
		// Loads the list and clears the form. That also puts the frame in browse mode with the
		// panel disabled.
		carregaList(true);
		preencheComboBoxImpressoras();
		// Sets the locais combo to the same dark red (153,0,0) used as the text colour of the form
		// fields.
		ComboBoxUtils.trocaCorComboBox(locais_jComboBox, new int[]{153,0,0});
		// Starts with only Incluir visible. Save, cancel and delete stay hidden until a record is
		// being added or edited.
		ativa_button(true, false, false);
	}

	@SuppressWarnings("unchecked")
  private void initComponents() {
    jToolBar1 = new javax.swing.JToolBar();
    jLabel21 = new javax.swing.JLabel();
    incluir_Button = new javax.swing.JToggleButton();
    separador1_jLabel = new javax.swing.JLabel();
    salvar_Button = new javax.swing.JToggleButton();
    jLabel23 = new javax.swing.JLabel();
    cancelar_Button = new javax.swing.JToggleButton();
    jLabel24 = new javax.swing.JLabel();
    excluir_Button = new javax.swing.JToggleButton();
    separador2_jLabel = new javax.swing.JLabel();
    sair_Button = new javax.swing.JToggleButton();
    jPanel1 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    nome = new javax.swing.JTextField();
    jLabel2 = new javax.swing.JLabel();
    id_local = new javax.swing.JTextField();
    jLabel4 = new javax.swing.JLabel();
    jLabel25 = new javax.swing.JLabel();
    ultimo_pedido = new javax.swing.JTextField();
    jLabel3 = new javax.swing.JLabel();
    jLabel5 = new javax.swing.JLabel();
    enviar_relatorio_jCheckBox = new javax.swing.JCheckBox();
    ultimo_cupom = new javax.swing.JTextField();
    locais_jComboBox = new javax.swing.JComboBox<>();
    impressoras_jComboBox = new javax.swing.JComboBox<>();
    jScrollPane1 = new javax.swing.JScrollPane();
    jList1 = new javax.swing.JList<>();

    // Closing the window from its title bar ends the whole JVM. The Sair button only disposes this
    // frame.
    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    setMinimumSize(new java.awt.Dimension(430, 493));
    setName("Cad_Locais"); // NOI18N

    jToolBar1.setFloatable(false);
    jToolBar1.setRollover(true);
    jToolBar1.setMaximumSize(new java.awt.Dimension(141, 28));
    jToolBar1.setMinimumSize(new java.awt.Dimension(141, 28));
    jToolBar1.setPreferredSize(new java.awt.Dimension(141, 28));

    jLabel21.setText("        ");
    jToolBar1.add(jLabel21);

    incluir_Button.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    incluir_Button.setForeground(new java.awt.Color(0, 114, 54));
    incluir_Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/add_new.png"))); // NOI18N
    incluir_Button.setText("Incluir");
    incluir_Button.setToolTipText("inclui novo registro");
    incluir_Button.setFocusable(false);
    incluir_Button.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    incluir_Button.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        incluir_ButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(incluir_Button);

    separador1_jLabel.setText("       ");
    jToolBar1.add(separador1_jLabel);

    salvar_Button.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    salvar_Button.setForeground(new java.awt.Color(0, 0, 204));
    salvar_Button.setText("Salvar");
    salvar_Button.setToolTipText("salva inclus\u00e3o ou altera\u00e7\u00e3o");
    salvar_Button.setFocusable(false);
    salvar_Button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    salvar_Button.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        salvar_ButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(salvar_Button);

    jLabel23.setText("      ");
    jToolBar1.add(jLabel23);

    cancelar_Button.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    cancelar_Button.setForeground(new java.awt.Color(102, 0, 51));
    cancelar_Button.setText("Cancelar");
    cancelar_Button.setToolTipText("cancela inclus\u00e3o ou altera\u00e7\u00e3o");
    cancelar_Button.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cancelar_ButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(cancelar_Button);

    jLabel24.setText("        ");
    jToolBar1.add(jLabel24);

    excluir_Button.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    excluir_Button.setForeground(new java.awt.Color(255, 51, 0));
    excluir_Button.setSelected(true);
    excluir_Button.setText("X");
    excluir_Button.setToolTipText("exclui o registro");
    excluir_Button.setActionCommand("");
    excluir_Button.setMaximumSize(new java.awt.Dimension(25, 22));
    excluir_Button.setMinimumSize(new java.awt.Dimension(25, 22));
    excluir_Button.setPreferredSize(new java.awt.Dimension(25, 22));
    excluir_Button.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        excluir_ButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(excluir_Button);

    separador2_jLabel.setText("             ");
    jToolBar1.add(separador2_jLabel);

    sair_Button.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    sair_Button.setForeground(new java.awt.Color(51, 0, 204));
    sair_Button.setText("  Sair  ");
    sair_Button.setToolTipText("fecha o formul\u00e1rio");
    sair_Button.setFocusable(false);
    sair_Button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    sair_Button.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        sair_ButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(sair_Button);

    jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    jLabel1.setText("Local:");

    nome.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    nome.setForeground(new java.awt.Color(153, 0, 0));
    nome.setToolTipText("nome do local de produ\u00e7\u00e3o ou opera\u00e7\u00e3o");
    // Caps the name at 14 typed characters; see nomeKeyTyped.
    nome.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        nomeKeyTyped(evt);
      }
    });

    jLabel2.setText("id Local:");

    id_local.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    id_local.setForeground(new java.awt.Color(153, 0, 0));
    id_local.setToolTipText("c\u00f3digo do local");
    // keyTyped caps the length at 3 characters. keyReleased then strips any non-digit that got
    // through.
    id_local.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        id_localKeyReleased(evt);
      }
      public void keyTyped(java.awt.event.KeyEvent evt) {
        id_localKeyTyped(evt);
      }
    });

    jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    jLabel4.setText("\u00daltimo cupom:");

    jLabel25.setText("\u00daltimo pedido:");

    ultimo_pedido.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    ultimo_pedido.setForeground(new java.awt.Color(153, 0, 0));
    ultimo_pedido.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    ultimo_pedido.setText("0");
    ultimo_pedido.setToolTipText("n\u00famero do \u00faltimo pedido emitido para o local (m\u00e1ximo 9999)");
    // Same pair of checks as id_local, but capped at 4 digits.
    ultimo_pedido.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        ultimo_pedidoKeyReleased(evt);
      }
      public void keyTyped(java.awt.event.KeyEvent evt) {
        ultimo_pedidoKeyTyped(evt);
      }
    });

    jLabel3.setText("Impressoras:");

    jLabel5.setText("Replicar pedido:");

    enviar_relatorio_jCheckBox.setText("Enviar relat\u00f3rio");
    enviar_relatorio_jCheckBox.setToolTipText("se envia relat\u00f3rio para a impressora do local");

    ultimo_cupom.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    ultimo_cupom.setForeground(new java.awt.Color(153, 0, 0));
    ultimo_cupom.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    ultimo_cupom.setText("0");
    ultimo_cupom.setToolTipText("numero do \u00faltimo cupom emitido (m\u00e1ximo 999)");
    // Same pair of checks as id_local, capped at 3 digits.
    ultimo_cupom.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        ultimo_cupomKeyReleased(evt);
      }
      public void keyTyped(java.awt.event.KeyEvent evt) {
        ultimo_cupomKeyTyped(evt);
      }
    });

    locais_jComboBox.setToolTipText("selecione o local do produto");

    impressoras_jComboBox.setToolTipText("selecione o local do produto");

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(enviar_relatorio_jCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(43, 43, 43))
              .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(impressoras_jComboBox, GroupLayout.PREFERRED_SIZE, 262, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(ultimo_cupom)
              .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(id_local, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
              .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(nome)
              .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
                .addGap(41, 41, 41))
              .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(locais_jComboBox, GroupLayout.PREFERRED_SIZE, 262, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
              .addComponent(ultimo_pedido)
              .addComponent(jLabel25, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE))))
        .addContainerGap())
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addGap(7, 7, 7)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel2)
          .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(id_local, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(nome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel4)
          .addComponent(jLabel3))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(ultimo_cupom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(impressoras_jComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(18, 18, 18)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel5)
          .addComponent(jLabel25))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(ultimo_pedido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(locais_jComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(enviar_relatorio_jCheckBox, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );

    // A mouse click and the Enter key both lead to jList1MouseClicked, which loads the selected
    // record.
    jList1.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jList1MouseClicked(evt);
      }
    });
    jList1.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        jList1KeyPressed(evt);
      }
    });
    jScrollPane1.setViewportView(jList1);

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
          .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
      .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(4, 4, 4)
        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
        .addContainerGap())
    );

    pack();
  }

	private void incluir_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_incluir_ButtonActionPerformed
		incluir_registro();
	}//GEN-LAST:event_incluir_ButtonActionPerformed

	private void salvar_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salvar_ButtonActionPerformed
		// Save does nothing in browse mode. The button is hidden then anyway, but the flags are
		// what decide.
		if(incluir || alterar)
			salvaResultSet();
	}//GEN-LAST:event_salvar_ButtonActionPerformed

	private void cancelar_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelar_ButtonActionPerformed
		// Cancel throws away the typed values and returns to browse mode. It does not reselect
		// anything in the list.
		limpaCampos();
	}//GEN-LAST:event_cancelar_ButtonActionPerformed

	private void excluir_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_excluir_ButtonActionPerformed
		excluiRegistro();
	}//GEN-LAST:event_excluir_ButtonActionPerformed

	private void sair_ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sair_ButtonActionPerformed
		closeFrame();
	}//GEN-LAST:event_sair_ButtonActionPerformed

	private void closeFrame(){
		// Only disposes this frame. This differs from the title-bar close, which exits the
		// application.
		super.dispose();
	}
	
	private void incluir_registro(){
		// The flags must be set before ativa_button, because ativa_button reads incluir to pick
		// the title and to enable the panel. The result is Incluir and Excluir hidden, with Salvar
		// and Cancelar shown.
		ativa_flags(true, false);
		ativa_button(false, false, true);
		defaultValues();
	}
	
	private void excluiRegistro(){
		// The local Caixa can never be deleted from this form.
		if(id == Const.LOCAL_CAIXA){
			Message.boxOk("N\u00e3o \u00e9 permitido excluir o local Caixa");
			return;
		}
		if(Message.boxYesNo("Excluir", "Confirme a exclus\u00e3o do registro!")){
			try {
				// The id > 1 condition repeats the guard above inside the SQL, so row 1 cannot be
				// removed by this statement even if the check before it changes.
				String strsql = "DELETE FROM locais WHERE id > 1 AND id = "+id;
				Records.executaSql(strsql, true);
				Message.boxTimer("Exclus\u00e3o", "Registro excluido!", 700);
					// Reloads the list with clearfields true, which empties the form and returns
					// to browse mode.
					carregaList(true);
			} catch (SQLException ex) {
				Message.boxOk(ex.getMessage());
			}
		}
	}

	private void nomeKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_nomeKeyTyped
		// The length is checked before the typed character is added, so a 14th character is the
		// last one accepted. The limit applies to typed keys only.
		if(nome.getText().length() >= 14)
			evt.consume();
	}//GEN-LAST:event_nomeKeyTyped

	private void ultimo_pedidoKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ultimo_pedidoKeyTyped
		// Allows at most 4 typed characters. The tooltip gives 9999 as the largest order number.
		if(ultimo_pedido.getText().length() >= 4)
			evt.consume();
	}//GEN-LAST:event_ultimo_pedidoKeyTyped

	private void jList1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jList1MouseClicked
		// This is -1 when nothing is selected, for example when the list is empty. In that case
		// the method returns before reading aId.
		int index = jList1.getSelectedIndex();
		if(index < 0)
			return;
		// Relies on aId holding ids in the same order as the list model.
		id = aId.get(index);
		// Replaces any values typed in the form with the stored row and switches to edit mode.
		leResultSet();
	}//GEN-LAST:event_jList1MouseClicked

	private void id_localKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_id_localKeyTyped
		// Allows at most 3 typed characters in the id field.
		if(id_local.getText().length() >= 3)
			evt.consume();
	}//GEN-LAST:event_id_localKeyTyped

	private void jList1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jList1KeyPressed
		if(evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
			jList1MouseClicked(null);
	}//GEN-LAST:event_jList1KeyPressed

	private void ultimo_pedidoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ultimo_pedidoKeyReleased
		// When Oper_Num.soNumeros rejects the key, every non-digit is removed from the whole
		// field. For example "12a" becomes "12". This keeps Integer.parseInt in dadosToResultSet
		// working on digits only.
		if(!Oper_Num.soNumeros(evt)){
			ultimo_pedido.setText(ultimo_pedido.getText().replaceAll("[^0-9]", ""));
			evt.consume();
		}			
	}//GEN-LAST:event_ultimo_pedidoKeyReleased

	private void id_localKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_id_localKeyReleased
		// Same clean-up as ultimo_pedido. dadosOk still checks the id text with
		// Oper_String.isNumeric before saving.
		if(!Oper_Num.soNumeros(evt)){
			id_local.setText(id_local.getText().replaceAll("[^0-9]", ""));
			evt.consume();
		}			
	}//GEN-LAST:event_id_localKeyReleased

	private void ultimo_cupomKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ultimo_cupomKeyReleased
		// Same digit-only clean-up for the cupom number.
		if(!Oper_Num.soNumeros(evt)){
			ultimo_cupom.setText(ultimo_cupom.getText().replaceAll("[^0-9]", ""));
			evt.consume();
		}			
	}//GEN-LAST:event_ultimo_cupomKeyReleased

	private void ultimo_cupomKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ultimo_cupomKeyTyped
		// Allows at most 3 typed characters. The tooltip gives 999 as the largest cupom number.
		if(ultimo_cupom.getText().length() >= 3)
			evt.consume();
	}//GEN-LAST:event_ultimo_cupomKeyTyped

	private void carregaList(boolean clearfields){
		// clearfields is false after a save, so the saved values stay on screen. It is true at
		// start-up and after a delete.
		if(clearfields)
			limpaCampos();
		// aId is cleared here and refilled in the same loop as the new model. If the query fails,
		// both end up empty rather than out of step.
		aId.clear();
		DefaultListModel<String> model = new DefaultListModel<>();
		// Rows with id 0 or below are never listed. ORDER BY id makes aId ascending, in list
		// order.
		String strsql = "SELECT id, nome FROM locais WHERE id > 0 ORDER BY id";
		try (ResultSet rs = Records.resultSet(strsql)){
			while(rs.next()){
				model.addElement(rs.getString("nome"));
				aId.add(rs.getInt("id"));
			}
			// Closes the shared connection once all rows are read. The result set itself is closed
			// by try-with-resources.
			DB_Connect.close();
		} catch (SQLException ex) {
			Message.boxOk(ex.getMessage());
		}
		jList1.setModel(model);
		// A selection always maps to exactly one id.
		jList1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
	}
			
	private void defaultValues(){
		// Only a suggestion, equal to the row count plus one. With 3 listed locais it shows 4. The
		// id actually inserted comes from GetFreeIdTable in dadosToResultSet, not from this field.
		id_local.setText(String.valueOf(aId.size()+1));
		nome.setText("");
		ultimo_cupom.setText("0");
		ultimo_pedido.setText("0");
		// New locais start with report sending on. Both combos are set through
		// ComboBoxUtils.showComboBoxItem with 0.
		enviar_relatorio_jCheckBox.setSelected(true);
		ComboBoxUtils.showComboBoxItem(impressoras_jComboBox, 0);
		ComboBoxUtils.showComboBoxItem(locais_jComboBox, 0);
		// Puts the cursor in the name field so the user can start typing right away.
		nome.requestFocus();
	}
	
	/**
	 * Empties the text fields but leaves the checkbox and both combos as they were.
	 */
	private void limpaCampos(){
		id_local.setText("");
		nome.setText("");
		ultimo_cupom.setText("");
		ultimo_pedido.setText("");
		
		// The flags are cleared before ativa_button, so the call below disables the panel and
		// leaves the title alone. setTitle then removes any mode suffix.
		ativa_flags(false, false);
		ativa_button(true, false, false);
		
		setTitle(titleFrame);
		// Restores the spacer labels that space out the toolbar buttons in browse mode, where only
		// Incluir and Sair show: 8 spaces and 52 spaces.
		separador1_jLabel.setText(Oper_String.space(8));
		separador2_jLabel.setText(Oper_String.space(52));
	}
	
	private void ativa_flags(boolean b_incluir, boolean b_alterar){
		incluir = b_incluir;
		alterar = b_alterar;
	}
	
	/**
	 * b_salvar controls both Salvar and Cancelar, so the two always appear together. Hidden
	 * buttons are also disabled.
	 */
	private void ativa_button(boolean b_incluir, boolean b_excluir, boolean b_salvar){
		incluir_Button.setEnabled(b_incluir);
		incluir_Button.setVisible(b_incluir);
		excluir_Button.setEnabled(b_excluir);
		excluir_Button.setVisible(b_excluir);
		salvar_Button.setEnabled(b_salvar);
		salvar_Button.setVisible(b_salvar);
		cancelar_Button.setEnabled(b_salvar);
		cancelar_Button.setVisible(b_salvar);
		
		// The title and the toolbar padding follow the flags, which must already be set. Insert
		// mode uses 41 spaces because Excluir is hidden. Edit mode uses 33 because Excluir takes
		// space. With neither flag set, the title and spacers are left to limpaCampos.
		if(incluir){
			setTitle(titleFrame + "  -  Inclus\u00e3o");
			salvar_Button.setToolTipText("salva inclus\u00e3o");
			cancelar_Button.setToolTipText("cancela inclus\u00e3o");
			separador1_jLabel.setText("");
			separador2_jLabel.setText(Oper_String.space(41));
		}
		else
			if(alterar){
				setTitle(titleFrame + "  -  Altera\u00e7\u00e3o");
				salvar_Button.setToolTipText("salva altera\u00e7\u00e3o");
				cancelar_Button.setToolTipText("cancela altera\u00e7\u00e3o");
				separador1_jLabel.setText("");
				separador2_jLabel.setText(Oper_String.space(33));
			}	
		// The panel is enabled only while adding or editing, so in browse mode the fields are
		// read-only.
		desativaComponentes(incluir || alterar);
	}
	
	/**
	 * Despite its name, this enables every direct child of jPanel1 when bval is true and disables
	 * them when it is false. Labels are included. Nested children are not touched.
	 */
	private void desativaComponentes(boolean bval){
		Component[] comps = jPanel1.getComponents();
		for(Component comp : comps)
      comp.setEnabled(bval); 
	}

	private void leResultSet(){
		String strsql = "SELECT id, nome, id_impressora, "
			+ "enviar_relatorio, numero_cupom,"
			+ "numero_pedido, replicar "
			+ "FROM locais WHERE id = "+id;
		// Rebuilds the replicar choices without the current id, so a local is never offered
		// itself. Unlike carregaList, this query does not exclude id 0. It runs before the row is
		// read, so dadosFromResultSet selects the stored replicar in the new list.
		preencheComboBoxLocais();
		try (ResultSet rs = Records.resultSet(strsql)){
			// If no row matches, the form and mode stay as they were. The locais combo is still
			// rebuilt above.
			if(rs.next()){
				dadosFromResultSet(rs);
				ativa_flags(false, true);
				ativa_button(false, true, true);
        // Must come after ativa_button, which enables every panel control. This then leaves the
        // cupom counter editable only for the local Caixa.
        ultimo_cupom.setEnabled(id == Const.LOCAL_CAIXA);
			}
			DB_Connect.close();
		} catch (SQLException ex) {
			Message.boxOk(ex.getMessage());
		}
	}
	
	/**
	 * Copies one row into the form. The combos are positioned by id through
	 * ComboBoxUtils.showComboBoxItem. A read error shows a message and leaves the remaining fields
	 * unchanged.
	 */
	private void dadosFromResultSet(ResultSet rs){
		try {
			id_local.setText(rs.getString("id"));
			nome.setText(rs.getString("nome"));
			enviar_relatorio_jCheckBox.setSelected(rs.getBoolean("enviar_relatorio"));
			ultimo_cupom.setText(rs.getString("numero_cupom"));
			ultimo_pedido.setText(rs.getString("numero_pedido"));
			ComboBoxUtils.showComboBoxItem(impressoras_jComboBox, rs.getInt("id_impressora"));
			ComboBoxUtils.showComboBoxItem(locais_jComboBox, rs.getInt("replicar"));
		} catch (SQLException ex) {
			Message.boxOk(ex.getMessage());
		}
	}
	
	private void salvaResultSet(){
		// If the check fails, a message has already been shown, and the mode and the typed values
		// stay as they are.
		if(!dadosOk())
			return;
		
		String strsql;
		// The placeholder order must match dadosToResultSet. INSERT has 7 placeholders, with id
		// first. UPDATE has 6 and puts the id straight into the WHERE clause.
		if(incluir)
			strsql = "INSERT INTO locais (id,nome,id_impressora,"
				+ "enviar_relatorio,numero_cupom,"
				+ "numero_pedido,replicar) VALUES (?,?,?,?,?,?,?)";
		else
			strsql = "UPDATE locais SET nome=?,id_impressora=?,"
				+ "enviar_relatorio=?,numero_cupom=?,"
				+ "numero_pedido=?,replicar=? WHERE id = "+id;
		try {
			PreparedStatement pstmt = Records.getPreparedStatement(strsql);
			// Binds the parameters. In insert mode it also overwrites the id field with the new
			// free id.
			dadosToResultSet(pstmt);
			Records.update(pstmt);
			String tit = incluir ? "Incluir" : "Alterar";
			String msg = incluir ? "salvo inclus\u00e3o" : "salvo altera\u00e7\u00e3o";
			Message.boxTimer(tit, msg, 1200);
			// Keeps the form contents, then returns to browse mode with only Incluir visible and
			// the browse title and spacers of limpaCampos.
			carregaList(false);
			ativa_flags(false, false);
			ativa_button(true, false, false);
			setTitle(titleFrame);
			separador1_jLabel.setText(Oper_String.space(8));
			separador2_jLabel.setText(Oper_String.space(52));
		} catch (SQLException ex) {
			Message.boxOk(ex.getMessage());
		}
	}
	
	private void dadosToResultSet(PreparedStatement ps){
		try {
			// n runs from 1 with no gaps. On INSERT the positions are 1=id, 2=nome and so on up to
			// 7=replicar. On UPDATE, 1=nome up to 6=replicar, which matches the placeholder
			// counts.
			int n = 1;
			if(incluir){
				GetFreeIdTable buscaid = new GetFreeIdTable();
				// The stored id is the free id found in locais.id. The number typed or suggested
				// in id_local is only checked for being numeric.
				id = buscaid.getIdLivre("locais", "id");
				ps.setInt(n++, id);
			}
			ps.setString(n++, nome.getText());
			// The printer and replicar values are the ids of the selected StringWithId items, not
			// their positions in the list.
			ps.setInt(n++, ComboBoxUtils.getId(impressoras_jComboBox));
			ps.setBoolean(n++, enviar_relatorio_jCheckBox.isSelected());
			// dadosOk has already turned blank counters into "0", so parseInt gets "0" rather than
			// an empty string.
			ps.setInt(n++, Integer.parseInt(ultimo_cupom.getText()));
			ps.setInt(n++, Integer.parseInt(ultimo_pedido.getText()));
			ps.setInt(n++, ComboBoxUtils.getId(locais_jComboBox));
		} catch (SQLException ex) {
			Message.boxOk(ex.getMessage());
		}
	}
	
	private boolean dadosOk(){
		boolean ok = false;
		
		// Blank counters are written back as "0", so the saved record and the form both show 0.
		if(ultimo_cupom.getText().trim().length() == 0)
			ultimo_cupom.setText("0");
		if(ultimo_pedido.getText().trim().length() == 0)
			ultimo_pedido.setText("0");
		
		// The checks run in order and only the first failure is reported. The name is checked only
		// once the id text is numeric.
		if(!Oper_String.isNumeric(id_local.getText()))
			Message.boxOk("O id local tem que ser n\u00famerico!");
		else
			if(nome.getText().trim().length() == 0)
				Message.boxOk("O nome do local n\u00e3o pode ficar em branco!");
			else
				ok = true;
		
		return ok;
	}
	
	private void preencheComboBoxImpressoras(){
		// Offers only printers whose imprimirvia is 0 or 3, sorted by name. This list is filled
		// once, in the constructor.
		String strsql = "SELECT id, nome FROM impressoras "+
			"WHERE imprimirvia = 0 OR imprimirvia = 3 ORDER BY nome";
		ComboBoxUtils.preencheComboBox(strsql, impressoras_jComboBox, null);
		ComboBoxUtils.trocaCorComboBox(impressoras_jComboBox, new int[]{153,0,0});
	}
	
	private void preencheComboBoxLocais(){
		String strsql = "SELECT id, nome FROM locais WHERE id != %d ORDER BY id";
		// The current id is formatted into the query. Before any record is loaded, id is 0, so
		// only a row with id 0 would be left out.
		strsql = String.format(strsql, id);
		ComboBoxUtils.preencheComboBox(strsql, locais_jComboBox, null);
	}
	
  private javax.swing.JToggleButton cancelar_Button;
  private javax.swing.JCheckBox enviar_relatorio_jCheckBox;
  private javax.swing.JToggleButton excluir_Button;
  private javax.swing.JTextField id_local;
  /**
   * Items carry a printer id. ComboBoxUtils.getId reads it when the record is saved.
   */
  private javax.swing.JComboBox<StringWithId> impressoras_jComboBox;
  private javax.swing.JToggleButton incluir_Button;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel21;
  private javax.swing.JLabel jLabel23;
  private javax.swing.JLabel jLabel24;
  private javax.swing.JLabel jLabel25;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JList<String> jList1;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JToolBar jToolBar1;
  /**
   * Items carry a locais id. Its selected value is saved in the replicar column.
   */
  private javax.swing.JComboBox<StringWithId> locais_jComboBox;
  private javax.swing.JTextField nome;
  private javax.swing.JToggleButton sair_Button;
  private javax.swing.JToggleButton salvar_Button;
  private javax.swing.JLabel separador1_jLabel;
  private javax.swing.JLabel separador2_jLabel;
  private javax.swing.JTextField ultimo_cupom;
  private javax.swing.JTextField ultimo_pedido;

}
