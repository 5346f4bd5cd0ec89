// Stand-in for the ad SDK's full-screen ad: no ad server is reachable here, so a load always fails
// and show() shows nothing.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    private AdListener listener;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.fail(this, listener);
    }

    /**
     * No ad is ever received, so there is nothing to show.
     */
    public void show() {
    }
}
