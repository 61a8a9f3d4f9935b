/*
 * Holds thirteen distinct int constants from 2131689473 to 2131689493, inlined into reading
 * classes when they compile.
 */
package app.res;

// Resource id constants.
public final class WidgetIds
{
	public static final int widgetId01 = 2131689489;
	/**
	 * Smallest value, 2131689473.
	 */
	public static final int widgetId02 = 2131689473;
	public static final int widgetId03 = 2131689481;
	public static final int widgetId04 = 2131689484;
	public static final int widgetId05 = 2131689483;
	public static final int widgetId06 = 2131689487;
	public static final int widgetId07 = 2131689480;
	public static final int widgetId08 = 2131689482;
	public static final int widgetId09 = 2131689476;
	/**
	 * Largest value, 2131689493, 20 above widgetId02.
	 */
	public static final int widgetId10 = 2131689493;
	public static final int widgetId11 = 2131689485;
	public static final int widgetId12 = 2131689486;
	/**
	 * Last declared; 2131689488 sits mid-range, as names do not follow value order.
	 */
	public static final int widgetId13 = 2131689488;

}
