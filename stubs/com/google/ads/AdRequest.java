// Stand-in for the ad SDK's request: carries nothing, since no ad server is reachable here.
package com.google.ads;

public class AdRequest {
    public static enum ErrorCode {
        NETWORK_ERROR
    }

    /**
     * Every load fails: the listener, where one is set, is told so at once.
     */
    static void fail(Ad ad, AdListener listener) {
        if (listener != null)
            listener.onFailedToReceiveAd(ad, ErrorCode.NETWORK_ERROR);
    }
}
