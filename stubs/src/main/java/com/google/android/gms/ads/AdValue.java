/*
 * Unlike the SDK's AdValue, has no precision type.
 */
package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve. */
public class AdValue {

    private final long mValueMicros;
    private final String mCurrencyCode;

    public AdValue(long valueMicros, String currencyCode) {
        mValueMicros = valueMicros;
        mCurrencyCode = currencyCode;
    }

    public long getValueMicros() {
        return mValueMicros;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }
}
