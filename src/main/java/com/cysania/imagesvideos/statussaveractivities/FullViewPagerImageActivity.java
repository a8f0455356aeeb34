/*
 * Shows a swipeable full-screen pager of image files whose paths and starting index come from the
 * launching Intent, with a banner ad loaded into banner_container. The page-change listener keeps
 * position equal to the visible page, and each button handler reads imagePaths at that index, so
 * share, send, save and delete all act on the image on screen. Share and send wrap the path in a
 * FileProvider content URI with read permission granted. Save hands the path to StatusSaver:
 * saveToMediaStore from API 30 (R) on, saveImageFile before that. Delete asks for confirmation,
 * removes the file and its list entry, and refreshes the adapter.
 */
package com.cysania.imagesvideos.statussaveractivities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.stocksapps.status.saver_to_gallery.R;

import app.gallery.ui.ImageGalleryPagerAdapter;

import status.saver.StatusSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FullViewPagerImageActivity extends Activity {

    /**
     * The action buttons of this screen.
     */
    public LinearLayout saveButton;
    public LinearLayout shareButton;
    public LinearLayout shareWaButton;
    public LinearLayout deleteButton;



    /**
     * Built from imagePaths in onCreate; the delete dialog calls notifyDataSetChanged on it after
     * removing an entry from that list.
     */
    private ImageGalleryPagerAdapter adapter;
    /**
     * Each save click replaces this with a StatusSaver built from this activity before calling it.
     */
    StatusSaver imageSaver;

    private ViewPager viewPager;
    /**
     * Index into imagePaths of the page on screen; it starts from the "position" extra (0 when the
     * extra is absent) and is then set by onPageSelected.
     */
    int position;
    /**
     * File paths from the "arralist" extra; the adapter and every action handler read this same
     * field.
     */
    List<String> imagePaths;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager);

        imageSaver = new StatusSaver();

        // Builds a 50dp-high banner for the placement id in the fb_placement_banner resource and
        // adds it to banner_container before loading it; the listener callbacks are empty, so ad
        // results change nothing else on this screen.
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
        // The key "arralist" has to match the key the launching screen used; the empty list
        // assigned just above is replaced by the extra's list.
        imagePaths = intent.getStringArrayListExtra("arralist");


        adapter = new ImageGalleryPagerAdapter(this, imagePaths);
        viewPager.setAdapter(adapter);
        // The pager is given its adapter first, so it has pages to move to when it is set to the
        // starting index.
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
                // For example, swiping from page 2 to page 3 sets position to 3, so the next
                // button tap acts on the fourth path.
                position = i;

            }
        });
         shareButton =  findViewById(R.id.action_Share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An index outside the list is caught and the tap does nothing, and a null entry
                // is skipped.
                try {
                    if (imagePaths.get(position) != null) {
                        shareImage(imagePaths.get(position));
                    }
                }catch (IndexOutOfBoundsException e){

                }
            }
        });

        shareWaButton = findViewById(R.id.linearLayout_share_wa_imageShow);
        shareWaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (imagePaths.get(position) != null) {
                        sendWhatsAppImage(imagePaths.get(position));
                    }
                }catch (IndexOutOfBoundsException e){

                }
            }
        });

        deleteButton = findViewById(R.id.action_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmation();
            }
        });

        saveButton = findViewById(R.id.action_Save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches build a fresh StatusSaver and check that the file still exists on
                // disk; only the save call differs, saveToMediaStore from API 30 (R) on and
                // saveImageFile on earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    imageSaver = new StatusSaver(FullViewPagerImageActivity.this);

                    try {
                        if (imagePaths.get(position) != null) {

                            File file = new File(imagePaths.get(position));
                            if (file.exists()) {
                                imageSaver.saveToMediaStore(imagePaths.get(position));
                            }
                        }
                    }catch (IndexOutOfBoundsException e){

                    }
                } else {
                    imageSaver = new StatusSaver(FullViewPagerImageActivity.this);
                    try {
                        if (imagePaths.get(position) != null) {
                            File file = new File(imagePaths.get(position));
                            if (file.exists()) {
                                imageSaver.saveImageFile(imagePaths.get(position));
                            }
                        }
                    }catch (IndexOutOfBoundsException e){

                    }
                }

            }
        });

    }


    /**
     * Opens a cancelable Yes/No dialog. Only Yes touches the file, and the entry it acts on is
     * read from position when Yes is tapped, not when the dialog opens.
     */
    private void showDeleteConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FullViewPagerImageActivity.this);
        builder.setMessage("Are you sure wants to delete this item ?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if(imagePaths.get(position)!=null) {
                            File file = new File(imagePaths.get(position));
                            if(file.exists()) {
                                // The list entry is removed only after File.delete succeeds; if
                                // the delete fails, the list stays as it was and the failure toast
                                // is shown.
                                if (file.delete()) {
                                    try {
                                        // remove(Object) drops the first entry equal to this path,
                                        // which is the one at position unless the same path also
                                        // occurs earlier in the list.
                                        imagePaths.remove(imagePaths.get(position));
                                        adapter.notifyDataSetChanged();
                                    // While a page follows, the media scanner is told of the
                                    // deleted file; when none follows, for example when the last
                                    // of 3 pages is deleted, position 2 is no longer below the
                                    // size of 2 and the activity finishes.
                                    if (position < imagePaths.size()) {
                                        Uri contentUri = Uri.fromFile(file);
                                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        mediaScanIntent.setData(contentUri);
                                        sendBroadcast(mediaScanIntent);
                                    } else {
                                        finish();
                                    }
                                }catch (IndexOutOfBoundsException e){

                                }

                                    // Shown after every successful delete, including when finish()
                                    // was called just above.
                                    Toast.makeText(FullViewPagerImageActivity.this, "File Deleted", Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(FullViewPagerImageActivity.this, "File could not deleted", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                        // Closes the dialog after Yes in every case; when the entry is null or the
                        // file is already gone, nothing else happens.
                        dialog.cancel();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * On API 30 and later, the intent targets com.whatsapp if it is installed, otherwise
     * com.whatsapp.w4b, otherwise no package, so the chooser lists every app that accepts
     * image/jpg. Earlier versions always target com.whatsapp and take the MIME type from the
     * content resolver.
     */
    private void sendWhatsAppImage(String filePath) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpg");
            if (StatusSaver.isAppInstalled(this,"com.whatsapp")) {
                intent.setPackage("com.whatsapp");
            }else if(StatusSaver.isAppInstalled(this, "com.whatsapp.w4b")){
                intent.setPackage("com.whatsapp.w4b");
            }
            // getUriForFile throws IllegalArgumentException unless the authority matches a
            // provider the app declares and the file lies under one of that provider's configured
            // paths.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.stocksapps.status.saver_to_gallery.provider", new File(filePath)));
            // Without this read grant, the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share image"));
        }else {

            // On this branch, any exception is caught with no message, such as getUriForFile
            // rejecting the path, so the tap then has no visible effect.
            try {

                Uri imageUri = FileProvider.getUriForFile(FullViewPagerImageActivity.this, "com.stocksapps.status.saver_to_gallery.provider", new File(filePath));
                Intent mail = new Intent(Intent.ACTION_SEND);
                mail.putExtra(Intent.EXTRA_SUBJECT, "Sample mail");
                mail.putExtra(Intent.EXTRA_STREAM, imageUri);
                mail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The type comes from the provider's answer for this URI, not the fixed image/jpg
                // used on newer versions.
                mail.setType(getContentResolver().getType(imageUri));
                mail.setPackage("com.whatsapp");
                startActivity(Intent.createChooser(mail, "Send mail client :"));
            } catch (Exception e) {
            }

        }
    }

    /**
     * Builds the same send intent as sendWhatsAppImage but sets no package, so the chooser offers
     * every app that accepts the type.
     */
    private void shareImage(String filePath){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpg");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.stocksapps.status.saver_to_gallery.provider", new File(filePath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share image"));
        }else {

            try {

                Uri imageUri = FileProvider.getUriForFile(FullViewPagerImageActivity.this, "com.stocksapps.status.saver_to_gallery.provider", new File(filePath));
                Intent mail = new Intent(android.content.Intent.ACTION_SEND);
                mail.putExtra(Intent.EXTRA_SUBJECT, "Sample mail");
                mail.putExtra(Intent.EXTRA_STREAM, imageUri);
                mail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mail.setType(getContentResolver().getType(imageUri));
                startActivity(Intent.createChooser(mail, "Send mail client :"));
            } catch (Exception e) {
            }
        }


    }
}
