package solsario;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import yoyo.YoYo;

/**
 * The monitor of one turtle: its state in the top box, its own variables in the middle box and a
 * command area that runs commands on it.
 */
public class JTurtleMonitor extends JEntityMonitor {
    Turtle turtle;

    JLabel[] state_lbl;

    JTextField[] state_txt;

    public JTurtleMonitor(Turtle turtle, Application app) {
        super("Turtle " + YoYo.printToString(turtle.vars.elementAt(0)), 0.5, app);
        this.turtle = turtle;
    }

    public double getEntityColor() {
        return ((Number) turtle.vars.elementAt(4)).doubleValue();
    }

    void setStateFields(Dimension d) {
        state_lbl = new JLabel[Turtle.STATE.length];
        state_txt = new JTextField[Turtle.STATE.length];
        for (int i = 0; i < Turtle.STATE.length; i++) {
            state_lbl[i] = new JLabel(" " + Turtle.STATE[i]);
            state_txt[i] = new JTextField(" ");
            state_txt[i].setName(Turtle.STATE[i]);
            state_txt[i].setPreferredSize(d);
            JSLDialog.colorControl(state_lbl[i]);
            state_lbl[i].setFont(LABEL_FONT);
            formatText(state_txt[i]);
        }
    }

    // own variable i stands after the state variables
    int getVarPos(int i) {
        return Turtle.STATE.length + i;
    }

    boolean getVarEnump(int i) {
        return turtle.enums.contains(getVarName(i));
    }

    Object getVarValue(int i) {
        return turtle.vars.elementAt(i);
    }

    String getVarName(int num) {
        return (String) sl.varNames.elementAt(getVarPos(num));
    }

    public int getNumVars() {
        return sl.varNames.size() - Turtle.STATE.length;
    }

    /**
     * The colour shows by name, the other state variables as numbers. The field is set on the
     * event thread, and only when its text differs, so that a selection in it stays.
     */
    public void setValues(int i) {
        double value = ((Number) turtle.vars.elementAt(i)).doubleValue();
        String text = (i == 4) ? colname(value) : doubString(value);
        SwingUtilities.invokeLater(() -> {
            if (!state_txt[i].getText().equals(text)) {
                state_txt[i].setText(text);
            }
        });
    }

    public JLabel[] getStateLabels() {
        return state_lbl;
    }

    public JComponent[] getStateTexts() {
        return state_txt;
    }

    public int getNumStateVariables() {
        return Turtle.STATE.length;
    }

    public void initFrame() {
        com = new JSLCommand(this);
        setFields();
        addMyComponents(ccHeight);
        addListeners();
        for (int i = 0; i < getNumStateVariables(); i++) {
            state_txt[i].addKeyListener(tka);
            state_txt[i].addFocusListener(tff);
            setValues(i);
        }
        for (int i = 0; i < getNumVars(); i++) {
            setOwnInit(i);
        }
        slmenu = new SLMenu(this);
        setJMenuBar(slmenu);
        wholePanel.setLayout(new BorderLayout());
        wholePanel.add(wholeBox);
        setContentPane(wholePanel);
        pack();
        setVisible(true);
        startThread();
    }

    /**
     * Refreshes every field each delay seconds while no field is being edited, until the monitor
     * is closed. Own fields are refreshed only as far as they are built.
     */
    public void run() {
        thisthr = Thread.currentThread();
        while (!closep) {
            synchronized (sl) {
                for (int i = 0; !fieldChanged && (i < getNumStateVariables()); i++) {
                    setValues(i);
                }
                for (int i = 0; !fieldChanged && (own_txt != null)
                        && (i < Math.min(getNumVars(), own_txt.length)); i++) {
                    setOwn(i);
                }
            }
            try {
                Thread.sleep((long) (1000 * delay));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // notes the field to refresh when the command is done
    String getCommand(String namepressed, String text) {
        int pos = sl.varNames.indexOf(namepressed);
        lastOwn = (pos >= Turtle.STATE.length);
        lastField = lastOwn ? pos - Turtle.STATE.length : pos;
        return "set " + namepressed + " " + text;
    }

    // the command, then the number of the turtle to run it on
    String getCompileCommand(String line) {
        return "[" + line + "] " + YoYo.printToString(turtle.vars.elementAt(0));
    }

    public void runCompiledCommand(Object[] s, Object[] parms) {
        int[] whos = castToIntArray(parms);
        for (int i = 0; i < whos.length; i++) {
            sl.startProcess(this, s, (Turtle) sl.turtles.elementAt(whos[i]));
        }
    }

    // closep, set before, ends the refresh thread
    void closeMonitor() {
        dispose();
    }
}
