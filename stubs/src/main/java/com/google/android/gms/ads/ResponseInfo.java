/*
 * Reports only the filling adapter; the SDK lists every adapter the mediation tried.
 */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve. */
public class ResponseInfo {

    private final String mMediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        mMediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mMediationAdapterClassName;
    }

    /** One response: the adapter that filled the ad. */
    public List<AdapterResponseInfo> getAdapterResponses() {
        return Collections.singletonList(new AdapterResponseInfo(mMediationAdapterClassName));
    }
}
