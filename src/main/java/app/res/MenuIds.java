/*
 * Holds eight distinct int constants, 2131034117 to 2131034136, inlined by javac into any class
 * that reads them.
 */
package app.res;

// Resource id constants.
public final class MenuIds
{
	public static final int menuId01 = 2131034117;
	public static final int menuId02 = 2131034132;
	public static final int menuId03 = 2131034135;
	public static final int menuId04 = 2131034134;
	public static final int menuId05 = 2131034131;
	public static final int menuId06 = 2131034133;
	public static final int menuId07 = 2131034118;
	/**
	 * Largest value, 2131034136.
	 */
	public static final int menuId08 = 2131034136;

}
