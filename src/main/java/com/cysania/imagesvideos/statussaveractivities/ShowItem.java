/*
 * Shows a swipeable pager over one of the shared media lists in MediaFiles, chosen by the intent's
 * "type" extra, and lets the user save, share two ways, or delete the file on the current page.
 * onCreate reads the start position and type, builds a FilePagerAdapter over that list and binds
 * each button to a handler that acts on viewPager.getCurrentItem(). Saving runs saveMedia, then
 * saveFile, then copyFile, which copies the bytes and asks the media scanner to index the copy.
 * Deleting removes the file from disk and from the shared list, so anything else reading that list
 * sees the change.
 */
package com.cysania.imagesvideos.statussaveractivities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.stocksapps.status.saver_to_gallery.R;

import app.gallery.ui.FilePagerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import permission.StoragePermission;

import helpers.ItemPageTransformer;
import helpers.MediaFiles;
import helpers.ShareHelper;

public class ShowItem extends AppCompatActivity {
    LinearLayout downloadLayout,shareWaLayout,deleteLayout, shareLayout;
    private Animation animation;
    AdView adView;
    ViewPager viewPager;

    private FilePagerAdapter adapter;

    private int position = 0;
    private List<File> mediaFiles;
    private String mediaType;
    private ShareHelper shareHelper;


    /**
     * Set by saveFile to the target of the latest save attempt, whether or not that file was just
     * created; being public and static, it outlives this activity.
     */
    public static File savedFile;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_item);

        downloadLayout = findViewById(R.id.linearLayout_download_imageShow);
        shareWaLayout = findViewById(R.id.linearLayout_share_wa_imageShow);
        deleteLayout = findViewById(R.id.linearLayout_delete_imageShow);
        shareLayout = findViewById(R.id.linearLayout_share_imageShow);
        viewPager = findViewById(R.id.viewpager_imageShow);

        adView = findViewById(R.id.adView_current);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                // The banner is made visible only once an ad has actually loaded.
                adView.setVisibility(View.VISIBLE);
            }

        });

        Intent intent = getIntent();
        // Defaults to the first page when no position is passed.
        position = intent.getIntExtra("position", 0);
        mediaType = intent.getStringExtra("type");


        shareHelper = new ShareHelper(this);
        shareHelper.initialize();
        shareHelper.prepare();

        mediaFiles = new ArrayList<>();
        animation = AnimationUtils.loadAnimation(this, R.anim.bounce);

        // The intent must carry "type": switching on a null String throws NullPointerException.
        // The single-type lists hide the delete button; any other type hides the download button.
        switch (mediaType) {
            case "image":
                // The static list is shared, not copied, so a delete here also removes the entry
                // from the list in MediaFiles.
                mediaFiles = MediaFiles.imageFiles;
                deleteLayout.setVisibility(View.GONE);
                break;
            case "video":
                mediaFiles = MediaFiles.videoFiles;
                deleteLayout.setVisibility(View.GONE);
                break;
            default:
                mediaFiles = MediaFiles.allFiles;
                downloadLayout.setVisibility(View.GONE);
                break;

        }

        ItemPageTransformer viewPagerTransformer = new ItemPageTransformer();
        viewPager.setPageTransformer(true, viewPagerTransformer);
        adapter = new FilePagerAdapter(this, mediaFiles, mediaType);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Jumps straight to the tapped item, without a scroll animation.
        selectPage(position);
        updateDeleteVisibility(position);

        downloadLayout.setOnClickListener(this::onDownloadClick);
        deleteLayout.setOnClickListener(this::onDeleteClick);
        shareLayout.setOnClickListener(this::onShareClick);
        shareWaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWaLayout.startAnimation(animation);
                switch (mediaType) {
                    case "image":
                        shareHelper.shareToWhatsApp(mediaFiles.get(viewPager.getCurrentItem()).toString(), "image");
                        break;
                    case "video":
                        shareHelper.shareToWhatsApp(mediaFiles.get(viewPager.getCurrentItem()).toString(), "video");

                        break;
                    default:
                        // In the mixed list the type is judged from the path: any path containing
                        // ".mp4" is sent as video, everything else as image.
                        if (mediaFiles.get(viewPager.getCurrentItem()).toString().contains(".mp4")) {
                            shareHelper.shareToWhatsApp(mediaFiles.get(viewPager.getCurrentItem()).toString(), "video");
                        } else {
                            shareHelper.shareToWhatsApp(mediaFiles.get(viewPager.getCurrentItem()).toString(), "image");

                        }
                        break;

                }

            }
        });

    }


    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            ShowItem.this.updateDeleteVisibility(position);

        }
    };

    /**
     * For "image" and "video" nothing changes, so the delete button stays hidden as set in
     * onCreate; for "all" it is made visible.
     */
    public void updateDeleteVisibility(int position) {

        switch (mediaType) {
            case "image":

                break;
            case "video":

                break;
            case "all":

                deleteLayout.setVisibility(View.VISIBLE);

                mediaFiles.get(position).toString().contains(".mp4");

                break;


        }
    }


    private void selectPage(int pos) {
        viewPager.setCurrentItem(pos, false);
    }


    private void onDownloadClick(View view) {
        downloadLayout.startAnimation(animation);
        // Saves whatever page the pager shows now, not the position the activity was opened with.
        saveMedia(mediaFiles.get(viewPager.getCurrentItem()).toString());

    }

    private void onDeleteClick(View view) {
        deleteLayout.startAnimation(animation);
        // The empty check guards get() on a list that earlier deletes may have emptied.
        if (mediaFiles.size() != 0) {
            // The file goes from disk before its entry leaves the list, because the path is read
            // through the current index.
            new File(mediaFiles.get(viewPager.getCurrentItem()).toString()).delete();
            mediaFiles.remove(viewPager.getCurrentItem());
            // The adapter holds this same list, so it must be told of the removal before the pager
            // redraws.
            adapter.notifyDataSetChanged();
            // Once the last item is gone there is nothing left to page through, so the screen
            // closes.
            if (mediaFiles.size() == 0) {
                onBackPressed();
            }
            Toast.makeText(ShowItem.this, "Deleted", Toast.LENGTH_SHORT).show();

        }
    }

    private void onShareClick(View view) {
        shareLayout.startAnimation(animation);
        switch (mediaType) {
            case "image":
                shareHelper.shareFile(mediaFiles.get(viewPager.getCurrentItem()).toString(), "image");
                break;
            case "video":
                shareHelper.shareFile(mediaFiles.get(viewPager.getCurrentItem()).toString(), "video");
                break;
            default:
                if (mediaFiles.get(viewPager.getCurrentItem()).toString().contains(".mp4")) {
                    shareHelper.shareFile(mediaFiles.get(viewPager.getCurrentItem()).toString(), "video");
                } else {
                    shareHelper.shareFile(mediaFiles.get(viewPager.getCurrentItem()).toString(), "image");
                }
                break;

        }
        Toast.makeText(ShowItem.this, "Share", Toast.LENGTH_SHORT).show();

    }

    /**
     * Takes the destination first, then the source.
     */
    private void copyFile(String destinationPath, String sourcePath) {

        // Both channels, and so their files, are closed when the copy ends or fails.
        try (FileChannel src = new FileInputStream(new File(sourcePath)).getChannel();
             FileChannel dst = new FileOutputStream(new File(destinationPath)).getChannel()) {

            // transferFrom returns the number of bytes moved; an empty source gives 0, which logs
            // a failure and skips the media scan.
            if (dst.transferFrom(src, 0, src.size()) > 0) {
                Log.i("Copy Status: ", "Copied");

                Uri contentUri = Uri.fromFile(new File(destinationPath));
                // The scan broadcast lets the gallery pick up the new copy.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } else Log.i("Copy Status: ", "Cant copy");
        } catch (FileNotFoundException e) {
            // Errors are only printed; by this point saveFile has already shown "File Saved".
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves under folderName plus the source path with its first 45 characters removed.
     */
    private void saveFile(String folderName, String filePath) {
        // Example: a 60-character source path keeps its last 15 characters, appended to
        // folderName. A path shorter than 45 characters makes getRelativePath throw
        // StringIndexOutOfBoundsException.
        String path = folderName + getRelativePath(filePath);
        savedFile = new File(path);

        // An existing target is never overwritten; the user is only told it was already saved.
        if (!savedFile.isFile() && !savedFile.exists()) {
            Log.i("File Status", "Doesnt exist");

            try {
                // createNewFile makes an empty file first, then copyFile fills it; the toast
                // appears before the copy runs.
                if (savedFile.createNewFile()) {
                    Toast.makeText(ShowItem.this, "File Saved ", Toast.LENGTH_SHORT).show();
                    Log.i("File Status", "File Created");
                    copyFile(path, filePath);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(ShowItem.this, "File Already Saved ", Toast.LENGTH_SHORT).show();
            Log.i("File Status", "File already exists");

        }
    }

    public String getRelativePath(String filePath) {
        return filePath.substring(45, filePath.length());
    }

    public void saveMedia(String fileName) {
        String ext_directory;
        // The whole save depends on isSdCardPresent; without it only a toast is shown.
        if (StoragePermission.isSdCardPresent()) {
            ext_directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/StorySaver/";
            File directory = new File(ext_directory);
            // Short-circuit order means mkdir runs only when the folder is missing. mkdir creates
            // only the last level, and if it fails nothing is saved and no message is shown.
            if (directory.isDirectory() || directory.exists() || directory.mkdir()) {
                saveFile(ext_directory, fileName);
            }


        } else {
            Toast.makeText(this, "sd card not present", Toast.LENGTH_SHORT).show();
        }
    }


}
