/*
 * Seven named int constants with fixed literal values; the name order does not follow the values,
 * since LAYOUT_03 is 2130837518 and LAYOUT_04 is 2130837517.
 */
package app.tagflow.resources;

public final class LayoutIds {
    public static final int LAYOUT_01 = 2130837505;
    public static final int LAYOUT_02 = 2130837512;
    public static final int LAYOUT_03 = 2130837518;
    public static final int LAYOUT_04 = 2130837517;
    public static final int LAYOUT_05 = 2130837511;
    public static final int LAYOUT_06 = 2130837513;
    public static final int LAYOUT_07 = 2130837506;

}
