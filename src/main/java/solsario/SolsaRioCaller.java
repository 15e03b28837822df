package solsario;

import yoyo.Context;

/**
 * Whoever runs a command: the command center and the processes call back to it.
 */
public interface SolsaRioCaller {
    void runCompiledCommand(Object[] s, Object[] parms);

    // the command center has handled the job
    void done(Context c);

    // a process started for this caller has ended
    void done(StackProcessParent spp);

    void addStackProcessParent(StackProcessParent spp);

    void displayOneString(String message);

    void displayAString(String message);

    void stopAll();
}
