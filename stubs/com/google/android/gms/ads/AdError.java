// Stand-in for the Google Mobile Ads SDK: no network, no real ads. Not the real library.
package com.google.android.gms.ads;

/** An error with a message. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
