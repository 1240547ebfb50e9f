/*
 * Shows a form for editing the single global settings row (id = 1) of the parametros table:
 * company name, currency symbol, three on/off options and the number of days kept for reports. The
 * private fields hold the last loaded or saved values. leParametros reads the row into them and
 * atribuiText copies them to the widgets. Save runs dadosOk, then atribuiVar copies the widgets
 * into the fields and salvaResultSet writes them with an UPDATE. Cancel reruns atribuiText,
 * discarding unsaved edits.
 */
package br.com.alnerel.comanda;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JTextField;

/**
 * Each instance loads its own copy of the settings when constructed.
 */
public class Configuracoes_global extends javax.swing.JFrame {


    /**
     * These fields are the snapshot Cancel restores; the defaults stay in force only when no row
     * with id 1 exists.
     */
    private String empresa = "";
    private String simb_money = "R$";
    private boolean agrupar = true;
    private boolean desativar_grupo = false;
    private boolean desativar_conta = false;
    private boolean editar_preco = false;
    /**
     * Stored in the num1 column; dadosOk never lets it go below 7.
     */
    private int quant_dias = 7;

    /**
     * Creates new form Configuracoes
     */
    public Configuracoes_global() {
      initComponents();
      setTitle("Configurações global");

      // Must follow initComponents, because it writes into the widgets built there.
      leParametros();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jToolBar1 = new javax.swing.JToolBar();
    jLabel7 = new javax.swing.JLabel();
    salvar_Button = new javax.swing.JToggleButton();
    jLabel4 = new javax.swing.JLabel();
    cancelar_Button = new javax.swing.JToggleButton();
    jLabel6 = new javax.swing.JLabel();
    sair_Button = new javax.swing.JToggleButton();
    jPanel1 = new javax.swing.JPanel();
    jLabel2 = new javax.swing.JLabel();
    simb_money_txt = new javax.swing.JTextField();
    desativar_grupo_chk = new javax.swing.JCheckBox();
    editar_preco_chk = new javax.swing.JCheckBox();
    jLabel1 = new javax.swing.JLabel();
    empresa_txt = new javax.swing.JTextField();
    desativar_conta_chk = new javax.swing.JCheckBox();
    quant_dias_txt = new javax.swing.JTextField();
    jLabel3 = new javax.swing.JLabel();
    agrupar_produto_chk = new javax.swing.JCheckBox();

    // Closing the window from its title bar ends the whole application, whereas the Sair button
    // only disposes this frame.
    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    setMinimumSize(new java.awt.Dimension(371, 288));
    // ConfigForm uses the frame name as its key prefix, so a ConfigForm on this frame would store
    // keys such as Configuracoes.width.
    setName("Configuracoes"); // NOI18N
    setResizable(false);

    jToolBar1.setFloatable(false);
    jToolBar1.setRollover(true);
    jToolBar1.setMaximumSize(new java.awt.Dimension(141, 28));
    jToolBar1.setMinimumSize(new java.awt.Dimension(141, 28));
    jToolBar1.setPreferredSize(new java.awt.Dimension(141, 28));

    jLabel7.setText("     ");
    jToolBar1.add(jLabel7);

    salvar_Button.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    salvar_Button.setForeground(new java.awt.Color(0, 0, 204));
    salvar_Button.setText("Salvar");
    salvar_Button.setToolTipText("salva alteração");
    salvar_Button.setFocusable(false);
    salvar_Button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    // The buttons are JToggleButtons, but only their action events are used.
    salvar_Button.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        salvar_ButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(salvar_Button);

    jLabel4.setText("        ");
    jToolBar1.add(jLabel4);

    cancelar_Button.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    cancelar_Button.setForeground(new java.awt.Color(102, 0, 51));
    cancelar_Button.setText("Cancelar");
    cancelar_Button.setToolTipText("cancela alteração nos dados");
    cancelar_Button.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cancelar_ButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(cancelar_Button);

    jLabel6.setText("                                        ");
    jToolBar1.add(jLabel6);

    sair_Button.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    sair_Button.setForeground(new java.awt.Color(51, 0, 204));
    sair_Button.setText("Sair");
    sair_Button.setToolTipText("fecha o formulário");
    sair_Button.setFocusable(false);
    sair_Button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    sair_Button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    sair_Button.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        sair_ButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(sair_Button);

    jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    jLabel2.setText("Símbolo monetário.");

    simb_money_txt.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    simb_money_txt.setForeground(new java.awt.Color(153, 0, 0));
    simb_money_txt.setText("R$");
    simb_money_txt.setToolTipText("símbolo monetário da moeda corrente: R$, U$, €");
    // simb_money_txtKeyTyped caps this box at three characters.
    simb_money_txt.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        simb_money_txtKeyTyped(evt);
      }
    });

    desativar_grupo_chk.setText("desativar grupo de produtos.");
    desativar_grupo_chk.setToolTipText("se desativa a seleção de grupos de produtos, apresentando todos produtos.");

    editar_preco_chk.setText("Permitir editar o preço do produto na comanda.");
    editar_preco_chk.setToolTipText("se permitir editar o preço do produto na comanda, na inclusão ou alteração.");

    jLabel1.setText("Empresa:");

    empresa_txt.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    empresa_txt.setForeground(new java.awt.Color(153, 0, 0));
    empresa_txt.setToolTipText("nome fantasia do estabelecimento para o cupom da conta");
    empresa_txt.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        empresa_txtKeyTyped(evt);
      }
    });

    desativar_conta_chk.setText("Desativar conta no encerramento.");
    desativar_conta_chk.setToolTipText("se marcado, a conta será desativada no encerramento da mesma.");

    quant_dias_txt.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    quant_dias_txt.setForeground(new java.awt.Color(153, 0, 0));
    quant_dias_txt.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    // Shown only when no parametros row exists. The field default is 7, so in that case Cancel
    // changes the box to 7.
    quant_dias_txt.setText("45");
    quant_dias_txt.setToolTipText("ideal 40 a 60 dias. mínimo 3 dias.");
    // keyTyped caps the box at three characters and keyReleased strips anything that is not a
    // digit.
    quant_dias_txt.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(java.awt.event.KeyEvent evt) {
        quant_dias_txtKeyReleased(evt);
      }
      public void keyTyped(java.awt.event.KeyEvent evt) {
        quant_dias_txtKeyTyped(evt);
      }
    });

    jLabel3.setText("Quant. registros encerrados manter para os relatórios.");

    agrupar_produto_chk.setText("Agrupar produtos no cupom.");

    // Each row pairs a 43-pixel box with its label. Top to bottom: company, the four check boxes,
    // symbol, days.
    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(empresa_txt)
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(simb_money_txt, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE))
          .addComponent(editar_preco_chk, javax.swing.GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE)
          .addComponent(desativar_conta_chk, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
            .addComponent(quant_dias_txt, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE))
          .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(jLabel1)
            .addGap(0, 0, Short.MAX_VALUE))
          .addComponent(agrupar_produto_chk, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addComponent(desativar_grupo_chk, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addContainerGap())
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel1)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(empresa_txt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(desativar_conta_chk)
        .addGap(6, 6, 6)
        .addComponent(agrupar_produto_chk)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(desativar_grupo_chk)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(editar_preco_chk)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(simb_money_txt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel2))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(quant_dias_txt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel3))
        .addContainerGap(19, Short.MAX_VALUE))
    );

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap())
    );

    // pack sizes the frame to the layout's preferred sizes, no smaller than the 371x288 minimum
    // set above.
    pack();
  }// </editor-fold>//GEN-END:initComponents

    /**
     * Consumes the keyTyped event when the text already has ilength characters or more, so the
     * character is not inserted. For example, with ilength 3 and "R$U" in the box, a fourth key is
     * dropped. Any selection is ignored, so typing over selected text at the limit is blocked too.
     */
    private void lengthField(KeyEvent evt, int ilength) {//limita o tamanho do campo para int ilength.
    JTextField txtfld = (JTextField) evt.getSource();
    if (txtfld.getText().length() >= ilength) {
      evt.consume();
    }

  }

  private void leParametros() {
    // Only row id 1 is read; the num1 column carries the day count.
    String strsql = "SELECT empresa, simbmoney, agrupar, semfiltrogrupo, desativar_conta, editar_preco, num1 FROM parametros WHERE id = 1";
    try (ResultSet rs = Records.resultSet(strsql)) {
      // When no row exists nothing is assigned, and the widgets keep their initComponents texts.
      if (rs.next()) {
        // empresa and simbmoney must not be NULL in the table, since trim is called on the
        // returned value.
        empresa = rs.getString("empresa").trim();
        simb_money = rs.getString("simbmoney").trim();
        agrupar = rs.getBoolean("agrupar");
        desativar_grupo = rs.getBoolean("semfiltrogrupo");
        desativar_conta = rs.getBoolean("desativar_conta");
        editar_preco = rs.getBoolean("editar_preco");
        quant_dias = rs.getInt("num1");
        atribuiText();
      }
    } catch (SQLException ex) {
      // A database error is shown in a dialog, and the form keeps its default values.
      Message.boxOk(ex.getMessage());
    }
  }

  /**
   * Copies the field snapshot into the widgets. Used after loading, by Cancel, and by dadosOk when
   * validation fails.
   */
  private void atribuiText() {
    empresa_txt.setText(empresa);
    simb_money_txt.setText(simb_money);
    agrupar_produto_chk.setSelected(agrupar);
    desativar_grupo_chk.setSelected(desativar_grupo);
    desativar_conta_chk.setSelected(desativar_conta);
    editar_preco_chk.setSelected(editar_preco);

    quant_dias_txt.setText(String.valueOf(quant_dias));
  }

  private void salvar_ButtonActionPerformed(ActionEvent evt) {
    // Validation comes first, so a blank currency symbol never reaches the fields or the table.
    if (dadosOk()) {
      atribuiVar();
      salvaResultSet();
    }
  }

  /**
   * quant_dias is not read here; dadosOk has already parsed and clamped it from the days box.
   */
  private void atribuiVar() {
    empresa = empresa_txt.getText();
    simb_money = simb_money_txt.getText();
    agrupar = agrupar_produto_chk.isSelected();
    desativar_grupo = desativar_grupo_chk.isSelected();
    desativar_conta = desativar_conta_chk.isSelected();
    editar_preco = editar_preco_chk.isSelected();
  }

  private void salvaResultSet() {
    // dadosOk runs a second time. Its parse and clamp repeat on text the first pass already
    // corrected, so the result is the same.
    if (dadosOk()) {
      String strsql = "UPDATE parametros SET empresa=?, simbmoney=?, agrupar=?, semfiltrogrupo=?, desativar_conta=?, editar_preco=?, num1=? WHERE id = 1";
      try {
        PreparedStatement ps = Records.getPreparedStatement(strsql);
        // n is pre-incremented, so the setters fill placeholders 1 to 7 in the order they appear
        // in the UPDATE. Adding a column means inserting a setter at the matching position.
        int n = 0;
        ps.setString(++n, empresa);
        ps.setString(++n, simb_money);
        ps.setBoolean(++n, agrupar);
        ps.setBoolean(++n, desativar_grupo);
        ps.setBoolean(++n, desativar_conta);
        ps.setBoolean(++n, editar_preco);
        ps.setInt(++n, quant_dias);
        Records.update(ps);

        // The confirmation appears only when update returned without an SQLException.
        Message.boxTimer("Configurações global", "salvo configuração", 1100);
      } catch (SQLException ex) {
        Message.boxOk(ex.getMessage());
      }
    }
  }

  /**
   * Parses the days box, treating empty or non-numeric text as 0, and raises anything under 7 to
   * 7, writing the value back. For example, "3" or "" become 7, while "45" stays 45. It then
   * requires a non-blank currency symbol. On failure the other widgets revert to the saved fields,
   * but quant_dias has already been overwritten, so the days box keeps the newly parsed value.
   */
  private boolean dadosOk() {
    boolean ok = false;

    try {
      quant_dias = Integer.parseInt(quant_dias_txt.getText());
    } catch (NumberFormatException ex) {
      quant_dias = 0;
    }
    if (quant_dias < 7) {
      quant_dias = 7;
      quant_dias_txt.setText(String.valueOf(quant_dias));
    }

    // Only blankness is checked. atribuiVar saves the symbol untrimmed, so " R$" keeps its leading
    // space.
    if (simb_money_txt.getText().trim().length() == 0) {
      Message.boxTimer("Erro", "Informe o símbolo monetário da moeda corrente.", 1200);
    } else {
      ok = true;
    }

    if (!ok) {
      // Reverts all text boxes and check boxes to the snapshot, so a failed save discards every
      // pending edit, not just the blank symbol.
      atribuiText();
    }

    return ok;
  }

  private void cancelar_ButtonActionPerformed(ActionEvent evt) {
    // Restores the values last loaded or saved, with quant_dias as last set by dadosOk.
    atribuiText();
  }

  private void sair_ButtonActionPerformed(ActionEvent evt) {
    // Only this frame is released; the application keeps running.
    super.dispose();
  }

  private void simb_money_txtKeyTyped(KeyEvent evt) {
    // Three characters fits symbols such as "R$" or "U$".
    lengthField(evt, 3);
  }

  private void quant_dias_txtKeyTyped(KeyEvent evt) {
    // Three digits keep the day count at most 999.
    lengthField(evt, 3);
  }

  private void quant_dias_txtKeyReleased(KeyEvent evt) {
    // Oper_Num.soNumeros decides whether the released key is acceptable. When it is not, every
    // non-digit is removed from the box, e.g. "4a5" becomes "45".
    if (!Oper_Num.soNumeros(evt)) {
      quant_dias_txt.setText(quant_dias_txt.getText().replaceAll("[^0-9]", ""));
      evt.consume();
    }
  }

  private void empresa_txtKeyTyped(KeyEvent evt) {
    // The 32-character limit applies only to typing; text that atribuiText sets from the database
    // is not cut.
    lengthField(evt, 32);
  }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox agrupar_produto_chk;
    private javax.swing.JToggleButton cancelar_Button;
    private javax.swing.JCheckBox desativar_conta_chk;
    private javax.swing.JCheckBox desativar_grupo_chk;
    private javax.swing.JCheckBox editar_preco_chk;
    private javax.swing.JTextField empresa_txt;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTextField quant_dias_txt;
    private javax.swing.JToggleButton sair_Button;
    private javax.swing.JToggleButton salvar_Button;
    private javax.swing.JTextField simb_money_txt;
    // End of variables declaration//GEN-END:variables
}
