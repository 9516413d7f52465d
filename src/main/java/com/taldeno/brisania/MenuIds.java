/*
 * Holds one compile-time integer constant whose value matches its name.
 */
package com.taldeno.brisania;

/** Resource ids. */
public final class MenuIds {
    public static final int menuRes2131230720 = 2131230720;
}
