/*
 * A class here; in the SDK, RewardItem is an interface.
 */
package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve. */
public class RewardItem {

    private final String mType;
    private final int mAmount;

    public RewardItem(String type, int amount) {
        mType = type;
        mAmount = amount;
    }

    public String getType() {
        return mType;
    }

    public int getAmount() {
        return mAmount;
    }
}
