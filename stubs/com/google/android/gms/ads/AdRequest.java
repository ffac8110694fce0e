// Stand-in for the ad service's request (no registry here serves the ad library): a plain token.
package com.google.android.gms.ads;

/**
 * Carries no targeting or extras, unlike the real request.
 */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
