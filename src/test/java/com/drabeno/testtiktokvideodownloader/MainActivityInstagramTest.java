/*
 * Runs MainActivity_instagram as Android 10, where storage is requested at run time. With the
 * grant already given, the screen sets up its single tab at once; without it, no tab exists until
 * the permission result arrives, and a denial shows a toast and closes the screen. setUp sets SDK
 * 29 and tearDown restores 35 after every test.
 */
package com.drabeno.testtiktokvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.android.material.tabs.TabLayout;
import com.stocksapps.status.saver_to_gallery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Device;

/** Storage is asked at run time before Android 11, so the screen is tried on Android 10. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityInstagramTest {
    @Before
    public void setUp() {
        Device.boot();
        Device.sdk(29);
    }

    @After
    public void tearDown() {
        Device.sdk(35);
    }

    @Test
    public void withStorageGrantedItsOneTabShows() {
        Device.grantStorage();
        MainActivity_instagram activity = Robolectric.buildActivity(MainActivity_instagram.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Insta Video Downloader", tabs.getTabAt(0).getText());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deniedStorageShowsTheMessageAndFinishes() {
        MainActivity_instagram activity = Robolectric.buildActivity(MainActivity_instagram.class).setup().get();
        // Without the grant, setup stops before any tab is added.
        assertEquals(0, activity.<TabLayout>findViewById(R.id.tabs).getTabCount());

        // The result is delivered by hand, request code 1001 with WRITE_EXTERNAL_STORAGE denied.
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
