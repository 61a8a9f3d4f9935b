/*
 * Wraps one public text string with a getter and no setter.
 */
package study.app.core.bean;

public class TitleHolder {
    public String text;

    public String getText() {
        return text;
    }
}
