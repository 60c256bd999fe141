/*
 * Starts the app under different app-status files and checks which notice dialog appears and
 * whether the start goes on. launchWithStatus copies the served data to a temporary directory and
 * rewrites its appStatus.json with a given statusMessage and optional further edits. It then
 * points the stubs.data property at the copy before launching. restoreData puts the property back
 * and deletes the copy after each test. assertStarted judges the outcome by two signs together, a
 * loaded country list and a shown welcome dialog. Dialogs are found by the visible texts beneath
 * their decor views.
 */
package de.qualelia.bosch.tt.doc40.app

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import de.qualelia.bosch.tt.doc40.app.repositories.NavigationRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files

/** Start-up and the app-status notices: the last applicable notice decides whether the start goes on. */
class StartupTest : AppTest() {

    /**
     * Temporary data copy made by launchWithStatus; it stays null in tests that launch without
     * one.
     */
    private var data: File? = null
    /**
     * Value of stubs.data before the test, read when the test instance is built so restoreData can
     * restore it or clear it.
     */
    private val servedData: String? = System.getProperty("stubs.data")

    @After
    fun restoreData() {
        if (servedData == null) System.clearProperty("stubs.data") else System.setProperty("stubs.data", servedData)
        // The ?. skips deletion when no copy was made.
        data?.deleteRecursively()
    }

    @Test
    fun startLoadsCountriesAndNavigationAndWelcomes() {
        launch("DE")
        // Countries come back with AT first, so index 1 is the German entry.
        assertEquals(listOf("AT", "DE"), Config.appStatusCountries.map { it.code })
        assertEquals("Germany", Config.appStatusCountries[1].name)
        // The language is en although the launch country is DE.
        assertEquals("en", Config.language)
        assertNotNull(NavigationRepository.getInstance().getProductBySku("7739615008"))
        assertStarted(true)
        // A normal start shows no fragment tagged productRange.
        assertNull(activity.supportFragmentManager.findFragmentByTag("productRange"))
        assertEquals(R.id.navigation_home, navController.currentDestination?.id)
    }

    @Test
    fun offlineWithoutStatusFileTheHintEndsTheApp() {
        goOffline()
        launch("DE")
        // Offline and with no status file, only the connection hint appears and the start stops;
        // its positive button must finish the activity.
        val hint = dialogWith(app.getString(R.string.connection_error_dialog_message)) as AlertDialog
        assertStarted(false)
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun alertNoticeWithOkLetsTheStartGoOn() {
        launchWithStatus("""{"alertTitle": "Maintenance", "alertMessage": "Sunday 2 to 4"}""")
        val alert = dialogWith("Sunday 2 to 4") as AlertDialog
        // The alert shows both its title and an OK button, while the start goes on behind it.
        assertTrue("Maintenance" in alert.texts() && app.getString(R.string.dialog_ok) in alert.texts())
        assertStarted(true)
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(alert.isShowing)
    }

    @Test
    fun blockingAlertHasNoButtonAndStopsTheStart() {
        launchWithStatus("""{"alertTitle": "Closed", "alertMessage": "Service ended", "blocking": true}""")
        val alert = dialogWith("Service ended")
        // The OK text must be absent from the visible texts, because texts() skips hidden views.
        assertFalse(app.getString(R.string.dialog_ok) in alert.texts())
        // A blocking alert cannot be cancelled, and the stopped start leaves no country chosen.
        assertFalse(shadowOf(alert).isCancelable)
        assertStarted(false)
        assertNull(Config.country)
    }

    @Test
    fun requiredUpdateOpensTheStoreAndKeepsBlocking() {
        launchWithStatus("""{"status": "UPDATE_REQUIRED", "blocking": true}""")
        val update = dialogWith(app.getString(R.string.out_of_date_message_buderus)) as AlertDialog
        assertStarted(false)
        // The update button must open the store as an ACTION_VIEW intent with STORE as its data,
        // yet a blocking update dialog stays shown.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(STORE, store.dataString)
        assertTrue(update.isShowing)
    }

    @Test
    fun optionalUpdateOpensTheStoreAndCloses() {
        launchWithStatus("""{"status": "UPDATE_REQUIRED", "blocking": false}""")
        val update = dialogWith(app.getString(R.string.out_of_date_message_buderus)) as AlertDialog
        assertStarted(true)
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // A non-blocking update opens the same store address and then closes its dialog.
        assertEquals(STORE, shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(update.isShowing)
    }

    @Test
    fun blockingWebPageShowsTheNoticeUrl() {
        val url = "https://docs-server.example/doc40app/notice.html"
        launchWithStatus("""{"url": "$url", "blocking": true}""")
        // The web-page notice is whichever shown dialog has a WebView anywhere beneath its decor
        // view.
        val page = ShadowDialog.getShownDialogs().first { webView(it.window!!.decorView) != null }
        assertEquals(url, shadowOf(webView(page.window!!.decorView)).lastLoadedUrl)
        assertTrue(page.isShowing)
        assertFalse(shadowOf(page).isCancelable)
        assertStarted(false)
    }

    @Test
    fun lastApplicableStepDecides() {
        // a blocking alert, then an update step that has no store entry and so lets the start go on
        launchWithStatus("""{"alertTitle": "Closed", "alertMessage": "Service ended", "blocking": true,
            "status": "UPDATE_REQUIRED"}""") { remove("appStores") }
        assertTrue(dialogWith("Service ended").isShowing)
        // No update dialog may appear, checked by looking for the out_of_date_title text in every
        // shown dialog.
        assertTrue(ShadowDialog.getShownDialogs().none { app.getString(R.string.out_of_date_title) in it.texts() })
        assertStarted(true)
    }

    @Test
    fun statusWithoutCountriesStopsTheStartSilently() {
        // statusMessage is the JSON literal null and the countries list is removed, so the start
        // stops without showing any dialog.
        launchWithStatus("null") { remove("countries") }
        assertStarted(false)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }

    /** Serves a copy of the stand-in data whose appStatus.json has this statusMessage, then starts the app. */
    private fun launchWithStatus(message: String, change: JsonObject.() -> Unit = {}) {
        // The copy is stored in data straight away, so restoreData removes it even if a later step
        // throws.
        val copy = Files.createTempDirectory("stubs").toFile().also { data = it }
        File("stubs/data").copyRecursively(copy)
        val file = File(copy, "docs-server.example/doc40app/1000/LIVE/BUDERUS/appStatus.json")
        val status = JsonParser.parseString(file.readText()).asJsonObject
        // message is parsed as JSON, so it can be an object or the literal null; add replaces any
        // statusMessage already in the file.
        status.add("statusMessage", JsonParser.parseString(message))
        // change runs after statusMessage is set, on the same object that is then written back.
        status.change()
        file.writeText(status.toString())
        // The property is set only after the file is written, so the launch reads the edited copy.
        System.setProperty("stubs.data", copy.path)
        launch("DE")
    }

    /** The start went on: country list loaded and the welcome shown. */
    private fun assertStarted(expected: Boolean) {
        // Both signs must match expected: a start with countries but no welcome, or a welcome
        // without countries, fails.
        assertEquals(expected, Config.appStatusCountries.isNotEmpty())
        assertEquals(expected, ShadowDialog.getShownDialogs().any { app.getString(R.string.welcome_text) in it.texts() })
    }

    /**
     * first throws when no shown dialog contains the text, so the test fails at this point.
     */
    private fun dialogWith(text: String): Dialog = ShadowDialog.getShownDialogs().first { text in it.texts() }

    private fun Dialog.texts(): String = texts(window!!.decorView)

    /**
     * A view that is not VISIBLE adds nothing, and neither do its children; the remaining texts
     * are joined with blanks in child order.
     */
    private fun texts(v: View): String = when {
        v.visibility != View.VISIBLE -> ""
        v is ViewGroup -> (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) }
        v is TextView -> v.text.toString()
        else -> ""
    }

    /**
     * Depth-first search that returns the first WebView found, or null when there is none.
     */
    private fun webView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webView(v.getChildAt(it)) }
        else -> null
    }

    private companion object {
        /**
         * Store address the update dialog must open.
         */
        const val STORE = "market://details?id=de.qualelia.bosch.tt.doc40.app"
    }
}
