// Stand-in for the Facebook Audience Network SDK, which no registry here serves. There is no ad server:
// the views stay empty and every load ends in onError on the main thread.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
