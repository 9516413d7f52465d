/*
 * Names 51 integer constants as public static final ints whose values match the numbers in their
 * names. As compile-time constants, their values are fixed into each calling class when it is
 * built, so changing one needs those callers rebuilt as well.
 */
package com.taldeno.brisania;

/** Resource ids. */
public final class ControlIds {
    /**
     * The values cover every integer from 2131361792 through 2131361842 exactly once, so each name
     * has its own value. The order of declaration is unrelated to the numbers and has no effect at
     * run time.
     */
    public static final int controlRes2131361816 = 2131361816;

    public static final int controlRes2131361806 = 2131361806;

    public static final int controlRes2131361814 = 2131361814;

    public static final int controlRes2131361794 = 2131361794;

    public static final int controlRes2131361796 = 2131361796;

    public static final int controlRes2131361801 = 2131361801;

    public static final int controlRes2131361826 = 2131361826;

    public static final int controlRes2131361825 = 2131361825;

    public static final int controlRes2131361802 = 2131361802;

    public static final int controlRes2131361797 = 2131361797;

    public static final int controlRes2131361830 = 2131361830;

    public static final int controlRes2131361831 = 2131361831;

    public static final int controlRes2131361829 = 2131361829;

    public static final int controlRes2131361827 = 2131361827;

    public static final int controlRes2131361828 = 2131361828;

    public static final int controlRes2131361833 = 2131361833;

    public static final int controlRes2131361805 = 2131361805;

    public static final int controlRes2131361815 = 2131361815;

    public static final int controlRes2131361803 = 2131361803;

    public static final int controlRes2131361798 = 2131361798;

    public static final int controlRes2131361824 = 2131361824;

    public static final int controlRes2131361840 = 2131361840;

    public static final int controlRes2131361832 = 2131361832;

    public static final int controlRes2131361818 = 2131361818;

    public static final int controlRes2131361807 = 2131361807;

    public static final int controlRes2131361822 = 2131361822;

    /**
     * 2131361792 is the lowest value of the run; it and 2131361793 are declared together here, far
     * from the top of the file.
     */
    public static final int controlRes2131361792 = 2131361792;

    public static final int controlRes2131361793 = 2131361793;

    public static final int controlRes2131361817 = 2131361817;

    public static final int controlRes2131361808 = 2131361808;

    public static final int controlRes2131361837 = 2131361837;

    public static final int controlRes2131361834 = 2131361834;

    public static final int controlRes2131361823 = 2131361823;

    public static final int controlRes2131361804 = 2131361804;

    public static final int controlRes2131361809 = 2131361809;

    public static final int controlRes2131361810 = 2131361810;

    public static final int controlRes2131361812 = 2131361812;

    public static final int controlRes2131361819 = 2131361819;

    public static final int controlRes2131361820 = 2131361820;

    public static final int controlRes2131361821 = 2131361821;

    public static final int controlRes2131361811 = 2131361811;

    /**
     * Being distinct constant expressions, these values can appear together as case labels;
     * reusing an existing value for a new name would make such a switch fail to compile.
     */
    public static final int controlRes2131361835 = 2131361835;

    public static final int controlRes2131361842 = 2131361842;

    public static final int controlRes2131361841 = 2131361841;

    public static final int controlRes2131361813 = 2131361813;

    public static final int controlRes2131361799 = 2131361799;

    public static final int controlRes2131361800 = 2131361800;

    public static final int controlRes2131361795 = 2131361795;

    public static final int controlRes2131361836 = 2131361836;

    public static final int controlRes2131361839 = 2131361839;

    public static final int controlRes2131361838 = 2131361838;
}
