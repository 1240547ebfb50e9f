/*
 * Edits, deletes or sends an order for a single row of the comanda table, identified by id_comanda
 * and belonging to the account id_conta. The caller sets origem, id_comanda, id_conta and the
 * account text before calling setProduto, because setProduto at once reads that row and fills in
 * the date, quantity, price and note. Salvar checks the values and writes quantity, price and note
 * back; Excluir deletes the row and may mark the account closed. Both raise a refresh flag on
 * Comanda2 or ShowDados according to origem. Cancelar, the window close event and a successful
 * delete all go through closeForm.
 */
package br.com.alnerel.comanda;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class AlteraComanda extends JFrame {

    /**
     * Selects which list gets its refresh flag after a save or delete: 0 sets Comanda2's flag, 1
     * sets ShowDados's, and any other value sets none.
     */
    private int origem = 0;
    /**
     * Primary key of the edited comanda row, concatenated into the SELECT, UPDATE and DELETE
     * statements.
     */
    private int id_comanda = 0;
    /**
     * Account of the item; used to mark the account closed after a delete and passed to the order
     * print.
     */
    private int id_conta = 0;
   
    public AlteraComanda() {
        this.initComponents();
        // The account, product, date and valor fields are display only; quantity and note stay
        // editable, and so does price unless setEditarPreco(false) is called.
        conta_txt.setEditable(false);
        produto_txt.setEditable(false);
        data_txt.setEditable(false);
        valor_txt.setEditable(false);
        setSize(440, 420);
        setTitle("Manutenção Item Comanda");
        // The frame stays above other windows, so each method that shows a dialog first calls
        // setAlwaysOnTop(false) to keep the dialog from being covered.
        setAlwaysOnTop(true);
    }
    
    public void setOrigem(int origem) {
        this.origem = origem;
    }
    public void setIdComanda(int id_comanda) {
        this.id_comanda = id_comanda;
    }
    public void setIdConta(int id_conta) {
        this.id_conta = id_conta;
    }
    public void setConta(String conta) {
        conta_txt.setText(conta);
    }
    public void setProduto(String produto) {
        // Setting the product text also loads the row, so id_comanda must already be set;
        // otherwise the query runs with the default 0 or a previous id.
        produto_txt.setText(produto);
        this.leResultSet();
    }
    public void setEditarPreco(boolean liberar) {
        // The caller decides whether the unit price may be changed here.
        preco_txt.setEditable(liberar);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        data_txt = new JTextField();
        jLabel2 = new JLabel();
        quantidade_txt = new JTextField();
        jLabel3 = new JLabel();
        preco_txt = new JTextField();
        valor_txt = new JTextField();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        obs_txt = new JTextField();
        salvar_btn = new JButton();
        excluir_btn = new JButton();
        cancelar_btn = new JButton();
        enviar_pedido_btn = new JButton();
        produto_txt = new JTextField();
        conta_txt = new JTextField();

        this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // The minimum size matches the 440x420 set in the constructor, so the form cannot be
        // shrunk below its starting size.
        this.setMinimumSize(new java.awt.Dimension(440, 420));
        // The close button is routed through closeForm, so Comanda2.open_alt_comanda is cleared
        // just as it is with Cancelar.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                AlteraComanda.this.formWindowClosing(evt);
            }
        });

        jLabel1.setText("Data inclusão:");

        data_txt.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        data_txt.setForeground(new java.awt.Color(153, 0, 0));
        data_txt.setToolTipText("data e hora da inclusão");

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Quantidade:");

        quantidade_txt.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        quantidade_txt.setForeground(new java.awt.Color(0, 0, 153));
        quantidade_txt.setHorizontalAlignment(JTextField.RIGHT);
        // These defaults of "1" and "0,00" stay on screen when no row is found for id_comanda.
        quantidade_txt.setText("1");
        quantidade_txt.setToolTipText("quantidade do produto");
        // Leaving the quantity field recomputes valor; the price field does the same below.
        quantidade_txt.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                AlteraComanda.this.quantidade_txtFocusLost(evt);
            }
        });
        quantidade_txt.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                AlteraComanda.this.quantidade_txtKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                AlteraComanda.this.quantidade_txtKeyTyped(evt);
            }
        });

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Preço:");

        preco_txt.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        preco_txt.setForeground(new java.awt.Color(0, 0, 153));
        preco_txt.setHorizontalAlignment(JTextField.RIGHT);
        preco_txt.setText("0,00");
        preco_txt.setToolTipText("preço unitário do produto");
        preco_txt.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                AlteraComanda.this.preco_txtFocusLost(evt);
            }
        });
        preco_txt.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                AlteraComanda.this.preco_txtKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                AlteraComanda.this.preco_txtKeyTyped(evt);
            }
        });

        valor_txt.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        valor_txt.setForeground(new java.awt.Color(0, 0, 153));
        valor_txt.setHorizontalAlignment(JTextField.RIGHT);
        valor_txt.setText("0,00");
        valor_txt.setToolTipText("valor do produto");
        valor_txt.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                AlteraComanda.this.valor_txtKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                AlteraComanda.this.valor_txtKeyTyped(evt);
            }
        });

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Valor:");

        jLabel5.setText("Observação no pedido:");

        obs_txt.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        obs_txt.setForeground(new java.awt.Color(0, 0, 153));
        obs_txt.setToolTipText("observação no pedido");
        obs_txt.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                AlteraComanda.this.obs_txtKeyTyped(evt);
            }
        });

        // Icons are loaded from the classpath root. A missing resource gives a null URL, and the
        // ImageIcon constructor rejects a null URL with an exception, so the form fails to build.
        salvar_btn.setIcon(new ImageIcon(getClass().getResource("/salva.png"))); // NOI18N
        salvar_btn.setText("Salvar");
        salvar_btn.setToolTipText("Salva alterações");
        salvar_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AlteraComanda.this.salvar_btnActionPerformed(evt);
            }
        });

        excluir_btn.setIcon(new ImageIcon(getClass().getResource("/delete.png"))); // NOI18N
        excluir_btn.setToolTipText("Exclui o produto da conta");
        excluir_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AlteraComanda.this.excluir_btnActionPerformed(evt);
            }
        });

        cancelar_btn.setIcon(new ImageIcon(getClass().getResource("/cancela.png"))); // NOI18N
        cancelar_btn.setText("Cancelar");
        cancelar_btn.setToolTipText("Fecha o formulário");
        cancelar_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AlteraComanda.this.cancelar_btnActionPerformed(evt);
            }
        });

        enviar_pedido_btn.setIcon(new ImageIcon(getClass().getResource("/pedido.png"))); // NOI18N
        enviar_pedido_btn.setText("Enviar Pedido");
        enviar_pedido_btn.setToolTipText("Envia pedido do produto ao local do produto.");
        enviar_pedido_btn.setHorizontalAlignment(SwingConstants.RIGHT);
        enviar_pedido_btn.setHorizontalTextPosition(SwingConstants.RIGHT);
        enviar_pedido_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AlteraComanda.this.enviar_pedido_btnActionPerformed(evt);
            }
        });

        produto_txt.setBackground(new java.awt.Color(204, 255, 204));
        produto_txt.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        produto_txt.setToolTipText("produto incluido");

        conta_txt.setBackground(new java.awt.Color(204, 255, 255));
        conta_txt.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        conta_txt.setToolTipText("conta da comanda");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(31, 31, 31)
                        .addComponent(salvar_btn)
                        .addGap(58, 58, 58)
                        .addComponent(excluir_btn)
                        .addGap(52, 52, 52)
                        .addComponent(cancelar_btn))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                            .addComponent(obs_txt)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(jLabel5, Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                                        .addComponent(quantidade_txt)
                                        .addComponent(jLabel1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(preco_txt, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE))
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                                .addComponent(valor_txt)
                                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)))
                                        .addComponent(data_txt, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE))))
                            .addComponent(conta_txt, Alignment.LEADING)
                            .addComponent(produto_txt, Alignment.LEADING)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(132, 132, 132)
                        .addComponent(enviar_pedido_btn)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(conta_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(produto_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(13, 13, 13)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(data_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(quantidade_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(preco_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(valor_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(obs_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                    .addComponent(excluir_btn, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cancelar_btn, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(salvar_btn, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(enviar_pedido_btn)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        this.pack();
    }

    private void salvar_btnActionPerformed(ActionEvent evt) {
        // Saving keeps the form open, so further edits or an order send can follow.
        this.salvaResultSet();
    }

    private void excluir_btnActionPerformed(ActionEvent evt) {
        // Deleting closes the form on success.
        this.excluiRegistro();
    }

    private void quantidade_txtFocusLost(FocusEvent evt) {
        this.calculaValor();
    }

    private void cancelar_btnActionPerformed(ActionEvent evt) {
        this.closeForm();
    }

    private void obs_txtKeyTyped(KeyEvent evt) {
        // Consumes each typed key once the note already has 32 characters, so typing cannot push
        // it past 32.
        if (obs_txt.getText().length() >= 32) {
            evt.consume();
        }
    }

    private void closeForm() {
        // Every close path goes through here, so the Comanda2 flag is reset before the frame is
        // disposed.
        Comanda2.open_alt_comanda = false;
        super.dispose();
    }

    private void quantidade_txtKeyReleased(KeyEvent evt) {
        // On each key release rejected by Oper_Num.soNumeros, the field is rewritten to keep only
        // digits, dots and commas. For example, "2a,5" becomes "2,5". The price and valor handlers
        // apply the same filter.
        if (!Oper_Num.soNumeros(evt)) {
            quantidade_txt.setText(quantidade_txt.getText().replaceAll("[^0-9.,]",""));
            evt.consume();
        }
    }

    private void preco_txtKeyTyped(KeyEvent evt) {
        // Consumes each typed key once the price text already has 18 characters.
        if (preco_txt.getText().length() >= 18) {
            evt.consume();
        }
    }

    private void preco_txtKeyReleased(KeyEvent evt) {
        if (!Oper_Num.soNumeros(evt)) {
            preco_txt.setText(preco_txt.getText().replaceAll("[^0-9.,]",""));
            evt.consume();
        }
    }

    private void valor_txtKeyTyped(KeyEvent evt) {
        if (valor_txt.getText().length() >= 18) {
            evt.consume();
        }
    }

    private void valor_txtKeyReleased(KeyEvent evt) {
        if (!Oper_Num.soNumeros(evt)) {
            valor_txt.setText(valor_txt.getText().replaceAll("[^0-9.,]",""));
            evt.consume();
        }
    }

    private void quantidade_txtKeyTyped(KeyEvent evt) {
        if (quantidade_txt.getText().length() >= 18) {
            evt.consume();
        }
    }

    private void enviar_pedido_btnActionPerformed(ActionEvent evt) {
        // Sends the order only after the user confirms it in the dialog shown by enviaPedido.
        enviaPedido();
    }

    private void formWindowClosing(WindowEvent evt) {
        // Runs when the window is closing, before the frame's default close operation.
        this.closeForm();     
    }

    private void preco_txtFocusLost(FocusEvent evt) {
        // Leaving the price field recomputes valor from the current quantity and price.
        calculaValor();
    }

/***************************************************************************
 * Métodos implementados
 **************************************************************************/
    private void calculaValor() {
        // Computes valor as quantity times price, parsing each field after
        // Oper_String.formatoDecimal has normalized it. For example, a quantity of 2 and a price
        // of 3.50 give 7.0, which formatoMonetario formats for display. Text that cannot be parsed
        // makes Double.valueOf throw NumberFormatException, which is not caught here.
        double quantidade = Double.valueOf(Oper_String.formatoDecimal(quantidade_txt.getText()));
        double preco = Double.valueOf(Oper_String.formatoDecimal(preco_txt.getText()));
        double valor = quantidade*preco;
        valor_txt.setText(Oper_String.formatoMonetario(valor));
    }
    private void excluiRegistro() {
        // Confirms, deletes the row, raises the refresh flag, updates the account and closes the
        // form. On a SQLException the message is shown and the form stays open; any step that
        // already ran before the failure is not undone here.
        this.setAlwaysOnTop(false);
        if (Message.boxYesNo("Excluir", "Confirme a exclusão do produto da comanda!\n"
                + produto_txt.getText())) {
            try {
                String strsql = "DELETE FROM comanda WHERE id = "+id_comanda;
                Records.executaSql(strsql, false);
                Message.boxTimer("Exclusão", "Registro excluido!", 700);
                this.alteraFlagRefrescar();
                // Altera conta para aberta.false - caso não tenha mais produtos na comanda
                strsql = "UPDATE contas SET aberta = 0 WHERE id = "+id_conta
                        +" AND id NOT IN (Select id_conta From comanda)";
                // The NOT IN subquery runs after the delete, so the removed row no longer counts.
                // Deleting one of two items leaves aberta unchanged; deleting the last item sets
                // it to 0.
                Records.executaSql(strsql, true);
                this.closeForm();
            } catch (SQLException ex) {
                Message.boxOk(ex.getMessage());
            }
        }
    }
    private void alteraFlagRefrescar() {
        // Maps origem to a refresh flag; any value other than 0 or 1 changes nothing.
        if (origem == 0) {
            Comanda2.refresca_lista = true;
        } else if (origem == 1) {
            ShowDados.refresca_lista = true;
        }
    }
    private void enviaPedido() {
        // PedidoProduto.imprime gets the account id, the account text and the item id, and returns
        // text to show. finaliza is called after imprime in every confirmed case, and an empty
        // result shows no dialog.
        this.setAlwaysOnTop(false);
        if (Message.boxYesNo("Pedido","Confirme o envio manual de pedido do produto.")) {
            PedidoProduto pedido = new PedidoProduto();
            String texto = pedido.imprime(id_conta, conta_txt.getText(), id_comanda);
            pedido.finaliza();
            if (!texto.equals("")) {
                Message.boxOkMono("Pedido(s)",texto);
            }
        }        
    }
    private void leResultSet() {
        // Fields are filled only when a row exists. With no row, the "1" and "0,00" defaults stay
        // and valor is not recomputed.
        String strsql = ""
                + "SELECT data, quantidade, preco, obs FROM comanda WHERE id = "+id_comanda;
        try (ResultSet rs = Records.resultSet(strsql)) {
            if (rs.next()) {
                this.dadosFromResultSet(rs);
                // valor is recomputed right after loading because the database row holds only
                // quantity and price, not the line total.
                this.calculaValor();
            }
            // The shared connection is closed here, inside the try, before the ResultSet itself is
            // closed when the try block ends.
            DB_Connect.close();
        } catch (SQLException ex) {
            this.setAlwaysOnTop(false);
            Message.boxOk(ex.getMessage());
        }        
    }
    private void dadosFromResultSet(ResultSet rs) {
        try {
            // Each setter runs in order, so a SQLException on a later column leaves the earlier
            // fields already filled in.
            data_txt.setText(Oper_Data.converteDataToString(rs.getDate("data"),null));
            quantidade_txt.setText(Oper_String.formatoDecimal(rs.getString("quantidade")));
            // The price is shown through formatoMonetario, the same formatting calculaValor uses
            // for valor.
            preco_txt.setText(Oper_String.formatoMonetario(rs.getString("preco")));
            obs_txt.setText(rs.getString("obs"));
        } catch (SQLException ex) {
            this.setAlwaysOnTop(false);
            Message.boxOk(ex.getMessage());
        }
    }
    private void salvaResultSet() {
        // Runs the update only when dadosOk accepts the values. id_comanda is concatenated into
        // the SQL, while quantity, price and note are bound as parameters.
        if (this.dadosOk()) {
            String strsql = ""
                + "UPDATE comanda SET quantidade=?, preco=?, obs=? WHERE id = "+id_comanda;
            try {
                PreparedStatement pstmt = Records.getPreparedStatement(strsql);
                // Binding must happen before Records.update, since the statement has three
                // placeholders.
                this.dadosToResultSet(pstmt);
                Records.update(pstmt);
                Message.boxTimer("Alterar", "salvo alteração", 1200);
                // Only the refresh flag is raised; the form stays open with the saved values.
                this.alteraFlagRefrescar();
            } catch(SQLException ex) {
                this.setAlwaysOnTop(false);
                Message.boxOk(ex.getMessage());
            }
        }
    }
// quantidade,preco,obs
    private void dadosToResultSet(PreparedStatement ps) {
        try {
            // Parameter indexes must follow the placeholder order in the UPDATE: quantidade 1,
            // preco 2, obs 3. Each n++ yields these indexes in turn.
            int n = 1;
            ps.setDouble(n++, Double.valueOf(Oper_String.formatoDecimal(quantidade_txt.getText())));
            ps.setDouble(n++, Double.valueOf(Oper_String.formatoDecimal(preco_txt.getText())));
            ps.setString(n++, obs_txt.getText());
        } catch(SQLException ex) {
            // A binding failure is only reported here; salvaResultSet still goes on to call
            // Records.update.
            Message.boxOk(ex.getMessage());
        }
    }
    private boolean dadosOk() {
        // Checks quantity first, then price, so only the first problem is reported. For example,
        // with quantity 0 and price 0 only the quantity message appears, quantity is reset to "1"
        // and gets focus; the price stays 0 until a later save attempt.
        this.setAlwaysOnTop(false);
        boolean ok = false;
        if (Double.valueOf(Oper_String.formatoDecimal(quantidade_txt.getText())) == 0) {
            Message.boxOk("O quantidade do produto não pode ser zero!");
            quantidade_txt.setText("1");
            quantidade_txt.requestFocus();
        } else if (Double.valueOf(Oper_String.formatoDecimal(preco_txt.getText())) == 0) {
            Message.boxOk("O preço do produto não pode ser zero!");
            preco_txt.requestFocus();
        } else {
            ok = true;
        }
        return ok;
    }
    
    private JButton cancelar_btn;
    private JTextField conta_txt;
    private JTextField data_txt;
    private JButton enviar_pedido_btn;
    private JButton excluir_btn;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JTextField obs_txt;
    private JTextField preco_txt;
    private JTextField produto_txt;
    private JTextField quantidade_txt;
    private JButton salvar_btn;
    private JTextField valor_txt;
    
}
