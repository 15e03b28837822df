package solsario;

import java.awt.event.ItemEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * The menu bar of a monitor: the Edit items go to its actionPerformed, and a chosen Font size or
 * family to its itemStateChanged.
 */
public class SLMenu extends JMenuBar {
    static final String[] EDIT = { "Cut", "Copy", "Paste", "Select All", "Clear" };

    static final String[] FONT = { "10", "12", "14", "18", "24", "SansSerif", "Serif",
            "Monospaced" };

    public SLMenu(MenuListener ml) {
        JMenu edit = add(new JMenu("Edit"));
        for (int i = 0; i < EDIT.length; i++) {
            edit.add(EDIT[i]).addActionListener(ml);
        }
        JMenu font = add(new JMenu("Font"));
        ButtonGroup sizes = new ButtonGroup();
        ButtonGroup families = new ButtonGroup();
        for (int i = 0; i < FONT.length; i++) {
            JRadioButtonMenuItem mi = new JRadioButtonMenuItem(FONT[i]);
            (Character.isDigit(FONT[i].charAt(0)) ? sizes : families).add(mi);
            // the item that is left reports too: only the chosen one goes on
            mi.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    ml.itemStateChanged(e);
                }
            });
            font.add(mi);
        }
    }

    // marks the chosen size as current
    public void setCurrentSize(Object item) {
        ((JMenuItem) item).setSelected(true);
    }

    // marks the chosen family as current
    public void setCurrentFont(Object item) {
        ((JMenuItem) item).setSelected(true);
    }
}
