/*
 * Holds five distinct int constants that javac copies into each reading class at compile time.
 */
package app.res;

// Resource id constants.
public final class AnimIds
{
	public static final int animId01 = 2131755013;
	public static final int animId02 = 2131755414;
	public static final int animId03 = 2131755402;
	public static final int animId04 = 2131755415;
	public static final int animId05 = 2131755350;

}
