// Stand-in for the unserved Google Mobile Ads SDK: same signatures, local behaviour.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
