/*
 * Checks ShowItem, which pages over the static MediaFiles list picked by the "type" extra. setUp
 * writes a.jpg and b.jpg into a folder whose path plus separator is 45 characters; open fills the
 * chosen list with them and starts at position 1, so every action here applies to b.jpg. tearDown
 * deletes both files and the folder so reruns start empty.
 */
package com.cysania.imagesvideos.statussaveractivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.stocksapps.status.saver_to_gallery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import helpers.MediaFiles;
import testsupport.Device;

/** ShowItem pages the lists in MediaFiles; saves keep the path after the 45-character status folder. */
@RunWith(RobolectricTestRunner.class)
public class ShowItemTest {
    /** 45 characters, as "/storage/emulated/0/WhatsApp/Media/.Statuses/" is on a device. */
    private final File statusFolder = new File("/tmp/" + "s".repeat(39));
    /**
     * Kept in creation order, a.jpg then b.jpg, so tests index into it and tearDown can delete
     * them.
     */
    private final List<File> files = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Device.boot();
        statusFolder.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = new File(statusFolder, name);
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
            files.add(file);
        }
    }

    @After
    public void tearDown() {
        for (File file : files) {
            file.delete();
        }
        statusFolder.delete();
    }

    /**
     * Cleared first because the list is static and would still hold entries from earlier tests.
     */
    private ShowItem open(List<File> list, String type) {
        list.clear();
        list.addAll(files);
        Intent intent = new Intent(Device.app(), ShowItem.class).putExtra("type", type).putExtra("position", 1);
        return Robolectric.buildActivity(ShowItem.class, intent).setup().get();
    }

    @Test
    public void imageDownloadSavesTheCurrentFileOnce() throws Exception {
        ShowItem activity = open(MediaFiles.imageFiles, "image");
        assertEquals(1, activity.<ViewPager>findViewById(R.id.viewpager_imageShow).getCurrentItem());

        activity.findViewById(R.id.linearLayout_download_imageShow).performClick();
        // "/tmp/" is 5 characters and 39 s make 44, plus the separator 45, so what is kept of the
        // status path is "b.jpg", saved under StorySaver.
        File saved = new File(Environment.getExternalStorageDirectory(), "StorySaver/b.jpg");
        assertEquals("b.jpg", Device.read(saved));
        assertEquals("File Saved ", ShadowToast.getTextOfLatestToast());

        // The source changes before the second download; the copy keeping its old text shows an
        // existing save is reported, not overwritten.
        Files.write(files.get(1).toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.linearLayout_download_imageShow).performClick();
        assertEquals("File Already Saved ", ShadowToast.getTextOfLatestToast());
        assertEquals("b.jpg", Device.read(saved));
    }

    @Test
    public void allDeletesTheCurrentFile() {
        ShowItem activity = open(MediaFiles.allFiles, "all");
        activity.findViewById(R.id.linearLayout_delete_imageShow).performClick();
        // Delete removes b.jpg from disk and from MediaFiles.allFiles, leaving a.jpg in both.
        assertFalse(files.get(1).exists());
        assertTrue(files.get(0).exists());
        assertEquals(List.of(files.get(0)), MediaFiles.allFiles);
    }
}
