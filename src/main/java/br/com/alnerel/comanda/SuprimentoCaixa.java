/*
 * Adds amounts typed into five fields to the running cash balance stored in row 1 of saldocaixa.
 * At construction the five field labels are taken from itenscaixa in ordem sequence, and aid
 * records which of the five balance columns each field feeds. Typing strips disallowed characters,
 * and leaving a field reformats its text and refreshes the total. Suprir, after a yes/no
 * confirmation, reads the balance row, adds each amount to its column and writes the row back. The
 * fields, aid and the balance columns must all stay five in number for these index mappings to
 * line up.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class SuprimentoCaixa extends JFrame {
    /**
     * Maps field position to balance column: aid[k] is the zero-based column that valor_(k+1) adds
     * to. It is filled in atribItensCaixa, and its length 5 also caps the ids queried there.
     */
    private int aid[] = new int[Const.QTITENSCAIXA];

    private javax.swing.JButton cancelar_btn;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JButton suprir_btn;
    private javax.swing.JTextField titulo_txt;
    private javax.swing.JLabel total_lbl;
    /**
     * Read-only sum of the five fields, recomputed by calculaTotal when a field loses focus. It is
     * only displayed and is not used when saving.
     */
    private javax.swing.JTextField total_txt;
    private javax.swing.JLabel valor1_lbl;
    private javax.swing.JLabel valor2_lbl;
    private javax.swing.JLabel valor3_lbl;
    private javax.swing.JLabel valor4_lbl;
    private javax.swing.JLabel valor5_lbl;
    private javax.swing.JTextField valor_1;
    private javax.swing.JTextField valor_2;
    private javax.swing.JTextField valor_3;
    private javax.swing.JTextField valor_4;
    private javax.swing.JTextField valor_5;

    /**
     * Creates new form SuprimentoCaixa
     */
    public SuprimentoCaixa() {
        // initComponents must run first because the title, the total field and the labels are all
        // set on components it creates.
        initComponents();
        setTitle("Suprimento de Caixa");
        titulo_txt.setText(getTitle());

        // The total comes only from calculaTotal, so typing into it is turned off.
        total_txt.setEditable(false);
        atribItensCaixa();
    }

    @SuppressWarnings("Convert2Diamond")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        titulo_txt = new javax.swing.JTextField();
        total_lbl = new javax.swing.JLabel();
        total_txt = new javax.swing.JTextField();
        jSeparator1 = new javax.swing.JSeparator();
        valor1_lbl = new javax.swing.JLabel();
        valor_1 = new javax.swing.JTextField();
        valor2_lbl = new javax.swing.JLabel();
        valor_2 = new javax.swing.JTextField();
        valor3_lbl = new javax.swing.JLabel();
        valor_3 = new javax.swing.JTextField();
        valor4_lbl = new javax.swing.JLabel();
        valor_4 = new javax.swing.JTextField();
        valor5_lbl = new javax.swing.JLabel();
        valor_5 = new javax.swing.JTextField();
        cancelar_btn = new javax.swing.JButton();
        suprir_btn = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JSeparator();

        // The window's close button uses EXIT_ON_CLOSE, while Cancelar only disposes this frame.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(441, 417));

        jPanel1.setPreferredSize(new Dimension(436, 406));

        titulo_txt.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        titulo_txt.setForeground(new Color(0, 0, 204));
        titulo_txt.setFocusable(false);

        total_lbl.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        total_lbl.setForeground(new Color(0, 102, 102));
        total_lbl.setText("Total a Suprir:");

        total_txt.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        total_txt.setForeground(new Color(0, 102, 51));
        total_txt.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        total_txt.setText("0,00");
        total_txt.setFocusable(false);

        jSeparator1.setRequestFocusEnabled(false);

        valor1_lbl.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        // This label text is a default that stays only until atribItensCaixa replaces it with a
        // name from itenscaixa. If fewer rows come back, the remaining defaults stay.
        valor1_lbl.setText("Dinheiro");

        valor_1.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        valor_1.setForeground(new Color(51, 51, 255));
        valor_1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Each amount field gets the same pair of listeners: key release filters the text, and
        // focus loss formats it and updates the total.
        valor_1.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                valor_1FocusLost(evt);
            }
        });
        valor_1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                valor_1KeyReleased(evt);
            }
        });

        valor2_lbl.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        valor2_lbl.setText("Pix");

        valor_2.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        valor_2.setForeground(new Color(51, 51, 255));
        valor_2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        valor_2.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                valor_2FocusLost(evt);
            }
        });
        valor_2.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                valor_2KeyReleased(evt);
            }
        });

        valor3_lbl.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        valor3_lbl.setText("Cartão Débito");

        valor_3.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        valor_3.setForeground(new Color(51, 51, 255));
        valor_3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        valor_3.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                valor_3FocusLost(evt);
            }
        });
        valor_3.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                valor_3KeyReleased(evt);
            }
        });

        valor4_lbl.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        valor4_lbl.setText("Cartão Crédito");

        valor_4.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        valor_4.setForeground(new Color(51, 51, 255));
        valor_4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        valor_4.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                valor_4FocusLost(evt);
            }
        });
        valor_4.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                valor_4KeyReleased(evt);
            }
        });

        valor5_lbl.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        valor5_lbl.setText("Desconto");

        valor_5.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        valor_5.setForeground(new Color(51, 51, 255));
        valor_5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        valor_5.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                valor_5FocusLost(evt);
            }
        });
        valor_5.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                valor_5KeyReleased(evt);
            }
        });

        cancelar_btn.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        cancelar_btn.setForeground(new Color(153, 0, 51));
        cancelar_btn.setText("Cancelar");
        cancelar_btn.setToolTipText("fecha o formulário");
        cancelar_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelar_btnActionPerformed(evt);
            }
        });

        suprir_btn.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        suprir_btn.setForeground(new Color(0, 102, 102));
        suprir_btn.setText("Suprir");
        suprir_btn.setToolTipText("processa o suprimento do caixa");
        suprir_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                suprir_btnActionPerformed(evt);
            }
        });

        // The panel stacks the title, a separator, the five label/field rows, the total row, a
        // second separator and the two buttons. Fields are fixed at 190 wide while labels stretch.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jSeparator1)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(titulo_txt)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(valor3_lbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(valor_3, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                        .addComponent(valor4_lbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(valor_4, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(valor1_lbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(valor2_lbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGap(10, 10, 10)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(valor_2, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(valor_1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(valor5_lbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(valor_5, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(total_lbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(total_txt, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(49, 49, 49)
                        .addComponent(suprir_btn, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 81, Short.MAX_VALUE)
                        .addComponent(cancelar_btn, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addGap(46, 46, 46))
                .addComponent(jSeparator2)
        );
        // Rows are separated by fixed 18-pixel gaps (19 before the total), and labels are 24 high
        // so they line up with their fields.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(titulo_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(valor_1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(valor2_lbl, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(valor_2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addComponent(valor1_lbl, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(valor_3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(valor3_lbl, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(valor_4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(valor4_lbl, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(valor_5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(valor5_lbl, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addGap(19, 19, 19)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(total_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(total_lbl, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(suprir_btn, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cancelar_btn, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(5, Short.MAX_VALUE))
        );

        // The frame's content holds only jPanel1 at its preferred width, with spare height left
        // below it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void cancelar_btnActionPerformed(ActionEvent evt) {
        closeFrame();
    }

    /**
     * Only disposes the frame, so the application keeps running and nothing is saved.
     */
    private void closeFrame() {
        super.dispose();
    }

    /**
     * Nothing is written unless the user answers yes. The amounts are then read from the fields as
     * they stand at that moment.
     */
    private void suprir_btnActionPerformed(ActionEvent evt) {
        if (Message.boxYesNo("Suprimento de Caixa", "Confirme o suprimento do caixa."))
            processaSuprimento();
    }

    /**
     * All five focus handlers delegate to formata, which finds the field from the event source.
     */
    private void valor_1FocusLost(FocusEvent evt) {
        formata(evt);
    }

    private void valor_2FocusLost(FocusEvent evt) {
        formata(evt);
    }

    private void valor_3FocusLost(FocusEvent evt) {
        formata(evt);
    }

    private void valor_4FocusLost(FocusEvent evt) {
        formata(evt);
    }

    private void valor_5FocusLost(FocusEvent evt) {
        formata(evt);
    }

    /**
     * All five key handlers delegate to soNumeros, which finds the field from the event source.
     */
    private void valor_1KeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    private void valor_2KeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    private void valor_3KeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    private void valor_4KeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    private void valor_5KeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    /**
     * Runs after the key is released, when the character is already in the field, so consuming the
     * event cannot remove it. Instead, when Oper_Num.soNumeros returns false, the text is stripped
     * of everything except digits, '.' and ','. For example, "12a,5" becomes "12,5".
     */
    private void soNumeros(KeyEvent evt) {
        if (!Oper_Num.soNumeros(evt)) {
            JTextField txtfld = (JTextField) evt.getSource();
            txtfld.setText(txtfld.getText().replaceAll("[^0-9.,]", ""));
            evt.consume();
        }
    }

    /**
     * Rewrites the field through Oper_String.formatoMonetario, then recomputes the total from the
     * current texts of all five fields.
     */
    private void formata(FocusEvent evt) {
        JTextField txtfield = (JTextField) evt.getSource();
        txtfield.setText(Oper_String.formatoMonetario(txtfield.getText()));
        calculaTotal();
    }

    /**
     * Adds all five fields, the fifth included whatever its label says. If they convert to 10, 5,
     * 0, 0 and 2, the total shown is the formatted 17.
     */
    private void calculaTotal() {
        double total = 0.0;
        total += Decimal.converte(valor_1.getText());
        total += Decimal.converte(valor_2.getText());
        total += Decimal.converte(valor_3.getText());
        total += Decimal.converte(valor_4.getText());
        total += Decimal.converte(valor_5.getText());

        total_txt.setText(Oper_String.formatoMonetario(total));
    }

    /**
     * Reads up to five items (ids 1 to aid.length) in ordem sequence. Row k names field k+1's
     * label and stores its id in aid[k]. Example: if ordem yields ids 3, 1, 2, 5, 4, aid becomes
     * {3,1,2,5,4} and then {2,0,1,4,3}, so valor_1 feeds the third balance column.
     */
    private void atribItensCaixa() {
        String strsql = "SELECT id, nome FROM itenscaixa WHERE id <= %d ORDER BY ordem";
        strsql = String.format(strsql, aid.length);
        String text_label;

        try (ResultSet rs = Records.resultSet(strsql)) {
            int i = 0;
            while (rs.next()) {
                aid[i] = rs.getInt("id");
                text_label = rs.getString("nome").trim();

                switch (i) {
                    case 0 -> valor1_lbl.setText(text_label);
                    case 1 -> valor2_lbl.setText(text_label);
                    case 2 -> valor3_lbl.setText(text_label);
                    case 3 -> valor4_lbl.setText(text_label);
                    case 4 -> valor5_lbl.setText(text_label);
                }

                i += 1;
            }
            // Slots with no row take the ids that no row used.
            Oper_Num.completaIds(aid, i, 1);

            // ids do banco comecam em 1; converte para indices do vetor
            for (i = 0; i < aid.length; i++) {
                aid[i] = aid[i] - 1;
            }

        } catch (SQLException ex) {
            // After an SQL error the default labels remain and each field adds to the column of
            // its own position.
            Message.boxOk(ex.getMessage());
            Oper_Num.completaIds(aid, 0, 0);
        }
    }

    /**
     * Builds valor indexed by balance column rather than by field, using aid. With aid =
     * {2,0,1,4,3}, valor_1's amount lands in valor[2] and is later added to valor3. It then reads
     * row 1 and writes each stored column plus its amount back in one UPDATE.
     */
    private void processaSuprimento() {
        // Disabled before any work so a second click cannot add the same amounts again. This
        // method does not re-enable it, even after an error.
        suprir_btn.setEnabled(false);

        double valor[] = new double[Const.QTITENSCAIXA];

        valor[aid[0]] = Decimal.converte(valor_1.getText());
        valor[aid[1]] = Decimal.converte(valor_2.getText());
        valor[aid[2]] = Decimal.converte(valor_3.getText());
        valor[aid[3]] = Decimal.converte(valor_4.getText());
        valor[aid[4]] = Decimal.converte(valor_5.getText());

        // Both statements address the fixed row with id 1. The SELECT column order valor1..valor5
        // matches the UPDATE placeholders, which the loop below relies on.
        String strsql1 = "SELECT valor1,valor2,valor3,valor4,valor5 FROM saldocaixa WHERE id = 1";
        String strsql2 = "UPDATE saldocaixa SET valor1=?,valor2=?,valor3=?,valor4=?,valor5=? WHERE id = 1";

        try (ResultSet rs = Records.resultSet(strsql1)) {
            // If no row with id 1 exists, no update runs and the success message below is still
            // shown.
            if (rs.next()) {

                try (PreparedStatement ps = Records.getPreparedStatement(strsql2)) {
                    for (int i = 0; i < Const.QTITENSCAIXA; i++) {
                        // Result column i+1 and parameter i+1 are the same valorN. For example, i
                        // = 2 sets valor3 to its stored value plus valor[2].
                        ps.setDouble(i + 1, rs.getDouble(i + 1) + valor[i]);
                    }

                    ps.executeUpdate();
                }
            }

            DB_Connect.close();

            Message.boxOk("Suprimento de Caixa", "Processado o suprimento de caixa!");

        } catch (SQLException ex) {
            // On failure only the error text is shown and the Suprir button stays disabled.
            Message.boxOk(ex.getMessage());
        }
    }
}
