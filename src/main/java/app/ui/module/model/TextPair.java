/*
 * Holds two public strings, first and second, each set and read through its own plain setter and
 * getter.
 */
package app.ui.module.model;

public class TextPair {

    public String first;
    public String second;

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
