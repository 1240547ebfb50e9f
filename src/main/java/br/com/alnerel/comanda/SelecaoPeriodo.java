/*
 * Lets the user pick a date-time period and then opens one of two report windows for it. The
 * constructor builds the widgets, sets the frame title from the report type and fills both fields
 * from Oper_Data results. Pressing Ok runs dadosOk, which checks the texts in a fixed order. Only
 * when all checks pass are both dates converted through Oper_Data.converteFormato and handed, with
 * a readable period title, to ListaRelatorio or ResumoRetiradas. Key handlers cap each field at 19
 * characters, the length of dd/MM/yyyy HH:mm:ss, and the frame stays open after a report is
 * opened.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class SelecaoPeriodo extends JFrame {
    
    /**
     * Chooses the report. 0 opens ListaRelatorio and 1 opens ResumoRetiradas. Any other value
     * leaves the frame untitled, and Ok then does nothing after validation.
     */
    private int tipo = 0; // 0 - resumo de vendas; 1 - resumo retiradas
    private JButton cancel_btn;
    private JTextField data_fim_txt;
    private JTextField data_ini_txt;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JButton ok_btn;

    /**
     * initComponents must run first, because atribuiTitulo and atribuiDatas write into the frame
     * and the text fields it creates. atribuiDatas then replaces the fixed sample dates set there.
     */
    public SelecaoPeriodo(int tipo) {
        initComponents();
        this.tipo = tipo;
        atribuiTitulo(tipo);
        atribuiDatas();
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        ok_btn = new JButton();
        cancel_btn = new JButton();
        data_ini_txt = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        data_fim_txt = new JTextField();
        jLabel3 = new JLabel();

        // Closing through the window border ends the whole application unless the caller changes
        // this setting. The Cancel button only disposes the frame.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setName("SelecaoPeriodo"); // NOI18N

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        ok_btn.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        ok_btn.setForeground(new Color(0, 102, 102));
        ok_btn.setText("Ok");
        ok_btn.setToolTipText("processa o relatório");
        ok_btn.setPreferredSize(new Dimension(99, 23));
        ok_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ok_btnActionPerformed(evt);
            }
        });

        cancel_btn.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cancel_btn.setForeground(new Color(102, 0, 0));
        cancel_btn.setText("Cancelar");
        cancel_btn.setToolTipText("fecha o formulário");
        cancel_btn.setPreferredSize(new Dimension(99, 23));
        cancel_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancel_btnActionPerformed(evt);
            }
        });

        data_ini_txt.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        data_ini_txt.setForeground(new Color(102, 0, 0));
        // Sample text only; the constructor always overwrites it through atribuiDatas.
        data_ini_txt.setText("01/03/2022 00:00:00");
        data_ini_txt.setToolTipText("data inicial para filtro dos registros");
        data_ini_txt.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                data_ini_txtKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                data_ini_txtKeyTyped(evt);
            }
        });

        jLabel1.setText("data inicial:");

        jLabel2.setText("data final:");

        data_fim_txt.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        data_fim_txt.setForeground(new Color(102, 0, 0));
        data_fim_txt.setText("31/03/2022 23:59:59");
        data_fim_txt.setToolTipText("data final para filtro dos registros");
        data_fim_txt.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                data_fim_txtKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
                data_fim_txtKeyTyped(evt);
            }
        });

        jLabel3.setBackground(new Color(255, 102, 102));
        jLabel3.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Informe o período para o relatório");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Both date fields get a fixed width of 264 pixels. The gap between Ok and Cancel
        // stretches, so the two buttons sit at the left and right edges of the field column.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(ok_btn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cancel_btn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel1)
                    .addComponent(data_ini_txt, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(data_fim_txt, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
            .addComponent(jLabel3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(data_ini_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(data_fim_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ok_btn, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cancel_btn, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(19, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }

    /**
     * Any tipo other than 0 or 1 leaves the title empty.
     */
    private void atribuiTitulo(int tipo) {
        if (tipo == Const.RESUMO_VENDAS) {
            this.setTitle("Resumo Vendas");
        } else if (tipo == Const.RESUMO_RETIRADAS) {
            this.setTitle("Resumo Retiradas");
        }
    }

    /**
     * Builds the default period. The end date is an Oper_Data.dataIniMes result shifted by -1 day
     * in the dd/MM/yyyy HH:mm:ss mask, and the start date is dataIniMes applied to that end date.
     */
    private void atribuiDatas() {
        String mascara = "dd/MM/yyyy HH:mm:ss";
        String sdata_fim = Oper_Data.addDayDate(-1, mascara, Oper_Data.dataIniMes(null, null, 0));
        String sdata_ini = Oper_Data.dataIniMes(sdata_fim, null);
        // Only the first 10 characters, the dd/MM/yyyy part, are kept. The period therefore runs
        // from midnight of the start day to the last second of the end day. This relies on both
        // Oper_Data results beginning with a date in that mask.
        sdata_ini = sdata_ini.substring(0, 10) + " 00:00:00";
        sdata_fim = sdata_fim.substring(0, 10) + " 23:59:59";
        data_ini_txt.setText(sdata_ini);
        data_fim_txt.setText(sdata_fim);
    }

    private void closeFrame() {
        super.dispose();
    }
    
    /**
     * Does nothing unless dadosOk passes. The report frames receive the dates converted by
     * converteFormato with its default formats, while the title shows the texts as typed, e.g.
     * Período: 01/03/2022 00:00:00 a 31/03/2022 23:59:59.
     */
    private void ok_btnActionPerformed(ActionEvent evt) {
        if (dadosOk()) {
            String data_ini_sqlite = Oper_Data.converteFormato(data_ini_txt.getText(), null, null);
            String data_fim_sqlite = Oper_Data.converteFormato(data_fim_txt.getText(), null, null);
            String titulo = "Período: " + data_ini_txt.getText() + " a " + data_fim_txt.getText();
            if (tipo == Const.RESUMO_VENDAS) { //resumo de vendas
                ListaRelatorio frame = new ListaRelatorio();
                // DISPOSE_ON_CLOSE means closing the report does not end the application. Each
                // click on Ok opens a new report window.
                frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                frame.setLocationRelativeTo(this);
                frame.setTipo(tipo);
                frame.setTitulo(titulo);
                frame.setDataInicial(data_ini_sqlite);
                frame.setDataFinal(data_fim_sqlite);
                frame.setVisible(true);
            } else if (tipo == Const.RESUMO_RETIRADAS) { //resumo de retiradas
                ResumoRetiradas frame = new ResumoRetiradas();
                frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                frame.setLocationRelativeTo(this);
                frame.setTitulo(titulo);
                frame.setDataInicial(data_ini_sqlite);
                frame.setDataFinal(data_fim_sqlite);
                frame.setVisible(true);
            }
        }
    }

    /**
     * The checks run in this order and stop at the first failure: empty start, empty end, invalid
     * start, invalid end, then end before start. The failing field gets focus and its message
     * appears in a timed box, so each click reports one problem only.
     */
    private boolean dadosOk() {
        boolean ok = false;
        String msg = "";
        if (data_ini_txt.getText().equals("")) {
           msg = "A data inicial não pode ficar em branco!";
           data_ini_txt.requestFocus();
        } else if (data_fim_txt.getText().equals("")) {
           msg = "A data final não pode ficar em branco!";
           data_fim_txt.requestFocus();
        } else if (!DataValidador.isValid(data_ini_txt.getText(), null)) {
           msg = "Data inicial inválida! -> dd/MM/yyyy HH:mm:ss";
           data_ini_txt.requestFocus();
        } else if (!DataValidador.isValid(data_fim_txt.getText(), null)) {
           msg = "Data final inválida! -> dd/MM/yyyy HH:mm:ss";
           data_fim_txt.requestFocus();
        } else if (dataFimMenordataIni(data_ini_txt.getText(), data_fim_txt.getText())) {
           msg = "A data final não pode ser menor que a data inicial!";
           data_fim_txt.requestFocus();
        } else ok = true;
        if (!ok) {
            Message.boxTimer("Erro", msg, 1800);
        }
        return ok;
    }
    
    /**
     * Reformats both dates as yyyyMMddHHmmss so that numeric order matches date order. For
     * example, 31/03/2022 23:59:59 becomes 20220331235959 and 01/04/2022 00:00:00 becomes
     * 20220401000000, which is larger. Fourteen digits fit easily in a long. Equal dates return
     * false, so a period of a single instant is accepted.
     */
    private boolean dataFimMenordataIni(String dataini, String datafim) {
        try {
            String formato = "yyyyMMddHHmmss";
            dataini = Oper_Data.converteFormato(dataini, "dd/MM/yyyy HH:mm:ss", formato);
            long idata1 = Long.parseLong(dataini);
            datafim = Oper_Data.converteFormato(datafim, "dd/MM/yyyy HH:mm:ss", formato);
            long idata2 = Long.parseLong(datafim);
            return idata1 > idata2;
        } catch(NumberFormatException e) {
            return false;
        }
    }
    
    private void cancel_btnActionPerformed(ActionEvent evt) {
        closeFrame();
    }
    
    private void data_ini_txtKeyReleased(KeyEvent evt) {
        if (!Oper_Num.soNumeros(evt)) {
           data_ini_txt.setText(data_ini_txt.getText().replaceAll("[^0-9/: ]", ""));
           evt.consume();
        }
    }

    private void data_fim_txtKeyReleased(KeyEvent evt) {
        if (!Oper_Num.soNumeros(evt)) {
           data_fim_txt.setText(data_fim_txt.getText().replaceAll("[^0-9/: ]", ""));
           evt.consume();
        }
    }

    /**
     * Consumes each typed character once the field already holds 19 characters, the length of
     * dd/MM/yyyy HH:mm:ss.
     */
    private void data_ini_txtKeyTyped(KeyEvent evt) {
        if (data_ini_txt.getText().length() >= 19) {
           evt.consume();
        }
    }

    /**
     * Same 19-character cap as the start field.
     */
    private void data_fim_txtKeyTyped(KeyEvent evt) {
        if (data_fim_txt.getText().length() >= 19) {
           evt.consume();
        }
    }

}
