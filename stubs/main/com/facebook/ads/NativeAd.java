// Stand-in for the Facebook Audience Network SDK, which no registry here serves. There is no ad server:
// the views stay empty and every load ends in onError on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/** A native ad that never loads, so it has no text to give. */
public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public AdLoad.ConfigBuilder buildLoadAdConfig() {
        return new AdLoad.ConfigBuilder();
    }

    public void loadAd(AdLoad.Config config) {
        AdLoad.fail(this, config);
    }

    public void unregisterView() {
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
