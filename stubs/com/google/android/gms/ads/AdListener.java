// Stand-in for the ad service's listener (no registry here serves the ad library): the callback
// that MainActivity2 overrides.
package com.google.android.gms.ads;

/**
 * Has only onAdLoaded, unlike the real listener's fuller set of callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
