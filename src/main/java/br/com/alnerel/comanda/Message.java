/*
 * Static wrappers around JOptionPane for information messages, monospaced messages, yes/no
 * questions and dialogs that close themselves. Every dialog has a null parent, so it is centred on
 * the screen rather than over a window.
 */
package br.com.alnerel.comanda;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.UIManager;

public class Message {
    
    public static void boxOkMono(String titulo, String msg) {
        if (titulo == null) {
            titulo = "Message";
        }
        // UIManager.put changes the message font for every option pane shown after this call, not
        // only this one.
        UIManager.put("OptionPane.messageFont", 
            new Font("Monospaced", Font.BOLD, 16));
        JOptionPane.showMessageDialog(null, msg, 
            titulo, JOptionPane.PLAIN_MESSAGE);
    }

    public static void boxOk(String titulo, String msg) {
        if (titulo == null) {
            titulo = "Message";
        }
        JOptionPane.showMessageDialog(null, msg, titulo, 
            JOptionPane.INFORMATION_MESSAGE);    
    }
    
    public static void boxOk(String msg) { 
        boxOk(null, msg);
    }
    
    public static boolean boxYesNo(String titulo, String msg) {
        int resposta = JOptionPane.showConfirmDialog(null, msg, titulo, 
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Closing the dialog without choosing gives CLOSED_OPTION, which counts as No.
        return (resposta == JOptionPane.YES_OPTION);
    }
    
    public static void boxTimer (String titulo, String msg, int tempo) 
    {
        // The display time is at least 500 ms. The dialog is non-modal, so the call returns at
        // once. The Swing Timer then hides and disposes the dialog on the event thread and stops
        // itself after its first firing.
        if (tempo < 500) {
            tempo = 500;
        }
        JOptionPane pane = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE);
        final JDialog dialog = pane.createDialog(null, titulo);
        dialog.setModal(false);
        dialog.setVisible(true);
        new Timer(tempo, (ActionEvent e) -> {
            dialog.setVisible(false);
            dialog.dispose();
            ((Timer )e.getSource()).stop();
        }).start();
    }
    
}
