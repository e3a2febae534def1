/*
 * Holds two int identifiers, both assigned once in the static initializer.
 */
package app.resources;

public final class StringIds {

    public static final int firstStringId;
    public static final int secondStringId;

    static {
        firstStringId = 2131296258;
        secondStringId = 2131296278;
    }

}
