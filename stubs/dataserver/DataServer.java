/*
 * Stand-in for DataServer.jar, a separate program that MainFrame's DataServer button starts when
 * the file lies beside comanda.jar. It is not part of this project: this plain window only says
 * what it stands for. The build places it in the run folder as DataServer.jar.
 */
import java.awt.BorderLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DataServer
{
    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("DataServer (stand-in)");
            frame.add(new JLabel("DataServer: stand-in for the separate DataServer program.", SwingConstants.CENTER), BorderLayout.CENTER);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(420, 120);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
