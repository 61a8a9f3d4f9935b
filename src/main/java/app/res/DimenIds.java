/*
 * Holds forty-six distinct int constants, all between 2131165190 and 2131165274. Each is a
 * compile-time constant, so javac copies its value into every class that reads it; after changing
 * a number here, recompile those readers or they keep the old one. Values are not in name order,
 * so a suffix says nothing about size.
 */
package app.res;

// Resource id constants.
public final class DimenIds
{
	/**
	 * Being distinct compile-time constants, any of these can share one switch statement as case
	 * labels without a duplicate-label error.
	 */
	public static final int dimenId01 = 2131165260;
	public static final int dimenId02 = 2131165209;
	public static final int dimenId03 = 2131165257;
	public static final int dimenId04 = 2131165220;
	public static final int dimenId05 = 2131165254;
	public static final int dimenId06 = 2131165233;
	public static final int dimenId07 = 2131165246;
	public static final int dimenId08 = 2131165272;
	public static final int dimenId09 = 2131165214;
	/**
	 * Smallest value in the class, 2131165190.
	 */
	public static final int dimenId10 = 2131165190;
	public static final int dimenId11 = 2131165194;
	public static final int dimenId12 = 2131165248;
	public static final int dimenId13 = 2131165270;
	public static final int dimenId14 = 2131165199;
	public static final int dimenId15 = 2131165216;
	public static final int dimenId16 = 2131165198;
	public static final int dimenId17 = 2131165263;
	public static final int dimenId18 = 2131165265;
	public static final int dimenId19 = 2131165221;
	public static final int dimenId20 = 2131165217;
	public static final int dimenId21 = 2131165206;
	public static final int dimenId22 = 2131165271;
	public static final int dimenId23 = 2131165258;
	public static final int dimenId24 = 2131165193;
	public static final int dimenId25 = 2131165267;
	public static final int dimenId26 = 2131165273;
	public static final int dimenId27 = 2131165247;
	public static final int dimenId28 = 2131165261;
	public static final int dimenId29 = 2131165244;
	public static final int dimenId30 = 2131165256;
	public static final int dimenId31 = 2131165245;
	public static final int dimenId32 = 2131165197;
	public static final int dimenId33 = 2131165211;
	public static final int dimenId34 = 2131165259;
	public static final int dimenId35 = 2131165264;
	/**
	 * Largest value, 2131165274, which is 84 above dimenId10.
	 */
	public static final int dimenId36 = 2131165274;
	public static final int dimenId37 = 2131165266;
	public static final int dimenId38 = 2131165192;
	public static final int dimenId39 = 2131165210;
	public static final int dimenId40 = 2131165268;
	public static final int dimenId41 = 2131165269;
	public static final int dimenId42 = 2131165255;
	public static final int dimenId43 = 2131165200;
	public static final int dimenId44 = 2131165219;
	public static final int dimenId45 = 2131165205;
	/**
	 * Last declared, yet 2131165207 sits near the low end, since declaration order follows no
	 * numeric sort.
	 */
	public static final int dimenId46 = 2131165207;

}
