/*
 * Makes a java.lang.reflect.Proxy for any callback interface whose calls land in one ordered list,
 * so tests can check the whole sequence.
 */
package com.privotec.ttplugins;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.StubAdServer;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the library's callback interfaces by writing each call as one line: the method's
 * name, then its arguments.
 */
public class CallLog {

    /**
     * One list for every proxy this CallLog makes; tests index it and clear it.
     */
    public final List<String> mCalls = new ArrayList<>();
    private final boolean mPrint;

    public CallLog(boolean print) {
        mPrint = print;
    }

    public <T> T as(Class<T> callbackType) {
        return callbackType.cast(Proxy.newProxyInstance(callbackType.getClassLoader(),
                new Class<?>[]{callbackType}, (proxy, method, args) -> {
                    StringBuilder line = new StringBuilder(method.getName());
                    // Proxy passes null args for a method with no parameters, so onRequest logs as
                    // its bare name.
                    for (Object arg : args == null ? new Object[0] : args) {
                        line.append(' ').append(format(arg));
                    }
                    mCalls.add(line.toString());
                    if (mPrint) {
                        System.out.println(line);
                    }
                    // null suits the void callback methods; a method returning a primitive would
                    // fail on unboxing.
                    return null;
                }));
    }

    private static String format(Object arg) {
        if (arg instanceof AdError error) {
            return error.getCode() + " " + error.getMessage();
        } else if (arg instanceof AdValue value) {
            return value.getValueMicros() + " micros " + value.getCurrencyCode();
        } else if (arg instanceof RewardItem reward) {
            return reward.getAmount() + " " + reward.getType();
        } else if (arg instanceof StubAdServer.Ad) {
            return arg.getClass().getSimpleName();
        }
        return String.valueOf(arg);
    }
}
