/*
 * Shows one entity in a Swing frame: its state values and its own variables appear as label and
 * text-field pairs, with a command area below. Pressing Enter in a variable field builds a command
 * from the field's name and text, compiles it and queues it with this monitor appended as the
 * final form. When done(StackProcessParent) is called, the monitor clears its running flag once no
 * processes remain and refreshes the field recorded in lastField. Setup order matters: setFields
 * builds the field arrays, addListeners attaches handlers to them, and addMyComponents lays out
 * the regions that makeWholeBox stacks.
 */
package solsario;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.SystemColor;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

import yoyo.Context;
import yoyo.Reader;
import yoyo.YoYo;

/**
 * Subclasses supply the state fields, variable names, positions and values, the command strings,
 * and the handling of compiled commands. This class keeps the variable fields, the process
 * bookkeeping and the menu handling.
 */
public abstract class JEntityMonitor extends JFrame implements EntityMonitor, MenuListener {
    JPanel wholePanel;
    JPanel middleBox;
    JPanel bottomPanel;
    Box wholeBox;
    JScrollPane middlePane;
    CardLayout cl;
    JSLCommand com;
    public boolean closep = false;
    double delay = 0.5;

    public abstract double getEntityColor();

    /**
     * Set to YES by runLine once compiling is allowed, and back to NO by done(StackProcessParent)
     * when the process count reaches zero.
     */
    protected boolean runningp = NO;
    protected static final boolean YES = true;
    protected static final boolean NO = false;

    public static Font EM_FONT = WidgetLite.WIDGET_FONT;

    static {
        try {
            // Font.getFont decodes the font named by this system property and returns the passed
            // font when the property is absent. The initializer above runs first because static
            // code executes in text order.
            EM_FONT = Font.getFont("solsario.entity-monitor.font", EM_FONT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Font LABEL_FONT = WidgetLite.WIDGET_FONT;

    static {
        try {
            LABEL_FONT = Font.getFont("solsario.entity-label.font",
                    LABEL_FONT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field height is line height plus ascent, for example 15 + 12 = 27 pixels, and width is a
     * fixed 67. This must run before addMyComponents and addListeners, which read own_lbl and
     * own_txt.
     */
    void setFields() {
        FontMetrics fontMetrics = app.iface.getToolkit().getFontMetrics(
                EM_FONT);
        textHeight = fontMetrics.getHeight() + fontMetrics.getAscent();
        int w = 67;
        Dimension d = new Dimension(w, textHeight);
        setStateFields(d);
        setVariableFields(d);
    }

    abstract void setStateFields(Dimension d);

    void setVariableFields(Dimension d) {
        // With no variables the arrays are left as they were and addMiddleBox adds no middle
        // region.
        if (getNumVars() == 0) {
            return;
        }
        own_txt = new JTextField[getNumVars()];
        own_lbl = new JLabel[getNumVars()];
        ownval = new Object[getNumVars()];
        // The three arrays are parallel and indexed by variable index. Key and focus listeners are
        // not attached here; addListeners does that.
        for (int i = 0; i < getNumVars(); i++) {
            own_lbl[i] = new JLabel(" " + getVarName(i));
            own_txt[i] = new JTextField(" ");
            own_txt[i].setName(getVarName(i));
            own_txt[i].setPreferredSize(d);
            JSLDialog.colorControl(own_lbl[i]);
            own_lbl[i].setFont(LABEL_FONT);
            formatText(own_txt[i]);
        }
    }

    public void formatText(JTextComponent tc) {
        tc.setFont(EM_FONT);
        tc.setBackground(Color.white);
        tc.setForeground(Color.black);
        // Fields are read-only when running as an applet, so no command can be typed there.
        if (YoYo.applet != null) {
            tc.setEditable(false);
        }
    }

    /**
     * Maps a variable index to the position passed to getVarValue.
     */
    abstract int getVarPos(int i);

    abstract boolean getVarEnump(int i);

    abstract Object getVarValue(int i);

    /**
     * Reads the value and writes the field on the calling thread. Strings are shown quoted. For
     * enum-flagged numbers, 1 to enumnames.length map to enumnames[num - 1], so 2 shows
     * enumnames[1]. Any other value goes through clipDigits.
     */
    synchronized void setOwnInit(int i) {
        int pos = getVarPos(i);
        ownval[i] = getVarValue(pos);

        if (ownval[i] instanceof String)
            own_txt[i].setText("\"" + YoYo.printToString(ownval[i]) + "\"");
        else if (getVarEnump(i)) {
            if (ownval[i] instanceof Number) {
                int num = ((Number) ownval[i]).intValue();
                if ((num >= 1) && (num <= VM.enumnames.length)) {
                    own_txt[i].setText(VM.enumnames[num - 1]);
                } else {
                    own_txt[i].setText(clipDigits(YoYo.printToString(ownval[i])));
                }
            } else {
                own_txt[i].setText(clipDigits(YoYo.printToString(ownval[i])));
            }
        } else {
            own_txt[i].setText(clipDigits(YoYo.printToString(ownval[i])));
        }
        // Moves the caret to the end so the tail of long text is in view.
        own_txt[i].setCaretPosition(own_txt[i].getText().length());
    }

    /**
     * Stores the value now and defers the field update to the event thread. Each call queues its
     * index and schedules a runnable that processes every queued index. The first runnable to run
     * therefore handles all pending updates, later ones find the vector empty, and a duplicated
     * index only rewrites the same field.
     */
    synchronized void setOwn(int i) {
        int pos = getVarPos(i);
        ownval[i] = getVarValue(pos);
        whichToupdate.addElement(new Integer(i));
        SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
                synchronized (whichToupdate) {
                    Enumeration en = whichToupdate.elements();
                    while (en.hasMoreElements()) {
                        int index = ((Integer) en.nextElement()).intValue();
                        if (ownval[index] instanceof String) {
                            own_txt[index].setText("\""
                                    + YoYo.printToString(ownval[index]) + "\"");
                        } else if (getVarEnump(index)) {
                            if (ownval[index] instanceof Number) {
                                int num = ((Number) ownval[index]).intValue();
                                if ((num >= 1) && (num <= VM.enumnames.length)) {
                                    own_txt[index].setText(VM.enumnames[num - 1]);
                                } else {
                                    own_txt[index]
                                            .setText(clipDigits(YoYo
                                                    .printToString(ownval[index])));
                                    // Numeric text is selected after an update, while quoted
                                    // strings and enum names are not.
                                    own_txt[index].selectAll();
                                }
                            } else {
                                own_txt[index].setText(clipDigits(YoYo
                                        .printToString(ownval[index])));
                                own_txt[index].selectAll();
                            }
                        } else {
                            own_txt[index].setText(clipDigits(YoYo
                                    .printToString(ownval[index])));
                            own_txt[index].selectAll();
                        }
                    }
                }
                whichToupdate.removeAllElements();
            }
        });
    }

    /**
     * Indices waiting for setOwn's event-thread update; cleared after each drain.
     */
    Vector whichToupdate = new Vector<>();

    /**
     * Runs this monitor's run() on a new thread.
     */
    void startThread() {
        (new Thread(this)).start();
    }

    // formats a printed number with three decimal digits
    String clipDigits(String s) {
        // Worked examples. "3.14159" rounds to "3.142". "2.5" is padded to "2.500". "1.0625"
        // becomes 1063 thousandths, giving frac "63" and zero padding "1.063". "42" has no point
        // and is returned unchanged.
        int decDig = 3;
        // A negative number is formatted as its absolute value with the sign put back.
        if (s.startsWith("-")) {
            return "-" + clipDigits(s.substring(1));
        }
        int decPos = s.indexOf('.');
        int expPos = s.indexOf('E');
        // A positive exponent truncates the mantissa without rounding: "1.2345E10" becomes "1.234"
        // + "E10".
        if ((expPos != -1) && (s.charAt(expPos + 1) != '-')) {
            int end = Math.min(decPos + decDig + 1, expPos);
            return s.substring(0, end) + s.substring(expPos, s.length());
        }
        // A negative exponent is rewritten as a plain decimal from the digits before the point.
        // "1.5E-4" needs 3 zeroes and gives "0.0001", which then rounds to "0.000".
        if ((expPos != -1) && (s.charAt(expPos + 1) == '-')) {
            String zeroes = "";
            int zeroesneeded = (Integer.parseInt(s.substring(expPos + 2, s
                    .length()))) - 1;
            for (int z = 0; z < zeroesneeded; z++) {
                zeroes = zeroes + "0";
            }
            s = "0." + zeroes + s.substring(0, decPos);
            decPos = s.indexOf('.');
        }
        if (decPos == -1) {
            return s;
        }
        // Three or fewer fraction digits are padded with zeroes and cut to exactly three.
        if (s.substring(decPos + 1, s.length()).length() <= decDig) {
            return (s + "000").substring(0, decPos + decDig + 1);
        }
        // Otherwise the value is scaled by 1000 and rounded. The remainder gives the fraction and
        // is left-padded with zeroes to three digits.
        double sd = Double.valueOf(s + "000").doubleValue();
        int dim = 1;
        for (int i = 1; i <= decDig; i++) {
            dim = dim * 10;
        }
        long i = Math.round(sd * dim);
        String zeroes = "";
        String frac = Long.toString(i % dim);
        for (int z = frac.length(); z < decDig; z++) {
            zeroes = zeroes + "0";
        }
        return (i / dim + "." + zeroes + frac);
    }

    abstract public void setValues(int i);

    /**
     * Whole values print without a point, so 4.0 gives "4". Other values are truncated toward zero
     * to three decimals, so 2.71828 gives "2.718" and -1.23456 gives "-1.234".
     */
    public String doubString(double d) {
        if ((d - (long) d) == 0) {
            return Long.toString((long) d);
        } else {
            return Double.toString(((long) (1000 * d)) / 1000.0);
        }
    }

    /**
     * 0 and 9 are black and white. Values ending in 5 pick a hue: (pc - 5) / 10, wrapped into
     * 0..13, indexes COLOR_STRING. For example, 25 gives index 2 ("orange"), 145 gives 0 ("gray"),
     * and -5 gives -1 + 14 = 13 ("pink"). Any other value, such as 12.5, is printed as a number.
     */
    public String colname(double pc) {
        if (pc == 0) {
            return "black";
        }
        if (pc == 9) {
            return "white";
        }
        if (Math.abs(pc % 10) != 5) {
            return doubString(pc);
        }
        pc = (pc - 5) / 10;
        pc = pc % 14;
        if (pc < 0) {
            pc = pc + 14;
        }
        return COLOR_STRING[(int) pc];
    }

    /**
     * Fourteen names, matching the modulo 14 in colname.
     */
    final static String[] COLOR_STRING = { "gray", "red", "orange", "brown",
            "yellow", "green", "lime", "turquoise", "cyan", "sky", "blue",
            "purple", "magenta", "pink" };

    public abstract void initFrame();

    public abstract int getNumVars();

    public abstract JLabel[] getStateLabels();

    public abstract JComponent[] getStateTexts();

    public abstract int getNumStateVariables();

    /**
     * Order matters: makeWholeBox reads middlePane and bottomPanel, which the two preceding calls
     * build.
     */
    void addMyComponents(int height) {
        addTopBox(getNumStateVariables(), getStateLabels(), getStateTexts());
        addMiddleBox();
        addBottomBox();
        makeWholeBox(topBox);
    }

    JPanel topBox;

    void addTopBox(int numState, JLabel[] stateLabels,
            JComponent[] stateTexts) {
        // One row per state variable, with the label in the left column and its component in the
        // right. Both arrays need at least numState entries.
        topBox = new JPanel(new GridLayout(numState, 2));
        for (int i = 0; i < numState; i++) {
            topBox.add(stateLabels[i]);
            topBox.add(stateTexts[i]);
        }
        JSLDialog.colorControl(topBox);
    }

    void addMiddleBox() {
        // Reset so that with no variables no scroll pane from a previous build remains.
        middlePane = null;
        if (getNumVars() > 0) {
            middleBox = new JPanel(new GridLayout(getNumVars(), 2));
            for (int i = 0; i < getNumVars(); i++) {
                middleBox.add(own_lbl[i]);
                middleBox.add(own_txt[i]);
            }
            middlePane = new JScrollPane(middleBox,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            JSLDialog.colorControl(middleBox);
            JSLDialog.colorControl(middlePane);
        }
    }

    void addBottomBox() {
        Container panel = Box.createVerticalBox();
        panel.add(com.label);
        com.label.setForeground(Color.white);
        // The command component scrolls inside a pane whose preferred size is fixed at 21 by 80,
        // so its height does not grow with the text.
        JScrollPane jtp = new JScrollPane(com,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED) {
            public final Dimension getPreferredSize() {
                return new Dimension(21, 80);
            }
        };
        panel.add(jtp);
        bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(panel);
        bottomPanel.setBackground(com.label.getBackground());
        bottomPanel.setOpaque(true);
    }

    void makeWholeBox(JPanel topBox) {
        // The stack is top box, then variables if any, then the command area, which is omitted
        // under an applet.
        wholeBox = Box.createVerticalBox();
        wholeBox.add(topBox);
        if (getNumVars() > 0) {
            wholeBox.add(middlePane);
        }
        if (YoYo.applet == null) {
            wholeBox.add(bottomPanel);
        }

        wholePanel = new JPanel() {
            public final Insets getInsets() {
                return new Insets(4, 4, 4, 4);
            }
        };
        wholePanel.setBackground(SystemColor.control);
        // The border colour index is 32 times the entity colour, so 0.5 selects entry 16.
        // getEntityColor must yield an index inside Colors.colorarray.
        wholePanel.setBorder(new LineBorder(Colors.colorarray[(int) (32 * getEntityColor())], 4));
        wholePanel.setOpaque(true);
        wholePanel.setDoubleBuffered(true);
    }

    // called if new vars are created/deleted etc.
    public synchronized void updateOwn(boolean allowswap) {
        // With no variables left, the middle pane is removed only when allowswap is true;
        // otherwise nothing changes.
        if (getNumVars() == 0) {
            if (!allowswap) {
                return;
            }
            wholeBox.remove(middlePane);
            validate();
            return;
        }
        // Without allowswap, a new middle panel and scroll pane are built and appended. With
        // allowswap, the existing panel is emptied and re-gridded in place.
        if (!allowswap) {
            middleBox = new JPanel(new GridLayout(getNumVars(), 2));
            middlePane = new JScrollPane(
                    middleBox,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            JSLDialog.colorControl(middleBox);
            JSLDialog.colorControl(middlePane);
        } else {
            middleBox.removeAll();
            middleBox.setLayout(new GridLayout(getNumVars(), 2));
        }
        FontMetrics fontMetrics = app.iface.getToolkit().getFontMetrics(
                EM_FONT);
        textHeight = fontMetrics.getHeight() + fontMetrics.getAscent();
        int w = 67;
        Dimension d = new Dimension(w, textHeight);
        // Rebuilds all field arrays for the current variable count. This attaches tka and tff
        // directly, so addListeners must have run first to create them.
        own_txt = new JTextField[getNumVars()];
        own_lbl = new JLabel[getNumVars()];
        ownval = new Object[getNumVars()];
        for (int ii = 0; ii < getNumVars(); ii++) {
            own_lbl[ii] = new JLabel(" " + getVarName(ii));
            own_txt[ii] = new JTextField(" ");
            own_txt[ii].setName(getVarName(ii));
            own_txt[ii].setPreferredSize(d);
            own_txt[ii].addKeyListener(tka);
            own_txt[ii].addFocusListener(tff);
            formatText(own_txt[ii]);
            JSLDialog.colorControl(own_lbl[ii]);
            own_lbl[ii].setFont(LABEL_FONT);
            middleBox.add(own_lbl[ii]);
            middleBox.add(own_txt[ii]);
        }
        // The bottom panel is removed and re-added so the new middle pane sits above it.
        if (!allowswap) {
            if (YoYo.applet == null) {
                wholeBox.remove(bottomPanel);
            }
            wholeBox.add(middlePane);
            if (YoYo.applet == null) {
                wholeBox.add(bottomPanel);
            }
        }
        validate();
    }

    abstract String getVarName(int num);

    /**
     * A single key adapter and a single focus listener are shared by every variable field. The
     * command component gets only focus tracking. Call this after own_txt exists.
     */
    void addListeners() {
        tka = new TextKeyAdapter(this);
        tff = new tfFocus(this);
        for (int i = 0; i < getNumVars(); i++) {
            own_txt[i].addKeyListener(tka);
            own_txt[i].addFocusListener(tff);
        }
        com.addFocusListener(tff);
    }

    public void registerCloser(Frame frame, Application app) {
        frame.addWindowListener(new Closer(this, app));
    }

    abstract void closeMonitor();

    /**
     * The frame's default close operation is DO_NOTHING_ON_CLOSE, so this listener carries out
     * closing: it marks the monitor closed, hides the window, removes it from the application and
     * calls closeMonitor. The window must be a SolsaRioFrame for the cast to succeed.
     */
    protected static class Closer extends WindowAdapter {
        private final JEntityMonitor monitor;

        Application app;

        public Closer(JEntityMonitor monitor, Application app) {
            this.monitor = monitor;
            this.app = app;
        }

        public void windowClosing(WindowEvent e) {
            synchronized (this) {
                monitor.closep = true;
                e.getWindow().setVisible(false);
                app.removeWindow((SolsaRioFrame) e.getWindow());
                monitor.closeMonitor();
            }
        }

        @Override
        public void windowActivated(WindowEvent e) {

        }

    }

    // /////////// Overrides for running commands

    public abstract void run();

    /**
     * The field's name is its variable name, set in setVariableFields and updateOwn, so getCommand
     * knows which variable was edited.
     */
    void handlecr(JTextField f) {
        String line = getCommand(f.getName(), f.getText());
        runLine(line);
    }

    // create and return the appropriate command string
    abstract String getCommand(String namepressed, String text);

    // can take default action here: set fields changed to zero etc.
    public void done(Context c) {
        fieldChanged = false;
    }

    abstract String getCompileCommand(String line);

    public void runLine(String line) {
        // Nothing runs and runningp stays unchanged if the application declines to compile.
        if (!sl.app.maybeCompile())
            return;
        runningp = YES;
        if ((line != null) && !line.equals("")) {
            // The compile command is parsed into forms and copied into an array one slot longer,
            // with this monitor last. For example, two forms become [f0, f1, this].
            Object[] forms = Reader.read(getCompileCommand(line));
            Object[] nforms = new Object[forms.length + 1];
            System.arraycopy(forms, 0, nforms, 0, forms.length);
            nforms[nforms.length - 1] = this;
            sl.app.cc.enqueue(nforms, sl.app.message, sl.app.err, null);
        }
    }

    public int[] castToIntArray(Object[] obs) {
        int[] is = new int[obs.length];
        for (int i = 0; i < obs.length; i++) {
            // Every element must be a Number. intValue truncates, so 3.9 becomes 3.
            is[i] = ((Number) obs[i]).intValue();
        }
        return is;
    }

    // run any commands sent to the vm
    public abstract void runCompiledCommand(Object[] s, Object[] parms);

    /**
     * Called for each finished process. Because the refresh below runs on every call, not only the
     * last, the field in lastField is updated through setOwn for own variables or through
     * setValues for state, and the markers are then reset.
     */
    public void done(StackProcessParent spp) {
        spps.removeElement(spp);
        sppcount--;
        if ((sppcount == 0) && runningp) {
            runningp = NO;
        }
        if (lastField != -1) {
            if (lastOwn) {
                setOwn(lastField);
            } else {
                setValues(lastField);
            }
        }
        lastField = -1;
        lastOwn = false;
        fieldChanged = false;
    }

    /**
     * True when no added process is outstanding.
     */
    public boolean donep() {
        return (sppcount == 0);
    }

    public SolsaRioCaller caller() {
        return this;
    }

    public void callerPrintln(String s) {
    }

    public void callerClearText() {
    }

    private Vector spps = new Vector();

    private int sppcount = 0;

    /**
     * sppcount tracks the vector, incremented here and decremented in done(StackProcessParent).
     */
    public void addStackProcessParent(StackProcessParent spp) {
        spps.addElement(spp);
        sppcount++;
    }

    public void stopAll() {
        // Iterates a snapshot, so changes to spps during stopProcess do not disturb the loop.
        Vector vv = (Vector) spps.clone();
        Enumeration en = vv.elements();
        while (en.hasMoreElements()) {
            StackProcessParent spp = (StackProcessParent) en.nextElement();
            sl.stopProcess(spp);
        }
    }

    public void displayOneString(String message) {
        // Text goes to the command area unless it is busy; in that case it is reported through
        // SolsaRioError.
        if (!(com.runningp)) {
            com.displayOneString(message);
        } else
            SolsaRioError.error(app, message, false);
    }

    /**
     * Behaves the same as displayOneString.
     */
    public void displayAString(String message) {
        if (!(com.runningp)) {
            com.displayOneString(message);
        } else
            SolsaRioError.error(app, message, false);
    }

    SLMenu slmenu;

    SolsaRio sl;

    Application app;

    Clipboard clip;

    Thread thisthr;

    public void itemStateChanged(ItemEvent e) {
        Object item = e.getSource();
        String fontname = "";
        // The label comes from either a Swing radio item or an AWT checkbox item.
        if (item instanceof JRadioButtonMenuItem) {
            JRadioButtonMenuItem mi = (JRadioButtonMenuItem) item;
            fontname = mi.getLabel();
        } else if (item instanceof CheckboxMenuItem) {
            CheckboxMenuItem mi = (CheckboxMenuItem) item;
            fontname = mi.getLabel();
        }
        // A label that parses as an integer sets the font size of com. Any other label sets the
        // font family of com, keeping its current style and size.
        try {
            // A non-numeric label throws NumberFormatException, which the catch below handles.
            int fontsize = Integer.parseInt(fontname);
            Font f = com.getFont();
            com.setFont(new Font(f.getName(), f.getStyle(), fontsize));
            slmenu.setCurrentSize(item);
        } catch (Exception ex) {
            Font f = com.getFont();
            com.setFont(new Font(fontname, f.getStyle(), f.getSize()));
            slmenu.setCurrentFont(item);
        }
    }

    public JTextComponent getTextFocus() {
        return focus;
    }

    /**
     * Menu commands are matched by their exact label text and act on the last focused text
     * component. Unknown labels and a missing focus do nothing.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        String which = "";
        if (source instanceof JMenuItem) {
            which = ((JMenuItem) source).getLabel();
        } else if (source instanceof MenuItem) {
            which = ((MenuItem) source).getLabel();
        }
        JTextComponent f = getTextFocus();
        if (f == null) {
            return;
        }
        if (which.equals("Cut")) {
            f.cut();
        } else if (which.equals("Copy")) {
            f.copy();
        } else if (which.equals("Paste")) {
            f.paste();
        } else if (which.equals("Select All")) {
            f.selectAll();
        } else if (which.equals("Clear")) {
            f.setText("");
        }
    }

    /**
     * Records which component last gained focus; a component that is not a text component clears
     * the record.
     */
    public static class tfFocus extends WindowAdapter implements FocusListener {
        private final JEntityMonitor monitor;

        public tfFocus(JEntityMonitor monitor) {
            this.monitor = monitor;
        }

        public void focusGained(FocusEvent e) {
            if (e.getComponent() instanceof JTextComponent)
                monitor.focus = (JTextComponent) e.getComponent();
            else
                monitor.focus = null;
        }

        /**
         * Losing focus leaves the record as it is, so the last text component stays the target of
         * edit actions until another component gains focus.
         */
        public void focusLost(FocusEvent e) {
        }

    }

    public void markChanged() {
    }

    public void clearChanged() {
    }

    /**
     * Attached only to variable fields, so the JTextField casts hold.
     */
    protected static class TextKeyAdapter extends KeyAdapter {
        private final JEntityMonitor monitor;

        public void keyPressed(KeyEvent e) {
            JTextField f = (JTextField) e.getComponent();
            char c = e.getKeyChar();
            // Enter runs the field's command, and the event is consumed so the newline is not
            // inserted.
            if ((c == '\r') || (c == '\n')) {
                monitor.handlecr(f);
                // prevent bleed
                e.consume();
            } else {
                super.keyPressed(e);
            }
        }

        TextKeyAdapter(JEntityMonitor monitor) {
            this.monitor = monitor;
        }

        public void keyTyped(KeyEvent e) {
            JTextField f = (JTextField) e.getComponent();
            char c = e.getKeyChar();
            if ((c == '\r') || (c == '\n')) {
                e.consume(); // prevent bleed
            } else {
                // Any other typed key marks the field as edited. done clears this mark.
                monitor.fieldChanged = true;
                super.keyTyped(e);
            }
        }
    }

    JTextComponent focus;

    JTextField[] own_txt;

    JLabel[] own_lbl;

    /**
     * Index of the field to refresh after a process finishes, or -1 for none. lastOwn chooses
     * between a variable field and a state field.
     */
    int lastField = -1;

    boolean lastOwn = false;

    boolean fieldChanged = false;

    Object[] ownval;

    int ccHeight = 54;

    int textHeight;

    TextKeyAdapter tka;

    tfFocus tff;

    /**
     * sl and clip come from app, so app must already hold them. The window is registered with the
     * application's hider, closer, frame tracker and window list.
     */
    public JEntityMonitor(String s, double delay, Application app) {
        super(s);
        setResizable(true);
        this.delay = delay;
        this.app = app;
        this.sl = app.sl;
        this.clip = app.clip;
        addWindowListener(app.windowHider);
        this.registerCloser(this, app);
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        app.registerFrameTracker(this);
        app.addWindow(this);
    }
}
