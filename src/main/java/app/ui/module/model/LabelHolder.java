/*
 * Holds one public label string, read back unchanged through getLabel.
 */
package app.ui.module.model;

public class LabelHolder {

    public String label;

    public String getLabel() {
        return label;
    }
}
