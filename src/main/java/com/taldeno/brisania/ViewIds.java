/*
 * Names fourteen compile-time integer constants whose values match their names; the values are
 * fixed into callers when those are built, so edits need the callers rebuilt.
 */
package com.taldeno.brisania;

/** Resource ids. */
public final class ViewIds {
    /**
     * The values cover 2131296256 through 2131296269 once each. They are declared in pairs of
     * consecutive numbers, with the pairs out of order.
     */
    public static final int viewRes2131296264 = 2131296264;

    public static final int viewRes2131296265 = 2131296265;

    public static final int viewRes2131296262 = 2131296262;

    public static final int viewRes2131296263 = 2131296263;

    public static final int viewRes2131296266 = 2131296266;

    public static final int viewRes2131296267 = 2131296267;

    public static final int viewRes2131296260 = 2131296260;

    public static final int viewRes2131296261 = 2131296261;

    public static final int viewRes2131296258 = 2131296258;

    public static final int viewRes2131296259 = 2131296259;

    public static final int viewRes2131296256 = 2131296256;

    public static final int viewRes2131296257 = 2131296257;

    public static final int viewRes2131296268 = 2131296268;

    public static final int viewRes2131296269 = 2131296269;
}
