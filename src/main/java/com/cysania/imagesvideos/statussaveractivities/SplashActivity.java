/*
 * Shows the splash layout for five seconds while an interstitial ad loads, then opens the main
 * screen, showing the ad first if it is ready. onStart builds the shared AdRequest and starts the
 * load, and the delayed task posted in onCreate checks the static interstitialAd. When the ad is
 * shown, its dismissal or failure callback does the navigation instead. Android 11 (API R) and
 * newer go to MainActivity11, older versions to MainActivity.
 */
package com.cysania.imagesvideos.statussaveractivities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.stocksapps.status.saver_to_gallery.R;

public class SplashActivity extends AppCompatActivity {
    /**
     * Static so the load callback and the delayed task see the same ad; it is null until a load
     * succeeds, and it is reset once the ad is shown or fails.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Rebuilt in each onStart before loadInterstitialAd reads it.
     */
    public static AdRequest adRequest;

    public void loadInterstitialAd() {
        String key = getString(R.string.interstial_splash);
        InterstitialAd.load(this, key, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        SplashActivity.interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                SplashActivity.interstitialAd = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    Intent intent = new Intent(SplashActivity.this, MainActivity11.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                SplashActivity.interstitialAd = null;
                                // Nothing was shown: go on to the main screen as after a dismissal.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                // Cleared as soon as the ad appears so it cannot be shown twice;
                                // navigation still waits for the dismissal callback.
                                SplashActivity.interstitialAd = null;
                            }
                        });
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Runs on the main thread after 5000 ms, so an ad that finishes loading later than that is
        // not shown.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                if (interstitialAd != null) {
                    interstitialAd.show(SplashActivity.this);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity11.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

            }
        }, 5000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart follows onCreate, so the load begins before the timer fires.
        adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();
    }
}
