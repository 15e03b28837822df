package solsario;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.SwingUtilities;

import yoyo.Context;

/**
 * Runs the queued jobs one after another on its own thread. A job's forms are the command, the
 * numbers of the turtles to run it on and, last, its caller.
 */
public class CommandCenter extends Thread {
    SolsaRio sl;

    LinkedBlockingQueue jobs = new LinkedBlockingQueue();

    CommandCenter(SolsaRio sl) {
        this.sl = sl;
        setDaemon(true);
        start();
    }

    public void enqueue(Object[] forms, PrintStream message, PrintStream err, Context c) {
        jobs.add(new Object[] { forms, (c == null) ? new Context(err) : c });
    }

    public void run() {
        while (true) {
            Object[] job;
            try {
                job = (Object[]) jobs.take();
            } catch (InterruptedException e) {
                return;
            }
            Object[] forms = (Object[]) job[0];
            Context c = (Context) job[1];
            SolsaRioCaller caller = (SolsaRioCaller) forms[forms.length - 1];
            try {
                Object[] code = VM.compile((Object[]) forms[0], sl);
                caller.runCompiledCommand(code, Arrays.copyOfRange(forms, 1, forms.length - 1));
            } catch (Exception e) {
                c.err.println(e.getMessage());
                // on the event thread, once the line that queued the job has run
                SwingUtilities.invokeLater(() -> caller.displayOneString(e.getMessage()));
            }
            caller.done(c);
        }
    }
}
