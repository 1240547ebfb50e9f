/*
 * Shows a Swing window with one image button per active row of the contas table, laid out in a
 * grid, plus a closing "Sair" button. getObj keeps one cached window for tipo 1 and one for any
 * other tipo. Each window holds its own tipo and objetivo, given at construction, so they drive
 * its title, its SQL filter and where a click leads; getObj renews objetivo on each request. A
 * click stops the repeating timer and opens Comanda1, Grupos or Produtos; window activation starts
 * the timer again. Each tick, on the event thread, rebuilds the grid and, when enviar_pedidos is
 * set, sends pending orders.
 */
package br.com.alnerel.comanda;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Contas extends JFrame {
  /**
   * Static, so one flag is shared by both windows. Each timer tick checks it, and enviaPedidos
   * clears it.
   */
  public  static boolean enviar_pedidos = false;
  private static Contas objContas1      = null;
  private static Contas objContas2      = null;
  /**
   * Per window: tipo decides the SQL filter, and objetivo, renewed by the latest getObj call for
   * this window's tipo, decides the click routing.
   */
  private int tipo        = Const.CONTA_NORMAL; // 1 = Contas; 2 = Clientes
  private int objetivo    = 0; // 0=Ir para o form de comanda 2; 1=Ir para o form de comanda1
  /**
   * Both values are in seconds. temporizador is the repeat period, and delay_ini is the wait
   * before the first tick; stopTimer and the first tick both overwrite delay_ini.
   */
  private int temporizador       = 10; // Em 10 segundos lê a existência de comandas pendentes de impressão
  private int delay_ini          = temporizador;
  private int tempo_tela_1       = 20;
  private int tempo_tela_2       = 20;
  private int quantColunas       = 6;
  private String simbMoney       = "R$";
  private boolean semGrupos      = false;
  private boolean editar_preco   = false;
  private int id_conta           = 0;
  private String conta           = Const.EMPTY;
  /**
   * Set from the clicked button's name just before routing, then passed to the opened form.
   */
  private float taxaservico      = 0.0f;

  private Contas(int itipo,int iobjetivo) {
    tipo = itipo;
    objetivo = iobjetivo;
    initComponents();
    // Rotina para alterar o ícone do Frame
    // manter esta linha sempre abaixo do método initComponents();
    IconeFrame icone = new IconeFrame(this);
    icone.getIcon("contas_lancar.png");
    // For example, tipo 2 with objetivo 1 gives the title "Clientes  -  Tipo 1".
    String titulo = tipo==Const.CONTA_NORMAL ? "Contas" : "Clientes";
    titulo += objetivo==Const.ZERO ? "  -  Tipo 2" : "  -  Tipo 1";
    setTitle(titulo);

    leParametros();
    lerTemporizadores();
  }

  /**
   * Creates a window, with tipo and objetivo for its title, only when none is cached for that
   * tipo; a cached one takes the new objetivo. Every call then restores normal state, centres the
   * window and brings it to the front.
   */
  public static Contas getObj(int itipo,int iobjetivo) {
    Contas obj;
    if (itipo==Const.CONTA_NORMAL) obj = objContas1;
    else obj = objContas2;
    if (obj==null) {
      obj = new Contas(itipo, iobjetivo);
      if (itipo==Const.CONTA_NORMAL) {
        obj.setName("Contas1");
        objContas1 = obj;
      } else {
        obj.setName("Contas2");
        objContas2 = obj;
      }
      // Replaces the EXIT_ON_CLOSE set in initComponents. Closing then disposes only this window,
      // and windowClosing still runs closeFrame.
      obj.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      obj.setSize(878, 695);
    }
    obj.objetivo = iobjetivo;
    obj.setExtendedState(JFrame.NORMAL);
    obj.setLocationRelativeTo(null);
    obj.requestFocus();
    obj.toFront();
    return obj;
  }

  private void initComponents() {
    jPanel1 = new JPanel();

    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    setMinimumSize(new java.awt.Dimension(800, 362));
    setName("Contas");
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowActivated(java.awt.event.WindowEvent evt) {
        formWindowActivated(evt);
      }
      public void windowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosing(evt);
      }
      public void windowOpened(java.awt.event.WindowEvent evt) {
        formWindowOpened(evt);
      }
    });

    jPanel1.setBackground(new java.awt.Color(220, 220, 220));

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
       jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 808, Short.MAX_VALUE)
    );
    jPanel1Layout.setVerticalGroup(
       jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 490, Short.MAX_VALUE)
    );

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
       layout.createParallelGroup(GroupLayout.Alignment.LEADING)
       .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
       layout.createParallelGroup(GroupLayout.Alignment.LEADING)
       .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    pack();
  }//GEN-END:initComponents

  private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
    closeFrame();
  }//GEN-LAST:event_formWindowClosing

  /**
   * Restores the saved form settings and column count before the first grid build. Origem 0 skips
   * the revalidate and repaint that a timer refresh needs.
   */
  private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
    readConfigForm();
    setGridBagLayout(Const.ZERO);
  }//GEN-LAST:event_formWindowOpened

  private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
    // startTimer does nothing while a timer exists, so repeated activations never stack timers.
    startTimer(temporizador);
  }//GEN-LAST:event_formWindowActivated

  private void readConfigForm() {
    ConfigForm conf = new ConfigForm(this);
    conf.read();
    lerQuantColunas();
  }

  private void salveConfigForm() {
    ConfigForm conf = new ConfigForm(this);
    conf.write();
  }

  private void lerQuantColunas() {
    final int READ = 0;
    Config conf = new Config(READ);
    // The key uses the frame name set in getObj ("Contas1.qtcol" or "Contas2.qtcol"), so each
    // window keeps its own column count.
    String key = this.getName() + ".qtcol";
    quantColunas = conf.read(key,quantColunas);

    conf.anulaobjs();
  }

  private void lerTemporizadores() {
    final int READ = 0;
    Config conf = new Config(READ);
    // These keys are shared by both windows. delay_ini is resynced afterwards, so the first tick
    // waits one full period.
    String key = "Contas.tempo1";
    temporizador = conf.read(key,temporizador);
    key = "Contas.tempo2";
    tempo_tela_1 = conf.read(key,tempo_tela_1);
    key = "Contas.tempo3";
    tempo_tela_2 = conf.read(key,tempo_tela_2);

    conf.anulaobjs();
    delay_ini = temporizador;
  }

  private void leParametros() {
    String strsql = "" +
                    "SELECT simbmoney, semfiltrogrupo, editar_preco " +
                    "FROM parametros " +
                    "WHERE id = 1";
    try (ResultSet rs = Records.resultSet(strsql)) {
      // Only the row with id 1 is read. If it is missing, the defaults "R$", false and false stay
      // in place.
      if (rs.next()) {
        simbMoney = rs.getString("simbmoney").trim();
        semGrupos = rs.getBoolean("semfiltrogrupo");
        editar_preco = rs.getBoolean("editar_preco");
      }
    }
    catch (SQLException ex) {
      Message.boxOk(ex.getMessage());
    }
  }

  public void closeFrame() {
    stopTimer(0);
    salveConfigForm();
    // Only this window's cached reference is cleared, so the next getObj for its tipo builds a new
    // window and the other window stays cached.
    if (objContas1 == this) objContas1 = null;
    if (objContas2 == this) objContas2 = null;
    super.dispose();
  }

  private void decideDestino(int id,String nome) {
    // With objetivo 0, the target is Produtos when semGrupos is set and Grupos otherwise. Objetivo
    // 1 opens Comanda1, and any other value opens nothing.
    if (objetivo==Const.ZERO) {
      if (semGrupos) {
        abreFormProdutos(id,nome);
      } else {
        abreFormGrupos(id,nome);
      }
    } else if (objetivo==Const.HUM) {
      abreFormComanda1(id,nome);
    }
  }

  private void abreFormComanda1(int id_cta,String nome) {
    // stopTimer(0) leaves delay_ini at 0, so when this window is activated again the first refresh
    // runs at once instead of after a full period.
    stopTimer(0);
    id_conta = id_cta;
    conta = nome;
    Comanda1 frame = new Comanda1();
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.setResizable(true);
    frame.setLocationRelativeTo(this);
    frame.setTemporizador(temporizador);
    frame.setTempoTela(tempo_tela_1);
    frame.setSimbMonetario(simbMoney);
    frame.setTaxaServico(taxaservico);
    frame.setIdConta(id_conta);
    frame.setConta(conta);
    frame.setEditarPreco(editar_preco);
    frame.setTipo(tipo);
    frame.setVisible(true);
  }

  private void abreFormGrupos(int id_cta,String nome) {
    stopTimer(0);
    id_conta = id_cta;
    conta = nome;
    Grupos frame = new Grupos();
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.setSize(660, 440);
    frame.setLocationRelativeTo(this);
    frame.setResizable(true);
    frame.setTempoTela(tempo_tela_2);
    frame.setIdConta(id_conta);
    frame.setConta(conta);
    frame.simbMonetario(simbMoney);
    frame.setEditarPreco(editar_preco);
    frame.setTaxaServico(taxaservico);
    frame.setVisible(true);

    // Runs after setVisible: the child receives this window and setEnabledFrame(false) is called
    // on it.
    frame.setFrame(this);
    frame.setEnabledFrame(false);
  }

  private void abreFormProdutos(int id_cta,String nome) {
    stopTimer(0);
    id_conta = id_cta;
    conta = nome;
    Produtos frame = new Produtos();
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.setSize(930, 600);
    frame.setLocationRelativeTo(this);
    frame.setResizable(true);
    frame.setTempoTela(tempo_tela_2);
    frame.setIdConta(id_conta);
    frame.setConta(conta);
    frame.semGruposProd(semGrupos);
    frame.simbMonetario(simbMoney);
    frame.setEditarPreco(editar_preco);
    frame.setTaxaServico(taxaservico);
    frame.setVisible(true);
    frame.setFrame(this);
    frame.setEnabledFrame(false);
  }

  private Timer timer = null;
  private void startTimer(final int tempo) {
    // A period of zero or less never starts a timer. With temporizador 10 and delay_ini 10, the
    // first tick comes at 10,000 ms and the next ones every 10,000 ms; after stopTimer(0), the
    // first tick comes at 0 ms.
    if (tempo>0) {
      long delay = tempo * 1000L;
      long delay_inicial = delay_ini * 1000L;
      if (timer==null) {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
          @Override
          public void run() {
            // After the first tick, delay_ini holds the full period again.
            delay_ini = tempo;
            // Both steps touch Swing and the shared connection, so they run on the event thread.
            javax.swing.SwingUtilities.invokeLater(() -> {
              // Atualiza a interface com os indicadores das contas
              setGridBagLayout(1);
              // Rotina para enviar o pedido assim que for alterado
              if (enviar_pedidos) {
                enviaPedidos();
              }
            });
          }
        };
        timer.schedule(timerTask,delay_inicial,delay);
      }
    }
  }

  private void stopTimer(int delay_inicial) {
    if (timer!=null) {
      // The timer is cancelled and dropped, so the next startTimer builds a new one. The argument
      // becomes the initial delay of that next start.
      timer.cancel();
      timer.purge();
      timer = null;
    }
    delay_ini = delay_inicial;
  }

  public void enviaPedidos() {
    PedidoProduto pedido = new PedidoProduto();
    // Uses the account stored by the last click. Before any click, that is id 0 and an empty name.
    String texto = pedido.imprime(this.id_conta,this.conta,0);

    // The flag is cleared before finaliza runs. The dialog appears only when the printed text is
    // not empty.
    enviar_pedidos = false;
    pedido.finaliza();
    if (!texto.equals("")) {
      Message.boxOkMono("Pedido(s)", texto);
    }
  }

  private void setGridBagLayout(final int origem) {
    int quantIcone = 3;
    int w_btn = 121, h_btn = 156;
    // Indexed by the aberta column: 0 is livre, 1 is ocupada, 2 is impressa.
    ImageIcon [] imageIcon = new ImageIcon [quantIcone];
    imageIcon[0] = Objeto.getImageIcon("livre.png");
    imageIcon[1] = Objeto.getImageIcon("ocupada.png");
    imageIcon[2] = Objeto.getImageIcon("impressa.png");

    // The panel is rebuilt from scratch on every call, so buttons and listeners from the last
    // refresh are discarded.
    jPanel1.removeAll();
    jPanel1.setLayout(new GridBagLayout());
    GridBagConstraints gridbag = new GridBagConstraints();
    gridbag.weightx=0.5;
    gridbag.fill = GridBagConstraints.HORIZONTAL;

    String strsql = ""+
              "SELECT id, nome, aberta, taxaservico " +
              "FROM contas " +
              "WHERE ctrreg = %d AND " +
              "      desativar = 0 " +
              "ORDER BY nome";
    strsql = String.format(strsql,tipo);
    // tipo fills ctrreg, and MainFrame.iQuant_Mesas_Limite caps how many account buttons are
    // built.
    strsql = strsql + " LIMIT "+MainFrame.iQuant_Mesas_Limite;
    try (ResultSet rs = Records.resultSet(strsql)) {
      int x = 0, y = 0;
      while (rs.next()) {
        int status = rs.getInt("aberta");
        // Any status above 2 is shown with the index 0 icon, so the array index stays within 0 to
        // 2.
        if (status > 2)
          status = 0; // Se a conta tiver indicador para contas de balcão, reseta para conta aberta
        JButton button = Objeto.getButton(rs.getString("nome"),rs.getInt("id"),rs.getString("taxaservico"),imageIcon[status],w_btn,h_btn);
        gridbag.gridx = x;
        gridbag.gridy = y;
        jPanel1.add(button,gridbag);
        x++;
        // Wraps to a new row after quantColunas buttons. With 6 columns, the 7th button goes to
        // x=0, y=1.
        if (x == quantColunas) {
          y++;
          x = 0;
        }
        button.addActionListener(e -> {
          JButton btn = (JButton)e.getSource();
          // Reads the id and service fee back from the button name split on ";". This depends on
          // the name format Objeto.getButton gives; the account name comes from the action
          // command.
          String[] astr = btn.getName().split(";");
          int id = Integer.parseInt(astr[0]);
          taxaservico = Float.parseFloat(astr[1]);
          decideDestino(id,e.getActionCommand());
        });
      }
      // Because y grows only when x wraps, x and y are both 0 only when no account was read. In
      // that case no blank filler is added, and "Sair" takes cell 0,0.
      if (x > 0 || y > 0) {
        JButton button = Objeto.getButton("",-1,null,w_btn,h_btn);
        button.setEnabled(false);
        gridbag.gridx = x;
        gridbag.gridy = y;
        jPanel1.add(button,gridbag);
        x++;
        if (x == quantColunas) {
          y++;
          x = 0;
        }
      }
      // Slot 0 is reused for the return icon. "Sair" takes the next free cell after the accounts
      // and the filler.
      imageIcon[0] = Objeto.getImageIcon("retornar.png");
      final JButton button = Objeto.getButton(" Sair ",-2,imageIcon[0],w_btn,h_btn);
      gridbag.gridx = x;
      gridbag.gridy = y;
      jPanel1.add(button,gridbag);
      button.addActionListener(e -> {
        closeFrame();
      });
      DB_Connect.close();
    }
    catch (SQLException ex) {
      Message.boxOk(ex.getMessage());
    }
    if (origem==1) {
      // Timer refreshes (origem 1) swap components on a panel already on screen, so layout and
      // painting are forced here.
      jPanel1.revalidate();
      jPanel1.repaint();
    }    
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JPanel jPanel1;
  // End of variables declaration//GEN-END:variables
}
