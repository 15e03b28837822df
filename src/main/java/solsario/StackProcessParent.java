package solsario;

/**
 * One running process: compiled code run on one turtle on a thread of its own. It tells its
 * caller when it ends, finished or stopped.
 */
public class StackProcessParent extends Thread {
    SolsaRioCaller caller;

    Object[] code;

    Turtle turtle;

    SolsaRio sl;

    volatile boolean stopped = false;

    StackProcessParent(SolsaRioCaller caller, Object[] code, Turtle turtle, SolsaRio sl) {
        this.caller = caller;
        this.code = code;
        this.turtle = turtle;
        this.sl = sl;
    }

    public void run() {
        try {
            VM.run(this);
        } catch (Exception e) {
            caller.displayAString(e.getMessage());
        } finally {
            caller.done(this);
        }
    }
}
