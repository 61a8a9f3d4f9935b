/*
 * Holds forty-two distinct int constants ranging from 2130903042 to 2130903854. As compile-time
 * constants they are inlined into reading classes, so a changed value reaches a reader only once
 * it is recompiled. The class is final but keeps Java's implicit public constructor, so it can
 * still be instantiated, though it has no instance state.
 */
package app.res;

// Resource id constants.
public final class ResourceIds
{
	public static final int resourceId01 = 2130903643;
	public static final int resourceId02 = 2130903069;
	public static final int resourceId03 = 2130903437;
	public static final int resourceId04 = 2130903170;
	public static final int resourceId05 = 2130903299;
	public static final int resourceId06 = 2130903215;
	public static final int resourceId07 = 2130903218;
	public static final int resourceId08 = 2130903077;
	/**
	 * Smallest value, 2130903042.
	 */
	public static final int resourceId09 = 2130903042;
	public static final int resourceId10 = 2130903046;
	public static final int resourceId11 = 2130903233;
	/**
	 * Largest value, 2130903854, which is 812 above resourceId09; resourceId37 sits just below it
	 * at 2130903853.
	 */
	public static final int resourceId12 = 2130903854;
	public static final int resourceId13 = 2130903049;
	public static final int resourceId14 = 2130903078;
	public static final int resourceId15 = 2130903048;
	public static final int resourceId16 = 2130903678;
	public static final int resourceId17 = 2130903698;
	public static final int resourceId18 = 2130903213;
	public static final int resourceId19 = 2130903091;
	public static final int resourceId20 = 2130903063;
	public static final int resourceId21 = 2130903557;
	public static final int resourceId22 = 2130903045;
	public static final int resourceId23 = 2130903758;
	public static final int resourceId24 = 2130903226;
	public static final int resourceId25 = 2130903676;
	public static final int resourceId26 = 2130903216;
	/**
	 * Because the values are distinct, they may all serve as case labels in one switch; a
	 * duplicate would be a compile error.
	 */
	public static final int resourceId27 = 2130903324;
	public static final int resourceId28 = 2130903217;
	public static final int resourceId29 = 2130903047;
	public static final int resourceId30 = 2130903076;
	public static final int resourceId31 = 2130903558;
	public static final int resourceId32 = 2130903697;
	public static final int resourceId33 = 2130903725;
	public static final int resourceId34 = 2130903043;
	public static final int resourceId35 = 2130903070;
	public static final int resourceId36 = 2130903814;
	public static final int resourceId37 = 2130903853;
	public static final int resourceId38 = 2130903319;
	public static final int resourceId39 = 2130903050;
	public static final int resourceId40 = 2130903157;
	public static final int resourceId41 = 2130903052;
	/**
	 * Last declared; its value 2130903067 is near the low end, so declaration order is not numeric
	 * order.
	 */
	public static final int resourceId42 = 2130903067;
}
