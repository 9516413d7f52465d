// Stand-in for the ads library's banner sizes: only the height the banner takes in the layout.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Height only. The library's sizes also carry a width.
     */
    public static final AdSize BANNER = new AdSize(50);
    public static final AdSize FULL_BANNER = new AdSize(60);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
