/*
 * Shows saved files full screen in a swipeable pager and acts on the page in view. The acts are
 * sharing the file, sharing it to a specific messaging app, and deleting it. onCreate reads a
 * start index and a path list from the launching Intent and gives the list to an
 * ImageGalleryPagerAdapter. A page-change listener keeps currentPosition in step, and every button
 * reads filePaths at that index, so the two fields are the state all actions share. Deleting runs
 * in a fixed order: the media store row, then the file on disk, then the list entry and an adapter
 * refresh. A native ad is requested first and is inflated into its container only after the load
 * succeeds.
 */
package com.cysania.imagesvideos.statussaveractivities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.stocksapps.status.saver_to_gallery.R;

import app.gallery.ui.ImageGalleryPagerAdapter;
import status.saver.StatusSaver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SavedStoryFullImageActivity extends Activity {

    StatusSaver fileHelper;
    private ImageGalleryPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Index into filePaths of the page in view; it starts from the "position" extra (0 when
     * absent) and changes on every page selection.
     */
    int currentPosition;
    public LinearLayout shareButton, deleteButton, whatsAppShareButton;
    /**
     * The list the pager adapter was built from; removing an entry here and then calling
     * notifyDataSetChanged is what drops a page.
     */
    List<String> filePaths;



    /**
     * Builds the same ACTION_SEND intent as shareWithChooser, but pins it to the first of two
     * packages that StatusSaver.isAppInstalled reports, tried in that order. If neither is
     * installed no package is set and the chooser offers every matching app. Any exception, such
     * as a path outside the provider's configured roots, ends the method with nothing shown.
     */
    private void shareWithWhatsApp(String path) {
        try{


            // The file is exposed through the app's FileProvider authority, and the read-grant
            // flag lets the receiving app open the content Uri without storage permission of its
            // own.
            Uri uri = FileProvider.getUriForFile(this, "com.stocksapps.status.saver_to_gallery.provider", new File(path));

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Sample mail");
            intent.putExtra(Intent.EXTRA_STREAM,uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type is whatever the provider reports for this Uri, so the receiving apps
            // are filtered by the file's real type.
            intent.setType(getContentResolver().getType(uri));

            if (StatusSaver.isAppInstalled(this,"com.whatsapp")) {
                intent.setPackage("com.whatsapp");
            } else if (StatusSaver.isAppInstalled(this,"com.whatsapp.w4b")) {
                intent.setPackage("com.whatsapp.w4b");
            }

                startActivity(Intent.createChooser(intent, "Send mail client :"));
        }catch (Exception e){

        }

    }


    /**
     * Shares the file through the system chooser with no target package; it is otherwise identical
     * to shareWithWhatsApp, failures included.
     */
    private void shareWithChooser(String path) {

        try{

            Uri uri = FileProvider.getUriForFile(this, "com.stocksapps.status.saver_to_gallery.provider", new File(path));

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Sample mail");
            intent.putExtra(Intent.EXTRA_STREAM,uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType(getContentResolver().getType(uri));


            startActivity(Intent.createChooser(intent, "Send mail client :"));
        }catch (Exception e){

        }

    }

    /**
     * The ad currently being loaded; onAdLoaded compares the callback's ad against this field so a
     * stale ad is never rendered.
     */
    private com.facebook.ads.NativeAd nativeAd;
    private LinearLayout adView;
    private NativeAdLayout adContainer;
    /**
     * Binds a loaded ad to a freshly inflated facebook_native_ad view inside native_ad_container.
     * It fills the title, social context, sponsored label and call-to-action, and uses the icon
     * MediaView as the ad's icon. unregisterView first drops any earlier binding of this ad
     * object. Only the title and the call-to-action are registered as clickable.
     */
    private void renderNativeAd(com.facebook.ads.NativeAd nativeAd) {

        nativeAd.unregisterView();

        adContainer = findViewById(R.id.native_ad_container);


        // Use a LayoutInflater to inflate the XML layout

        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false so that the view can be added to the container explicitly on the
        // next line.
        adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_ad, adContainer, false);
        adContainer.addView(adView);

        // Add the AdOptionsView

        RelativeLayout  adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adContainer);
        // The ad-choices slot is emptied before the options view goes in, so a repeated render
        // does not stack two of them.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);

        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIcon = adView.findViewById(R.id.native_icon_view);

        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift for
        // ads without a call-to-action.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // Set the Text.

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(
                adView, nativeAdIcon, clickableViews);

    }

    /**
     * Creates the ad with the placement id from string resources and starts an asynchronous load.
     * Rendering happens only in onAdLoaded; on error the container simply stays empty.
     */
    private void loadNativeAd() {
        // Instantiate the NativeAd object using the placement ID defined in the string resources.
        nativeAd = new com.facebook.ads.NativeAd(this, getResources().getString(R.string.fb_placement_NativeAdvanced));

        //Set the listener to respond to events such as the ad failing to load or being clicked.

        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            // Renders only when the loaded ad is still the instance held in nativeAd.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                renderNativeAd(nativeAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression

            }
        };

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }

    /**
     * Deletes the MediaStore Files row whose DATA column equals this file's path. The canonical
     * path is tried first, with the absolute path as the fallback when resolving throws. A second
     * delete with the absolute path runs only when the first removed zero rows and the two paths
     * differ, as they do when a directory in the path is a symbolic link. The second delete's row
     * count is not used.
     */
    public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, the ad container included.
        setContentView(R.layout.viewpager_saved);


        loadNativeAd();

        fileHelper = new StatusSaver();
        viewPager = findViewById(R.id.pager);

        currentPosition = getIntent().getIntExtra("position", 0);

        filePaths = new ArrayList<>();

        // The empty ArrayList above is replaced by the list the grid screen passed under
        // "arralist".
        filePaths = getIntent().getStringArrayListExtra("arralist");

        pagerAdapter = new ImageGalleryPagerAdapter(this, filePaths);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter, because the pager has no pages to move to before it has an
        // adapter.
        viewPager.setCurrentItem(currentPosition);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
            }
        });


        shareButton = findViewById(R.id.action_Share);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // A position past the end of the list, possible after deletions, is caught by
                    // the IndexOutOfBoundsException handler around this.
                    if(filePaths.get(currentPosition)!=null) {

                        shareWithChooser(filePaths.get(currentPosition));


                    }
                } catch (IndexOutOfBoundsException e){

                } // TODO: handle exception
            }
        });



        deleteButton =  findViewById(R.id.action_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(filePaths.get(currentPosition)!=null) {
                        // Example: with three paths and currentPosition 2, a successful delete
                        // leaves two entries, so 2 >= 2 and the activity finishes. With
                        // currentPosition 0 the pager stays and index 0 now shows the next file.
                        File file = new File(filePaths.get(currentPosition));
                        if (file.exists()) {

                            deleteFromMediaStore(getContentResolver(), file);
                            // A file that the media store has no row for is still there: it is
                            // deleted directly, and a file that stays is reported.
                            if (file.exists() && !file.delete()) {
                                Toast.makeText(SavedStoryFullImageActivity.this, "File could not deleted", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            try {

                                // Removes by value, so the first entry equal to this path is
                                // dropped and any later duplicate stays.
                                filePaths.remove(filePaths.get(currentPosition));
                                pagerAdapter.notifyDataSetChanged();

                                // Leaves the screen when the deleted item was the last page. The
                                // broadcast below tells the media scanner of the deleted file.
                                if (currentPosition >= filePaths.size()) finish();
                                // The broadcast carries a file Uri for the path that no longer
                                // exists.
                                Uri uri = Uri.fromFile(file);
                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                mediaScanIntent.setData(uri);
                                sendBroadcast(mediaScanIntent);

                            } catch (IndexOutOfBoundsException e) { //TODO: handle exception


                            }
                            // Reached after a successful delete even when the list update above
                            // threw and was caught.
                            Toast.makeText(SavedStoryFullImageActivity.this, "File Deleted", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SavedStoryFullImageActivity.this, "File could not deleted", Toast.LENGTH_SHORT).show();

                        }
                    }
                }catch (IndexOutOfBoundsException e){

                } //TODO: handle exception



            }
        });


        whatsAppShareButton = findViewById(R.id.linearLayout_share_wa_imageShow);

        whatsAppShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(filePaths.get(currentPosition)!=null) {

                        // Shares the same current-page path as the share button, only through the
                        // app-targeted intent.
                        shareWithWhatsApp(filePaths.get(currentPosition));

                    }
                }catch (IndexOutOfBoundsException e){

                } // TODO: handle exception
            }
        });


    }
}
