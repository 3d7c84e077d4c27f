/*
 * Stand-in for the ad SDK's interstitial, which no registry here serves. It is not the SDK: it
 * fetches nothing, loadAd only marks it loaded, and show() puts up nothing but a log line.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("InterstitialAd", "show: stand-in, no ad");
    }
}
