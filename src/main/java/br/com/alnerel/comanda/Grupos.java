/*
 * Shows the active product groups as a grid of image buttons, opens a product window for the
 * chosen group, and closes itself after a period without mouse activity. The caller sets the
 * account, timing, price and fee options and the previous frame before showing it. On open, the
 * saved form settings and column count are read and the grid is built from the grupos table. A
 * one-shot Swing timer is started on activation and restarted by mouse movement; it calls
 * closeFrame, which saves settings, re-enables the previous frame and disposes this one.
 */
package br.com.alnerel.comanda;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.Timer;

public class Grupos extends javax.swing.JFrame
{
	private int id_conta = 0;
	private String conta = "";
        /**
         * Buttons per grid row; this stays 4 unless lerQuantColunas finds a stored value.
         */
        private int quantColunas = 4;
	private String simbMoney = "R$";
	/**
	 * Inactivity period in seconds before the window closes itself; 0 or less means startTimer
	 * never creates a timer.
	 */
	private int tempo_tela = 20;
	/**
	 * Initial delay of the next timer, in seconds; it normally equals tempo_tela and drops to 3
	 * after the products window is opened.
	 */
	private int delay_ini = tempo_tela;
	private boolean editar_preco = false;
	private float taxaservico = 0;
	/**
	 * Window to re-enable and bring to front on close; setFrame must be called before closeFrame
	 * runs, since setEnabledFrame dereferences it.
	 */
	JFrame frame_ant;

	public Grupos()
	{
		initComponents();
		titulo_txt.setEditable(false);
	}

	public void setTempoTela(int tempo)
	{
		tempo_tela = tempo;
		// Keeps the first countdown at the full new period rather than an older initial delay.
		delay_ini = tempo_tela;
	}

	public void setIdConta(int id)
	{
		id_conta = id;
	}

	public void setConta(String conta)
	{
		this.conta = conta;
		// The title, e.g. "Grupo  -  Mesa 5" for conta "Mesa 5", is also shown in the non-editable
		// heading field.
		setTitle("Grupo  -  " + conta);
		titulo_txt.setText(getTitle());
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
		frame_ant = frame;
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

	private void initComponents()
	{

		jPanel1 = new javax.swing.JPanel();
		titulo_txt = new javax.swing.JTextField();

		// With EXIT_ON_CLOSE, the window's close control ends the application after
		// formWindowClosing has run, unless the caller changes the default close operation as
		// abreFormProdutos does for its own window.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setMinimumSize(new java.awt.Dimension(650, 440));
		// This name prefixes the column-count key read in lerQuantColunas, giving "Grupos.qtcol".
		setName("Grupos");
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowActivated(java.awt.event.WindowEvent evt)
			{
				formWindowActivated(evt);
			}

			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				formWindowClosing(evt);
			}

			public void windowOpened(java.awt.event.WindowEvent evt)
			{
				formWindowOpened(evt);
			}
		});

		jPanel1.setBackground(new java.awt.Color(220, 220, 220));
		jPanel1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
		{
			public void mouseMoved(java.awt.event.MouseEvent evt)
			{
				jPanel1MouseMoved(evt);
			}
		});

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 641, Short.MAX_VALUE)
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 474, Short.MAX_VALUE)
		);

		titulo_txt.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
		titulo_txt.setForeground(new java.awt.Color(204, 0, 0));
		titulo_txt.setHorizontalAlignment(javax.swing.JTextField.CENTER);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(titulo_txt)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(titulo_txt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		pack();
	}

	private void formWindowOpened(java.awt.event.WindowEvent evt)
	{
		// The column count must be read before the grid is built, because setGridBagLayout wraps
		// rows at quantColunas.
		readConfigForm();
		setGridBagLayout();
	}

	private void formWindowClosing(java.awt.event.WindowEvent evt)
	{
		closeFrame();
	}

	private void formWindowActivated(java.awt.event.WindowEvent evt)
	{
            // Does nothing if a timer object already exists, so repeated activations do not stack
            // timers; after returning from Produtos this uses the short 3-second initial delay.
            startTimer(tempo_tela);
	}

	private void jPanel1MouseMoved(java.awt.event.MouseEvent evt)
	{
            // Renews only when a timer exists, since stopTimer ignores a null timer.
            stopTimer(true);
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

	private void lerQuantColunas()
	{
		final int READ = 0;
		Config conf = new Config(READ);
		String key = getName() + ".qtcol";
                quantColunas = conf.read(key, quantColunas);
		conf.anulaobjs();
	}
        
	private void closeFrame()
	{
		// Stops without renewing, so the timer cannot fire closeFrame again on a disposed window.
		stopTimer(false);
		salveConfigForm();
		setEnabledFrame(true);
		super.dispose();
	}

	private void abreFormProdutos(int id_grupo, String grupo)
	{
		stopTimer(false);
		// When this window is activated again after Produtos closes, it closes 3 seconds later
		// unless the mouse moves, which restores the full delay; with tempo_tela 20, an idle
		// return lasts 3 seconds instead of 20.
		delay_ini = 3;

		// Produtos gets the same account, group and display settings; it receives this frame
		// through setFrame and then has setEnabledFrame(false) called on it.
		Produtos frame = new Produtos();
		frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(930, 600);
		frame.setLocationRelativeTo(this);
		frame.setResizable(true);
		frame.setTempoTela(tempo_tela);
		frame.setIdConta(id_conta);
		frame.setConta(conta);
		frame.setIdGrupo(id_grupo);
		frame.setGrupo(grupo);
		frame.simbMonetario(simbMoney);
		frame.setEditarPreco(editar_preco);
                frame.setTaxaServico(taxaservico);
		frame.setVisible(true);

		frame.setFrame(this);
		frame.setEnabledFrame(false);
	}

	private void setGridBagLayout()
	{
		final int w_btn = 150;
		final int h_btn = 180;

                // Replaces the panel's GroupLayout from initComponents with a GridBagLayout; one
                // constraints object is reused, with only gridx and gridy changing per button.
                jPanel1.setLayout(new java.awt.GridBagLayout());

		java.awt.GridBagConstraints gridbag = new java.awt.GridBagConstraints();
		gridbag.weightx = 0.5;
		gridbag.fill = java.awt.GridBagConstraints.HORIZONTAL;

		// Only active groups are listed, ordered by the controle column.
		String strsql = "SELECT id, nome, imagem FROM grupos WHERE desativar = 0 ORDER BY controle";

		int x = 0, y = 0;

		try (ResultSet rs = Records.resultSet(strsql))
		{
			while (rs.next())
			{
				JButton button = Objeto.getButton(rs.getString("nome"), rs.getInt("id"), Objeto.getImageIcon(rs.getString("imagem")), w_btn, h_btn);
                                
				gridbag.gridx = x;
				gridbag.gridy = y;
				jPanel1.add(button, gridbag);
				
				x++;
				// Wraps to a new row when the column count is reached; with 4 columns the fifth
				// group lands at (0,1).
				if (x == quantColunas)
				{
					y++;
					x = 0;
				}
				
				button.addActionListener((java.awt.event.ActionEvent e) ->
				{
					javax.swing.JButton btn = (javax.swing.JButton) e.getSource();
					// Relies on the button name holding the numeric group id and the action
					// command holding the group name; a non-numeric name throws
					// NumberFormatException.
					abreFormProdutos(Integer.parseInt(btn.getName()), e.getActionCommand());
				});
				mouseListener(button);
			}
			
			// Places a disabled blank button after the groups when at least one group was placed.
			// With 4 columns and 5 groups, the blank sits at (1,1) and Return at (2,1); with no
			// groups, Return takes (0,0).
			if (x > 0 || y > 0)
			{
				JButton button = Objeto.getButton("", -1, null, w_btn, h_btn);
				button.setEnabled(false);
				gridbag.gridx = x;
				gridbag.gridy = y;
				jPanel1.add(button, gridbag);
				x++;
				if (x == quantColunas)
				{
					y++;
					x = 0;
				}
				mouseListener(button);
			}
			
			JButton button = Objeto.getButton(" Retornar ", -2, Objeto.getImageIcon("retornar.png"), w_btn, h_btn);
			gridbag.gridx = x;
			gridbag.gridy = y;
			jPanel1.add(button, gridbag);
			button.addActionListener((java.awt.event.ActionEvent e) ->
			{
				closeFrame();
			});
			mouseListener(button);
			
                        // Runs before try-with-resources closes rs, and is not reached when an
                        // SQLException jumps to the catch block.
                        DB_Connect.close();
                }
		catch (SQLException ex)
		{
			Message.boxOk(ex.getMessage());
		}

	}

	private void mouseListener(JButton button)
	{
		// Disabled buttons such as the blank filler get no press or release handling, but still
		// renew the countdown on mouse movement.
		if (button.isEnabled())
		{
			button.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mousePressed(java.awt.event.MouseEvent evt)
				{
					// Pauses without dropping the timer, so a release off the button renews it.
					if (timer != null) timer.stop();
				}

				public void mouseReleased(java.awt.event.MouseEvent evt)
				{
					// Drops the paused timer and starts a fresh one with the full delay.
					stopTimer(true);
				}
			});
		}
		button.addMouseMotionListener(new java.awt.event.MouseAdapter()
		{
			public void mouseMoved(java.awt.event.MouseEvent evt)
			{
				stopTimer(true);
			}
		});
	}

	/**
	 * Single pending close timer; null means none is scheduled, while a stopped but non-null timer
	 * is the paused state set by mousePressed.
	 */
	private Timer timer = null;
	private javax.swing.JPanel jPanel1;
      private  javax.swing.JTextField titulo_txt;

	private void startTimer(int tempo)
	{
                // Also skips when a paused timer is still held, so activation does not replace it.
                if (tempo > 0 && timer == null)
		{
			// Converts seconds to milliseconds; setRepeats(false) makes the timer fire once, after
			// the initial delay.
			int delay = tempo * 1000;
			int delay_inicial = delay_ini * 1000;
			timer = new Timer(delay, new AbstractAction()
			{
				public void actionPerformed(ActionEvent ae)
				{
					closeFrame();
				}
			});
			timer.setInitialDelay(delay_inicial);
			timer.setRepeats(false);
			timer.start();
		}
	}

	private void stopTimer(boolean renovar)
	{
		if (timer != null)
		{
			timer.stop();
			timer = null;
			if (renovar)
			{
				// Renewal restores the full period, discarding the shortened 3-second initial
				// delay.
				delay_ini = tempo_tela;
				startTimer(tempo_tela);
			}
		}
	}

}
