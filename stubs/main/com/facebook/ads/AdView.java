// Stand-in for the Facebook Audience Network SDK, which no registry here serves. There is no ad server:
// the views stay empty and every load ends in onError on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdLoad.ConfigBuilder buildLoadAdConfig() {
        return new AdLoad.ConfigBuilder();
    }

    public void loadAd() {
        loadAd(buildLoadAdConfig().build());
    }

    public void loadAd(AdLoad.Config config) {
        AdLoad.fail(this, config);
    }
}
