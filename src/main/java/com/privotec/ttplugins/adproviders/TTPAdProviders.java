/*
 * Each call through INSTANCE returns a new AdRequest from a bare builder, with nothing added.
 */
package com.privotec.ttplugins.adproviders;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the AdRequest that every wrapper loads with.
 */
public enum TTPAdProviders {
    INSTANCE;

    public AdRequest createAdRequestWithExtras(){
        return new AdRequest.Builder().build();
    }
}
