// Stand-in for the outside yoyo library's context, written for this project: the context that one
// job of the command center runs in, with where its errors go.
package yoyo;

import java.io.PrintStream;

public class Context {
    public final PrintStream err;

    public Context(PrintStream err) {
        this.err = err;
    }
}
