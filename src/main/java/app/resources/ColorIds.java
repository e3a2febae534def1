/*
 * Holds one int identifier, set in a static initializer block.
 */
package app.resources;

public final class ColorIds {

    public static final int colorId;

    static {
        colorId = 2131623936;
    }

}
