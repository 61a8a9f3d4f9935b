/*
 * Holds one mutable int index that callers read through getIndex.
 */
package valrovex.pagedata;

public class IndexHolder {
    public int index;
    public int getIndex() {
        return index;
    }
}
