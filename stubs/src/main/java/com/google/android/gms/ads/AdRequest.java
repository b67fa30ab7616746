/*
 * Builder takes no extras, unlike the SDK's.
 */
package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve. */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
