// Stand-in for the ads library's network extras; the bundle is handed to no ad network.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {

    /**
     * The bundle is dropped, while the library's extras keep it.
     */
    public AdMobExtras(Bundle extras) {
    }
}
