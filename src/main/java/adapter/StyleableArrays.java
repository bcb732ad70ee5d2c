/*
 * Holds three fixed integer ID arrays, assigned once in the static initializer when the class
 * loads.
 */
package adapter;

public final class StyleableArrays {
    public static final int[] attrIdsFirst;
    public static final int[] attrIdsSecond;
    public static final int[] attrIdsThird;

    static {
        // The final fields cannot be reassigned after this block.
        attrIdsFirst = new int[]{2130968683, 2130968684, 2130969573, 2130969574};
        attrIdsSecond = new int[]{2130968664, 2130969575};
        attrIdsThird = new int[]{2130968910, 2130969135, 2130969154, 2130969155, 2130969156, 2130969300};
    }
}
