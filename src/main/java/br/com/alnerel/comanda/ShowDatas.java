/*
 * Lists the closing timestamps recorded for one account in the comanda table and opens a ShowDados
 * window for the one the user clicks. A caller sets tipo, the account text and the service rate,
 * then calls setId. For tipo 2, setId runs the query and fills both the visible list and aId in
 * the same order, so a list index picks its ctrreg. When activation finds exactly one closing,
 * that closing opens at once and this window hides and closes itself. Window position and size are
 * read through ConfigForm on open and written back on close.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

public class ShowDatas extends JFrame {

    /**
     * Holds the ctrreg of each list row at the same index as that row's text in jList1, so it must
     * only change together with the list model.
     */
    private final List<Integer> aId = new ArrayList<>();
    /**
     * Selects what setId loads and what a click does. Only 2 is handled, so setTipo must be called
     * before setId for another value to matter.
     */
    private int tipo = 2;
    private int id_conta = 0;
    private String conta = "";
    private float taxaservico = 0.0f;

    private JList<String> jList1;
    private JScrollPane jScrollPane1;
    private JTextField titulo;

    public ShowDatas() {
        initComponents();
        titulo.setEditable(false);
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public void setConta(String conta) {
        this.conta = conta;
        titulo.setText(this.conta);
    }

    public void setTaxaServico(float taxaservico) {
        this.taxaservico = taxaservico;
    }

    /**
     * With any tipo other than 2 nothing is loaded, aId stays empty and clicks do nothing.
     */
    public void setId(int id_conta) {
        this.id_conta = id_conta;

        switch (tipo) {
            case 2: // data de encerramento da comanda
                carregaListaDatasEncerramento(id_conta);
                break;
        }
    }

    @SuppressWarnings("Convert2Diamond")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jList1 = new JList<String>();
        titulo = new JTextField();

        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(300, 400));
        setName("ShowDados2"); // NOI18N
        // Routes open, activation and closing to the handlers below, which restore settings,
        // auto-open a single entry and save settings.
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

        jList1.setFont(new Font("Courier New", 1, 18)); // NOI18N
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jList1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jList1);

        titulo.setBackground(new Color(255, 255, 204));
        titulo.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        titulo.setForeground(new Color(0, 0, 153));
        titulo.setHorizontalAlignment(JTextField.CENTER);
        titulo.setFocusable(false);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(titulo)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(titulo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE))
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

    private void closeFrame() {
        salveConfigForm(); // salvando localizacao e dimensoes do formulario
        super.dispose(); // fechandoo formulario
    }

    /**
     * Uses the selected index, not the click point, so a click with nothing selected gives -1 and
     * is ignored.
     */
    private void jList1MouseClicked(MouseEvent evt) {
        if (tipo == 2) {
            int idx = jList1.getSelectedIndex();
            if (idx >= 0) {
                carregaShowDados(aId.get(idx), jList1.getSelectedValue());
            }
        }
    }

    private void formWindowOpened(WindowEvent evt) {
        readConfigForm();
    }

    private void formWindowClosing(WindowEvent evt) {
        closeFrame();
    }

    /**
     * Runs on every activation. With one entry, for example aId = [7], it opens ShowDados with
     * ctrreg 7 and the first list text, then hides and disposes this window so only the detail
     * remains.
     */
    private void formWindowActivated(WindowEvent evt) {
        // caso só tenha uma única conta encerrada, abre-se automaticamente
        if (aId.size() == 1) { // transparente para o usuário
            jList1.setSelectedIndex(0); // coloca o indice 0 da lista
            carregaShowDados(aId.get(0), jList1.getSelectedValue());
            setVisible(false);
            closeFrame();
        }
    }

    /**
     * The detail window gets the account text joined with the chosen date, the service rate, and
     * both id_conta and the given ctrreg. Because of that, setConta, setTaxaServico and setId must
     * already have run on this window.
     */
    private void carregaShowDados(int ctrreg, String data) {

        ShowDados frame = new ShowDados();

        frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        frame.setLocationRelativeTo(this);
        frame.setTitle("Dados da Conta Encerrada");
        frame.setConta(conta); // coloca a descricao da conta
        frame.setConta(conta + " - " + data); // data de encerramento da conta
        frame.setTaxaServico(taxaservico);
        frame.setId(id_conta, ctrreg); // id da conta e controle
        frame.setVisible(true);

    }

    private void carregaListaDatasEncerramento(int id_conta) {
        String strsql;
        // Cleared before refilling so its indices match the new model that replaces the old one
        // below.
        aId.clear();
        DefaultListModel<String> listModel = new DefaultListModel<String>();

        // Only ctrreg values above 1 are listed. Ascending order keeps the list rows and aId in
        // the same sequence.
        strsql = "SELECT DISTINCT ctrreg, controle FROM comanda WHERE ctrreg > 1 AND id_conta = %d ORDER BY ctrreg ASC";
        strsql = String.format(strsql, id_conta);

        try (ResultSet rs = Records.resultSet(strsql)) {
            while (rs.next()) {
                aId.add(rs.getInt("ctrreg"));
                strsql = Oper_Data.converteDataToString(rs.getTimestamp("controle"), "dd/MM/yyyy HH:mm:ss");
                listModel.addElement(strsql);
            }
            DB_Connect.close();
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }

        // The model is set even after an SQL error, keeping whatever rows were read before the
        // failure.
        jList1.setModel(listModel);
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}
