/*
 * Names 35 integer constants whose values match their names. As compile-time constants, their
 * values are fixed into each calling class when it is built, so an edit needs callers rebuilt.
 */
package com.taldeno.brisania;

/** Resource ids. */
public final class DrawableIds {
    /**
     * The first nine values run from 2130837530 to 2130837538 in ascending order.
     */
    public static final int drawableRes2130837530 = 2130837530;

    public static final int drawableRes2130837531 = 2130837531;

    public static final int drawableRes2130837532 = 2130837532;

    public static final int drawableRes2130837533 = 2130837533;

    public static final int drawableRes2130837534 = 2130837534;

    public static final int drawableRes2130837535 = 2130837535;

    public static final int drawableRes2130837536 = 2130837536;

    public static final int drawableRes2130837537 = 2130837537;

    public static final int drawableRes2130837538 = 2130837538;

    /**
     * From here the values ascend by one from 2130837504 to 2130837529 and meet the nine above, so
     * the whole class covers 2130837504 through 2130837538 with no gaps or repeats.
     */
    public static final int drawableRes2130837504 = 2130837504;

    public static final int drawableRes2130837505 = 2130837505;

    public static final int drawableRes2130837506 = 2130837506;

    public static final int drawableRes2130837507 = 2130837507;

    public static final int drawableRes2130837508 = 2130837508;

    public static final int drawableRes2130837509 = 2130837509;

    public static final int drawableRes2130837510 = 2130837510;

    public static final int drawableRes2130837511 = 2130837511;

    public static final int drawableRes2130837512 = 2130837512;

    public static final int drawableRes2130837513 = 2130837513;

    public static final int drawableRes2130837514 = 2130837514;

    public static final int drawableRes2130837515 = 2130837515;

    public static final int drawableRes2130837516 = 2130837516;

    public static final int drawableRes2130837517 = 2130837517;

    public static final int drawableRes2130837518 = 2130837518;

    public static final int drawableRes2130837519 = 2130837519;

    public static final int drawableRes2130837520 = 2130837520;

    public static final int drawableRes2130837521 = 2130837521;

    public static final int drawableRes2130837522 = 2130837522;

    public static final int drawableRes2130837523 = 2130837523;

    public static final int drawableRes2130837524 = 2130837524;

    public static final int drawableRes2130837525 = 2130837525;

    public static final int drawableRes2130837526 = 2130837526;

    public static final int drawableRes2130837527 = 2130837527;

    public static final int drawableRes2130837528 = 2130837528;

    public static final int drawableRes2130837529 = 2130837529;
}
