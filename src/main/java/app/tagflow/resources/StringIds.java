/*
 * Twenty-one named int constants with fixed literal values, in a class with no methods and no
 * state.
 */
package app.tagflow.resources;

/**
 * As static final ints set from literals, these are compile-time constants copied into using
 * classes; the names do not follow value order, since STRING_01 is 2131689529 and STRING_05 is
 * lower at 2131689504.
 */
public final class StringIds {
    public static final int STRING_01 = 2131689529;
    public static final int STRING_02 = 2131689560;
    public static final int STRING_03 = 2131689562;
    public static final int STRING_04 = 2131689539;
    public static final int STRING_05 = 2131689504;
    public static final int STRING_06 = 2131689508;
    public static final int STRING_07 = 2131689524;
    public static final int STRING_08 = 2131689544;
    public static final int STRING_09 = 2131689512;
    public static final int STRING_10 = 2131689561;
    public static final int STRING_11 = 2131689558;
    public static final int STRING_12 = 2131689527;
    public static final int STRING_13 = 2131689506;
    public static final int STRING_14 = 2131689511;
    public static final int STRING_15 = 2131689533;
    public static final int STRING_16 = 2131689505;
    public static final int STRING_17 = 2131689530;
    public static final int STRING_18 = 2131689525;
    public static final int STRING_19 = 2131689559;
    public static final int STRING_20 = 2131689526;
    public static final int STRING_21 = 2131689528;

}
