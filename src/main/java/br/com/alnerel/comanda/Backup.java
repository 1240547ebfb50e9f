/*
 * Backup and restore of the program's database file (MainFrame.database): Copiar writes a copy to
 * a file the user chooses, Restaurar copies a chosen file back over the database. The shared
 * connection is closed first, so the next query opens the restored file.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Window with a label giving the database's absolute path and three buttons. Copying and restoring
 * both go through a file chooser that opens in MainFrame.path_app.
 */
public class Backup extends JFrame {

    public Backup() {
        setName("Backup");
        setTitle("Backup e Restauração");
        JPanel jPanel1 = new JPanel(new GridLayout(0, 1, 6, 6));
        jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // getAbsolutePath resolves a relative MainFrame.database against the working directory, so
        // the label shows where the file actually lives on disk.
        JLabel banco = new JLabel("Banco de dados: " + new File(MainFrame.database).getAbsolutePath());
        banco.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        banco.setForeground(new Color(153, 0, 0));
        jPanel1.add(banco);
        JPanel botoes = new JPanel(new FlowLayout());
        JButton copiar_btn = new JButton("Copiar (backup)", new ImageIcon(getClass().getResource("/salva.png")));
        JButton restaurar_btn = new JButton("Restaurar", new ImageIcon(getClass().getResource("/retornar.png")));
        JButton sair_btn = new JButton("Sair", new ImageIcon(getClass().getResource("/saida.png")));
        copiar_btn.addActionListener(evt -> escolheCopia());
        restaurar_btn.addActionListener(evt -> escolheRestauracao());
        sair_btn.addActionListener(evt -> dispose());
        botoes.add(copiar_btn);
        botoes.add(restaurar_btn);
        botoes.add(sair_btn);
        jPanel1.add(botoes);
        getContentPane().add(jPanel1);
        pack();
    }

    private void escolheCopia() {
        JFileChooser chooser = new JFileChooser(MainFrame.path_app);
        // Adds a timestamp to the suggested file name. Example: "dados.db" becomes
        // "dados_yyyyMMdd_HHmm.db" with the current date and time. replace acts on every dot, so
        // "a.b.db" gets the stamp twice, and a name with no dot gets none.
        String nome = new File(MainFrame.database).getName().replace(".", "_" + new SimpleDateFormat("yyyyMMdd_HHmm").format(new Date()) + ".");
        chooser.setSelectedFile(new File(MainFrame.path_app, nome));
        // Cancelling the dialog copies nothing.
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) copia(chooser.getSelectedFile());
    }

    private void escolheRestauracao() {
        JFileChooser chooser = new JFileChooser(MainFrame.path_app);
        // The && means the confirmation appears only after a file has been chosen, and the restore
        // runs only if both steps are approved.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION
                && Message.boxYesNo("Restaurar", "Os dados atuais serão substituídos pela cópia. Confirma?"))
            restaura(chooser.getSelectedFile());
    }

    private void copia(File destino) {
        try {
            // The connection is closed before the file is read, so this program holds no open
            // connection on the database while the copy runs.
            DB_Connect.close();
            new CopyFile().copyFile(new File(MainFrame.database), destino);
            // Reached only if copyFile did not throw, so the success message always means the
            // whole copy call returned.
            Message.boxTimer("Backup", "Cópia salva em " + destino.getPath(), 2000);
        } catch (IOException ex) {
            // An IOException from closing or copying is shown as its message, and no success
            // message appears.
            Message.boxOk(ex.getMessage());
        }
    }

    private void restaura(File origem) {
        try {
            DB_Connect.close();
            // The arguments are the reverse of copia: the chosen file is the source and the live
            // database file is the target it overwrites.
            new CopyFile().copyFile(origem, new File(MainFrame.database));
            Message.boxTimer("Restauração", "Banco de dados restaurado de " + origem.getPath(), 2000);
        } catch (IOException ex) {
            Message.boxOk(ex.getMessage());
        }
    }
}
