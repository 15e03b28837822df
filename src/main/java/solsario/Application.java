package solsario;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import yoyo.Reader;

/**
 * The main window, with the Procedures and Stop All, and the parts that every window shares.
 */
public class Application {
    JFrame iface = new JFrame("SolsaRio");

    JTextArea procedures = new JTextArea(10, 30);

    // the Procedures text as last compiled
    String compiled = "";

    SolsaRio sl = new SolsaRio(this);

    CommandCenter cc = new CommandCenter(sl);

    Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();

    PrintStream message = System.out;

    PrintStream err = System.err;

    // the open windows
    Vector windows = new Vector();

    // the window that was last active, which error dialogs come up over
    JFrame front;

    WindowListener windowHider = new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            e.getWindow().setVisible(false);
        }
    };

    Application() {
        JButton stop = new JButton("Stop All");
        stop.addActionListener(e -> {
            Vector vv = (Vector) windows.clone();
            for (int i = 0; i < vv.size(); i++) {
                if (vv.elementAt(i) instanceof SolsaRioCaller) {
                    ((SolsaRioCaller) vv.elementAt(i)).stopAll();
                }
            }
        });
        iface.add(new JLabel(" Procedures"), BorderLayout.NORTH);
        iface.add(new JScrollPane(procedures));
        iface.add(stop, BorderLayout.SOUTH);
        iface.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        iface.pack();
        iface.setVisible(true);
        registerFrameTracker(iface);
    }

    public void registerFrameTracker(JFrame frame) {
        frame.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                front = frame;
            }
        });
    }

    public void addWindow(SolsaRioFrame w) {
        windows.addElement(w);
    }

    public void removeWindow(SolsaRioFrame w) {
        windows.removeElement(w);
    }

    /**
     * Compiles the Procedures when they changed since the last compile. A compile error is shown
     * and gives false. When the own variables change, each open monitor rebuilds its own fields in
     * place if it shows them, or else adds them.
     */
    public boolean maybeCompile() {
        String text = procedures.getText();
        if (text.equals(compiled)) {
            return true;
        }
        try {
            boolean changed = VM.compileProcedures(Reader.read(text), sl);
            compiled = text;
            Vector vv = (Vector) windows.clone();
            for (int i = 0; changed && (i < vv.size()); i++) {
                if (vv.elementAt(i) instanceof JEntityMonitor) {
                    JEntityMonitor m = (JEntityMonitor) vv.elementAt(i);
                    m.updateOwn((m.middlePane != null) && (m.middlePane.getParent() != null));
                }
            }
            return true;
        } catch (Exception e) {
            SolsaRioError.error(this, e.getMessage(), false);
            return false;
        }
    }

    /**
     * Opens the main window with the given Procedures, makes a world of two turtles, compiles the
     * Procedures and opens a monitor on each turtle.
     */
    static Application start(String text) {
        Application app = new Application();
        app.sl.turtles.addElement(new Turtle(0, -6, 4, 30, 15));
        app.sl.turtles.addElement(new Turtle(1, 5, -3, 210, 105));
        app.procedures.setText(text);
        app.maybeCompile();
        for (int i = 0; i < app.sl.turtles.size(); i++) {
            JTurtleMonitor m = new JTurtleMonitor((Turtle) app.sl.turtles.elementAt(i), app);
            m.setLocation(app.iface.getWidth() + 10 + 250 * i, 0);
            m.initFrame();
        }
        return app;
    }

    // the optional argument is a file of Procedures
    public static void main(String[] args) throws IOException {
        start((args.length > 0) ? Files.readString(Path.of(args[0])) : "");
    }
}
