// Stand-in for the unserved Google Mobile Ads SDK: same signatures, local behaviour.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
