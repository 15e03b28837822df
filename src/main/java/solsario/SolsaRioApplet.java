package solsario;

import java.applet.Applet;

import yoyo.YoYo;

/**
 * The program started as an applet: its monitors have read-only fields and no command area.
 */
public class SolsaRioApplet extends Applet {
    public void init() {
        YoYo.applet = this;
        Application.start("");
    }
}
