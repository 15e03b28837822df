/*
 * Shows an error dialog over the last active window, or over the main window before any was
 * active, modal only when asked.
 */
package solsario;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Error messages in a dialog over the application.
 */
public class SolsaRioError {
    public static void error(Application app, String message, boolean modal) {
        JDialog d = new JOptionPane(message, JOptionPane.ERROR_MESSAGE).createDialog(
                (app.front != null) ? app.front : app.iface, "Error");
        d.setModal(modal);
        d.setVisible(true);
    }
}
