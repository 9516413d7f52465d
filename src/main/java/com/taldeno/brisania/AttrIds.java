/*
 * Declares integer constants, each a public static final int whose value equals the number in its
 * name. As compile-time constants, their values are fixed into any class that uses them when that
 * class is built, so a changed value only reaches a caller after the caller is rebuilt.
 */
package com.taldeno.brisania;

/** Resource ids. */
public final class AttrIds {
    /**
     * The 38 values form an unbroken run from 2130771968 to 2130772005, each used once.
     * Declaration order does not follow the numbers and has no effect, since each constant stands
     * alone.
     */
    public static final int attrRes2130772003 = 2130772003;

    public static final int attrRes2130771998 = 2130771998;

    public static final int attrRes2130771981 = 2130771981;

    public static final int attrRes2130771989 = 2130771989;

    public static final int attrRes2130771982 = 2130771982;

    public static final int attrRes2130771983 = 2130771983;

    public static final int attrRes2130771984 = 2130771984;

    public static final int attrRes2130771985 = 2130771985;

    public static final int attrRes2130771986 = 2130771986;

    public static final int attrRes2130771987 = 2130771987;

    public static final int attrRes2130772005 = 2130772005;

    public static final int attrRes2130771988 = 2130771988;

    /**
     * Because the values are constant expressions, any of them can serve as a case label in a
     * switch statement.
     */
    public static final int attrRes2130771968 = 2130771968;

    public static final int attrRes2130771969 = 2130771969;

    public static final int attrRes2130771970 = 2130771970;

    public static final int attrRes2130771990 = 2130771990;

    public static final int attrRes2130771997 = 2130771997;

    public static final int attrRes2130771994 = 2130771994;

    public static final int attrRes2130771996 = 2130771996;

    public static final int attrRes2130771995 = 2130771995;

    public static final int attrRes2130771975 = 2130771975;

    public static final int attrRes2130771976 = 2130771976;

    public static final int attrRes2130771977 = 2130771977;

    public static final int attrRes2130771978 = 2130771978;

    public static final int attrRes2130771979 = 2130771979;

    public static final int attrRes2130771973 = 2130771973;

    public static final int attrRes2130771991 = 2130771991;

    public static final int attrRes2130771993 = 2130771993;

    public static final int attrRes2130771992 = 2130771992;

    public static final int attrRes2130771972 = 2130771972;

    public static final int attrRes2130771971 = 2130771971;

    public static final int attrRes2130771980 = 2130771980;

    public static final int attrRes2130771974 = 2130771974;

    public static final int attrRes2130772000 = 2130772000;

    public static final int attrRes2130772002 = 2130772002;

    public static final int attrRes2130772001 = 2130772001;

    public static final int attrRes2130771999 = 2130771999;

    public static final int attrRes2130772004 = 2130772004;
}
