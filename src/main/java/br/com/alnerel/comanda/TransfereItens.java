/*
 * Shows the items of two accounts side by side and reassigns them between the accounts in the
 * database. The constructor builds the window, then loads each account's rows from comanda joined
 * with produtos into listModel1 and listModel2, one formatted StringWithId per row. The >> and <<
 * buttons only move entries between the two in-memory models, and nothing is written until
 * Processar. Processar selects every entry of each list and updates each row to belong to the
 * account of the list it now sits in. The form configuration is read through ConfigForm when the
 * window opens and written when it closes, and the window width is held fixed on resize.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * Transferência de itens entre contas
 */
public class TransfereItens extends JFrame {

    /**
     * Backing models for jList1 and jList2. listaItensConta fills and installs them and
     * moveItensList edits them directly, so what they hold when Processar is pressed decides each
     * row's target account.
     */
    DefaultListModel<StringWithId> listModel1 = new DefaultListModel<>();
    DefaultListModel<StringWithId> listModel2 = new DefaultListModel<>();

    /**
     * Account ids the left and right lists belong to; every row still in a list at Processar time
     * is assigned to that list's id.
     */
    private final int id_conta1;
    private final int id_conta2;
    /**
     * Width the window is locked to; the 1006 start value is replaced by the packed width in the
     * constructor.
     */
    private int widthFrame = 1006;

    private JButton cancelar_btn;
    private JTextField conta1_txt;
    private JTextField conta2_txt;
    private JList<StringWithId> jList1;
    private JList<StringWithId> jList2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton move_left_btn;
    private JButton move_right_btn;
    private JButton processar_btn;

    /**
     * Creates new form TransfereItens
     * @param id_cta1
     * @param id_cta2
     * @param nome1
     * @param nome2
     */
    public TransfereItens(int id_cta1, int id_cta2, String nome1, String nome2) {
        // Components must exist before the names are written into the text fields and before
        // carregaListas installs the models on the lists.
        initComponents();
        // Taken after pack, so formComponentResized keeps the window at its laid-out width.
        widthFrame = this.getWidth();

        this.id_conta1 = id_cta1;
        this.id_conta2 = id_cta2;
        this.conta1_txt.setText(nome1);
        this.conta2_txt.setText(nome2);

        this.setTitle("Transfere itens entre contas");
        carregaListas();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        conta1_txt = new JTextField();
        conta2_txt = new JTextField();
        jPanel4 = new JPanel();
        move_right_btn = new JButton();
        move_left_btn = new JButton();
        processar_btn = new JButton();
        cancelar_btn = new JButton();
        jScrollPane2 = new JScrollPane();
        jList2 = new JList<>();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList<>();

        // EXIT_ON_CLOSE ends the application once the windowClosing listeners have run, so closing
        // the window does more than dispose it.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(1032, 538));
        setName("TransfereItens"); // NOI18N
        // Every resize goes to formComponentResized, which puts the width back and lets only the
        // height change.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        conta1_txt.setFont(new Font("Tahoma", 1, 18));    // NOI18N
        conta1_txt.setForeground(new Color(153, 0, 0));

        conta2_txt.setFont(new Font("Tahoma", 1, 18));    // NOI18N
        conta2_txt.setForeground(new Color(153, 0, 0));

        move_right_btn.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        move_right_btn.setText(">>");
        move_right_btn.setToolTipText("move os itens selecionados na lista esquerda para a lista direita.");
        move_right_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                move_right_btnActionPerformed(evt);
            }
        });

        move_left_btn.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        move_left_btn.setText("<<");
        move_left_btn.setToolTipText("move os itens selecionados na lista direita para a lista esquerda.");
        move_left_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                move_left_btnActionPerformed(evt);
            }
        });

        processar_btn.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        processar_btn.setForeground(new Color(0, 0, 153));
        processar_btn.setText("Processar");
        processar_btn.setToolTipText("processa a transferência entre contas");
        processar_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                processar_btnActionPerformed(evt);
            }
        });

        cancelar_btn.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cancelar_btn.setForeground(new Color(102, 0, 0));
        cancelar_btn.setText("Cancelar");
        cancelar_btn.setToolTipText("fecha o formulário");
        cancelar_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelar_btnActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addGap(23, 23, 23)
                    .addGroup(jPanel4Layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(move_right_btn, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                        .addComponent(move_left_btn, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(processar_btn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cancelar_btn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addGap(41, 41, 41)
                    .addComponent(move_right_btn, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                    .addGap(33, 33, 33)
                    .addComponent(move_left_btn, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                    .addGap(52, 52, 52)
                    .addComponent(processar_btn, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                    .addGap(43, 43, 43)
                    .addComponent(cancelar_btn, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(58, Short.MAX_VALUE))
        );

        jList2.setBackground(new Color(255, 255, 204));
        // Monospaced font so the fixed-width columns built in listaItensConta line up; the right
        // list is bold, the left one plain.
        jList2.setFont(new Font("Courier New", 1, 12)); // NOI18N
        jList2.setToolTipText("selecione os itens, clicando Ctrl para mais de um, ou Ctrl+A para todos.");
        jScrollPane2.setViewportView(jList2);

        jList1.setBackground(new Color(255, 255, 204));
        jList1.setFont(new Font("Courier New", 0, 12)); // NOI18N
        jList1.setToolTipText("selecione os itens, clicando Ctrl para mais de um, ou Ctrl+A para todos.");
        jScrollPane1.setViewportView(jList1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
                        .addComponent(conta1_txt))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(conta2_txt)
                        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 447, Short.MAX_VALUE))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(conta1_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(conta2_txt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jScrollPane2)
                        .addComponent(jScrollPane1))
                    .addContainerGap())
        );

        pack();
    }// </editor-fold>

    /**
     * Leitura da configuração do formulário
     */
    private void readConfigForm() {
        ConfigForm conf = new ConfigForm(this);
        conf.read();
    }

    /**
     * Salva a configuração do formulário
     */
    private void salveConfigForm() {
        ConfigForm conf = new ConfigForm(this);
        conf.write();
    }

    /**
     * Fecha o formulário
     */
    private void closeFrame() {
        DB_Connect.close();

        salveConfigForm();
        // Cancelar and window closing both end here, after the configuration has been written.
        super.dispose();
    }

    private void cancelar_btnActionPerformed(ActionEvent evt) {
        closeFrame();
    }

    /**
     * Mova os itens para a direita
     * @param evt
     */
    private void move_right_btnActionPerformed(ActionEvent evt) {
        moveItensList(jList1, listModel1, listModel2);
    }

    /**
     * Mova os itens para a esquerda
     * @param evt
     */
    private void move_left_btnActionPerformed(ActionEvent evt) {
        moveItensList(jList2, listModel2, listModel1);
    }

    /**
     * Carrega os itens das duas contas
     */
    private void carregaListas() {
        // The left list is loaded with ident 1 and the right with ident 2; ident only decides
        // whether DB_Connect.close is called after loading.
        listaItensConta(this.listModel1, jList1, this.id_conta1, 1);
        listaItensConta(this.listModel2, jList2, this.id_conta2, 2);
    }

    /**
     * Mova os itens selecionados da lista origem para lista destino
     * @param list
     * @param sourceModel
     * @param targetModel
     */
    private void moveItensList(JList<StringWithId> list, DefaultListModel<StringWithId> sourceModel, DefaultListModel<StringWithId> targetModel) {
        // getSelectedValuesList returns its own list, so removing from sourceModel inside the loop
        // doesn't disturb the iteration. Entries are appended to the end of the target in
        // selection order, and removeElement drops the first equal element from the source. With
        // nothing selected, nothing changes.
        list.getSelectedValuesList().stream().forEach((dado) -> {
            targetModel.addElement(dado);
            sourceModel.removeElement(dado);
        });
    }

    /**
     * Processa a transferência de itens entre contas
     * @param evt
     */
    private void processar_btnActionPerformed(ActionEvent evt) {
        int qtreg;

        // dadosOk runs first and shows its own message when both lists are empty, in which case no
        // confirmation is asked; answering No also leaves the database untouched.
        if (dadosOk() && Message.boxYesNo("Transferência",
                 "Confirme a transferência de itens entre contas.")) {
            qtreg = 0;
            // Selecting every entry makes getSelectedValuesList return the whole list in order,
            // whatever the user had selected.
            selectAllList(jList1);
            for (StringWithId swtg : jList1.getSelectedValuesList()) {
                // Every row in the left list is sent to id_conta1, including rows that were
                // already there. The UPDATE skips those and returns 0, so qtreg counts only rows
                // that changed account. Example: 3 rows loaded on the left, one moved right: the 2
                // remaining return 0 here, the moved one returns 1 in the right-hand loop, total
                // 1.
                qtreg += processaTransferencia(swtg.getId(), id_conta1, 1);
            }
            jList1.clearSelection();

            selectAllList(jList2);
            for (StringWithId swtg : jList2.getSelectedValuesList()) {
                // With ident 2, processaTransferencia calls DB_Connect.close after each update
                // from this list.
                qtreg += processaTransferencia(swtg.getId(), id_conta2, 2);
            }
            // The lists are not reloaded afterwards; only the forced selection is cleared.
            jList2.clearSelection();

            if (qtreg > 0) {
                Message.boxOk("Transferência",
                        "Processada a transferência entre contas.\nQuantidade de itens transferidos: " + qtreg);
            } else {
                Message.boxOk("Transferência",
                        "Nenhum registro foi transferido!");
            }
        }
    }

    /**
     * Verifica se há itens para transferir
     * @return
     */
    private boolean dadosOk() {
        boolean ok = false;
        // The transfer is refused only when both lists are empty; a single empty list still
        // proceeds, since the other can hold rows moved over from it.
        if (quantItensNaLista(jList1) == 0 && quantItensNaLista(jList2) == 0) {
            Message.boxOk("Transferência",
                    "Contas não tem produtos para transferir!");
        } else {
            ok = true;
        }
        return ok;
    }

    /**
     * Quantidade de itens na lista
     * @param jList
     * @return
     */
    private int quantItensNaLista(JList<StringWithId> jList) {
        ListModel<StringWithId> listmodel = jList.getModel();
        return listmodel.getSize();
    }

    /**
     * Selecione todos os itens da lista
     * @param list
     */
    private void selectAllList(JList<StringWithId> list) {
        // On an empty list end is -1 and the selection is left unchanged.
        int end = list.getModel().getSize() - 1;
        if (end >= 0) {
            list.setSelectionInterval(0, end);
        }
    }

    /**
     * Redimensiona o form
     * @param evt
     */
    private void formComponentResized(ComponentEvent evt) {
        // Any width change the user makes is undone, while the height follows the drag.
        this.setSize(widthFrame, this.getHeight());
    }

    /**
     * Le as informações salvas
     * @param evt
     */
    private void formWindowOpened(WindowEvent evt) {
        // Runs when the window is first shown, so whatever ConfigForm applies comes after pack and
        // after the constructor has finished.
        readConfigForm();
    }

    /**
     * Fecha o formulário
     * @param evt
     */
    private void formWindowClosing(WindowEvent evt) {
        salveConfigForm();
        closeFrame();
    }

    /**
     * Transferência de itens entre contas
     * @param id
     * @param id_conta
     * @param ident
     * @return
     */
    private int processaTransferencia(int id, int id_conta, int ident) {
        int qtreg = 0;
        // The id_conta != ? condition makes the update change nothing for a row already in the
        // target account. executeUpdate then returns 0 for that row, and the count of changed rows
        // otherwise.
        String strsql = "UPDATE comanda SET id_conta = ? WHERE id_conta != ? AND id = " + id;
        try {
            PreparedStatement ps = Records.getPreparedStatement(strsql);
            ps.setInt(1, id_conta); //.. nova conta
            ps.setInt(2, id_conta); //.. ignora itens que já estão na conta
            // On SQLException the message is shown and 0 is returned, so a failed row adds nothing
            // to the caller's count and the remaining rows are still processed.
            qtreg = ps.executeUpdate();
            // Only updates for the second list close the connection afterwards.
            if (ident == 2) {
                DB_Connect.close();
            }
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
        return qtreg;
    }

    /**
     * Crie o objeto Jlist
     * @param listModel
     * @param list
     * @param id_conta
     * @param ident
     */
    private void listaItensConta(DefaultListModel<StringWithId> listModel, JList<StringWithId> list, int id_conta, int ident) {
        // Cleared first so a reload doesn't append to the old entries.
        listModel.clear();
        // Selects only rows with ctrreg 1 for the given account, ordered by c.data; the int
        // account id is formatted into the text with %d.
        String strsql = "SELECT c.id, p.nome, p.unidade, c.quantidade, c.preco FROM comanda AS c"
                + " INNER JOIN produtos AS p ON p.id = c.id_produto"
                + " WHERE c.ctrreg = 1 AND c.id_conta = %d ORDER BY c.data";
        strsql = String.format(strsql, id_conta);
        String space = " ";
        String separator = " x ";
        // Running number shown at the start of each line; it restarts at 1 for each list.
        int item = 0;
        try ( ResultSet rs = Records.resultSet(strsql)) {
            while (rs.next()) {
                // strsql is reused here to build the display line for the current row.
                strsql = "";
                strsql += String.format("%03d", ++item) + space + " ";
                strsql += Oper_String.padRight(rs.getString("nome"), 25);
                // Quantity and price are read as text and parsed. Only SQLException is caught
                // below, so a value Double.valueOf can't parse ends the loading with a
                // NumberFormatException.
                double quantidade = Double.valueOf(rs.getString("quantidade"));
                double preco = Double.valueOf(rs.getString("preco"));
                String sunid = rs.getString("unidade").trim();
                double valor = quantidade * preco;
                String squant = Oper_String.formatoDecimal(quantidade);
                String spreco = Oper_String.formatoDecimal(preco);
                String svalor = Oper_String.formatoDecimal(valor);
                // Width left for the total so that the quantity, unit, price and total block keeps
                // a fixed width. Example: squant of 4 chars, sunid of 2 and spreco of 5 give iesp
                // = 30 - (3 + 4 + 2 + 3 + 5) = 13, and svalor is padded left to 13.
                int iesp = 30 - (3 * space.length() + squant.length() + sunid.length()
                        + separator.length() + spreco.length());
                svalor = Oper_String.padLeft(svalor, iesp);
                strsql += space + squant + space + sunid + separator + spreco + svalor;
                // The row id travels with the display text so processar_btnActionPerformed can
                // update that row by id.
                listModel.addElement(new StringWithId(strsql, rs.getInt("id")));
            }
            // Only the load with ident 2, the right list, closes the connection afterwards.
            if (ident == 2) {
                DB_Connect.close();
            }
        } catch (SQLException ex) {
            Message.boxOk(ex.getMessage());
        }
        // The model is installed even after a failed query, which leaves the list empty.
        // Multiple-interval selection allows the Ctrl-click and Ctrl+A selection the tooltip
        // describes.
        list.setModel(listModel);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
}
