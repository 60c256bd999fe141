/*
 * Checks the first-start country choice and how Config derives language and storage paths from the
 * country. Launching with no country shows a "productRange" dialog that lists the countries, with
 * its OK button disabled until a row is picked. Confirming stores the code in the default shared
 * preferences, sets Config.country and loads that country's navigation data. Config.getDoc40Path,
 * getJsonDir and getJsonUrl all build on one path that ends in country and language. The language
 * follows the device locale when the country offers it.
 */
package de.qualelia.bosch.tt.doc40.app

import android.app.AlertDialog
import android.widget.Button
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import de.qualelia.bosch.tt.doc40.app.repositories.NavigationRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.util.Locale

/** Choosing the country on first start, and the country's language and paths (Config.country). */
class CountryTest : AppTest() {

    /**
     * Captured when the test instance is built, so that restore() can undo the Locale.setDefault
     * call in countryChoosesLanguageAndPaths. Without that, later tests in the same JVM would run
     * in French.
     */
    private val locale = Locale.getDefault()

    @After
    fun restore() {
        Locale.setDefault(locale)
    }

    @Test
    fun firstStartAsksForTheCountry() {
        launch(null)
        val dialog = (activity.supportFragmentManager.findFragmentByTag("productRange") as DialogFragment).dialog as AlertDialog
        val list = dialog.findViewById<ListView>(R.id.lvCountrySelection)
        val ok = dialog.findViewById<Button>(R.id.btnCountrySelection)
        assertEquals(listOf("Austria (AT)", "Germany (DE)"), (0 until list.count).map { list.adapter.getItem(it) })
        assertFalse(ok.isEnabled)

        list.performItemClick(list.getChildAt(0), 0, 0)
        assertTrue(ok.isEnabled)
        ok.performClick()
        idle()

        assertFalse(dialog.isShowing)
        assertEquals("AT", PreferenceManager.getDefaultSharedPreferences(app).getString("selected_country", null))
        assertEquals("AT", Config.country)
        assertEquals("de", Config.language)
        // The navigation file under the Austrian path, language de, shows the data was fetched for
        // the chosen country.
        assertTrue(File(app.filesDir, "1000/LIVE/BUDERUS/AT/de/navigation.json").exists())
        // the Austrian range has no heat pump
        assertNull(NavigationRepository.getInstance().getProductBySku("7739615008"))
        assertNotNull(NavigationRepository.getInstance().getProductBySku("7739612001"))
    }

    @Test
    fun countryChoosesLanguageAndPaths() {
        launch("DE")
        // the device language (en) is offered for DE
        assertEquals("1000/LIVE/BUDERUS/DE/en", Config.getDoc40Path())
        // The expected value starts from filesDir's canonical path, because getJsonDir returns a
        // resolved absolute path.
        assertEquals(app.filesDir.canonicalPath + "/1000/LIVE/BUDERUS/DE/en/navigation.json", Config.getJsonDir("navigation.json"))
        assertEquals("https://docs-server.example/doc40app/1000/LIVE/BUDERUS/DE/en/pd_1.json", Config.getJsonUrl("pd_1.json"))

        // null keeps the country; an unknown code is kept without a language change
        Config.country = null
        assertEquals("DE", Config.country)
        // FR is not a listed country, yet it is stored as is, and the language stays en.
        Config.country = "FR"
        assertEquals("1000/LIVE/BUDERUS/FR/en", Config.getDoc40Path())

        // a device language the country lacks falls back to the country's first language
        Locale.setDefault(Locale.FRENCH)
        Config.country = "DE"
        assertEquals("1000/LIVE/BUDERUS/DE/de", Config.getDoc40Path())
    }
}
