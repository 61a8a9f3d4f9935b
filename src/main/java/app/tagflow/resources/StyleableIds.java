/*
 * Forty-two named int constants with fixed literal values, in a class with no methods and no
 * state.
 */
package app.tagflow.resources;

/**
 * Final, but with the implicit public constructor, so it can be instantiated while holding nothing
 * per instance.
 */
public final class StyleableIds {
    /**
     * Each field is a static final int from a literal, so javac inlines the number into every
     * class that reads it, and such reads do not initialize this class; changing a value requires
     * recompiling those classes.
     */
    public static final int STYLEABLE_01 = 2130903738;
    public static final int STYLEABLE_02 = 2130903220;
    public static final int STYLEABLE_03 = 2130903718;
    public static final int STYLEABLE_04 = 2130903327;
    public static final int STYLEABLE_05 = 2130903588;
    public static final int STYLEABLE_06 = 2130903368;
    public static final int STYLEABLE_07 = 2130903576;
    public static final int STYLEABLE_08 = 2130903229;
    /**
     * STYLEABLE_09 has the smallest value, 2130903085, and STYLEABLE_12 the largest, 2130903880;
     * the numbering in the names follows neither, so code must not assume that a higher suffix
     * means a higher value.
     */
    public static final int STYLEABLE_09 = 2130903085;
    public static final int STYLEABLE_10 = 2130903132;
    public static final int STYLEABLE_11 = 2130903587;
    public static final int STYLEABLE_12 = 2130903880;
    public static final int STYLEABLE_13 = 2130903170;
    public static final int STYLEABLE_14 = 2130903232;
    public static final int STYLEABLE_15 = 2130903135;
    public static final int STYLEABLE_16 = 2130903740;
    public static final int STYLEABLE_17 = 2130903782;
    public static final int STYLEABLE_18 = 2130903354;
    public static final int STYLEABLE_19 = 2130903324;
    public static final int STYLEABLE_20 = 2130903216;
    public static final int STYLEABLE_21 = 2130903736;
    public static final int STYLEABLE_22 = 2130903111;
    public static final int STYLEABLE_23 = 2130903817;
    public static final int STYLEABLE_24 = 2130903585;
    public static final int STYLEABLE_25 = 2130903739;
    public static final int STYLEABLE_26 = 2130903448;
    public static final int STYLEABLE_27 = 2130903676;
    public static final int STYLEABLE_28 = 2130903575;
    public static final int STYLEABLE_29 = 2130903133;
    public static final int STYLEABLE_30 = 2130903226;
    public static final int STYLEABLE_31 = 2130903737;
    public static final int STYLEABLE_32 = 2130903758;
    public static final int STYLEABLE_33 = 2130903802;
    public static final int STYLEABLE_34 = 2130903091;
    public static final int STYLEABLE_35 = 2130903225;
    public static final int STYLEABLE_36 = 2130903820;
    public static final int STYLEABLE_37 = 2130903854;
    public static final int STYLEABLE_38 = 2130903623;
    public static final int STYLEABLE_39 = 2130903181;
    public static final int STYLEABLE_40 = 2130903326;
    public static final int STYLEABLE_41 = 2130903196;
    public static final int STYLEABLE_42 = 2130903217;

}
