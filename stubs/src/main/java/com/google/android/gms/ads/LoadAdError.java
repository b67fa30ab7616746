/*
 * No getResponseInfo here, unlike the SDK's LoadAdError.
 */
package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve. */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
