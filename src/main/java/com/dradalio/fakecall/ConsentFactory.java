package com.dradalio.fakecall;

import android.app.Activity;

import com.google.ads.consent.ConsentManager;

/**
 * Gives each screen its own ConsentManager.
 */
public final class ConsentFactory {

    public static ConsentManager create(Activity activity) {
        return new ConsentManager(activity);
    }
}
