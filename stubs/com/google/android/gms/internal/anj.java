package com.google.android.gms.internal;

/**
 * Stand-in for the ads SDK's initialisation parameters.
 */
public class anj {
}
