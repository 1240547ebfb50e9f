/*
 * Shows a read-only help or "about" text in a scrolling text area, chosen by opc: 0 gives the help
 * title and an 800x780 window, any other value the about title and a 390x260 window. The
 * constructor builds the widgets before loading the text, because lerTexto writes into textArea,
 * which exists only after initComponents. The text is read from an XML file found by relative path
 * in the working directory. The about variant is then filled in with contact fields and with
 * license data taken from static fields of MainFrame.
 */
package br.com.alnerel.comanda;

import java.io.File;
import java.io.IOException;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Ajuda extends JFrame {
    private final String site = "www.comanda-app.example";
    private final String email = "contato@comanda-app.example";
    private final String whatsapp = "+55 00 00000-0000";
    
    public Ajuda(int opc) {
        this.initComponents();
        IconeFrame icone = new IconeFrame(this);
        icone.getIcon("ajuda.png");
        setTitle(opc==Const.AJUDA ? "Ajuda" : "Sobre o Comanda Java");
        int width = opc==Const.AJUDA ? 800 : 390;
        int height = opc==Const.AJUDA ? 780 : 260;
        // setSize runs after the pack() call inside initComponents, so these fixed dimensions
        // replace the packed size.
        setSize(width, height);
        this.lerTexto(opc);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        textArea = new JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        textArea.setEditable(false);
        textArea.setColumns(20);
        textArea.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        textArea.setForeground(new java.awt.Color(0, 153, 102));
        textArea.setLineWrap(true);
        textArea.setRows(5);
        textArea.setRequestFocusEnabled(false);
        jScrollPane1.setViewportView(textArea);

        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 584, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE)
                .addContainerGap())
        );

        this.pack();
    }

    /**
     * XML keys indexed by opc, with 0 for help and 1 for about; because there are only two
     * entries, any opc other than 0 or 1 makes the lookup in lerTexto throw
     * ArrayIndexOutOfBoundsException, even though the constructor treats any nonzero opc as about.
     */
    private final String[] key = new String[]{"texto_ajuda_app", "texto_sobre_app"};
    private JScrollPane jScrollPane1;
    private JTextArea textArea;

    private void lerTexto(int opc) {
        String arqxml = "ajuda_cmd_pt.xml";
        File file = new File(arqxml);
        String texto = "";
        // When the file does not exist, a message naming the file is shown in place of the text
        // and no XML is read.
        if (!file.exists()) {
            texto = "Arquivo de ajuda não foi localizado:\n"+arqxml;
        } else {
            ReadXMLFile readxml = new ReadXMLFile();
            try {
                texto = readxml.ler(file, key[opc]);
            } catch (IOException ex) {
                texto = null;
            }
            // A file that cannot be read, or lacks the key, gives null.
            if (texto == null) {
                texto = "Falha na leitura do arquivo de ajuda:\n"+arqxml;
            }
            if (opc == Const.SOBRE) {
                // The about text is used as a format string whose placeholders take, in order, the
                // version string, the site, the e-mail and the phone fields.
                texto = String.format(texto, Const.VERSAO_APP, site, email, whatsapp);
                String msg = "";
                // The expiry line is added only when the app is licensed; the mesas/produtos limit
                // line, in the form "mesas/produtos", is added for every about text.
                if (MainFrame.app_licenciado) {
                    msg += "\n\nvencimento da licença: %s";
                    String venc = Oper_Data.formatoBR(MainFrame.Data_Vencimento_Licenca);
                    msg = String.format(msg, venc);
                }
                msg += "\n\nlimite restrição: "+MainFrame.iQuant_Mesas_Limite+
                        "/"+MainFrame.iQuant_Produtos_Limite;
                texto = texto + msg;
            }
        }
        textArea.setText(texto);
    }
    
}
