// Stand-in for the outside yoyo library's reader, written for this project: it reads text into
// forms.
package yoyo;

import java.util.Vector;

public class Reader {

    /**
     * Numbers are read as Double, [ ... ] as a nested Object[], text in double quotes as a String
     * and any other word as a Symbol.
     */
    public static Object[] read(String text) {
        return readList(text, new int[] { 0 });
    }

    // reads forms from at[0] up to a closing bracket or the end of the text
    static Object[] readList(String s, int[] at) {
        Vector forms = new Vector();
        while (at[0] < s.length()) {
            int start = at[0]++;
            char c = s.charAt(start);
            if (c == ']') {
                break;
            } else if (c == '[') {
                forms.addElement(readList(s, at));
            } else if (c == '"') {
                int end = s.indexOf('"', at[0]);
                end = (end == -1) ? s.length() : end;
                forms.addElement(s.substring(at[0], end));
                at[0] = end + 1;
            } else if (!Character.isWhitespace(c)) {
                while ((at[0] < s.length()) && !Character.isWhitespace(s.charAt(at[0]))
                        && ("[]\"".indexOf(s.charAt(at[0])) == -1)) {
                    at[0]++;
                }
                String word = s.substring(start, at[0]);
                try {
                    forms.addElement(Double.valueOf(word));
                } catch (NumberFormatException e) {
                    forms.addElement(new Symbol(word));
                }
            }
        }
        return forms.toArray();
    }
}
