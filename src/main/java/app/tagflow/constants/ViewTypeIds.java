/*
 * Three view-type codes, 0 to 2, and a LAYOUTS array with three entries that each code can index.
 */
package app.tagflow.constants;

public final class ViewTypeIds {
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public static final int[] LAYOUTS = new int[]{
            2130903098, 2130903408, 2130903598
    };

}
