/*
 * Immutable pair of a Swing frame and the integer tipo it was opened with.
 */
package br.com.alnerel.comanda;

import javax.swing.JFrame;

public class FrameInfo {
    private final JFrame frame;
    private final int tipo;

    public FrameInfo(JFrame frame, int tipo) {
        this.frame = frame;
        this.tipo = tipo;
    }

    public JFrame getFrame() {
        return frame;
    }

    public int getTipo() {
        return tipo;
    }
}
