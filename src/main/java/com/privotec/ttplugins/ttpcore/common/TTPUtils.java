/*
 * Static helpers for the ad wrappers: an online check that tests tie to
 * canShowWithoutInternetConnection, and the network label every callback carries.
 */
package com.privotec.ttplugins.ttpcore.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.Locale;

public class TTPUtils {

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline instead of throwing.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Turns a mediation adapter class name into "admob-" and the network's name, e.g.
     * com.google.ads.mediation.adcolony.AdColonyAdapter gives "admob-adcolony". A null or empty
     * name gives "".
     */
    public static String convertAdMobMedName(String adapterClassName){
        if (TextUtils.isEmpty(adapterClassName)) {
            return "";
        }
        // Keeps the text after the last dot (all of it if there is none), then strips one trailing
        // suffix: IronSourceMediationAdapter gives admob-ironsource.
        String network = adapterClassName.substring(adapterClassName.lastIndexOf('.') + 1)
                .replaceFirst("(MediationAdapter|Adapter)$", "");
        return "admob-" + network.toLowerCase(Locale.ROOT);
    }
}
