/*
 * Runs SplashActivity and MainActivity11 under a simulated main looper to check timing, navigation
 * and dialogs. launch grants storage before building, so the permission dialog stays away; the
 * dialog test builds without a grant to see it. The splash delay and the double back press are
 * driven by idling the looper for set durations instead of sleeping. Each started screen is read
 * back through Device.nextStarted and matched by class name or data string.
 */
package com.cysania.imagesvideos.statussaveractivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.cysania.imagesvideos.wastickerstext.EntryActivity;
import com.drabeno.testtiktokvideodownloader.MainActivity_instagram;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.stocksapps.status.saver_to_gallery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testsupport.Device;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        Device.boot();
    }

    /**
     * The grant must come before setup, where the activity is created and the permission is
     * checked.
     */
    private MainActivity11 launch() {
        Device.grantStorage();
        return Robolectric.buildActivity(MainActivity11.class).setup().get();
    }

    @Test
    public void splashOpensTheMainScreenAfterFiveSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Four seconds in, the splash has started nothing yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(Device.nextStarted());

        // One more second makes five, when MainActivity11 is started and the splash finishes
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity11.class.getName(), Device.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsPagerAndDrawerStayInStep() {
        MainActivity11 activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertEquals("Image", tabs.getTabAt(0).getText());
        assertEquals("Video", tabs.getTabAt(1).getText());

        // Selecting a tab moves the pager and checks the matching drawer item; moving the pager
        // back moves the tab and the check, so the link runs both ways.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(drawer.getMenu().getItem(1).isChecked());

        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertTrue(drawer.getMenu().getItem(0).isChecked());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        MainActivity11 activity = launch();
        // The first press only shows a toast and opens a two-second window.
        activity.onBackPressed();
        assertEquals("Please Again Click back", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Three seconds pass, beyond the window, so the next press counts as a first press again;
        // only the press right after it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageDialogShowsOnlyWhilePermissionIsMissing() {
        Robolectric.buildActivity(MainActivity11.class).setup();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnAllowPermission));

        // Clearing the recorded dialogs lets the next check see whether a granted launch shows any
        // dialog at all.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void stickersButtonOpensDirectMessageWithoutAnAd() {
        MainActivity11 activity = launch();
        // Idling runs whatever startup posted, so a null interstitialAd means no ad was loaded;
        // the stickers button then opens DirectMessageActivity straight away.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.interstitialAd);
        activity.findViewById(R.id.action_stickers).performClick();
        assertEquals(DirectMessageActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
    }

    @Test
    public void rateMenuAsksThenOpensTheStorePage() {
        MainActivity11 activity = launch();
        // The rate item asks first; only the positive button, after the looper runs, opens the
        // market details page for this app's own package name.
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(), Device.nextStarted().getDataString());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        // Building the controller before the grant is fine, because the grant only has to precede
        // setup.
        ActivityController<MainActivity11> controller = Robolectric.buildActivity(MainActivity11.class);
        Device.grantStorage();
        MainActivity11 activity = controller.setup().get();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Each row pairs a drawer item id with the activity it must start; the loop reads one
        // started intent per row, in order.
        Object[][] items = {
                {R.id.image, SavedStoryImagesActivity.class},
                {R.id.nav_savedvideos, SavedVideosActivity.class},
                {R.id.nav_insta, MainActivity_instagram.class},
                {R.id.stickers, EntryActivity.class}};
        for (Object[] item : items) {
            activity.onNavigationItemSelected(drawer.getMenu().findItem((Integer) item[0]));
            assertEquals(((Class<?>) item[1]).getName(), Device.nextStarted().getComponent().getClassName());
        }

        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_PrivacyPolicy));
        Intent policy = Device.nextStarted();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy.example/policy", policy.getDataString());

        // From the video page, the home item brings the pager back to page 0 and stays checked.
        pager.setCurrentItem(1);
        MenuItem home = drawer.getMenu().findItem(R.id.nav_home);
        activity.onNavigationItemSelected(home);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.isChecked());
    }
}
