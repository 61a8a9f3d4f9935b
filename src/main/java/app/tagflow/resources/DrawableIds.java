/*
 * Eight named int constants with fixed literal values; being compile-time constants, they are
 * inlined into any class that uses them.
 */
package app.tagflow.resources;

public final class DrawableIds {
    public static final int DRAWABLE_01 = 2131165330;
    public static final int DRAWABLE_02 = 2131165365;
    public static final int DRAWABLE_03 = 2131165374;
    public static final int DRAWABLE_04 = 2131165372;
    public static final int DRAWABLE_05 = 2131165363;
    public static final int DRAWABLE_06 = 2131165371;
    public static final int DRAWABLE_07 = 2131165334;
    public static final int DRAWABLE_08 = 2131165379;

}
