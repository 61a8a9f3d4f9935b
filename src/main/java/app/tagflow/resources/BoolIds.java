/*
 * One named int constant with a fixed literal value and nothing else.
 */
package app.tagflow.resources;

public final class BoolIds {
    public static final int BOOL_01 = 2131558400;

}
