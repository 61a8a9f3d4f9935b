/*
 * Holds two kinds of fixed int tables: a long run of position constants and a set of int arrays,
 * with no methods and no state beyond them. Each position constant is zero-based and only has
 * meaning against one array, because the same value can sit at different positions in different
 * arrays. Nothing in this class ties a constant to its array, so the code that reads them has to
 * pair the right ones. Every array lists its entries in strictly ascending order, and several
 * arrays repeat values found in others. All members are static, so every reader shares one copy of
 * each array.
 */
package app.res;

// Styleable attribute indices and the attribute id arrays they index into.
public final class ResourceIds2 {
    /**
     * Each ATTR_INDEX value is a compile-time constant, so the Java compiler copies the number
     * into each class that reads it; after a value changes here, those classes must be recompiled
     * or they keep the old number. The values here run from 0 to 124, and each must be less than
     * the length of the array it is used with, or reading that element throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static int ATTR_INDEX_0 = 1;
    public final static int ATTR_INDEX_1 = 2;
    public final static int ATTR_INDEX_2 = 5;
    public final static int ATTR_INDEX_3 = 1;
    public final static int ATTR_INDEX_4 = 14;
    public final static int ATTR_INDEX_5 = 0;
    public final static int ATTR_INDEX_6 = 21;
    public final static int ATTR_INDEX_7 = 7;
    public final static int ATTR_INDEX_8 = 3;
    public final static int ATTR_INDEX_9 = 15;
    /**
     * ATTR_INDEX_9 and ATTR_INDEX_10 are both 15, and many other constants here share a value too,
     * so a number alone does not tell which constant produced it, and two equal constants cannot
     * both be case labels in one switch.
     */
    public final static int ATTR_INDEX_10 = 15;
    public final static int ATTR_INDEX_11 = 0;
    public final static int ATTR_INDEX_12 = 5;
    public final static int ATTR_INDEX_13 = 28;
    /**
     * At 118 this position is past the end of every array except STYLEABLE_10, whose 125 entries
     * cover positions 0 to 124; used with STYLEABLE_0, which has 29 entries, it would be out of
     * range.
     */
    public final static int ATTR_INDEX_14 = 118;
    public final static int ATTR_INDEX_15 = 3;
    public final static int ATTR_INDEX_16 = 20;
    public final static int ATTR_INDEX_17 = 8;
    public final static int ATTR_INDEX_18 = 3;
    public final static int ATTR_INDEX_19 = 0;
    public final static int ATTR_INDEX_20 = 2;
    public final static int ATTR_INDEX_21 = 3;
    public final static int ATTR_INDEX_22 = 0;
    public final static int ATTR_INDEX_23 = 4;
    public final static int ATTR_INDEX_24 = 14;
    public final static int ATTR_INDEX_25 = 21;
    public final static int ATTR_INDEX_26 = 13;
    public final static int ATTR_INDEX_27 = 11;
    public final static int ATTR_INDEX_28 = 15;
    public final static int ATTR_INDEX_29 = 3;
    public final static int ATTR_INDEX_30 = 7;
    public final static int ATTR_INDEX_31 = 12;
    public final static int ATTR_INDEX_32 = 17;
    public final static int ATTR_INDEX_33 = 8;
    public final static int ATTR_INDEX_34 = 11;
    public final static int ATTR_INDEX_35 = 2;
    public final static int ATTR_INDEX_36 = 0;
    public final static int ATTR_INDEX_37 = 11;
    public final static int ATTR_INDEX_38 = 22;
    public final static int ATTR_INDEX_39 = 1;
    public final static int ATTR_INDEX_40 = 0;
    public final static int ATTR_INDEX_41 = 6;
    public final static int ATTR_INDEX_42 = 0;
    public final static int ATTR_INDEX_43 = 23;
    public final static int ATTR_INDEX_44 = 5;
    public final static int ATTR_INDEX_45 = 10;
    public final static int ATTR_INDEX_46 = 8;
    public final static int ATTR_INDEX_47 = 3;
    public final static int ATTR_INDEX_48 = 19;
    public final static int ATTR_INDEX_49 = 117;
    public final static int ATTR_INDEX_50 = 0;
    public final static int ATTR_INDEX_51 = 2;
    public final static int ATTR_INDEX_52 = 14;
    public final static int ATTR_INDEX_53 = 8;
    public final static int ATTR_INDEX_54 = 0;
    public final static int ATTR_INDEX_55 = 6;
    public final static int ATTR_INDEX_56 = 3;
    public final static int ATTR_INDEX_57 = 6;
    public final static int ATTR_INDEX_58 = 2;
    public final static int ATTR_INDEX_59 = 7;
    public final static int ATTR_INDEX_60 = 2;
    public final static int ATTR_INDEX_61 = 116;
    public final static int ATTR_INDEX_62 = 12;
    public final static int ATTR_INDEX_63 = 2;
    public final static int ATTR_INDEX_64 = 3;
    public final static int ATTR_INDEX_65 = 22;
    public final static int ATTR_INDEX_66 = 10;
    public final static int ATTR_INDEX_67 = 17;
    public final static int ATTR_INDEX_68 = 9;
    public final static int ATTR_INDEX_69 = 9;
    public final static int ATTR_INDEX_70 = 2;
    public final static int ATTR_INDEX_71 = 25;
    public final static int ATTR_INDEX_72 = 123;
    public final static int ATTR_INDEX_73 = 11;
    public final static int ATTR_INDEX_74 = 3;
    public final static int ATTR_INDEX_75 = 20;
    public final static int ATTR_INDEX_76 = 6;
    public final static int ATTR_INDEX_77 = 2;
    public final static int ATTR_INDEX_78 = 1;
    public final static int ATTR_INDEX_79 = 119;
    public final static int ATTR_INDEX_80 = 2;
    public final static int ATTR_INDEX_81 = 18;
    public final static int ATTR_INDEX_82 = 5;
    public final static int ATTR_INDEX_83 = 12;
    public final static int ATTR_INDEX_84 = 17;
    public final static int ATTR_INDEX_85 = 7;
    public final static int ATTR_INDEX_86 = 26;
    public final static int ATTR_INDEX_87 = 7;
    public final static int ATTR_INDEX_88 = 14;
    public final static int ATTR_INDEX_89 = 3;
    public final static int ATTR_INDEX_90 = 8;
    public final static int ATTR_INDEX_91 = 1;
    public final static int ATTR_INDEX_92 = 7;
    public final static int ATTR_INDEX_93 = 1;
    public final static int ATTR_INDEX_94 = 4;
    public final static int ATTR_INDEX_95 = 4;
    public final static int ATTR_INDEX_96 = 120;
    public final static int ATTR_INDEX_97 = 12;
    public final static int ATTR_INDEX_98 = 1;
    public final static int ATTR_INDEX_99 = 3;
    public final static int ATTR_INDEX_100 = 3;
    public final static int ATTR_INDEX_101 = 16;
    public final static int ATTR_INDEX_102 = 13;
    public final static int ATTR_INDEX_103 = 1;
    public final static int ATTR_INDEX_104 = 0;
    public final static int ATTR_INDEX_105 = 0;
    public final static int ATTR_INDEX_106 = 26;
    public final static int ATTR_INDEX_107 = 13;
    public final static int ATTR_INDEX_108 = 13;
    public final static int ATTR_INDEX_109 = 28;
    public final static int ATTR_INDEX_110 = 12;
    public final static int ATTR_INDEX_111 = 6;
    public final static int ATTR_INDEX_112 = 2;
    public final static int ATTR_INDEX_113 = 0;
    public final static int ATTR_INDEX_114 = 2;
    public final static int ATTR_INDEX_115 = 114;
    public final static int ATTR_INDEX_116 = 1;
    public final static int ATTR_INDEX_117 = 4;
    public final static int ATTR_INDEX_118 = 11;
    public final static int ATTR_INDEX_119 = 5;
    public final static int ATTR_INDEX_120 = 0;
    public final static int ATTR_INDEX_121 = 24;
    public final static int ATTR_INDEX_122 = 15;
    public final static int ATTR_INDEX_123 = 1;
    public final static int ATTR_INDEX_124 = 3;
    public final static int ATTR_INDEX_125 = 0;
    public final static int ATTR_INDEX_126 = 1;
    public final static int ATTR_INDEX_127 = 3;
    public final static int ATTR_INDEX_128 = 11;
    public final static int ATTR_INDEX_129 = 1;
    public final static int ATTR_INDEX_130 = 10;
    public final static int ATTR_INDEX_131 = 0;
    public final static int ATTR_INDEX_132 = 121;
    public final static int ATTR_INDEX_133 = 5;
    public final static int ATTR_INDEX_134 = 4;
    public final static int ATTR_INDEX_135 = 1;
    /**
     * 84 falls in the same gap: the next-longest array, STYLEABLE_25, ends at position 29, so only
     * STYLEABLE_10 is long enough for this position.
     */
    public final static int ATTR_INDEX_136 = 84;
    public final static int ATTR_INDEX_137 = 18;
    public final static int ATTR_INDEX_138 = 3;
    public final static int ATTR_INDEX_139 = 4;
    public final static int ATTR_INDEX_140 = 0;
    public final static int ATTR_INDEX_141 = 1;
    public final static int ATTR_INDEX_142 = 0;
    public final static int ATTR_INDEX_143 = 7;
    public final static int ATTR_INDEX_144 = 19;
    public final static int ATTR_INDEX_145 = 10;
    public final static int ATTR_INDEX_146 = 0;
    public final static int ATTR_INDEX_147 = 2;
    public final static int ATTR_INDEX_148 = 5;
    public final static int ATTR_INDEX_149 = 0;
    public final static int ATTR_INDEX_150 = 4;
    public final static int ATTR_INDEX_151 = 3;
    public final static int ATTR_INDEX_152 = 1;
    public final static int ATTR_INDEX_153 = 6;
    public final static int ATTR_INDEX_154 = 12;
    public final static int ATTR_INDEX_155 = 7;
    public final static int ATTR_INDEX_156 = 25;
    public final static int ATTR_INDEX_157 = 2;
    public final static int ATTR_INDEX_158 = 6;
    public final static int ATTR_INDEX_159 = 20;
    public final static int ATTR_INDEX_160 = 2;
    public final static int ATTR_INDEX_161 = 1;
    public final static int ATTR_INDEX_162 = 1;
    public final static int ATTR_INDEX_163 = 2;
    public final static int ATTR_INDEX_164 = 18;
    public final static int ATTR_INDEX_165 = 2;
    public final static int ATTR_INDEX_166 = 0;
    public final static int ATTR_INDEX_167 = 4;
    public final static int ATTR_INDEX_168 = 27;
    public final static int ATTR_INDEX_169 = 1;
    public final static int ATTR_INDEX_170 = 14;
    public final static int ATTR_INDEX_171 = 15;
    public final static int ATTR_INDEX_172 = 4;
    public final static int ATTR_INDEX_173 = 9;
    public final static int ATTR_INDEX_174 = 4;
    public final static int ATTR_INDEX_175 = 10;
    public final static int ATTR_INDEX_176 = 0;
    public final static int ATTR_INDEX_177 = 5;
    public final static int ATTR_INDEX_178 = 5;
    public final static int ATTR_INDEX_179 = 5;
    public final static int ATTR_INDEX_180 = 0;
    public final static int ATTR_INDEX_181 = 122;
    public final static int ATTR_INDEX_182 = 17;
    public final static int ATTR_INDEX_183 = 9;
    public final static int ATTR_INDEX_184 = 115;
    public final static int ATTR_INDEX_185 = 1;
    public final static int ATTR_INDEX_186 = 6;
    public final static int ATTR_INDEX_187 = 10;
    public final static int ATTR_INDEX_188 = 0;
    public final static int ATTR_INDEX_189 = 1;
    public final static int ATTR_INDEX_190 = 7;
    public final static int ATTR_INDEX_191 = 9;
    public final static int ATTR_INDEX_192 = 4;
    public final static int ATTR_INDEX_193 = 0;
    public final static int ATTR_INDEX_194 = 2;
    public final static int ATTR_INDEX_195 = 5;
    public final static int ATTR_INDEX_196 = 10;
    public final static int ATTR_INDEX_197 = 8;
    public final static int ATTR_INDEX_198 = 0;
    public final static int ATTR_INDEX_199 = 27;
    public final static int ATTR_INDEX_200 = 1;
    public final static int ATTR_INDEX_201 = 3;
    /**
     * 124 is the largest position here and equals the last valid position of STYLEABLE_10 (125
     * entries minus one). Appending to that array would leave it in place, but inserting an entry
     * earlier would shift it, and every later position, up by one.
     */
    public final static int ATTR_INDEX_202 = 124;
    public final static int ATTR_INDEX_203 = 9;
    public final static int ATTR_INDEX_204 = 16;
    /**
     * 29 is the last position of STYLEABLE_25, the second-longest array at 30 entries, and one
     * past the end of STYLEABLE_0, whose positions stop at 28.
     */
    public final static int ATTR_INDEX_205 = 29;
    public final static int ATTR_INDEX_206 = 16;
    public final static int ATTR_INDEX_207 = 2;
    public final static int ATTR_INDEX_208 = 12;
    public final static int ATTR_INDEX_209 = 13;
    public final static int ATTR_INDEX_210 = 13;
    public final static int ATTR_INDEX_211 = 22;
    public final static int ATTR_INDEX_212 = 13;
    public final static int ATTR_INDEX_213 = 0;
    public final static int ATTR_INDEX_214 = 4;
    public final static int ATTR_INDEX_215 = 5;
    public final static int ATTR_INDEX_216 = 14;
    public final static int ATTR_INDEX_217 = 4;
    public final static int ATTR_INDEX_218 = 8;

    /**
     * 29 entries, so valid positions are 0 through 28. The final modifier fixes only the
     * reference: elements can still be assigned, and because the array is public and static, such
     * a write is seen by every reader. As in every array below, entries rise strictly from first
     * to last, so inserting a value shifts the position of every entry after it.
     */
    public final static int[] STYLEABLE_0 =
            new int[]{
                    2130903099,
                    2130903106,
                    2130903107,
                    2130903242,
                    2130903243,
                    2130903244,
                    2130903245,
                    2130903246,
                    2130903247,
                    2130903283,
                    2130903300,
                    2130903301,
                    2130903325,
                    2130903412,
                    2130903418,
                    2130903424,
                    2130903425,
                    2130903428,
                    2130903439,
                    2130903459,
                    2130903566,
                    2130903622,
                    2130903665,
                    2130903672,
                    2130903673,
                    2130903748,
                    2130903751,
                    2130903837,
                    2130903847
            };
    /**
     * One entry, so only position 0 is valid; the same value, 16842931, is also the first entry of
     * STYLEABLE_14.
     */
    public final static int[] STYLEABLE_1 = new int[]{16842931};
    public final static int[] STYLEABLE_2 = new int[]{16843071};
    /**
     * Five of these six values also appear in STYLEABLE_0 but at other positions: 2130903751 is
     * position 4 here and position 26 there, so a position taken from one array cannot be reused
     * for the other.
     */
    public final static int[] STYLEABLE_3 =
            new int[]{
                    2130903099, 2130903106, 2130903207, 2130903412, 2130903751, 2130903847
            };
    public final static int[] STYLEABLE_4 = new int[]{2130903344, 2130903445};
    public final static int[] STYLEABLE_5 =
            new int[]{
                    16842994, 2130903155, 2130903156, 2130903555, 2130903556, 2130903619,
                    2130903712, 2130903714
            };
    public final static int[] STYLEABLE_6 =
            new int[]{16843033, 2130903727, 2130903835, 2130903836};
    public final static int[] STYLEABLE_7 =
            new int[]{16843074, 2130903832, 2130903833, 2130903834};
    /**
     * Both STYLEABLE_8 and STYLEABLE_9 begin with 16842804, so for that value alone the position,
     * 0, is the same in the two arrays.
     */
    public final static int[] STYLEABLE_8 =
            new int[]{
                    16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
            };
    /**
     * 21 entries, positions 0 to 20; only the first is below 2130903040, and the other twenty
     * follow in rising order from 2130903092.
     */
    public final static int[] STYLEABLE_9 =
            new int[]{
                    16842804,
                    2130903092,
                    2130903093,
                    2130903094,
                    2130903095,
                    2130903096,
                    2130903309,
                    2130903310,
                    2130903311,
                    2130903312,
                    2130903314,
                    2130903315,
                    2130903316,
                    2130903317,
                    2130903367,
                    2130903389,
                    2130903397,
                    2130903480,
                    2130903549,
                    2130903790,
                    2130903818
            };
    /**
     * The longest array, with 125 entries at positions 0 to 124, and the only one long enough for
     * the position constants of 84 and of 114 to 124. Its first two entries are below 2130903040,
     * and the remaining 123 start at 2130903040 and rise from there.
     */
    public final static int[] STYLEABLE_10 =
            new int[]{
                    16842839,
                    16842926,
                    2130903040,
                    2130903041,
                    2130903042,
                    2130903043,
                    2130903044,
                    2130903045,
                    2130903046,
                    2130903047,
                    2130903048,
                    2130903049,
                    2130903050,
                    2130903051,
                    2130903052,
                    2130903054,
                    2130903055,
                    2130903056,
                    2130903057,
                    2130903058,
                    2130903059,
                    2130903060,
                    2130903061,
                    2130903062,
                    2130903063,
                    2130903064,
                    2130903065,
                    2130903066,
                    2130903067,
                    2130903068,
                    2130903069,
                    2130903070,
                    2130903074,
                    2130903075,
                    2130903076,
                    2130903077,
                    2130903078,
                    2130903091,
                    2130903131,
                    2130903148,
                    2130903149,
                    2130903150,
                    2130903151,
                    2130903152,
                    2130903157,
                    2130903158,
                    2130903170,
                    2130903177,
                    2130903213,
                    2130903214,
                    2130903215,
                    2130903216,
                    2130903217,
                    2130903218,
                    2130903219,
                    2130903226,
                    2130903227,
                    2130903233,
                    2130903255,
                    2130903297,
                    2130903298,
                    2130903299,
                    2130903302,
                    2130903304,
                    2130903319,
                    2130903320,
                    2130903322,
                    2130903323,
                    2130903324,
                    2130903424,
                    2130903437,
                    2130903551,
                    2130903552,
                    2130903553,
                    2130903554,
                    2130903557,
                    2130903558,
                    2130903559,
                    2130903560,
                    2130903561,
                    2130903562,
                    2130903563,
                    2130903564,
                    2130903565,
                    2130903642,
                    2130903643,
                    2130903644,
                    2130903664,
                    2130903666,
                    2130903676,
                    2130903678,
                    2130903679,
                    2130903680,
                    2130903697,
                    2130903698,
                    2130903699,
                    2130903700,
                    2130903724,
                    2130903725,
                    2130903758,
                    2130903801,
                    2130903803,
                    2130903804,
                    2130903805,
                    2130903807,
                    2130903808,
                    2130903809,
                    2130903810,
                    2130903813,
                    2130903814,
                    2130903853,
                    2130903854,
                    2130903855,
                    2130903856,
                    2130903882,
                    2130903891,
                    2130903892,
                    2130903893,
                    2130903894,
                    2130903895,
                    2130903896,
                    2130903897,
                    2130903898,
                    2130903899,
                    2130903900
            };
    public final static int[] STYLEABLE_11 = new int[]{2130903079};
    public final static int[] STYLEABLE_12 =
            new int[]{
                    16843015,
                    2130903153,
                    2130903159,
                    2130903160
            };
    /**
     * 2130903301 is position 5 here but position 11 in STYLEABLE_0, another case where one value
     * has two different positions.
     */
    public final static int[] STYLEABLE_13 =
            new int[]{
                    16842927,
                    16842948,
                    16843046,
                    16843047,
                    16843048,
                    2130903301,
                    2130903303,
                    2130903599,
                    2130903708
            };
    public final static int[] STYLEABLE_14 =
            new int[]{16842931, 16842996, 16842997, 16843137};
    public final static int[] STYLEABLE_15 = new int[]{16843436, 16843437};
    /**
     * Five of these six values also appear in STYLEABLE_17, but at other positions: 16843156 is
     * position 2 here and position 4 there. The last value, 16843232, is not in STYLEABLE_17, so
     * this array is neither a prefix nor a subset of that one.
     */
    public final static int[] STYLEABLE_16 =
            new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public final static int[] STYLEABLE_17 =
            new int[]{
                    16842754,
                    16842766,
                    16842960,
                    16843014,
                    16843156,
                    16843230,
                    16843231,
                    16843233,
                    16843234,
                    16843235,
                    16843236,
                    16843237,
                    16843375,
                    2130903053,
                    2130903071,
                    2130903073,
                    2130903081,
                    2130903241,
                    2130903434,
                    2130903435,
                    2130903626,
                    2130903707,
                    2130903858
            };
    /**
     * 16842926 is position 0 here and position 1 in STYLEABLE_10, so positions 0 to 8 of this
     * array do not line up with the same positions there.
     */
    public final static int[] STYLEABLE_18 =
            new int[]{
                    16842926,
                    16843052,
                    16843053,
                    16843054,
                    16843055,
                    16843056,
                    16843057,
                    2130903670,
                    2130903746
            };
    public final static int[] STYLEABLE_19 = new int[]{16843126, 16843465, 2130903633};
    public final static int[] STYLEABLE_20 = new int[]{2130903635, 2130903641};
    public final static int[] STYLEABLE_21 =
            new int[]{
                    16842970,
                    16843039,
                    16843296,
                    16843364,
                    2130903200,
                    2130903234,
                    2130903291,
                    2130903407,
                    2130903436,
                    2130903481,
                    2130903674,
                    2130903675,
                    2130903695,
                    2130903696,
                    2130903747,
                    2130903755,
                    2130903884
            };
    /**
     * 2130903665, the last entry at position 4, is position 22 in STYLEABLE_0 and position 17 in
     * STYLEABLE_25. A position only has meaning against the array it was counted in.
     */
    public final static int[] STYLEABLE_22 =
            new int[]{16842930, 16843126, 16843131, 16843362, 2130903665};
    public final static int[] STYLEABLE_23 =
            new int[]{
                    16843044,
                    16843045,
                    16843074,
                    2130903711,
                    2130903726,
                    2130903756,
                    2130903757,
                    2130903759,
                    2130903826,
                    2130903827,
                    2130903828,
                    2130903862,
                    2130903867,
                    2130903868
            };
    /**
     * Its last four entries, positions 12 to 15, repeat the values at positions 15, 16, 19 and 20
     * of STYLEABLE_9. The first twelve entries are all below 2130903040, so they come first under
     * the ascending order.
     */
    public final static int[] STYLEABLE_24 =
            new int[]{
                    16842901,
                    16842902,
                    16842903,
                    16842904,
                    16842906,
                    16842907,
                    16843105,
                    16843106,
                    16843107,
                    16843108,
                    16843692,
                    16844165,
                    2130903389,
                    2130903397,
                    2130903790,
                    2130903818
            };
    /**
     * 30 entries, positions 0 to 29. Ten values also appear in STYLEABLE_0; for example, the run
     * 2130903242 to 2130903247 sits at positions 5 to 10 here and at positions 3 to 8 there.
     */
    public final static int[] STYLEABLE_25 =
            new int[]{
                    16842927,
                    16843072,
                    2130903154,
                    2130903208,
                    2130903209,
                    2130903242,
                    2130903243,
                    2130903244,
                    2130903245,
                    2130903246,
                    2130903247,
                    2130903566,
                    2130903567,
                    2130903591,
                    2130903600,
                    2130903620,
                    2130903621,
                    2130903665,
                    2130903748,
                    2130903749,
                    2130903750,
                    2130903837,
                    2130903839,
                    2130903840,
                    2130903841,
                    2130903842,
                    2130903843,
                    2130903844,
                    2130903845,
                    2130903846
            };
    /**
     * 16842970 is position 1 here and position 0 in STYLEABLE_21, so the two arrays do not share
     * positions even where they share a value.
     */
    public final static int[] STYLEABLE_26 =
            new int[]{16842752, 16842970, 2130903637, 2130903640, 2130903820};
    public final static int[] STYLEABLE_27 = new int[]{16842964, 2130903108, 2130903109};
    /**
     * Three entries, positions 0 to 2. The first, 16842960, also appears in STYLEABLE_16 at
     * position 1 and in STYLEABLE_17 at position 2, and the second, 16842994, is the first entry
     * of STYLEABLE_5.
     */
    public final static int[] STYLEABLE_28 = new int[]{16842960, 16842994, 16842995};
}
