/*
 * Holds forty-eight distinct int constants between 2131230768 and 2131231336. Each is a
 * compile-time constant, so javac copies the number into every reading class and a change here
 * needs those classes recompiled. Being distinct, all can serve together as case labels in one
 * switch statement.
 */
package app.res;

// Resource id constants.
public final class ViewIds
{
	public static final int viewId01 = 2131231225;
	public static final int viewId02 = 2131230839;
	public static final int viewId03 = 2131231222;
	public static final int viewId04 = 2131230931;
	public static final int viewId05 = 2131231216;
	public static final int viewId06 = 2131230972;
	public static final int viewId07 = 2131231070;
	public static final int viewId08 = 2131231292;
	public static final int viewId09 = 2131230881;
	/**
	 * Smallest value, 2131230768; viewId39 and viewId24 follow at 2131230769 and 2131230770.
	 */
	public static final int viewId10 = 2131230768;
	public static final int viewId11 = 2131230773;
	public static final int viewId12 = 2131231156;
	public static final int viewId13 = 2131231271;
	public static final int viewId14 = 2131230780;
	public static final int viewId15 = 2131230882;
	public static final int viewId16 = 2131230776;
	public static final int viewId17 = 2131231227;
	public static final int viewId18 = 2131231229;
	/**
	 * Declaration order is not numeric: viewId17 and viewId18 differ by 2, while viewId19 drops to
	 * 2131230938.
	 */
	public static final int viewId19 = 2131230938;
	public static final int viewId20 = 2131230892;
	public static final int viewId21 = 2131230786;
	public static final int viewId22 = 2131231291;
	public static final int viewId23 = 2131231223;
	public static final int viewId24 = 2131230770;
	public static final int viewId25 = 2131231250;
	public static final int viewId26 = 2131231308;
	public static final int viewId27 = 2131231100;
	public static final int viewId28 = 2131231226;
	public static final int viewId29 = 2131230982;
	public static final int viewId30 = 2131231218;
	public static final int viewId31 = 2131230990;
	public static final int viewId32 = 2131230774;
	public static final int viewId33 = 2131230870;
	public static final int viewId34 = 2131231224;
	/**
	 * Largest value, 2131231336, which is 568 above viewId10.
	 */
	public static final int viewId35 = 2131231336;
	public static final int viewId36 = 2131231228;
	public static final int viewId37 = 2131231309;
	public static final int viewId38 = 2131231238;
	public static final int viewId39 = 2131230769;
	public static final int viewId40 = 2131230869;
	public static final int viewId41 = 2131231252;
	public static final int viewId42 = 2131231312;
	public static final int viewId43 = 2131231270;
	public static final int viewId44 = 2131231217;
	public static final int viewId45 = 2131230782;
	public static final int viewId46 = 2131230893;
	public static final int viewId47 = 2131230783;
	/**
	 * Last declared, at 2131230790, well below viewId01's 2131231225, so a suffix says nothing
	 * about a value's size.
	 */
	public static final int viewId48 = 2131230790;

}
