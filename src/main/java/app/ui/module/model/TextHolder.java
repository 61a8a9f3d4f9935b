/*
 * Holds one public text string, read back unchanged through getText.
 */
package app.ui.module.model;

public class TextHolder {

    public String text;

    public String getText() {
        return text;
    }
}
