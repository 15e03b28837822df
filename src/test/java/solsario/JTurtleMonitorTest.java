/*
 * Drives the whole program through its windows: each test starts a new application with two turtle
 * monitors, then types commands, presses Enter, clicks menu items or buttons and reads back turtle
 * values and field texts. Swing work runs on the event thread through edt, while results that come
 * from the command center or a refresh thread are polled for with waitFor. The Procedures are
 * changed by setting their text alone, and the tests rely on the next command to compile them.
 */
package solsario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import yoyo.YoYo;

class JTurtleMonitorTest {
    Application app;

    JTurtleMonitor m0;

    JTurtleMonitor m1;

    @BeforeEach
    void start() throws Exception {
        // Application.start builds Swing components, so it runs on the event thread; m0 and m1 are
        // then taken by position from the window list, for turtles 0 and 1.
        SwingUtilities.invokeAndWait(() -> app = Application.start(""));
        m0 = (JTurtleMonitor) app.windows.elementAt(0);
        m1 = (JTurtleMonitor) app.windows.elementAt(1);
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Polls every 50 ms for about five seconds; the empty event-thread task then lets field texts
     * queued with invokeLater be set before the last check, which fails the test if the condition
     * never held.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; (i < 100) && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        edt(() -> { });
        assertTrue(done.getAsBoolean());
    }

    /**
     * Hands a pressed Enter to the component's key handling, as if it were typed.
     */
    static void enter(Component c) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    }

    /**
     * The text is appended at the end, on the line the caret is on, which after an earlier Enter
     * is the empty last line, so Enter runs just this text.
     */
    void command(JTurtleMonitor m, String line) throws Exception {
        edt(() -> {
            m.com.append(line);
            enter(m.com);
        });
    }

    /**
     * Finds the variable's position in the current names, so it reads the right value after the
     * own variables change.
     */
    double var(JTurtleMonitor m, String name) {
        return ((Number) m.turtle.vars.elementAt(app.sl.varNames.indexOf(name))).doubleValue();
    }

    @Test
    void opensAMonitorOnEachTurtle() throws Exception {
        // Lets the field texts queued when the monitors were built be set before they are read.
        edt(() -> { });
        assertEquals("Turtle 1", m1.getTitle());
        assertEquals("0", m0.state_txt[0].getText());
        assertEquals("-6", m0.state_txt[1].getText());
        // Colour 15 shows as red and 105 as blue, the pure shades of those hues.
        assertEquals("red", m0.state_txt[4].getText());
        assertEquals("blue", m1.state_txt[4].getText());
        assertEquals(Color.blue, ((LineBorder) m1.wholePanel.getBorder()).getLineColor());
        assertTrue(m0.com.isShowing() && m0.state_txt[1].isEditable());
    }

    @Test
    void displayRules() {
        // Each pair is a number text and its expected display, with at most three decimals and an
        // exponent kept.
        String[][] clips = { { "2.5", "2.500" }, { "2.34567", "2.346" }, { "2.0049", "2.005" },
                { "7", "7" }, { "1.23456E10", "1.234E10" }, { "9.9996E-4", "0.001" },
                { "-2.34567", "-2.346" }, { "-9.9996E-4", "-0.001" } };
        for (String[] c : clips) {
            assertEquals(c[1], m0.clipDigits(c[0]));
        }
        assertEquals("2.718", m0.doubString(2.71828));
        assertEquals("-3", m0.doubString(-3.0));
        // 145 and -5 are expected as gray and pink, the pure shades at 5 and 135, as if taken
        // modulo 140; 15.5 lies between shades and stays a number.
        String[][] names = { { "0", "black" }, { "9", "white" }, { "15", "red" }, { "145", "gray" },
                { "-5", "pink" }, { "15.5", "15.5" } };
        for (String[] n : names) {
            assertEquals(n[1], m0.colname(Double.parseDouble(n[0])));
        }
    }

    @Test
    void colourTable() {
        assertEquals(140 * 32, Colors.colorarray.length);
        assertEquals(Color.black, Colors.colorarray[0]);
        // Index 288 is gray at shade 9, where t is 1 and mix gives 255 in each channel.
        assertEquals(Color.white, Colors.colorarray[9 * 32]);
        assertEquals(Color.red, Colors.colorarray[15 * 32]);
        assertEquals(Color.blue, Colors.colorarray[105 * 32]);
        // 12.5 is index 400: hue 1 (red) at shade 2.5, so t is 2.5 / 5 - 1 = -0.5 and red 255
        // becomes 255 - 127.5, rounded 128, that is 0x80; green and blue stay 0.
        assertEquals(new Color(0x800000), Colors.colorarray[(int) (12.5 * 32)]);
    }

    @Test
    void enterInAFieldSetsTheTurtle() throws Exception {
        edt(() -> {
            m0.state_txt[1].setText("2.34567");
            enter(m0.state_txt[1]);
        });
        waitFor(() -> m0.state_txt[1].getText().equals("2.345"));
        assertEquals(2.34567, var(m0, "xcor"));
        // The second turtle keeps its xcor of 5: the edit acts only on the monitored turtle.
        assertEquals(5.0, var(m1, "xcor"));
    }

    @Test
    void commandAreaRunsItsLine() throws Exception {
        command(m0, "set heading 90 set color blue");
        waitFor(() -> m0.state_txt[4].getText().equals("blue"));
        assertEquals(90.0, var(m0, "heading"));
        // blue is hue 10, so colorValue gives 10 * 10 + 5 = 105.
        assertEquals(105.0, var(m0, "color"));
        // runningp is reset once the line has been handed on, whatever the outcome.
        assertFalse(m0.com.runningp);
    }

    @Test
    void errorsShowInTheCommandAreaAndChangeNothing() throws Exception {
        // Each line fails in VM.compile: set without a value, a word that is no command, who at
        // position 0, a word for a state variable other than color, and wait given a non-number.
        String[][] errors = { { "set xcor", "set needs" }, { "jump 3", "unknown command: jump" },
                { "set who 4", "who cannot" }, { "set ycor blue", "ycor cannot be set to blue" },
                { "set xcor 1 wait x", "wait needs" } };
        for (String[] e : errors) {
            command(m0, e[0]);
            waitFor(() -> m0.com.getText().contains(e[1]));
        }
        // A line compiles whole before any of it runs, so the set xcor 1 before the bad wait
        // changes nothing.
        assertEquals(Arrays.asList(0.0, -6.0, 4.0, 30.0, 15.0), m0.turtle.vars);
    }

    @Test
    void stopAllEndsAWaitingProcess() throws Exception {
        command(m0, "wait 30 set xcor 9");
        waitFor(() -> !m0.donep());
        // Component 2 of the main window is Stop All, added after the label and the scroll pane;
        // interrupting the 30-second wait ends the process before set xcor 9.
        edt(() -> ((JButton) app.iface.getContentPane().getComponent(2)).doClick());
        waitFor(() -> m0.donep());
        command(m0, "set xcor 3");
        waitFor(() -> var(m0, "xcor") == 3.0);
    }

    @Test
    void declarationReachesTheMonitors() throws Exception {
        // The text is only set here; the next command is expected to compile it.
        app.procedures.setText("turtles-own [speed mood]");
        command(m0, "set speed 4");
        // speed and mood are new own variables starting at 0, and m1 must show both fields without
        // running anything.
        waitFor(() -> m1.own_txt.length == 2 && m0.own_txt[0].getText().equals("4"));
        assertEquals("mood", m1.own_lbl[1].getText().trim());
        // Replacing mood by energy keeps speed at 4 and rebuilds the fields in place, so field 1
        // takes the new name.
        app.procedures.setText("turtles-own [speed energy]");
        command(m0, "set energy 1");
        waitFor(() -> m0.own_txt[1].getText().equals("1"));
        assertEquals("energy", m1.own_txt[1].getName());
        assertEquals(4.0, var(m0, "speed"));
        // With no declaration only the state variables remain and the middle box is taken out; a
        // new declaration puts it back.
        app.procedures.setText("");
        command(m1, "set xcor 1");
        waitFor(() -> m1.middlePane.getParent() == null);
        assertEquals(Arrays.asList(Turtle.STATE), app.sl.varNames);
        app.procedures.setText("turtles-own [x]");
        command(m1, "set x 2");
        waitFor(() -> m1.middlePane.getParent() != null && m1.own_txt[0].getText().equals("2"));
    }

    @Test
    void ownValuesShowByKind() throws Exception {
        app.procedures.setText("turtles-own [speed mood note]");
        // happy is a word, stored as its number in VM.enumnames and shown as the word; speed shows
        // to three decimals.
        command(m0, "set speed 2.34567 set mood happy set note \"very happy\"");
        waitFor(() -> m0.own_txt[2].getText().equals("\"very happy\""));
        assertEquals("2.346", m0.own_txt[0].getText());
        assertEquals("happy", m0.own_txt[1].getText());
        // A number given to mood drops it from the turtle's words, so it shows as 3.
        command(m0, "set mood 3");
        waitFor(() -> m0.own_txt[1].getText().equals("3"));
    }

    @Test
    void compileErrorStopsRunLine() throws Exception {
        // turtle-own is misspelled, so compiling fails with a non-modal error dialog and the
        // command must not run.
        app.procedures.setText("turtle-own [x]");
        command(m0, "set xcor 5");
        // compiled still holds the old text, so this call compiles the bad text again and fails
        // again.
        edt(() -> assertFalse(app.maybeCompile()));
        Thread.sleep(300);
        assertEquals(-6.0, var(m0, "xcor"));
        app.procedures.setText("turtles-own [x]");
        edt(() -> assertTrue(app.maybeCompile()));
    }

    @Test
    void editMenuActsOnTheFocusedField() throws Exception {
        // Items 0 to 4 are Cut, Copy, Paste, Select All and Clear, in the order of SLMenu.EDIT.
        JMenuItem[] items = new JMenuItem[5];
        for (int i = 0; i < 5; i++) {
            items[i] = m0.slmenu.getMenu(0).getItem(i);
        }
        edt(() -> {
            m0.focus = m0.state_txt[3];
            // The heading of 30 shows as 30, so characters 0 to 2 are the whole value.
            m0.state_txt[3].select(0, 2);
        });
        // the selection outlasts a refresh of the field
        Thread.sleep(700);
        edt(() -> {
            // Copy takes 30 from the heading field; pasting twice gives 3030, and cutting its
            // first two characters leaves 30.
            items[1].doClick();
            m0.focus = m0.com;
            items[2].doClick();
            items[2].doClick();
            assertEquals("3030", m0.com.getText());
            items[3].doClick();
            assertEquals("3030", m0.com.getSelectedText());
            m0.com.select(0, 2);
            items[0].doClick();
            assertEquals("30", m0.com.getText());
            items[4].doClick();
            assertEquals("", m0.com.getText());
        });
    }

    @Test
    void fontMenuSetsTheCommandAreaFont() throws Exception {
        edt(() -> {
            // Item 3 is size 18 and item 6 the Serif family, in the order of SLMenu.FONT.
            m0.slmenu.getMenu(1).getItem(3).doClick();
            m0.slmenu.getMenu(1).getItem(6).doClick();
        });
        assertEquals(18, m0.com.getFont().getSize());
        assertEquals("Serif", m0.com.getFont().getFamily());
        assertTrue(m0.slmenu.getMenu(1).getItem(3).isSelected());
    }

    @Test
    void closingAMonitorEndsOnlyIt() throws Exception {
        // Closing must end the refresh thread, recorded in thisthr when it started, and take the
        // window out of the list.
        edt(() -> m1.dispatchEvent(new WindowEvent(m1, WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> (m1.thisthr != null) && !m1.thisthr.isAlive());
        assertFalse(m1.isDisplayable() || app.windows.contains(m1));
        app.procedures.setText("turtles-own [x]");
        command(m0, "set x 1");
        waitFor(() -> m0.own_txt[0].getText().equals("1"));
        // Being out of the window list, the closed monitor is passed over when the own variables
        // change.
        assertNull(m1.own_txt);
    }

    @Test
    void appletMonitorsAreReadOnly() throws Exception {
        // Windows open before are set aside, so only the applet's two monitors are counted.
        List<Window> before = Arrays.asList(Window.getWindows());
        try {
            edt(() -> new SolsaRioApplet().init());
        } finally {
            // Cleared even on failure, so later tests start without an applet.
            YoYo.applet = null;
        }
        int opened = 0;
        for (Window w : Window.getWindows()) {
            if ((w instanceof JTurtleMonitor) && !before.contains(w)) {
                JTurtleMonitor m = (JTurtleMonitor) w;
                assertFalse(m.state_txt[1].isEditable() || m.com.isShowing());
                opened++;
            }
        }
        assertEquals(2, opened);
    }
}
