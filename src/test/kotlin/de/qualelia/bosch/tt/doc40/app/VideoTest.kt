/*
 * Follows a product's video list from the product screen to playback and to the warning page.
 * openVideos launches, opens product 7739612001 as the recently-used list would, waits for its
 * Videos row and taps it, then returns the video list. startPlayer builds VideoActivity from an
 * intent and then calls idle(). The tests check several things: each row's runtime and title, and
 * the cache row the list writes; that a tapped row starts VideoActivity with the stream in the url
 * extra; that playback starts muted and the mute button toggles volume and icon; and that the
 * warning bar opens five texts carrying bullet spans.
 */
package de.qualelia.bosch.tt.doc40.app

import android.content.Intent
import android.media.MediaPlayer
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.qualelia.bosch.tt.doc40.app.activities.VideoActivity
import de.qualelia.bosch.tt.doc40.app.cliplister.MutableVideoView
import de.qualelia.bosch.tt.doc40.app.fragments.HomeFragmentDirections
import de.qualelia.bosch.tt.doc40.app.helpers.ImprovedBulletSpan
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

/** The video list of a product, playing a video, muting it, the video warnings. */
class VideoTest : AppTest() {

    /**
     * Stream expected for video 4711001; the cache row, the intent and the player must all carry
     * it.
     */
    private val stream = "https://api-rs.mycliplister.com/media/ee43ee28-590d-b118-9a03-db035e1d5ed5/desktop.mp4"

    @Test
    fun videoListShowsRuntimesAndTappedVideoPlays() {
        val rows = openVideos()
        val runtime = app.getString(R.string.duration)
        // Runtimes arrive after the assets are fetched, so this wait allows 30. A duration of 125
        // s shows as 02:05 and 74 s as 01:14.
        waitUntil("runtimes", 30) { rows.childCount == 2 && texts(rows, R.id.tvVideoRuntime) == listOf("$runtime 02:05", "$runtime 01:14") }
        assertEquals(listOf("Commissioning Thermaline GW 20", "Cleaning the siphon"), texts(rows, R.id.tvVideoTitle))
        val dao = Doc40Database.getInstance(app).cliplisterCacheEntryDao()
        // Waits until the cache row for 4711001 exists before reading it.
        waitUntil("cache row") { runBlocking { dao.getEntryByRequestKey("4711001") } != null }
        val row = runBlocking { dao.getEntryByRequestKey("4711001") }!!
        assertEquals(stream, row.streamURL)
        assertEquals(125, row.duration)

        // Tapping the first row must start VideoActivity with the stream in the url extra.
        rows.getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, intent.component?.className)
        assertEquals(stream, intent.getStringExtra("url"))
        val player = shadowOf(startPlayer(intent).findViewById<MutableVideoView>(R.id.video_view))
        assertEquals(stream, player.videoURIString)
        // The START state shows that playback was started on the view.
        assertEquals(ShadowVideoView.START, player.currentVideoState)
    }

    @Test
    fun playerStartsMutedAndMuteButtonToggles() {
        val video = startPlayer(Intent(app, VideoActivity::class.java).putExtra("url", stream))
            .findViewById<MutableVideoView>(R.id.video_view)
        // the host's player reports itself prepared; only then may the volume be set
        val mediaPlayer = MediaPlayer()
        shadowOf(video).onPreparedListener.onPrepared(mediaPlayer)
        assertTrue(video.isMuted)
        // Volumes are read from this MediaPlayer's shadow: 0 while muted, 1 with sound on.
        assertEquals(0f, shadowOf(mediaPlayer).leftVolume)

        val button = video.rootView.findViewById<ImageButton>(R.id.buttonMute)
        button.performClick()
        assertEquals(false, video.isMuted)
        assertEquals(1f, shadowOf(mediaPlayer).leftVolume)
        // The icon is checked by the resource its drawable was created from: volume high with
        // sound on, volume off once muted again.
        assertEquals(R.drawable.ic_volume_high, shadowOf(button.drawable).createdFromResId)
        button.performClick()
        assertTrue(video.isMuted)
        assertEquals(0f, shadowOf(mediaPlayer).rightVolume)
        assertEquals(R.drawable.ic_volume_off_disabled_light, shadowOf(button.drawable).createdFromResId)
    }

    @Test
    fun warningBarOpensWarningsWithBulletLists() {
        openVideos()
        // Clicking the warning bar on the video list opens the warnings destination.
        currentFragment.requireView().findViewById<View>(R.id.clWarning).performClick()
        idle()
        assertEquals(R.id.navigation_video_warnings, navController.currentDestination?.id)
        val root = currentFragment.requireView()
        val texts = listOf(R.id.tvWarn1Content, R.id.tvWarn2Content, R.id.tvWarn3Content, R.id.tvWarn4Content, R.id.tvWarn5Content)
            .map { root.findViewById<TextView>(it).text as Spanned }
        // The first text must start with its heading and contain no '<', so no tag is left as
        // literal text.
        assertTrue(texts[0].toString().let { it.startsWith("Qualified personnel") && "<" !in it })
        // 2 + 2 + 2 + 2 + 1 list items, each with the app's bullet
        assertEquals(9, texts.sumOf { it.getSpans(0, it.length, ImprovedBulletSpan::class.java).size })
    }

    /** Opens the product GW 20 as from the recently-used list and taps its "Videos" row. */
    private fun openVideos(): RecyclerView {
        launch()
        navController.navigate(HomeFragmentDirections.productDetailFromMRUAction("7739612001"))
        val categories = { currentFragment.view?.findViewById<RecyclerView>(R.id.recyclerViewProduct) }
        // Waits until the category list exists and shows a Videos row; categories() is null before
        // the fragment has a view.
        waitUntil("product rows", 30) { categories()?.let { rv -> texts(rv, R.id.tvProductDetailCategoryName).contains("Videos") } == true }
        val rv = categories()!!
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvProductDetailCategoryName)?.text == "Videos" }.performClick()
        idle()
        assertEquals(R.id.navigation_videos, navController.currentDestination?.id)
        assertEquals("Videos", activity.supportActionBar?.title?.toString())
        // The tests read rows from this list and click them.
        return currentFragment.requireView().findViewById(R.id.recyclerViewVideos)
    }

    /**
     * Rows without a view of that id are skipped by mapNotNull.
     */
    private fun texts(group: ViewGroup, id: Int) =
        (0 until group.childCount).mapNotNull { group.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    private fun startPlayer(intent: Intent): VideoActivity =
        Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get().also { idle() }
}
