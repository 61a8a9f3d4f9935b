/*
 * Holds a fixed table of values and has no methods or instance state: a long run of named int
 * constants, followed by named int arrays. Every constant holds a small literal between 0 and 61,
 * and many names share one value. Every array holds its values in strictly ascending order, and
 * several arrays repeat values, or whole runs of values, found in other arrays. Nothing in the
 * class reads or changes these members, so any meaning a value has comes from the code that reads
 * it, by constant name or by array position.
 */
package app.tagflow.resources;

/**
 * Being final, the class cannot be subclassed. All of its members are static, so callers reach
 * them through the class name and never need an instance.
 */
public final class ResourceIds {

    /**
     * Each constant is a static final int with a literal initializer, which makes it a
     * compile-time constant. Java copies such values into the class files of the code that uses
     * them, so changing a number here takes effect elsewhere only after that code is recompiled
     * too.
     */
    public static final int index11 = 11;

    /**
     * The value 39 appears again further down under index39_2. Code comparing the two names with
     * == gets true, so the pair cannot tell two callers apart.
     */
    public static final int index39 = 39;

    /**
     * This is the first of many constants holding 0. Later ones carry suffixes that run up to
     * index0_40, and all of them are interchangeable at runtime.
     */
    public static final int index0 = 0;

    public static final int index1 = 1;

    public static final int index3 = 3;

    public static final int index20 = 20;

    /**
     * Every constant's value is the number written after "index" in its name. Here index5 is 5,
     * and index5_2, index5_3 and the rest up to index5_20 are 5 as well.
     */
    public static final int index5 = 5;

    public static final int index4 = 4;

    public static final int index9 = 9;

    /**
     * A suffix _k tells apart the constants that share a value, and k rises in declaration order.
     * index5 is declared first, then index5_2 here, then index5_3 further down, and all three are
     * 5.
     */
    public static final int index5_2 = 5;

    public static final int index18 = 18;

    public static final int index15 = 15;

    public static final int index7 = 7;

    public static final int index17 = 17;

    /**
     * Because index0 and index0_2 are equal compile-time constants, one switch statement cannot
     * use both as case labels. The compiler rejects the pair as duplicate labels.
     */
    public static final int index0_2 = 0;

    public static final int index5_3 = 5;

    public static final int index3_2 = 3;

    public static final int index13 = 13;

    public static final int index1_2 = 1;

    public static final int index3_3 = 3;

    public static final int index0_3 = 0;

    public static final int index8 = 8;

    public static final int index1_3 = 1;

    public static final int index38 = 38;

    public static final int index7_2 = 7;

    public static final int index5_4 = 5;

    public static final int index22 = 22;

    public static final int index3_4 = 3;

    public static final int index0_4 = 0;

    public static final int index9_2 = 9;

    /**
     * index23 is 23, the same as index23_2 and index23_3 declared later, so the three can be
     * swapped in any expression without changing its result.
     */
    public static final int index23 = 23;

    public static final int index41 = 41;

    public static final int index5_5 = 5;

    public static final int index5_6 = 5;

    public static final int index16 = 16;

    public static final int index6 = 6;

    public static final int index6_2 = 6;

    public static final int index24 = 24;

    public static final int index14 = 14;

    public static final int index43 = 43;

    public static final int index4_2 = 4;

    public static final int index9_3 = 9;

    public static final int index11_2 = 11;

    public static final int index1_4 = 1;

    public static final int index2 = 2;

    public static final int index3_5 = 3;

    public static final int index0_5 = 0;

    /**
     * index36 and index36_2 both hold 36. Renaming or removing one of them does not affect code
     * that uses the other.
     */
    public static final int index36 = 36;

    public static final int index4_3 = 4;

    public static final int index2_2 = 2;

    public static final int index1_5 = 1;

    public static final int index3_6 = 3;

    public static final int index4_4 = 4;

    public static final int index5_7 = 5;

    public static final int index6_3 = 6;

    public static final int index0_6 = 0;

    public static final int index4_5 = 4;

    public static final int index3_7 = 3;

    public static final int index12 = 12;

    public static final int index20_2 = 20;

    public static final int index11_3 = 11;

    public static final int index2_3 = 2;

    public static final int index8_2 = 8;

    public static final int index3_8 = 3;

    public static final int index10 = 10;

    public static final int index1_6 = 1;

    public static final int index29 = 29;

    public static final int index6_4 = 6;

    public static final int index1_7 = 1;

    public static final int index11_4 = 11;

    public static final int index5_8 = 5;

    public static final int index16_2 = 16;

    public static final int index36_2 = 36;

    public static final int index2_4 = 2;

    public static final int index0_7 = 0;

    public static final int index7_3 = 7;

    public static final int index1_8 = 1;

    public static final int index0_8 = 0;

    public static final int index6_5 = 6;

    public static final int index13_2 = 13;

    public static final int index3_9 = 3;

    public static final int index0_9 = 0;

    public static final int index0_10 = 0;

    public static final int index35 = 35;

    public static final int index26 = 26;

    public static final int index1_9 = 1;

    public static final int index21 = 21;

    public static final int index5_9 = 5;

    public static final int index2_5 = 2;

    public static final int index2_6 = 2;

    public static final int index3_10 = 3;

    public static final int index9_4 = 9;

    public static final int index31 = 31;

    public static final int index8_3 = 8;

    public static final int index15_2 = 15;

    /**
     * index56 is one of the few values above 50 declared here. The others are index51, index54,
     * index55, index57, index58, index59, index60 and index61.
     */
    public static final int index56 = 56;

    public static final int index2_7 = 2;

    public static final int index22_2 = 22;

    public static final int index3_11 = 3;

    public static final int index0_11 = 0;

    public static final int index34 = 34;

    public static final int index2_8 = 2;

    public static final int index7_4 = 7;

    public static final int index2_9 = 2;

    public static final int index51 = 51;

    public static final int index4_6 = 4;

    public static final int index4_7 = 4;

    public static final int index4_8 = 4;

    public static final int index20_3 = 20;

    public static final int index9_5 = 9;

    public static final int index4_9 = 4;

    public static final int index19 = 19;

    public static final int index7_5 = 7;

    public static final int index4_10 = 4;

    public static final int index8_4 = 8;

    public static final int index2_10 = 2;

    public static final int index10_2 = 10;

    public static final int index5_10 = 5;

    public static final int index6_6 = 6;

    public static final int index2_11 = 2;

    public static final int index27 = 27;

    /**
     * index27 and index27_2 sit next to each other and both hold 27. Adjacent declarations with
     * equal values still get separate suffixes.
     */
    public static final int index27_2 = 27;

    public static final int index12_2 = 12;

    public static final int index4_11 = 4;

    public static final int index7_6 = 7;

    public static final int index2_12 = 2;

    public static final int index0_12 = 0;

    public static final int index31_2 = 31;

    public static final int index5_11 = 5;

    public static final int index3_12 = 3;

    public static final int index23_2 = 23;

    public static final int index4_12 = 4;

    public static final int index13_3 = 13;

    public static final int index0_13 = 0;

    public static final int index1_10 = 1;

    public static final int index0_14 = 0;

    public static final int index2_13 = 2;

    public static final int index2_14 = 2;

    public static final int index4_13 = 4;

    public static final int index54 = 54;

    public static final int index2_15 = 2;

    public static final int index4_14 = 4;

    public static final int index0_15 = 0;

    public static final int index42 = 42;

    public static final int index5_12 = 5;

    public static final int index8_5 = 8;

    public static final int index4_15 = 4;

    public static final int index0_16 = 0;

    public static final int index13_4 = 13;

    public static final int index6_7 = 6;

    public static final int index8_6 = 8;

    /**
     * A duplicate such as index29_2 follows the same suffix rule as the others. The _2 marks the
     * second declaration, reading top to bottom, of the value 29.
     */
    public static final int index29_2 = 29;

    public static final int index15_3 = 15;

    public static final int index15_4 = 15;

    public static final int index1_11 = 1;

    public static final int index6_8 = 6;

    public static final int index14_2 = 14;

    public static final int index46 = 46;

    public static final int index1_12 = 1;

    public static final int index7_7 = 7;

    public static final int index24_2 = 24;

    public static final int index2_16 = 2;

    public static final int index10_3 = 10;

    public static final int index6_9 = 6;

    public static final int index3_13 = 3;

    public static final int index1_13 = 1;

    public static final int index17_2 = 17;

    public static final int index6_10 = 6;

    public static final int index18_2 = 18;

    public static final int index1_14 = 1;

    public static final int index33 = 33;

    public static final int index40 = 40;

    public static final int index11_5 = 11;

    public static final int index30 = 30;

    public static final int index1_15 = 1;

    public static final int index10_4 = 10;

    public static final int index5_13 = 5;

    public static final int index17_3 = 17;

    public static final int index3_14 = 3;

    public static final int index9_6 = 9;

    public static final int index19_2 = 19;

    public static final int index8_7 = 8;

    public static final int index1_16 = 1;

    public static final int index1_17 = 1;

    public static final int index32 = 32;

    public static final int index0_17 = 0;

    public static final int index14_3 = 14;

    public static final int index20_4 = 20;

    public static final int index34_2 = 34;

    public static final int index22_3 = 22;

    public static final int index9_7 = 9;

    public static final int index6_11 = 6;

    public static final int index0_18 = 0;

    /**
     * index55 has no suffixed partner, since it is the only constant holding 55.
     */
    public static final int index55 = 55;

    public static final int index24_3 = 24;

    public static final int index12_3 = 12;

    public static final int index18_3 = 18;

    public static final int index14_4 = 14;

    public static final int index3_15 = 3;

    public static final int index8_8 = 8;

    public static final int index1_18 = 1;

    public static final int index28 = 28;

    public static final int index25 = 25;

    public static final int index16_3 = 16;

    public static final int index0_19 = 0;

    public static final int index4_16 = 4;

    public static final int index8_9 = 8;

    public static final int index50 = 50;

    public static final int index0_20 = 0;

    public static final int index1_19 = 1;

    public static final int index0_21 = 0;

    public static final int index9_8 = 9;

    public static final int index9_9 = 9;

    public static final int index2_17 = 2;

    public static final int index7_8 = 7;

    public static final int index48 = 48;

    public static final int index9_10 = 9;

    public static final int index1_20 = 1;

    public static final int index8_10 = 8;

    public static final int index13_5 = 13;

    public static final int index2_18 = 2;

    public static final int index5_14 = 5;

    public static final int index5_15 = 5;

    public static final int index18_4 = 18;

    public static final int index5_16 = 5;

    public static final int index12_4 = 12;

    public static final int index16_4 = 16;

    public static final int index7_9 = 7;

    public static final int index5_17 = 5;

    public static final int index3_16 = 3;

    public static final int index25_2 = 25;

    public static final int index5_18 = 5;

    public static final int index7_10 = 7;

    public static final int index57 = 57;

    public static final int index11_6 = 11;

    public static final int index15_5 = 15;

    public static final int index7_11 = 7;

    public static final int index2_19 = 2;

    public static final int index17_4 = 17;

    public static final int index0_22 = 0;

    public static final int index0_23 = 0;

    public static final int index11_7 = 11;

    public static final int index16_5 = 16;

    public static final int index14_5 = 14;

    public static final int index3_17 = 3;

    public static final int index12_5 = 12;

    public static final int index0_24 = 0;

    public static final int index4_17 = 4;

    public static final int index0_25 = 0;

    public static final int index0_26 = 0;

    public static final int index18_5 = 18;

    public static final int index58 = 58;

    public static final int index12_6 = 12;

    public static final int index0_27 = 0;

    public static final int index10_5 = 10;

    public static final int index1_21 = 1;

    public static final int index10_6 = 10;

    public static final int index3_18 = 3;

    public static final int index10_7 = 10;

    public static final int index1_22 = 1;

    public static final int index7_12 = 7;

    public static final int index1_23 = 1;

    public static final int index8_11 = 8;

    public static final int index0_28 = 0;

    public static final int index3_19 = 3;

    public static final int index21_2 = 21;

    public static final int index12_7 = 12;

    public static final int index9_11 = 9;

    public static final int index6_12 = 6;

    public static final int index38_2 = 38;

    public static final int index16_6 = 16;

    public static final int index11_8 = 11;

    public static final int index8_12 = 8;

    public static final int index19_3 = 19;

    public static final int index14_6 = 14;

    public static final int index1_24 = 1;

    public static final int index7_13 = 7;

    public static final int index16_7 = 16;

    public static final int index0_29 = 0;

    /**
     * At 61, index61 is the largest value among the constants. styleableCoordinator, the longest
     * array, has 62 elements, so 61 is its last valid position. A one-element array such as
     * styleableSpace accepts only position 0.
     */
    public static final int index61 = 61;

    public static final int index6_13 = 6;

    public static final int index40_2 = 40;

    public static final int index2_20 = 2;

    public static final int index10_8 = 10;

    public static final int index1_25 = 1;

    public static final int index1_26 = 1;

    public static final int index3_20 = 3;

    public static final int index9_12 = 9;

    public static final int index13_6 = 13;

    public static final int index2_21 = 2;

    public static final int index1_27 = 1;

    public static final int index16_8 = 16;

    public static final int index12_8 = 12;

    public static final int index0_30 = 0;

    public static final int index1_28 = 1;

    public static final int index4_18 = 4;

    public static final int index0_31 = 0;

    public static final int index4_19 = 4;

    public static final int index14_7 = 14;

    public static final int index3_21 = 3;

    public static final int index0_32 = 0;

    /**
     * index60 holds 60. As a position, it falls inside only styleableCoordinator, because every
     * other array has fewer than 61 elements.
     */
    public static final int index60 = 60;

    public static final int index2_22 = 2;

    public static final int index35_2 = 35;

    public static final int index49 = 49;

    public static final int index2_23 = 2;

    public static final int index6_14 = 6;

    public static final int index10_9 = 10;

    public static final int index1_29 = 1;

    public static final int index8_13 = 8;

    public static final int index4_20 = 4;

    public static final int index9_13 = 9;

    public static final int index14_8 = 14;

    public static final int index15_6 = 15;

    public static final int index10_10 = 10;

    public static final int index0_33 = 0;

    public static final int index15_7 = 15;

    public static final int index21_3 = 21;

    public static final int index26_2 = 26;

    public static final int index7_14 = 7;

    public static final int index2_24 = 2;

    public static final int index19_4 = 19;

    public static final int index0_34 = 0;

    public static final int index6_15 = 6;

    public static final int index0_35 = 0;

    public static final int index0_36 = 0;

    public static final int index5_19 = 5;

    public static final int index33_2 = 33;

    public static final int index7_15 = 7;

    public static final int index2_25 = 2;

    public static final int index6_16 = 6;

    public static final int index0_37 = 0;

    public static final int index44 = 44;

    public static final int index32_2 = 32;

    public static final int index6_17 = 6;

    public static final int index17_5 = 17;

    public static final int index3_22 = 3;

    public static final int index2_26 = 2;

    public static final int index6_18 = 6;

    public static final int index1_30 = 1;

    public static final int index11_9 = 11;

    public static final int index4_21 = 4;

    public static final int index6_19 = 6;

    public static final int index11_10 = 11;

    public static final int index8_14 = 8;

    public static final int index6_20 = 6;

    public static final int index28_2 = 28;

    public static final int index1_31 = 1;

    public static final int index4_22 = 4;

    public static final int index10_11 = 10;

    /**
     * index39_2 repeats the 39 of index39, declared near the top of the class.
     */
    public static final int index39_2 = 39;

    public static final int index7_16 = 7;

    public static final int index0_38 = 0;

    public static final int index5_20 = 5;

    public static final int index2_27 = 2;

    public static final int index2_28 = 2;

    public static final int index45 = 45;

    public static final int index1_32 = 1;

    public static final int index37 = 37;

    public static final int index12_9 = 12;

    public static final int index7_17 = 7;

    public static final int index3_23 = 3;

    public static final int index15_8 = 15;

    public static final int index23_3 = 23;

    public static final int index8_15 = 8;

    public static final int index3_24 = 3;

    public static final int index13_7 = 13;

    public static final int index10_12 = 10;

    public static final int index1_33 = 1;

    public static final int index9_14 = 9;

    public static final int index59 = 59;

    public static final int index2_29 = 2;

    public static final int index9_15 = 9;

    public static final int index30_2 = 30;

    public static final int index20_5 = 20;

    public static final int index47 = 47;

    public static final int index0_39 = 0;

    public static final int index19_5 = 19;

    public static final int index1_34 = 1;

    public static final int index0_40 = 0;

    public static final int index8_16 = 8;

    /**
     * index1_35 is the last constant and the 35th suffix in the run of constants holding 1.
     */
    public static final int index1_35 = 1;

    /**
     * For each array, only the reference is final. The elements are not constant: they are filled
     * in when the class is initialized, and every reader shares that one array object. Reading a
     * constant such as index5 does not trigger that initialization, but touching any array does.
     * This array has 8 elements, at positions 0 through 7, in ascending order. That ordering is
     * what java.util.Arrays.binarySearch needs, and it holds only while any added value is put in
     * its sorted place.
     */
    public static final int[] styleableCommon = {
            0x010100D4,
            0x0101048F,
            0x01010540,
            0x7F03011D,
            0x7F030131,
            0x7F0301FA,
            0x7F0301FB,
            0x7F0302BE
    };

    /**
     * This array has 2 elements, two consecutive values, at positions 0 and 1.
     */
    public static final int[] styleableCompound = {
            0x7F0301F8,
            0x7F0301F9
    };

    /**
     * This array has 7 elements, at positions 0 through 6. Inserting a value anywhere other than
     * the end moves every later value up one position.
     */
    public static final int[] styleableButton = {
            0x7F03003C,
            0x7F030046,
            0x7F030048,
            0x7F030182,
            0x7F030228,
            0x7F030249,
            0x7F030349
    };

    /**
     * This array has 11 elements. Its last three values, at positions 8, 9 and 10, are exactly the
     * three values of styleableMenu, at positions 0, 1 and 2 there. The same value sits at a
     * different position depending on which array is read.
     */
    public static final int[] styleableCheckable = {
            0x7F030044,
            0x7F03011D,
            0x7F03013B,
            0x7F03013C,
            0x7F03013D,
            0x7F03013E,
            0x7F03013F,
            0x7F03017B,
            0x7F030254,
            0x7F030256,
            0x7F030257
    };

    /**
     * This array has 12 elements. Its first two values match the first two of styleableCheckable,
     * so positions 0 and 1 read the same in both arrays.
     */
    public static final int[] styleableTextView = {
            0x7F030044,
            0x7F03011D,
            0x7F03019B,
            0x7F03019E,
            0x7F0301A0,
            0x7F0301A1,
            0x7F0301A4,
            0x7F0301B0,
            0x7F0301B1,
            0x7F0301B2,
            0x7F0301B7,
            0x7F030230
    };

    /**
     * This array has 13 elements and ends with 0x7F030296 and 0x7F030299. That adjacent pair
     * recurs in several other arrays, including styleableView, styleableRecycler, styleableCard,
     * styleableTab and styleableInsets.
     */
    public static final int[] styleableImageView = {
            0x01010440,
            0x7F030044,
            0x7F030051,
            0x7F030052,
            0x7F030053,
            0x7F030054,
            0x7F030055,
            0x7F030057,
            0x7F030058,
            0x7F030059,
            0x7F03016B,
            0x7F030296,
            0x7F030299
    };

    /**
     * This array has 13 elements, at positions 0 through 12. The first two values are consecutive,
     * as are the runs that follow.
     */
    public static final int[] styleableLayout = {
            0x0101013F,
            0x01010140,
            0x7F030079,
            0x7F03007A,
            0x7F03007B,
            0x7F03007D,
            0x7F03007E,
            0x7F03007F,
            0x7F0300D0,
            0x7F0300D1,
            0x7F0300D2,
            0x7F0300D3,
            0x7F0300D4
    };

    /**
     * This array has 41 elements, at positions 0 through 40, which makes it one of the longest
     * here. Its first value also opens styleableDrawer, styleableSnack and styleableCollapse.
     */
    public static final int[] styleableView = {
            0x01010034,
            0x01010098,
            0x010100AB,
            0x0101011F,
            0x0101014F,
            0x010101E5,
            0x7F030085,
            0x7F030086,
            0x7F030087,
            0x7F030088,
            0x7F03008A,
            0x7F03008B,
            0x7F03008C,
            0x7F03008E,
            0x7F03008F,
            0x7F030090,
            0x7F030091,
            0x7F030092,
            0x7F030093,
            0x7F030094,
            0x7F030099,
            0x7F03009A,
            0x7F03009B,
            0x7F03009D,
            0x7F0300A0,
            0x7F0300A1,
            0x7F0300A2,
            0x7F0300A3,
            0x7F0300A4,
            0x7F0300A5,
            0x7F0300A6,
            0x7F030128,
            0x7F030179,
            0x7F030185,
            0x7F030189,
            0x7F030287,
            0x7F030296,
            0x7F030299,
            0x7F03029D,
            0x7F030307,
            0x7F03030B
    };

    /**
     * This array has 7 elements. styleableIcon repeats two of its values, 0x7F030295 and
     * 0x7F0302A4, at positions 1 and 2 instead of 4 and 6.
     */
    public static final int[] styleableProgress = {
            0x7F030084,
            0x7F030095,
            0x7F030096,
            0x7F030097,
            0x7F030295,
            0x7F0302A3,
            0x7F0302A4
    };

    /**
     * This array has 17 elements, at positions 0 through 16, and contains a run of seven
     * consecutive values from 0x7F030132 to 0x7F030138.
     */
    public static final int[] styleableSeekBar = {
            0x7F0300AA,
            0x7F0300AB,
            0x7F0300D5,
            0x7F030132,
            0x7F030133,
            0x7F030134,
            0x7F030135,
            0x7F030136,
            0x7F030137,
            0x7F030138,
            0x7F03022B,
            0x7F03028B,
            0x7F03028D,
            0x7F0302BF,
            0x7F03031D,
            0x7F03031E,
            0x7F03032C
    };

    /**
     * This array has 2 elements, which are consecutive values.
     */
    public static final int[] styleableSwitch = {
            0x7F0301C0,
            0x7F0301C1
    };

    /**
     * This array has 5 elements. Its values also appear in other arrays, for example 0x7F03011D in
     * styleableCommon and styleableTextView.
     */
    public static final int[] styleableRating = {
            0x7F03011D,
            0x7F030139,
            0x7F030179,
            0x7F03029D,
            0x7F0302A1
    };

    /**
     * This array has 2 elements. Its first value is the only element of styleableSpace.
     */
    public static final int[] styleableSpinner = {
            0x7F03004F,
            0x7F030050
    };

    /**
     * This array has 17 elements, at positions 0 through 16, and its first value also opens
     * styleableMotion and styleableCoordinator.
     */
    public static final int[] styleableRecycler = {
            0x0101000E,
            0x7F030044,
            0x7F030045,
            0x7F03005A,
            0x7F03011D,
            0x7F030128,
            0x7F030140,
            0x7F030141,
            0x7F030179,
            0x7F030183,
            0x7F03022A,
            0x7F030277,
            0x7F030287,
            0x7F030296,
            0x7F030299,
            0x7F03029D,
            0x7F030346
    };

    /**
     * This array has a single element, so position 0 is its only valid index. Reading position 1
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableSpace = {
            0x7F03004F
    };

    /**
     * This array has 2 elements, at positions 0 and 1.
     */
    public static final int[] styleableDivider = {
            0x7F0301AC,
            0x7F0301FE
    };

    /**
     * This array has 3 elements, ending with the only value it does not share with the arrays
     * above it.
     */
    public static final int[] styleableScroll = {
            0x01010109,
            0x01010200,
            0x7F030167
    };

    /**
     * This array has 3 elements, identical in value and order to the last three of
     * styleableCheckable, but it is a separate array object.
     */
    public static final int[] styleableMenu = {
            0x7F030254,
            0x7F030256,
            0x7F030257
    };

    /**
     * This array has one element, so only position 0 is valid.
     */
    public static final int[] styleableOverlay = {
            0x01010220
    };

    /**
     * This array has 21 elements. Its last four values equal the four values of styleableInsets,
     * in the same order.
     */
    public static final int[] styleablePanel = {
            0x010100D4,
            0x010101B7,
            0x010101B8,
            0x010101B9,
            0x010101BA,
            0x010101E5,
            0x7F030044,
            0x7F030045,
            0x7F0300DE,
            0x7F03011D,
            0x7F030184,
            0x7F030186,
            0x7F030187,
            0x7F030188,
            0x7F03018A,
            0x7F03018B,
            0x7F030287,
            0x7F030296,
            0x7F030299,
            0x7F0302C0,
            0x7F0302C1
    };

    /**
     * This array has 3 elements, at positions 0, 1 and 2.
     */
    public static final int[] styleableIcon = {
            0x7F030083,
            0x7F030295,
            0x7F0302A4
    };

    /**
     * This array has 9 elements. It contains two runs of consecutive values: four starting at
     * 0x7F0300F6 and three starting at 0x7F03035D.
     */
    public static final int[] styleableToolbar = {
            0x0101020D,
            0x7F0300F6,
            0x7F0300F7,
            0x7F0300F8,
            0x7F0300F9,
            0x7F03027D,
            0x7F03035D,
            0x7F03035E,
            0x7F03035F
    };

    /**
     * This array has 10 elements. Its first four values are consecutive and also appear, in the
     * same order, at positions 1 through 4 of styleablePanel.
     */
    public static final int[] styleableBorder = {
            0x010101B7,
            0x010101B8,
            0x010101B9,
            0x010101BA,
            0x7F03019C,
            0x7F0301A5,
            0x7F0301A6,
            0x7F0301AD,
            0x7F0301AE,
            0x7F0301B2
    };

    /**
     * This array has 10 elements and ends with three values that also close styleablePanel.
     */
    public static final int[] styleableCard = {
            0x010101E5,
            0x7F03007C,
            0x7F030085,
            0x7F030087,
            0x7F030287,
            0x7F030296,
            0x7F030299,
            0x7F0302BA,
            0x7F0302C0,
            0x7F0302C1
    };

    /**
     * This array and styleableChip hold the same two values in the same order. `styleableBadge ==
     * styleableChip` is false, because each initializer creates its own array, while Arrays.equals
     * on the two returns true. Writing into one leaves the other unchanged.
     */
    public static final int[] styleableBadge = {
            0x7F030077,
            0x7F030347
    };

    /**
     * This array has 2 elements and matches styleableBadge value for value. Its second value is
     * also the only element of styleableLabel.
     */
    public static final int[] styleableChip = {
            0x7F030077,
            0x7F030347
    };

    /**
     * This array has 2 elements, equal to positions 0 and 1 of styleableInsets.
     */
    public static final int[] styleableTab = {
            0x7F030296,
            0x7F030299
    };

    /**
     * This array has 2 elements, equal to positions 1 and 2 of styleableDrawer. The same value is
     * therefore found at position 0 here but at position 1 there.
     */
    public static final int[] styleableDialog = {
            0x0101057F,
            0x7F0301FD
    };

    /**
     * This array has 3 elements. It is styleableDialog with one smaller value placed at the front.
     */
    public static final int[] styleableDrawer = {
            0x01010034,
            0x0101057F,
            0x7F0301FD
    };

    /**
     * This array has 21 elements, at positions 0 through 20, and ends with the same value that
     * ends styleableTextView.
     */
    public static final int[] styleableAppBar = {
            0x010100D4,
            0x010100DD,
            0x0101011F,
            0x7F03011D,
            0x7F030173,
            0x7F03019B,
            0x7F03019D,
            0x7F03019F,
            0x7F0301A0,
            0x7F0301A1,
            0x7F0301A2,
            0x7F0301A5,
            0x7F0301A6,
            0x7F0301A7,
            0x7F0301A8,
            0x7F0301A9,
            0x7F0301AA,
            0x7F0301AB,
            0x7F0301AF,
            0x7F0301B2,
            0x7F030230
    };

    /**
     * This array has one element, so only position 0 is valid.
     */
    public static final int[] styleableSlider = {
            0x7F030196
    };

    /**
     * This array has a single element, at position 0.
     */
    public static final int[] styleableSwipe = {
            0x7F030056
    };

    /**
     * This array has 10 elements in two runs of five consecutive values. The value between the
     * runs, 0x7F0300DE, is absent here but appears in styleablePanel.
     */
    public static final int[] styleableGrid = {
            0x7F0300D9,
            0x7F0300DA,
            0x7F0300DB,
            0x7F0300DC,
            0x7F0300DD,
            0x7F0300DF,
            0x7F0300E0,
            0x7F0300E1,
            0x7F0300E2,
            0x7F0300E3
    };

    /**
     * This array has 4 elements: two consecutive pairs, both also found at the end of
     * styleablePanel.
     */
    public static final int[] styleableInsets = {
            0x7F030296,
            0x7F030299,
            0x7F0302C0,
            0x7F0302C1
    };

    /**
     * This array has 19 elements, at positions 0 through 18, and includes three runs of
     * consecutive values.
     */
    public static final int[] styleableMotion = {
            0x0101000E,
            0x01010024,
            0x01010146,
            0x010102DE,
            0x010102DF,
            0x7F030171,
            0x7F030172,
            0x7F0301B5,
            0x7F0301B6,
            0x7F03030F,
            0x7F030310,
            0x7F030311,
            0x7F030315,
            0x7F030316,
            0x7F030317,
            0x7F030337,
            0x7F030338,
            0x7F030339,
            0x7F03033A
    };

    /**
     * This array has 8 elements. Its first value also appears in styleableView and
     * styleableAppBar.
     */
    public static final int[] styleableBehavior = {
            0x0101011F,
            0x7F030020,
            0x7F03002C,
            0x7F030041,
            0x7F030044,
            0x7F030045,
            0x7F03011D,
            0x7F030226
    };

    /**
     * This array has one element, which is also position 1 of styleableBadge and styleableChip.
     */
    public static final int[] styleableLabel = {
            0x7F030347
    };

    /**
     * This array has 3 elements, at positions 0, 1 and 2.
     */
    public static final int[] styleableHeader = {
            0x01010002,
            0x010100F2,
            0x0101014F
    };

    /**
     * This array has 25 elements. They rise by one from 0x7F0302D0 to 0x7F0302E5, skip 0x7F0302E6,
     * and continue from 0x7F0302E7 to 0x7F0302E9. Because of that gap, position 22 holds
     * 0x7F0302E7 rather than the value a plain count would give.
     */
    public static final int[] styleableFooter = {
            0x7F0302D0,
            0x7F0302D1,
            0x7F0302D2,
            0x7F0302D3,
            0x7F0302D4,
            0x7F0302D5,
            0x7F0302D6,
            0x7F0302D7,
            0x7F0302D8,
            0x7F0302D9,
            0x7F0302DA,
            0x7F0302DB,
            0x7F0302DC,
            0x7F0302DD,
            0x7F0302DE,
            0x7F0302DF,
            0x7F0302E0,
            0x7F0302E1,
            0x7F0302E2,
            0x7F0302E3,
            0x7F0302E4,
            0x7F0302E5,
            0x7F0302E7,
            0x7F0302E8,
            0x7F0302E9
    };

    /**
     * This array has 16 elements, at positions 0 through 15. Twelve of them come before the four
     * larger 0x7F03 values.
     */
    public static final int[] styleableAppearance = {
            0x01010095,
            0x01010096,
            0x01010097,
            0x01010098,
            0x0101009A,
            0x0101009B,
            0x01010161,
            0x01010162,
            0x01010163,
            0x01010164,
            0x010103AC,
            0x01010585,
            0x7F03015D,
            0x7F030165,
            0x7F0302EE,
            0x7F03030A
    };

    /**
     * This array has one element, so only position 0 is valid.
     */
    public static final int[] styleableSearch = {
            0x7F030308
    };

    /**
     * At 62 elements, positions 0 through 61, this is the longest array here. Every constant's
     * value is a valid position in it, since none is above 61.
     */
    public static final int[] styleableCoordinator = {
            0x0101000E,
            0x0101009A,
            0x01010150,
            0x7F030060,
            0x7F030061,
            0x7F030062,
            0x7F030063,
            0x7F030064,
            0x7F030065,
            0x7F030066,
            0x7F030067,
            0x7F030068,
            0x7F030069,
            0x7F03006A,
            0x7F0300E4,
            0x7F0300E5,
            0x7F0300E6,
            0x7F0300E7,
            0x7F0300E8,
            0x7F0300E9,
            0x7F030120,
            0x7F030121,
            0x7F030122,
            0x7F030123,
            0x7F030124,
            0x7F030125,
            0x7F030129,
            0x7F03012A,
            0x7F03012B,
            0x7F03012C,
            0x7F03012D,
            0x7F03012E,
            0x7F03012F,
            0x7F030175,
            0x7F030176,
            0x7F030177,
            0x7F030178,
            0x7F03017C,
            0x7F03017D,
            0x7F03017E,
            0x7F03017F,
            0x7F03025D,
            0x7F03025E,
            0x7F03025F,
            0x7F030260,
            0x7F030261,
            0x7F03026B,
            0x7F03026C,
            0x7F03026D,
            0x7F030273,
            0x7F030274,
            0x7F030275,
            0x7F030296,
            0x7F030299,
            0x7F0302B2,
            0x7F0302B3,
            0x7F0302B4,
            0x7F0302B5,
            0x7F0302B6,
            0x7F0302C8,
            0x7F0302C9,
            0x7F0302CA
    };

    /**
     * This array has 3 elements. The last two are consecutive values.
     */
    public static final int[] styleableSnack = {
            0x01010034,
            0x7F030126,
            0x7F030127
    };

    /**
     * This array has 7 elements and is the last one declared. Its final value, 0x7F030044, is the
     * only one here that also appears in styleableCheckable.
     */
    public static final int[] styleableCollapse = {
            0x01010034,
            0x010100D5,
            0x010100F6,
            0x0101013F,
            0x01010140,
            0x0101014F,
            0x7F030044
    };
}
