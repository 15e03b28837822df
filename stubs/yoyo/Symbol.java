// Stand-in for the outside yoyo library's word, written for this project: a name that Reader
// reads outside double quotes, told apart from a String.
package yoyo;

public class Symbol {
    final String name;

    Symbol(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
