/*
 * Sets a window's title-bar icon from an image on the classpath.
 */
package br.com.alnerel.comanda;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class IconeFrame
{
    private final JFrame frame;

    public IconeFrame(JFrame frame)
    {
        this.frame = frame;
    }

    public void getIcon(String imagem)
    {
        ImageIcon icon = new Icone().getImage(imagem);
        if (icon != null)
            frame.setIconImage(icon.getImage());
    }
}
