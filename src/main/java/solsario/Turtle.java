package solsario;

import java.util.HashSet;
import java.util.Vector;

/**
 * One turtle of the world. Its values stand in the order of SolsaRio.varNames: the state
 * variables, then the own variables.
 */
public class Turtle {
    static final String[] STATE = { "who", "xcor", "ycor", "heading", "color" };

    Vector vars = new Vector();

    // the own variables that hold a word, as its number in VM.enumnames
    HashSet enums = new HashSet();

    Turtle(double... state) {
        for (int i = 0; i < state.length; i++) {
            vars.addElement(state[i]);
        }
    }
}
