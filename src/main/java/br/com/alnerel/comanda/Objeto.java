/*
 * Static helpers that build uniformly styled grey buttons with an icon and label, and load icons
 * from the application's images folder. The button's component name carries its numeric id, and
 * optionally a service-fee value, so that listeners can read it back. Icons come from a file when
 * one exists, otherwise from Icone by the original name.
 */
package br.com.alnerel.comanda;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class Objeto {
    public static JButton getButton(String nome, int id, String taxaservico, ImageIcon icone, int iwidth, int iheight) {
        JButton button = getButton(nome, id, icone, iwidth, iheight);
        // Overwrites the id-only name with "id;taxaservico". For example, id 7 and fee "10" give
        // "7;10", to be split on ';' by whoever reads it.
        button.setName(String.valueOf(id)+";"+taxaservico);
        return button;
    }
    
    public static JButton getButton(String nome, int id, ImageIcon icon, int iwidth, int iheight) {
        JButton button = new JButton(nome);
        button.setName(String.valueOf(id));
        button.setToolTipText(nome);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setBackground(Color.GRAY);
        button.setIcon(icon);
        Dimension dimension = new Dimension(iwidth, iheight);
        button.setPreferredSize(dimension);
        return button;
    }
    
    /**
     * "<None>" and an empty string mean no icon and return null. Otherwise the file under path_app
     * + "images/" is used if it exists, and Icone is asked for the bare name if it does not.
     */
    public static ImageIcon getImageIcon(String imagem) {
        ImageIcon imageIcon = null;
        String imagem_orig = imagem;
        if (!imagem.equals("<None>") && !imagem.equals("")) {
            imagem = MainFrame.path_app+"images/"+imagem;
            File file = new File(imagem);
            if (file.exists()) {
                imageIcon = getImg(imagem);
            } else {
                Icone icone = new Icone();
                imageIcon = icone.getImage(imagem_orig);
            }
        }
        return imageIcon;
    }
    
    /**
     * Returns null for a null path or a file that does not exist, so callers must allow a null
     * icon.
     */
    public static ImageIcon getImg(String imagem) {
        ImageIcon icon = null;
        if (imagem != null) {
            File file = new File(imagem);
            if (file.exists()) {
                icon = new ImageIcon(imagem);
            }
        }
        return icon;
    }
    
}
