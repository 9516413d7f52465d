/*
 * Names seven compile-time integer constants whose values cover 2131034112 through 2131034118 once
 * each, declared out of numeric order.
 */
package com.taldeno.brisania;

/** Resource ids. */
public final class StringIds {
    public static final int stringRes2131034112 = 2131034112;

    public static final int stringRes2131034117 = 2131034117;

    public static final int stringRes2131034118 = 2131034118;

    public static final int stringRes2131034115 = 2131034115;

    public static final int stringRes2131034114 = 2131034114;

    public static final int stringRes2131034113 = 2131034113;

    public static final int stringRes2131034116 = 2131034116;
}
