// Stand-in for the ad SDK's Ad type: no ad server is reachable here, so no ad is ever received.
package com.google.ads;

/**
 * Something that loads ads: a banner or an interstitial.
 */
public interface Ad {
}
