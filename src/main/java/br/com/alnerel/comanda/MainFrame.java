/*
 * Builds the main window of a bar order-pad application, with a toolbar of icon buttons and a menu
 * bar whose handlers open the other windows of the program. The constructor runs a fixed startup
 * chain: it sets the icon and working directory, checks the license (setting static limits and the
 * title), restores window settings, runs the periodic update check, reads database settings from
 * Config, copies a template database if the file is missing, and opens the connection. Almost
 * every menu item and button ends in abrirOuMaximizar, which keeps one window per class-and-type
 * pair in a static map and restores it instead of creating a second copy. The main method first
 * takes an exclusive file lock so only one instance runs, then applies the Nimbus look and feel
 * and builds the frame on the event thread. Public static fields hold the connection settings, the
 * license state and the table and product limits, and any class in the program can read them.
 */
package br.com.alnerel.comanda;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Top-level frame; it is the only window created by main, and closing it ends the process through
 * exit_system.
 */
public class MainFrame extends javax.swing.JFrame {

    /**
     * Config key under which the date of the last version check is stored as a yyyyMMdd integer.
     * lerUltDataVerificacao reads it and salvaDataUltLeitura writes it.
     */
    private final String KEY_ULT_VERIF = "dt_verif_versao";

    /**
     * Connection shared through a static field. abrirDataBase assigns it only while it is still
     * null, so later constructions of this frame in the same JVM do not connect again.
     */
    public static Connection conn = null;

    /**
     * Database file name. readNomeDataBase replaces it with the Config value, and instalaDataBase
     * resolves it as a relative path against the process working directory when checking or
     * creating the file.
     */
    public static String database = "db_server.db";
    /**
     * Replaced in the constructor by DiskUtils.getCurrentDir before the license check.
     * atualizar_versaoApp appends the zip file name directly to this value with no separator, so
     * it must end in a slash for the download to land inside the directory.
     */
    public static String path_app = "c:/dataserver/";
    /**
     * Connection URL template. readNomeDataBase overwrites it from Config, lowercases it, and
     * passes it with the database name, user and password to Auxiliar.substituiMacrosURL to
     * produce the final URL.
     */
    public static String url = "jdbc:sqlite:@bancodados";
    public static String reg_classe = "org.sqlite.JDBC";
    /**
     * Both start empty. readNomeDataBase fills them from Config, and the password is stored
     * encrypted there and decrypted with id_aplicativo as the key.
     */
    public static String user = "";
    public static String password = "";

    /**
     * Becomes true only when getTipoLicenca finds a registry entry that Licenca.licencaOk accepts.
     * It is never reset to false in this class.
     */
    public static boolean app_licenciado = false;
    /**
     * Overwritten by DiskUtils.geraId in getTipoLicenca. That call happens inside verificaLicenca,
     * which the constructor runs before readNomeDataBase, so the password is always decrypted with
     * the generated id and not with this initial literal.
     */
    public static String id_aplicativo = "comanda_java";

    /**
     * Limits start at index 1 of the limit arrays, the same index used for the default license
     * type 1. atribuiRestricao swaps them for the entry of the detected license type.
     */
    public static int iQuant_Mesas_Limite = Const.aQUANT_MESAS_LIMITE[1];
    public static int iQuant_Produtos_Limite = Const.aQUANT_PRODUTOS_LIMITE[1];
    /**
     * Default license expiry, replaced by Licenca.dataVencimento only when a license validates.
     */
    public static Date Data_Vencimento_Licenca = Oper_Data.converteData("31/12/2100", "dd/MM/yyyy");

    /**
     * The call order matters. Components must exist before desativaMenuEBotoes or readNomeDataBase
     * touch menu items. path_app must be set before verificaLicenca, which may download an update
     * into it. The license check must come before readNomeDataBase because it sets the decryption
     * key. The database name and URL must be known before instalaDataBase and abrirDataBase use
     * them.
     */
    public MainFrame() {
        initComponents();

        // Hands this frame to IconeFrame together with the palm.png resource name for its window
        // icon.
        IconeFrame icone = new IconeFrame(this);
        icone.getIcon("palm.png");

        path_app = DiskUtils.getCurrentDir();
        verificaLicenca();

        readConfigForm();
        verificaAtualizacao();
        readNomeDataBase();
        instalaDataBase();
        abrirDataBase();
    }

    /**
     * Tries a connection once, and only while conn is still null. If DB_Connect.connect returns
     * null, it disables the working menus and opens the local configuration window so the
     * connection settings can be changed. DB_Connect.close runs after the attempt in both
     * outcomes. A SQLException leaves conn null and only shows its message.
     */
    private void abrirDataBase() {
        //Abrir conexão com o banco de dados;
        if (conn == null) {
            try {
                conn = DB_Connect.connect();
                if (conn == null) {
                    desativaMenuEBotoes();
                    // The handler ignores its event argument, so null is passed when calling it
                    // directly instead of through a menu click.
                    configuracoes_local_jMenuItemActionPerformed(null);
                }
                DB_Connect.close();
            } catch (SQLException ex) {
                Message.boxOk(ex.getMessage());
            }
        }
    }

    /**
     * Disables every menu and toolbar button that depends on the database. It leaves the Ajuda
     * menu, the DataServer button and the exit button usable. The license item lives inside Ajuda,
     * which stays enabled, so it is disabled on its own here.
     */
    private void desativaMenuEBotoes() {
        Arquivo_jMenu.setEnabled(false);
        Cadastros_jMenu.setEnabled(false);
        Lancamentos_jMenu.setEnabled(false);
        Contas_jMenu.setEnabled(false);
        Caixa_jMenu.setEnabled(false);
        Relatorios_jMenu.setEnabled(false);
        licenciar_jMenuItem.setEnabled(false);
        produtos_btn.setEnabled(false);
        contas_btn.setEnabled(false);
        conta_normal1_btn.setEnabled(false);
        conta_normal2_btn.setEnabled(false);
        conta_cliente1_btn.setEnabled(false);
        conta_cliente2_btn.setEnabled(false);
    }

    /**
     * Builds the toolbar and menu bar and wires each component's listener to a named handler
     * method. Icons load from the classpath root because of the leading slash. Space-filled
     * JLabels act as fixed gaps between toolbar buttons. The GroupLayout pins the toolbar along
     * the top at 62 pixels high and leaves the rest of the content pane as empty stretchable
     * space.
     */
    private void initComponents() {
        jToolBar1 = new javax.swing.JToolBar();
        separador_1 = new javax.swing.JLabel();
        produtos_btn = new javax.swing.JButton();
        separador_2 = new javax.swing.JLabel();
        contas_btn = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        conta_normal1_btn = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        conta_cliente1_btn = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        conta_normal2_btn = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        conta_cliente2_btn = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        abre_dataserver_btn = new javax.swing.JButton();
        separador_6 = new javax.swing.JLabel();
        saida_btn = new javax.swing.JButton();
        jMenuBar1 = new javax.swing.JMenuBar();
        Arquivo_jMenu = new javax.swing.JMenu();
        configuracoes_local_jMenuItem = new javax.swing.JMenuItem();
        configuracoes_global_jMenuItem = new javax.swing.JMenuItem();
        backup_jMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        sair_jMenuItem = new javax.swing.JMenuItem();
        Cadastros_jMenu = new javax.swing.JMenu();
        cadastro_produtos_jMenuItem = new javax.swing.JMenuItem();
        cadastro_contas_jMenuItem = new javax.swing.JMenuItem();
        cadastro_clientes_jMenuItem = new javax.swing.JMenuItem();
        cadastro_grupos_jMenuItem = new javax.swing.JMenuItem();
        cadastro_itenscaixa_jMenuItem = new javax.swing.JMenuItem();
        cadastro_impressoras_jMenuItem = new javax.swing.JMenuItem();
        cadastro_locais_jMenuItem = new javax.swing.JMenuItem();
        Lancamentos_jMenu = new javax.swing.JMenu();
        conta_normal1_jMenuItem = new javax.swing.JMenuItem();
        conta_cliente1_jMenuItem = new javax.swing.JMenuItem();
        conta_normal2_jMenuItem = new javax.swing.JMenuItem();
        conta_cliente2_jMenuItem = new javax.swing.JMenuItem();
        Contas_jMenu = new javax.swing.JMenu();
        contas_cupom_encerr_jMenuItem = new javax.swing.JMenuItem();
        ativar_conta_jMenuItem = new javax.swing.JMenuItem();
        transfere_contas_jMenuItem = new javax.swing.JMenuItem();
        historico_contas_jMenuItem = new javax.swing.JMenuItem();
        Caixa_jMenu = new javax.swing.JMenu();
        retirada_caixa_jMenuItem = new javax.swing.JMenuItem();
        suprimento_caixa_jMenuItem = new javax.swing.JMenuItem();
        historico_retirada_jMenuItem = new javax.swing.JMenuItem();
        Relatorios_jMenu = new javax.swing.JMenu();
        resumo_vendas_jMenuItem = new javax.swing.JMenuItem();
        resumo_retiradas_jMenuItem = new javax.swing.JMenuItem();
        Ajuda_jMenu = new javax.swing.JMenu();
        licenciar_jMenuItem = new javax.swing.JMenuItem();
        atualizar_jMenuItem = new javax.swing.JMenuItem();
        ajuda_jMenuItem = new javax.swing.JMenuItem();
        sobre_jMenuItem = new javax.swing.JMenuItem();

        // EXIT_ON_CLOSE is only reached after the windowClosing listener below has run. That
        // listener already calls System.exit through exit_system, after saving settings and
        // closing the database.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Comanda");
        setBackground(new java.awt.Color(220, 220, 220));
        setLocation(new java.awt.Point(400, 350));
        setMinimumSize(new java.awt.Dimension(910, 500));
        setName("MainFrame"); // NOI18N
        setSize(new java.awt.Dimension(500, 450));
        // Each resize recomputes the width of the separador_6 spacer, so the exit button stays
        // near the right edge of the toolbar.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        // Window listeners run before the frame applies its default close operation. So
        // exit_system's database close and settings save happen before the process ends.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jToolBar1.setBackground(new java.awt.Color(220, 220, 220));
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        // Spacer labels: the number of spaces sets the gap width between toolbar buttons.
        // separador_6 is the only one rewritten at run time.
        separador_1.setText("        ");
        jToolBar1.add(separador_1);

        produtos_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/produtos.png"))); // NOI18N
        produtos_btn.setToolTipText("cadastro de produtos");
        produtos_btn.setFocusable(false);
        produtos_btn.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        produtos_btn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        produtos_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                produtos_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(produtos_btn);

        separador_2.setText("           ");
        jToolBar1.add(separador_2);

        contas_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/contas.png"))); // NOI18N
        contas_btn.setToolTipText("cadastro de contas");
        contas_btn.setFocusable(false);
        contas_btn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        contas_btn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        contas_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                contas_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(contas_btn);

        jLabel1.setText("               ");
        jToolBar1.add(jLabel1);

        // The normal-account buttons for type 1 and type 2 share an icon, and so do the two
        // client-account buttons. Only the tooltip and position tell them apart.
        conta_normal1_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/contas_lancar.png"))); // NOI18N
        conta_normal1_btn.setToolTipText("lançamento tipo1 contas normais.");
        conta_normal1_btn.setFocusable(false);
        conta_normal1_btn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        conta_normal1_btn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        conta_normal1_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                conta_normal1_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(conta_normal1_btn);

        jLabel2.setText("              ");
        jToolBar1.add(jLabel2);

        conta_cliente1_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/clientes.png"))); // NOI18N
        conta_cliente1_btn.setToolTipText("lançamento tipo 1 contas clientes");
        conta_cliente1_btn.setFocusable(false);
        conta_cliente1_btn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        conta_cliente1_btn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        conta_cliente1_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                conta_cliente1_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(conta_cliente1_btn);

        jLabel3.setText("                ");
        jToolBar1.add(jLabel3);

        conta_normal2_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/contas_lancar.png"))); // NOI18N
        conta_normal2_btn.setToolTipText("lançamentos tipo 2 contas normais");
        conta_normal2_btn.setFocusable(false);
        conta_normal2_btn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        conta_normal2_btn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        conta_normal2_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                conta_normal2_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(conta_normal2_btn);

        // A fixed 40-pixel gap, used here in place of a space-filled label.
        jSeparator2.setSeparatorSize(new java.awt.Dimension(40, 0));
        jToolBar1.add(jSeparator2);

        conta_cliente2_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/clientes.png"))); // NOI18N
        conta_cliente2_btn.setToolTipText("lançamento tipo 2 contas clientes");
        conta_cliente2_btn.setFocusable(false);
        conta_cliente2_btn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        conta_cliente2_btn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        conta_cliente2_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                conta_cliente2_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(conta_cliente2_btn);

        jLabel4.setText("                ");
        jToolBar1.add(jLabel4);

        abre_dataserver_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/android.png"))); // NOI18N
        abre_dataserver_btn.setToolTipText("abre o aplicativo DataServer para comunicação com o Android.");
        abre_dataserver_btn.setFocusable(false);
        abre_dataserver_btn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        abre_dataserver_btn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        abre_dataserver_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                abre_dataserver_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(abre_dataserver_btn);

        // This spacer sits just before the exit button. formComponentResized rewrites its text
        // with a computed number of spaces, and the maximum size keeps the toolbar from growing
        // taller than 14 pixels because of it.
        separador_6.setBackground(new java.awt.Color(204, 204, 204));
        separador_6.setText("                                  ");
        separador_6.setMaximumSize(new java.awt.Dimension(1002, 14));
        jToolBar1.add(separador_6);

        saida_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/saida.png"))); // NOI18N
        saida_btn.setToolTipText("sair do aplicativo");
        saida_btn.setFocusable(false);
        saida_btn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saida_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saida_btnActionPerformed(evt);
            }
        });
        jToolBar1.add(saida_btn);

        Arquivo_jMenu.setText("Arquivo     ");

        configuracoes_local_jMenuItem.setText("Configurações local");
        configuracoes_local_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                configuracoes_local_jMenuItemActionPerformed(evt);
            }
        });
        Arquivo_jMenu.add(configuracoes_local_jMenuItem);

        configuracoes_global_jMenuItem.setText("Configurações global");
        configuracoes_global_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                configuracoes_global_jMenuItemActionPerformed(evt);
            }
        });
        Arquivo_jMenu.add(configuracoes_global_jMenuItem);

        backup_jMenuItem.setText("Backup e Restauração");
        backup_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                backup_jMenuItemActionPerformed(evt);
            }
        });
        Arquivo_jMenu.add(backup_jMenuItem);
        Arquivo_jMenu.add(jSeparator1);

        // Menu accelerators all use Alt with distinct letters: R exits, P and C open products and
        // accounts, L and B open normal accounts type 1 and 2, E, A and T open the account tools,
        // and X opens cash withdrawal. A new shortcut must avoid these.
        sair_jMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.ALT_DOWN_MASK));
        sair_jMenuItem.setText("Sair");
        sair_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sair_jMenuItemActionPerformed(evt);
            }
        });
        Arquivo_jMenu.add(sair_jMenuItem);

        jMenuBar1.add(Arquivo_jMenu);

        Cadastros_jMenu.setText("Cadastros    ");

        cadastro_produtos_jMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.ALT_DOWN_MASK));
        cadastro_produtos_jMenuItem.setText("Produtos");
        cadastro_produtos_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cadastro_produtos_jMenuItemActionPerformed(evt);
            }
        });
        Cadastros_jMenu.add(cadastro_produtos_jMenuItem);

        cadastro_contas_jMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.ALT_DOWN_MASK));
        cadastro_contas_jMenuItem.setText("Contas");
        cadastro_contas_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cadastro_contas_jMenuItemActionPerformed(evt);
            }
        });
        Cadastros_jMenu.add(cadastro_contas_jMenuItem);

        cadastro_clientes_jMenuItem.setText("Clientes");
        cadastro_clientes_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cadastro_clientes_jMenuItemActionPerformed(evt);
            }
        });
        Cadastros_jMenu.add(cadastro_clientes_jMenuItem);

        cadastro_grupos_jMenuItem.setText("Grupos");
        cadastro_grupos_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cadastro_grupos_jMenuItemActionPerformed(evt);
            }
        });
        Cadastros_jMenu.add(cadastro_grupos_jMenuItem);

        cadastro_itenscaixa_jMenuItem.setText("Itens de caixa");
        cadastro_itenscaixa_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cadastro_itenscaixa_jMenuItemActionPerformed(evt);
            }
        });
        Cadastros_jMenu.add(cadastro_itenscaixa_jMenuItem);

        cadastro_impressoras_jMenuItem.setText("Impressoras");
        // Sets only the component name, which is not shown to the user; the visible label remains
        // "Impressoras".
        cadastro_impressoras_jMenuItem.setName("Dispositivos"); // NOI18N
        cadastro_impressoras_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cadastro_impressoras_jMenuItemActionPerformed(evt);
            }
        });
        Cadastros_jMenu.add(cadastro_impressoras_jMenuItem);
        cadastro_impressoras_jMenuItem.getAccessibleContext().setAccessibleDescription("");

        cadastro_locais_jMenuItem.setText("Locais");
        cadastro_locais_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cadastro_locais_jMenuItemActionPerformed(evt);
            }
        });
        Cadastros_jMenu.add(cadastro_locais_jMenuItem);

        jMenuBar1.add(Cadastros_jMenu);

        Lancamentos_jMenu.setText(" Lançamentos     ");

        conta_normal1_jMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_L, java.awt.event.InputEvent.ALT_DOWN_MASK));
        conta_normal1_jMenuItem.setText("Conta Normal Tipo 1");
        conta_normal1_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                conta_normal1_jMenuItemActionPerformed(evt);
            }
        });
        Lancamentos_jMenu.add(conta_normal1_jMenuItem);

        conta_cliente1_jMenuItem.setText("Conta Cliente Tipo 1");
        conta_cliente1_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                conta_cliente1_jMenuItemActionPerformed(evt);
            }
        });
        Lancamentos_jMenu.add(conta_cliente1_jMenuItem);

        conta_normal2_jMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_B, java.awt.event.InputEvent.ALT_DOWN_MASK));
        conta_normal2_jMenuItem.setText("Conta Normal Tipo 2");
        conta_normal2_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                conta_normal2_jMenuItemActionPerformed(evt);
            }
        });
        Lancamentos_jMenu.add(conta_normal2_jMenuItem);

        conta_cliente2_jMenuItem.setText("Conta Cliente Tipo 2");
        conta_cliente2_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                conta_cliente2_jMenuItemActionPerformed(evt);
            }
        });
        Lancamentos_jMenu.add(conta_cliente2_jMenuItem);

        jMenuBar1.add(Lancamentos_jMenu);

        Contas_jMenu.setText("Contas");

        contas_cupom_encerr_jMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E, java.awt.event.InputEvent.ALT_DOWN_MASK));
        contas_cupom_encerr_jMenuItem.setText("Cupom e Encerramento");
        contas_cupom_encerr_jMenuItem.setToolTipText("apresenta os dados da conta para manutenção, cupom e encerramento.");
        contas_cupom_encerr_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                contas_cupom_encerr_jMenuItemActionPerformed(evt);
            }
        });
        Contas_jMenu.add(contas_cupom_encerr_jMenuItem);

        ativar_conta_jMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.ALT_DOWN_MASK));
        ativar_conta_jMenuItem.setText("Ativar Conta");
        ativar_conta_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ativar_conta_jMenuItemActionPerformed(evt);
            }
        });
        Contas_jMenu.add(ativar_conta_jMenuItem);

        transfere_contas_jMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_T, java.awt.event.InputEvent.ALT_DOWN_MASK));
        transfere_contas_jMenuItem.setText("Transfere Contas");
        transfere_contas_jMenuItem.setToolTipText("transfere itens entre contas");
        transfere_contas_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                transfere_contas_jMenuItemActionPerformed(evt);
            }
        });
        Contas_jMenu.add(transfere_contas_jMenuItem);

        historico_contas_jMenuItem.setText("Histórico Contas Encerradas");
        historico_contas_jMenuItem.setToolTipText("apresenta as datas de encerramento para o histórico de encerramento");
        historico_contas_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                historico_contas_jMenuItemActionPerformed(evt);
            }
        });
        Contas_jMenu.add(historico_contas_jMenuItem);

        jMenuBar1.add(Contas_jMenu);

        Caixa_jMenu.setText("    Caixa    ");

        retirada_caixa_jMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_X, java.awt.event.InputEvent.ALT_DOWN_MASK));
        retirada_caixa_jMenuItem.setText("Retirada de Caixa");
        retirada_caixa_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                retirada_caixa_jMenuItemActionPerformed(evt);
            }
        });
        Caixa_jMenu.add(retirada_caixa_jMenuItem);

        suprimento_caixa_jMenuItem.setText("Suprimento de Caixa");
        suprimento_caixa_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                suprimento_caixa_jMenuItemActionPerformed(evt);
            }
        });
        Caixa_jMenu.add(suprimento_caixa_jMenuItem);

        historico_retirada_jMenuItem.setText("Histórico das Retirada");
        historico_retirada_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                historico_retirada_jMenuItemActionPerformed(evt);
            }
        });
        Caixa_jMenu.add(historico_retirada_jMenuItem);

        jMenuBar1.add(Caixa_jMenu);

        Relatorios_jMenu.setText("Relatórios");

        resumo_vendas_jMenuItem.setText("Resumo Vendas");
        resumo_vendas_jMenuItem.setToolTipText("resumo das vendas por período");
        resumo_vendas_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resumo_vendas_jMenuItemActionPerformed(evt);
            }
        });
        Relatorios_jMenu.add(resumo_vendas_jMenuItem);

        resumo_retiradas_jMenuItem.setText("Resumo Retiradas");
        resumo_retiradas_jMenuItem.setToolTipText("resumo das vendas por período");
        resumo_retiradas_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resumo_retiradas_jMenuItemActionPerformed(evt);
            }
        });
        Relatorios_jMenu.add(resumo_retiradas_jMenuItem);

        jMenuBar1.add(Relatorios_jMenu);

        Ajuda_jMenu.setText("    Ajuda    ");

        // The license item can be disabled by desativaMenuEBotoes even though its Ajuda menu stays
        // enabled.
        licenciar_jMenuItem.setText("Licenciar aplicativo");
        licenciar_jMenuItem.setToolTipText("licenciar o aplicativo");
        licenciar_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                licenciar_jMenuItemActionPerformed(evt);
            }
        });
        Ajuda_jMenu.add(licenciar_jMenuItem);

        atualizar_jMenuItem.setText("Atualizar versão");
        atualizar_jMenuItem.setToolTipText("atualiza a versão do aplicativo.");
        atualizar_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                atualizar_jMenuItemActionPerformed(evt);
            }
        });
        Ajuda_jMenu.add(atualizar_jMenuItem);

        ajuda_jMenuItem.setText("Ajuda do aplicativo");
        ajuda_jMenuItem.setToolTipText("ajuda do aplicativo");
        ajuda_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ajuda_jMenuItemActionPerformed(evt);
            }
        });
        Ajuda_jMenu.add(ajuda_jMenuItem);

        sobre_jMenuItem.setText("Sobre o aplicativo");
        sobre_jMenuItem.setToolTipText("sobre o aplicativo");
        sobre_jMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sobre_jMenuItemActionPerformed(evt);
            }
        });
        Ajuda_jMenu.add(sobre_jMenuItem);

        jMenuBar1.add(Ajuda_jMenu);

        setJMenuBar(jMenuBar1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The toolbar stretches across the full width. Its preferred width is 927, but it can grow
        // without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 927, Short.MAX_VALUE)
        );
        // The toolbar keeps its preferred height of 62 pixels, and the gap of at least 419 below
        // it absorbs any extra window height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 62, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 419, Short.MAX_VALUE))
        );

        // pack runs last, so the frame takes its size from the layout's preferred sizes rather
        // than from the setSize call earlier in this method.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Passes this frame to ConfigForm to restore stored window settings at startup.
     * salveConfigForm is the matching write, called from exit_system.
     */
    private void readConfigForm() {
        ConfigForm conf = new ConfigForm(this);
        conf.read();
    }

    private void salveConfigForm() {
        ConfigForm conf = new ConfigForm(this);
        conf.write();
    }

    /**
     * Loads database name, user, encrypted password and URL from Config, using the current values
     * as defaults where given. The URL is trimmed and lowercased, and an empty value falls back to
     * the SQLite template. The URL is lowercased before macro substitution, so the database name,
     * user and password inserted afterwards keep their case.
     */
    private void readNomeDataBase() {
        final int READ = 0;
        Config conf = new Config(READ);
        database = conf.read(Const.KEY_DATABASE, database);
        user = conf.read(Const.KEY_USUARIO, "");
        String cifra = conf.read(Const.KEY_SENHA, "");
        try {
            // If decryption throws, the exception is swallowed and password keeps its previous
            // value, which is empty on first start.
            password = Codifica.decrypt(cifra, id_aplicativo);
        } catch (Exception e) {
        }
        url = conf.read(Const.KEY_URL, url);
        url = url.trim().toLowerCase();
        if (url.equals("")) {
            url = "jdbc:sqlite:@database";
        }
        url = Auxiliar.substituiMacrosURL(url, database, user, password);
        // Called once all reads are finished, as each Config use in this class does.
        conf.anulaobjs();

        // The backup item stays visible only for URLs that mention SQLite, UCanAccess or the
        // Microsoft Access driver. For example, a URL beginning with jdbc:postgresql hides it,
        // since those three checks all fail.
        if (!url.contains("jdbc:sqlite") && !url.contains("jdbc:ucanaccess") && !(url.contains("microsoft access driver"))) {
            backup_jMenuItem.setVisible(false);
        }
    }

    /**
     * Se o banco de dados não existir instala o banco de dados original;
     */
    private void instalaDataBase() {
        // Acts only when the database file is missing. The template copied in is chosen by URL:
        // db_server_new.db for SQLite, db_server_new.mdb for anything else. Both are looked up
        // relative to the working directory.
        File fileDB = new File(database);
        if (!fileDB.exists()) {
            String arqorig = "db_server_new.db";
            if (!url.contains("jdbc:sqlite")) {
                arqorig = "db_server_new.mdb";
            }
            File fileOrig = new File(arqorig);
            if (fileOrig.exists()) {
                try {
                    CopyFile cf = new CopyFile();
                    cf.copyFile(fileOrig, fileDB);
                    // Shown only after a successful copy. If copyFile throws, the IOException
                    // message is shown instead and the database file stays missing.
                    Message.boxTimer(null, "Banco de dados do aplicativo foi criado!", 2000);
                } catch (IOException ex) {
                    Message.boxOk(ex.getMessage());
                }
            } else {
                // Startup still continues after this message, and abrirDataBase then attempts the
                // connection without a database file.
                Message.boxOk("Banco de dados não encontrado, nem o banco original " + arqorig + ". Favor providenciar.");
            }
        }
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        exit_system();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Runs after the frame has been disposed and passes the call on to the superclass's dispose.
     */
    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        super.dispose();
    }//GEN-LAST:event_formWindowClosed

    /**
     * Help and About open the same Ajuda class with different type constants. Because the window
     * key includes the type, both can be open at once.
     */
    private void ajuda_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ajuda_jMenuItemActionPerformed
        showAjuda(Const.AJUDA);
    }//GEN-LAST:event_ajuda_jMenuItemActionPerformed

    private void sobre_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sobre_jMenuItemActionPerformed
        showAjuda(Const.SOBRE);
    }//GEN-LAST:event_sobre_jMenuItemActionPerformed

    private void sair_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sair_jMenuItemActionPerformed
        exit_system();
    }//GEN-LAST:event_sair_jMenuItemActionPerformed

    /**
     * Closes the database first and then saves window settings, before exiting. System.exit also
     * triggers the shutdown hook from obterBloqueioDeInstanciaUnica, which releases the
     * single-instance lock.
     */
    private void exit_system() {
        DB_Connect.close();
        salveConfigForm();
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        System.exit(0);
    }

    /**
     * A type of -1 makes abrirOuMaximizar use the no-argument constructor. The boolean controls
     * whether the window may be resized.
     */
    private void configuracoes_local_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_configuracoes_local_jMenuItemActionPerformed
        abrirOuMaximizar(Configuracoes_local.class, false, -1);
    }//GEN-LAST:event_configuracoes_local_jMenuItemActionPerformed

    private void backup_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_backup_jMenuItemActionPerformed
        abrirOuMaximizar(Backup.class, false,-1);
    }//GEN-LAST:event_backup_jMenuItemActionPerformed

    private void cadastro_impressoras_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cadastro_impressoras_jMenuItemActionPerformed
        abrirOuMaximizar(Cad_Impressoras.class, false,-1);
    }//GEN-LAST:event_cadastro_impressoras_jMenuItemActionPerformed

    private void cadastro_locais_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cadastro_locais_jMenuItemActionPerformed
        abrirOuMaximizar(Cad_Locais.class, false,-1);
    }//GEN-LAST:event_cadastro_locais_jMenuItemActionPerformed

    private void cadastro_produtos_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cadastro_produtos_jMenuItemActionPerformed
        // Registration windows for products, accounts, groups and clients open as resizable; the
        // ones for printers, places and cash items do not.
        abrirOuMaximizar(Cad_Produtos.class, true,-1);
    }//GEN-LAST:event_cadastro_produtos_jMenuItemActionPerformed

    private void cadastro_contas_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cadastro_contas_jMenuItemActionPerformed
        abrirOuMaximizar(Cad_Contas.class, true,-1);
    }//GEN-LAST:event_cadastro_contas_jMenuItemActionPerformed

    private void cadastro_grupos_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cadastro_grupos_jMenuItemActionPerformed
        abrirOuMaximizar(Cad_Grupos.class, true,-1);
    }//GEN-LAST:event_cadastro_grupos_jMenuItemActionPerformed

    private void cadastro_itenscaixa_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cadastro_itenscaixa_jMenuItemActionPerformed
        abrirOuMaximizar(Cad_ItensCaixa.class, false,-1);
    }//GEN-LAST:event_cadastro_itenscaixa_jMenuItemActionPerformed

    private void licenciar_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_licenciar_jMenuItemActionPerformed
        abrirOuMaximizar(frmLicenca.class, false, -1);
    }//GEN-LAST:event_licenciar_jMenuItemActionPerformed

    private void saida_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saida_btnActionPerformed
        exit_system();
    }//GEN-LAST:event_saida_btnActionPerformed

    private void produtos_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_produtos_btnActionPerformed
        // Toolbar buttons call the matching menu handler with a null event, so both paths open the
        // same single window.
        cadastro_produtos_jMenuItemActionPerformed(null);
    }//GEN-LAST:event_produtos_btnActionPerformed

    private void contas_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_contas_btnActionPerformed
        cadastro_contas_jMenuItemActionPerformed(null);
    }//GEN-LAST:event_contas_btnActionPerformed

    /**
     * The spacer width grows with the frame at about three-tenths of a space per pixel, minus 250.
     * At width 910: 910/4 = 227, then 227 - 250 + 910/20 = 227 - 250 + 45 = 22 spaces. At width
     * 1200: 300 - 250 + 60 = 110 spaces.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        int n = getWidth() / 4;
        n = n - 250 + (getWidth() / (5 * 4)); // os 250 em branco de original deve ser subtraido do resultado.
        separador_6.setText(Oper_String.space(n));        
    }//GEN-LAST:event_formComponentResized

    private void conta_normal2_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_conta_normal2_btnActionPerformed
        conta_normal2_jMenuItemActionPerformed(null);
    }//GEN-LAST:event_conta_normal2_btnActionPerformed

    private void conta_normal2_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_conta_normal2_jMenuItemActionPerformed
        // The second argument to Contas.getObj is 0 for the "tipo 2" entries and 1 for the "tipo
        // 1" entries. The handlers in this class use no other values.
        Contas.getObj(Const.CONTA_NORMAL, 0).setVisible(true);
    }//GEN-LAST:event_conta_normal2_jMenuItemActionPerformed

    private void conta_cliente2_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_conta_cliente2_jMenuItemActionPerformed
        Contas.getObj(Const.CONTA_CLIENTE, 0).setVisible(true);        
    }//GEN-LAST:event_conta_cliente2_jMenuItemActionPerformed

    private void cadastro_clientes_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cadastro_clientes_jMenuItemActionPerformed
        abrirOuMaximizar(Cad_Clientes.class, true,-1);
    }//GEN-LAST:event_cadastro_clientes_jMenuItemActionPerformed

    private void conta_cliente2_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_conta_cliente2_btnActionPerformed
        conta_cliente2_jMenuItemActionPerformed(null);
    }//GEN-LAST:event_conta_cliente2_btnActionPerformed

    private void conta_normal1_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_conta_normal1_btnActionPerformed
        // The type 1 buttons call Contas.getObj directly instead of going through the menu
        // handler, which has the same effect.
        Contas.getObj(Const.CONTA_NORMAL, 1).setVisible(true);
    }//GEN-LAST:event_conta_normal1_btnActionPerformed

    private void conta_cliente1_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_conta_cliente1_btnActionPerformed
        Contas.getObj(Const.CONTA_CLIENTE, 1).setVisible(true);
    }//GEN-LAST:event_conta_cliente1_btnActionPerformed

    private void conta_normal1_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_conta_normal1_jMenuItemActionPerformed
        Contas.getObj(Const.CONTA_NORMAL, 1).setVisible(true);
    }//GEN-LAST:event_conta_normal1_jMenuItemActionPerformed

    private void conta_cliente1_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_conta_cliente1_jMenuItemActionPerformed
        Contas.getObj(Const.CONTA_CLIENTE, 1).setVisible(true);
    }//GEN-LAST:event_conta_cliente1_jMenuItemActionPerformed

    private void configuracoes_global_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_configuracoes_global_jMenuItemActionPerformed
        abrirOuMaximizar(Configuracoes_global.class, false,-1);
    }//GEN-LAST:event_configuracoes_global_jMenuItemActionPerformed

    private void retirada_caixa_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_retirada_caixa_jMenuItemActionPerformed
        // Passing 1 instead of -1 makes abrirOuMaximizar call the RetiradaCaixa constructor that
        // takes an int.
        abrirOuMaximizar(RetiradaCaixa.class, false, 1);
    }//GEN-LAST:event_retirada_caixa_jMenuItemActionPerformed

    private void suprimento_caixa_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_suprimento_caixa_jMenuItemActionPerformed
        abrirOuMaximizar(SuprimentoCaixa.class, false,-1);
    }//GEN-LAST:event_suprimento_caixa_jMenuItemActionPerformed

    private void historico_retirada_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_historico_retirada_jMenuItemActionPerformed
        abrirOuMaximizar(SelecaoDatasRetiradas.class, true,-1);
    }//GEN-LAST:event_historico_retirada_jMenuItemActionPerformed

    private void atualizar_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_atualizar_jMenuItemActionPerformed
        // Runs the update only after the user confirms. On success, atualizar_versaoApp restarts
        // the application and this process exits.
        if (Message.boxYesNo("Atualizar versão", "Confirme a atualização da versão do aplicativo.")) {
            atualizar_versaoApp("https://updates.example/java/comanda.zip");
        }
    }//GEN-LAST:event_atualizar_jMenuItemActionPerformed

    private void historico_contas_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_historico_contas_jMenuItemActionPerformed
        selecaoContas(Const.CONTAS_ENCERRADAS);
    }//GEN-LAST:event_historico_contas_jMenuItemActionPerformed

    private void contas_cupom_encerr_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_contas_cupom_encerr_jMenuItemActionPerformed
        selecaoContas(Const.CONTAS_ATIVAS);
    }//GEN-LAST:event_contas_cupom_encerr_jMenuItemActionPerformed

    private void transfere_contas_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transfere_contas_jMenuItemActionPerformed
        abrirOuMaximizar(TransfereConta.class, true,-1);
    }//GEN-LAST:event_transfere_contas_jMenuItemActionPerformed

    private void ativar_conta_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ativar_conta_jMenuItemActionPerformed
        selecaoContas(Const.CONTAS_ATIVAR);
    }//GEN-LAST:event_ativar_conta_jMenuItemActionPerformed

    private void abre_dataserver_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_abre_dataserver_btnActionPerformed
        // The button is disabled while the launch is attempted. abreAplicativojava enables it
        // again when it returns, which happens right after the process starts, not when DataServer
        // ends.
        abre_dataserver_btn.setEnabled(false);
        abreAplicativojava("DataServer.jar");
    }//GEN-LAST:event_abre_dataserver_btnActionPerformed

    private void resumo_vendas_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resumo_vendas_jMenuItemActionPerformed
        // Both report items open SelecaoPeriodo and differ only in the type constant. Each type
        // therefore gets its own window entry.
        abrirOuMaximizar(SelecaoPeriodo.class, false, Const.RESUMO_VENDAS);
    }//GEN-LAST:event_resumo_vendas_jMenuItemActionPerformed

    private void resumo_retiradas_jMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resumo_retiradas_jMenuItemActionPerformed
        abrirOuMaximizar(SelecaoPeriodo.class, false, Const.RESUMO_RETIRADAS);
    }//GEN-LAST:event_resumo_retiradas_jMenuItemActionPerformed

    /**
     * Tipo de seleção: 1 - manutenção, cupom e encerramento; 2 - histórico de contas encerradas; 3 - ativar conta.
     */
    private void selecaoContas(int tipoSelecao) {
        // The type is passed to the SelecaoContas constructor that takes an int, and each
        // selection type is tracked as a separate window.
        abrirOuMaximizar(SelecaoContas.class, true, tipoSelecao);
    }

    /**
     * Help windows are resizable and receive the help type through their int constructor.
     */
    private void showAjuda(int tipo) {
        abrirOuMaximizar(Ajuda.class, true, tipo);
    }

    /**
     * Open child windows keyed by class and type. The map is touched only inside the invokeLater
     * task of abrirOuMaximizar, so all access runs on the event thread. Entries are not removed
     * when a window closes; a disposed frame is detected later and replaced.
     */
    private static final Map<FrameKey, FrameInfo> janelasAbertas = new HashMap<>();

    /**
     * Obtendo o gerenciador de bloqueio de instância.
     *
     */
    private static FileLock lock;
    private static FileChannel fileChannel;
    private static RandomAccessFile randomAccessFile;
 
    /**
     * Abre o Frame da classe informada ou, se já estiver aberto, o restaura.
     * Quando o tipo não é negativo, ele é passado ao construtor do Frame.
     */
    private void abrirOuMaximizar(Class<? extends JFrame> frameClass, boolean b_resizable, int tipo) {
        // Deferred to the event thread, both to build Swing windows there and to keep every access
        // to janelasAbertas on a single thread.
        SwingUtilities.invokeLater(() -> {
            try {
                //Criar uma chave que inclua a classe e o tipo
                FrameKey frameKey = new FrameKey(frameClass, tipo);
                // HashMap lookup uses FrameKey's equals and hashCode to find the entry for the
                // same class and type.
                FrameInfo frameInfo = janelasAbertas.get(frameKey);
                JFrame frame = frameInfo != null ? frameInfo.getFrame() : null;
                int currentTipo = frameInfo != null ? frameInfo.getTipo() : tipo;
                
                // A frame closed earlier has been disposed because of DISPOSE_ON_CLOSE and is no
                // longer displayable, so it is rebuilt rather than restored.
                if (frame == null || !frame.isDisplayable()) {
                    // A negative type selects the public no-argument constructor; any other value
                    // selects the constructor taking one int. If the class lacks the chosen
                    // constructor, the reflection exception is caught below and only its stack
                    // trace is printed.
                    if (currentTipo < 0) {
                        frame = frameClass.getDeclaredConstructor().newInstance();
                    } else {
                        Constructor<? extends JFrame> constructor = frameClass.getDeclaredConstructor(int.class);
                        frame = constructor.newInstance(tipo);
                    }

                    // Overwrites any stale entry for a disposed frame with the new instance.
                    janelasAbertas.put(frameKey, new FrameInfo(frame, tipo));
                    setNewInstanceFrame(frame, b_resizable);
                } else {
                    //Frame existe
                    setFrameStateNormal(frame);
                }

            } catch (InvocationTargetException ex) {
                Throwable causaReal = ex.getCause();
                causaReal.printStackTrace();
                JOptionPane.showMessageDialog(null, "Erro: " + causaReal.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * DISPOSE_ON_CLOSE is set after construction, so closing a child window frees it without
     * ending the application, whatever close operation its constructor chose.
     */
    private void setNewInstanceFrame(JFrame frame, boolean b_resizable) {
        frame.setExtendedState(JFrame.NORMAL);
        frame.setResizable(b_resizable);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /**
     * Clearing both the iconified state and any maximized extended state brings the window back to
     * normal size. It is then recentred, focused and raised.
     */
    private void setFrameStateNormal(JFrame frame) {
        frame.setState(JFrame.NORMAL);
        frame.setExtendedState(JFrame.NORMAL);
        frame.setLocationRelativeTo(null);
        frame.requestFocus();
        frame.toFront();
    }

    /**
     * Downloads the zip into path_app, unpacks it over the same directory and restarts. For
     * example, with path_app "c:/dataserver/" and a URL ending in "/comanda.zip", the file is
     * saved as "c:/dataserver/comanda.zip". Any IOException from the download or unzip shows its
     * message and skips the restart.
     */
    private void atualizar_versaoApp(String str_url) {
        try {
            String dirDest = path_app;
            String fileZip = dirDest + retiraUrlNomeArq(str_url);
            Download.downloadFile(str_url, fileZip);
            zipFile.unZip(fileZip, dirDest);
            Message.boxTimer("Atualização", "Ok, Atualizado a versão do aplicativo. Será reinicializado.", 4);
            reiniciarAplicativo();
        } catch (IOException ex) {
            Message.boxOk(ex.getMessage());
        }
    }

    /**
     * Returns the text after the last slash. A string with no slash gives lastIndexOf -1 and
     * substring(0), so the whole string is returned.
     */
    private String retiraUrlNomeArq(String str_url) {
        int pos = str_url.lastIndexOf("/");
        return str_url.substring(pos + 1);
    }
    
    /**
     * Starts a new JVM on Const.APP_PRINCIPAL before exiting, so the new process is launched
     * before this one ends. If the launch throws, the error goes to standard error and the current
     * instance keeps running.
     */
    private void reiniciarAplicativo() {
        try {
            // Inicia a nova instância da aplicação
            ProcessBuilder pb = new ProcessBuilder("java", "-jar", Const.APP_PRINCIPAL);
            pb.start();
                            
            // Fecha a aplicação atual
            exit_system();
        } catch (IOException e) {
            System.err.println("Erro ao reiniciar a aplicação: " + e.getMessage());
        }
    }
    
    /**
     * Verifica o vencimento da versão e o tipo de licença, aplicando as restrições e o título.
     */
    private void verificaLicenca() {
        if (Oper_Data.dataHoje().after(Const.Data_Vencimento_Versao)) {
            Message.boxOk("Comanda Bar Java", "A versão do aplicativo está vencida!\nSerá atualizado se a internet estiver ativa, aguarde...");
            atualizar_versaoApp("https://updates.example/java/comanda.zip");
            super.dispose();
        }
        //Tipo padrão
        int tipo = 1;
        tipo = getTipoLicenca(tipo);
        if (tipo < 1) {
            tipo = 1;
        }
        atribuiRestricao(tipo);
        String titulo = "Comanda Bar - v. %s %s";
        String compl = "";
        if (tipo == 1) {
            compl = " (demo)";
        }
        titulo = String.format(titulo, "1.47", compl);
        setTitle(titulo);
    }

    /**
     * Always replaces id_aplicativo, even when no license is stored. An empty or null registry
     * value leaves the type as passed in. On a valid license, it takes the licence's type and
     * expiry date and sets app_licenciado.
     */
    private int getTipoLicenca(int tipo) {
        Registro registro = new Registro();
        String licenca = registro.lerRegistro();
        id_aplicativo = DiskUtils.geraId("C");
        if (licenca != null && !licenca.equals("")) {
            Licenca lic = new Licenca();
            if (lic.licencaOk(licenca, id_aplicativo, tipo)) {
                tipo = lic.tipo();
                Data_Vencimento_Licenca = lic.dataVencimento();
                app_licenciado = true;
                int idxmsg = lic.indiceMensagem();
                if (idxmsg > 0) {
                    // Aplicar os restritores a partir da data de vencimento da licenca.
                    atribuiRestricao(tipo);
                    apresentaMensagem(idxmsg);
                }
            }
        }

        return tipo;
    }

    /**
     * Uses the type directly as an index into both limit arrays, but checks it only against the
     * length of the tables array. The products array must be at least as long and the type must
     * not be negative. A type past the end leaves the previous limits in place.
     */
    private void atribuiRestricao(int tipo) {
        if (tipo < Const.aQUANT_MESAS_LIMITE.length) {
            iQuant_Mesas_Limite = Const.aQUANT_MESAS_LIMITE[tipo];
            iQuant_Produtos_Limite = Const.aQUANT_PRODUTOS_LIMITE[tipo];
        }
    }

    /**
     * Index 1 warns that the license is near expiry and 2 that it has expired. Index 3 also shows
     * the current limits as tables/products; for example, limits of 10 and 50 print "10/50". Any
     * other index shows nothing.
     */
    private void apresentaMensagem(int idxmsg) {
        switch (idxmsg) {
            case 1:
                Message.boxOk("Licença Vencendo", "A licença está vencendo. favor renovar.");
                break;
            case 2:
                Message.boxOk("Licença Vencida", "A licença já venceu. favor renovar.");
                break;
            case 3:
                Message.boxOk("Licença Vencida", "A licença já venceu. favor renovar." + "\r\nAplicativo liberado com restrição: " + iQuant_Mesas_Limite  + "/" + iQuant_Produtos_Limite);
                break;
            default: break;
        }
    }
    
    /**
     * The jar is looked up relative to the working directory. Runtime.exec with a single string
     * splits the command on whitespace, so the jar name must not contain spaces.
     */
    private void abreAplicativojava(String nomeApp) {
        try {
            File file = new File(nomeApp);
            if (file.exists()) {
                Runtime.getRuntime().exec("java -jar " + nomeApp);
            } else {
                Message.boxOk("Arquivo não encontrado:\n" + nomeApp);
            }
        } catch (IOException ex) {
            Message.boxOk(ex.getMessage());
        }
        abre_dataserver_btn.setEnabled(true);
    }

    /**
     * Método principal para chamar o aplicativo.
     * @param args args é um objeto do tipo array de Strings
     */
    public static void main(String args[]) {
        if (!obterBloqueioDeInstanciaUnica()) {
            Message.boxOk("Outra instância da aplicação já está em execução. Favor encerrar a outra.");
            return;
        }

        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(MainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        // The frame is built on the event dispatch thread, so the whole constructor startup chain,
        // including its dialogs, runs there.
        java.awt.EventQueue.invokeLater(() -> new MainFrame().setVisible(true));

    }
 
    /**
     * Opens or creates a lock file in the system temp directory and tries a non-blocking exclusive
     * lock. A null result means another process holds it, so the file is closed and false
     * returned. Any IOException also returns false, so main treats an unusable lock file the same
     * as another running instance.
     */
    private static boolean obterBloqueioDeInstanciaUnica() {
        try {
            // Criando um arquivo de bloqueio no diretório temporário
            File lockFile = new File(System.getProperty("java.io.tmpdir"), "comanda_bar1.47.lock");
            randomAccessFile = new RandomAccessFile(lockFile, "rw");
            fileChannel = randomAccessFile.getChannel();

            // Tentando obter o bloqueio exclusivo
            lock = fileChannel.tryLock();
            if (lock == null) {
                fileChannel.close();
                randomAccessFile.close();
                return false;
            }

            // Adicionando um gancho de desligamento para liberar o bloqueio ao encerrar a aplicação
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    if (lock != null) {
                        lock.release();
                    }
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                    if (lockFile.exists()) {
                        lockFile.delete();
                    }
                } catch (IOException e) {
                    java.util.logging.Logger.getLogger(MainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, e);
                }
            }));

            return true; // Retornando true se conseguir o bloqueio
        } catch (IOException e) {
            java.util.logging.Logger.getLogger(MainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, e);
            return false; // Retornando false em caso de exceção
        }
    }
    
    /**
     * Verifica se há nova versão quando a última verificação tiver mais de 7 dias.
     */
    private void verificaAtualizacao() {
        final int PERIODO = 7; // 7 dias
        // The days are added to the date, not to the yyyyMMdd number, so a check late in a month
        // waits the full period; 0 (never checked) does not parse and only gets PERIODO added.
        int idataUltLeitura = lerUltDataVerificacao();
        // yyyyMMdd integers compare in calendar order because year, month and day always have
        // fixed widths.
        Date dataUltLeitura = Oper_Data.converteData(String.valueOf(idataUltLeitura), "yyyyMMdd");
        idataUltLeitura = (dataUltLeitura == null) ? idataUltLeitura + PERIODO
                : Integer.parseInt(Oper_Data.addDayDate(PERIODO, "yyyyMMdd", dataUltLeitura));
        int idataHoje = Integer.parseInt(Oper_Data.dataHoje("yyyyMMdd"));
        // The check runs only when the last check plus seven days is earlier than today, so at
        // least eight days must pass. A missing entry reads as 0, giving 7, which is always
        // smaller than today's value.
        if (idataUltLeitura < idataHoje) {
            verificarEIniciarAtualizador(idataHoje);
        }
    }
    
    /**
     * Config mode 0 reads; a missing key yields 0.
     */
    private int lerUltDataVerificacao() {
        final int READ = 0;
        Config conf = new Config(READ);
        int idataUltLeitura = conf.read(KEY_ULT_VERIF, 0);
        conf.anulaobjs();        
        return idataUltLeitura;
    }
    
    /**
     * Config mode 1 writes. The value is only persisted by store, so write must come before store.
     */
    private void salvaDataUltLeitura(int idata) {
        final int SAVE = 1;
        Config conf = new Config(SAVE);
        conf.write(KEY_ULT_VERIF, idata);
        conf.store();
        conf.anulaobjs();        
    }

    /**
     * Reads the first line of the remote version file and compares it exactly with
     * Const.VERSAO_APP. The check date is saved in both branches before any download, so a failed
     * update still waits the full period before checking again. A network IOException saves
     * nothing, so the next start checks again.
     */
    private void verificarEIniciarAtualizador(int idataHoje) {
        Message.boxTimer("Atualização", "Verificação para atualização de versão.", 2);

        String urlVersao = "https://updates.example/java/versao_comanda.txt";

        try {
            URL url_v = new URL(urlVersao);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url_v.openStream()))) {
                String versaoOnline = reader.readLine();

                // Any difference starts the update, whether the online version is newer or not,
                // since only equality is tested.
                if (!versaoOnline.equals(Const.VERSAO_APP)) {
                    salvaDataUltLeitura(idataHoje);
                    Message.boxTimer("Nova Versão", "Aguarde, o aplicativo será atualizado...", 2);
                    String urlDownload = "https://updates.example/java/comanda.zip";
                    atualizar_versaoApp(urlDownload);

                } else {
                    salvaDataUltLeitura(idataHoje);
                }
            }
        } catch (IOException e) {
            Message.boxOk("Falha na leitura do arquivo texto de versão.");
        }
    }

    
    /**
     * Component fields assigned in initComponents; handlers and desativaMenuEBotoes reach the
     * widgets through them.
     */
    private javax.swing.JMenu Ajuda_jMenu;
    private javax.swing.JMenu Arquivo_jMenu;
    private javax.swing.JMenu Cadastros_jMenu;
    private javax.swing.JMenu Caixa_jMenu;
    private javax.swing.JMenu Contas_jMenu;
    private javax.swing.JMenu Lancamentos_jMenu;
    private javax.swing.JMenu Relatorios_jMenu;
    private javax.swing.JButton abre_dataserver_btn;
    private javax.swing.JMenuItem ajuda_jMenuItem;
    private javax.swing.JMenuItem ativar_conta_jMenuItem;
    private javax.swing.JMenuItem atualizar_jMenuItem;
    private javax.swing.JMenuItem backup_jMenuItem;
    private javax.swing.JMenuItem cadastro_clientes_jMenuItem;
    private javax.swing.JMenuItem cadastro_contas_jMenuItem;
    private javax.swing.JMenuItem cadastro_grupos_jMenuItem;
    private javax.swing.JMenuItem cadastro_impressoras_jMenuItem;
    private javax.swing.JMenuItem cadastro_itenscaixa_jMenuItem;
    private javax.swing.JMenuItem cadastro_locais_jMenuItem;
    private javax.swing.JMenuItem cadastro_produtos_jMenuItem;
    private javax.swing.JMenuItem configuracoes_global_jMenuItem;
    private javax.swing.JMenuItem configuracoes_local_jMenuItem;
    private javax.swing.JButton conta_cliente1_btn;
    private javax.swing.JMenuItem conta_cliente1_jMenuItem;
    private javax.swing.JButton conta_cliente2_btn;
    private javax.swing.JMenuItem conta_cliente2_jMenuItem;
    private javax.swing.JButton conta_normal1_btn;
    private javax.swing.JMenuItem conta_normal1_jMenuItem;
    private javax.swing.JButton conta_normal2_btn;
    private javax.swing.JMenuItem conta_normal2_jMenuItem;
    private javax.swing.JButton contas_btn;
    private javax.swing.JMenuItem contas_cupom_encerr_jMenuItem;
    private javax.swing.JMenuItem historico_contas_jMenuItem;
    private javax.swing.JMenuItem historico_retirada_jMenuItem;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JMenuItem licenciar_jMenuItem;
    private javax.swing.JButton produtos_btn;
    private javax.swing.JMenuItem resumo_retiradas_jMenuItem;
    private javax.swing.JMenuItem resumo_vendas_jMenuItem;
    private javax.swing.JMenuItem retirada_caixa_jMenuItem;
    private javax.swing.JButton saida_btn;
    private javax.swing.JMenuItem sair_jMenuItem;
    private javax.swing.JLabel separador_1;
    private javax.swing.JLabel separador_2;
    /**
     * The resizable spacer before the exit button, rewritten by formComponentResized.
     */
    private javax.swing.JLabel separador_6;
    private javax.swing.JMenuItem sobre_jMenuItem;
    private javax.swing.JMenuItem suprimento_caixa_jMenuItem;
    private javax.swing.JMenuItem transfere_contas_jMenuItem;
    // End of variables declaration//GEN-END:variables

}
