package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ads SDK's rewarded-video ad, which never holds an ad.
 */
public class b {
}
