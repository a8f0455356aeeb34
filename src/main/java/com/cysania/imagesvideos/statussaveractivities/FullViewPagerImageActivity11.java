/*
 * Shows a swipeable pager of image links from the launching Intent, with share, send and save
 * buttons and a banner ad. Entries are handled as URI strings: share and send pass them through
 * Uri.parse and attach them as they stand, without a read-permission flag. Save hands the string
 * and the containeer layout to MediaSaver.saveImage. onPageSelected keeps position in step with
 * the visible page, and every button indexes imagePaths with it. The adapter comes from the
 * overridable createAdapter, so a subclass can page the same links with another adapter.
 */
package com.cysania.imagesvideos.statussaveractivities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.stocksapps.status.saver_to_gallery.R;

import status.saver.StatusSaver;

import status.saver.MediaSaver;

import app.gallery.ui.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FullViewPagerImageActivity11 extends Activity {

    public LinearLayout saveButton;
    public LinearLayout shareButton;
    public LinearLayout shareWaButton;
    /**
     * Typed as the base PagerAdapter so that an override of createAdapter may return any adapter.
     */
    private PagerAdapter adapter;
    StatusSaver imageSaver;

    private ViewPager viewPager;
    int position;
    List<String> imagePaths;
    /**
     * Looked up by the id containeer in viewpager11 and passed to MediaSaver.saveImage on every
     * save.
     */
    private RelativeLayout container;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager11);

        imageSaver = new StatusSaver();

        container = findViewById(R.id.containeer);

        AdView adView = new AdView(this, getString(R.string.fb_placement_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression
            }
        }).build());



        viewPager = findViewById(R.id.pager);
        Intent intent = getIntent();

        position = intent.getIntExtra("position", 0);
        imagePaths = new ArrayList<>();
        imagePaths = intent.getStringArrayListExtra("arralist");


        // The cast holds because getStringArrayListExtra is declared to return an ArrayList.
        adapter = createAdapter((ArrayList<String>) imagePaths);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                position = i;

            }
        });
         shareButton =  findViewById(R.id.action_Share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpg");
                // The stored string is parsed as a URI as it stands, with no FileProvider wrapping
                // and no read-permission flag added.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePaths.get(position)));
                startActivity(Intent.createChooser(intent, "Share image"));
            }
        });

        shareWaButton = findViewById(R.id.linearLayout_share_wa_imageShow);
        shareWaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpg");
                // Prefers com.whatsapp, then com.whatsapp.w4b; when neither is installed, no
                // package is set and the chooser lists any app that accepts image/jpg.
                if (StatusSaver.isAppInstalled(FullViewPagerImageActivity11.this,"com.whatsapp")) {
                    intent.setPackage("com.whatsapp");
                }else if(StatusSaver.isAppInstalled(FullViewPagerImageActivity11.this, "com.whatsapp.w4b")){
                    intent.setPackage("com.whatsapp.w4b");
                }
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePaths.get(position)));
                startActivity(Intent.createChooser(intent, "Share image"));
            }
        });
        saveButton = findViewById(R.id.action_Save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entry is passed on as a plain string, together with this activity and the
                // container layout.
                String contentUri = imagePaths.get(position);
                MediaSaver.saveImage(contentUri, FullViewPagerImageActivity11.this, container);


            }
        });

    }

    /**
     * The pages of the given links; a twin screen pages another kind of status.
     */
    protected PagerAdapter createAdapter(ArrayList<String> links) {
        // Called once from onCreate before the pager receives its adapter, so an override gets the
        // list read from the Intent.
        return new ImagePagerAdapter(this, links);
    }
}
