/*
 * Names 96 integer constants, each a public static final int whose value matches the number in its
 * name, with no methods or state beyond them. Callers read them statically. Being compile-time
 * constants, their values are fixed into each calling class when it is built, so an edit here only
 * reaches callers once they are rebuilt too.
 */
package com.taldeno.brisania;

/** Resource ids. */
public final class ColorIds {
    /**
     * The values cover every integer from 2131099648 through 2131099743 exactly once, so no two
     * names share a value. The declarations are not sorted, and sorting or regrouping them changes
     * nothing at run time.
     */
    public static final int colorRes2131099684 = 2131099684;

    public static final int colorRes2131099683 = 2131099683;

    public static final int colorRes2131099675 = 2131099675;

    public static final int colorRes2131099677 = 2131099677;

    public static final int colorRes2131099676 = 2131099676;

    public static final int colorRes2131099678 = 2131099678;

    public static final int colorRes2131099669 = 2131099669;

    public static final int colorRes2131099667 = 2131099667;

    public static final int colorRes2131099681 = 2131099681;

    public static final int colorRes2131099679 = 2131099679;

    public static final int colorRes2131099680 = 2131099680;

    public static final int colorRes2131099682 = 2131099682;

    public static final int colorRes2131099653 = 2131099653;

    public static final int colorRes2131099652 = 2131099652;

    public static final int colorRes2131099651 = 2131099651;

    public static final int colorRes2131099738 = 2131099738;

    public static final int colorRes2131099739 = 2131099739;

    public static final int colorRes2131099691 = 2131099691;

    public static final int colorRes2131099693 = 2131099693;

    public static final int colorRes2131099695 = 2131099695;

    public static final int colorRes2131099730 = 2131099730;

    public static final int colorRes2131099689 = 2131099689;

    public static final int colorRes2131099690 = 2131099690;

    public static final int colorRes2131099692 = 2131099692;

    public static final int colorRes2131099740 = 2131099740;

    public static final int colorRes2131099741 = 2131099741;

    /**
     * Since the values are constant expressions, they can serve as case labels, and because they
     * are distinct, a switch that lists several of them compiles without duplicate-label errors.
     */
    public static final int colorRes2131099650 = 2131099650;

    public static final int colorRes2131099735 = 2131099735;

    public static final int colorRes2131099727 = 2131099727;

    public static final int colorRes2131099726 = 2131099726;

    public static final int colorRes2131099700 = 2131099700;

    public static final int colorRes2131099699 = 2131099699;

    public static final int colorRes2131099734 = 2131099734;

    public static final int colorRes2131099733 = 2131099733;

    public static final int colorRes2131099708 = 2131099708;

    public static final int colorRes2131099707 = 2131099707;

    public static final int colorRes2131099710 = 2131099710;

    public static final int colorRes2131099709 = 2131099709;

    public static final int colorRes2131099714 = 2131099714;

    public static final int colorRes2131099720 = 2131099720;

    public static final int colorRes2131099719 = 2131099719;

    public static final int colorRes2131099696 = 2131099696;

    public static final int colorRes2131099649 = 2131099649;

    /**
     * 2131099648 is the smallest value in the class; the largest, 2131099743, is declared three
     * constants later.
     */
    public static final int colorRes2131099648 = 2131099648;

    public static final int colorRes2131099685 = 2131099685;

    public static final int colorRes2131099742 = 2131099742;

    public static final int colorRes2131099743 = 2131099743;

    public static final int colorRes2131099716 = 2131099716;

    public static final int colorRes2131099715 = 2131099715;

    public static final int colorRes2131099718 = 2131099718;

    public static final int colorRes2131099717 = 2131099717;

    public static final int colorRes2131099698 = 2131099698;

    public static final int colorRes2131099697 = 2131099697;

    public static final int colorRes2131099713 = 2131099713;

    public static final int colorRes2131099725 = 2131099725;

    public static final int colorRes2131099724 = 2131099724;

    public static final int colorRes2131099706 = 2131099706;

    public static final int colorRes2131099705 = 2131099705;

    public static final int colorRes2131099704 = 2131099704;

    public static final int colorRes2131099712 = 2131099712;

    public static final int colorRes2131099711 = 2131099711;

    public static final int colorRes2131099732 = 2131099732;

    public static final int colorRes2131099731 = 2131099731;

    public static final int colorRes2131099722 = 2131099722;

    public static final int colorRes2131099721 = 2131099721;

    public static final int colorRes2131099723 = 2131099723;

    public static final int colorRes2131099703 = 2131099703;

    public static final int colorRes2131099702 = 2131099702;

    public static final int colorRes2131099701 = 2131099701;

    public static final int colorRes2131099729 = 2131099729;

    public static final int colorRes2131099728 = 2131099728;

    public static final int colorRes2131099687 = 2131099687;

    public static final int colorRes2131099688 = 2131099688;

    /**
     * A new constant given a value already used here would compile on its own, but it would make
     * two names equal, and any switch listing both would then fail to compile.
     */
    public static final int colorRes2131099686 = 2131099686;

    public static final int colorRes2131099737 = 2131099737;

    public static final int colorRes2131099736 = 2131099736;

    public static final int colorRes2131099694 = 2131099694;

    public static final int colorRes2131099657 = 2131099657;

    public static final int colorRes2131099670 = 2131099670;

    public static final int colorRes2131099668 = 2131099668;

    public static final int colorRes2131099666 = 2131099666;

    public static final int colorRes2131099665 = 2131099665;

    public static final int colorRes2131099664 = 2131099664;

    public static final int colorRes2131099659 = 2131099659;

    public static final int colorRes2131099663 = 2131099663;

    public static final int colorRes2131099661 = 2131099661;

    public static final int colorRes2131099662 = 2131099662;

    public static final int colorRes2131099660 = 2131099660;

    public static final int colorRes2131099674 = 2131099674;

    public static final int colorRes2131099673 = 2131099673;

    public static final int colorRes2131099658 = 2131099658;

    public static final int colorRes2131099672 = 2131099672;

    public static final int colorRes2131099671 = 2131099671;

    public static final int colorRes2131099655 = 2131099655;

    public static final int colorRes2131099656 = 2131099656;

    public static final int colorRes2131099654 = 2131099654;
}
