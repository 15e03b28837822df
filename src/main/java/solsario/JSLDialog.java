package solsario;

import java.awt.SystemColor;

import javax.swing.JComponent;

/**
 * What the dialogs and windows share.
 */
public class JSLDialog {
    // gives a control the dialog colour
    public static void colorControl(JComponent c) {
        c.setBackground(SystemColor.control);
    }
}
