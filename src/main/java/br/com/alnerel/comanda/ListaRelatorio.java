/*
 * Builds a per-product sales summary for a date range, shows it in a list and can send a narrower
 * text version of it to a printer. Callers set the type, title and start date, then the end date;
 * setting the end date runs processaRelatorio. processaRelatorio queries the grouped sales, fills
 * the on-screen list with fixed-width columns and appends a two-lines-per-product print layout to
 * texto. The Imprimir button sends texto to the printer chosen through LerDadosRelatorio, either
 * over the network or by printer name. Window geometry is restored through ConfigForm when the
 * window opens and saved when it closes.
 */
package br.com.alnerel.comanda;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;

public class ListaRelatorio extends JFrame {
    /**
     * Platform line separator that ends every line of the printed text in texto.
     */
    private final String CRLF = System.getProperty("line.separator");
    private int tipo;
    private String data_ini, data_fim;
    /**
     * Print text built by processaRelatorio. It starts empty, and imprimir_btnActionPerformed
     * treats empty as "no sales". processaRelatorio appends to it without clearing it first.
     */
    private String texto = "";
    
    /**
     * Creates new form ListaRelatorio
     */
    public ListaRelatorio() {
        initComponents();
    }
    
    //Tipo=0 Total vendas
    public void setTipo(int tipo) {
        this.tipo = tipo;
        if (this.tipo == Const.RESUMO_VENDAS) {
            setTitle("Relatório resumo das vendas");
        }
    }
    
    public void setTitulo(String titulo) {
        titulo_txt.setText(titulo);
    }
    
    /**
     * Must be called before setDataFinal, because setDataFinal runs the query using data_ini.
     * dataSql expects the pattern yyyy-MM-dd HH:mm:ss.
     */
    public void setDataInicial(String data) {
        data_ini = data;
    }
    
    /**
     * This setter must come last: it stores the end date and immediately builds the report from
     * both dates.
     */
    public void setDataFinal(String data) {
        data_fim = data;
        processaRelatorio();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jToolBar1 = new javax.swing.JToolBar();
        imprimir_btn = new javax.swing.JButton();
        separator1 = new javax.swing.JLabel();
        sair_btn = new javax.swing.JToggleButton();
        titulo_txt = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList<>();

        jLabel1.setText("jLabel1");

        // Closing from the title bar first runs formWindowClosing, which saves and disposes, and
        // then ends the application. The Sair button only disposes the window.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(580, 460));
        setName("ListaRelatorio"); // NOI18N
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jToolBar1.setRollover(true);
        jToolBar1.setMaximumSize(new java.awt.Dimension(215, 23));
        jToolBar1.setMinimumSize(new java.awt.Dimension(3115, 23));

        imprimir_btn.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        imprimir_btn.setForeground(new java.awt.Color(0, 153, 51));
        imprimir_btn.setText("  Imprimir ");
        imprimir_btn.setToolTipText("envia o relatório para a impressora do local Caixa");
        imprimir_btn.setFocusable(false);
        imprimir_btn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        imprimir_btn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        imprimir_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                imprimir_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(imprimir_btn);

        // Blank label that pushes Sair to the right edge; formComponentResized recomputes its
        // width.
        separator1.setText("                                                                                                                                       ");
        jToolBar1.add(separator1);

        sair_btn.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        sair_btn.setForeground(new java.awt.Color(51, 0, 204));
        sair_btn.setText("  Sair  ");
        sair_btn.setToolTipText("fecha o formulário");
        sair_btn.setFocusable(false);
        sair_btn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        sair_btn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        sair_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sair_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(sair_btn);

        titulo_txt.setBackground(new java.awt.Color(204, 255, 255));
        titulo_txt.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        titulo_txt.setForeground(new java.awt.Color(153, 0, 0));
        titulo_txt.setHorizontalAlignment(javax.swing.JTextField.CENTER);
        titulo_txt.setFocusable(false);

        jList1.setBackground(new java.awt.Color(255, 255, 204));
        jList1.setFont(new java.awt.Font("Courier New", 1, 14)); // NOI18N
        jList1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jList1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(titulo_txt)
            .addComponent(jScrollPane1)
            .addComponent(jToolBar1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 572, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(titulo_txt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Runs on windowOpened, so the saved geometry is applied after the frame is shown.
     */
    private void readConfigForm() {
        ConfigForm conf = new ConfigForm(this);
        conf.read();
    }
    
    private void salveConfigForm() {
        ConfigForm conf = new ConfigForm(this);
        conf.write();
    }
    
    private void sair_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sair_btnActionPerformed
        closeFrame();
    }//GEN-LAST:event_sair_btnActionPerformed

    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        readConfigForm();
    }//GEN-LAST:event_formWindowOpened

    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        // The spacer width in spaces is width/4 - 40 + width/20. For the minimum width of 580 this
        // gives 145 - 40 + 29 = 134 spaces.
        int n = this.getWidth()/4-40+(this.getWidth()/20);
        separator1.setText(Oper_String.space(n));
    }//GEN-LAST:event_formComponentResized

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        closeFrame();
    }//GEN-LAST:event_formWindowClosing

    private void imprimir_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_imprimir_btnActionPerformed
        // An empty texto means no product row was processed, or setDataFinal was never called. In
        // that case a notice shows for 1.8 seconds instead of the print prompt.
        if (!texto.equals("")) {
            if (Message.boxYesNo("Imprimir","Confirme a impressão do relatório")) {
                imprimeRelatorio();
            }
        } else {
            Message.boxTimer("Imprimir","Sem movimento!", 1800);
        }
    }//GEN-LAST:event_imprimir_btnActionPerformed
    
    /**
     * Geometry is saved before dispose, while the frame still has its size and position.
     */
    private void closeFrame() {
        salveConfigForm();
        super.dispose();
    }
    
    private void processaRelatorio() {
        // A new model is built on every call, so the on-screen list is replaced, not appended to.
        DefaultListModel<String> listModel = new DefaultListModel<>();
        // Sums quantity and quantity times price per product, counting only rows with ctrreg > 1
        // and a date between the two bounds. The %1$s and %2$s placeholders are filled with the
        // normalised start and end dates.
        String strsql = "SELECT p.nome, p.unidade, SUM(c.quantidade) "+
                        "AS quant, SUM(c.quantidade * c.preco) AS valor "+
                        "FROM comanda AS c "+
                        "INNER JOIN produtos AS p ON p.id = c.id_produto "+
                        "WHERE c.ctrreg > 1 "+
                        "AND c.data BETWEEN '%1$s' AND '%2$s' "+
                        "GROUP BY c.id_produto "+
                        "ORDER BY p.nome";
        // A date that is null or fails to parse becomes an empty string inside the quotes.
        strsql = String.format(strsql,dataSql(data_ini),dataSql(data_fim));
        String b = " ";
        String x = " x ";
        double total = 0;
        // The header matches the row widths: 1 leading space, name 25, space, unit 2, space,
        // quantity 10, space, price 12, space, value 14. That is 68 characters, the same as the
        // space plus 67 dashes.
        String linha = b+"Produto                   un     quant."+
                       "        preço          valor";
        listModel.addElement(linha);
        linha = b+Oper_String.replicate('-',67);
        listModel.addElement(linha);
        try (ResultSet rs = Records.resultSet(strsql)) {
            while (rs.next()) {
                String snome = rs.getString("nome");
                String sunid = rs.getString("unidade");
                double quant = rs.getDouble("quant");
                double valor = rs.getDouble("valor");
                // Average unit price. For example, quant 3 and valor 15 give 5. When quant is 0
                // the division yields NaN or Infinity, which formatoMonetario cannot parse, so the
                // price column is blank.
                double preco = valor / quant;
                String squant = Oper_String.formatoDecimal(quant);
                String spreco = Oper_String.formatoMonetario(preco);
                String svalor = Oper_String.formatoMonetario(valor);
                // String.format widths only pad and never cut, so a name longer than 25 characters
                // shifts the columns after it on that row.
                linha = b+Oper_String.padRight(snome, 25)+b+
                        Oper_String.padRight(sunid, 2)+b+
                        Oper_String.padLeft(squant, 10)+b+
                        Oper_String.padLeft(spreco, 12)+b+
                        Oper_String.padLeft(svalor, 14);
                total += valor;
                listModel.addElement(linha);
                // Print layout uses two lines per product: the name, then quantity, unit, " x ",
                // price and a right-aligned value.
                texto = texto+snome+CRLF;
                // The value is padded so that the second line is 32 characters wide. For example,
                // with lengths quantity 4, space 1, unit 2, " x " 3 and price 4, iesp is 32 - 14 =
                // 18.
                int iesp = 32 -(squant.length()+b.length()+sunid.length()+x.length()+spreco.length());
                svalor = Oper_String.padLeft(svalor, iesp);
                texto = texto+squant+b+sunid+x+spreco+svalor+CRLF;
            }
            linha = b+Oper_String.replicate('-',67);
            listModel.addElement(linha);
            String svalor = Oper_String.formatoMonetario(total);
            linha = b+"Total ..................: "+Oper_String.space(27)+
                    Oper_String.padLeft(svalor, 14);
            listModel.addElement(linha);
            // A total under one cent counts as no sales. In that case the heading and total are
            // not added to texto.
            if (total > 0.009) {
                String tracos = Oper_String.replicate('-',32);
                // Overwrites the date fields with the display form dd/MM/yyyy for the printed
                // heading.
                data_ini = Oper_Data.converteFormato(data_ini,"yyyy-MM-dd HH:mm:ss","dd/MM/yyyy");
                data_fim = Oper_Data.converteFormato(data_fim,"yyyy-MM-dd HH:mm:ss","dd/MM/yyyy");
                // The heading, period and a 32-dash rule are prepended, so they come before the
                // product lines already in texto.
                texto = "Vendas no periodo:"+CRLF+
                        data_ini+" a "+data_fim+CRLF+tracos+CRLF+texto;
                texto += tracos+CRLF;
                texto += "Total.......: "+Oper_String.padLeft(svalor, 18)+CRLF;
            }
        } catch (SQLException ex) {
            // On an SQL error the message is shown, and the list still receives the header and any
            // rows added before the failure.
            Message.boxOk(ex.getMessage());
        }
        // Set after the try block, so the list shows at least the column header even when the
        // query fails.
        jList1.setModel(listModel);
    }
    
    /**
     * Parses strictly and reformats in the same pattern, so only a valid yyyy-MM-dd HH:mm:ss value
     * reaches the SQL. The null check is needed because converteData would pass null to
     * SimpleDateFormat.parse.
     */
    private static String dataSql(String data) {
        if (data == null) {
            return "";
        }
        Date d = Oper_Data.converteData(data, "yyyy-MM-dd HH:mm:ss");
        return (d == null) ? "" : Oper_Data.converteDataToString(d, "yyyy-MM-dd HH:mm:ss");
    }
    
    /**
     * Reads the printer of the local Caixa through LerDadosRelatorio and prints only when
     * enviarRelatorio returns true.
     */
    private void imprimeRelatorio() 
    {        
        LerDadosRelatorio dadosrel = new LerDadosRelatorio();
        dadosrel.lerTabelaImpressoras(Const.LOCAL_CAIXA);
        boolean enviarelatorio = dadosrel.enviarRelatorio();        
        if (enviarelatorio) {
            String printername = dadosrel.nomeImpressora();
            String ip = dadosrel.ipImpressora();
            int porta = dadosrel.portaImpressora();
            int timeout = dadosrel.timeOut();
            int saltoinicial = dadosrel.saltoInicial();
            int saltofinal = dadosrel.saltoFinal();
            int imprimirvia = dadosrel.imprimirVia();
            //imprime relatorio
            // Blank lines are prepended and dot lines appended to a copy of texto, so a later
            // print starts again from the report alone.
            String texto = this.texto;
            if (saltoinicial > 0) {
                texto = Oper_String.saltoLinha(saltoinicial,"")+texto;
            }
            if (saltofinal > 0) {
                texto += Oper_String.saltoLinha(saltofinal,".");
            }
            // imprimirvia 0 sends the text over the network using ip, port and timeout; any other
            // value uses the named printer. Only lowercase ç is replaced with c.
            if (imprimirvia == Const.VIA_WIFI) {                
                PrintWiFi printwf = new PrintWiFi(ip,porta,timeout);
                printwf.imprime(texto.replace('ç', 'c'));            
            } else {                
                Printer printer = new Printer(printername);
                printer.imprime(texto.replace('ç', 'c'));
            }
        }
    }
    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton imprimir_btn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JList<String> jList1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToggleButton sair_btn;
    private javax.swing.JLabel separator1;
    private javax.swing.JTextField titulo_txt;
    // End of variables declaration//GEN-END:variables
}
