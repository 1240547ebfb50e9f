/*
 * Shows the products of one group, or all active products, as a grid of image buttons; a click
 * opens Comanda2 for that product on the current account. The caller sets the account, group,
 * options and previous frame through the setters before showing the window. On opening,
 * readConfigForm loads the saved settings and column count, and then setGridBagLayout builds the
 * buttons. A one-shot Swing Timer closes the window after a period without mouse activity, and
 * mouse use renews it. Every close goes through closeFrame, which saves the settings and
 * re-enables the previous frame.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.Timer;

public class Produtos extends JFrame
{
    private int id_conta = 0;
    /**
     * Stays -1 until setIdGrupo is called; it is used only when semGrupos is false.
     */
    private int id_grupo = -1;
    private String conta = "";
    private int quantColunas = 6; // número de botões (produtos) por linha do GridBagLayout
    private String simbMoney = "R$";
    private boolean semGrupos = false;
    /**
     * Seconds of inactivity before the window closes itself; 0 or less disables the timer.
     */
    private int tempo_tela = 20;
    /**
     * Seconds until the next timer fires; it differs from tempo_tela only after returning from
     * Comanda2.
     */
    private int delay_ini = tempo_tela;
    private boolean editar_preco = false;
    private float taxaservico = 0;
    
    /**
     * Must be set through setFrame before the window closes, because setEnabledFrame dereferences
     * it.
     */
    JFrame frame_ant; // frame anterior
    
    public Produtos()
    {
        initComponents();
        titulo_txt.setEditable(false);
    }
    
    public void setTempoTela(int tempo)
    {
        tempo_tela = tempo;
        delay_ini = tempo_tela;
    }
    
    public void setIdConta(int id)
    {
        id_conta = id;
    }
    
    /**
     * setGrupo and semGruposProd later rebuild the title from conta, so this must be called before
     * them.
     */
    public void setConta(String conta)
    {
        this.conta = conta;
        setTitle("Produto /  " + conta);
    }
    
    public void setIdGrupo(int id_grupo)
    {
        this.id_grupo = id_grupo;
    }

    public void setGrupo(String grupo)
    {
        setTitle("Produto / " + grupo + " / " + conta);
        titulo_txt.setText(this.getTitle());
    }
    
    /**
     * The grid is built when the window opens, so this must be set before the window is shown.
     */
    public void semGruposProd(boolean semGrupos)
    {
        // Se não possui grupos, carrega o grid com todos produtos:
        this.semGrupos = semGrupos;
        setTitle("Produto / " + conta);
        titulo_txt.setText(this.getTitle());
    }
    
    public void simbMonetario(String simbMoney)
    {
        this.simbMoney = simbMoney;
    }
    
    public void setEditarPreco(boolean editar_preco)
    {
        this.editar_preco = editar_preco;
    }
    
    public void setTaxaServico(float taxaservico)
    {
        this.taxaservico = taxaservico;
    }
    
    public void setFrame(JFrame frame)
    {
        this.frame_ant = frame;
    }

    public void setEnabledFrame(boolean bval)
    {
        frame_ant.setEnabled(bval);
        if (bval)
        {
            frame_ant.toFront();
            frame_ant.requestFocus();
        }
    }
    
    private void readConfigForm()
    {
        ConfigForm conf = new ConfigForm(this);
        conf.read();
        lerQuantColunas();
    }
    
    private void salveConfigForm()
    {
        ConfigForm conf = new ConfigForm(this);
        conf.write();
    }
    
    /**
     * Column count stored under "<form name>.qtcol", which is "Produtos.qtcol" here; the current
     * value, 6, is the default when the key is absent.
     */
    private void lerQuantColunas()
    {
        final int READ = 0;
        Config conf = new Config(READ);
        String key = this.getName() + ".qtcol"; // chave da quantidade de colunas deste form
        
        quantColunas = conf.read(key, quantColunas);
        conf.anulaobjs();
    }
    
    /**
     * The timer is stopped without renewal first, so it can neither fire nor restart while the
     * window is being disposed.
     */
    private void closeFrame()
    {
        stopTimer(false);
        salveConfigForm();
        setEnabledFrame(true);
        super.dispose();
    }
    
    /**
     * Pauses the timer and sets the next initial delay to 3 seconds. When this window is activated
     * again after Comanda2, it closes 3 seconds later unless the mouse moves, which restores the
     * full tempo_tela.
     */
    private void abreFormComanda2(int id_produto, String produto, boolean incidetxserv)
    {
        stopTimer(false);
        delay_ini = 3; // segundos
        Comanda2 frame = new Comanda2();

        frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        frame.setResizable(true);
        frame.setSize(488, 744);
        frame.setLocationRelativeTo(this);
        frame.setTempoTela(tempo_tela);
        frame.setIdConta(id_conta);
        frame.setConta(conta);
        frame.setIdProduto(id_produto);
        frame.setProduto(produto);
        frame.setEditarPreco(editar_preco);
        frame.setTaxaServico(taxaservico);
        frame.setIncideTaxaServico(incidetxserv);
        frame.setVisible(true);
        frame.setFrame(this);
        frame.setEnabledFrame(false);
    }

    /**
     * Places buttons row by row, quantColunas to a row. Example with 6 columns and 8 products: the
     * products fill (0..5,0) and (0..1,1), a disabled blank button takes (2,1) and Retornar takes
     * (3,1). With no products both counters stay 0, no blank is added and Retornar sits at (0,0).
     */
    private void setGridBagLayout()
    {
        int w_btn = 150;
        int h_btn = 180;

        jPanel1.setLayout(new GridBagLayout());
        GridBagConstraints gridbag = new GridBagConstraints();
        JButton button;
        // preenche na horizontal:
        gridbag.weightx = 0.5;
        gridbag.fill = GridBagConstraints.HORIZONTAL;

        String strsql = "SELECT id, nome, imagem, unidade, preco, taxaservico AS incidetaxa FROM produtos WHERE ctrreg = 1 AND desativar = 0";

        if (semGrupos)
            strsql += " ORDER BY nome";
        else
        {
            strsql += " AND id_grupo = %d ORDER BY nome";
            strsql = String.format(strsql, id_grupo);
        }
        // The number of rows comes from MainFrame.iQuant_Produtos_Limite.
        strsql += " LIMIT " + MainFrame.iQuant_Produtos_Limite;
        int x=0, y=0;
        
        try (ResultSet rs = Records.resultSet(strsql))
        {
           while (rs.next())
           {
                button = Objeto.getButton(rs.getString("nome"),
                                          rs.getInt("id"),
                                          Objeto.getImageIcon(rs.getString("imagem")),
                                          w_btn, h_btn);
                // mnemonic = 1: incide a taxa de serviço
                button.setMnemonic(rs.getInt("incidetaxa"));
                // The tooltip holds the name, unit and formatted price, and is also the product
                // text passed to Comanda2.
                button.setToolTipText(rs.getString("nome") + "  -  (" + rs.getString("unidade") + ")"
                                     + "  -  " + simbMoney + ":  " + Oper_String.formatoMonetario(rs.getString("preco")));
              gridbag.gridx = x;
              gridbag.gridy = y;
              jPanel1.add(button, gridbag);
               if ( ++x == quantColunas)
               {
                  y++;
                  x=0;
               }
               
                button.addActionListener(e ->
                {
                    JButton btn = (JButton) e.getSource();
                    // The product id is read back from the button's name; the fee flag is true
                    // when the mnemonic is 1.
                    abreFormComanda2(Integer.parseInt(btn.getName()), btn.getToolTipText(), (btn.getMnemonic() == 1));
                });
                mouseListener(button);
            }

            if (x > 0 || y > 0)
            {
                button = Objeto.getButton("", -1, null, w_btn, h_btn);
                button.setEnabled(false); // botão sem uso (para alinhar grupo de botões)
                gridbag.gridx = x;
                gridbag.gridy = y;
                jPanel1.add(button, gridbag);
                if ( ++x == quantColunas)
                {
                    y++;
                    x=0;
                }
                mouseListener(button);
            }
            button = Objeto.getButton(" Retornar ", -2, Objeto.getImageIcon("retornar.png"), w_btn, h_btn);
            gridbag.gridx = x;
            gridbag.gridy = y;
            jPanel1.add(button, gridbag);
            button.addActionListener(e -> closeFrame());
            mouseListener(button);

            // On a SQL error a message box shows it, and the grid keeps only the buttons added so
            // far.
            DB_Connect.close();
        }
        catch (SQLException ex)
        {
            Message.boxOk(ex.getMessage());
        }
    }
    
    /**
     * Only enabled buttons pause the countdown on press and restart it from the full tempo_tela on
     * release. Every button, the disabled filler included, renews it on mouse movement.
     */
    private void mouseListener(JButton button)
    {
        if ( button.isEnabled() )
            button.addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent evt)
                {
                    // Pauses without dropping the timer, so a release off the button renews it.
                    if (timer != null) timer.stop();
                }
                public void mouseReleased(MouseEvent evt)
                {
                    stopTimer(true); // renovar a contagem do 'timer'
                }
            });
        
        button.addMouseMotionListener(new MouseAdapter()
        {
            public void mouseMoved(MouseEvent evt)
            {
                stopTimer(true);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        jPanel1 = new JPanel();
        titulo_txt = new JTextField();

        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(930, 500));
        // This name forms part of the column-count key read in lerQuantColunas.
        setName("Produtos");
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

        jPanel1.setBackground(new Color(220, 220, 220));
        jPanel1.addMouseMotionListener(new MouseMotionAdapter() {
                public void mouseMoved(MouseEvent evt) {
                        jPanel1MouseMoved(evt);
                }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 877, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 500, Short.MAX_VALUE)
        );

        titulo_txt.setFont(new Font("Tahoma", 1, 24));
        titulo_txt.setForeground(new Color(204, 0, 0));
        titulo_txt.setHorizontalAlignment(JTextField.CENTER);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(titulo_txt, GroupLayout.Alignment.TRAILING)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addGap(2, 2, 2)
                    .addComponent(titulo_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }
    
    /**
     * The column count must be loaded before the grid is built, since it sets where rows wrap.
     */
    private void formWindowOpened(WindowEvent evt) {
        readConfigForm();
        setGridBagLayout();
    }
    
    /**
     * Needs frame_ant to be set; closeFrame re-enables it again and disposes this window.
     */
    private void formWindowClosing(WindowEvent evt) {
        setEnabledFrame(true);
        closeFrame();
    }

    private void jPanel1MouseMoved(MouseEvent evt) {
        stopTimer(true);
    }
    
    /**
     * Runs on every activation, including the return from Comanda2; startTimer ignores the call
     * while a timer exists.
     */
    private void formWindowActivated(WindowEvent evt) {
        startTimer(tempo_tela);
    }
    
    //------------------------------------------------------------------------------------------
    // Fecha o formulário automaticamente após tempo1 (sem manuseio do mouse e teclado).
    // Usado um 'timer' 1 vez.
    private Timer timer = null; // iniciando como null, para ser usado startTimer e stopTimer.
    
    /**
     * Repeats are off, so the timer fires only once, after the initial delay of delay_ini seconds;
     * the regular delay from tempo1 never applies. Example: after Comanda2 closes, delay_ini is 3,
     * so the window closes 3000 ms later.
     */
    private void startTimer(int tempo1)
    {
        if (tempo1 > 0 && timer == null)
        {
            final int delay = tempo1 * 1000;
            final int delay_inicial = delay_ini * 1000;
            
            timer = new Timer(delay, new AbstractAction()
            {
                @Override
                public void actionPerformed(ActionEvent ae)
                {
                    closeFrame();
                }
            });
            timer.setInitialDelay(delay_inicial); // delay inicial (pode ser anulado em stopTimer(true) )
            timer.setRepeats(false);
            timer.start();
        }
    }
    
    /**
     * When no timer exists this does nothing, so mouse movement cannot start a timer while
     * tempo_tela is 0 or Comanda2 is open.
     */
    private void stopTimer(boolean renovar)
    {
        // Para o 'timer' e, se renovar=true, reinicia o 'timer'.
        //  Ou seja, se o usuário movimentar o mouse sobre os botões do form, restaura o tempo default.
        if (timer != null)
        {
            timer.stop();
            timer = null;

            if (renovar)
            {
                delay_ini = tempo_tela;
                startTimer(tempo_tela);
            }
        }
    }

    private JPanel jPanel1;
    private JTextField titulo_txt;
    
}
