/*
 * Shows a generated application id that the user can copy, and accepts a 16-character license key
 * that is typed or pasted back in. The constructor builds the layout first and then calls geraId,
 * which asks DiskUtils for an id with prefix "C", keeps it in id_aplicativo and shows it
 * read-only. Registering normalizes the key and checks it in dadosOk against that same id through
 * Licenca. Only on success does it set MainFrame's static expiry date and licensed flag, save the
 * key through Registro and report the limits read back from MainFrame.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class frmLicenca extends JFrame {

    /**
     * Id from geraId that both the copy button and the license check read, instead of the text
     * box; it stays empty until the constructor's geraId call runs.
     */
    private String id_aplicativo = "";

    private JButton cancelar_jButton;
    private JButton copy_jButton;
    private JTextField id_gerado_jTextBox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField licenca_jTextBox;
    private JButton paste_jButton;
    private JButton registrar_jButton;

    /**
     * initComponents must run before geraId, because geraId writes into id_gerado_jTextBox, which
     * is null until the components exist. The setSize call after pack replaces the packed size,
     * and its 255 height is above the 219 minimum.
     */
    public frmLicenca() {
        initComponents();
        super.setTitle("Licença Comanda Java");
        super.setSize(404, 255);
        geraId();
        id_gerado_jTextBox.setEditable(false);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        id_gerado_jTextBox = new JTextField();
        copy_jButton = new JButton();
        jLabel2 = new JLabel();
        licenca_jTextBox = new JTextField();
        paste_jButton = new JButton();
        registrar_jButton = new JButton();
        cancelar_jButton = new JButton();

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // JFrame runs the window listeners before it applies this default. A title-bar close
        // therefore disposes through formWindowClosing and then ends the whole program, while the
        // Cancelar button only disposes this window.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setMinimumSize(new Dimension(404, 219));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setToolTipText("registra a licença");

        jLabel1.setText("Id informar:");

        // Style 1 is Font.BOLD; the same bold 18-point font is used on the license field so both
        // keys read alike.
        id_gerado_jTextBox.setFont(new Font("Tahoma", 1, 18)); 
        id_gerado_jTextBox.setForeground(new Color(153, 0, 51));
        id_gerado_jTextBox.setToolTipText("id informar para obter a licença");

        copy_jButton.setText("Copiar");
        copy_jButton.setToolTipText("copia o id para a área de transferência");
        copy_jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copy_jButtonActionPerformed(evt);
            }
        });

        jLabel2.setText("Licença:");

        licenca_jTextBox.setFont(new Font("Tahoma", 1, 18)); 
        licenca_jTextBox.setForeground(new Color(0, 0, 204));
        licenca_jTextBox.setToolTipText("chave da licença recebida");
        // Only keyTyped is hooked, so the 16-character cap applies to keyboard input and not to
        // text set by the Colar button.
        licenca_jTextBox.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                licenca_jTextBoxKeyTyped(evt);
            }
        });

        paste_jButton.setText("Colar");
        paste_jButton.setToolTipText("copia a licença da área de transferência para o campo");
        paste_jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                paste_jButtonActionPerformed(evt);
            }
        });

        registrar_jButton.setFont(new Font("Tahoma", 1, 12)); 
        registrar_jButton.setForeground(new Color(0, 102, 102));
        registrar_jButton.setText("Registrar");
        registrar_jButton.setToolTipText("verifica e salva a licença");
        registrar_jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                registrar_jButtonActionPerformed(evt);
            }
        });

        cancelar_jButton.setFont(new Font("Tahoma", 1, 12)); 
        cancelar_jButton.setForeground(new Color(102, 0, 102));
        cancelar_jButton.setText("Cancelar");
        cancelar_jButton.setToolTipText("fecha o formulário");
        cancelar_jButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelar_jButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 49, Short.MAX_VALUE)
                                .addComponent(registrar_jButton)
                                .addGap(58, 58, 58)
                                .addComponent(cancelar_jButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(copy_jButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(paste_jButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(id_gerado_jTextBox)
                                    .addComponent(licenca_jTextBox))
                                .addGap(73, 73, 73)))
                        .addContainerGap())))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addComponent(id_gerado_jTextBox))
                    .addComponent(copy_jButton))
                .addGap(18, 18, 18)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(licenca_jTextBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(paste_jButton))
                .addGap(24, 24, 24)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(registrar_jButton)
                    .addComponent(cancelar_jButton))
                .addContainerGap(20, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }

    /**
     * Copies the stored id_aplicativo rather than the text box contents, so what reaches the
     * clipboard is always the id that dadosOk will check against.
     */
    private void copy_jButtonActionPerformed(ActionEvent evt) {
        copyToClipboard(id_aplicativo);
    }

    /**
     * Called once from the constructor, so each new window gets a fresh id; a key issued for an
     * earlier window's id would be checked against this new value.
     */
    private void geraId() {
        id_aplicativo = DiskUtils.geraId("C");
        id_gerado_jTextBox.setText(id_aplicativo);
    }

    /**
     * Unlike a title-bar close, this only releases the window and leaves the program running.
     */
    private void cancelar_jButtonActionPerformed(ActionEvent evt) {
        super.dispose();
    }

    /**
     * Replaces the whole field with the clipboard text, or with an empty string when the clipboard
     * holds no text. Pasted text can be longer than 16 characters, which is why dadosOk checks the
     * length again.
     */
    private void paste_jButtonActionPerformed(ActionEvent evt) {
        licenca_jTextBox.setText(pasteFromClipboard());
    }

    private void registrar_jButtonActionPerformed(ActionEvent evt) {
        registrar_Licenca();
    }

    /**
     * The length is read before the typed character is inserted. With 15 characters one more is
     * accepted, making 16, and every later keystroke is consumed.
     */
    private void licenca_jTextBoxKeyTyped(KeyEvent evt) {
        if (licenca_jTextBox.getText().length() >= 16) {
            evt.consume();
        }
    }

    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        super.dispose();
    }//GEN-LAST:event_formWindowClosing

    // <editor-fold defaultstate="collapsed" desc="Zona de Rotinas...">
    private void copyToClipboard(String text) {
        // A null owner means this window is not told when another program replaces the clipboard
        // contents.
        StringSelection stringSelection = new StringSelection(text);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, null);
    }

    private String pasteFromClipboard() {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // getContents returns null for an empty clipboard, which leaves texto as "".
        Transferable transf = clipboard.getContents(this);
        String texto = "";
        try {
            if (transf != null) {
                texto = (String) transf.getTransferData(DataFlavor.stringFlavor);
            }
        } catch (UnsupportedFlavorException | IOException ignored) {
        }
        return texto;
    }

    private void registrar_Licenca() {
        // Trimming drops spaces or line breaks picked up by a paste, and the key is compared in
        // lower case; for example "  AbC  " becomes "abc". Writing it back shows the user exactly
        // what is validated.
        String licenca = licenca_jTextBox.getText().trim().toLowerCase();
        licenca_jTextBox.setText(licenca);
        // dadosOk sets MainFrame.Data_Vencimento_Licenca and app_licenciado before returning true,
        // so the message below reports the values just obtained from this key. Nothing is saved
        // when the check fails.
        if (dadosOk(licenca)) {
            Registro reg = new Registro();
            reg.salvaRegistro(licenca);
            String msg = "Ok, a licenca foi registrada!\r\nlimite restrição: %1$d/%2$d,\r\nvencimento: %3$s";
            // The expiry date set in dadosOk is formatted with toLocaleString, so its layout
            // follows the platform's default locale.
            String venc = MainFrame.Data_Vencimento_Licenca.toLocaleString();
            // Positions 1 and 2 use %d, so both MainFrame limits must be integer types, or
            // String.format throws IllegalFormatConversionException.
            msg = String.format(msg, MainFrame.iQuant_Mesas_Limite, MainFrame.iQuant_Produtos_Limite, venc);
            Message.boxOk("Registro", msg);
        }
    }

    /**
     * Returns true only for a non-empty, exactly 16-character key that Licenca.licencaOk accepts
     * for this window's id. Each failure shows one message and returns false. The blank case is
     * tested first so an empty field gets its own message rather than the length one.
     */
    private boolean dadosOk(String licenca) {
        boolean ok = false;

        if (licenca.equals("")) {
            Message.boxOk("Campo em branco, favor entrar com a chave da licença!");
        } else if (licenca.length() != 16) {
            Message.boxOk("A chave da licença tem que ter 16 caracteres!");
        } else {
            Licenca lic = new Licenca();
            // The key is checked against id_aplicativo, so it must have been issued for the id
            // shown in this window. The meaning of the third argument, 1, is defined inside
            // Licenca.
            ok = lic.licencaOk(licenca, id_aplicativo, 1);
            if (ok) {
                // These static updates are the in-memory effect of a valid key. They happen here,
                // before registrar_Licenca saves the key through Registro.
                MainFrame.Data_Vencimento_Licenca = lic.dataVencimento();
                MainFrame.app_licenciado = true;

            } else {
                Message.boxOk("The license is incorrect!");
            }
        }
        return ok;
    }
    //</editor-fold>
}
