// Stand-in for the Google Mobile Ads SDK: no network, no real ads. Not the real library.
package com.google.android.gms.ads;

/** A request for an ad; carries nothing here. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
