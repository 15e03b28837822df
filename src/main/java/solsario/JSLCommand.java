package solsario;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * The command area of a monitor. Enter runs the line the caret is on through the monitor and
 * starts a new line at the end; runningp is true while the line runs.
 */
public class JSLCommand extends JTextArea {
    JLabel label = new JLabel(" Commands");

    boolean runningp = false;

    public JSLCommand(JEntityMonitor monitor) {
        label.setOpaque(true);
        label.setBackground(Color.darkGray);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() != KeyEvent.VK_ENTER) {
                    return;
                }
                e.consume();
                try {
                    int line = getLineOfOffset(getCaretPosition());
                    int start = getLineStartOffset(line);
                    String text = getText(start, getLineEndOffset(line) - start).trim();
                    append("\n");
                    setCaretPosition(getDocument().getLength());
                    runningp = true;
                    monitor.runLine(text);
                } catch (BadLocationException ex) {
                    ex.printStackTrace();
                } finally {
                    runningp = false;
                }
            }
        });
    }

    // shows the message on a line of its own at the end
    public void displayOneString(String message) {
        SwingUtilities.invokeLater(() -> {
            append(message + "\n");
            setCaretPosition(getDocument().getLength());
        });
    }
}
