/*
 * Shows the cash register's accumulated amounts for one row of the saldocaixa table and, for the
 * current row, lets the user close those amounts out as a withdrawal. The constructor first reads
 * up to five items from itenscaixa to name the five value rows and fill the aid column map. It
 * then reads the chosen saldocaixa row and shows each amount, their sum, and a separate service
 * total. A withdrawal is offered only when the row id is 1 and the sum is at least about one cent.
 * Confirming it moves every saldocaixa row up one id, reuses the highest-id row as a zeroed row 1,
 * and stamps the row now at id 2 with the current time.
 */
package br.com.alnerel.comanda;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A single frame that serves both as the withdrawal screen (id 1) and as a read-only view of an
 * older saldocaixa row (any other id).
 */
public class RetiradaCaixa extends javax.swing.JFrame {

   /**
    * Which saldocaixa row is shown; 1 is the open current balance and the only value that allows a
    * withdrawal, any other value makes the form history-only. The constructor always replaces this
    * default.
    */
   private int id = 1;
   /**
    * For each of the five display slots, the zero-based index of the saldocaixa value it shows:
    * slot k displays valor[aid[k]]. Filled by atribItensCaixa, and lerAcumuladoCaixa expects every
    * entry to be in 0..4 when it runs.
    */
   private final int[] aid = new int[Const.QTITENSCAIXA];

    /**
     * Order matters: widgets must exist before they are configured, and atribItensCaixa must run
     * before lerAcumuladoCaixa because the latter indexes the values through aid. setSize here
     * overrides the size that pack chose in initComponents.
     */
    public RetiradaCaixa(int id) {
        initComponents();
        this.id = id;
        this.setSize(446,477);
        
        valor_1.setEditable(false);
        valor_2.setEditable(false);
        valor_3.setEditable(false);
        valor_4.setEditable(false);
        valor_5.setEditable(false);
        total_txt.setEditable(false);
        servico_txt.setEditable(false);
        // The heading text box is filled only for id 1; for history rows it stays empty unless the
        // caller supplies text through setTitulo.
        this.setTitle((id == 1) ? "Retirada de Caixa" : "Histórico de Retirada");
        if (id == 1) {
            titulo_txt.setText(this.getTitle());
        }
        atribItensCaixa();
        lerAcumuladoCaixa(id);
    }
    
    /**
     * Changes only the heading text box, not the window title set in the constructor.
     */
    public void setTitulo(String titulo) {
        titulo_txt.setText(titulo);
    }
    
    @SuppressWarnings("unchecked")
   private void initComponents() {

      jPanel1 = new javax.swing.JPanel();
      titulo_txt = new javax.swing.JTextField();
      total_lbl = new javax.swing.JLabel();
      total_txt = new javax.swing.JTextField();
      jSeparator1 = new javax.swing.JSeparator();
      valor_lbl_1 = new javax.swing.JLabel();
      valor_1 = new javax.swing.JTextField();
      valor_lbl_2 = new javax.swing.JLabel();
      valor_2 = new javax.swing.JTextField();
      valor_lbl_3 = new javax.swing.JLabel();
      valor_3 = new javax.swing.JTextField();
      valor_lbl_4 = new javax.swing.JLabel();
      valor_4 = new javax.swing.JTextField();
      valor_lbl_5 = new javax.swing.JLabel();
      valor_5 = new javax.swing.JTextField();
      cancelar_btn = new javax.swing.JButton();
      retirar_btn = new javax.swing.JButton();
      jSeparator2 = new javax.swing.JSeparator();
      total_serv_lbl = new javax.swing.JLabel();
      servico_txt = new javax.swing.JTextField();

      // Closing the window with its close box ends the whole application, while the Cancelar
      // button only disposes this frame.
      setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

      jPanel1.setMinimumSize(new java.awt.Dimension(441, 477));
      jPanel1.setPreferredSize(new java.awt.Dimension(441, 477));

      titulo_txt.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
      titulo_txt.setForeground(new java.awt.Color(255, 51, 51));
      // Not focusable, so the title box acts as a heading and never takes keyboard focus.
      titulo_txt.setFocusable(false);

      total_lbl.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
      total_lbl.setForeground(new java.awt.Color(0, 102, 102));
      total_lbl.setText("Total a Retirar:");

      total_txt.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
      total_txt.setForeground(new java.awt.Color(255, 0, 0));
      total_txt.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      // Placeholder in comma-decimal form; lerAcumuladoCaixa always overwrites it with the
      // formatted total.
      total_txt.setText("0,00");
      total_txt.setFocusable(false);

      jSeparator1.setRequestFocusEnabled(false);

      valor_lbl_1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
      valor_lbl_1.setText("Dinheiro");

      valor_1.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
      valor_1.setForeground(new java.awt.Color(51, 51, 255));
      valor_1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      valor_1.setFocusable(false);

      valor_lbl_2.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
      valor_lbl_2.setText("Pix");

      valor_2.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
      valor_2.setForeground(new java.awt.Color(51, 51, 255));
      valor_2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      valor_2.setFocusable(false);

      valor_lbl_3.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
      valor_lbl_3.setText("Cartão Débito");

      valor_3.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
      valor_3.setForeground(new java.awt.Color(51, 51, 255));
      valor_3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      valor_3.setFocusable(false);

      valor_lbl_4.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
      valor_lbl_4.setText("Cartão Crédito");

      valor_4.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
      valor_4.setForeground(new java.awt.Color(51, 51, 255));
      valor_4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      valor_4.setFocusable(false);

      valor_lbl_5.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
      valor_lbl_5.setText("Desconto");

      valor_5.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
      valor_5.setForeground(new java.awt.Color(51, 51, 255));
      valor_5.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      valor_5.setFocusable(false);

      cancelar_btn.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
      cancelar_btn.setForeground(new java.awt.Color(153, 0, 51));
      cancelar_btn.setText("Cancelar");
      cancelar_btn.setToolTipText("fecha o formulário");
      cancelar_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cancelar_btnActionPerformed(evt);
         }
      });

      retirar_btn.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
      retirar_btn.setForeground(new java.awt.Color(0, 102, 102));
      retirar_btn.setText("Retirar");
      retirar_btn.setToolTipText("processa a retirada do caixa");
      retirar_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            retirar_btnActionPerformed(evt);
         }
      });

      total_serv_lbl.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
      total_serv_lbl.setForeground(new java.awt.Color(0, 102, 102));
      total_serv_lbl.setText("Total Serviço:");

      servico_txt.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
      servico_txt.setForeground(new java.awt.Color(255, 0, 0));
      servico_txt.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
      servico_txt.setText("0,00");
      servico_txt.setToolTipText("total do serviço de mesa");
      servico_txt.setFocusable(false);

      // Each horizontal row pairs a label that stretches with a value field fixed at 190 pixels.
      // The two 130-pixel buttons sit on one row with a stretchable gap between them.
      javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(
         jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addComponent(jSeparator1)
         .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addComponent(titulo_txt)
               .addGroup(jPanel1Layout.createSequentialGroup()
                  .addComponent(valor_lbl_3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(valor_3, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE))
               .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                  .addComponent(valor_lbl_4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(valor_4, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE))
               .addGroup(jPanel1Layout.createSequentialGroup()
                  .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(valor_lbl_1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .addComponent(valor_lbl_2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                  .addGap(10, 10, 10)
                  .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(valor_2, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addComponent(valor_1, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)))
               .addGroup(jPanel1Layout.createSequentialGroup()
                  .addComponent(valor_lbl_5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(valor_5, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE))
               .addGroup(jPanel1Layout.createSequentialGroup()
                  .addComponent(total_lbl, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(total_txt, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)))
            .addContainerGap())
         .addGroup(jPanel1Layout.createSequentialGroup()
            .addGap(49, 49, 49)
            .addComponent(retirar_btn, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(cancelar_btn, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(46, 46, 46))
         .addComponent(jSeparator2)
         .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(total_serv_lbl, javax.swing.GroupLayout.PREFERRED_SIZE, 221, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(servico_txt, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
      );
      // Top-to-bottom order: title, separator, the five value rows spaced 18 pixels apart, the
      // total, a second separator, the buttons, and finally the service total.
      jPanel1Layout.setVerticalGroup(
         jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(titulo_txt, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(4, 4, 4)
            .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(jPanel1Layout.createSequentialGroup()
                  .addComponent(valor_1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addGap(18, 18, 18)
                  .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     .addComponent(valor_lbl_2, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addComponent(valor_2, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
               .addComponent(valor_lbl_1, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(valor_3, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(valor_lbl_3, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(valor_4, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(valor_lbl_4, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(valor_5, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(valor_lbl_5, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(19, 19, 19)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(total_txt, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(total_lbl, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
               .addComponent(retirar_btn, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(cancelar_btn, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addComponent(total_serv_lbl, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
               .addComponent(servico_txt, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addContainerGap(30, Short.MAX_VALUE))
      );

      // The content pane holds only jPanel1, stretched across the full width.
      javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
      );

      // pack sizes the frame from the preferred sizes above; the constructor then replaces that
      // size with a fixed one.
      pack();
   }

    /**
     * Only disposes this frame and never touches the database, so cancelling leaves saldocaixa
     * unchanged.
     */
    private void cancelar_btnActionPerformed(java.awt.event.ActionEvent evt) {
        closeFrame();
    }
    
    private void closeFrame() {
        super.dispose();
    }
    
    private void retirar_btnActionPerformed(java.awt.event.ActionEvent evt) {
        // This second guard keeps a history form from ever withdrawing, even though
        // lerAcumuladoCaixa already disables the button for it.
        if (id != 1) return;
        // The update runs only when the user answers yes; any other answer leaves the form as it
        // is.
        if (Message.boxYesNo("Retirada de Caixa", "Confirme a retirada do caixa")) {
            processaRetirada();
        }
    }
    
    /**
     * Reads the names and ids of items 1 to 5 from itenscaixa in their ordem order. Each name
     * becomes a label, and each id is stored in aid as a zero-based column index.
     */
    private void atribItensCaixa() {
        String strsql =
            "SELECT id, nome FROM itenscaixa WHERE id <= %d ORDER BY ordem";

        // The bound matches the five value columns valor1..valor5 that lerAcumuladoCaixa reads.
        strsql = String.format(strsql, Const.QTITENSCAIXA);
        try (ResultSet rs = Records.resultSet(strsql)) {

            String text_label;
            int i = 0;
            // Row order sets display order: the i-th row by ordem fills slot i. The id is stored
            // in aid before the switch runs, while the switch sets only the five labels.
            while (rs.next()) {
                aid[i] = rs.getInt("id");
                text_label = rs.getString("nome").trim();
                switch (i) {
                case 0:
                    valor_lbl_1.setText(text_label);
                    break;
                case 1:
                    valor_lbl_2.setText(text_label);
                    break;
                case 2:
                    valor_lbl_3.setText(text_label);
                    break;
                case 3:
                    valor_lbl_4.setText(text_label);
                    break;
                case 4:
                    valor_lbl_5.setText(text_label);
                    break;
                }
                i++;
            }
            // Slots with no row take the ids that no row used.
            Oper_Num.completaIds(aid, i, 1);
            // Turns 1-based item ids into 0-based indexes into lerAcumuladoCaixa's valor array.
            // For example, if the first row by ordem has id 3, aid[0] becomes 2 and valor_1 will
            // show column valor3.
            for (i = 0; i < aid.length; i++) aid[i] = aid[i]-1;

        } catch (SQLException ex) {
            // On failure the message box shows the database error, the labels keep the texts set
            // in initComponents, and each slot shows the column of its own position.
            Message.boxOk(ex.getMessage());
            Oper_Num.completaIds(aid, 0, 0);
        }
    }
    
    /**
     * Loads one saldocaixa row, puts each of the five values into its slot through aid, and shows
     * their sum and the valor10 service amount. It also decides whether the withdraw button is
     * enabled.
     */
    private void lerAcumuladoCaixa(int id) {
        String strsql =
            "SELECT valor1,valor2,valor3,valor4,valor5,valor10 "
                + "FROM saldocaixa WHERE id = %d";

        strsql = String.format(strsql, id);
        
        double total = 0;
        double servico = 0;
        double[] valor = new double[Const.QTITENSCAIXA];
        try (ResultSet rs = Records.resultSet(strsql)) {

            // When no row has this id, all values stay 0, the five value fields stay blank, and
            // the total and service show zero.
            if (rs.next()) {
                valor[0] = rs.getDouble("valor1");
                valor[1] = rs.getDouble("valor2");
                valor[2] = rs.getDouble("valor3");
                valor[3] = rs.getDouble("valor4");
                valor[4] = rs.getDouble("valor5");
                servico = rs.getDouble("valor10");
                // Slots follow the item order, not the column order. With aid = {2,0,1,3,4},
                // valor_1 shows valor3 and valor_2 shows valor1.
                valor_1.setText(Oper_String.formatoMonetario(valor[aid[0]]));
                valor_2.setText(Oper_String.formatoMonetario(valor[aid[1]]));
                valor_3.setText(Oper_String.formatoMonetario(valor[aid[2]]));
                valor_4.setText(Oper_String.formatoMonetario(valor[aid[3]]));
                valor_5.setText(Oper_String.formatoMonetario(valor[aid[4]]));
                // The total adds all five columns regardless of the slot mapping and never
                // includes the service amount. For example, values 10, 5, 0, 0, 0 give 15.
                for (double vlr : valor) {
                    total += vlr;
                }
            }
            DB_Connect.close();

        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
        // Written even after an SQL error, in which case the total and service show zero.
        total_txt.setText(Oper_String.formatoMonetario(total));
        servico_txt.setText(Oper_String.formatoMonetario(servico));

        // The 0.009 threshold treats sums under one cent as nothing to withdraw. A total of 0.005
        // leaves the button disabled, while 0.01 enables it when id is 1.
        retirar_btn.setEnabled(id == 1 && total > 0.009);
        if (!retirar_btn.isEnabled()) {
            // The tooltip explains the disabled button only on the withdrawal screen; history
            // forms get an empty tooltip.
            retirar_btn.setToolTipText((id == 1) ? "Sem valor a retirar" : "");
        }
    }
    
    /**
     * Closes the current balance: every saldocaixa row moves up one id, so row 1 becomes the
     * latest history entry at id 2. The highest-id row is then reused as the new zeroed row 1.
     */
    private void processaRetirada() {
        // Disabled before any update and never re-enabled here, so each opened form can perform at
        // most one withdrawal.
        retirar_btn.setEnabled(false);
        try {
            // Renumbering in two passes (1 to -2, 2 to -3, then negated to 2, 3) means no row ever
            // takes an id that another row still holds midway, as long as existing ids are
            // positive.
            String strsql = "UPDATE saldocaixa SET id = -(id+1)";
            Records.executaSql(strsql, false);
            strsql = "UPDATE saldocaixa SET id = -id WHERE id < 0";
            Records.executaSql(strsql, false);
            // After the shift the largest id belongs to the oldest row. For example, rows 1, 2, 3
            // become 2, 3, 4, and row 4 is cleared and renumbered 1, so the row count never grows.
            // valor6 is cleared too, though this form never shows it.
            strsql =
                "UPDATE saldocaixa SET id=1,valor1=0,valor2=0,valor3=0,valor4=0,valor5=0,"
                    + "valor6=0,valor10=0,data='' WHERE id=(Select MAX(id) From saldocaixa)";// pega o maior id
            Records.executaSql(strsql, false);
            // Stamps the row just withdrawn, now id 2, with the local date and time using SQLite's
            // strftime.
            strsql =
                "UPDATE saldocaixa SET data = strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime') WHERE id = 2";
            Records.executaSql(strsql, true);
            // The figures on screen are not reloaded, so they now show the amounts that were
            // withdrawn rather than the new zero balance.
            total_lbl.setText("Total Retirado:");
            Message.boxOk("Retirada Caixa", "Processado a retirada de caixa!");
        } catch (SQLException ex) {
            // Shows the database error; the button stays disabled, so the user must reopen the
            // form to try again.
            Message.boxOk(ex.getMessage());
        }
    }

   /**
    * Widgets created and configured only in initComponents; the other methods read and update them
    * afterwards.
    */
   private javax.swing.JButton cancelar_btn;
   private javax.swing.JPanel jPanel1;
   private javax.swing.JSeparator jSeparator1;
   private javax.swing.JSeparator jSeparator2;
   private javax.swing.JButton retirar_btn;
   private javax.swing.JTextField servico_txt;
   private javax.swing.JTextField titulo_txt;
   private javax.swing.JLabel total_lbl;
   private javax.swing.JLabel total_serv_lbl;
   private javax.swing.JTextField total_txt;
   /**
    * Read-only amount fields, one per slot, filled by lerAcumuladoCaixa in itenscaixa ordem order.
    */
   private javax.swing.JTextField valor_1;
   private javax.swing.JTextField valor_2;
   private javax.swing.JTextField valor_3;
   private javax.swing.JTextField valor_4;
   private javax.swing.JTextField valor_5;
   /**
    * Slot names taken from itenscaixa by atribItensCaixa; the texts set in initComponents remain
    * if that query fails or returns fewer rows.
    */
   private javax.swing.JLabel valor_lbl_1;
   private javax.swing.JLabel valor_lbl_2;
   private javax.swing.JLabel valor_lbl_3;
   private javax.swing.JLabel valor_lbl_4;
   private javax.swing.JLabel valor_lbl_5;
// End of variables declaration//GEN-END:variables
}
