package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.ads.reward.b;

/**
 * Stand-in for the ads SDK's singleton behind com.google.android.gms.ads.h: it keeps the app id
 * that it was initialised with and gives rewarded-video ads that hold none.
 */
public class ang {
    private static final ang instance = new ang();

    private String appId;

    public static ang a() {
        return instance;
    }

    public void a(Context context, String appId, anj initParams) {
        this.appId = appId;
    }

    public b a(Context context) {
        return new b();
    }

    /** The app id of the last initialisation. */
    public String b() {
        return appId;
    }
}
