// Stand-in for the Google Mobile Ads SDK: no network, no real ads. Not the real library.
package com.google.android.gms.ads;

/** An error while loading an ad. Never produced here, as loads always succeed. */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
