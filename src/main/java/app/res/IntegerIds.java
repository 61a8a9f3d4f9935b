/*
 * Holds twenty-two distinct int constants that javac inlines into reading classes, so changing one
 * means recompiling its readers.
 */
package app.res;

// Resource id constants.
public final class IntegerIds
{
	public static final int integerId01 = 2131427344;
	public static final int integerId02 = 2131427352;
	public static final int integerId03 = 2131427355;
	public static final int integerId04 = 2131427347;
	/**
	 * Smallest value, 2131427328.
	 */
	public static final int integerId05 = 2131427328;
	public static final int integerId06 = 2131427333;
	public static final int integerId07 = 2131427339;
	public static final int integerId08 = 2131427349;
	public static final int integerId09 = 2131427335;
	public static final int integerId10 = 2131427353;
	public static final int integerId11 = 2131427350;
	public static final int integerId12 = 2131427342;
	public static final int integerId13 = 2131427331;
	/**
	 * Lies apart from the rest: 2131427513 is 158 above the next highest, integerId03 at
	 * 2131427355, so the values do not form one tight block.
	 */
	public static final int integerId14 = 2131427513;
	public static final int integerId15 = 2131427334;
	public static final int integerId16 = 2131427346;
	public static final int integerId17 = 2131427330;
	public static final int integerId18 = 2131427345;
	public static final int integerId19 = 2131427340;
	public static final int integerId20 = 2131427351;
	public static final int integerId21 = 2131427341;
	/**
	 * Last declared; declaration order does not follow value, as 2131427343 sits below
	 * integerId02's 2131427352.
	 */
	public static final int integerId22 = 2131427343;

}
