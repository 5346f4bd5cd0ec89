// Stand-in for the ad SDK's listener: the callbacks an ad hands its listener.
package com.google.ads;

public interface AdListener {
    public void onReceiveAd(Ad ad);

    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

    public void onPresentScreen(Ad ad);

    public void onDismissScreen(Ad ad);

    public void onLeaveApplication(Ad ad);
}
