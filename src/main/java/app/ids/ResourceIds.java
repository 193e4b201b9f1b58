/*
 * Holds one shared constant: a fixed array of integer resource identifiers.
 */
package app.ids;

public final class ResourceIds {
    public static final int[] attrIds = new int[]{2130968651, 2130968652, 2130968653, 2130968870, 2130969129, 2130969136, 2130969152, 2130969186, 2130969255};
}
