/*
 * Holds one integer resource id, assigned once in a static initializer.
 */
package app.ids;

public abstract class ResourceIds {
    public static final int layoutId;

    static {
        layoutId = 2131363002;
    }

}
