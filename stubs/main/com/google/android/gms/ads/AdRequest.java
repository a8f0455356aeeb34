// Stand-in for Google Mobile Ads, which no registry here serves. There is no ad server: nothing is shown,
// and every load ends in its failure callback on the main thread.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
