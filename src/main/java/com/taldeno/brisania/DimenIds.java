/*
 * Names 28 integer constants whose values match the numbers in their names. Being compile-time
 * constants, they are fixed into callers when those are built.
 */
package com.taldeno.brisania;

/** Resource ids. */
public final class DimenIds {
    /**
     * The values cover 2131165184 through 2131165211 once each, with no gaps. They are declared
     * out of numeric order, which has no effect.
     */
    public static final int dimenRes2131165210 = 2131165210;

    public static final int dimenRes2131165211 = 2131165211;

    public static final int dimenRes2131165193 = 2131165193;

    public static final int dimenRes2131165184 = 2131165184;

    public static final int dimenRes2131165186 = 2131165186;

    public static final int dimenRes2131165187 = 2131165187;

    public static final int dimenRes2131165185 = 2131165185;

    public static final int dimenRes2131165192 = 2131165192;

    public static final int dimenRes2131165188 = 2131165188;

    public static final int dimenRes2131165190 = 2131165190;

    public static final int dimenRes2131165191 = 2131165191;

    public static final int dimenRes2131165189 = 2131165189;

    public static final int dimenRes2131165208 = 2131165208;

    public static final int dimenRes2131165209 = 2131165209;

    public static final int dimenRes2131165207 = 2131165207;

    public static final int dimenRes2131165199 = 2131165199;

    public static final int dimenRes2131165194 = 2131165194;

    public static final int dimenRes2131165200 = 2131165200;

    public static final int dimenRes2131165196 = 2131165196;

    public static final int dimenRes2131165195 = 2131165195;

    public static final int dimenRes2131165198 = 2131165198;

    public static final int dimenRes2131165197 = 2131165197;

    public static final int dimenRes2131165204 = 2131165204;

    public static final int dimenRes2131165203 = 2131165203;

    public static final int dimenRes2131165202 = 2131165202;

    public static final int dimenRes2131165201 = 2131165201;

    public static final int dimenRes2131165205 = 2131165205;

    public static final int dimenRes2131165206 = 2131165206;
}
