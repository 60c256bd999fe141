/*
 * Plays the video named by the "url" string extra in a MutableVideoView under a MediaController,
 * and finishes when playback completes. The controller's show and hide overrides make the mute
 * button appear and disappear with it. Touches on the surrounding layout go through onTouch.
 * Touches on the video go through a GestureDetector: onDown toggles the controls, and a double tap
 * seeks ten seconds forwards or backwards depending on which half of the view was tapped.
 * muteVideo flips the player's mute state and swaps the button icon.
 */
package de.qualelia.bosch.tt.doc40.app.activities

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.MediaController

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.cliplister.MutableVideoView

/**
 * Videoplayer-Activity
 *
 * Detects taps and double taps
 */
class VideoActivity : AppCompatActivity(), View.OnTouchListener {
    companion object {
        /**
         * Given in seconds and turned into milliseconds in onDoubleTap.
         */
        private const val VIDEO_JUMP_TIME_IN_SEC = 10
        /**
         * Timeout in milliseconds passed to MediaController.show.
         */
        private const val DELAY_IN_MS = 3000
    }

    private lateinit var mvideoView: MutableVideoView
    private lateinit var mVideoLayout: ConstraintLayout
    private lateinit var gestureDetector: GestureDetector
    private lateinit var mMediaController: MediaController
    /**
     * Starts hidden, then follows the controller's visibility through the overridden show and
     * hide.
     */
    internal lateinit var mMuteButton: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        mMuteButton = this.findViewById(R.id.buttonMute)
        mVideoLayout = findViewById(R.id.videoLayout)
        mvideoView = findViewById(R.id.video_view)
        mMuteButton.visibility = View.GONE

        mMediaController = object : MediaController(this) {

            // OUTPUT: enables the mute-button
            override fun show() {
                super.show()
                mMuteButton.visibility = View.VISIBLE
            }

            //OUTPUT: enables the mute-button
            override fun show(timeout: Int) {
                super.show(timeout)
                mMuteButton.visibility = View.VISIBLE
            }

            //OUTPUT: disables the mute-button
            override fun hide() {
                super.hide()
                mMuteButton.visibility = View.GONE
            }
        }
        mvideoView.setMediaController(mMediaController)
        // The anchor decides where the controller is drawn over the video.
        mMediaController.setAnchorView(mvideoView)
        this.mVideoLayout.setOnTouchListener(this)
        gestureDetector = GestureDetector(this, GestureListener())
        this.mvideoView.setOnTouchListener { v, event ->
            Log.d("onTouch", "GestureDetector")
            // onDown always returns true, so every down is consumed and the detector keeps
            // receiving the later events it needs to recognise a double tap.
            if (gestureDetector.onTouchEvent(event)) {
                v.performClick()
                true
            } else {
                false
            }
        }
        // The screen closes as soon as the video ends.
        mvideoView.setOnCompletionListener {
            this@VideoActivity.finish()
        }

        val extras: Bundle? = this.intent.extras
        // The url is read only when the intent carries extras at all.
        extras?.let {
            val videoUrl: Uri? = Uri.parse(it.getString("url"))
            mvideoView.setVideoURI(videoUrl)
            try {
                mvideoView.start()
            } catch (e: Exception) {
                Log.d("Player", "onError")
            }
        }
    }

    /**
     * Checks the current mute state and switches to the opposite one, setting the icon that
     * matches the new state.
     */
    fun muteVideo(v : View) {
        if(mvideoView.isMuted) {
            mvideoView.unmute()
            mMuteButton.setImageResource(R.drawable.ic_volume_high)
        }
        else {
            mvideoView.mute();
            mMuteButton.setImageResource(R.drawable.ic_volume_off_disabled_light)
        }
    }

    private fun ToggleMediaControls() {
        if(mMediaController.isShowing()) {
            mMediaController.hide()
        }
        else {
            // show(timeout) makes the controls hide again after DELAY_IN_MS.
            mMediaController.show(DELAY_IN_MS)
            mMediaController.show()
        }

    }

    /**
     * Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener,
     * including the ACTION_UP that reports the click.
     */
    override fun onTouch(v: View, e: MotionEvent): Boolean {
        // Toggle the media controls on touch down, report a click on touch up
        if (e.action == MotionEvent.ACTION_DOWN) {
            // THIS IS A SIMPLE TOGGLE, BUT YOU CAN MAKE THIS WORK LIKE THE DEFAULT BEHAVIOR WITH A UPDATING HANDLER, IF NEEDED
            ToggleMediaControls()
            return true
        } else if (e.action == MotionEvent.ACTION_UP) {
            v.performClick()
        }

        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // onDown fires for each press, so a double tap toggles the controls twice and leaves
            // them as they were.
            ToggleMediaControls()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val x = e.x
            // Example: on a view 1080 px wide, a double tap at x=300 gives -10000 ms and a tap at
            // x=700 gives +10000 ms; from position 25000 these seek to 15000 and 35000.
            val tapSection: Int = if (x < mvideoView.width.toFloat() / 2) -VIDEO_JUMP_TIME_IN_SEC * 1000 else VIDEO_JUMP_TIME_IN_SEC * 1000
            val videoCurrentPosition: Int  = mvideoView.currentPosition
            // Each direction seeks only if the player allows seeking that way; otherwise the
            // double tap is consumed without any change.
            if (mvideoView.canSeekForward() && tapSection > 0) {
                mvideoView.seekTo(videoCurrentPosition + tapSection)
            }
            if (mvideoView.canSeekBackward() && tapSection < 0) {
                mvideoView.seekTo(videoCurrentPosition + tapSection)
            }
            return true
        }
    }


}
