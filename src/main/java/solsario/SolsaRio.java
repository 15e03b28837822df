package solsario;

import java.util.Arrays;
import java.util.Vector;

/**
 * The world: its turtles, the names of their variables and the processes that run on them.
 */
public class SolsaRio {
    Application app;

    Vector turtles = new Vector();

    Vector varNames = new Vector(Arrays.asList(Turtle.STATE));

    SolsaRio(Application app) {
        this.app = app;
    }

    // the process is registered with its caller before it starts
    void startProcess(SolsaRioCaller caller, Object[] code, Turtle turtle) {
        StackProcessParent spp = new StackProcessParent(caller, code, turtle, this);
        caller.addStackProcessParent(spp);
        spp.start();
    }

    public void stopProcess(StackProcessParent spp) {
        spp.stopped = true;
        spp.interrupt();
    }
}
