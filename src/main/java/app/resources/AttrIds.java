/*
 * A one-element array holding a single attribute resource id constant.
 */
package app.resources;

public abstract class AttrIds {
    public static final int[] attrIds = {2130969704};
}
