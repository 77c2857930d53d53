package com.google.ads.consent;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.h;
import com.google.android.gms.ads.reward.b;

/**
 * Stand-in for the consent-and-ads helper, which no registry here serves. Ads are not rebuilt:
 * it reads the ad ids, initialises the ads front, and answers every show with the no-fill error,
 * so each screen goes on through its failed-to-load branch.
 */
public class ConsentManager {
    /** The ads SDK's error code for a request that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Activity activity;
    private String interstitialUnitId;
    private String rewardedVideoUnitId;
    private b rewardedVideoAd;

    public ConsentManager(Activity activity) {
        this.activity = activity;
    }

    public void a(int appUnitIdRes) {
        h.a(activity, activity.getString(appUnitIdRes));
    }

    public void b(int interstitialUnitIdRes) {
        interstitialUnitId = activity.getString(interstitialUnitIdRes);
    }

    public void c(int rewardedVideoUnitIdRes) {
        rewardedVideoUnitId = activity.getString(rewardedVideoUnitIdRes);
        rewardedVideoAd = h.a(activity);
    }

    /** The banner gets no ad and stays empty. */
    public void a(AdView adView) {
    }

    public void a(ConsentCallback callback) {
        callback.a(CheckNetwork.a(activity).a(), ConsentStatus.UNKNOWN);
    }

    /** Loads an interstitial for interstitialUnitId; the stand-in service has none. */
    public void b() {
    }

    /** Loads rewardedVideoAd for rewardedVideoUnitId; the stand-in service has none. */
    public void a() {
    }

    public void a(AdInterstitialCallback callback) {
        callback.a(ERROR_CODE_NO_FILL);
    }

    public void a(AdRewardedVideoCallback callback) {
        callback.a(ERROR_CODE_NO_FILL);
    }

    public abstract static class ConsentCallback {
        public void a(boolean connected, ConsentStatus consentStatus) {
        }

        public abstract void b(boolean b);
    }

    public interface AdInterstitialCallback {
        void a();

        void a(int errorCode);

        void b();

        void c();

        void d();

        void e();

        void f();
    }

    public interface AdRewardedVideoCallback {
        void a();

        void a(int errorCode);

        void a(com.google.android.gms.ads.reward.a reward);

        void b();

        void c();

        void d();

        void e();

        void f();
    }
}
