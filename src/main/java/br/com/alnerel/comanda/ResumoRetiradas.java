/*
 * Shows per-item sums from saldocaixa over a date range, a total of those five sums and a separate
 * service sum, all in read-only fields. At construction it reads up to five items from itenscaixa
 * in ordem order, puts their names on the five row labels and records in aid which summed column
 * each row shows. The query runs when setDataFinal is called, so setDataInicial has to come first.
 * setTitulo only changes the heading.
 */
package br.com.alnerel.comanda;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ResumoRetiradas extends javax.swing.JFrame {

    /**
     * One slot per screen row: after atribItensCaixa it holds item id minus 1, the index into the
     * valor array of lerAcumuladoCaixa. Its length 5 matches the five rows, the id <= 5 filter and
     * the five summed columns.
     */
    private final int[] aid = new int[Const.QTITENSCAIXA];
    /**
     * Only stored; lerAcumuladoCaixa reads it when setDataFinal triggers the query.
     */
    private String data_ini;
    private String data_fim;
    
    /**
     * initComponents must run first because atribItensCaixa writes into the labels it creates. The
     * value fields are read-only since only lerAcumuladoCaixa ever fills them.
     */
    public ResumoRetiradas() {
        initComponents();
        valor_1.setEditable(false);
        valor_2.setEditable(false);
        valor_3.setEditable(false);
        valor_4.setEditable(false);
        valor_5.setEditable(false);
        total_txt.setEditable(false);
        servico_txt.setEditable(false);
        setTitle("Resumo das Retiradas de Caixa");
        atribItensCaixa();
    }
    
    /**
     * Changes only the heading text; the sums are not reloaded.
     */
    public void setTitulo(String titulo) {
        titulo_txt.setText(titulo);
    }

    public void setDataInicial(String data) {
        data_ini = data;
    }

    /**
     * Setting the upper bound triggers the reload, so the order of calls is setDataInicial then
     * setDataFinal. Each later setDataFinal call queries again with the current data_ini.
     */
    public void setDataFinal(String data) {
        data_fim = data;
        lerAcumuladoCaixa();
    }

    /**
     * Builds the window: a heading field, five label and value rows, a total row and, below a
     * second separator, the service row. Every value field is right-aligned and not focusable. The
     * fixed texts of the five row labels are replaced by atribItensCaixa.
     */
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
        jSeparator2 = new javax.swing.JSeparator();
        total_serv_lbl = new javax.swing.JLabel();
        servico_txt = new javax.swing.JTextField();

        // EXIT_ON_CLOSE makes closing this window end the whole application, not just this
        // summary.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        // Minimum and preferred size are both 432 by 500, so pack() at the end sizes the window to
        // exactly that.
        setMinimumSize(new java.awt.Dimension(432, 500));
        setPreferredSize(new java.awt.Dimension(432, 500));

        jPanel1.setPreferredSize(new java.awt.Dimension(441, 459));

        titulo_txt.setFont(new java.awt.Font("Tahoma", 1, 14));
        titulo_txt.setForeground(new java.awt.Color(255, 51, 51));
        titulo_txt.setFocusable(false);

        total_lbl.setFont(new java.awt.Font("Tahoma", 1, 14));
        total_lbl.setForeground(new java.awt.Color(0, 102, 102));
        total_lbl.setText("Total a Retirar:");

        total_txt.setFont(new java.awt.Font("Tahoma", 1, 18));
        total_txt.setForeground(new java.awt.Color(255, 0, 0));
        total_txt.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Starts at 0,00; lerAcumuladoCaixa always overwrites it, even after a query error.
        total_txt.setText("0,00");
        total_txt.setFocusable(false);

        jSeparator1.setRequestFocusEnabled(false);

        valor_lbl_1.setFont(new java.awt.Font("Tahoma", 1, 14));
        valor_lbl_1.setText("Dinheiro");

        valor_1.setFont(new java.awt.Font("Tahoma", 1, 18));
        valor_1.setForeground(new java.awt.Color(51, 51, 255));
        valor_1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        valor_1.setFocusable(false);

        valor_lbl_2.setFont(new java.awt.Font("Tahoma", 1, 14));
        valor_lbl_2.setText("Pix");

        valor_2.setFont(new java.awt.Font("Tahoma", 1, 18));
        valor_2.setForeground(new java.awt.Color(51, 51, 255));
        valor_2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        valor_2.setFocusable(false);

        valor_lbl_3.setFont(new java.awt.Font("Tahoma", 1, 14));
        valor_lbl_3.setText("Cart\u00e3o D\u00e9bito");

        valor_3.setFont(new java.awt.Font("Tahoma", 1, 18));
        valor_3.setForeground(new java.awt.Color(51, 51, 255));
        valor_3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        valor_3.setFocusable(false);

        valor_lbl_4.setFont(new java.awt.Font("Tahoma", 1, 14));
        valor_lbl_4.setText("Cart\u00e3o Cr\u00e9dito");

        valor_4.setFont(new java.awt.Font("Tahoma", 1, 18));
        valor_4.setForeground(new java.awt.Color(51, 51, 255));
        valor_4.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        valor_4.setFocusable(false);

        valor_lbl_5.setFont(new java.awt.Font("Tahoma", 1, 14));
        valor_lbl_5.setText("Desconto");

        valor_5.setFont(new java.awt.Font("Tahoma", 1, 18));
        valor_5.setForeground(new java.awt.Color(51, 51, 255));
        valor_5.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        valor_5.setFocusable(false);

        total_serv_lbl.setFont(new java.awt.Font("Tahoma", 1, 14));
        total_serv_lbl.setForeground(new java.awt.Color(0, 102, 102));
        total_serv_lbl.setText("Total Servi\u00e7o:");

        servico_txt.setFont(new java.awt.Font("Tahoma", 1, 18));
        servico_txt.setForeground(new java.awt.Color(255, 0, 0));
        servico_txt.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Starts at 0,00 like the total and is overwritten by the valor10 sum.
        servico_txt.setText("0,00");
        servico_txt.setToolTipText("total do servi\u00e7o de mesa");
        servico_txt.setFocusable(false);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally each row is a label that stretches with the window, followed by a value
        // field fixed at 190 pixels. The separators span the full width, and the total label keeps
        // a preferred width of 212.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSeparator1)
            .addComponent(jSeparator2)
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
                            .addComponent(valor_2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(valor_1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(valor_lbl_5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(valor_5, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(total_lbl, javax.swing.GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(total_txt, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(total_serv_lbl, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(servico_txt, javax.swing.GroupLayout.PREFERRED_SIZE, 190, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically the rows are stacked with 18-pixel gaps (19 before the total). The trailing
        // gap of at least 32 takes up any extra height.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titulo_txt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(valor_1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(valor_lbl_2, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(valor_2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(valor_lbl_1, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(valor_3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(valor_lbl_3, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(valor_4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(valor_lbl_4, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(valor_5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(valor_lbl_5, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(19, 19, 19)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(total_txt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(total_lbl, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jSeparator2, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(total_serv_lbl, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(servico_txt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(32, Short.MAX_VALUE))
        );

        // The panel fills the content pane and grows with it.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Runs once, from the constructor. Row i (0 to 4) follows the ordem column, not the id, so the
     * screen order can differ from the column order in saldocaixa, and aid keeps the link.
     * Example: if ordem lists ids 3, 1, 2, 5, 4, aid ends as {2, 0, 1, 4, 3}, and the first row
     * shows SUM(valor3).
     */
    private void atribItensCaixa() {
        String strsql = 
            "SELECT id, nome FROM itenscaixa WHERE id <= %d ORDER BY ordem";
        // The query ends in id <= 5, matching the five slots of aid and the five rows.
        strsql = String.format(strsql, Const.QTITENSCAIXA);
        try ( ResultSet rs = Records.resultSet(strsql)) {
            int i = 0;
            while(rs.next()) {
                // Keeps the raw id; it becomes an index only after all rows are read.
                aid[i] = rs.getInt("id");
                // trim() removes spaces stored around the name before it goes on the label.
                String text_label = rs.getString("nome").trim();
                switch(i) {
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
            // ids start at 1; turn them into zero-based indexes into the totals array
            for(i = 0; i < aid.length; i++) {
                aid[i] = aid[i] - 1;
            }
        } catch(SQLException ex) {
            Message.boxOk(ex.getMessage());
            Oper_Num.completaIds(aid, 0, 0);
        }        
    }

    /**
     * Sums all saldocaixa rows whose data lies in the range, leaving out the row with id 1. Each
     * of the five sums is shown in the row that aid points to it, the total adds all five, and the
     * valor10 sum goes only to the service field. Example: column sums 100, 40, 25, 10 and 5 give
     * a total of 180.
     */
    private void lerAcumuladoCaixa() {
        // SUM without GROUP BY always returns one row; when no row matches, each SUM is SQL NULL,
        // which getDouble reads as 0, so every field shows zero.
        String strsql = "SELECT SUM(valor1),SUM(valor2),SUM(valor3),SUM(valor4),SUM(valor5),SUM(valor10) "
                      + "FROM saldocaixa WHERE id > 1 "
                      + "AND data BETWEEN ? AND ?";
        double total = 0.00;
        double servico = 0.00;
        double[] valor = new double[Const.QTITENSCAIXA];
        // n steps through the 1-based JDBC column numbers: columns 1 to 5 are valor1 to valor5 and
        // column 6 is valor10.
        int n = 0;
        try ( PreparedStatement pstmt = Records.getPreparedStatement(strsql)) {
            // data_ini and data_fim fill the two ? marks of BETWEEN in that order, and BETWEEN
            // includes both ends.
            pstmt.setString(1, data_ini);
            pstmt.setString(2, data_fim);
            try ( ResultSet rs = pstmt.executeQuery()) {
            if (rs.next()) {
                n++;
                valor[0] = rs.getDouble(n);
                n++;
                valor[1] = rs.getDouble(n);
                n++;
                valor[2] = rs.getDouble(n);
                n++;
                valor[3] = rs.getDouble(n);
                n++;
                valor[4] = rs.getDouble(n); 
                n++;
                servico = rs.getDouble(n);
                // valor[aid[0]] is the column of the item shown in the first row, which is valor1
                // only when that item has id 1.
                valor_1.setText(Oper_String.formatoMonetario(valor[aid[0]]));
                valor_2.setText(Oper_String.formatoMonetario(valor[aid[1]]));
                valor_3.setText(Oper_String.formatoMonetario(valor[aid[2]]));
                valor_4.setText(Oper_String.formatoMonetario(valor[aid[3]]));
                valor_5.setText(Oper_String.formatoMonetario(valor[aid[4]]));
                // The total is the same whatever the row order, because it adds all five columns;
                // servico stays out of it.
                for(double vlr : valor) total += vlr;
            }
            // Reached only when the query and the reads finished without an exception.
            DB_Connect.close();
            }
        } catch(SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
        total_txt.setText(Oper_String.formatoMonetario(total));
        servico_txt.setText(Oper_String.formatoMonetario(servico));
    }

    /**
     * Fields created by initComponents.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JTextField servico_txt;
    private javax.swing.JTextField titulo_txt;
    private javax.swing.JLabel total_lbl;
    private javax.swing.JLabel total_serv_lbl;
    private javax.swing.JTextField total_txt;
    /**
     * valor_1 to valor_5 are the value fields of the five rows in screen order; the column each
     * one shows comes from aid.
     */
    private javax.swing.JTextField valor_1;
    private javax.swing.JTextField valor_2;
    private javax.swing.JTextField valor_3;
    private javax.swing.JTextField valor_4;
    private javax.swing.JTextField valor_5;
    /**
     * valor_lbl_1 to valor_lbl_5 carry the item names read from itenscaixa, in the same order as
     * the value fields.
     */
    private javax.swing.JLabel valor_lbl_1;
    private javax.swing.JLabel valor_lbl_2;
    private javax.swing.JLabel valor_lbl_3;
    private javax.swing.JLabel valor_lbl_4;
    private javax.swing.JLabel valor_lbl_5;
}
