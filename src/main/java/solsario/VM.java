// A plain stand-in for the simulation's virtual machine, written for this project. It compiles
// and runs only the commands set and wait, and compiles only the turtles-own declaration of the
// Procedures.
package solsario;

import java.util.Arrays;
import java.util.Vector;

import yoyo.Symbol;
import yoyo.YoYo;

public class VM {
    // the words that own variables hold: a variable holding the word enumnames[k] holds k + 1
    public static String[] enumnames = {};

    /**
     * Checks a line of commands and gives its code, one { command, variable, value } or
     * { command, seconds } per command. A colour name given to a state variable becomes its
     * number.
     */
    static Object[] compile(Object[] line, SolsaRio sl) throws Exception {
        Vector code = new Vector();
        for (int i = 0; i < line.length; i++) {
            String cmd = YoYo.printToString(line[i]);
            int nargs = cmd.equals("set") ? 2 : (cmd.equals("wait") ? 1 : 0);
            if (!(line[i] instanceof Symbol) || (nargs == 0)) {
                throw new Exception("unknown command: " + cmd);
            }
            if (i + nargs >= line.length) {
                throw new Exception(cmd + " needs " + ((nargs == 2) ? "a variable and " : "")
                        + "a value");
            }
            Object value = line[i + nargs];
            if (nargs == 1) {
                if (!(value instanceof Number)) {
                    throw new Exception("wait needs a number of seconds, not "
                            + YoYo.printToString(value));
                }
                code.addElement(new Object[] { cmd, value });
            } else {
                String var = YoYo.printToString(line[i + 1]);
                int pos = sl.varNames.indexOf(var);
                if (pos < 1) {
                    throw new Exception((pos == 0) ? "who cannot be set" : "unknown variable: "
                            + var);
                }
                if ((pos < Turtle.STATE.length) && !(value instanceof Number)) {
                    value = colorValue(var, value);
                }
                code.addElement(new Object[] { cmd, var, value });
            }
            i += nargs;
        }
        return code.toArray();
    }

    // black 0, white 9 and each hue of JEntityMonitor.COLOR_STRING at its pure shade
    static Object colorValue(String var, Object value) throws Exception {
        String name = YoYo.printToString(value);
        int hue = Arrays.asList(JEntityMonitor.COLOR_STRING).indexOf(name);
        if (!var.equals("color") || !(value instanceof Symbol)
                || ((hue == -1) && !name.equals("black") && !name.equals("white"))) {
            throw new Exception(var + " cannot be set to " + name);
        }
        return name.equals("black") ? 0.0 : (name.equals("white") ? 9.0 : hue * 10 + 5.0);
    }

    // runs the code of a process on its turtle; a stopped process ends at once
    static void run(StackProcessParent p) throws Exception {
        for (int i = 0; (i < p.code.length) && !p.stopped; i++) {
            Object[] c = (Object[]) p.code[i];
            if (c[0].equals("wait")) {
                try {
                    Thread.sleep((long) (1000 * ((Number) c[1]).doubleValue()));
                } catch (InterruptedException e) {
                    return;
                }
            } else {
                set(p.turtle, (String) c[1], c[2], p.sl);
            }
        }
    }

    // a word is stored as its number in enumnames, which it is added to when new
    static synchronized void set(Turtle t, String var, Object value, SolsaRio sl)
            throws Exception {
        int pos = sl.varNames.indexOf(var);
        if (pos == -1) {
            throw new Exception("unknown variable: " + var);
        }
        if (value instanceof Symbol) {
            int num = Arrays.asList(enumnames).indexOf(value.toString()) + 1;
            if (num == 0) {
                enumnames = Arrays.copyOf(enumnames, enumnames.length + 1);
                enumnames[enumnames.length - 1] = value.toString();
                num = enumnames.length;
            }
            value = (double) num;
            t.enums.add(var);
        } else {
            t.enums.remove(var);
        }
        t.vars.setElementAt(value, pos);
    }

    /**
     * Compiles the Procedures: turtles-own [NAME ...] declares the own variables of every turtle.
     * New ones start at 0, removed ones go and kept ones keep their values. Gives whether the own
     * variables changed.
     */
    static boolean compileProcedures(Object[] forms, SolsaRio sl) throws Exception {
        Vector names = new Vector(Arrays.asList(Turtle.STATE));
        for (int i = 0; i < forms.length; i++) {
            if (!(forms[i] instanceof Symbol) || !forms[i].toString().equals("turtles-own")
                    || (i + 1 == forms.length) || !(forms[i + 1] instanceof Object[])) {
                throw new Exception("expected turtles-own [ ... ] but found "
                        + YoYo.printToString(forms[i]));
            }
            names.addAll(Arrays.asList((Object[]) forms[++i]));
        }
        for (int i = 0; i < names.size(); i++) {
            names.setElementAt(YoYo.printToString(names.elementAt(i)), i);
        }
        if (names.equals(sl.varNames)) {
            return false;
        }
        synchronized (sl) {
            for (int i = 0; i < sl.turtles.size(); i++) {
                Turtle t = (Turtle) sl.turtles.elementAt(i);
                Vector vars = new Vector();
                for (int j = 0; j < names.size(); j++) {
                    int old = sl.varNames.indexOf(names.elementAt(j));
                    vars.addElement((old == -1) ? 0.0 : t.vars.elementAt(old));
                }
                t.vars = vars;
                t.enums.retainAll(names);
            }
            sl.varNames = names;
        }
        return true;
    }
}
