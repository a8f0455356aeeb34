package com.cysania.imagesvideos.statussaveractivities;

import android.os.Build;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import app.gallery.ui.VideoPagerAdapter;
import app.gallery.ui.VideoPagerAdapterLegacy;

/**
 * The full view of status videos: the image pager's screen and buttons over video pages, whose
 * links are content uris from Android 11 and file paths before it.
 */
public class FullVideoImageActivity11 extends FullViewPagerImageActivity11 {
    @Override
    protected PagerAdapter createAdapter(ArrayList<String> links) {
        // The adapter must match the form of the links, which changes at SDK 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new VideoPagerAdapter(this, links);
        }
        return new VideoPagerAdapterLegacy(this, links);
    }
}
