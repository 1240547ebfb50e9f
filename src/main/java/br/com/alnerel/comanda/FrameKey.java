/*
 * Map key identifying a frame by its class and tipo, so one frame class can be registered once per
 * tipo.
 */
package br.com.alnerel.comanda;

import java.util.Objects;

import javax.swing.JFrame;

public class FrameKey {
    private final Class<? extends JFrame> frameClass;
    private final int tipo;

    public FrameKey(Class<? extends JFrame> frameClass, int tipo) {
        this.frameClass = frameClass;
        this.tipo = tipo;
    }

    public Class<? extends JFrame> getFrameClass() {
        return frameClass;
    }

    public int getTipo() {
        return tipo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FrameKey frameKey = (FrameKey) obj;
        // Two keys are equal only when both the tipo and the exact frame class match; subclasses
        // count as different classes.
        return tipo == frameKey.tipo && frameClass.equals(frameKey.frameClass);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping the key consistent for hash
        // maps.
        return Objects.hash(frameClass, tipo);
    }
}
