/*
 * Plays one video whose location arrives as a URI string in the launching intent's "link" extra,
 * inside an ExoPlayer view, alongside a banner ad. onCreate sets the layout, requests the ad,
 * makes taps on the player view call toggleControls and creates the player; onPostCreate schedules
 * the first hide 100 ms later. Visibility is a boolean plus two delayed runnables on a single
 * main-thread handler, where a show cancels a pending hide and a hide cancels a pending show. The
 * player is lateinit, so the pause, resume and destroy callbacks depend on initializePlayer having
 * completed in onCreate.
 */
package com.ixviria.statussaver.video_world

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.stocksapps.status.saver_to_gallery.R

class VideoActivity_world11 : Activity(), Player.EventListener {
    var adView: AdView? = null
    /**
     * Constructed on the main thread, this Handler delivers each delayed runnable on the UI
     * thread.
     */
    private val handler: Handler = Handler()
    /**
     * A local flag only; PlayerView's own controller state is never consulted, and each tap
     * inverts it.
     */
    private var controlsVisible = false

    private lateinit var mediaDataSourceFactory: DataSource.Factory
    /**
     * Only initializePlayer assigns this, so lifecycle callbacks reached before it completes would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var player: SimpleExoPlayer



    /**
     * Cancelling first means a later call replaces an earlier pending hide, so only the newest
     * delay counts.
     */
    private fun scheduleHideControls(delay: Int) {
        handler.removeCallbacks(hideControlsRunnable)
        handler.postDelayed(hideControlsRunnable, delay.toLong())
    }

    /**
     * The system-UI change is deferred by 300 ms; the flag itself is cleared immediately.
     */
    private fun hideControls() {
        controlsVisible = false
        handler.removeCallbacks(emptyRunnable)
        handler.postDelayed(hideSystemUiRunnable, 300)
    }

    private fun initializePlayer() {
        val userAgent = Util.getUserAgent(this, "mediaPlayerSample")
        mediaDataSourceFactory = DefaultDataSourceFactory(this, userAgent)
        // If the extra is absent the assertion throws and onCreate fails.
        val path = intent.getStringExtra("link")
        // The string is parsed as a URI, so it is expected to carry its own scheme, such as a
        // content or file URI, rather than being wrapped as a file path.
        val uri = Uri.parse(path!!)
        val mediaSource: ProgressiveMediaSource =
            ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(
                MediaItem.fromUri(uri))
        val mediaSourceFactory = DefaultMediaSourceFactory(
            mediaDataSourceFactory)
        // Because setMediaSource supplies a ready source, the builder's factory does not decide
        // what this player loads.
        player = SimpleExoPlayer.Builder(this)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        player.setMediaSource(mediaSource)
        val playerView: PlayerView = findViewById(R.id.ivruplayer_player)
        playerView.player = player
        // With playWhenReady set before prepare, playback starts once buffering allows.
        player.setPlayWhenReady(true)
        player.prepare()
        player.addListener(this)
    }

    @SuppressLint("InlinedApi")
    private val hideSystemUiRunnable = Runnable {
        // Assignment overwrites whatever flags the view had, rather than combining with them.
        findViewById<PlayerView>(R.id.ivruplayer_player).systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Its only role is as a pending handler entry that hideControls removes; running it changes
     * nothing.
     */
    private val emptyRunnable = Runnable {
        // Do nothing
    }

    /**
     * A tap within 300 ms of a hide removes hideSystemUiRunnable before it applies the flags;
     * flags already applied stay in place.
     */
    private fun showControls() {
        controlsVisible = true
        handler.removeCallbacks(hideSystemUiRunnable)
        handler.postDelayed(emptyRunnable, 300)
    }

    /**
     * Trace: true after onCreate, false at the 100 ms hide with flags applied around 400 ms, then
     * true and false on alternating taps.
     */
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
        adView = findViewById(R.id.adView_current)
        val adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest)
        // Callback onAdLoaded makes the ad view visible. The other callback only forwards to the base
        // class.
        adView!!.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
            }

            override fun onAdLoaded() {
                adView!!.setVisibility(View.VISIBLE)
            }
        })
        // Beginning in the shown state makes the first scheduled hide and first tap toggle from
        // visible.
        controlsVisible = true
        findViewById<PlayerView>(R.id.ivruplayer_player).setOnClickListener { toggleControls() }
        initializePlayer()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        scheduleHideControls(100)
    }

    override fun onResume() {
        super.onResume()
        player.setPlayWhenReady(true)
        player.getPlaybackState()
    }

    /**
     * Playback halts while the player and its buffered position are kept for onResume.
     */
    override fun onPause() {
        super.onPause()

        player.setPlayWhenReady(false)
        player.getPlaybackState()
    }

    override fun onDestroy() {
        super.onDestroy()

        // A released player cannot be prepared again; the next launch constructs a fresh one.
        player.release()
    }


    /**
     * These listener callbacks satisfy Player.EventListener and do nothing. Player errors and state changes
     * are ignored.
     */
    override fun onIsLoadingChanged(flag: Boolean) {
    }

    override fun onPlayerError(error: ExoPlaybackException) {
    }

    override fun onPlayerStateChanged(flag: Boolean, value: Int) {
    }

    override fun onTimelineChanged(timeline: Timeline, value: Int) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onShuffleModeEnabledChanged(flag: Boolean) {
    }

    override fun onRepeatModeChanged(value: Int) {
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
    }

    override fun onSeekProcessed() {
    }

    override fun onPositionDiscontinuity(value: Int) {
    }

}
