/*
 * Covers each entry of the More tab. openMoreItem opens a screen by clicking the ListFragment row
 * with the given label, and shownPage reads the HTML back from the WebView's shadow, decoding
 * base64 or URL-encoded data. The product range tests seed all three history tables, change the
 * country through the confirm dialog and then check preferences, Config and the tables; one holds
 * a database transaction open across a recreate to prove the change still completes. Policy pages
 * are checked online and offline, and the static pages for the injected app style.
 */
package de.qualelia.bosch.tt.doc40.app

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.text.format.DateFormat
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.ListFragment
import androidx.preference.PreferenceManager
import de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity
import de.qualelia.bosch.tt.doc40.app.entities.ProductHistoryEntity
import de.qualelia.bosch.tt.doc40.app.entities.ScanHistoryEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Date

/** The More tab: menu and service & support, product range, imprint, privacy policy, terms, legal. */
class MoreTest : AppTest() {

    @Test
    fun moreMenuAndServiceSupportStartCompanionAppOrStore() {
        launch()
        activity.findViewById<View>(R.id.navigation_more).performClick()
        idle()
        // The menu is a ListFragment whose adapter items are the label strings, compared in order.
        val items = (currentFragment as ListFragment).listAdapter!!
        assertEquals(listOf(R.string.label_service, R.string.label_assortment, R.string.label_imprint, R.string.label_terms,
            R.string.title_privacy_policy, R.string.label_legal).map { app.getString(it) }, (0 until items.count).map { items.getItem(it) })
        assertEquals("3.0.1 Build 1", currentFragment.requireView().findViewById<TextView>(R.id.tvVersion).text)

        val support = openMoreItem(R.string.label_service).requireView()
        val etScan = app.getString(R.string.etScanAppPackageName)
        val launcher = ComponentName(etScan, "$etScan.Start")
        // Registers a launcher activity for the companion package, so the app finds it installed
        // and starts it rather than the store.
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        support.findViewById<View>(R.id.tvEtScanApp).performClick()
        assertEquals(launcher, shadowOf(activity).nextStartedActivity.component)

        // No contact app is registered, so the tap opens its store page in a new task.
        support.findViewById<View>(R.id.ivContactApp).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + app.getString(R.string.contactAppPackageName), store.dataString)
        assertTrue(store.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun changingTheProductRangeClearsHistoriesAndDownloads() {
        // Starts on DE so the list has a checked row to move away from.
        launch("DE")
        val db = Doc40Database.getInstance(app)
        // One row in each table, so the clearing can be proven afterwards.
        runBlocking {
            db.productHistoryEntryDao().insert(ProductHistoryEntity("7739612001", "Thermaline GW 20", 1))
            db.scanHistoryEntryDao().insert(ScanHistoryEntity("QR Code", "7739612001", Date()))
            db.downloadedProductDao().insert(DownloadedProductEntity("7739612002"))
        }
        val list = (openMoreItem(R.string.label_assortment) as ListFragment).listView
        assertEquals(listOf("Austria (AT)", "Germany (DE)"), (0 until list.count).map { list.adapter.getItem(it) })
        // DE is the second of the two entries, so position 1 is checked.
        assertEquals(1, list.checkedItemPosition)

        // "No" keeps the range
        list.performItemClick(list.getChildAt(0), 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        // Declining leaves DE checked and Config untouched.
        assertEquals(1, list.checkedItemPosition)
        assertEquals("DE", Config.country)

        // Picking AT again and confirming saves the country, rebuilds the content path and returns
        // to home.
        list.performItemClick(list.getChildAt(0), 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("home") { navController.currentDestination?.id == R.id.navigation_home }
        assertEquals("AT", PreferenceManager.getDefaultSharedPreferences(app).getString("selected_country", null))
        // The content path now carries AT and its language de.
        assertEquals("1000/LIVE/BUDERUS/AT/de", Config.getDoc40Path())
        // Raw SQL through the open helper counts rows per table; the table name is the assert
        // message, so a failure names the table.
        for (table in listOf("history", "scan_history", "download_history")) {
            db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); assertEquals(table, 0, it.getInt(0)) }
        }
    }

    @Test
    fun productRangeChangeGoesOnWhenTheScreenIsRecreatedMeanwhile() {
        launch("DE")
        val db = Doc40Database.getInstance(app)
        runBlocking { db.productHistoryEntryDao().insert(ProductHistoryEntity("7739612001", "Thermaline GW 20", 1)) }
        val list = (openMoreItem(R.string.label_assortment) as ListFragment).listView
        // Exceptions that escape during the block are collected into a list, which must stay
        // empty.
        val thrown = uncaughtDuring {
            list.performItemClick(list.getChildAt(0), 0, 0)
            // the deletes wait for the database while a rotation re-creates the screen
            val sqlite = db.openHelper.writableDatabase
            // The open transaction blocks the app's deletes until endTransaction; nothing is
            // written in it, so ending it without success only releases the lock.
            sqlite.beginTransaction()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            controller.recreate()
            sqlite.endTransaction()
            waitUntil("history cleared") {
                db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM history").use { it.moveToFirst(); it.getInt(0) } == 0
            }
            // The sleep and the final idle give late work on the old screen time to run, and to
            // throw if it would.
            Thread.sleep(500)
            idle()
        }
        assertEquals(emptyList<Throwable>(), thrown)
        // The new country stands even though the screen was recreated mid-change.
        assertEquals("AT", Config.country)
    }

    @Test
    fun imprintShowsTheCurrentTextAndCheckDate() {
        launch()
        val view = openMoreItem(R.string.label_imprint).requireView()
        val checked = view.findViewById<TextView>(R.id.tvDateOfLastUpdate)
        // The imprint is fetched asynchronously; the date label is set once the text is shown.
        waitUntil("imprint") { checked.text.isNotEmpty() }
        assertEquals(app.getString(R.string.label_imprint), activity.supportActionBar!!.title.toString())
        val html = shownPage(view.findViewById(R.id.webViewPolicy))
        // The fetched body is wrapped in a head holding the app's style.
        assertTrue(html, html.startsWith("<html><head>" + Config.stylePart + "</head><body><h1>Imprint</h1><p>Example Heating"))
        // all of it, also what follows a "#"
        assertTrue(html, html.endsWith("<a href=\"#top\">Back to top</a></p></body></html>"))
        // The check date is today, in the locale's medium date format.
        assertEquals(app.getString(R.string.policy_last_checked, DateFormat.getMediumDateFormat(app).format(Date())), checked.text)
        // The fetched imprint is cached in imprint.json.
        assertTrue(File(app.filesDir, "imprint.json").readText().contains("imp-en-GB-3"))
    }

    @Test
    fun privacyPolicyOfflineShowsTheCopyShippedWithTheApp() {
        launch()
        // Offline, so the app must fall back to the copy shipped with it.
        goOffline()
        val view = openMoreItem(R.string.title_privacy_policy).requireView()
        val checked = view.findViewById<TextView>(R.id.tvDateOfLastUpdate)
        waitUntil("privacy policy") { checked.text.isNotEmpty() }
        val html = shownPage(view.findViewById(R.id.webViewPolicy))
        assertTrue(html, html.contains("<h1>Privacy policy</h1><p>This copy ships with the app"))
        // the date set on first start for the shipped copy
        assertTrue(checked.text.toString(), checked.text.contains("2020"))
    }

    // Robolectric lists assets/more recursively (de/x.html, not de), so the app takes its "en" folder in any language.
    @Test
    fun termsOfUseWithTheAppStyle() {
        launch()
        val html = moreHtml(openMoreItem(R.string.label_terms))
        // The app style is present and no sans-serif font-family rule appears in the page.
        assertTrue(html, html.contains(Config.stylePart) && html.contains("<h1>Terms of use</h1>"))
        assertTrue(html, !html.contains("font-family: sans-serif"))
    }

    @Test
    fun legalInformationWithTheAppStyle() {
        launch()
        val html = moreHtml(openMoreItem(R.string.label_legal))
        // The action bar shows the entry's label.
        assertEquals(app.getString(R.string.label_legal), activity.supportActionBar!!.title.toString())
        assertTrue(html, html.contains(Config.stylePart) && html.contains("<h1>Legal information</h1>"))
    }

    /** Opens the More tab and clicks the row with this label; returns the fragment shown then. */
    private fun openMoreItem(label: Int): Fragment {
        // Clicks the tab each time, so callers may start from any screen.
        activity.findViewById<View>(R.id.navigation_more).performClick()
        idle()
        val list: ListView = (currentFragment as ListFragment).listView
        // first throws when no row has the label, which fails the test.
        val pos = (0 until list.count).first { list.adapter.getItem(it) == app.getString(label) }
        list.setSelection(pos) // scrolls the row into view
        idle()
        // getChildAt takes the index among visible rows, hence the subtraction; position and id
        // are passed as the click's arguments.
        list.performItemClick(list.getChildAt(pos - list.firstVisiblePosition), pos, pos.toLong())
        idle()
        return currentFragment
    }

    /**
     * The page loaded into the More screens' HTML WebView.
     */
    private fun moreHtml(fragment: Fragment): String = shownPage(fragment.requireView().findViewById(R.id.webViewMoreHtml))

    /** The page a WebView shows for its last loadData: base64 data decoded, other data read as a URL, which ends at "#". */
    private fun shownPage(web: WebView): String = shadowOf(web).lastLoadData.let {
        // Example: data "a%20b#x" without base64 encoding gives "a b".
        if (it.encoding == "base64") String(Base64.decode(it.data, Base64.DEFAULT)) else Uri.decode(it.data.substringBefore('#'))
    }
}
