/*
 * Shows the active accounts as a grid of checkboxes, lets the user mark two, and on Aceitar opens
 * a TransfereItens window for moving items between them. The chosen accounts live in id1/nome1 and
 * id2/nome2, and each checkbox carries its account id in its mnemonic. Mouse releases update those
 * slots, and limpaCheckBox keeps the checkmarks in line with them. carregaListaContas rebuilds the
 * list on first activation, when the width changes the column count, and on reactivation after an
 * open account was picked, restoring the marks for ids still selected.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

public class TransfereConta extends JFrame {

    /**
     * Selected account slots, where 0 means empty; atribuiIdSelec fills slot 1 first, then slot 2.
     */
    private int id1 = 0;
    private int id2 = 0;
    private String nome1 = "";
    private String nome2 = "";
    /**
     * Columns of the checkbox grid, derived from the frame width in ajustaQtColGridLayout.
     */
    private int qtcol = 1;
    /**
     * Nonzero makes the next window activation reload the list. It starts at 1 so the first
     * activation loads it, each load resets it to 0, and checking an open account sets it to that
     * account's id.
     */
    private int idx_check = 1;
    /**
     * Checkboxes of the current load, sized by a COUNT query over the same filter.
     */
    private JCheckBox []  acheck = new JCheckBox[0];

    public TransfereConta() {
        initComponents();
        setTitle("Transfere contas");
        setSize(320, 570);
        readConfigForm();
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="initComponents...">
    private void initComponents() {

        jPanel2 = new JPanel();
        cancelar_btn = new JButton();
        aceitar_btn = new JButton();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();

        // The window close button exits the application directly, skipping the connection close
        // and config save in closeFrame, which only Cancelar reaches.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(310, 408));
        setName("TransfereConta");
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        cancelar_btn.setFont(new Font("Tahoma", 1, 11));
        cancelar_btn.setForeground(new Color(102, 0, 0));
        cancelar_btn.setText("Cancelar");
        cancelar_btn.setToolTipText("fecha o formulário");
        cancelar_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelar_btnActionPerformed(evt);
            }
        });

        aceitar_btn.setFont(new Font("Tahoma", 1, 11));
        aceitar_btn.setForeground(new Color(0, 0, 153));
        aceitar_btn.setText("Aceitar");
        aceitar_btn.setToolTipText("abre formulário para a transferência entre as contas selecionadas.");
        aceitar_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aceitar_btnActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(44, 44, 44)
                .addComponent(aceitar_btn)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 65, Short.MAX_VALUE)
                .addComponent(cancelar_btn)
                .addGap(43, 43, 43))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(aceitar_btn)
                    .addComponent(cancelar_btn))
                .addContainerGap(13, Short.MAX_VALUE))
        );

        jPanel1.setToolTipText("Selecione duas contas para transferência");
        jPanel1.setFont(new Font("Tahoma", 0, 12));
        jPanel1.setLayout(new GridLayout());
        jScrollPane1.setViewportView(jPanel1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }// </editor-fold>
    
    private JButton aceitar_btn;
    private JButton cancelar_btn;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;

    private void readConfigForm() {
        ConfigForm conf = new ConfigForm( this );
        conf.read();
    }
    
    private void salveConfigForm() {
        ConfigForm conf = new ConfigForm( this );
        conf.write();
    }

    private void closeFrame() { // FIM (fecha janela)
        DB_Connect.close();
        salveConfigForm();
        super.dispose();
    }

    private void cancelar_btnActionPerformed(ActionEvent evt) {// FIM (cancelar)
        closeFrame();
    }

    private void aceitar_btnActionPerformed(ActionEvent evt) { // INICIO (abrir formulario para transferir itens entre contas)
        // Both slots must be filled; with a single checked account only a timed message is shown.
        if ( id1 == 0 || id2 == 0 )
            Message.boxTimer( null, "Selecione duas contas para a transferência.", 1600 );
        else 
            transfereItens();
    }

    private void formWindowOpened(WindowEvent evt) {
    }

    /**
     * Passes 1 so the list is rebuilt only when the column count actually changes, not on every
     * resize.
     */
    private void formComponentResized(ComponentEvent evt) { // (ativa ajusta tamanho actionPerformed( carrega lista com os nomes das contas ))
        ajustaQtColGridLayout( 1 );
    }
    
    private void formWindowActivated(WindowEvent evt) { // (ativa ajusta tamanho actionPerformed( carrega lista com os nomes das contas ))
        // Reactivation after an open (red) account was checked reloads the list, so the account
        // colours are read again from the table.
        if ( idx_check > 0 )
            carregaListaContas();                       // caso alterado desmarcar a linha grifada, não tirar da fila.
    }
    
    private void ajustaQtColGridLayout( int origem ) { // PARMIXTO (ativa ajusta tamanho actionPerformed( carrega lista com os nomes das contas ))
         // Each column gets 180 pixels: width 320 gives 1 column and 540 gives 3. A width under
         // 180 gives 0 and leaves qtcol unchanged. origem 0 forces a reload even when the count is
         // unchanged.
         int div = ( getWidth() / 180 );
         if ( div > 0 && div != qtcol ) {
           qtcol = div;
           origem = 0;
        }
        if ( origem == 0 )
            carregaListaContas();            
    }
     
    //--------------------------------------------------------------------------
    // fim do evento, start
     
    private void transfereItens() {// (abrir formulario para transferir itens entre contas)
        TransfereItens frame = new TransfereItens(id1, id2, nome1, nome2);
        // DISPOSE_ON_CLOSE means closing the transfer window does not end the application, unlike
        // this frame's EXIT_ON_CLOSE.
        frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
        frame.setLocationRelativeTo( TransfereConta.this );
        frame.setVisible(true);
    }

    private void carregaListaContas() { // (le a tabela de contas - nome e id )
      
        jPanel1.removeAll();
        // Zero rows lets the grid add as many rows as needed for qtcol columns.
        jPanel1.setLayout( new GridLayout( 0, qtcol ) );
        Font fonte = new Font( "Courier new", Font.BOLD, 14 );
        
        String strbase = "SELECT %s FROM contas WHERE ctrreg != 0 AND desativar = 0";
        // The count runs first so the array can be sized before the rows are read; both queries
        // share strbase, so they filter the same rows.
        String strsql = String.format( strbase, "COUNT(*) qtrows" );
        int i = 0;
        try ( ResultSet rs = Records.resultSet( strsql ) ) {
            if ( rs.next() )
                i = rs.getInt( 1 );
        }
        catch ( SQLException e ) {
        }
        strsql = String.format( strbase, "id, nome, aberta" ) + " ORDER BY ctrreg, nome";
        try ( ResultSet rs = Records.resultSet( strsql ) ) {
            
            acheck = new JCheckBox[ i ];
            i = 0;
            while ( rs.next() ) {
                acheck[ i ] = new JCheckBox( rs.getString( "nome" ) );
                // The mnemonic stores the account id, which the listener and limpaCheckBox read
                // back to match against id1 and id2.
                acheck[ i ].setMnemonic( rs.getInt( "id" ) );
                acheck[ i ].setFont( fonte );
                // Open accounts (aberta > 0) are drawn red; the listener compares against this
                // Color.RED instance to detect them.
                acheck[ i ].setForeground( rs.getInt( "aberta" ) > 0 ? Color.RED : Color.BLACK );
                jPanel1.add( acheck[ i ] );
                mouseListener( acheck[ i ] );
                i++;
            }
            DB_Connect.close();
        }
        catch ( SQLException ex ) {
            Message.boxOk( ex.getMessage() );
        }
        jPanel1.revalidate();
        jPanel1.repaint();
        jScrollPane1.setViewportView( jPanel1 );
        // Reset before limpaCheckBox marks in green the boxes whose ids are still in id1 or id2,
        // so a selection survives a reload.
        idx_check = 0;
        limpaCheckBox();
    }
    
    private void mouseListener( JCheckBox check ) { // (seleciona conta - pessoa )
        check.addMouseListener( new MouseAdapter() {
            @Override
            public void mouseReleased( MouseEvent evt ) {
                // The slots are updated before recolouring, using the checked state at release. A
                // checked box turns green, and if it was red its id goes into idx_check.
                // Unchecking the box of that id returns it to red; any other turns black.
                atribuiIdSelec(  check.isSelected(), check.getMnemonic(), check.getText() );
                if ( check.isSelected() ) {
                    if ( check.getForeground() == Color.RED )
                        idx_check = check.getMnemonic();
                    check.setForeground( new Color( 0, 153 , 0 ) );
                }
                else if ( idx_check > 0 && check.getMnemonic() == idx_check )
                    check.setForeground( new Color( 255, 0,0 ) );
                else {
                    check.setForeground( new Color( 0 ,0 ,0 ) );
                }
            }
        });
    }

    private void atribuiIdSelec( boolean checked, int id, String nome ) {
        if ( checked ) {
            // Example with id1 3 and id2 5: checking 8 replaces 5 in slot 2, and limpaCheckBox
            // then unchecks box 5. With only id1 set, checking 8 just fills slot 2.
            if ( id1 == 0 ) {
                id1 = id;
                nome1 = nome;      
            }
            else {
                boolean limpar_checkbox = false;
                if ( id2 != 0 )
                    limpar_checkbox = true;
                id2 = id;
                nome2 = nome;
                if ( limpar_checkbox )
                    limpaCheckBox( );
            }
        }
        else {
            // An unchecked id that is not in slot 1 is taken to be slot 2, which is then emptied;
            // if slot 1 was the one cleared, the next check fills it first.
            if ( id1 == id){
                id1 = 0;
                nome1 = "";
            }
            else {
                 id2 = 0;
                 nome2 = "";
            }
            
            limpaCheckBox( );
        }
    }
    
    private void limpaCheckBox( ) {
        // Walks every box once: marked boxes outside id1/id2 are cleared to black, boxes matching
        // either id are marked green, and others are left untouched.
        for ( JCheckBox chk : acheck ) {
            if ( chk.isSelected() && chk.getMnemonic() != id1 && chk.getMnemonic() != id2 ) { // limpa checknoxs que estão marcardos e ids diferentes de status de selecionado
                chk.setSelected( false );
                chk.setForeground( new Color( 0 ,0 ,0 ) );
            }
            else if ( chk.getMnemonic() == id1 || chk.getMnemonic() == id2 ){
                chk.setSelected( true );
                chk.setForeground( new Color( 0, 153 , 0 ) );
            }
        }
    }
    
}
