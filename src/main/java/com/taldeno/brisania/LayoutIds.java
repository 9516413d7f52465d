/*
 * Names eight integer constants, declared in ascending order with consecutive values from
 * 2130903040 to 2130903047, each matching its name.
 */
package com.taldeno.brisania;

/** Resource ids. */
public final class LayoutIds {
    public static final int layoutRes2130903040 = 2130903040;

    public static final int layoutRes2130903041 = 2130903041;

    public static final int layoutRes2130903042 = 2130903042;

    public static final int layoutRes2130903043 = 2130903043;

    public static final int layoutRes2130903044 = 2130903044;

    public static final int layoutRes2130903045 = 2130903045;

    public static final int layoutRes2130903046 = 2130903046;

    public static final int layoutRes2130903047 = 2130903047;
}
