/*
 * Thirty-four named int constants with fixed literal values, in a class with no methods and no
 * state.
 */
package app.tagflow.resources;

public final class DimenIds {
    /**
     * Each field is a static final int set from a literal, so javac inlines it into using classes;
     * changing a value here has no effect on them until they are recompiled.
     */
    public static final int DIMEN_01 = 2131231303;
    public static final int DIMEN_02 = 2131231112;
    public static final int DIMEN_03 = 2131231300;
    public static final int DIMEN_04 = 2131231121;
    public static final int DIMEN_05 = 2131231247;
    public static final int DIMEN_06 = 2131231126;
    public static final int DIMEN_07 = 2131231201;
    public static final int DIMEN_08 = 2131231115;
    /**
     * DIMEN_09 holds the smallest value, 2131230843, and DIMEN_21 the largest, 2131231399, so the
     * name order is unrelated to the value order.
     */
    public static final int DIMEN_09 = 2131230843;
    public static final int DIMEN_10 = 2131230899;
    public static final int DIMEN_11 = 2131231246;
    public static final int DIMEN_12 = 2131231104;
    public static final int DIMEN_13 = 2131231116;
    public static final int DIMEN_14 = 2131231056;
    public static final int DIMEN_15 = 2131231122;
    public static final int DIMEN_16 = 2131231119;
    public static final int DIMEN_17 = 2131231108;
    public static final int DIMEN_18 = 2131231301;
    public static final int DIMEN_19 = 2131230898;
    public static final int DIMEN_20 = 2131231245;
    public static final int DIMEN_21 = 2131231399;
    public static final int DIMEN_22 = 2131231128;
    public static final int DIMEN_23 = 2131231299;
    public static final int DIMEN_24 = 2131231132;
    public static final int DIMEN_25 = 2131230982;
    public static final int DIMEN_26 = 2131231114;
    public static final int DIMEN_27 = 2131231302;
    public static final int DIMEN_28 = 2131230867;
    public static final int DIMEN_29 = 2131231113;
    public static final int DIMEN_30 = 2131231298;
    public static final int DIMEN_31 = 2131231106;
    public static final int DIMEN_32 = 2131231120;
    public static final int DIMEN_33 = 2131231107;
    public static final int DIMEN_34 = 2131231109;

}
