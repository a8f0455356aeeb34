/*
 * Shows a single-tab ViewPager holding the Instagram video download fragment, behind a storage
 * permission check. onCreate adds a Facebook banner, then calls requestStoragePermission. If no
 * request was started, the tabs are built at once; otherwise building waits for
 * onRequestPermissionsResult, which builds them on grant and finishes the activity on denial. The
 * rationale dialog's Grant button issues the same request, and Cancel closes the activity. The
 * options menu offers a rating dialog that opens the Play Store app or falls back to its web page.
 */
package com.drabeno.testtiktokvideodownloader

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.stocksapps.status.saver_to_gallery.R

import fragments.InstaVideoFragment

import utils.MessageUtils
import utils.PermissionUtils

class MainActivity_instagram : AppCompatActivity() {

    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    /**
     * Any value works as long as every requestPermissions call and onRequestPermissionsResult use
     * the same one, which is how the result is matched to this request.
     */
    private val permissionRequestCode = 1001
    private val storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    // Returns true when a permission request (or its rationale dialog) was started
    private fun requestStoragePermission(): Boolean {
        // False means no permission is needed, it is already granted, or an exception was caught;
        // in each case onCreate builds the tabs directly. In the rationale branch only a dialog is
        // shown, and the real request comes later from its Grant button.
        try {
            if (PermissionUtils.isStoragePermissionRequired()){
                if (ContextCompat.checkSelfPermission(
                        this@MainActivity_instagram,
                        storagePermission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // True when the user has denied the permission before without choosing not to
                    // be asked again, so an explanation is shown before asking.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, storagePermission)) {
                        val text = String.format(
                            getString(R.string.format_request_permision),
                            getString(R.string.app_name)
                        )
                        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                        builder.setTitle("Permission Required!")
                        builder.setMessage(text).setNeutralButton(
                            "Grant"
                        ) { dialogInterface, i -> requestPermissionFromDialog(dialogInterface, i) }
                            .setNegativeButton(
                                "Cancel"
                            ) { dialogInterface, i ->
                                exitOnPermissionCancel(
                                    dialogInterface,
                                    i
                                )
                            }
                        builder.show()
                    } else {
                        ActivityCompat.requestPermissions(
                            this@MainActivity_instagram,
                            arrayOf(storagePermission),
                            permissionRequestCode
                        )
                    }
                    // Reached for both the dialog and the direct request, so onCreate skips
                    // setupTabs until a permission result arrives.
                    return true
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return false
    }

    private fun requestPermissionFromDialog(dialogInterface: DialogInterface, i: Int) {
        ActivityCompat.requestPermissions(
            this@MainActivity_instagram,
            arrayOf(storagePermission),
            permissionRequestCode
        )
    }

    private fun exitOnPermissionCancel(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        finish()
    }

    /**
     * Tries the Play Store app's market scheme first; if no activity handles it, the same
     * package's store web page is opened instead.
     */
    private fun openRatingStore(dialogInterface: DialogInterface, i: Int) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * Only one fragment is added, so the adapter has a single page and the TabLayout shows a
     * single tab.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter =
            TitledPagerAdapter(supportFragmentManager)
        adapter.addFragment(InstaVideoFragment(), "Insta Video Downloader")
        viewPager.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activityinsta)

        val mAdView = AdView(
            this,
            getString(R.string.fb_placement_banner),
            AdSize.BANNER_HEIGHT_50
        )
        val container = findViewById<LinearLayout>(R.id.banner_container)
        container.addView(mAdView)
        // Runs whatever the permission outcome is, so the banner loads even while the tabs are
        // still waiting for a result.
        mAdView.loadAd()

        if (requestStoragePermission().not()){
            setupTabs()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menue_insta, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val action = item.itemId
        if (action == R.id.action_rate) {
            // With setCancelable(false) only RATE or LATER close the dialog; LATER passes a null
            // listener, which just dismisses it.
            androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.RateAppTitle)).setMessage(
                    getString(R.string.RateApp)
                ).setCancelable(false)
                .setPositiveButton("RATE") { dialogInterface, i ->
                    this@MainActivity_instagram.openRatingStore(dialogInterface, i)
                }
                .setNegativeButton("LATER", null)
                .show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment fills together, so index i
     * of one matches index i of the other; getPageTitle and getItem rely on position being below
     * getCount.
     */
    inner class TitledPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val fragments: ArrayList<Fragment> = ArrayList()
        private val titles: ArrayList<String> = ArrayList()
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        fun addFragment(fragment: Fragment, name: String) {
            fragments.add(fragment)
            titles.add(name)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            if (requestCode == permissionRequestCode) {
                // An empty grantResults counts as a denial. Only index 0 is checked because each
                // request here asks for exactly one permission.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupTabs()
                } else {
                    MessageUtils.showMessage(this, getString(R.string.info_permission_denied))
                    finish()
                }
            }
        } catch (e: Exception) {
            // An exception while building the tabs is handled like a denial: the message is shown
            // and the activity finishes.
            e.printStackTrace()
            MessageUtils.showMessage(this, getString(R.string.info_permission_denied))
            finish()
        }
    }

    /**
     * Must run after setContentView, since it looks up the pager and tabs in the inflated layout.
     * The pager gets its adapter before setupWithViewPager so the tabs are created from its page
     * titles, and the icon is set last because the tab exists only after that.
     */
    fun setupTabs() {
        viewPager = findViewById(R.id.viewpager)
        setupViewPager(viewPager!!)
        tabLayout = findViewById(R.id.tabs)
        tabLayout!!.setupWithViewPager(viewPager)
        setFirstTabIcon()
    }

    fun setFirstTabIcon() {
        // Does nothing when called before setupTabs or when the adapter has no page at index 0.
        if (tabLayout != null) {
            val tab = tabLayout!!.getTabAt(0)
            if (tab != null) {
                tab.setIcon(R.drawable.ic_download_color_24dp)
            }
        }
    }
}
