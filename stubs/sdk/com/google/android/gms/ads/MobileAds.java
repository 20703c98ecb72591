// Stand-in for the unserved Google Mobile Ads SDK: same signatures, local behaviour.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

public class MobileAds {

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        final Map<String, AdapterStatus> statusMap = new HashMap<String, AdapterStatus>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Reports completion with an empty adapter map; the real SDK lists its adapters.
                listener.onInitializationComplete(new InitializationStatus(statusMap));
            }
        });
    }
}
