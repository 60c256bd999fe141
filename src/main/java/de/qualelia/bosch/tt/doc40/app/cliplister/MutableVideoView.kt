/*
 * Plays video through VideoView while registering itself as its own prepared, completion and error
 * listener. onPrepared stores the MediaPlayer and mutes it, so each prepared video starts silent.
 * mute and unmute then change the volume through that stored player, and they throw if called
 * before the first onPrepared.
 */
package de.qualelia.bosch.tt.doc40.app.cliplister

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnPreparedListener
import android.util.AttributeSet
import android.util.Log
import android.widget.VideoView

class MutableVideoView(context: Context?, attributes: AttributeSet?) : VideoView(context, attributes),
    OnPreparedListener, OnCompletionListener, OnErrorListener {

    private var mediaPlayer: MediaPlayer? = null
    var isMuted: Boolean
        private set

    init {
        setOnPreparedListener(this)
        setOnCompletionListener(this)
        setOnErrorListener(this)
        isMuted = false
    }
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        this.mediaPlayer = mediaPlayer
        mute()
    }

    override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.d("Player", "onError")
        // Returning false reports the error as unhandled, so VideoView's own error handling still
        // runs.
        return false
    }

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        Log.d("Player", "onCompletion")
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    fun mute() {
        setVolume(0)
        isMuted = true
    }

    fun unmute() {
        setVolume(100)
        isMuted = false
    }

    private fun setVolume(amount: Int) {
        // according to documentation we could use values in the range [0.0, 1.0]
        val maxVolume = 100.0
        // Maps amount logarithmically to 1 - ln(100 - amount) / ln(100): 0 gives 0.0, 100 gives
        // 1.0 and 50 gives about 0.15.
        val numerator = if (maxVolume - amount > 0)
            Math.log(maxVolume - amount)
        else
            0.0
        val denominator = Math.log(maxVolume)
        val volume = (1 - (numerator / denominator)).toFloat()
        mediaPlayer!!.setVolume(volume, volume)
    }
}
