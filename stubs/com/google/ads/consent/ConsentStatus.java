package com.google.ads.consent;

/**
 * Stand-in for the consent helper's consent statuses.
 */
public enum ConsentStatus {
    UNKNOWN
}
