/*
 * Only the adapter class name; the SDK's also reports latency and error.
 */
package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve. */
public class AdapterResponseInfo {

    private final String mAdapterClassName;

    public AdapterResponseInfo(String adapterClassName) {
        mAdapterClassName = adapterClassName;
    }

    public String getAdapterClassName() {
        return mAdapterClassName;
    }
}
