// Stand-in for the Google Mobile Ads SDK: no network, no real ads. Not the real library.
package com.google.android.gms.ads.initialization;

/** The state reported when initialisation completes; carries nothing here. */
public interface InitializationStatus {
}
