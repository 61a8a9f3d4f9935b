/*
 * Nineteen named int constants with fixed literal values, in a class with no methods or state.
 */
package app.tagflow.resources;

/**
 * Each field is a static final int set from a literal, so it is a compile-time constant that javac
 * copies into every class using it; after changing a value, those classes must be recompiled, or
 * they keep the old number.
 */
public final class AttrIds {
    public static final int ATTR_01 = 2131427479;
    public static final int ATTR_02 = 2131427493;
    public static final int ATTR_03 = 2131427484;
    public static final int ATTR_04 = 2131427411;
    public static final int ATTR_05 = 2131427418;
    public static final int ATTR_06 = 2131427421;
    public static final int ATTR_07 = 2131427487;
    public static final int ATTR_08 = 2131427420;
    public static final int ATTR_09 = 2131427488;
    public static final int ATTR_10 = 2131427424;
    public static final int ATTR_11 = 2131427416;
    public static final int ATTR_12 = 2131427419;
    public static final int ATTR_13 = 2131427482;
    public static final int ATTR_14 = 2131427415;
    public static final int ATTR_15 = 2131427480;
    public static final int ATTR_16 = 2131427422;
    public static final int ATTR_17 = 2131427492;
    public static final int ATTR_18 = 2131427423;
    public static final int ATTR_19 = 2131427425;

}
