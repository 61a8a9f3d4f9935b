package app.res;

// Resource id constants.
public final class RootIds
{
	/**
	 * The only constant here; inlined at compile time into every reader.
	 */
	public static final int rootId01 = 2130968576;

}
