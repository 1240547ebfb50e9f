/*
 * A Swing window that records one product, with a quantity and a note, on an account's order and
 * lists the items already recorded on that account. The caller sets the account, product, flags
 * and previous frame through the setters before showing the window. Opening the window loads the
 * list, and activating it starts an inactivity timer that closes the window; most user actions
 * restart that countdown. Including a product inserts a row into the comanda table and reloads the
 * list. Clicking a list line opens AlteraComanda for that record. Closing stops the timer, closes
 * the database connection, saves the form settings and re-enables the previous frame.
 */
package br.com.alnerel.comanda;

import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.Timer;

public class Comanda2 extends JFrame {

	/**
	 * Public and static so other code can set it; when true, the next window activation reloads
	 * the list, and carregaLista sets it back to false.
	 */
	public static boolean refresca_lista = false;
	/**
	 * True once an AlteraComanda window has been opened from the list; while true, list clicks are
	 * ignored and activation does not start the timer.
	 */
	public static boolean open_alt_comanda = false;
	/**
	 * Runs parallel to the list model with two entries per record, so list index i maps to
	 * aId.get(i).
	 */
	private final List<Integer> aId = new ArrayList<>();
	/**
	 * Holds the width captured when the window opens; the resize handler forces the width back to
	 * it, so only the height can change.
	 */
	private int widthFrame = 492;
	private int id_conta = 0;
	private int id_produto = 0;
	private String conta = "";
	private String produto = "";
	/**
	 * Seconds of inactivity before the window closes itself; a value of zero or less means
	 * startTimer never creates a timer.
	 */
	private int tempo_tela = 20;
	private boolean editar_preco = false;
	/**
	 * When true, Incluir is disabled after one successful insert; the stored config value replaces
	 * this default in readIncluirSoUm.
	 */
	private boolean incluir_so_um = true;
	/**
	 * Percentage rate, so 10 means 10% of quantity times price.
	 */
	private float taxaservico = 10f;
	private boolean se_incide_txserv = false;

	/**
	 * Frame to re-enable on close; setEnabledFrame dereferences it, so setFrame must be called
	 * before the window can close.
	 */
	JFrame frame_ant;
	
	/**
	 * Builds the components, then applies the saved form settings and the include-once flag, keeps
	 * the window above others and focuses Incluir so that Enter includes the product.
	 */
	public Comanda2() {
		initComponents();
		readConfigForm();
		readIncluirSoUm();
		setAlwaysOnTop(true);
		incluir_btn.requestFocus();
	}

	public void setTempoTela(int tempo){
		tempo_tela = tempo;
	}

	public void setIdConta(int id) {
		id_conta = id;
	}
	
	public void setConta(String conta) {
		this.conta = conta;
		conta_lbl.setText(this.conta);
	}

	public void setIdProduto(int id) {
		id_produto = id;
	}
	/**
	 * The text must end with a colon followed by the unit price, because dadosToResultSet parses
	 * the price from whatever follows the last colon.
	 */
	public void setProduto(String produto) {
		this.produto = produto;
		produto_lbl.setText(this.produto);
		setTitle("Lançamento de comanda");
	}
	public void setEditarPreco(boolean editar_preco) {
		this.editar_preco = editar_preco;
	}
	public void setTaxaServico(float taxaservico) {
		this.taxaservico = taxaservico;
	}
	public void setIncideTaxaServico(boolean incide) {
		se_incide_txserv = incide;
	}

	public void setFrame(JFrame frame) {
		frame_ant = frame;
	}
	/**
	 * True re-enables the previous frame and brings it forward; false only disables it.
	 */
	public void setEnabledFrame(boolean bval) {
		frame_ant.setEnabled(bval);
		if(bval) {
			frame_ant.toFront();
			frame_ant.requestFocus();
		}
	}
	
	/**
	 * Builds an upper panel (account and product labels, quantity with minus and plus buttons,
	 * note field, Incluir and Retornar) and a lower panel holding the list. Each listener forwards
	 * to a handler method.
	 */
	private void initComponents() {

		jPanel1 = new JPanel();
		add_btn = new JButton();
		quantidade_txt = new JTextField();
		minus_btn = new JButton();
		incluir_btn = new JButton();
		retornar_btn = new JButton();
		conta_lbl = new JLabel();
		produto_lbl = new JLabel();
		obs_txt = new JTextField();
		jPanel2 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jList1 = new JList<>();

		// Closing through the title bar runs closeFrame via windowClosing, after which JFrame
		// applies this operation and ends the application.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setMinimumSize(new java.awt.Dimension(488, 500));
		setName("Comanda2");
		// Every resize is routed to formComponentResized, which restores the width.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent evt) {
				formComponentResized(evt);
			}
		});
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
		
		jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		jPanel1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseMoved(java.awt.event.MouseEvent evt) {
				jPanel1MouseMoved(evt);
			}
		});

		add_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/add.png")));
		add_btn.setToolTipText("adiciona 1 na quantidade"); 
		// Not focusable, so clicking plus leaves keyboard focus where it was.
		add_btn.setFocusable(false);
		add_btn.setHorizontalTextPosition(0);
		add_btn.setVerticalTextPosition(3);
		add_btn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				add_btnActionPerformed(evt);
			}
		});

		quantidade_txt.setFont(new java.awt.Font("Tahoma", 1, 24));
		quantidade_txt.setForeground(new java.awt.Color(153, 0, 0));
		quantidade_txt.setHorizontalAlignment(0);
		quantidade_txt.setText("1"); 
		quantidade_txt.setToolTipText("quantidade do produto a incluir"); 
		// Filtering happens on key release, after the character is already in the field.
		quantidade_txt.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				quantidade_txtKeyReleased(evt);
			}
		});

		minus_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/minus.png")));
		minus_btn.setToolTipText("diminui 1 na quantidade"); 
		minus_btn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				minus_btnActionPerformed(evt);
			}
		});

		incluir_btn.setFont(new java.awt.Font("Tahoma", 1, 24));
		incluir_btn.setForeground(new java.awt.Color(0, 153, 102));
		incluir_btn.setText("Incluir"); 
		incluir_btn.setToolTipText("inclui o produto na conta"); 
		incluir_btn.setMaximumSize(new java.awt.Dimension(137, 37));
		incluir_btn.setMinimumSize(new java.awt.Dimension(137, 37));
		incluir_btn.setPreferredSize(new java.awt.Dimension(137, 37));
		incluir_btn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				incluir_btnActionPerformed(evt);
			}
		});
		// Only Enter triggers an include from the keyboard; other keys are ignored.
		incluir_btn.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				incluir_btnKeyPressed(evt);
			}
		});

		retornar_btn.setFont(new java.awt.Font("Tahoma", 1, 24));
		retornar_btn.setForeground(new java.awt.Color(153, 0, 0));
		retornar_btn.setText("Retornar"); 
		retornar_btn.setToolTipText("fecha o formulário"); 
		retornar_btn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				retornar_btnActionPerformed(evt);
			}
		});
		// Any key pressed while Retornar has focus closes the window.
		retornar_btn.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				retornar_btnKeyPressed(evt);
			}
		});

		conta_lbl.setBackground(new java.awt.Color(255, 255, 255));
		conta_lbl.setFont(new java.awt.Font("Tahoma", 1, 18));
		conta_lbl.setForeground(new java.awt.Color(0, 0, 255));
		conta_lbl.setHorizontalAlignment(0);
		conta_lbl.setToolTipText("nome da conta ou mesa"); 
		conta_lbl.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

		produto_lbl.setBackground(new java.awt.Color(255, 255, 255));
		produto_lbl.setFont(new java.awt.Font("Tahoma", 1, 18));
		produto_lbl.setForeground(new java.awt.Color(0, 0, 255));
		produto_lbl.setHorizontalAlignment(0);
		produto_lbl.setToolTipText("produto, unidade e preço unitário"); 
		produto_lbl.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

		obs_txt.setFont(new java.awt.Font("Tahoma", 1, 12));
		obs_txt.setForeground(new java.awt.Color(153, 0, 0));
		obs_txt.setToolTipText("observação do pedido"); 
		obs_txt.setMinimumSize(new java.awt.Dimension(7, 32));
		obs_txt.setPreferredSize(new java.awt.Dimension(7, 32));
		// keyTyped is used so the 32-character limit can block a character before it is inserted.
		obs_txt.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				obs_txtKeyTyped(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(22, 22, 22)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(produto_lbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(conta_lbl, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(obs_txt, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(minus_btn, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(quantidade_txt, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
						.addGap(80, 80, 80)
						.addComponent(add_btn, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)))
				.addGap(22, 22, 22))
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(118, 118, 118)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(retornar_btn, GroupLayout.PREFERRED_SIZE, 232, GroupLayout.PREFERRED_SIZE)
					.addComponent(incluir_btn, GroupLayout.PREFERRED_SIZE, 232, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(conta_lbl, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(produto_lbl, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(minus_btn, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
					.addComponent(quantidade_txt, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
					.addComponent(add_btn, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addComponent(obs_txt, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(incluir_btn, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(retornar_btn, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(13, Short.MAX_VALUE))
		);

		jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		jList1.setBackground(new java.awt.Color(255, 255, 204));
		jList1.setFont(new java.awt.Font("Monospaced", 1, 14));
		jList1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jList1.setToolTipText("lista de produtos na conta (clique para alterar)"); 
		jList1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseMoved(java.awt.event.MouseEvent evt) {
				jList1MouseMoved(evt);
			}
		});
		// Clicks select a record and open it for editing; mouse motion only restarts the timer.
		jList1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jList1MouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(jList1);

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 448, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
				.addContainerGap())
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);

		// Sizes the window to the layout's preferred size; formWindowOpened later keeps that width
		// as the fixed width.
		pack();
	}
	
	private void readConfigForm() {
		ConfigForm conf = new ConfigForm(this);
		conf.read();
	}
	/**
	 * Reads an int under the key Comanda2.incl_so_um, passing the current value as 1 or 0 for the
	 * default; any nonzero result means true, so a stored 0 leaves Incluir enabled after an
	 * insert.
	 */
	private void readIncluirSoUm() {
		final int READ = 0;
		Config conf = new Config(READ);
		incluir_so_um = ( conf.read("Comanda2.incl_so_um", (incluir_so_um ? 1 : 0)) != 0 );
		conf.anulaobjs();
	}
	private void salveConfigForm() {
		ConfigForm conf = new ConfigForm(this);
		conf.write();
	}

	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		closeFrame();
	}

	/**
	 * Captures the width only after pack and the saved settings have sized the window, clears both
	 * static flags, and loads the list for id_conta.
	 */
	private void formWindowOpened(java.awt.event.WindowEvent evt) {
		widthFrame = this.getWidth();
		refresca_lista = false;
		open_alt_comanda = false;
		carregaLista();
		incluir_btn.requestFocus();
	}

	private void retornar_btnActionPerformed(java.awt.event.ActionEvent evt) {
		closeFrame();
	}

	/**
	 * Adds 1 to a numeric quantity, so "2" becomes 3.0 and is written back through
	 * tiraZeroDecimal; text that is not numeric is left unchanged.
	 */
	private void add_btnActionPerformed(java.awt.event.ActionEvent evt) {
		stopTimer(true);
		if(Oper_String.isNumeric(quantidade_txt.getText())) {
			double qt = Double.parseDouble(quantidade_txt.getText());
			quantidade_txt.setText(Oper_String.tiraZeroDecimal(qt+1));
		}
	}

	/**
	 * Decrements only when the value is above 1, so 1 stays 1 while 1.5 becomes 0.5.
	 */
	private void minus_btnActionPerformed(java.awt.event.ActionEvent evt) {
		stopTimer(true);
		if(Oper_String.isNumeric(quantidade_txt.getText())) {
			double qt = Double.parseDouble(quantidade_txt.getText());
			if(qt>1) {
				quantidade_txt.setText(Oper_String.tiraZeroDecimal(qt-1));
			}
		}
	}

	/**
	 * When the key is rejected, every character other than a digit, dot or comma is stripped, so
	 * "2a" becomes "2".
	 */
	private void quantidade_txtKeyReleased(java.awt.event.KeyEvent evt) {
		stopTimer(true);
		if (!Oper_Num.soNumeros(evt)) {
			quantidade_txt.setText(quantidade_txt.getText().replaceAll("[^0-9.,]", ""));
			evt.consume();
		}
	}

	private void incluir_btnActionPerformed(java.awt.event.ActionEvent evt) {
		stopTimer(true);
		incluirProduto();
	}

	/**
	 * A drag that widens the window to 600 snaps it back to widthFrame while keeping the new
	 * height.
	 */
	private void formComponentResized(java.awt.event.ComponentEvent evt) {
		stopTimer(true);
		this.setSize(widthFrame, this.getHeight());
	}

	/**
	 * Once the note has 32 characters, further typed characters are consumed.
	 */
	private void obs_txtKeyTyped(java.awt.event.KeyEvent evt) {
		stopTimer(true);
		if (obs_txt.getText().length() >= 32) {
			evt.consume();
		}
	}

	/**
	 * Each record fills two lines: the name on the even index and the values on the odd one. A
	 * click on an odd index moves the selection to the even line above it, so clicking 5 selects 4
	 * and passes aId.get(4) plus the trimmed name line. Clicks are ignored while open_alt_comanda
	 * is true.
	 */
	private void jList1MouseClicked(java.awt.event.MouseEvent evt) {
		if(!open_alt_comanda){
			int idx = jList1.getSelectedIndex();
			if(idx < 0) {
				return;
			}
			if(idx > 0) {
				if(idx%2 !=0) {
					jList1.setSelectedIndex(--idx);
				}
			}
			// Drops always-on-top so the AlteraComanda window can appear above this one.
			this.setAlwaysOnTop(false);
			carregaAlteraComanda(aId.get(idx), jList1.getSelectedValue().trim());
			// Stops the countdown without restarting it, so the window stays open while the record
			// is edited.
			stopTimer(false);
		}
	}

	/**
	 * Starts the timer only when no edit window is flagged; startTimer does nothing if a timer
	 * already exists. The list reloads when another piece of code has set refresca_lista.
	 */
	private void formWindowActivated(java.awt.event.WindowEvent evt) {
		if(!open_alt_comanda) {
			startTimer(tempo_tela);
			open_alt_comanda = false;
		}
		if(refresca_lista){
			carregaLista();
		}
	}

	/**
	 * Mouse movement over either panel counts as activity and restarts the countdown.
	 */
	private void jPanel1MouseMoved(java.awt.event.MouseEvent evt) {
		stopTimer(true);
	}

	private void jList1MouseMoved(java.awt.event.MouseEvent evt) {
		stopTimer(true);
	}

	private void retornar_btnKeyPressed(java.awt.event.KeyEvent evt) {
		retornar_btnActionPerformed(null);
	}

	private void incluir_btnKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			incluir_btnActionPerformed(null);
		}
	}

	/**
	 * The timer stops first so it cannot call closeFrame again. Because setEnabledFrame runs
	 * before dispose, frame_ant must be set by then.
	 */
	private void closeFrame() {
		this.stopTimer(false);
		DB_Connect.close();
		salveConfigForm();
		setEnabledFrame(true);
		super.dispose();
	}

	/**
	 * The edit window gets the record id, the account, the price-edit flag, origin 0 and the list
	 * line text. DISPOSE_ON_CLOSE means closing it disposes only that window. The flag is set
	 * after setVisible, which blocks further list clicks.
	 */
	private void carregaAlteraComanda(int id_comanda, String produto) {
		AlteraComanda frame = new AlteraComanda();
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		frame.setResizable(false);
		frame.setLocationRelativeTo(this);
		frame.setOrigem(0);
		frame.setIdComanda(id_comanda);
		frame.setIdConta(id_conta);
		frame.setConta(conta);
		frame.setEditarPreco(editar_preco);
		frame.setProduto(produto);
		frame.setVisible(true);
		open_alt_comanda = true;
	}

	/**
	 * Runs only when dadosOk passes. On success the list is reloaded; a SQLException only shows
	 * its message. Focus moves to Retornar in both cases.
	 */
	private void incluirProduto() {
		if(dadosOk() ) {
			String strsql = "INSERT INTO comanda (id_conta,id_produto,data,quantidade,preco,taxaservico,obs,id_dispositivo,pedido,enviar,pendente,ctrreg) ";
				   // Twelve placeholders, bound in this exact column order by dadosToResultSet.
				   strsql += "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
			try {
				PreparedStatement pstmt = Records.getPreparedStatement(strsql);
				dadosToResultSet(pstmt);
				Records.update(pstmt);
				// Disables Incluir after one insert when incluir_so_um is set, and keeps it
				// enabled otherwise.
				incluir_btn.setEnabled(!incluir_so_um);
				strsql = quantidade_txt.getText()+" "+produto;
				// Drops always-on-top so the confirmation box, shown for 1400 ms with the quantity
				// and product text, is not hidden behind this window.
				this.setAlwaysOnTop(false);
				Message.boxTimer("Incluido",strsql, 1400);
				carregaLista();
			} catch (SQLException ex) {
				Message.boxOk(ex.getMessage());
			}
			retornar_btn.requestFocus();
		}
	}
	
	/**
	 * Binds the INSERT parameters, with n advancing one position per value. The price comes from
	 * the text after the last colon of produto; if there is no colon, lastIndexOf returns -1 and
	 * the whole string is parsed. The service fee is quantity times price times the rate over 100,
	 * so 2 at 5.50 with 10% gives 1.10.
	 */
	private void dadosToResultSet(PreparedStatement ps) {
		String data = Oper_Data.dataHoje("yyyy-MM-dd HH:mm:ss");
		double quantidade = Double.valueOf(Oper_String.formatoDecimal(quantidade_txt.getText()));
		int pos = produto.lastIndexOf(":") ;
		String spreco = produto.substring(pos+1).trim();
		double preco = Double.valueOf(Oper_String.formatoDecimal(spreco));
		boolean enviar = Auxiliar.seEnviaPedido(id_produto);
		// OR-ed, so once any included product needs sending the shared flag stays true.
		Contas.enviar_pedidos = (Contas.enviar_pedidos || enviar);
		int n;
		double taxa_serv = 0.0;
		
		// The small threshold treats rates at or below 0.009 as no fee.
		if(se_incide_txserv && taxaservico>0.009) {
			taxa_serv = (quantidade*preco) * taxaservico/100 ;
		}
		try {
			n = 1;
			ps.setInt(n++, id_conta);
			ps.setInt(n++, id_produto);
			ps.setString(n++, data);
			ps.setDouble(n++, quantidade);
			ps.setDouble(n++, preco);
			ps.setDouble(n++, taxa_serv);
			ps.setString(n++, obs_txt.getText().trim());
			// Uses the first 8 characters of the application id; a shorter id makes substring
			// throw StringIndexOutOfBoundsException.
			ps.setString(n++, MainFrame.id_aplicativo.substring(0, 8));
			// pedido is 0, and pendente and ctrreg are 1; carregaLista shows only rows with ctrreg
			// = 1, so the new row appears at once.
			ps.setInt(n++, 0);
			ps.setBoolean(n++, enviar);
			ps.setInt(n++, 1);
			ps.setInt(n++, 1);
		} catch (SQLException ex) {
			Message.boxOk(ex.getMessage());
		}
	}

	/**
	 * Only a quantity equal to zero fails; the field is then reset to 1 and focused, and the
	 * method returns false.
	 */
	private boolean dadosOk() {
		boolean ok = false;		
		if (Double.valueOf(Oper_String.formatoDecimal(quantidade_txt.getText())) == 0.00) {
			Message.boxOk("O quantidade do produto não pode ser zero!");
			quantidade_txt.setText("1");
			quantidade_txt.requestFocus();
		} else {
			ok = true;
		}
		return ok;
	}

	/**
	 * Rebuilds aId and a fresh model from the account's rows with ctrreg = 1, oldest first.
	 * id_conta is an int, so %d inserts only a number into the SQL. The new model replaces the old
	 * one only after the read completes.
	 */
	private void carregaLista(){
		String linha; 
		refresca_lista = false;
		aId.clear();
		DefaultListModel<String> listModel = new DefaultListModel<>();
		String strsql = "SELECT c.id, p.nome, p.unidade, c.quantidade, c.preco FROM comanda AS c INNER JOIN produtos AS p ON p.id = c.id_produto WHERE c.ctrreg = 1 AND c.id_conta = %d ORDER BY c.data";
		strsql = String.format(strsql, id_conta);
		int qt_reg = 0;
		final String b = " ";
		final String x=" x ";
		try (ResultSet rs = Records.resultSet(strsql)) {
			while (rs.next()) {
				// each record fills two list lines, both mapped to the same id
				aId.add(rs.getInt("id"));
				// The first line is the record's 3-digit sequence number and its name, for example
				// " 001  " followed by the name.
				linha = b +String.format("%03d", ++qt_reg)+b+b+rs.getString("nome");
				listModel.addElement(linha);
				aId.add(rs.getInt("id"));
				
				double quantidade = Double.valueOf(rs.getString("quantidade"));
				double preco = Double.valueOf(rs.getString("preco"));
				String sunid = rs.getString("unidade").trim();
				double valor = quantidade * preco;
				String squant = Oper_String.formatoDecimal(quantidade);
				String spreco = Oper_String.formatoDecimal(preco);
				String svalor = Oper_String.formatoDecimal(valor);
				// The pad width is 46 minus the other parts' lengths; a quantity of 4 characters,
				// a unit of 2 and a price of 4 give 46 − (3 + 4 + 2 + 3 + 4) = 30.
				int iesp = 46 - ( (3 * b.length()) + squant.length() + sunid.length() + x.length() + spreco.length() );
				svalor = Oper_String.padLeft(svalor, iesp);

				linha = Oper_String.space(7) + squant +b+ sunid + x + spreco + svalor;
				listModel.addElement(linha);
			}
			// Closes the connection once all rows are read; closeFrame closes it again on exit.
			DB_Connect.close();
		} catch (SQLException ex) {
			Message.boxOk(ex.getMessage());
		}
		jList1.setModel(listModel);
		jList1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * A one-shot inactivity timer; null means no countdown is running.
	 */
	private Timer timer = null;
	private javax.swing.JButton add_btn;
	private javax.swing.JLabel conta_lbl;
	private javax.swing.JButton incluir_btn;
	private javax.swing.JList<String> jList1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JButton minus_btn;
	private javax.swing.JTextField obs_txt;
	private javax.swing.JLabel produto_lbl;
	private javax.swing.JTextField quantidade_txt;
	private javax.swing.JButton retornar_btn;

	/**
	 * Creates a timer only when tempo is positive and none exists. It is a one-shot Swing timer,
	 * so 20 seconds gives a 20000 ms delay, after which closeFrame runs on the event thread.
	 */
	private void startTimer(int tempo) {
		if (tempo > 0) {
			if (timer == null) {
				int delay = tempo * 1000;
				timer = new javax.swing.Timer(delay, new AbstractAction() {
					public void actionPerformed(ActionEvent ae) {
						closeFrame();
					}
				});
				timer.setRepeats(false);
				timer.start();
			}
		}
	}

	/**
	 * Stops and clears the timer, and with renovar true starts a new full period, so every user
	 * action resets the countdown. When no timer exists, nothing happens even with renovar, so
	 * actions never start a countdown that activation has not started.
	 */
	private void stopTimer(boolean renovar) {
		if (timer != null) {
			timer.stop();
			timer = null;
			if(renovar) {
				startTimer(tempo_tela);
			}
		}
	}
}
