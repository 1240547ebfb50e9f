/*
 * Swing window that closes a customer account. It splits the amount due among five payment items
 * read from itenscaixa plus an advance field, and shows the change or the shortfall as the fields
 * change. On confirmation it adds the amounts to the cash balance row and marks the account's
 * comanda rows as closed. Callers set the id, name and service total, and set the account total
 * last, because that setter reads the stored advance and the item names and prefills the first
 * field. Focus handlers record which field was left and move a full, untouched amount into the
 * next empty field, while calculaTroco reloads every field into valor before each check.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class Encerramento extends JFrame {
    /**
     * Maps each on-screen field position (0 to 4) to a slot in valor, namely the item id minus
     * one, in the order given by the itenscaixa ordem column.
     */
    private final int[] aid = new int[Const.QTITENSCAIXA];
    /**
     * Amounts typed for each payment item, indexed by item id minus one rather than by field
     * position; slot 0 is the one checked and reduced as cash change.
     */
    private final double[] valor = new double[Const.QTITENSCAIXA];
    /**
     * Tells alteraFlagRefrescar which calling screen to flag for refresh: 0 or 1, with any other
     * value flagging none.
     */
    private int origem = 0;
    /**
     * Sum of all fields plus the advance, minus total_conta. A positive value is change and a
     * negative value is a shortfall; it is forced to 0.0 within half a cent.
     */
    private double troco = 0.0;
    private double total_conta = 0.0;
    /**
     * Service amount added to the valor10 column of saldocaixa when the account is closed.
     */
    private double totalservico = 0.0;
    private int id_conta = 0;
    private String conta = "";
    /**
     * Advance as last read from the adiant_6 field; addAdiantamento sets it to zero when it
     * absorbs the advance into a payment field.
     */
    private double adiantamento = 0.0;
    /**
     * Advance as stored in contas. It decides whether closing must reset the stored advance, and
     * whether salvaAdiantamento has anything to write.
     */
    private double adiant_lido = 0.0;
    /**
     * Advance value before the latest edit; corrigeValor uses it to find the field that was paired
     * with it.
     */
    private double adiant_aux = 0.0;
    /**
     * Advance that addAdiantamento merged into a payment field, kept so that a declined
     * confirmation can move it back.
     */
    private double adiant_ant = 0.0;

    /**
     * Amount that follows the focus into the next empty field. It is prefilled with total minus
     * advance and set to zero once it has moved.
     */
    private double valor_transf = 0.0;
    /**
     * Set after an amount has moved, so it moves only once until atribuiVlrTransf finds a new
     * positive value.
     */
    private boolean bTransferiu = false;
    /**
     * Index of the field that last lost focus: 0 to 4 for valor_1 to valor_5, and 5 for adiant_6.
     * The buttons and troco_txt do not change it.
     */
    private int idxLostFocus = 0;

    public Encerramento() {
        initComponents();
        setTitle("Encerrar conta");
        conta_txt.setEditable(false);
        total_txt.setEditable(false);
        troco_txt.setEditable(false);
        // Fixed size applied after initComponents has packed the frame, so it replaces the packed
        // size.
        setSize(451, 580);
    }

    public void setOrigem(int origem) {
        this.origem = origem;
    }

    public void setIdConta(int id) {
        id_conta = id;
    }

    public void setConta(String conta) {
        this.conta = conta;
        conta_txt.setText(this.conta);
    }

    public void setTotalServico(double totalservico) {
        this.totalservico = Oper_Num.round(totalservico);
    }

    /**
     * Rounds the total and then calls atribItensValor, which queries by id_conta. setIdConta must
     * therefore be called before this setter, and this setter must come last.
     */
    public void setTotalConta(double total) {
        total_conta = Oper_Num.round(total);
        total_txt.setText(Oper_String.formatoDecimal(total_conta));
        atribItensValor();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel1 = new JPanel();
        conta_txt = new JTextField();
        total_lbl = new JLabel();
        total_txt = new JTextField();
        jSeparator1 = new JSeparator();
        valor_lbl_1 = new JLabel();
        valor_1 = new JTextField();
        valor_lbl_2 = new JLabel();
        valor_2 = new JTextField();
        valor_lbl_3 = new JLabel();
        valor_3 = new JTextField();
        valor_lbl_4 = new JLabel();
        valor_4 = new JTextField();
        valor_lbl_5 = new JLabel();
        valor_5 = new JTextField();
        troco_lbl = new JLabel();
        troco_txt = new JTextField();
        cancelar_btn = new JButton();
        receber_btn = new JButton();
        jSeparator2 = new JSeparator();
        adiant_lbl_6 = new JLabel();
        adiant_6 = new JTextField();

        // Every way of closing the window goes through closeFrame: the close box via
        // formWindowClosing here, and the Cancelar button further down.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setPreferredSize(new Dimension(441, 459));

        conta_txt.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        conta_txt.setForeground(new Color(255, 51, 51));

        total_lbl.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        total_lbl.setForeground(new Color(0, 102, 102));
        total_lbl.setText("Total a Receber:");

        total_txt.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        total_txt.setForeground(new Color(255, 0, 0));
        total_txt.setHorizontalAlignment(JTextField.RIGHT);
        total_txt.setText("0,00");

        jSeparator1.setRequestFocusEnabled(false);

        valor_lbl_1.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        valor_lbl_1.setText("Dinheiro");

        valor_1.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        valor_1.setForeground(new Color(51, 51, 255));
        valor_1.setHorizontalAlignment(JTextField.RIGHT);
        // On leaving valor_1 the text is reformatted and the change recalculated; on entering it
        // the pending amount may be moved (see transfereValor).
        valor_1.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                valor_1FocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                valor_1FocusLost(evt);
            }
        });
        // Filtering runs on key release, after the character is already in the field, so soNumeros
        // strips the text instead of blocking the key.
        valor_1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                valor_1KeyReleased(evt);
            }
        });

        valor_lbl_2.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        valor_lbl_2.setText("Pix");

        valor_2.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        valor_2.setForeground(new Color(51, 51, 255));
        valor_2.setHorizontalAlignment(JTextField.RIGHT);
        valor_2.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                valor_2FocusGained(evt);
            }

            @Override
            public void focusLost(FocusEvent evt) {
                valor_2FocusLost(evt);
            }
        });
        valor_2.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                valor_2KeyReleased(evt);
            }
        });

        valor_lbl_3.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        valor_lbl_3.setText("Cartão Débito");

        valor_3.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        valor_3.setForeground(new Color(51, 51, 255));
        valor_3.setHorizontalAlignment(JTextField.RIGHT);
        valor_3.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                valor_3FocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                valor_3FocusLost(evt);
            }
        });
        valor_3.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                valor_3KeyReleased(evt);
            }
        });

        valor_lbl_4.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        valor_lbl_4.setText("Cartão Crédito");

        valor_4.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        valor_4.setForeground(new Color(51, 51, 255));
        valor_4.setHorizontalAlignment(JTextField.RIGHT);
        valor_4.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                valor_4FocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                valor_4FocusLost(evt);
            }
        });
        valor_4.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                valor_4KeyReleased(evt);
            }
        });

        valor_lbl_5.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        valor_lbl_5.setText("Desconto");

        valor_5.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        valor_5.setForeground(new Color(51, 51, 255));
        valor_5.setHorizontalAlignment(JTextField.RIGHT);
        valor_5.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                valor_5FocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                valor_5FocusLost(evt);
            }
        });
        valor_5.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                valor_5KeyReleased(evt);
            }
        });

        troco_lbl.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        troco_lbl.setForeground(new Color(0, 0, 153));
        troco_lbl.setText("Troco");

        troco_txt.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        troco_txt.setForeground(new Color(0, 0, 153));
        troco_txt.setHorizontalAlignment(JTextField.RIGHT);
        troco_txt.setText("0,00");
        // Entering the change field only refreshes the display; calculaTroco(2) never absorbs the
        // advance.
        troco_txt.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                troco_txtFocusGained(evt);
            }
        });

        cancelar_btn.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        cancelar_btn.setForeground(new Color(153, 0, 51));
        cancelar_btn.setText("Cancelar");
        cancelar_btn.setToolTipText("fecha o formulário");
        cancelar_btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelar_btnActionPerformed(evt);
            }
        });

        receber_btn.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        receber_btn.setForeground(new Color(0, 102, 102));
        receber_btn.setText("Receber");
        receber_btn.setToolTipText("processa o encerramento da conta");
        receber_btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                receber_btnActionPerformed(evt);
            }
        });

        adiant_lbl_6.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        adiant_lbl_6.setText("Adiantamento");
        adiant_lbl_6.setToolTipText("clique aqui para salvar o adiantamento");
        // Clicking this label, not a button, writes the typed advance to contas through
        // salvaAdiantamento.
        adiant_lbl_6.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                adiant_lbl_6MouseClicked(evt);
            }
        });

        adiant_6.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        adiant_6.setForeground(new Color(51, 51, 255));
        adiant_6.setHorizontalAlignment(JTextField.RIGHT);
        adiant_6.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                adiant_6FocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                adiant_6FocusLost(evt);
            }
        });
        adiant_6.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                adiant_6KeyReleased(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jSeparator1)
                .addComponent(jSeparator2)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(conta_txt))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(valor_lbl_3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(valor_3, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(valor_lbl_4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(valor_4, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(valor_lbl_5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(valor_5, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(total_lbl, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(total_txt, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(valor_lbl_2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(valor_lbl_1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(10, 10, 10)))
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(valor_2, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                .addComponent(valor_1, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(46, 46, 46)
                .addComponent(receber_btn, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cancelar_btn, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                .addGap(50, 50, 50))
                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                .addComponent(adiant_lbl_6, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(troco_lbl, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                .addComponent(troco_txt, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
                .addComponent(adiant_6, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)))).addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(conta_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                .addComponent(total_txt)
                .addComponent(total_lbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(valor_1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(valor_lbl_2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addComponent(valor_2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addComponent(valor_lbl_1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(valor_3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(valor_lbl_3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(valor_4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(valor_lbl_4, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(valor_5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(valor_lbl_5, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                .addComponent(adiant_lbl_6, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(adiant_6)))
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(troco_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(troco_lbl, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(cancelar_btn, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                .addComponent(receber_btn, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 451, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }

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

    private void cancelar_btnActionPerformed(ActionEvent evt) {
        closeFrame();
    }

    /**
     * idxLostFocus is set before formatting because Swing delivers focus-lost to the old field
     * before focus-gained to the new one, and transfereValor then reads this index.
     */
    private void valor_1FocusLost(FocusEvent evt) {
        idxLostFocus = 0;
        formatoMonetario(evt);
    }

    private void valor_2FocusLost(FocusEvent evt) {
        idxLostFocus = 1;
        formatoMonetario(evt);
    }

    private void valor_3FocusLost(FocusEvent evt) {
        idxLostFocus = 2;
        formatoMonetario(evt);
    }

    private void valor_4FocusLost(FocusEvent evt) {
        idxLostFocus = 3;
        formatoMonetario(evt);
    }

    private void valor_5FocusLost(FocusEvent evt) {
        idxLostFocus = 4;
        formatoMonetario(evt);
    }

    private void receber_btnActionPerformed(ActionEvent evt) {
        encerrar_Conta();
    }

    private void formWindowClosing(WindowEvent evt) {
        closeFrame();
    }

    private void adiant_6KeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    /**
     * formatoMonetario runs calculaTroco first, which loads the new advance and the field values
     * that corrigeValor compares against adiant_aux.
     */
    private void adiant_6FocusLost(FocusEvent evt) {
        idxLostFocus = 5;
        formatoMonetario(evt);
        corrigeValor();
    }

    /**
     * atribuiVlrTransf must run first: a positive value already in the entered field becomes the
     * new amount to move and re-arms bTransferiu.
     */
    private void adiant_6FocusGained(FocusEvent evt) {
        atribuiVlrTransf(evt);
        transfereValor(evt, 5);
    }

    private void valor_1FocusGained(FocusEvent evt) {
        atribuiVlrTransf(evt);
        transfereValor(evt, 0);
    }

    private void valor_2FocusGained(FocusEvent evt) {
        atribuiVlrTransf(evt);
        transfereValor(evt, 1);
    }

    /**
     * Origin 2 means "display only": only origin 0, from dadosOk, lets calculaTroco merge the
     * advance into a field.
     */
    private void troco_txtFocusGained(FocusEvent evt) {
        calculaTroco(2);
    }

    private void valor_3FocusGained(FocusEvent evt) {
        atribuiVlrTransf(evt);
        transfereValor(evt, 2);
    }

    private void valor_4FocusGained(FocusEvent evt) {
        atribuiVlrTransf(evt);
        transfereValor(evt, 3);
    }

    private void valor_5FocusGained(FocusEvent evt) {
        atribuiVlrTransf(evt);
        transfereValor(evt, 4);
    }

    private void adiant_lbl_6MouseClicked(MouseEvent evt) {
        salvaAdiantamento();
    }

    /**
     * Only disposes this window; any refresh of the caller comes from alteraFlagRefrescar after a
     * successful close.
     */
    private void closeFrame() {
        super.dispose();
    }

    //================================================================================================

    private void atribuiVlrTransf(FocusEvent evt) {
        // Reads the field that has just gained focus. A positive amount there becomes the amount
        // to move and clears bTransferiu; an empty or zero field leaves the pending amount
        // unchanged.
        JTextField txtfld = (JTextField) evt.getSource();
        double _valor = Decimal.converte(txtfld.getText());
        if (_valor > 0) {
            valor_transf = _valor;
            bTransferiu = false;
        }
    }

    /**
     * Moves valor_transf from the field last left into the newly focused field, but only when that
     * field is empty (bval1) and the field left still holds exactly valor_transf (bval2). Example:
     * total 50, valor_1 prefilled with 50,00; tabbing to the empty valor_2 clears valor_1, writes
     * 50,00 into valor_2, sets valor_transf to 0 and sets bTransferiu. A further tab to valor_3
     * then changes nothing.
     */
    private void transfereValor(FocusEvent evt, int idx) {
        if (!bTransferiu && valor_transf > 0) {
            JTextField txtfld = (JTextField) evt.getSource();
            boolean bval1 = Decimal.converte(txtfld.getText()) == 0.0;
            boolean bval2 = false;

            switch (idxLostFocus) {
                case 0 -> {
                    double _valor = Decimal.converte(valor_1.getText());
                    bval2 = _valor == valor_transf;
                    // Coming from the first field into the advance field, the amount moves only if
                    // it is not the whole account total.
                    if (idx == 5) {
                        bval2 = bval2 && valor_transf != total_conta;
                    }
                }
                case 1 -> {
                    double _valor = Decimal.converte(valor_2.getText());
                    bval2 = _valor == valor_transf;
                }
                case 2 -> {
                    double _valor = Decimal.converte(valor_3.getText());
                    bval2 = _valor == valor_transf;
                }
                case 3 -> {
                    double _valor = Decimal.converte(valor_4.getText());
                    bval2 = _valor == valor_transf;
                }
                case 4 -> {
                    double _valor = Decimal.converte(valor_5.getText());
                    bval2 = _valor == valor_transf;
                }
                case 5 -> {
                    double _valor = Decimal.converte(adiant_6.getText());
                    bval2 = _valor == valor_transf;
                    // Leaving the advance field for a payment field that already has an amount
                    // merges the two when they do not exceed the total. For example, an advance of
                    // 20 and 30 in the field with a total of 100 gives 50 in the field and an
                    // empty advance. bval1 is false here, so the clearing step below is skipped.
                    if (idx < 5 && !bval1) {
                        double _valor_f = Decimal.converte(txtfld.getText());
                        if ((_valor_f + _valor) <= total_conta) {
                            valor_transf = _valor_f + _valor;
                            adiant_6.setText("");
                            txtfld.setText(Oper_String.formatoMonetario(valor_transf));
                        }
                    }
                }
            }
            // Apaga o valor anterior
            if (bval1 && bval2) {
                switch (idxLostFocus) {
                    case 0 -> valor_1.setText("");
                    case 1 -> valor_2.setText("");
                    case 2 -> valor_3.setText("");
                    case 3 -> valor_4.setText("");
                    case 4 -> valor_5.setText("");
                    case 5 -> adiant_6.setText("");
                }
                // Only the source field named by idxLostFocus is cleared. Toggling bTransferiu
                // blocks another move until atribuiVlrTransf reads a new positive value.
                txtfld.setText(Oper_String.formatoMonetario(valor_transf));
                valor_transf = 0;
                bTransferiu = !bTransferiu;
            }
        }
    }

    //================================================================================================

    private void formatoMonetario(FocusEvent evt) {
        // Reformats the field that lost focus and recalculates with origin 1, so the advance is
        // never absorbed while the user is typing.
        JTextField txtfld = (JTextField) evt.getSource();
        txtfld.setText(Oper_String.formatoMonetario(txtfld.getText()));
        calculaTroco(1);
    }

    private void soNumeros(KeyEvent evt) {
        // When Oper_Num.soNumeros rejects the key, everything except digits, '.' and ',' is
        // removed from the whole field, and the event is consumed.
        if (!Oper_Num.soNumeros(evt)) {
            JTextField txtfld = (JTextField) evt.getSource();
            txtfld.setText(txtfld.getText().replaceAll("[^0-9.,]", ""));
            evt.consume();
        }
    }

    private void atribItensValor() {
        // Reads the stored advance, rounds it and copies it into adiantamento and adiant_aux, so
        // corrigeValor starts from the stored value.
        String strsql = "SELECT adiantamento FROM contas WHERE id = " + id_conta;
        adiant_lido = Records.lerColuna(strsql, adiantamento);
        adiant_lido = Oper_Num.round(adiant_lido);
        adiantamento = adiant_lido;
        adiant_aux = adiant_lido;
        if (adiantamento > 0) {
            adiant_6.setText(Oper_String.formatoDecimal(adiantamento));
        }
        // The amount to prefill is whatever the advance leaves unpaid. For example, a total of 120
        // with an advance of 20 prefills 100.
        valor_transf = Oper_Num.round(total_conta - adiantamento);
        // Reads at most the items with id up to 5, in ordem order, so field position i gets the
        // item at the i-th row and aid[i] records that item's id minus one.
        strsql = "SELECT id, nome FROM itenscaixa WHERE id <= %d ORDER BY ordem";
        strsql = String.format(strsql, Const.QTITENSCAIXA);
        String[] values = new String[Const.QTITENSCAIXA];
        try (ResultSet rs = Records.resultSet(strsql)) {
            int i = 0;
            while (rs.next()) {
                aid[i] = rs.getInt("id") - 1;
                values[i] = rs.getString("nome").trim();
                // The prefill goes into the first field whenever the row for item id 1 is read,
                // whatever its position in the ordering.
                if (aid[i] == 0) {
                    valor_1.setText(Oper_String.formatoDecimal(valor_transf));
                }
                i++;
            }
            // Slots with no row take the slots in valor that no row used.
            Oper_Num.completaIds(aid, i, 0);
            // Labels are assigned in query order, so each label matches the slot that aid holds
            // for the same position.
            if (values != null && values.length == Const.QTITENSCAIXA) {
                valor_lbl_1.setText(values[0]);
                valor_lbl_2.setText(values[1]);
                valor_lbl_3.setText(values[2]);
                valor_lbl_4.setText(values[3]);
                valor_lbl_5.setText(values[4]);
            }
            rs.close();
            DB_Connect.close();
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
            Oper_Num.completaIds(aid, 0, 0);
        }
        // Shows the change as zero after loading; the real figure appears on the first
        // calculaTroco.
        troco_txt.setText(Oper_String.formatoMonetario("0"));
    }

    private void encerrar_Conta() {
        // Nothing happens when validation fails or the total is zero. When the user declines, an
        // advance that dadosOk merged into a field is split back out, so the screen returns to
        // what was typed.
        if (dadosOk()) {
            String titulo = "Encerramento da conta";
            String msg = "Confirme o encerramento da conta:\n" + conta;
            if (total_conta > 0) {
                if (Message.boxYesNo(titulo, msg)) {
                    encerraConta();
                } else {
                    // Se cancelou reverte lançamento do adiantamento
                    if (adiant_ant > 0) {
                        addAdiantamento(adiant_ant, false);
                    }
                }
            }
        }
    }

    private boolean dadosOk() {
        boolean ok = false;
        // Must run first: it reloads every field into valor and may merge the advance into a
        // field, which lets the advance check below pass.
        calculaTroco(0);
        // The advance must have been merged by calculaTroco(0). That happens only when one field
        // plus the advance equals the total exactly, for example 50 plus an advance of 30 on a
        // total of 80. A split such as 30 plus 20 plus an advance of 30 is refused here.
        if (adiantamento > 0) {
            String msg = "O valor do adiantamento tem que ser zero.";
            Message.boxOk("Adiantamento", msg);
            adiant_6.requestFocus();
        } else {
            if (troco >= 0) {
                // Change may not exceed the amount in slot 0, the item with id 1. For example, a
                // total of 47 with 50 there gives change of 3, which is accepted.
                if (troco > valor[0]) {
                    String msg = "O troco não pode ser maior que o valor em dinheiro: $ " + Oper_String.formatoMonetario(valor[0]);
                    Message.boxOk(msg);
                } else {
                    ok = true;
                }
            } else {
                String msg = "Falta valor para fechar o total da conta: $ " + Oper_String.formatoMonetario(Math.abs(troco));
                Message.boxOk(msg);
            }
        }
        return ok;
    }

    private void calculaTroco(int origem) {
        // Fields are copied into valor through aid, so each amount lands in its item's slot and
        // not at its screen position.
        valor[aid[0]] = Decimal.converte(valor_1.getText());
        valor[aid[1]] = Decimal.converte(valor_2.getText());
        valor[aid[2]] = Decimal.converte(valor_3.getText());
        valor[aid[3]] = Decimal.converte(valor_4.getText());
        valor[aid[4]] = Decimal.converte(valor_5.getText());
        adiantamento = Decimal.converte(adiant_6.getText());
        double soma = 0.0;
        for (double vlr : valor) {
            soma += vlr;
        }
        soma += adiantamento;
        troco = soma - total_conta;
        // Differences below half a cent, left over from decimal conversion, count as an exact
        // payment.
        if (Math.abs(troco) < 0.005) {
            troco = 0.0;
            // Only dadosOk (origin 0) moves the advance into a payment field; the focus handlers
            // use other origins and leave it in place.
            if (origem == 0 && adiantamento > 0) {
                addAdiantamento(adiantamento, true);
            }
        }
        if (troco >= 0) {
            troco_lbl.setText("Troco:");
            troco_lbl.setForeground(new Color(0, 150, 102));
            troco_txt.setForeground(new Color(0, 150, 102));
            troco_txt.setText(Oper_String.formatoMonetario(troco));
        } else {
            troco_lbl.setText("Falta:");
            troco_lbl.setForeground(Color.red);
            troco_txt.setForeground(Color.red);
            troco_txt.setText(Oper_String.formatoMonetario(Math.abs(troco)));
        }
    }

    /**
     * Soma o adiantamento ao item cujo valor somado ao adiantamento fecha
     * o total da conta e zera o campo de adiantamento; com adiciona = false
     * desfaz essa operacao, devolvendo o valor ao campo de adiantamento.
     */
    private void addAdiantamento(double adiantamento, boolean adiciona) {
        // The parameter adiantamento hides the field; the field is reached through
        // this.adiantamento. With adiciona true, it finds the first field whose value plus the
        // advance equals the total. With false, it finds the field whose value equals the total,
        // subtracts the advance and writes it back to adiant_6.
        double valor_aux;
        for (int i = 0; i < valor.length; i++) {
            if (adiciona) {
                valor_aux = valor[aid[i]] + adiantamento;
            } else {
                valor_aux = valor[aid[i]];
            }
            // Compared to the cent, so a sum that is off only by floating-point error still
            // matches the total.
            if (Math.abs(valor_aux - total_conta) < 0.005) {
                if (adiciona) {
                    valor[aid[i]] += adiantamento;
                } else {
                    valor[aid[i]] -= adiantamento;
                }
                atribuiValor(i, valor[aid[i]]);
                if (adiciona) {
                    // Remembers the merged advance so that encerrar_Conta can undo it if the
                    // confirmation is declined.
                    adiant_ant = adiantamento;
                    this.adiantamento = 0.0;
                    adiant_6.setText(Oper_String.formatoMonetario(0.00f));
                } else {
                    atribuiValor(5, adiantamento);
                    adiant_ant = 0.0;
                }
                break;
            }
        }
    }

    /**
     * idx is the screen position, 0 to 4 for the payment fields and 5 for the advance field, not
     * the slot in valor.
     */
    private void atribuiValor(int idx, double valor) {
        switch (idx) {
            case 0 -> valor_1.setText(Oper_String.formatoMonetario(valor));
            case 1 -> valor_2.setText(Oper_String.formatoMonetario(valor));
            case 2 -> valor_3.setText(Oper_String.formatoMonetario(valor));
            case 3 -> valor_4.setText(Oper_String.formatoMonetario(valor));
            case 4 -> valor_5.setText(Oper_String.formatoMonetario(valor));
            case 5 -> adiant_6.setText(Oper_String.formatoMonetario(valor));
        }
    }

    /**
     * Na alteracao do adiantamento faz o acerto automatico no item que
     * teve a mesma quantia lancada no outro campo.
     */
    private void corrigeValor() {
        // Only runs after leaving the advance field. Example: total 100, first field 80, previous
        // advance 20; when the advance is changed to 30, the field becomes 70 and adiant_aux
        // becomes 30.
        if (idxLostFocus == 5) {
            if (adiantamento != adiant_aux) {
                for (int i = 0; i < valor.length; i++) {
                    if (Math.abs(valor[aid[i]] + adiant_aux - total_conta) < 0.005) {
                        valor[aid[i]] = total_conta - adiantamento;
                        atribuiValor(i, valor[aid[i]]);
                        adiant_aux = adiantamento;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Called after a successful close so that no further edits can change the amounts that have
     * already been posted.
     */
    private void desativaCampos() {
        valor_1.setEnabled(false);
        valor_2.setEnabled(false);
        valor_3.setEnabled(false);
        valor_4.setEnabled(false);
        valor_5.setEnabled(false);
        adiant_6.setEnabled(false);
    }

    private void encerraConta() {
        // Disabled first so that a second click cannot post the same payment to the cash balance
        // twice.
        receber_btn.setEnabled(false);
        String strsql = "SELECT valor1,valor2,valor3,valor4,valor5,valor10 FROM saldocaixa WHERE id = 1";
        // Subtrai o troco do valor em dinheiro
        if (troco > 0) {
            // Only the net cash is posted. For example, 50 received on a total of 47 posts 47 to
            // slot 0, the item with id 1.
            valor[0] -= troco;
        }
        try (ResultSet rs = Records.resultSet(strsql)) {
            double[] valorcol = new double[6];
            // If the balance row is missing, every column stays at zero and only this payment's
            // amounts are written.
            if (rs.next()) {
                for (int i = 0; i < valorcol.length; i++) {
                    valorcol[i] = rs.getDouble(i + 1);
                }
            }
            // A partir do ponteiro para acessar realmente os itens.
            for (int i = 0; i < Const.QTITENSCAIXA; i++) {
                // Item id minus one is also the column index, so the item with id 1 goes to valor1
                // and so on up to valor5. Column index 5 is valor10.
                valorcol[aid[i]] += valor[aid[i]];
            }
            valorcol[5] += totalservico;
            strsql = "UPDATE saldocaixa SET valor1=?,valor2=?,valor3=?,valor4=?,valor5=?,valor10=? WHERE id = 1";
            try (PreparedStatement ps = Records.getPreparedStatement(strsql)) {
                for (int i = 0; i < valorcol.length; i++) {
                    ps.setDouble(i + 1, valorcol[i]);
                }
                ps.executeUpdate();
            }
            // The database steps run in this order: cleanup, then closing the comanda rows, then
            // the advance reset, then deactivation. The connection is closed once more afterwards.
            limpaRegistros();
            setTitle(String.format("%s  >>  %s", conta, "Conta encerrada"));
            total_txt.setText("0");
            desativaCampos();
            DB_Connect.close();
            alteraFlagRefrescar();
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    private void alteraFlagRefrescar() {
        // Sets a static flag on the calling screen so that it reloads its list; it does not reload
        // directly.
        if (origem == 0) {
            Comanda1.refresca_lista = true;
        } else if (origem == 1) {
            ShowDados.refresca_lista = true;
        }
    }

    /**
     * Marca a data de encerramento na coluna controle e transfere o
     * nro do cupom fiscal (documento) para a coluna enviar.
     */
    private void limpaRegistros() {
        // Rows with ctrreg 1 belong to the open account. After being stamped they are shifted to 2
        // or higher, so the next sitting starts again from 1.
        verSeLimpaRegistros();
        String strsql = "UPDATE comanda SET controle = '%s', enviar = (Select numerocupom From contas Where id = comanda.id_conta) WHERE ctrreg = 1 AND id_conta = %d";
        String data_encerramento = Oper_Data.dataHoje("yyyy-MM-dd HH:mm:ss");
        strsql = String.format(strsql, data_encerramento, id_conta);
        executaSql(strsql, false);
        strsql = "UPDATE comanda SET ctrreg = ctrreg + 1 WHERE ctrreg > 0 AND id_conta = %d";
        strsql = String.format(strsql, id_conta);
        // This update closes the connection only when no advance reset follows; otherwise the
        // reset closes it.
        executaSql(strsql, adiant_lido == 0.0);
        if (adiant_lido > 0) {
            strsql = "UPDATE contas SET adiantamento = 0 WHERE id = " + id_conta;
            executaSql(strsql, true);
        }
        seDesativaConta();
    }

    private void verSeLimpaRegistros() {
        // Runs only when Oper_Data.getDay() is a multiple of 20, and at most once per date,
        // because ctrlimpacmd stores the yyyyMMdd of the last run.
        if (Oper_Data.getDay() % 20 == 0) {
            String strsql = "SELECT ctrlimpacmd FROM parametros WHERE id = 1";
            int idata_ultima = Records.lerColuna(strsql, 0);
            int ihoje = Integer.parseInt(Oper_Data.dataHoje("yyyyMMdd"));
            if (ihoje != idata_ultima) {
                strsql = "SELECT num1 FROM parametros WHERE id = 1";
                int qtdias = Records.lerColuna(strsql, 0);
                // The retention period comes from num1 in parametros, with a floor of seven days.
                // For example, a stored 3 becomes 7.
                if (qtdias < 7) {
                    qtdias = 7;
                }
                // Uses SQLite date functions. Rows of the open account (ctrreg 1) are always kept,
                // whatever their age.
                strsql = "DELETE FROM comanda WHERE ctrreg != 1 AND data < datetime('now','localtime','-%d days','start of day')";
                strsql = String.format(strsql, qtdias);
                executaSql(strsql, false);
                strsql = "UPDATE parametros SET ctrlimpacmd = %d WHERE id = 1";
                strsql = String.format(strsql, ihoje);
                executaSql(strsql, false);
            }
        }
    }

    private void seDesativaConta() {
        boolean desativarconta = false;
        String strsql = "SELECT desativar_conta FROM parametros WHERE id = 1";
        try (ResultSet rs = Records.resultSet(strsql)) {
            if (rs.next()) {
                // A missing row or a failed query leaves desativarconta false, so the account
                // stays active.
                desativarconta = rs.getBoolean(1);
            }
        } catch (SQLException ex) {
        }
        if (desativarconta) {
            strsql = "SELECT COUNT(*) FROM contas WHERE desativar = 0 AND ctrreg > 0";
            try (ResultSet rs = Records.resultSet(strsql)) {
                int qt_ctas = 1;
                if (rs.next()) {
                    qt_ctas = rs.getInt(1);
                }
                // Deactivates only while more than one account is active, so the last active
                // account is never deactivated. With no count row, the default of 1 prevents
                // deactivation.
                desativarconta = qt_ctas > 1;
            } catch (SQLException ex) {
            }
            if (desativarconta) {
                strsql = "UPDATE contas SET desativar = 1 WHERE id = " + id_conta;
                executaSql(strsql, true);
            }
        }
    }

    /**
     * Turns database errors into a message box, so the close sequence carries on with its later
     * steps after a failed statement.
     */
    private void executaSql(String strsql, boolean fecharconn) {
        try {
            Records.executaSql(strsql, fecharconn);
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    /**
     * Grava o adiantamento diretamente na base de dados. Se o valor do
     * adiantamento for igual ao lido faz nada, caso contrario executa o update.
     */
    private void salvaAdiantamento() {
        adiantamento = Decimal.converte(adiant_6.getText());
        // Writing is skipped when nothing has changed. Updating adiant_lido afterwards makes a
        // repeated click do nothing, and it also means that closing the account will reset the
        // stored advance.
        if (adiantamento != adiant_lido) {
            String strsql = "UPDATE contas SET adiantamento = %s WHERE id = %d";
            strsql = String.format(strsql, adiantamento, id_conta);
            executaSql(strsql, true);
            adiant_lido = adiantamento;
            adiant_6.setText(Oper_String.formatoMonetario(adiant_6.getText()));
            Message.boxOk("Adiantamento salvo: " + adiant_6.getText());
        }
    }

    private JTextField adiant_6;
    private JLabel adiant_lbl_6;
    private JButton cancelar_btn;
    private JTextField conta_txt;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JButton receber_btn;
    private JLabel total_lbl;
    private JTextField total_txt;
    private JLabel troco_lbl;
    private JTextField troco_txt;
    private JTextField valor_1;
    private JTextField valor_2;
    private JTextField valor_3;
    private JTextField valor_4;
    private JTextField valor_5;
    private JLabel valor_lbl_1;
    private JLabel valor_lbl_2;
    private JLabel valor_lbl_3;
    private JLabel valor_lbl_4;
    private JLabel valor_lbl_5;
}
