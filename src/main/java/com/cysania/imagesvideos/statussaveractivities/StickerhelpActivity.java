/*
 * Displays the sticker help layout and does nothing else; it has no state and handles no input or
 * results.
 */
package com.cysania.imagesvideos.statussaveractivities;

import android.app.Activity;
import android.os.Bundle;

import com.stocksapps.status.saver_to_gallery.R;

public class StickerhelpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_help);
    }
}
