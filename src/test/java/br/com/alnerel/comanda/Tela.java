/*
 * Static helpers shared by the UI tests. inicia deletes db_server.db and comanda.config and builds
 * MainFrame only while main is null, so later calls in the same JVM reuse the window and the
 * database. A daemon thread queues respondeDialogos on the event thread every 100 ms; it records
 * each shown JOptionPane's message in mensagens and answers it with resposta. Most window work
 * goes through edt, which runs it on the event thread and rethrows its exception to the caller.
 * valor and sql open a new SQLite connection for each call.
 */
package br.com.alnerel.comanda;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: starts MainFrame in the test's working folder (a fresh db_server.db and
 * comanda.config), answers every option pane (recording its text) so no modal dialog blocks, and
 * reaches the windows' private fields and methods.
 */
final class Tela {
    /**
     * Written on the event thread and read by test threads, hence a copy-on-write list; it is only
     * cleared where a test clears it.
     */
    static final List<String> mensagens = new CopyOnWriteArrayList<>();
    /**
     * Volatile because it is read on the event thread; every pane gets YES_OPTION unless it is
     * changed.
     */
    static volatile int resposta = JOptionPane.YES_OPTION;
    /**
     * Null until inicia runs; assigned on the event thread.
     */
    static MainFrame main;

    static {
        // Started when the class is first used, that is, at the first helper call.
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(100);
                    // Queued on the event thread, which a modal dialog keeps dispatching, so the
                    // call runs while the dialog blocks its caller.
                    SwingUtilities.invokeLater(Tela::respondeDialogos);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static void respondeDialogos() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                JOptionPane pane = procura(w, JOptionPane.class);
                // Answers each pane once: the value is UNINITIALIZED_VALUE only until set, and
                // setting it makes the pane's dialog close.
                if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    // String.valueOf also turns a component or null message into text.
                    mensagens.add(String.valueOf(pane.getMessage()));
                    pane.setValue(resposta);
                }
            }
        }
    }

    /**
     * Depth-first search that checks the component before its children and returns the first
     * match, or null.
     */
    static <T> T procura(Component c, Class<T> tipo) {
        if (tipo.isInstance(c)) return tipo.cast(c);
        if (c instanceof Container)
            for (Component filho : ((Container) c).getComponents()) {
                T achado = procura(filho, tipo);
                if (achado != null) return achado;
            }
        return null;
    }

    static MainFrame inicia() throws Exception {
        if (main == null) {
            new File("db_server.db").delete();
            new File("comanda.config").delete();
            // MainFrame is built on the event thread.
            edt(() -> main = new MainFrame());
        }
        return main;
    }

    /** Clicks a menu item or button of MainFrame and returns the window of that class it opens. */
    static <T extends Window> T abre(String item, Class<T> classe) throws Exception {
        clica(inicia(), item);
        // If no such window shows, janela throws an AssertionError.
        return janela(classe);
    }

    /** Contas > Cupom e Encerramento: chooses the open account by name and returns its ShowDados. */
    static ShowDados contaAberta(String nome) throws Exception {
        SelecaoContas selecao = abre("contas_cupom_encerr_jMenuItem", SelecaoContas.class);
        javax.swing.JList<?> contas = (javax.swing.JList<?>) campo(selecao, "jList1");
        edt(() -> {
            for (int i = 0; i < contas.getModel().getSize(); i++)
                if (contas.getModel().getElementAt(i).toString().contains(nome)) contas.setSelectedIndex(i);
        });
        chama(selecao, "selectItemList");
        return janela(ShowDados.class);
    }

    /** Gives the list the focus, presses Down on it as the user does, and lets the focus settle. */
    static void setaParaBaixo(Window janela, JList<?> lista) throws Exception {
        // A message box may hold the focus for a while; ask for it until the list has it.
        for (int i = 0; i < 100 && !lista.isFocusOwner(); i++) {
            edt(() -> {
                janela.toFront();
                lista.requestFocus();
            });
            Thread.sleep(50);
        }
        // The key press is sent straight to the list; the sleep and the empty edt call then let
        // the events it queued finish.
        edt(() -> lista.dispatchEvent(new KeyEvent(lista, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
        Thread.sleep(300);
        edt(() -> {});
    }

    static <T extends Window> T janela(Class<T> classe) throws Exception {
        // Tries 100 times at 50 ms, about 5 s, flushing pending events before each scan; it
        // returns the first showing window of the class.
        for (int i = 0; i < 100; i++) {
            edt(() -> {});
            for (Window w : Window.getWindows())
                if (classe.isInstance(w) && w.isShowing()) return classe.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError("janela não abriu: " + classe.getSimpleName());
    }

    /** Closes every window but MainFrame. */
    static void fechaJanelas() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows())
                if (w != main && w.isShowing()) w.dispose();
        });
    }

    /**
     * Must not be called from the event thread itself, where invokeAndWait throws an Error. Any
     * Exception the work throws is kept and rethrown on the calling thread.
     */
    static void edt(ThrowingRunnable r) throws Exception {
        Exception[] erro = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.run();
            } catch (Exception e) {
                erro[0] = e;
            }
        });
        if (erro[0] != null) throw erro[0];
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    static Object campo(Object obj, String nome) throws Exception {
        // Walks up the superclasses so inherited private fields are found; the most derived
        // declaration of a name wins.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(nome);
                f.setAccessible(true);
                return f.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        throw new NoSuchFieldException(nome);
    }

    /**
     * Looks only at methods declared by the object's own class. It takes the first with that name
     * and argument count, without checking types, and invokes it on the event thread. A failure
     * comes back wrapped in InvocationTargetException.
     */
    static Object chama(Object obj, String metodo, Object... args) throws Exception {
        for (Method m : obj.getClass().getDeclaredMethods())
            if (m.getName().equals(metodo) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                Object[] r = new Object[1];
                edt(() -> r[0] = m.invoke(obj, args));
                return r[0];
            }
        throw new NoSuchMethodException(metodo);
    }

    static void clica(Object obj, String botao) throws Exception {
        AbstractButton b = (AbstractButton) campo(obj, botao);
        // doClick runs the action listeners at once, so their direct work is done when this
        // returns.
        edt(b::doClick);
    }

    static String texto(Object obj, String campo) throws Exception {
        return ((JTextComponent) campo(obj, campo)).getText();
    }

    static void texto(Object obj, String campo, String valor) throws Exception {
        JTextComponent t = (JTextComponent) campo(obj, campo);
        // Text is set on the event thread, so any document listeners run there.
        edt(() -> t.setText(valor));
    }

    static String valor(String sql) throws Exception {
        return valor(new File("db_server.db"), sql);
    }

    static String valor(File banco, String sql) throws Exception {
        try (Connection cn = DriverManager.getConnection("jdbc:sqlite:" + banco);
             Statement st = cn.createStatement();
             ResultSet rs = st.executeQuery(sql)) {
            // Returns the first column of the first row as text, or null when the query returns no
            // rows.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    static void sql(String... comandos) throws Exception {
        sql(new File("db_server.db"), comandos);
    }

    static void sql(File banco, String... comandos) throws Exception {
        try (Connection cn = DriverManager.getConnection("jdbc:sqlite:" + banco);
             Statement st = cn.createStatement()) {
            // Runs the statements in order on one connection and stops at the first that fails.
            for (String c : comandos) st.execute(c);
        }
    }
}
