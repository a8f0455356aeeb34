/*
 * Reuses the saved images screen for videos, changing where the list comes from, the empty text
 * and what a tap opens.
 */
package com.cysania.imagesvideos.statussaveractivities;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.ixviria.statussaver.video_world.VideoActivity_world;

import java.util.List;

/**
 * The saved videos: the saved images' grid and actions over videos; a tap plays the file.
 */
public class SavedVideosActivity extends SavedStoryImagesActivity {
    @Override
    protected List<String> listSavedPaths() {
        // Reads from the scoped storage list from Android 11, and from the file-based list before
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return fileHelper.getSavedVideosScoped();
        }
        return fileHelper.getSavedVideos();
    }

    @Override
    protected String emptyMessage() {
        return "You have not saved any  Videos  yet";
    }

    @Override
    public void onItemClicked(View video, int position) {
        // Sends the path at the tapped position to the player under the "link" extra.
        startActivity(new Intent(this, VideoActivity_world.class).putExtra("link", savedPaths.get(position)));
    }
}
