/*
 * Holds one compile-time integer constant whose value matches its name.
 */
package com.taldeno.brisania;

/** Resource ids. */
public final class RawIds {
    public static final int rawRes2130968576 = 2130968576;
}
