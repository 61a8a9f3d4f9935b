/*
 * Fifty-six named int constants with fixed literal values, in a class with no methods and no
 * state.
 */
package app.tagflow.resources;

/**
 * Declared final so it cannot be subclassed, yet it keeps the implicit public constructor, so new
 * ColorIds() compiles and yields an object with no instance fields.
 */
public final class ColorIds {
    /**
     * The numbering in the names does not follow the values: COLOR_01 is 2131099868 while COLOR_02
     * is smaller at 2131099758, so sorting by name and sorting by value give different orders.
     */
    public static final int COLOR_01 = 2131099868;
    public static final int COLOR_02 = 2131099758;
    public static final int COLOR_03 = 2131099854;
    public static final int COLOR_04 = 2131099784;
    public static final int COLOR_05 = 2131099847;
    public static final int COLOR_06 = 2131099812;
    public static final int COLOR_07 = 2131099963;
    public static final int COLOR_08 = 2131099816;
    public static final int COLOR_09 = 2131099949;
    public static final int COLOR_10 = 2131099928;
    public static final int COLOR_11 = 2131099777;
    public static final int COLOR_12 = 2131099955;
    /**
     * This is the smallest value in the class, 2131099739; the largest is COLOR_07 at 2131099963,
     * so every value lies within a span of 224.
     */
    public static final int COLOR_13 = 2131099739;
    public static final int COLOR_14 = 2131099744;
    public static final int COLOR_15 = 2131099947;
    public static final int COLOR_16 = 2131099952;
    public static final int COLOR_17 = 2131099818;
    public static final int COLOR_18 = 2131099897;
    public static final int COLOR_19 = 2131099747;
    public static final int COLOR_20 = 2131099778;
    public static final int COLOR_21 = 2131099746;
    public static final int COLOR_22 = 2131099958;
    public static final int COLOR_23 = 2131099956;
    public static final int COLOR_24 = 2131099870;
    public static final int COLOR_25 = 2131099872;
    public static final int COLOR_26 = 2131099811;
    public static final int COLOR_27 = 2131099781;
    public static final int COLOR_28 = 2131099753;
    public static final int COLOR_29 = 2131099916;
    public static final int COLOR_30 = 2131099855;
    public static final int COLOR_31 = 2131099741;
    public static final int COLOR_32 = 2131099887;
    public static final int COLOR_33 = 2131099937;
    public static final int COLOR_34 = 2131099817;
    public static final int COLOR_35 = 2131099869;
    public static final int COLOR_36 = 2131099813;
    public static final int COLOR_37 = 2131099850;
    public static final int COLOR_38 = 2131099814;
    public static final int COLOR_39 = 2131099745;
    public static final int COLOR_40 = 2131099957;
    public static final int COLOR_41 = 2131099768;
    public static final int COLOR_42 = 2131099856;
    public static final int COLOR_43 = 2131099946;
    public static final int COLOR_44 = 2131099871;
    public static final int COLOR_45 = 2131099939;
    public static final int COLOR_46 = 2131099886;
    public static final int COLOR_47 = 2131099740;
    public static final int COLOR_48 = 2131099763;
    public static final int COLOR_49 = 2131099894;
    public static final int COLOR_50 = 2131099945;
    public static final int COLOR_51 = 2131099895;
    public static final int COLOR_52 = 2131099848;
    public static final int COLOR_53 = 2131099748;
    public static final int COLOR_54 = 2131099783;
    public static final int COLOR_55 = 2131099749;
    /**
     * Every field here is a constant variable, so reading one is replaced by its literal at
     * compile time and does not trigger initialization of ColorIds; edits take effect only in
     * classes compiled again afterwards.
     */
    public static final int COLOR_56 = 2131099757;
}
