/*
 * Swing window for entering and editing the items (rows of the comanda table) of one account, read
 * and written through Records with SQL. Products from the produtos table fill three parallel
 * lists: name, unit and price. Picking a product fills the entry fields, and Incluir either
 * inserts a new row or, in alteration mode, updates the row picked from the item list.
 * carregaListaComanda then rebuilds the item list and the totals. A java.util.Timer reloads the
 * list periodically, and a one-shot Swing timer sends pending orders after a pause in user
 * activity. Callers should run setIdConta before setConta and setTaxaServico before setTipo.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.text.Position;

/**
 * Frame that holds the state of one open account. The modo_alt flag switches every button between
 * inclusion of a new item and alteration of the selected one.
 */
public class Comanda1 extends JFrame {

    /**
     * When true, the next window activation reloads the item list. Only formWindowActivated reads
     * it, and carregaListaComanda sets it back to false at its start.
     */
    public static boolean refresca_lista = false;
    /**
     * Model behind jList1. It is cleared and refilled on every reload, and it is only attached to
     * jList1 by carregaListaComanda.
     */
    private final DefaultListModel<String> listModel;

    /**
     * Comanda row ids in the same order as the rows of jList1, so row i of the list is the
     * database row aId.get(i).
     */
    private final List<Integer> aId = new ArrayList<>();
    /**
     * Product ids in the same order as the rows of jList2, jList3 and jList4, which all come from
     * the same query.
     */
    private final List<Integer> aId_Prod = new ArrayList<>();

    /**
     * Account type. Only the value 2 relabels the rate field as "Entrega", and leResultSet only
     * rewrites that field when the value is 1.
     */
    private int tipo_conta = 1;
    /**
     * Id of the comanda row picked in jList1. It is the target of both the UPDATE in salvaComanda
     * and the delete in excluiRegistro.
     */
    private int id_comanda = 0;
    /**
     * Filters every comanda query and becomes the first parameter of each insert or update. It
     * stays 0 until setIdConta is called.
     */
    private int id_conta = 0;
    private String conta = "";
    /**
     * Product chosen for the entry fields. A value of 0 means nothing is chosen, and dadosOk
     * refuses to save in that case.
     */
    private int id_produto = 0;
    /**
     * After carregaListaComanda this holds the item sum plus the service sum. The checks against
     * 0.009 treat anything below one cent as an empty account.
     */
    private double total_conta = 0;
    /**
     * Sum of the stored per-row taxaservico amounts of the account's items, recomputed on each
     * reload.
     */
    private double total_servico = 0;
    /**
     * Service rate as a percentage. dadosToResultSet multiplies quantity × price by this and
     * divides by 100.
     */
    private float taxaservico = 0;
    /**
     * Tells whether the service rate applies to the item being saved. Only leResultSet sets it,
     * from the product's taxaservico column; picking a product from the search list leaves it
     * unchanged.
     */
    private boolean se_incide_txserv = true;
    /**
     * False means inclusion mode and true means the selected item is being altered. Only
     * altera_modo flips it.
     */
    private boolean modo_alt = false;
    private String simbMoney = "$";

    /**
     * Period, in seconds, of the list-refresh timer. It is read each time startTimerRefresh
     * creates a timer.
     */
    private int temporizador = 20;  // Padrão de 20 segundos para atualização da lista
    /**
     * Initial delay, in seconds, for the next refresh timer that gets created. stopTimerRefresh
     * sets it, and the timer task sets it back to the period after its first run.
     */
    private int delay_ini = temporizador;
    /**
     * Seconds of user inactivity before pending orders are sent automatically. Values of 0 or less
     * keep startTimerTela from starting.
     */
    private int tempo_tela = 20;    // Padrão de 20 segundos para tela liberar impressão dos pedidos
    /**
     * Width the frame is held to. The resize handler restores it, so the user can only change the
     * height.
     */
    private int widthFrame = 1151;

    /**
     * Creates new form Comanda
     */
    public Comanda1() {
        // The final model must be assigned here. jList1 only receives it on the first
        // carregaListaComanda.
        listModel = new DefaultListModel<>();
        initComponents();
        // Reads back the width the frame actually took, so formComponentResized pins the frame to
        // that value rather than to the requested one.
        setSize(widthFrame, 700);
        widthFrame = getWidth();
        // These fields are only filled by code: from setConta, product selection, calculaValor or
        // leResultSet.
        conta_txt.setEditable(false);
        cupom_txt.setEditable(false);
        garcom_txt.setEditable(false);
        unidade_txt.setEditable(false);
        valor_txt.setEditable(false);
        hora_txt.setEditable(false);
        // Deletion stays disabled until altera_modo enters alteration mode.
        excluir_btn.setEnabled(false);
        pesquisar_txt.requestFocus();
    }

    /**
     * Sets the inactivity delay. It applies the next time startTimerTela creates a timer.
     */
    public void setTempoTela(int tempo) {
        tempo_tela = tempo;
    }

    /**
     * Sets the refresh period. A timer that is already running keeps its old period until it is
     * stopped and started again.
     */
    public void setTemporizador(int tempo) {
        temporizador = tempo;
    }

    /**
     * Stores the rate used in the service calculation and shows it as plain float text.
     */
    public void setTaxaServico(float taxaservico) {
        this.taxaservico = taxaservico;
        taxaservico_txt.setText(String.valueOf(taxaservico));
    }

    /**
     * Must be called before setConta, because setConta loads the items filtered by this id.
     */
    public void setIdConta(int id) {
        id_conta = id;
    }

    /**
     * Updates the title and the field, then loads the product lists and the account's items. This
     * is the call that fills the window with data.
     */
    public void setConta(String conta) {
        this.conta = conta;
        setTitle("Lançamento de comanda  -  " + this.conta);
        conta_txt.setText(this.conta);
        carregaListaProdutos();
        carregaListaComanda();
    }

    /**
     * When false the price comes only from the selected product or the stored row.
     */
    public void setEditarPreco(boolean editar_preco) {
        preco_txt.setEditable(editar_preco);
    }

    /**
     * Appends the symbol to the current label text, so each call adds another one. For example,
     * "Valor  " becomes "Valor   $" after the first call.
     */
    public void setSimbMonetario(String simbmoney) {
        simbMoney = simbmoney;
        valor_label.setText(valor_label.getText() + " " + simbMoney);
        preco_label.setText(preco_label.getText() + " " + simbMoney);
    }

    /**
     * Only type 2 changes anything here. It reformats the rate already stored, so setTaxaServico
     * should come first for the right value to show.
     */
    public void setTipo(int tipo) {
        tipo_conta = tipo;
        if (tipo_conta == Const.CONTA_CLIENTE) {
            txservico_lbl.setText("Entrega");
            taxaservico_txt.setText(Oper_String.formatoDecimal(taxaservico));
            taxaservico_txt.setToolTipText("taxa de entrega");
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jToolBar1 = new JToolBar();
        jSeparator1 = new JToolBar.Separator();
        salvar_btn = new JButton();
        jSeparator2 = new JToolBar.Separator();
        cancelar_btn = new JButton();
        jSeparator3 = new JToolBar.Separator();
        excluir_btn = new JButton();
        jSeparator4 = new JToolBar.Separator();
        enviar_pedidos_btn = new JButton();
        jSeparator5 = new JToolBar.Separator();
        cupom_btn = new JButton();
        jSeparator6 = new JToolBar.Separator();
        encerrar_btn = new JButton();
        jSeparator7 = new JToolBar.Separator();
        jSeparator8 = new JToolBar.Separator();
        sair_btn_toobar = new JButton();
        jPanel4 = new JPanel();
        pesquisar_txt = new JTextField();
        jScrollPane2 = new JScrollPane();
        jList2 = new JList<>();
        jLabel1 = new JLabel();
        jScrollPane3 = new JScrollPane();
        jList3 = new JList<>();
        jScrollPane4 = new JScrollPane();
        jList4 = new JList<>();
        jPanel1 = new JPanel();
        produto_txt = new JTextField();
        jLabel2 = new JLabel();
        unidade_txt = new JTextField();
        jLabel3 = new JLabel();
        quantidade_txt = new JTextField();
        jLabel4 = new JLabel();
        preco_txt = new JTextField();
        txservico_lbl = new JLabel();
        taxaservico_txt = new JTextField();
        jLabel6 = new JLabel();
        valor_txt = new JTextField();
        jLabel7 = new JLabel();
        hora_txt = new JTextField();
        incluir_btn = new JButton();
        sair_btn = new JButton();
        jLabel16 = new JLabel();
        obs_txt = new JTextField();
        jLabel17 = new JLabel();
        jPanel2 = new JPanel();
        conta_txt = new JTextField();
        cupom_txt = new JTextField();
        garcom_txt = new JTextField();
        jScrollBar1 = new JScrollBar();
        jPanel3 = new JPanel();
        soma_txt = new JTextField();
        servico_txt = new JTextField();
        total_txt = new JTextField();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        preco_label = new JLabel();
        valor_label = new JLabel();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList<>();

        // Closing the window ends the JVM after windowClosing has run closeFrame.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // With this minimum, the 1151-pixel width requested in the constructor is the one the
        // frame keeps.
        setMinimumSize(new Dimension(1149, 715));
        setName("Comanda1");
        // Every resize goes through formComponentResized, which forces the width back to
        // widthFrame.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        // Window opening reads the saved form configuration and starts the refresh timer.
        // Activation restarts the timers, and closing releases them.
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

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        jSeparator1.setSeparatorSize(new Dimension(10, 0));
        jToolBar1.add(jSeparator1);

        salvar_btn.setIcon(new ImageIcon(getClass().getResource("/salva.png"))); // NOI18N
        salvar_btn.setText("Salvar");
        salvar_btn.setToolTipText("salva alteração do item selecionado");
        salvar_btn.setFocusable(false);
        salvar_btn.setHorizontalAlignment(SwingConstants.RIGHT);
        salvar_btn.setHorizontalTextPosition(SwingConstants.RIGHT);
        salvar_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                salvar_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(salvar_btn);

        jSeparator2.setSeparatorSize(new Dimension(30, 0));
        jToolBar1.add(jSeparator2);

        cancelar_btn.setIcon(new ImageIcon(getClass().getResource("/cancela.png"))); // NOI18N
        cancelar_btn.setText("Cancelar");
        cancelar_btn.setToolTipText("cancela modo alteração");
        cancelar_btn.setFocusable(false);
        cancelar_btn.setHorizontalAlignment(SwingConstants.RIGHT);
        cancelar_btn.setHorizontalTextPosition(SwingConstants.RIGHT);
        cancelar_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelar_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(cancelar_btn);

        jSeparator3.setSeparatorSize(new Dimension(30, 0));
        jToolBar1.add(jSeparator3);

        excluir_btn.setIcon(new ImageIcon(getClass().getResource("/delete.png"))); // NOI18N
        excluir_btn.setToolTipText("exclui o item selecionado");
        excluir_btn.setFocusable(false);
        excluir_btn.setHorizontalTextPosition(SwingConstants.CENTER);
        excluir_btn.setVerticalTextPosition(SwingConstants.BOTTOM);
        excluir_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                excluir_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(excluir_btn);

        jSeparator4.setSeparatorSize(new Dimension(30, 0));
        jToolBar1.add(jSeparator4);

        enviar_pedidos_btn.setIcon(new ImageIcon(getClass().getResource("/enviar_pedido.png"))); // NOI18N
        enviar_pedidos_btn.setToolTipText("envia o(s) pedido(s)");
        // Starts disabled. dadosToResultSet and enviaPedidos switch it to follow
        // Contas.enviar_pedidos.
        enviar_pedidos_btn.setEnabled(false);
        enviar_pedidos_btn.setFocusable(false);
        enviar_pedidos_btn.setHorizontalTextPosition(SwingConstants.CENTER);
        enviar_pedidos_btn.setVerticalTextPosition(SwingConstants.BOTTOM);
        enviar_pedidos_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enviar_pedidos_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(enviar_pedidos_btn);

        jSeparator5.setSeparatorSize(new Dimension(30, 0));
        jToolBar1.add(jSeparator5);

        cupom_btn.setIcon(new ImageIcon(getClass().getResource("/cupom.png"))); // NOI18N
        cupom_btn.setToolTipText("imprime o cupom da conta");
        cupom_btn.setFocusable(false);
        cupom_btn.setHorizontalTextPosition(SwingConstants.CENTER);
        cupom_btn.setVerticalTextPosition(SwingConstants.BOTTOM);
        cupom_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cupom_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(cupom_btn);

        jSeparator6.setSeparatorSize(new Dimension(30, 0));
        jToolBar1.add(jSeparator6);

        encerrar_btn.setIcon(new ImageIcon(getClass().getResource("/encerrar.png"))); // NOI18N
        encerrar_btn.setToolTipText("encerra a conta");
        encerrar_btn.setFocusable(false);
        encerrar_btn.setHorizontalTextPosition(SwingConstants.CENTER);
        encerrar_btn.setVerticalTextPosition(SwingConstants.BOTTOM);
        encerrar_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                encerrar_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(encerrar_btn);

        jSeparator7.setSeparatorSize(new Dimension(30, 0));
        jToolBar1.add(jSeparator7);

        jSeparator8.setSeparatorSize(new Dimension(100, 0));
        jToolBar1.add(jSeparator8);

        sair_btn_toobar.setIcon(new ImageIcon(getClass().getResource("/sair2.png"))); // NOI18N
        sair_btn_toobar.setToolTipText("fecha o formulário");
        sair_btn_toobar.setFocusable(false);
        sair_btn_toobar.setHorizontalTextPosition(SwingConstants.CENTER);
        sair_btn_toobar.setVerticalTextPosition(SwingConstants.BOTTOM);
        sair_btn_toobar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sair_btn_toobarActionPerformed(evt);
            }
        });
        jToolBar1.add(sair_btn_toobar);

        jPanel4.setBorder(BorderFactory.createEtchedBorder());
        jPanel4.setMinimumSize(new Dimension(476, 215));

        pesquisar_txt.setBackground(new Color(204, 255, 204));
        pesquisar_txt.setFont(new Font("Courier New", 1, 14)); // NOI18N
        pesquisar_txt.setToolTipText("digite as letras iniciais do nome do produto para busca");
        // Key presses here drive the incremental search over jList2.
        pesquisar_txt.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                pesquisar_txtKeyPressed(evt);
            }
        });

        jScrollPane2.setMinimumSize(new Dimension(258, 130));

        jList2.setBackground(new Color(204, 255, 204));
        jList2.setFont(new Font("Courier New", 1, 14)); // NOI18N
        jList2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList2.setToolTipText("");
        // Clicking a product or pressing Enter on it copies it into the entry fields.
        jList2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jList2MouseClicked(evt);
            }
        });
        jList2.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jList2KeyPressed(evt);
            }
        });
        jScrollPane2.setViewportView(jList2);

        jLabel1.setText("digite o nome do produto para busca");

        // jList3 has no listeners of its own. Its selection is only moved to match jList2.
        jList3.setBackground(new Color(204, 255, 204));
        jList3.setFont(new Font("Courier New", 1, 14)); // NOI18N
        jList3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList3.setToolTipText("");
        jScrollPane3.setViewportView(jList3);

        jList4.setBackground(new Color(204, 255, 204));
        jList4.setFont(new Font("Courier New", 1, 14)); // NOI18N
        jList4.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList4.setToolTipText("");
        // A click on a price row is routed to the name list at the same index.
        jList4.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jList4MouseClicked(evt);
            }
        });
        jScrollPane4.setViewportView(jList4);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pesquisar_txt)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(pesquisar_txt, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane4)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane3))
                .addContainerGap())
        );

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        produto_txt.setBackground(new Color(204, 255, 204));
        produto_txt.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        produto_txt.setToolTipText("nome do produto selecionado");
        produto_txt.setMinimumSize(new Dimension(7, 32));
        produto_txt.setPreferredSize(new Dimension(7, 32));

        jLabel2.setText("unidade");

        unidade_txt.setBackground(new Color(204, 255, 204));
        unidade_txt.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        unidade_txt.setHorizontalAlignment(SwingConstants.CENTER);
        unidade_txt.setToolTipText("unidade do produto");
        unidade_txt.setMinimumSize(new Dimension(7, 32));
        unidade_txt.setPreferredSize(new Dimension(7, 32));

        jLabel3.setText("quantidade");

        quantidade_txt.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        quantidade_txt.setForeground(new Color(0, 0, 204));
        quantidade_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        quantidade_txt.setText("1");
        quantidade_txt.setToolTipText("quantidade do produto");
        quantidade_txt.setMinimumSize(new Dimension(7, 26));
        quantidade_txt.setPreferredSize(new Dimension(16, 26));
        // Losing focus recalculates the value, and each key release strips characters that are not
        // numeric.
        quantidade_txt.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                quantidade_txtFocusLost(evt);
            }
        });
        quantidade_txt.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                quantidade_txtKeyReleased(evt);
            }
        });

        jLabel4.setText("preço");

        preco_txt.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        preco_txt.setForeground(new Color(0, 0, 204));
        preco_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        // The text uses a comma as the decimal mark. Each read passes it through
        // Oper_String.formatoDecimal before Double.valueOf.
        preco_txt.setText("0,00");
        preco_txt.setToolTipText("preço unitário do produto");
        preco_txt.setMinimumSize(new Dimension(7, 26));
        preco_txt.setPreferredSize(new Dimension(38, 26));
        preco_txt.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                preco_txtFocusLost(evt);
            }
        });
        preco_txt.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                preco_txtKeyReleased(evt);
            }
        });

        txservico_lbl.setText("taxa serviço");

        taxaservico_txt.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        taxaservico_txt.setForeground(new Color(0, 0, 204));
        taxaservico_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        taxaservico_txt.setText("0");
        taxaservico_txt.setToolTipText("taxa de serviço da conta em %.");
        taxaservico_txt.setMinimumSize(new Dimension(7, 26));
        taxaservico_txt.setPreferredSize(new Dimension(16, 26));
        // The rate used in calculations comes from the taxaservico field, not from this text. The
        // listener only keeps the text from being left blank.
        taxaservico_txt.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                taxaservico_txtFocusLost(evt);
            }
        });

        jLabel6.setText("valor");

        valor_txt.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        valor_txt.setForeground(new Color(0, 0, 204));
        valor_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        valor_txt.setText("0,00");
        valor_txt.setToolTipText("valor (quantidade x preço)");
        valor_txt.setMinimumSize(new Dimension(7, 26));
        valor_txt.setPreferredSize(new Dimension(38, 26));

        jLabel7.setText("hora");

        hora_txt.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        hora_txt.setForeground(new Color(153, 0, 51));
        hora_txt.setHorizontalAlignment(SwingConstants.CENTER);
        hora_txt.setMinimumSize(new Dimension(7, 26));
        hora_txt.setPreferredSize(new Dimension(7, 26));

        incluir_btn.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        incluir_btn.setForeground(new Color(0, 153, 0));
        incluir_btn.setText("Incluir");
        incluir_btn.setToolTipText("Incluir produto");
        incluir_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                incluir_btnActionPerformed(evt);
            }
        });
        incluir_btn.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                incluir_btnKeyPressed(evt);
            }
        });

        sair_btn.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        sair_btn.setForeground(new Color(204, 0, 51));
        sair_btn.setText("Sair");
        sair_btn.setToolTipText("fecha o formulário");
        sair_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sair_btnActionPerformed(evt);
            }
        });
        sair_btn.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                sair_btnKeyPressed(evt);
            }
        });

        jLabel16.setText("produto");

        obs_txt.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        obs_txt.setForeground(new Color(0, 0, 204));
        obs_txt.setToolTipText("observação no pedido");
        obs_txt.setMinimumSize(new Dimension(7, 32));
        obs_txt.setPreferredSize(new Dimension(7, 32));
        // keyTyped is used so that the typed character can be consumed before it is inserted.
        obs_txt.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                obs_txtKeyTyped(evt);
            }
        });

        jLabel17.setText("observação no pedido");

        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        conta_txt.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        conta_txt.setForeground(new Color(153, 0, 51));
        // setConta overwrites this text with the account name.
        conta_txt.setText("Mesa 10");
        conta_txt.setToolTipText("nome da conta ou mesa");
        conta_txt.setMinimumSize(new Dimension(7, 26));
        conta_txt.setPreferredSize(new Dimension(64, 26));

        cupom_txt.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        cupom_txt.setForeground(new Color(153, 0, 51));
        cupom_txt.setToolTipText("número do cupom emiitido");
        cupom_txt.setMinimumSize(new Dimension(7, 26));
        cupom_txt.setPreferredSize(new Dimension(7, 26));

        garcom_txt.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        garcom_txt.setForeground(new Color(153, 0, 51));
        garcom_txt.setToolTipText("nome do operador");
        garcom_txt.setMinimumSize(new Dimension(7, 26));
        garcom_txt.setName(""); // NOI18N
        garcom_txt.setPreferredSize(new Dimension(7, 26));

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addComponent(conta_txt, GroupLayout.PREFERRED_SIZE, 239, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(cupom_txt, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(garcom_txt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(conta_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cupom_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(garcom_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The value can range from -10000 to 10000. Each change is turned into a quantity step by
        // add_quantidade.
        jScrollBar1.setMaximum(10000);
        jScrollBar1.setMinimum(-10000);
        jScrollBar1.setUnitIncrement(-1);
        jScrollBar1.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent evt) {
                jScrollBar1AdjustmentValueChanged(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(obs_txt, GroupLayout.PREFERRED_SIZE, 483, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(quantidade_txt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jScrollBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(4, 4, 4)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(preco_txt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE))
                                .addGap(11, 11, 11)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(valor_txt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                        .addComponent(txservico_lbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(taxaservico_txt, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addComponent(hora_txt, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE))))
                            .addComponent(jLabel17)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(produto_txt, GroupLayout.PREFERRED_SIZE, 407, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel16))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel2)
                                    .addComponent(unidade_txt, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))))
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(incluir_btn, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
                            .addComponent(sair_btn, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE))
                        .addGap(30, 30, 30)))
            )
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel16))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(unidade_txt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(produto_txt, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addGap(20, 20, 20)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(txservico_lbl)
                                                .addComponent(jLabel7))
                                            .addComponent(jLabel6))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(valor_txt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(taxaservico_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(hora_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel3)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(quantidade_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jLabel4)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(preco_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                                .addGap(18, 18, 18))
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(jScrollBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(4, 4, 4)))
                        .addComponent(jLabel17))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addComponent(incluir_btn, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                        .addGap(28, 28, 28)
                        .addComponent(sair_btn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(obs_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        soma_txt.setFont(new Font("Tahoma", 1, 16)); // NOI18N
        soma_txt.setForeground(new Color(153, 0, 51));
        soma_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        soma_txt.setText("0,00");
        soma_txt.setToolTipText("soma dos valores");

        servico_txt.setFont(new Font("Tahoma", 1, 16)); // NOI18N
        servico_txt.setForeground(new Color(153, 0, 51));
        servico_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        servico_txt.setText("0,00");
        servico_txt.setToolTipText("serviço de mesa");

        total_txt.setFont(new Font("Tahoma", 1, 16)); // NOI18N
        total_txt.setForeground(new Color(153, 0, 51));
        total_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        total_txt.setText("0,00");
        total_txt.setToolTipText("total da conta (soma + serviço)");

        jLabel8.setText("Soma:");

        jLabel9.setText("Serviço:");

        jLabel10.setText("Total:");

        jLabel11.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel11.setText("Item");
        jLabel11.setBorder(BorderFactory.createEtchedBorder());

        jLabel12.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel12.setText("Produto                                       un");
        jLabel12.setBorder(BorderFactory.createEtchedBorder());

        jLabel13.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Quantidade ");
        jLabel13.setBorder(BorderFactory.createEtchedBorder());

        preco_label.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        preco_label.setHorizontalAlignment(SwingConstants.RIGHT);
        preco_label.setText("Preço ");
        preco_label.setBorder(BorderFactory.createEtchedBorder());

        valor_label.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        valor_label.setHorizontalAlignment(SwingConstants.RIGHT);
        valor_label.setText("Valor  ");
        valor_label.setBorder(BorderFactory.createEtchedBorder());

        jList1.setBackground(new Color(255, 255, 204));
        jList1.setFont(new Font("Monospaced", 1, 14)); // NOI18N
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jList1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jList1);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(preco_label, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(valor_label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(soma_txt, GroupLayout.PREFERRED_SIZE, 136, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel9)
                        .addGap(18, 18, 18)
                        .addComponent(servico_txt, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                        .addGap(33, 33, 33)
                        .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(total_txt, GroupLayout.PREFERRED_SIZE, 138, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 18, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(jLabel12)
                    .addComponent(jLabel13)
                    .addComponent(preco_label)
                    .addComponent(valor_label))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 298, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(3, 3, 3))
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(soma_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(servico_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(total_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel9)
                        .addComponent(jLabel10)))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jToolBar1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Sizes the frame to its preferred layout. The constructor then overrides this with
        // setSize.
        pack();
    }

    /**
     * Restores the saved form settings through ConfigForm. It runs once, when the window is first
     * opened.
     */
    private void readConfigForm() {
        ConfigForm conf = new ConfigForm(this);
        conf.read();
    }

    /**
     * Saves the form settings through ConfigForm. It runs from closeFrame, so it happens on every
     * way out of the window.
     */
    private void salveConfigForm() {
        ConfigForm conf = new ConfigForm(this);
        conf.write();
    }

    /**
     * Stops the refresh timer and sets a 5-second initial delay for any later restart. It then
     * stops the idle timer without renewing it, closes the database connection, saves the settings
     * and disposes of the frame.
     */
    private void closeFrame() {
        stopTimerRefresh(5);
        stopTimerTela(false);
        DB_Connect.close();
        salveConfigForm();
        super.dispose();
    }

    /**
     * Most user handlers call stopTimerTela(true). If the idle countdown is running, it starts
     * again from zero.
     */
    private void jList1MouseClicked(MouseEvent evt) {
        stopTimerTela(true);
        selectItemList();
    }

    /**
     * In alteration mode the Sair button cancels the alteration instead of closing the window.
     */
    private void sair_btnActionPerformed(ActionEvent evt) {
        if (modo_alt) {
            altera_modo();
        } else {
            closeFrame();
        }
    }

    /**
     * Fills the entry fields from the clicked product, then clears the search text so the next
     * search starts empty.
     */
    private void jList2MouseClicked(MouseEvent evt) {
        stopTimerTela(true);
        selectItemListProduto();
        pesquisar_txt.setText("");
    }

    private void jList2KeyPressed(KeyEvent evt) {
        stopTimerTela(true);
        lista_KeyPressed(evt);
    }

    private void pesquisar_txtKeyPressed(KeyEvent evt) {
        stopTimerTela(true);
        pesquisar_txt_KeyPressed(evt);
    }

    /**
     * Saves as an update when in alteration mode and as an insert otherwise. After an update it
     * returns to inclusion mode.
     */
    private void incluir_btnActionPerformed(ActionEvent evt) {
        stopTimerTela(true);
        salvaComanda(modo_alt);
        if (modo_alt) {
            altera_modo();
        }
    }

    private void quantidade_txtFocusLost(FocusEvent evt) {
        stopTimerTela(true);
        calculaValor();
    }

    private void preco_txtFocusLost(FocusEvent evt) {
        stopTimerTela(true);
        calculaValor();
    }

    /**
     * Keeps the height the user chose but restores the fixed width.
     */
    private void formComponentResized(ComponentEvent evt) {
        stopTimerTela(true);
        setSize(widthFrame, getHeight());
    }

    /**
     * Consumes the typed key once the text already holds 32 characters, so typing cannot push it
     * past 32.
     */
    private void obs_txtKeyTyped(KeyEvent evt) {
        stopTimerTela(true);
        if (obs_txt.getText().length() >= 32) {
            evt.consume();
        }
    }

    /**
     * Turns the scroll bar movement into a change of the quantity field.
     */
    private void jScrollBar1AdjustmentValueChanged(AdjustmentEvent evt) {
        stopTimerTela(true);
        add_quantidade(evt.getValue());
    }

    /**
     * Deletion only happens in alteration mode, where id_comanda refers to a selected row.
     */
    private void excluir_btnActionPerformed(ActionEvent evt) {
        stopTimerTela(true);
        if (modo_alt) {
            excluiRegistro();
        }
    }

    private void sair_btn_toobarActionPerformed(ActionEvent evt) {
        sair_btnActionPerformed(evt);
    }

    /**
     * Starts the refresh timer with the initial delay held in delay_ini, which is 20 seconds at
     * creation.
     */
    private void formWindowOpened(WindowEvent evt) {
        readConfigForm();
        startTimerRefresh(temporizador);
    }

    private void formWindowClosing(WindowEvent evt) {
        closeFrame();
    }

    /**
     * Acts only when the account holds at least one cent. Stopping the refresh with delay 0 means
     * the next activation reloads the list at once. For example, after the closing form returns,
     * the list refreshes immediately.
     */
    private void encerrar_btnActionPerformed(ActionEvent evt) {
        if (total_conta > 0.009) {
            stopTimerRefresh(0);
            stopTimerTela(false);
            encerraConta();
        }
    }

    /**
     * Quantity and price share the same character filter.
     */
    private void quantidade_txtKeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    private void preco_txtKeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    /**
     * Reloads the list if refresca_lista was set while the window was inactive. It then starts the
     * refresh timer, which does nothing if one is already running, and restarts the send countdown
     * if orders are pending.
     */
    private void formWindowActivated(WindowEvent evt) {
        if (refresca_lista) {
            carregaListaComanda();
        }
        startTimerRefresh(temporizador);
        if (Contas.enviar_pedidos) {
            startTimerTela(tempo_tela);
        }
    }

    /**
     * Copies the price row's index to jList2 and reuses the product-click handler, which does not
     * use its event argument, so null is passed.
     */
    private void jList4MouseClicked(MouseEvent evt) {
        stopTimerTela(true);
        jList2.setSelectedIndex(jList4.getSelectedIndex());
        jList2MouseClicked(null);
    }

    private void enviar_pedidos_btnActionPerformed(ActionEvent evt) {
        stopTimerTela(true);
        enviaPedidos();
    }

    /**
     * Shares the Incluir logic, which decides between insert and update from modo_alt.
     */
    private void salvar_btnActionPerformed(ActionEvent evt) {
        incluir_btnActionPerformed(evt);
    }

    /**
     * Outside alteration mode this only restarts the idle countdown.
     */
    private void cancelar_btnActionPerformed(ActionEvent evt) {
        if (modo_alt) {
            altera_modo();
        } else {
            stopTimerTela(true);
        }
    }

    /**
     * Prints only for a non-empty account; emitirCupom repeats the same check.
     */
    private void cupom_btnActionPerformed(ActionEvent evt) {
        if (total_conta > 0.009) {
            stopTimerTela(true);
            emitirCupom();
        }
    }

    /**
     * Any key pressed while the Incluir button has focus saves the entry. selectItemListProduto
     * moves focus here so the user can confirm a product with the keyboard.
     */
    private void incluir_btnKeyPressed(KeyEvent evt) {
        incluir_btnActionPerformed(null);
    }

    /**
     * Any key pressed on Sair behaves like clicking it: it cancels alteration or closes the
     * window.
     */
    private void sair_btnKeyPressed(KeyEvent evt) {
        sair_btnActionPerformed(null);
    }

    /**
     * Puts "0" back when the user leaves the rate field blank.
     */
    private void taxaservico_txtFocusLost(FocusEvent evt) {
        if (taxaservico_txt.getText().trim().equals("")) {
            taxaservico_txt.setText("0");
        }
    }

    /**
     * When Oper_Num.soNumeros rejects the key, it removes every character other than digits, dots
     * and commas from the field that raised the event. For example, "1a,5" becomes "1,5".
     */
    private void soNumeros(KeyEvent evt) {
        stopTimerTela(true);
        if (!Oper_Num.soNumeros(evt)) {
            JTextField txtfld = (JTextField) evt.getSource();
            txtfld.setText(txtfld.getText().replaceAll("[^0-9.,]", ""));
            evt.consume();
        }
    }

    /**
     * Last scroll bar value seen. It starts at 0, the bar's initial value, so the first movement
     * is measured from there.
     */
    int quant_ant = 0;

    /**
     * Adds the difference between the new and previous scroll value to the quantity. For example,
     * with quantity "2", quant_ant 0 and a new value of 1, the result is 2 + (1 − 0) = 3. A result
     * of 0 or less leaves the field unchanged, but the value is still recorded.
     */
    private void add_quantidade(int value) {
        double quant = Double.valueOf(Oper_String.formatoDecimal(quantidade_txt.getText()));
        quant = quant + (value - quant_ant);
        if (quant > 0) {
            quantidade_txt.setText(Oper_String.tiraZeroDecimal(quant).replace(".", ","));
        }
        quant_ant = value;
        calculaValor();
    }

    /**
     * Asks PedidoProduto to print the account's pending orders. Only a non-empty result clears the
     * pending flag and disables the button; an empty result leaves both as they were. The returned
     * text is shown in a monospaced box.
     */
    private void enviaPedidos() {
        PedidoProduto pedido = new PedidoProduto();
        String texto = pedido.imprime(id_conta, conta, 0);
        pedido.finaliza();
        if (!texto.equals("")) {
            Contas.enviar_pedidos = false;
            enviar_pedidos_btn.setEnabled(Contas.enviar_pedidos);
            Message.boxOkMono("Pedido(s)", texto);
        }
    }

    /**
     * Builds the receipt text with the current rate, account type and currency symbol, and shows
     * it in a monospaced message box.
     */
    private void emitirCupom() {
        if (total_conta > 0.009) {
            CupomConta cupom = new CupomConta();
            cupom.simboloMonetario(simbMoney);
            int filtro = 1;
            String texto = cupom.imprimeCupom(id_conta, conta, taxaservico, tipo_conta, filtro);
            Message.boxOkMono("Cupom", texto);
        }
    }

    /**
     * Opens the closing form as its own window, handing it the account and both totals.
     * total_conta already includes the service amount added by carregaListaComanda.
     */
    private void encerraConta() {
        // activar form encerramento
        Encerramento frame = new Encerramento();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(451, 580);
        frame.setResizable(false);
        frame.setLocationRelativeTo(this);
        frame.setOrigem(0);
        frame.setIdConta(id_conta);
        frame.setConta(conta);
        frame.setTotalServico(total_servico);
        frame.setTotalConta(total_conta);
        frame.setVisible(true);
    }

    /**
     * Multiplies the quantity and price texts after Oper_String.formatoDecimal and shows the
     * product with formatoMonetario. For example, quantity 3 and price 4.5 give 13.5. It only
     * updates the display; saving reads the fields again.
     */
    private void calculaValor() {
        double quantidade = Double.valueOf(Oper_String.formatoDecimal(quantidade_txt.getText()));
        double preco = Double.valueOf(Oper_String.formatoDecimal(preco_txt.getText()));
        double valor = quantidade * preco;
        valor_txt.setText(Oper_String.formatoMonetario(valor));
    }

    /**
     * Flips between inclusion and alteration mode. It relabels the two buttons, sets their
     * tooltips and enables deletion only in alteration mode. The product and unit fields turn red
     * while altering. Leaving alteration mode also clears the time of the item that was being
     * edited.
     */
    private void altera_modo() {
        stopTimerTela(true);
        modo_alt = !modo_alt;
        String texto1 = modo_alt ? " Salvar " : "Incluir";
        String texto2 = modo_alt ? "Cancelar" : "  Sair ";
        incluir_btn.setText(texto1);
        sair_btn.setText(texto2);

        Color cor_fundo;
        if (!modo_alt) {
            hora_txt.setText("");
            cor_fundo = new Color(204, 255, 204);
            incluir_btn.setToolTipText("incluir produto");
            sair_btn.setToolTipText("fecha o formulário");
        } else {
            cor_fundo = new Color(255, 153, 153);
            incluir_btn.setToolTipText("salva alteração");
            sair_btn.setToolTipText("cancela modo alteração");
        }
        excluir_btn.setEnabled(modo_alt);
        produto_txt.setBackground(cor_fundo);
        unidade_txt.setBackground(cor_fundo);
    }

    /**
     * After confirmation, deletes the selected row and reloads the list. If the account then has
     * no items, it sets aberta = 0 in contas for this id. It always ends by leaving alteration
     * mode. A SQL error is shown, and the mode stays as it was.
     */
    private void excluiRegistro() {
        String msg = "Confirme a exclusão do produto da comanda:\n" + jList1.getSelectedValue();
        if (Message.boxYesNo("Excluir", msg)) {
            try {
                Records.delete("comanda", "id = ?", id_comanda);
                if (carregaListaComanda() == 0) {
                    String strsql = "UPDATE contas SET aberta = 0 WHERE id = " + id_conta;
                    Records.executaSql(strsql, true);
                }
                altera_modo();
                Message.boxTimer("Exclusão", "Registro excluido!", 700);
            } catch (SQLException ex) {
                Message.boxOk(ex.getMessage());
            }
        }
    }

    /**
     * Rebuilds jList1 from the account's comanda rows with ctrreg = 1, oldest first, and returns
     * the number of rows read. It also recomputes the totals. For example, items 2 × 5.00 and 1 ×
     * 3.00 with stored service 1.00 and 0.30 show soma 13.00, serviço 1.30 and total 14.30. It
     * also runs for the refresh timer, on the event thread.
     */
    private int carregaListaComanda() {
        // The flag is reset first, so a request made while loading leads to a later reload.
        refresca_lista = false;
        aId.clear();
        listModel.clear();
        String strsql = "SELECT c.id, p.nome, p.unidade, c.quantidade, c.preco, c.taxaservico FROM comanda AS c "
                + "INNER JOIN produtos AS p ON p.id = c.id_produto "
                + "WHERE c.ctrreg = 1 AND c.id_conta = %d ORDER BY c.data";
        strsql = String.format(strsql, id_conta);
        int qt_reg = 0;
        this.total_conta = 0;
        this.total_servico = 0;
        String b = " ";
        try (ResultSet rs = Records.resultSet(strsql)) {
            while (rs.next()) {
                aId.add(rs.getInt("id"));
                String produto = Oper_String.padRight(rs.getString("nome"), 25);
                String sunid = Oper_String.padRight(rs.getString("unidade"), 2);
                // Each row starts with a 3-digit running number (001, 002…), then the name padded
                // to 25 and the unit padded to 2. These widths match the header labels over the
                // monospaced list.
                String linha = String.format("%03d", ++qt_reg) + b + b + produto + b + sunid;
                double quantidade = rs.getDouble("quantidade");
                // The price is read as text and parsed, while the quantity is read as a double.
                double preco = Double.valueOf(rs.getString("preco"));
                double valor = quantidade * preco;
                this.total_conta += valor;
                this.total_servico += Double.valueOf(rs.getString("taxaservico"));
                String squant = Oper_String.formatoDecimal(quantidade);
                String spreco = Oper_String.formatoMonetario(preco);
                String svalor = Oper_String.formatoMonetario(valor);
                squant = Oper_String.padLeft(squant, 10);
                spreco = Oper_String.padLeft(spreco, 12);
                svalor = Oper_String.padLeft(svalor, 15);
                linha = linha + "  " + squant + " " + spreco + " " + svalor;
                listModel.addElement(linha);
            }
            soma_txt.setText(Oper_String.formatoMonetario(this.total_conta));
            servico_txt.setText(Oper_String.formatoMonetario(this.total_servico));
            // soma_txt shows the sum before the service is added. From here on, total_conta holds
            // sum plus service.
            this.total_conta += this.total_servico;
            total_txt.setText(Oper_String.formatoMonetario(this.total_conta));
            // Closes the connection after the rows are read, inside the try, so an error leaves it
            // to the next close.
            DB_Connect.close();
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
        // The model is attached even after a SQL error, so the list shows whatever rows were read
        // before the failure.
        jList1.setModel(listModel);
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Receipt and closing are only offered when the account holds at least one cent.
        cupom_btn.setEnabled(total_conta > 0.009);
        encerrar_btn.setEnabled(total_conta > 0.009);
        return qt_reg;
    }

    /**
     * Maps the selected row to its comanda id and loads that row into the entry fields. It enters
     * alteration mode if not already in it. With no selection the index is -1, get throws
     * IndexOutOfBoundsException, and the click is ignored.
     */
    private void selectItemList() {
        try {
            id_comanda = aId.get(jList1.getSelectedIndex());
            leResultSet(id_comanda);
            if (!modo_alt) {
                altera_modo();
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Loads active products in name order, capped by MainFrame.iQuant_Produtos_Limite. It fills
     * three models whose rows share an index with aId_Prod. Prices are right-aligned to 15
     * characters for the price list.
     */
    private void carregaListaProdutos() {
        aId_Prod.clear();
        DefaultListModel<String> listModel1 = new DefaultListModel<>();
        DefaultListModel<String> listModel2 = new DefaultListModel<>();
        DefaultListModel<String> listModel3 = new DefaultListModel<>();
        String strsql = "SELECT id, nome, unidade, preco FROM produtos WHERE ctrreg = 1 ORDER BY nome";
        strsql = strsql + " LIMIT " + MainFrame.iQuant_Produtos_Limite;
        try (ResultSet rs = Records.resultSet(strsql)) {
            while (rs.next()) {
                aId_Prod.add(rs.getInt("id"));
                listModel1.addElement(rs.getString("nome").trim());
                listModel2.addElement(rs.getString("unidade"));
                String spreco = Oper_String.formatoMonetario(rs.getString("preco"));
                spreco = Oper_String.padLeft(spreco, 15);
                listModel3.addElement(spreco);
            }
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
        jList2.setModel(listModel1);
        jList3.setModel(listModel2);
        jList4.setModel(listModel3);
        jList2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList3.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList4.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Copies the name, unit and price at the selected index, and the product's service flag, then
     * recomputes the value. Picking a
     * product while altering switches back to inclusion mode, so the next save inserts a new row.
     * With no selection, aId_Prod.get(-1) throws and nothing changes.
     */
    private void selectItemListProduto() {
        try {
            int idx_sel = jList2.getSelectedIndex();
            id_produto = aId_Prod.get(idx_sel);
            // The service flag is the picked product's, not that of an item edited before.
            try (PreparedStatement ps = Records.getPreparedStatement("SELECT taxaservico FROM produtos WHERE id = ?")) {
                ps.setInt(1, id_produto);
                try (ResultSet rs = ps.executeQuery()) {
                    se_incide_txserv = !rs.next() || rs.getBoolean(1);
                }
            } catch (SQLException ex) {
                Message.boxOk(ex.getMessage());
            }
            produto_txt.setText(jList2.getSelectedValue());
            jList3.setSelectedIndex(idx_sel);
            unidade_txt.setText(jList3.getSelectedValue());
            jList4.setSelectedIndex(idx_sel);
            preco_txt.setText(Oper_String.formatoMonetario(jList4.getSelectedValue().trim()));
            calculaValor();
            if (modo_alt) {
                altera_modo();
            }
            incluir_btn.requestFocus();
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Enter searches, then takes the current jList2 selection. Down moves focus into the list.
     * Letter and digit keys search with the typed character appended, because keyPressed fires
     * before the character reaches the field.
     */
    private void pesquisar_txt_KeyPressed(KeyEvent evt) {
        int keyCode = evt.getKeyCode();
        if (keyCode == KeyEvent.VK_ENTER) {
            searchText('\0');
            selectItemListProduto();
        } else if (keyCode == KeyEvent.VK_DOWN) {
            jList2.requestFocus();
        } else if ((keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z)
                || (keyCode >= 97 && keyCode <= 122)
                || (keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9)) {
            searchText(evt.getKeyChar());
        }
    }

    /**
     * JList.getNextMatch finds the first item from index 0 that starts with the text, ignoring
     * case. When nothing matches, the current selection stays.
     */
    private void searchText(char c) {
        // Enter passes '\0', which searches the typed text alone.
        String searchText = pesquisar_txt.getText() + (c == '\0' ? "" : String.valueOf(c));
        int start = 0;
        if (!searchText.equals("")) {
            int itemIndex = jList2.getNextMatch(searchText, start, Position.Bias.Forward);
            if (itemIndex > -1) {
                jList2.setSelectedIndex(itemIndex);
            }
        }
    }

    /**
     * Up and Down arrows are action keys and go to moveItem; Enter is not an action key and
     * confirms the selected product.
     */
    private void lista_KeyPressed(KeyEvent evt) {
        if (evt.isActionKey()) {
            switch (evt.getKeyCode()) {
                case KeyEvent.VK_DOWN:
                    moveItem(true);
                    break;
                case KeyEvent.VK_UP:
                    moveItem(false);
                    break;
            }

        } else {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                selectItemListProduto();
            }
        }
    }

    /**
     * The list's own arrow binding moves the selection after this runs. Only a move above the
     * first row, Up on row 0 or with nothing selected (-1), sends focus back to the search field.
     */
    private void moveItem(boolean bdown) {
        int index = jList2.getSelectedIndex(), i;
        if (bdown) {
            i = index++;
        } else {
            i = index--;
        }
        if (index >= 0) {
            jList2.setSelectedIndex(i);
        } else {
            pesquisar_txt.requestFocus();
        }
    }

    /**
     * Loads one comanda row, with its product's name, unit and service flag, into the entry
     * fields. For type 1 accounts the rate field shows the account rate only when the product
     * carries service, and "0" otherwise. Characters 11 to 15 of the date string go to the time
     * field, which gives HH:mm when the string has the yyyy-MM-dd HH:mm:ss layout used by
     * dadosToResultSet.
     */
    private void leResultSet(int id) {
        String strsql = "SELECT c.id_produto, p.nome, p.unidade, p.taxaservico AS incidetaxa, c.data, c.quantidade, c.preco, c.obs FROM comanda AS c "
                + "INNER JOIN produtos AS p ON p.id = c.id_produto "
                + "WHERE c.id = " + id;
        try (ResultSet rs = Records.resultSet(strsql)) {
            if (rs.next()) {
                id_produto = rs.getInt("id_produto");
                produto_txt.setText(rs.getString("nome"));
                unidade_txt.setText(rs.getString("unidade"));
                quantidade_txt.setText(Oper_String.tiraZeroDecimal(rs.getDouble("quantidade")));
                preco_txt.setText(Oper_String.formatoMonetario(rs.getString("preco")));
                se_incide_txserv = rs.getBoolean("incidetaxa");
                if (tipo_conta == Const.CONTA_NORMAL) {
                    if (se_incide_txserv) {
                        taxaservico_txt.setText(Oper_String.tiraZeroDecimal(taxaservico));
                    } else {
                        taxaservico_txt.setText("0");
                    }
                }
                obs_txt.setText(rs.getString("obs"));
                calculaValor();
                String data = Oper_Data.converteDataToString(rs.getTimestamp("data"), null);
                hora_txt.setToolTipText(data);
                hora_txt.setText(data.substring(11, 16));
            }
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    /**
     * Disables Incluir while saving so a repeated click cannot start a second save. The UPDATE
     * targets id_comanda, and the INSERT adds a row; both list the same 12 columns in the order
     * dadosToResultSet binds them. Afterwards the search is cleared and focused for the next
     * product.
     */
    private void salvaComanda(boolean modo_alt) {
        if (dadosOk()) {
            incluir_btn.setEnabled(false);
            String strsql;
            if (modo_alt) {
                strsql = "UPDATE comanda SET id_conta=?,id_produto=?,data=?,quantidade=?,preco=?,taxaservico=?,obs=?,"
                        + "id_dispositivo=?,pedido=?,enviar=?,pendente=?,ctrreg=? WHERE id = " + id_comanda;
            } else {
                strsql = "INSERT INTO comanda (id_conta,id_produto,data,quantidade,preco,taxaservico,obs,"
                        + "id_dispositivo,pedido,enviar,pendente,ctrreg) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            try {
                PreparedStatement ps = Records.getPreparedStatement(strsql);
                dadosToResultSet(ps);
                Records.update(ps);
                // Reuses the variable for the confirmation text, for example "2 - name".
                strsql = quantidade_txt.getText() + " - " + produto_txt.getText();
                Message.boxTimer(modo_alt ? "Alterado" : "Incluido", strsql, 1500);
                carregaListaComanda();
            } catch (SQLException ex) {
                Message.boxOk(ex.getMessage());
            }
            incluir_btn.setEnabled(true);
            pesquisar_txt.setText("");
            pesquisar_txt.requestFocus();
        }
    }

    /**
     * Binds the 12 parameters in column order, stamping the current date and time. The service is
     * quantity × price × rate / 100 when applicable. For example, 2 × 10.00 at rate 10 gives 2.00
     * after Oper_Num.round, and 0 when the product carries no service.
     */
    private void dadosToResultSet(PreparedStatement ps) {
        String data = Oper_Data.dataHoje("yyyy-MM-dd HH:mm:ss");
        double quantidade = Double.valueOf(Oper_String.formatoDecimal(quantidade_txt.getText()));
        double preco = Double.valueOf(Oper_String.formatoDecimal(preco_txt.getText()));
        double servico = 0;
        if (se_incide_txserv) {
            servico = Oper_Num.round(quantidade * preco * taxaservico / 100);
        }
        // Auxiliar.seEnviaPedido decides whether this product's order is sent. The global flag is
        // OR-ed, so once set it stays set until enviaPedidos clears it.
        boolean enviar = Auxiliar.seEnviaPedido(id_produto);
        Contas.enviar_pedidos = Contas.enviar_pedidos || enviar;
        try {
            int n = 1;
            ps.setInt(n++, id_conta);
            ps.setInt(n++, id_produto);
            ps.setString(n++, data);
            ps.setDouble(n++, quantidade);
            ps.setDouble(n++, preco);
            ps.setDouble(n++, servico);
            ps.setString(n++, obs_txt.getText().trim());
            // Stores the first 8 characters of MainFrame.id_aplicativo, so that value must be at
            // least 8 characters long or substring throws.
            ps.setString(n++, MainFrame.id_aplicativo.substring(0, 8));
            ps.setInt(n++, 0);
            ps.setBoolean(n++, enviar);
            ps.setInt(n++, 1); // pendente
            ps.setInt(n++, 1); // ctrreg = 1

        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
        // Starts the send countdown when any order is pending. It does nothing if a countdown
        // already exists.
        enviar_pedidos_btn.setEnabled(Contas.enviar_pedidos);
        // Ativa o timer para imprimir pedidos
        if (Contas.enviar_pedidos) {
            startTimerTela(tempo_tela);
        }
    }

    /**
     * Validates in order: product chosen, quantity above 0, then price above 0. It stops at the
     * first failure. A bad quantity is reset to 1, while a bad price is left for the user to fix.
     */
    private boolean dadosOk() {
        boolean ok = false;
        if (id_produto == 0) {
            Message.boxOk("Selecione o produto!");
        } else if (Double.valueOf(Oper_String.formatoDecimal(quantidade_txt.getText())) <= 0) {
            Message.boxOk("O quantidade do produto não pode ser zero ou negativo!");
            quantidade_txt.setText("1");
            quantidade_txt.requestFocus();
        } else if (Double.valueOf(Oper_String.formatoDecimal(preco_txt.getText())) <= 0) {
            Message.boxOk("O preço do produto não pode ser zero ou negativo!");
            preco_txt.requestFocus();
        } else {
            ok = true;
        }
        return ok;
    }

    /**
     * Background java.util.Timer for list refresh. It is null whenever no refresh is scheduled.
     */
    private Timer timer1 = null;

    /**
     * Does nothing while a timer exists. Otherwise the first reload runs after delay_ini seconds
     * and then every tempo seconds. For example, after encerrar sets delay_ini to 0, the reload is
     * immediate. The task sets delay_ini to the period so that later restarts wait a full period.
     */
    private void startTimerRefresh(int tempo) {
        long delay = tempo * 1000L;
        long delay_inicial = delay_ini * 1000L;
        if (timer1 == null) {
            timer1 = new Timer();
            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The list and totals are Swing state, so the reload runs on the event thread.
                    javax.swing.SwingUtilities.invokeLater(() -> carregaListaComanda());
                    // passar próximas iterações pra carregar pelo tempo original
                    delay_ini = tempo;
                }
            };
            timer1.schedule(timerTask, delay_inicial, delay);
        }
    }

    /**
     * Cancels and drops the timer so the next start creates a fresh one. It stores the initial
     * delay that the next start will use. The parameter shadows the field, hence this.delay_ini.
     */
    private void stopTimerRefresh(int delay_ini) {
        if (timer1 != null) {
            timer1.cancel();
            timer1.purge();
            timer1 = null;
        }
        this.delay_ini = delay_ini;
    }

    /**
     * One-shot Swing timer that sends pending orders. Its action runs on the event thread.
     */
    private javax.swing.Timer timer2 = null;

    /**
     * Creates a countdown only when tempo is positive and none exists. It fires once after tempo
     * seconds and sends only if orders are still pending. timer2 is not cleared after firing, so
     * no new countdown starts until stopTimerTela clears it.
     */
    private void startTimerTela(int tempo) {
        if (tempo > 0 && timer2 == null) {
            int delay = tempo * 1000;
            timer2 = new javax.swing.Timer(delay, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    if (Contas.enviar_pedidos) {
                        enviaPedidos();
                    }
                }
            });
            timer2.setRepeats(false);
            timer2.start();
        }
    }

    /**
     * Acts only when a countdown exists. With renovar true it restarts a full countdown, so
     * activity delays sending. For example, with tempo_tela 20, a click at 15 seconds moves
     * sending to 35 seconds.
     */
    private void stopTimerTela(boolean renovar) {
        if (timer2 != null) {
            timer2.stop();
            timer2 = null;
            if (renovar) {
                startTimerTela(tempo_tela);
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelar_btn;
    private JTextField conta_txt;
    private JButton cupom_btn;
    private JTextField cupom_txt;
    private JButton encerrar_btn;
    private JButton enviar_pedidos_btn;
    private JButton excluir_btn;
    private JTextField garcom_txt;
    private JTextField hora_txt;
    private JButton incluir_btn;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    /**
     * Item rows of the account, parallel to aId.
     */
    private JList<String> jList1;
    /**
     * Product names. jList3 and jList4 hold unit and price at the same indexes, all parallel to
     * aId_Prod.
     */
    private JList<String> jList2;
    private JList<String> jList3;
    private JList<String> jList4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    /**
     * Adjusts the quantity; see add_quantidade.
     */
    private JScrollBar jScrollBar1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JToolBar.Separator jSeparator1;
    private JToolBar.Separator jSeparator2;
    private JToolBar.Separator jSeparator3;
    private JToolBar.Separator jSeparator4;
    private JToolBar.Separator jSeparator5;
    private JToolBar.Separator jSeparator6;
    private JToolBar.Separator jSeparator7;
    private JToolBar.Separator jSeparator8;
    private JToolBar jToolBar1;
    private JTextField obs_txt;
    private JTextField pesquisar_txt;
    private JLabel preco_label;
    private JTextField preco_txt;
    private JTextField produto_txt;
    private JTextField quantidade_txt;
    private JButton sair_btn;
    private JButton sair_btn_toobar;
    private JButton salvar_btn;
    private JTextField servico_txt;
    private JTextField soma_txt;
    private JTextField taxaservico_txt;
    private JTextField total_txt;
    private JLabel txservico_lbl;
    private JTextField unidade_txt;
    private JLabel valor_label;
    private JTextField valor_txt;
    // End of variables declaration//GEN-END:variables
}
