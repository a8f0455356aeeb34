package com.cysania.imagesvideos.wastickerstext;

import com.cysania.imagesvideos.statussaveractivities.StickerhelpActivity;

/**
 * Entry of the stickers section, whose one screen is the sticker help.
 */
public class EntryActivity extends StickerhelpActivity {
}
