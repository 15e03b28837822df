package solsario;

import java.awt.Frame;

/**
 * An example host for SolsaRioApplet, since no browser runs applets: it puts the applet in a
 * frame and calls init() and start().
 */
public class AppletFrame {
    public static void main(String[] args) {
        SolsaRioApplet applet = new SolsaRioApplet();
        Frame frame = new Frame("SolsaRio applet");
        frame.add(applet);
        frame.setBounds(0, 400, 200, 60);
        frame.setVisible(true);
        applet.init();
        applet.start();
    }
}
