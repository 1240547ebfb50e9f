/*
 * Small numeric helpers: a key filter for numeric text entry, rounding to two decimal places, and
 * completing the itenscaixa slot map.
 */
package br.com.alnerel.comanda;

import java.awt.event.KeyEvent;

public class Oper_Num {
    public static boolean soNumeros(KeyEvent evt) 
    {
        // Accepts arrows, backspace, space, comma, period, key codes below space, and the top-row
        // digits. Numeric keypad digits have codes above VK_9, so they return false.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT || 
            evt.getKeyCode() == KeyEvent.VK_RIGHT ||
            evt.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
            evt.getKeyCode() == KeyEvent.VK_SPACE ||
            evt.getKeyCode() == KeyEvent.VK_COMMA ||
            evt.getKeyCode() == KeyEvent.VK_PERIOD ||
            evt.getKeyCode() < KeyEvent.VK_SPACE ||
            (evt.getKeyCode() >= KeyEvent.VK_0 && 
             evt.getKeyCode() <= KeyEvent.VK_9)) {
            return true;
        } else {
            return false;
        }
    }
    
    public static double round(double valor) {
        // Rounds half up at the cent. For example, 1.006 becomes 100.6, rounds to 101 and returns
        // 1.01.
        return Math.round(valor * 100D) / 100D;
    }
    
    public static float round(float valor) {
        return Math.round(valor * 100F) / 100F;
    }    

    /**
     * Gives the slots of aid from lidos on, which no itenscaixa row filled, the ids from primeiro to
     * primeiro + aid.length - 1 that the first lidos slots do not hold, in ascending order, so each
     * slot keeps a column of its own. For example {1,2,4,5,0} with lidos 4 and primeiro 1 becomes
     * {1,2,4,5,3}; lidos 0 gives primeiro, primeiro + 1 and so on.
     */
    public static void completaIds(int[] aid, int lidos, int primeiro) {
        for (int id = primeiro, i = lidos; i < aid.length; id++) {
            boolean usado = false;
            for (int j = 0; j < lidos; j++) usado |= aid[j] == id;
            if (!usado) aid[i++] = id;
        }
    }
    
}
