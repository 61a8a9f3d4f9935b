/*
 * Two named int constants with fixed literal values.
 */
package app.tagflow.resources;

public final class IdIds {
    public static final int ID_01 = 2131296258;
    public static final int ID_02 = 2131296270;

}
