// Stand-in for the outside yoyo library's main class, written for this project: the applet the
// program runs in, if any, and the printer.
package yoyo;

import java.applet.Applet;

public class YoYo {
    // the applet the program was started in, null in the desktop program
    public static Applet applet = null;

    /**
     * A word or String prints as its text, a whole number without a point, any other number as
     * Java prints a double and a list in brackets.
     */
    public static String printToString(Object o) {
        if (o instanceof Number) {
            double d = ((Number) o).doubleValue();
            return (d == (long) d) ? Long.toString((long) d) : Double.toString(d);
        }
        if (o instanceof Object[]) {
            StringBuffer sb = new StringBuffer("[");
            Object[] list = (Object[]) o;
            for (int i = 0; i < list.length; i++) {
                sb.append((i == 0) ? "" : " ").append(printToString(list[i]));
            }
            return sb.append("]").toString();
        }
        return String.valueOf(o);
    }
}
