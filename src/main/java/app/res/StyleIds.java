/*
 * Holds twelve distinct int constants from 2131099657 to 2131099999, inlined into reading classes
 * at compile time.
 */
package app.res;

// Resource id constants.
public final class StyleIds
{
	/**
	 * Largest value, 2131099999, though it is declared first.
	 */
	public static final int styleId01 = 2131099999;
	/**
	 * Smallest value, 2131099657.
	 */
	public static final int styleId02 = 2131099657;
	public static final int styleId03 = 2131099671;
	public static final int styleId04 = 2131099702;
	public static final int styleId05 = 2131099690;
	public static final int styleId06 = 2131099996;
	public static final int styleId07 = 2131099670;
	public static final int styleId08 = 2131099689;
	public static final int styleId09 = 2131099658;
	public static final int styleId10 = 2131099703;
	public static final int styleId11 = 2131099995;
	public static final int styleId12 = 2131099998;

}
