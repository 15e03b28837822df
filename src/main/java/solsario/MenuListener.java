package solsario;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.text.JTextComponent;

/**
 * Takes the items of an SLMenu: Edit items as actions, Font items as item changes.
 */
public interface MenuListener extends ActionListener, ItemListener {
    // the text component that the Edit items act on
    JTextComponent getTextFocus();
}
