// Stand-in for the Facebook Audience Network SDK, which no registry here serves. There is no ad server:
// the views stay empty and every load ends in onError on the main thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What both ad kinds share: a load config carrying the listener, and a load that fails. */
public class AdLoad implements Ad {
    public static class Config {
        final AdListener listener;

        Config(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class ConfigBuilder {
        private AdListener listener;

        public ConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Config build() {
            return new Config(listener);
        }
    }

    static void fail(Ad ad, Config config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.listener != null) {
                config.listener.onError(ad, AdError.NETWORK_ERROR);
            }
        });
    }
}
