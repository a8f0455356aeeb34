package com.ixviria.statussaver.video_world

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.ads.AdView
import com.stocksapps.status.saver_to_gallery.R
import j7.l_2
import java.io.File
import l7.k_2
import l7.s_2
import m7.p0_2
import p7.d_2
import p7.g_2
import s5.d1_2
import s5.d2_2
import s5.i2_2
import s5.n1_2
import s5.p1_2
import s5.q1_2
import s6.f0_2
import s6.h_2
import s6.q0_2

class VideoActivity_world : Activity(), q1_2.c_2 {
    var adView: AdView? = null
    private val handler: Handler = Handler()
    private var controlsVisible = false

    private lateinit var mediaDataSourceFactory: k_2.a_2
    private lateinit var player: d2_2



    /**
     * Removing first keeps at most one hide pending, so a new delay replaces the old one instead
     * of adding to it.
     */
    private fun scheduleHideControls(delay: Int) {
        handler.removeCallbacks(hideControlsRunnable)
        handler.postDelayed(hideControlsRunnable, delay.toLong())
    }

    /**
     * Cancels a pending show step and applies the system UI flags after 300 ms. A quick second tap
     * can still cancel them through showControls.
     */
    private fun hideControls() {
        controlsVisible = false
        handler.removeCallbacks(emptyRunnable)
        handler.postDelayed(hideSystemUiRunnable, 300)
    }

    private fun initializePlayer() {
        val userAgent = p0_2.c0(this, "mediaPlayerSample")
        mediaDataSourceFactory = s_2(this, userAgent)
        val path = intent.getStringExtra("link")
        // The "link" extra is read as a file system path. A missing extra throws at the !! before
        // any player is built.
        val uri =
            Uri.fromFile(File(path!!))
        val mediaSource: f0_2 = f0_2.b_2(
            mediaDataSourceFactory
        )
            .b(d1_2.b(uri))
        val mediaSourceFactory = h_2(
            mediaDataSourceFactory)
        // The player is assigned here. onResume, onPause and onDestroy all use it, so this must
        // run in onCreate before any of them.
        player = d2_2.b_2(this)
            .A(mediaSourceFactory)
            .z()
        player.Q0(mediaSource)
        val playerView: PlayerView = findViewById(R.id.ivruplayer_player)
        playerView.player = player
        player.v(true)
        player.b()
        player.P0(this)
    }

    @SuppressLint("InlinedApi")
    private val hideSystemUiRunnable = Runnable {
        findViewById<PlayerView>(R.id.ivruplayer_player).systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private val emptyRunnable = Runnable {
        // Do nothing
    }

    /**
     * Cancels a hide that has not run yet. This lets a tap within 300 ms of hiding keep the
     * current system UI flags.
     */
    private fun showControls() {
        controlsVisible = true
        handler.removeCallbacks(hideSystemUiRunnable)
        handler.postDelayed(emptyRunnable, 300)
    }

    private fun toggleControls() {
        if (controlsVisible) {
            hideControls()
        } else {
            showControls()
        }
    }

    private val hideControlsRunnable = Runnable {
        hideControls()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_world)
        adView = findViewById<View>(R.id.adView_current) as AdView
        val adRequest = g_2.a_2().g()
        adView!!.b(adRequest)
        // Callback h makes the ad view visible. The other callback only forwards to the base
        // class.
        adView!!.setAdListener(object : d_2() {
            override fun d() {
                super.d()
            }

            override fun h() {
                adView!!.setVisibility(View.VISIBLE)
            }
        })
        // Starts as true, so the first tap hides. The hide scheduled in onPostCreate also sets it
        // to false.
        controlsVisible = true
        findViewById<PlayerView>(R.id.ivruplayer_player).setOnClickListener { toggleControls() }
        initializePlayer()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs 100 ms after creation, then applies the flags 300 ms later, about 400 ms in all.
        scheduleHideControls(100)
    }

    override fun onResume() {
        super.onResume()
        player.v(true)
        player.y()
    }

    override fun onPause() {
        super.onPause()

        player.v(false)
        player.y()
    }

    override fun onDestroy() {
        super.onDestroy()

        player.d1()
    }


    /**
     * The listener callbacks below are required by q1_2.c_2 and do nothing. Player errors and
     * state changes are ignored.
     */
    override fun E(flag: Boolean) {
    }

    override fun I(error: n1_2) {
    }

    override fun L(flag: Boolean, value: Int) {
    }

    override fun a0(timeline: i2_2, value: Int) {
    }

    override fun b(playbackParameters: p1_2) {
    }

    override fun q(flag: Boolean) {
    }

    override fun r(value: Int) {
    }

    override fun u(
        trackGroups: q0_2,
        trackSelections: l_2
    ) {
    }

    override fun w() {
    }

    override fun z0(value: Int) {
    }

}
