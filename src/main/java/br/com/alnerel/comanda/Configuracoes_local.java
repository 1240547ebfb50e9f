/*
 * Lets the user view and edit the comanda application's local settings in a Swing window. One tab
 * holds the database connection data; another holds refresh times, column counts and a Comanda 2
 * option. On construction, every setting is read through a Config built in read mode into private
 * fields, and atribuiText copies those fields into the widgets. Salvar validates the input, copies
 * the widgets back into the fields with atribuiVar, writes every key through a Config built in
 * save mode, and then pushes the connection values into MainFrame's static fields. Cancelar
 * refills the widgets from the fields, which always hold the last loaded or saved values.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Configuracoes_local extends JFrame {

    /**
     * READ and SAVE are the mode values given to the Config constructor. leConfig builds its
     * Config with READ and only calls read on it. The save handler builds one with SAVE, calls
     * write for every key and finishes with store.
     */
    private final int READ = 0;
    private final int SAVE = 1;
    /**
     * Keys for the three times, in seconds according to the tooltips, where zero switches the
     * action off. tempo1 refreshes the accounts screen, tempo2 closes an inactive groups and
     * products screen, and tempo3 sends orders from an inactive comanda screen.
     */
    private final String KEY_TEMPO1 = "Contas.tempo1";        // tempos (segundos) de verificações
    private final String KEY_TEMPO2 = "Contas.tempo2";        // tempos (segundos) de verificações
    private final String KEY_TEMPO3 = "Contas.tempo3";        // tempos (segundos) de verificações
    /**
     * Keys for the number of buttons per row on each screen. The connection keys are the KEY_
     * names of Const, which MainFrame also reads.
     */
    private final String KEY_QTCOL_CTA1 = "Contas1.qtcol";  // quantidade de colunas da exibição de contas
    private final String KEY_QTCOL_CTA2 = "Contas2.qtcol";  // quantidade de colunas da exibição de contas
    private final String KEY_QTCOL_GRPS = "Grupos.qtcol";   // quantidade de colunas da exibição dos grupos
    private final String KEY_QTCOL_PRDS = "Produtos.qtcol"; // quantidade de colunas da exibição dos produtos
    /**
     * Key for the Comanda 2 checkbox, stored as the int 1 when ticked and 0 when not, never as a
     * boolean.
     */
    private final String KEY_INCL_SO_UM = "Comanda2.incl_so_um"; // inclui somente um item de cada vez no formulário de comanda.

    /**
     * Connection values in the form the config holds them; _url and _reg_classe start from
     * MainFrame's current static values. _senha holds the password as typed, and it is only
     * encrypted at the moment it is written.
     */
    private String _database = "db_server.db";
    private String _url = MainFrame.url;
    private String _reg_classe = MainFrame.reg_classe;
    private String _usuario = "";
    private String _senha = "";

    /**
     * Start values: 0 seconds for each time and 6 columns for each screen. leConfig hands each one
     * to Config.read together with its key, and atribuiText later shows them as decimal text.
     */
    private int tempo1 = 0;
    private int tempo2 = 0;
    private int tempo3 = 0;
    private int qtcol_cta1 = 6;
    private int qtcol_cta2 = 6;
    private int qtcol_grps = 6;
    private int qtcol_prds = 6;
    
    /**
     * atribuiText ticks the checkbox only when this is exactly 1; any other stored number leaves
     * it unticked, and a later save turns it into 0.
     */
    private int incluir_so_um = 1;  // li/gravado como int pela classe Config ...

    /**
     * The database text set here and the sample path set in initComponents are both overwritten
     * when leConfig calls atribuiText, so the widgets end up showing the config values. setSize
     * runs after initComponents, so it replaces the size that pack computed.
     */
    public Configuracoes_local() {
        initComponents();
        this.setTitle("Configurações diversas");
        this.setSize(574, 400);
        this.database_txt.setText("db_server.db");
        leConfig();
    }

    /**
     * Reads every key, passing the field's current value with each one, then refreshes the widgets
     * so the fields and the screen match. The password is kept encrypted under "password" and
     * decrypted with MainFrame.id_aplicativo, the same key the save handler uses to encrypt. Those
     * two calls must stay paired, or a saved password cannot be read back. If decrypt throws, the
     * exception is swallowed and _senha keeps the value it held before the call.
     */
    private void leConfig() {
        Config conf = new Config(READ);
        _database = conf.read(Const.KEY_DATABASE, _database);
        _usuario = conf.read(Const.KEY_USUARIO, _usuario);
        _url = conf.read(Const.KEY_URL, _url);
        _reg_classe = conf.read(Const.KEY_REG_CLASSE, _reg_classe);
        String cifra = conf.read(Const.KEY_SENHA, _senha);
        try {
            _senha = Codifica.decrypt(cifra, MainFrame.id_aplicativo);
        } catch (Exception ex) {
            // ignorar exceções aqui...
        }
        // ler as demais configurações.
        tempo1 = conf.read(KEY_TEMPO1, tempo1);
        tempo2 = conf.read(KEY_TEMPO2, tempo2);
        tempo3 = conf.read(KEY_TEMPO3, tempo3);
        qtcol_cta1 = conf.read(KEY_QTCOL_CTA1, qtcol_cta1);
        qtcol_cta2 = conf.read(KEY_QTCOL_CTA2, qtcol_cta2);
        qtcol_grps = conf.read(KEY_QTCOL_GRPS, qtcol_grps);
        qtcol_prds = conf.read(KEY_QTCOL_PRDS, qtcol_prds);
        incluir_so_um = conf.read(KEY_INCL_SO_UM, incluir_so_um);
        atribuiText();
    }

    /**
     * Copies every field into its widget, with numbers shown as decimal text (tempo1 = 30 becomes
     * "30"). It is called after loading, by Cancelar, and by dadosOk when validation fails, so in
     * all three cases the screen returns to the last loaded or saved values.
     */
    private void atribuiText() {
        // The echo char is reset to '*' on every refresh, so the password is hidden again even if
        // the ver_senha toggle is still pressed in.
        senha_txt.setEchoChar('*');
        database_txt.setText(_database);
        usuario_txt.setText(_usuario);
        senha_txt.setText(_senha);
        url_txt.setText(_url);
        reg_class_txt.setText(_reg_classe);

        tempo1_txt.setText(String.valueOf(tempo1));
        tempo2_txt.setText(String.valueOf(tempo2));
        tempo3_txt.setText(String.valueOf(tempo3));
        qtcol_contas1_txt.setText(String.valueOf(qtcol_cta1));
        qtcol_contas2_txt.setText(String.valueOf(qtcol_cta2));
        qtcol_grupos_txt.setText(String.valueOf(qtcol_grps));
        qtcol_produtos_txt.setText(String.valueOf(qtcol_prds));
        
        // Maps the int back to the checkbox: 1 ticks it and anything else leaves it clear, the
        // inverse of the 1/0 mapping in atribuiVar.
        this.incluir_so_um_chk.setSelected(incluir_so_um == 1);
    }

    /**
     * Builds the toolbar with Salvar, Cancelar and Sair, the "Banco de Dados" tab on jPanel1 and
     * the "Geral" tab on jPanel2, using GroupLayout for both tabs and the content pane. Each
     * listener only forwards to a private handler further down. The initial texts set here ("0" in
     * the number fields, a sample database path, url and driver class) are all overwritten by
     * leConfig when the constructor runs.
     */
    private void initComponents() {

        jToolBar1 = new JToolBar();
        jLabel7 = new JLabel();
        salvar_Button = new JToggleButton();
        jLabel4 = new JLabel();
        cancelar_Button = new JToggleButton();
        jLabel6 = new JLabel();
        sair_Button = new JToggleButton();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        database_txt = new JTextField();
        jLabel5 = new JLabel();
        usuario_txt = new JTextField();
        jLabel13 = new JLabel();
        senha_txt = new JPasswordField();
        jLabel14 = new JLabel();
        url_txt = new JTextField();
        ver_senha = new JToggleButton();
        jLabel21 = new JLabel();
        reg_class_txt = new JTextField();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        tempo1_txt = new JTextField();
        jLabel3 = new JLabel();
        tempo2_txt = new JTextField();
        jLabel8 = new JLabel();
        tempo3_txt = new JTextField();
        jLabel9 = new JLabel();
        qtcol_contas1_txt = new JTextField();
        jLabel12 = new JLabel();
        qtcol_contas2_txt = new JTextField();
        jLabel10 = new JLabel();
        qtcol_grupos_txt = new JTextField();
        jLabel11 = new JLabel();
        qtcol_produtos_txt = new JTextField();
        incluir_so_um_chk = new JCheckBox();

        // With EXIT_ON_CLOSE, closing the window from its title bar first runs formWindowClosing
        // and then the frame's default operation, which ends the whole application. The Sair
        // button only disposes this frame.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setName("Configuracoes"); // NOI18N
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // The toolbar cannot be dragged out, and its minimum, maximum and preferred sizes are all
        // pinned to 141 by 28.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMaximumSize(new Dimension(141, 28));
        jToolBar1.setMinimumSize(new Dimension(141, 28));
        jToolBar1.setPreferredSize(new Dimension(141, 28));

        // Labels holding only spaces act as spacers in the toolbar; the very wide jLabel6 pushes
        // Sair away from Salvar and Cancelar.
        jLabel7.setText("     ");
        jToolBar1.add(jLabel7);

        salvar_Button.setFont(new Font("Tahoma", 1, 11));
        salvar_Button.setForeground(new Color(0, 0, 204));
        salvar_Button.setText("Salvar");
        salvar_Button.setToolTipText("salva alteração");
        salvar_Button.setFocusable(false);
        salvar_Button.setHorizontalTextPosition(SwingConstants.CENTER);
        // The buttons are JToggleButtons, but only their ActionEvent is used; each click runs the
        // handler whatever the selected state.
        salvar_Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                salvar_ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(salvar_Button);

        jLabel4.setText("        ");
        jToolBar1.add(jLabel4);

        cancelar_Button.setFont(new Font("Tahoma", 1, 11));
        cancelar_Button.setForeground(new Color(102, 0, 51));
        cancelar_Button.setText("Cancelar");
        cancelar_Button.setToolTipText("cancela alteração nos dados");
        cancelar_Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelar_ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(cancelar_Button);

        jLabel6.setText("                                                                                          ");
        jToolBar1.add(jLabel6);

        sair_Button.setFont(new Font("Tahoma", 1, 11));
        sair_Button.setForeground(new Color(51, 0, 204));
        sair_Button.setText("Sair");
        sair_Button.setToolTipText("fecha o formulário");
        sair_Button.setFocusable(false);
        sair_Button.setHorizontalTextPosition(SwingConstants.CENTER);
        sair_Button.setVerticalTextPosition(SwingConstants.BOTTOM);
        sair_Button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sair_ButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(sair_Button);

        jTabbedPane1.setName(""); // NOI18N
        // With input verification turned off for the tabbed pane, switching tabs never waits on a
        // verifier of the field that currently has focus.
        jTabbedPane1.setVerifyInputWhenFocusTarget(false);

        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel2.setText("Banco de Dados:     (@database)");

        database_txt.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        database_txt.setForeground(new Color(153, 0, 0));
        // This sample path is replaced by the stored database path as soon as leConfig runs.
        database_txt.setText("c:/dataserver/db_server.db");
        database_txt.setToolTipText("caminho e nome do banco de dados");
        database_txt.setPreferredSize(new Dimension(177, 25));

        jLabel5.setText("Usuário:       (@user)");

        usuario_txt.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        usuario_txt.setForeground(new Color(153, 0, 0));
        usuario_txt.setToolTipText("nome do usuário para a conexão com o banco de dados");
        usuario_txt.setPreferredSize(new Dimension(7, 25));

        jLabel13.setText("Senha:       (@password)");

        senha_txt.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        senha_txt.setForeground(new Color(153, 0, 0));
        senha_txt.setToolTipText("senha do usuário para conexão com o banco de dados");
        senha_txt.setPreferredSize(new Dimension(7, 25));

        jLabel14.setText("URL:");

        url_txt.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        url_txt.setForeground(new Color(153, 0, 0));
        // The url is stored exactly as typed, including markers such as @database. Only
        // MainFrame's copy goes through Auxiliar.substituiMacrosURL in atribuiVarPublicas.
        url_txt.setText("jdbc:sqlite:@database");
        url_txt.setToolTipText("string de conexão com o banco de dados (Sqlite -> jdbc:sqlite:@database) -  MS Access -> jdbc:ucanaccess://@database;memory=false)");
        url_txt.setPreferredSize(new Dimension(131, 25));

        ver_senha.setText("?");
        ver_senha.setToolTipText("mostra a senha");
        // A ChangeListener fires on every model change of the toggle (rollover, press, selection),
        // not only when it is selected. ver_senhaStateChanged reads isSelected each time, so
        // repeated calls just set the same echo char again.
        ver_senha.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                ver_senhaStateChanged(evt);
            }
        });

        jLabel21.setText("Registro classe:");

        reg_class_txt.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        reg_class_txt.setForeground(new Color(153, 0, 0));
        reg_class_txt.setText("org.sqlite.JDBC");
        // According to the tooltip the driver class may be blank; dadosOk accepts an empty value,
        // and atribuiVar trims it before it is saved.
        reg_class_txt.setToolTipText("string de registro da classe: (Sqlite -> org.sqlite.JDBC) "
                + "(MS Access -> net.ucanaccess.jdbc.UcanaccessDriver) ou deixe em branco. ");
        reg_class_txt.setMinimumSize(new Dimension(150, 25));
        reg_class_txt.setPreferredSize(new Dimension(180, 25));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel21)
                                                .addComponent(reg_class_txt, GroupLayout.PREFERRED_SIZE, 523, GroupLayout.PREFERRED_SIZE))
                                        .addGap(0, 12, Short.MAX_VALUE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel14)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jLabel5)
                                                                        .addComponent(usuario_txt, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE))
                                                                .addGap(32, 32, 32)
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                        .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
                                                                        .addComponent(senha_txt, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                .addGap(18, 18, 18)
                                                                .addComponent(ver_senha, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                .addComponent(url_txt, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(jLabel2, GroupLayout.Alignment.LEADING)
                                                                .addComponent(database_txt, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 523, Short.MAX_VALUE))))
                                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(database_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel5)
                                        .addGap(3, 3, 3)
                                        .addComponent(usuario_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(jLabel13)
                                        .addGap(2, 2, 2)
                                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(senha_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(ver_senha))))
                        .addGap(18, 18, 18)
                        .addComponent(jLabel14)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(url_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel21)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(reg_class_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("    Banco de Dados    ", jPanel1);

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setPreferredSize(new Dimension(362, 270));

        jLabel1.setText("tempo refresca tela de contas:");

        tempo1_txt.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        tempo1_txt.setForeground(new Color(153, 0, 0));
        tempo1_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        tempo1_txt.setText("0");
        tempo1_txt.setToolTipText("tempo (segundos) refrescar a tela de contas (zero cancela).");
        // Each number field is filtered on key release through soNumeros. By then the typed
        // character is already in the text, so the filter works on the whole field content.
        tempo1_txt.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                tempo1_txtKeyReleased(evt);
            }
        });

        jLabel3.setText("tempo tela inativa grupos e produtos:");

        tempo2_txt.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        tempo2_txt.setForeground(new Color(153, 0, 0));
        tempo2_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        tempo2_txt.setText("0");
        tempo2_txt.setToolTipText("tempo (segundos) fechar a tela de grupos e produtos se inativa (zero cancela).");
        tempo2_txt.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                tempo2_txtKeyReleased(evt);
            }
        });

        jLabel8.setText("tempo envia pedidos se tela inativa:");

        tempo3_txt.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        tempo3_txt.setForeground(new Color(153, 0, 0));
        tempo3_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        tempo3_txt.setText("0");
        tempo3_txt.setToolTipText("tempo (segundos) enviar os pedidos dos produtos se tela de comanda inativa (zero cancela).");
        tempo3_txt.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                tempo3_txtKeyReleased(evt);
            }
        });

        jLabel9.setText("quantidade de colunas tela contas normais:");

        qtcol_contas1_txt.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        qtcol_contas1_txt.setForeground(new Color(153, 0, 0));
        qtcol_contas1_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        qtcol_contas1_txt.setText("0");
        qtcol_contas1_txt.setToolTipText("quantidade de botões na horizontal na tela de contas normais.");
        qtcol_contas1_txt.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                qtcol_contas1_txtKeyReleased(evt);
            }
        });

        jLabel12.setText("quantidade de colunas tela contas clientes:");

        qtcol_contas2_txt.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        qtcol_contas2_txt.setForeground(new Color(153, 0, 0));
        qtcol_contas2_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        qtcol_contas2_txt.setText("0");
        qtcol_contas2_txt.setToolTipText("quantidade de botões na horizontal na tela de contas de clientes.");
        qtcol_contas2_txt.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                qtcol_contas2_txtKeyReleased(evt);
            }
        });

        jLabel10.setText("quantidade de colunas tela grupos:");

        qtcol_grupos_txt.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        qtcol_grupos_txt.setForeground(new Color(153, 0, 0));
        qtcol_grupos_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        qtcol_grupos_txt.setText("0");
        qtcol_grupos_txt.setToolTipText("quantidade de botões na horizontal na tela de grupos.");
        qtcol_grupos_txt.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                qtcol_grupos_txtKeyReleased(evt);
            }
        });

        jLabel11.setText("quantidade de colunas tela produtos:");

        qtcol_produtos_txt.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        qtcol_produtos_txt.setForeground(new Color(153, 0, 0));
        qtcol_produtos_txt.setHorizontalAlignment(SwingConstants.RIGHT);
        qtcol_produtos_txt.setText("0");
        qtcol_produtos_txt.setToolTipText("quantidade de botões na horizontal na tela de produtos.");
        qtcol_produtos_txt.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                qtcol_produtos_txtKeyReleased(evt);
            }
        });

        // The checkbox is the only widget on this tab that is not a number field; its state
        // becomes incluir_so_um through atribuiVar.
        incluir_so_um_chk.setText("Desativar botão Incluir após incluir no formulário de Comanda 2.");
        incluir_so_um_chk.setToolTipText("se marcado, desativa o botão Incluir após a inclusão");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(19, 19, 19)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(incluir_so_um_chk, GroupLayout.PREFERRED_SIZE, 508, GroupLayout.PREFERRED_SIZE)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                                                .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel10, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGap(18, 18, 18)
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(tempo3_txt, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(tempo1_txt, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(tempo2_txt, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(qtcol_contas1_txt, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                        .addComponent(qtcol_produtos_txt, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(qtcol_grupos_txt, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE))
                                                .addComponent(qtcol_contas2_txt, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE))))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(9, 9, 9)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(tempo1_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(tempo2_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel8)
                                .addComponent(tempo3_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel9)
                                .addComponent(qtcol_contas1_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(qtcol_contas2_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel12))
                        .addGap(9, 9, 9)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(qtcol_grupos_txt)
                                .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel11)
                                .addComponent(qtcol_produtos_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(incluir_so_um_chk)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Linking the vertical size gives all seven number fields the same height, the largest of
        // their preferred heights, so the rows line up even where their groups differ.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {qtcol_contas1_txt, qtcol_contas2_txt, qtcol_grupos_txt, qtcol_produtos_txt, tempo1_txt, tempo2_txt, tempo3_txt});

        jTabbedPane1.addTab("        Geral       ", jPanel2);

        // The content pane puts the toolbar across the full width at the top and the tabbed pane
        // below it, filling the remaining space with container gaps on the sides and at the
        // bottom.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jToolBar1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
                        .addContainerGap())
        );

        // pack sizes the frame from these layouts, but the constructor then replaces that size
        // with setSize(574, 400).
        pack();
    }

    /**
     * The order of steps matters. dadosOk must pass before atribuiVar parses the fields, every
     * write goes in before conf.store, and MainFrame's static fields are only updated after
     * storing. That way the running application and the saved config receive the same values. If
     * dadosOk fails, nothing is written and the widgets are reset to the last values.
     */
    private void salvar_ButtonActionPerformed(ActionEvent evt) {
        if (dadosOk()) {
            atribuiVar();
            Config conf = new Config(SAVE);
            conf.write(Const.KEY_DATABASE, _database);
            conf.write(Const.KEY_USUARIO, _usuario);
            // If Codifica.encrypt throws, the exception is swallowed and cifra keeps its initial
            // "", which is the value then written under "password".
            String cifra = "";
            try {
                cifra = Codifica.encrypt(_senha, MainFrame.id_aplicativo);
            } catch (Exception ex) {
                // ignorar exceção nesta classe...
            }
            conf.write(Const.KEY_SENHA, cifra);
            conf.write(Const.KEY_URL, _url);
            conf.write(Const.KEY_REG_CLASSE, _reg_classe);
            // grava as demais definições...
            conf.write(KEY_TEMPO1, tempo1);
            conf.write(KEY_TEMPO2, tempo2);
            conf.write(KEY_TEMPO3, tempo3);
            conf.write(KEY_QTCOL_CTA1, qtcol_cta1);
            conf.write(KEY_QTCOL_CTA2, qtcol_cta2);
            conf.write(KEY_QTCOL_GRPS, qtcol_grps);
            conf.write(KEY_QTCOL_PRDS, qtcol_prds);
            conf.write(KEY_INCL_SO_UM, incluir_so_um);
            boolean salvo = conf.store();
            // A new Config is built on every save, and this one is not touched after anulaobjs.
            conf.anulaobjs();
            atribuiVarPublicas();
            // Message.boxTimer is the same helper dadosOk uses for its error messages; the third
            // argument is passed straight through. A failed store has shown its own message.
            if (salvo) Message.boxTimer("Configurações local", "salvo configuração", 1100);
        }

    }

    /**
     * Reads the widgets into the fields, the inverse of atribuiText. Only _reg_classe is trimmed;
     * database, user and url keep any spaces exactly as typed. The number fields go through
     * Integer.parseInt, so "007" becomes 7, and the key filter has already removed any non-digits.
     * The checkbox becomes 1 when ticked and 0 otherwise.
     */
    private void atribuiVar() {
        _database = database_txt.getText();
        _usuario = usuario_txt.getText();
        _url = url_txt.getText();
        _reg_classe = reg_class_txt.getText().trim();
        _senha = new String(senha_txt.getPassword());

        tempo1 = Integer.parseInt(tempo1_txt.getText());
        tempo2 = Integer.parseInt(tempo2_txt.getText());
        tempo3 = Integer.parseInt(tempo3_txt.getText());
        qtcol_cta1 = Integer.parseInt(qtcol_contas1_txt.getText());
        qtcol_cta2 = Integer.parseInt(qtcol_contas2_txt.getText());
        qtcol_grps = Integer.parseInt(qtcol_grupos_txt.getText());
        qtcol_prds = Integer.parseInt(qtcol_produtos_txt.getText());
        incluir_so_um = incluir_so_um_chk.isSelected()  ? 1 : 0;
    }

    /**
     * Copies the connection settings into MainFrame's static fields, with the password as typed
     * rather than encrypted. MainFrame.url first receives the raw _url and is then replaced by the
     * result of Auxiliar.substituiMacrosURL, called with that url and the new database, user and
     * password. _url and the stored config keep the raw text.
     */
    private void atribuiVarPublicas() {
        MainFrame.database = _database;
        MainFrame.url = _url;
        MainFrame.user = _usuario;
        MainFrame.password = _senha;
        MainFrame.reg_classe = _reg_classe;
        MainFrame.url = Auxiliar.substituiMacrosURL(MainFrame.url, MainFrame.database,
                MainFrame.user, MainFrame.password);
    }

    // Validação dos dados
    private boolean dadosOk() {
        // The database path and the url must be non-blank after trimming, and no number field may
        // be empty; a value made only of spaces fails. Example: a url of "   " trims to length 0, shows the url error and
        // leaves ok false. On failure, atribuiText resets every widget, including the valid ones,
        // to the last loaded or saved values.
        boolean ok = false;
        if (database_txt.getText().trim().length() == 0) {
            Message.boxTimer("Erro", "O caminho e nome do banco de dados não pode ficar em branco.", 1200);
        } else if (url_txt.getText().trim().length() == 0) {
            Message.boxTimer("Erro", "A url não pode ficar em branco.", 1200);
        } else if (tempo1_txt.getText().isEmpty() || tempo2_txt.getText().isEmpty() || tempo3_txt.getText().isEmpty()
                || qtcol_contas1_txt.getText().isEmpty() || qtcol_contas2_txt.getText().isEmpty()
                || qtcol_grupos_txt.getText().isEmpty() || qtcol_produtos_txt.getText().isEmpty()) {
            Message.boxTimer("Erro", "Os campos numéricos não podem ficar em branco.", 1200);
        } else {
            ok = true;
        }
        if (!ok) {
            atribuiText();
        }
        return ok;
    }

    // Cancelar alterações
    private void cancelar_ButtonActionPerformed(ActionEvent evt) {
        // Cancelar does not reread the config. It restores the widgets from the fields, which hold
        // the values from the last load or successful save.
        atribuiText();
    }

    private void sair_ButtonActionPerformed(ActionEvent evt) {
        // Sair only disposes this frame. Nothing is written, so edits not yet saved are dropped
        // without a prompt.
        dispose();
    }

    /**
     * All seven number fields share the same filter, soNumeros.
     */
    private void tempo1_txtKeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    private void tempo2_txtKeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    private void tempo3_txtKeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    private void qtcol_contas1_txtKeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    private void qtcol_contas2_txtKeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    private void qtcol_grupos_txtKeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    private void qtcol_produtos_txtKeyReleased(KeyEvent evt) {
        soNumeros(evt);
    }

    private void ver_senhaStateChanged(ChangeEvent evt) {
        // transforma em visível as senhas...
        if (ver_senha.isSelected()) {
            // Setting the echo char to zero makes the JPasswordField show the typed characters as
            // plain text.
            senha_txt.setEchoChar((char) 0);
        } else {
            senha_txt.setEchoChar('*');
        }
    }

    private void formWindowClosing(WindowEvent evt) {
        // This runs before the frame's default close operation, EXIT_ON_CLOSE, which is set in
        // initComponents.
        dispose();
    }
// aceita somente números.

    private void soNumeros(KeyEvent evt) {
        // When Oper_Num.soNumeros rejects the event, every non-digit is removed from the whole
        // field, not just the key just typed: "1a2-" becomes "12", so a minus sign never survives.
        // Consuming a key-release event does not undo the insertion, because the character went in
        // on the earlier key-typed event; the replaceAll is what actually removes it.
        if (!Oper_Num.soNumeros(evt)) {
            JTextField txtfld = (JTextField) evt.getSource();
            txtfld.setText(txtfld.getText().replaceAll("[^0-9]", ""));
            evt.consume();
        }
    }
    // Variables declaration - do not modify
    private JToggleButton cancelar_Button;
    /**
     * These widgets are created only in initComponents. atribuiText and atribuiVar are the only
     * code that moves values between them and the setting fields.
     */
    private JTextField database_txt;
    private JCheckBox incluir_so_um_chk;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JLabel jLabel21;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTabbedPane jTabbedPane1;
    private JToolBar jToolBar1;
    private JTextField qtcol_contas1_txt;
    private JTextField qtcol_contas2_txt;
    private JTextField qtcol_grupos_txt;
    private JTextField qtcol_produtos_txt;
    private JTextField reg_class_txt;
    private JToggleButton sair_Button;
    private JToggleButton salvar_Button;
    private JPasswordField senha_txt;
    private JTextField tempo1_txt;
    private JTextField tempo2_txt;
    private JTextField tempo3_txt;
    private JTextField url_txt;
    private JTextField usuario_txt;
    private JToggleButton ver_senha;
    // End of variables declaration
}
