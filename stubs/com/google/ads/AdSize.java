// Stand-in for the ad SDK's banner sizes.
package com.google.ads;

public enum AdSize {
    SMART_BANNER, BANNER, IAB_BANNER, IAB_LEADERBOARD
}
