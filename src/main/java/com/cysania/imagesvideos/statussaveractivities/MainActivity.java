/*
 * Runs the app's main screen: a drawer, a toolbar menu and two tabs, Image and Video, whose pages
 * come from a MainPagerAdapter in a ViewPager. onCreate wires the views, loads a banner and one
 * interstitial ad, and must run before the drawer and tab handlers, which read the fields it sets.
 * The floating button opens DirectMessageActivity, either directly or after the interstitial
 * closes. Each onResume checks the storage permissions and, while any is missing, shows a dialog
 * that asks for them. Drawer items and toolbar actions start other activities or open web links.
 */
package com.cysania.imagesvideos.statussaveractivities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.drabeno.testtiktokvideodownloader.MainActivity_instagram;
import com.cysania.imagesvideos.wastickerstext.EntryActivity;
import com.stocksapps.status.saver_to_gallery.R;

import status.saver.StatusSaver;

import app.gallery.ui.MainPagerAdapter;

import helper.FolderAdapterHelper;

import rating.RateHelper;

import java.io.File;


public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    RateHelper rateHelper;
    MaterialToolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navView;

    FloatingActionButton stickersButton;
    AdView adView;

    /**
     * Both permissions are checked together and requested together; lacksStoragePermissions and
     * the dialog button read this array.
     */
    private static final String[] storagePermissions =
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};




    /**
     * Set by the first back press and cleared two seconds later by a posted runnable in
     * onBackPressed.
     */
    private boolean backPressedOnce = false;
    TabLayout tabLayout;
    ViewPager viewPager;
    private FolderAdapterHelper folderAdapterHelper;


    // The storage access dialog on screen, if any; it is dismissed with the activity.
    private Dialog folderAccessDialog;

    // Asks for storage access while any of the storage permissions is still missing, with one
    // dialog at a time.
    private void showFolderAccessDialog() {
        // The folderAccessDialog check means that a resume while the dialog is still showing does
        // not stack a second copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lacksStoragePermissions()
                && (folderAccessDialog == null || !folderAccessDialog.isShowing())) {
            final Dialog dialog = new Dialog(this);
            folderAccessDialog = dialog;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_folder_access);
            AppCompatButton allowPermission = dialog.findViewById(R.id.btnAllowPermission);

            allowPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lacksStoragePermissions()) {
                        // The request code 1234 is returned with the permission result. Cancelling
                        // the dialog lets the system prompt take over; returning from that prompt
                        // resumes the activity, so after a denial onResume shows the dialog again.
                        MainActivity.this.requestPermissions(storagePermissions, 1234);
                        dialog.cancel();
                        return;
                    }
                    // Reached only when every permission is granted; it points the static
                    // StatusSaver.saveDirectory, which other classes read, at a StorySaver folder
                    // under external storage.
                    StatusSaver.saveDirectory = Environment.getExternalStorageDirectory().getPath() + File.separator + "StorySaver";

                }
            });
            dialog.show();
        }
    }


    private boolean lacksStoragePermissions() {
        for (String permission : storagePermissions) {
            // One missing permission is enough to report true.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * resolveActivity returns null when no app can handle the link, and in that case nothing is
     * started, so no ActivityNotFoundException can be thrown.
     */
    public static void openUrl(Context context, String url) {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (urlIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(urlIntent);
        }
    }

    /**
     * Tries the store link directly; if nothing handles it, openUrl is given the same link, and it
     * starts nothing when no handler resolves.
     */
    public static void openFamilyTrackerApp(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.appstock.familytracker")));
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=com.appstock.familytracker");
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Flips the tapped item's checked state before acting on it.
        menuItem.setChecked(!menuItem.isChecked());
        // drawerLayoutMain is set in onCreate, so this handler relies on onCreate having run
        // first.
        drawerLayoutMain.closeDrawers();
        switch (menuItem.getItemId()) {
            case R.id.image:
                startActivity(new Intent(this, SavedStoryImagesActivity.class));
                return true;
            case R.id.nav_PrivacyPolicy:
                Intent policyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy"));
                try {
                    // Any exception from starting the browser is swallowed, so the drawer simply
                    // closes.
                    startActivity(policyIntent);
                } catch (Exception e) {
                }
                return true;
            case R.id.nav_famiy:
                openFamilyTrackerApp(this);
                return true;
            case R.id.nav_home:
                // Re-checks the first menu item and returns the pager to the Image page.
                navigationView.getMenu().getItem(0).setChecked(true);
                viewPager.setCurrentItem(0);
                return true;
            case R.id.nav_insta:
                startActivity(new Intent(this, MainActivity_instagram.class));
                return true;
            case R.id.nav_savedvideos:
                startActivity(new Intent(this, SavedVideosActivity.class));
                return true;
            case R.id.stickers:
                startActivity(new Intent(this, EntryActivity.class));
                return true;
            // Unknown ids are still reported as handled.
            default:
                return true;
        }
    }

    public AdRequest adRequest;
    /**
     * Each MainActivity loads its own interstitial, so its callbacks start screens from this
     * activity. Each callback below resets it to null so it is never shown twice.
     */
    public InterstitialAd interstitialAd;

    public void loadInterstitialAd() {
        this.adRequest = new AdRequest.Builder().build();

        // If the load fails the field stays null, and the sticker button then opens
        // DirectMessageActivity without an ad.
        InterstitialAd.load(this, getString(R.string.interstial_splash), this.adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;

            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        interstitialAd = null;
                        // Closing the ad leads to the same screen the button opens when no ad is
                        // loaded. loadInterstitialAd is called only from onCreate, so after one
                        // show, later clicks open the screen directly.
                        startActivity(new Intent(MainActivity.this, DirectMessageActivity.class));

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        interstitialAd = null;
                        // Nothing was shown: open the screen as after a dismissal.
                        onAdDismissedFullScreenContent();
                    }

                });
            }
        });
    }


    // Closes the drawer first; otherwise a second back press within two seconds leaves the screen.
    @Override
    public void onBackPressed() {
        // Timing example: a press at 0 s shows the toast, a press at 1.5 s leaves the screen, but
        // a second press at 2.5 s finds the flag already reset and shows the toast again.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Please Again Click back", Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        stickersButton = findViewById(R.id.action_stickers);
        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches end at DirectMessageActivity; the ad path gets there through its
                // dismissal or show-failure callback.
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity.this);
                } else {
                    Intent intent = new Intent(MainActivity.this, DirectMessageActivity.class);
                    startActivity(intent);
                }

            }
        });
        adView = findViewById(R.id.adView_current);
        // A local request, separate from the adRequest field that the interstitial load uses.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                // The banner is made visible only once an ad has loaded.
                adView.setVisibility(View.VISIBLE);
            }
        });
        loadInterstitialAd();

        rateHelper = new RateHelper(this);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar_main);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        navView = findViewById(R.id.nav_view);
        // init is called right after construction, before the tabs and the pager are set up.
        folderAdapterHelper = new FolderAdapterHelper(this);
        folderAdapterHelper.init();
        tabTitles = new String[]{"Image", "Video"};
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        tabLayoutMain = findViewById(R.id.tab_layout);
        // The bound of 2 matches the two entries in tabTitles.
        for (int m = 0; m < 2; m++) {
            tabLayoutMain.addTab(tabLayoutMain.newTab().setText(tabTitles[m]));
        }
        // The fill mode: both tabs share the full width.
        tabLayoutMain.setTabGravity(TabLayout.GRAVITY_FILL);
        // Passes the tab count, here 2, so the adapter serves one page per tab.
        tabPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), tabLayoutMain.getTabCount(), this);
        viewPager.setAdapter(tabPagerAdapter);
        // Together with the tab listener below, this keeps the tabs and the pager in step in both
        // directions: swiping selects a tab, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMain));
        tabLayoutMain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Checks the drawer item at the same index as the tab, so tab 0 marks the first
                // menu item and tab 1 the second.
                navigationView.getMenu().getItem(tab.getPosition()).setChecked(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // Holds the same drawer view as drawerLayout; the back-press and navigation handlers use
        // this field or look the view up again.
        drawerLayoutMain = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayoutMain, toolbar, R.string.open, R.string.close);
        drawerLayoutMain.addDrawerListener(toggle);
        // Syncs the toolbar's drawer icon with whether the drawer is currently open.
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        // A null tint list makes the drawer icons draw in their own colors.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(true);
    }

    /**
     * These fields are assigned in onCreate above, and the listeners read them later.
     */
    private DrawerLayout drawerLayoutMain;
    private MainPagerAdapter tabPagerAdapter;
    private TabLayout tabLayoutMain;
    private String[] tabTitles;
    private NavigationView navigationView;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the action_Share and action_rate items that
        // onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.music, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        if (folderAccessDialog != null) {
            // Dismissing before super avoids the leaked-window error that Android reports when an
            // activity is destroyed while a dialog is still showing.
            folderAccessDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_Share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Save Status to gallery App(Open it in Google Play Store to Download the Application)https://play.google.com/store/apps/details?id=com.stocksapps.status.saver_to_gallery");
            try {
                // The chooser lets the user pick the target app; if no app can take plain text,
                // the exception is ignored.
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            } catch (ActivityNotFoundException e) {
            }
            return true;
        } else if (id == R.id.action_rate) {
            rateHelper.showRateDialog();
            return true;
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs on every resume, including the first one after onCreate and each return from
            // another screen or the permission prompt.
            showFolderAccessDialog();
        }
    }

    @Override
    protected void onStart() {
        // Only defers to the superclass; all setup happens in onCreate and onResume.
        super.onStart();
    }
}
