/*
 * Shows the items of one account in a list and lets the user open an item for editing, print a
 * receipt or open the closing screen. Callers set tipo, the service fee percentage and the account
 * name, then call setId. setId adapts the buttons to tipo and runs carregaListaItensComanda. That
 * method fills the list with two rows per item plus total rows, keeps aId parallel to the list and
 * adds up total_conta and total_servico for the buttons. Other code can set the public static flag
 * refresca_lista to ask for a reload, which happens the next time this window is activated.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ShowDados extends JFrame {

    /**
     * Set to true from outside to make formWindowActivated reload the list.
     * carregaListaItensComanda clears it before querying.
     */
    public static boolean refresca_lista = false;
    /**
     * Holds one entry per list row, in the same order. Both rows of an item hold its comanda id,
     * and the footer rows hold negative numbers, so a non-negative value marks a clickable item.
     */
    private final List<Integer> aId = new ArrayList<>();
    private int tipo = 2; // 1 - altera comanda; 2 - mostra comanda sem alterar
    private int id_conta = 0;
    private String conta = "";
    private double total_conta = 0.0;
    private double total_servico = 0.0;
    /**
     * Percentage applied to items whose product has taxaservico set; 10 means 10%, because the fee
     * is divided by 100.
     */
    private float taxaservico = 0.0f;
    /**
     * Used as c.ctrreg in the query and passed on to the receipt. setId overwrites whatever
     * setFiltro stored.
     */
    private int filtro = 1;
    private JButton cancelar_btn;
    private JButton cupom_btn;
    private JButton encerrar_btn;
    private JList<String> jList1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextField titulo;

    public ShowDados() {
        initComponents();
        titulo.setEditable(false);
    }
    
    /**
     * Call this before setId, which reads tipo to set up the buttons and then loads the list at
     * once.
     */
    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public void setFiltro(int filtro) {
       this.filtro = filtro;
    }

    public void setConta(String conta) {
       this.conta = conta;
       titulo.setText(this.conta);
    }

    /**
     * Call this before setId as well, since the fee total is computed while the list loads.
     */
    public void setTaxaServico(float taxaservico) {
       this.taxaservico = taxaservico;
    }

    /**
     * tipo 1 makes the button panel visible. tipo 2 disables Encerrar. Any other value changes
     * neither.
     */
    public void setId(int id_conta, int filtro) {
        this.id_conta = id_conta;
        this.filtro = filtro;
        switch (tipo) {
            case 1 -> jPanel1.setVisible(true);
            case 2 -> encerrar_btn.setEnabled(false);
            default -> {
           
            }
        }
        carregaListaItensComanda(filtro, id_conta);
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jList1 = new JList<>();
        titulo = new JTextField();
        jPanel1 = new JPanel();
        encerrar_btn = new JButton();
        cupom_btn = new JButton();
        cancelar_btn = new JButton();

        // Window listeners run before this setting takes effect. Closing by the border therefore
        // first saves settings through formWindowClosing and then exits the application, unless
        // the caller sets another close operation.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(440, 500));
        setName("ShowDados"); // NOI18N
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jList1.setBackground(new Color(255, 255, 204));
        jList1.setFont(new Font("Courier New", 1, 14)); // NOI18N
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jList1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jList1);

        titulo.setBackground(new Color(204, 255, 255));
        titulo.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        titulo.setForeground(new Color(153, 0, 0));
        titulo.setHorizontalAlignment(SwingConstants.CENTER);
        titulo.setFocusable(false);

        encerrar_btn.setText("Encerrar");
        encerrar_btn.setToolTipText("abre formulário para encerrar a conta");
        encerrar_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                encerrar_btnActionPerformed(evt);
            }
        });

        cupom_btn.setText("Cupom");
        cupom_btn.setToolTipText("emite o cupom da conta");
        cupom_btn.setPreferredSize(new Dimension(99, 23));
        cupom_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cupom_btnActionPerformed(evt);
            }
        });

        cancelar_btn.setText("Cancelar");
        cancelar_btn.setToolTipText("fecha o formulário");
        cancelar_btn.setPreferredSize(new Dimension(99, 23));
        cancelar_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelar_btnActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addComponent(cupom_btn, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                .addGap(40, 40, 40)
                .addComponent(encerrar_btn)
                .addGap(36, 36, 36)
                .addComponent(cancelar_btn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(36, Short.MAX_VALUE))
        );

        // All three buttons share one width, while only Cupom and Encerrar are linked in height.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelar_btn, cupom_btn, encerrar_btn});

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 11, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cupom_btn, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(encerrar_btn, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cancelar_btn, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {cupom_btn, encerrar_btn});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jScrollPane1)
            .addComponent(titulo)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(titulo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }

    private void readConfigForm() {
        ConfigForm conf = new ConfigForm(this);
        conf.read();
    }

    private void salveConfigForm() {
        ConfigForm conf = new ConfigForm(this);
        conf.write();
    }

    /**
     * Saves the settings before disposing, so readConfigForm finds them when the frame is next
     * opened.
     */
    private void closeFrame() {
        salveConfigForm();
        super.dispose();
    }

    /**
     * Only tipo 1 reacts to clicks. Both rows of an item carry its id, so the aId check filters
     * out only the footer rows. A click on an odd row, the detail line, moves the selection back
     * to the item's name row; e.g. row 3 becomes row 2. The value passed on is the product name
     * with its two leading spaces trimmed.
     */
    private void jList1MouseClicked(MouseEvent evt) {
        switch (tipo) {
            case 1 -> {
                // altera comanda
                int idx = jList1.getSelectedIndex();
                if (aId.get(idx) >= 0) {
                    if (idx > 0 && idx % 2 != 0) {
                        idx--;
                        jList1.setSelectedIndex(idx);
                    }
                    carregaAlteraComanda(aId.get(idx), jList1.getSelectedValue().trim());
                }
            }
            default -> {
            }
        }
    }

    /**
     * Reads this frame's stored settings through ConfigForm when the window is first shown.
     */
    private void formWindowOpened(WindowEvent evt) {
        readConfigForm();
    }

    private void formWindowClosing(WindowEvent evt) {
        closeFrame();
    }

    /**
     * Amounts up to 0.009 count as zero, so an account with nothing to pay prints no receipt.
     */
    private void cupom_btnActionPerformed(ActionEvent evt) {
        if (total_conta > 0.009) {
            emitirCupom(filtro);
        }
    }

    private void encerrar_btnActionPerformed(ActionEvent evt) {
        if (total_conta > 0.009) {
            encerraConta();
        }
    }

    private void cancelar_btnActionPerformed(ActionEvent evt) {
        closeFrame();
    }

    private void formWindowActivated(WindowEvent evt) {
        if (refresca_lista) {
            carregaListaItensComanda(filtro, id_conta);
        }
    }

    /**
     * Each click opens a separate editor window. This list reloads only when refresca_lista is set
     * and this window is activated again.
     */
    private void carregaAlteraComanda(int id_comanda, String produto) {
        AlteraComanda frame = new AlteraComanda();
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setResizable(false);
        frame.setLocationRelativeTo(this);
        frame.setOrigem(1);
        frame.setIdComanda(id_comanda);
        frame.setIdConta(id_conta);
        frame.setConta(conta);
        frame.setEditarPreco(true);
        frame.setProduto(produto);
        frame.setVisible(true);
    }
    
    /**
     * total_conta already includes the service fee here, because carregaListaItensComanda adds
     * total_servico to it after the loop. The fee is also passed on separately.
     */
    private void encerraConta() {
        Encerramento frame = new Encerramento();
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setSize(451, 580);
        frame.setResizable(false);
        frame.setLocationRelativeTo(this);
        frame.setOrigem(1); //vem do show dados
        frame.setIdConta(id_conta);
        frame.setConta(conta);
        frame.setTotalServico(total_servico);
        frame.setTotalConta(total_conta);
        frame.setVisible(true);
    }

    /**
     * The receipt text returned by imprimeCupom is shown in a monospaced message box after
     * finaliza has run.
     */
    private void emitirCupom(int filtro) {
        if (total_conta > 0.009) {
            CupomConta cupom = new CupomConta();
            cupom.simboloMonetario("R$");
            String texto = cupom.imprimeCupom(id_conta, conta, taxaservico, 1, filtro);
            cupom.finaliza();
            Message.boxOkMono("Cupom", texto);
        }
    }
    
    /**
     * Rebuilds the list from scratch. All state is reset first, so a reload never adds to old
     * totals or ids. The two integers are inserted with %d, and rows come back ordered by c.data.
     */
    private void carregaListaItensComanda(int ctrreg, int id_conta) {
        refresca_lista = false;
        aId.clear();
        total_conta = 0.0;
        total_servico = 0.0;
        DefaultListModel<String> listModel = new DefaultListModel<>();
        String strsql = "SELECT c.id, p.nome, p.unidade, c.quantidade, c.preco, p.taxaservico"
                      + " FROM comanda AS c"
                      + " INNER JOIN produtos AS p ON p.id = c.id_produto"
                      + " WHERE c.ctrreg = %d AND c.id_conta = %d"
                      + " ORDER BY c.data";
        strsql = String.format(strsql, ctrreg, id_conta);
        String b = " "; //brancos
        String x = " x ";
        try (ResultSet rs = Records.resultSet(strsql)) {
            while (rs.next()) {
                // Each item adds two list rows and two equal entries to aId, which keeps the row
                // index and the aId index in step.
                aId.add(rs.getInt("id"));
                strsql = Oper_String.space(2) + rs.getString("nome");
                listModel.addElement(strsql);
                aId.add(rs.getInt("id"));
                double quantidade = Double.valueOf(rs.getString("quantidade"));
                double preco = Double.valueOf(rs.getString("preco"));
                String sunid = rs.getString("unidade").trim();
                double valor = quantidade * preco;
                total_conta += valor;
                if (rs.getBoolean("taxaservico")) {
                    // The fee is rounded per item before it is summed. For example, an item worth
                    // 45.50 with taxaservico 10 adds Oper_Num.round(4.55).
                    total_servico += Oper_Num.round(valor * taxaservico / 100); //calcula a taxa de serviço
                }
                String squant = Oper_String.formatoDecimal(quantidade);
                String spreco = Oper_String.formatoMonetario(preco);
                String svalor = Oper_String.formatoMonetario(valor);
                // Width left for the right-aligned value. For a quantity text of 4 characters,
                // unit UN and a price text of 5 characters: 45 - (3 + 4 + 2 + 3 + 5) = 28, which
                // is passed as the padLeft width.
                int iesp = 45 - (b.length() * 3 + squant.length() + sunid.length() + x.length() + spreco.length());
                svalor = Oper_String.padLeft(svalor, iesp);
                strsql = Oper_String.space(7) + squant + b + sunid + x + spreco + svalor;
                listModel.addElement(strsql);
            }
            int n = 0;
            // Footer rows get decreasing negative ids starting at -1. The total row gets -3 when
            // the fee row is present and -2 when it is not.
            strsql = Oper_String.space(19) + Oper_String.padLeft(Oper_String.replicate('-', 14), 31);
            aId.add(--n);
            listModel.addElement(strsql);
            if (total_servico > 0.009) {
                strsql = "  Taxa de serviço: " + Oper_String.padLeft(Oper_String.formatoMonetario(total_servico), 31);
                aId.add(--n);
                listModel.addElement(strsql);
            }
            // From here on total_conta includes the fee, and that total is what the buttons and
            // encerraConta use.
            total_conta += total_servico;
            strsql = "  Total da Conta.: " + Oper_String.padLeft(Oper_String.formatoMonetario(total_conta), 31);
            aId.add(--n);
            listModel.addElement(strsql);
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
        jList1.setModel(listModel);
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The total is exactly 0.0 when no item row was read, including after an error before the
        // first row, or when the item values sum to zero. Closing here also saves the frame
        // settings.
        if (total_conta == 0.0) {
            /* Quando encerra a conta, preciso forçar o refresh
             * para que o formulário SelecaoContas seja retornado
             */
            SelecaoContas.refresca_lista = true;
            closeFrame();
        }
    }

}
