/*
 * Process-wide singleton holding the app's configuration: the Android context, the version, status
 * and brand path segments, the country and language selection, and builders for local storage
 * paths and server URLs. update(activity) is the entry point. It stores the activity as context,
 * then calls updateAppCountries, which downloads or reads the cached app status JSON, may show
 * alert, update or web dialogs, and rebuilds the country list. Only after that is the saved
 * country assigned; its setter picks a language and reloads navigation. The path and URL builders
 * read context, country and language, so they give meaningful results only after update has set
 * context and a country.
 */
package de.qualelia.bosch.tt.doc40.app

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Button
import android.widget.RelativeLayout
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager

import com.google.gson.Gson

import de.qualelia.bosch.tt.doc40.app.models.AppStatusCountry
import de.qualelia.bosch.tt.doc40.app.models.AppStatusMessage
import de.qualelia.bosch.tt.doc40.app.models.AppStatusModel
import de.qualelia.bosch.tt.doc40.app.repositories.NavigationRepository

import java.io.File
import java.io.IOException
import java.text.Collator
import java.util.Locale

import kotlinx.coroutines.runBlocking

/**
 * Class to provide global app configuration settings.
 */
object Config {

    /**
     * Assigned by update() from the activity passed in. Dialogs, preferences and every local path
     * builder read it, so touching it before update throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Both values are computed from the current default locale on each read, so they follow a
     * locale change instead of keeping a cached value.
     */
    val isoLang: String get() = Locale.getDefault().toLanguageTag()     // full language tag, e.g. de-DE
    val deviceLang: String get() = Locale.getDefault().language         // 2 letter language code

    /**
     * wsVersion, status and brand form the leading segments of every server and local content
     * path, e.g. "1000/LIVE/" followed by the brand in getDoc40BrandPath.
     */
    var wsVersion: Int = 1000
    var status: String = "LIVE"
    var brand: String = "BUDERUS"
    var osVersion: String = "android${Build.VERSION.SDK_INT}"

    /**
     * Rows the history tables keep when trimmed; a const because the DAO queries inline it.
     */
    const val maxHistoryCount: Int = 20

    /**
     * Stores all valid ISO3166 country tags
     */
    var appStatusCountries: MutableList<AppStatusCountry> = mutableListOf<AppStatusCountry>()
    /**
     * Parallel lists filled by updateAppCountries. Index i in countryCodes and in countryLangs
     * describes the same country; the two are then merged into appStatusCountries.
     */
    var countryCodes: MutableList<String> = mutableListOf<String>()
    val countryLangs: MutableList<List<String>> = mutableListOf<List<String>>()

    /**
     * Assigning null is ignored and keeps the previous value. A non-null code is stored even when
     * it is missing from appStatusCountries; in that case language stays as it was and navigation
     * is not reloaded.
     */
    var country: String? = null
        set(value) {
            if (value == null) return
            field = value
            val pos = findCountry(value)
            if (pos == -1) return
            val langs = appStatusCountries[pos].languages
            // The device language wins if this country offers it, otherwise the country's first
            // language is used. For example, languages [fr, de] give "de" on a German device and
            // "fr" on an English one. An empty language list makes langs[0] throw.
            language = langs.firstOrNull { it == deviceLang } ?: langs[0]
            // Reloads navigation because the content path now includes the new country and
            // language.
            NavigationRepository.getInstance().reloadNavigation()
        }

    /**
     * Stores the current valid language for the selected country
     */
    var language: String = "de"

    /**
     * Gets a list of all valid ISO3166 country codes
     * These are updated from the appStatusUrl if possible
     */
    fun updateAppCountries(activity: Activity): Boolean {

        // An empty string means there is neither a fresh download nor a cached status file;
        // loadAppStatus has already shown the no-connection hint in that case.
        val appStatusString = loadAppStatus(activity)
        if (appStatusString == "")
            return false

        val gson = Gson()
        try {
            val app = gson.fromJson(appStatusString, AppStatusModel::class.java)           // Parse app status message

            // A blocking dialog, or a missing countries list, returns false before the lists are
            // cleared, so the previous country data stays in place.
            if (!checkStatusMessage(app)) return false
            val countries = app.countries ?: return false
            countryCodes.clear()
            countryLangs.clear()
            countries.forEach {
                countryCodes.add(it.code)
                countryLangs.add(it.languages)
            }
        } catch (e: Exception) {
            // A parse error is only logged. The method then goes on below with whatever
            // countryCodes and countryLangs currently hold, and still returns true.
            e.printStackTrace()
        }

        // create country objects
        var unsortedCountries = mutableListOf<AppStatusCountry>()
        // i advances in step with countryCodes, so each code is paired with its parallel language
        // list.
        var i = 0
        countryCodes.forEach { code ->
            val countryObj = AppStatusCountry().also {
                it.code = code
                // A Locale built with an empty language and only this country code gives the
                // country's name as displayed in the default locale.
                it.name = Locale("", code).displayCountry
                it.languages = countryLangs[i++]
            }
            unsortedCountries.add(countryObj)
        }

        val locale: Locale = Locale.getDefault()

        // The locale-aware Collator compares country codes, not display names, so the order is by
        // code: "AT" sorts before "DE" whatever their localized names are.
        appStatusCountries = unsortedCountries.sortedWith(Comparator { a, b -> Collator.getInstance(locale).compare(a.code, b.code) }) as MutableList<AppStatusCountry>
        return true
    }

    // app status handling
    private fun checkStatusMessage(appStatusObj: AppStatusModel): Boolean {
        // The three checks run in order and each one assigns continueApp, so a later check
        // replaces an earlier result. A blocking alert followed by UPDATE_REQUIRED with no
        // matching store entry ends as true, because the update check returns true. Several
        // dialogs can be shown at once.
        var continueApp = true

        // With no status message there is nothing to show, and startup continues.
        val statusMessage = appStatusObj.statusMessage ?: return true

        // Has alert message ?
        if (statusMessage.alertTitle != null && statusMessage.alertMessage != null) {
            continueApp = appStatusShowAlertMessage(statusMessage)
        }

        // Need update?
        if (statusMessage.status == "UPDATE_REQUIRED") {
            continueApp = appStatusShowUpdateRequiredMessage(statusMessage, appStatusObj)
        }

        // Has web site to load?
        if (statusMessage.url != null) {
            continueApp = appStatusShowWebSite(statusMessage)
        }

        return continueApp
    }

    private fun appStatusShowWebSite(statusMessage: AppStatusMessage): Boolean {
        var continueApp = true
        // The web page is shown in a full-screen dialog built on the activity context. JavaScript
        // is enabled, zoom is off and the background is transparent.
        val myWebView: WebView = WebView(context)
        myWebView.settings.loadWithOverviewMode = true
        myWebView.settings.useWideViewPort = false
        myWebView.settings.setSupportZoom(false)
        myWebView.settings.javaScriptEnabled = true
        myWebView.setBackgroundColor(0x0)
        statusMessage.url?.also { myWebView.loadUrl(it) }

        val webViewLayoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        val dialog: Dialog =
            Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen)
        dialog.addContentView(myWebView, webViewLayoutParams)
        // A blocking page makes the dialog immune to the back key and reports false. Without
        // blocking, back dismisses it; the code adds no close button of its own.
        if (statusMessage.blocking == true) {
            dialog.setCancelable(false)
            continueApp = false
        }
        dialog.show()

        return continueApp
    }

    private fun appStatusShowUpdateRequiredMessage(
        statusMessage: AppStatusMessage,
        appStatusObj: AppStatusModel
    ): Boolean {
        var continueApp = true

        // Only a store entry keyed "googleplaystore" is used. If that entry or its URL is missing,
        // no dialog is shown and true is returned.
        val appStore =
            appStatusObj.appStores?.firstOrNull { it.key == "googleplaystore" }
        val storeUrl = appStore?.url

        if (storeUrl != null) {
            // Default button action: it opens the store URL in an external viewer and then
            // dismisses the dialog.
            val neutralButtonListener =
                DialogInterface.OnClickListener { dialogInterface, i ->
                    val browserIntent =
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(storeUrl)
                        )
                    context.startActivity(browserIntent)
                    dialogInterface.dismiss()
                }
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(context, R.style.MyDialogTheme)
            builder.setTitle(context.getString(R.string.out_of_date_title))
            // The message always comes from the same string resource; the server's status message
            // text is not shown here.
            val msg: String =
                context.getString(R.string.out_of_date_message_buderus)
            builder.setMessage(msg)
            builder.setPositiveButton(
                context.getString(R.string.out_of_date_update_button),
                neutralButtonListener
            )
            val dialog = builder.create()
            // In blocking mode the button's listener is replaced once the dialog is shown, since
            // getButton gives a usable button only then. A tap then opens the store but keeps the
            // non-cancelable dialog open, so the user cannot get past it.
            if (statusMessage.blocking == true) {
                dialog.setCancelable(false)
                dialog.setOnShowListener { // Customize posivie button's onClick listener after show is called
                    val positiveButton: Button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    positiveButton.setOnClickListener {
                        val browserIntent =
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(storeUrl)
                            )
                        context.startActivity(browserIntent)
                    }
                }
                continueApp = false
            }
            dialog.show()
        }
        return continueApp
    }

    private fun appStatusShowAlertMessage(statusMessage: AppStatusMessage): Boolean {
        // A blocking alert has no button and cannot be cancelled, so it stays on screen and
        // reports false. A non-blocking alert gets an OK button that only dismisses it.
        var continueApp = true

        val positiveButtonListener =
            DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        val title = statusMessage.alertTitle
        val message = statusMessage.alertMessage
        // The title and message are read into locals first so the null check smart-casts them for
        // the builder calls.
        if (message != null && title != null) {
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(context, R.style.MyDialogTheme)
            builder.setTitle(title)
            builder.setMessage(message)
            if (statusMessage.blocking == true) {
                builder.setCancelable(false)
                continueApp = false
            } else {
                builder.setPositiveButton(
                    context.getString(R.string.dialog_ok),
                    positiveButtonListener
                )
            }
            builder.show()
        }
        return continueApp
    }

    private fun loadAppStatus(activity: Activity): String {
        // The status URL uses only the brand path, not the country, so it can be fetched before
        // any country is chosen.
        val appStatusUrl: String = getBrandAppStatusUrl()
        // The file lives in filesDir and survives restarts, so the last download serves as the
        // fallback when offline.
        val localAppStatusFilename: String = context.filesDir.toString() + "/" + "appStatus.json"

        // If connected try to download latest app status
        if (Util.isNetworkAvailable(context)) {
            // runBlocking holds the calling thread until the suspending download returns, so the
            // file check below sees its result.
            runBlocking {
                Doc40DownloadManager.backgroundDownload(
                    appStatusUrl,
                    localAppStatusFilename
                )
            }
        }

        // If no local file exists: show "No network " message
        if (!File(localAppStatusFilename).exists()) {
            // Reached only when the download was skipped or failed and no earlier copy exists.
            Util.showNoConnectionHint(context, activity)
            return ""
        }
        return File(localAppStatusFilename).readText()
    }

    fun update(activity: Activity): Boolean {
        // The context must be set first, because the status download, the dialogs and the
        // preference read all use it.
        Config.context = activity
        if (!updateAppCountries(activity)) {
            return false
        }
        // Assigned only after the country list is rebuilt, so the setter's findCountry searches
        // the current list. A missing preference gives null, which the setter ignores.
        country = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("selected_country", null)
        return true
    }

    // Finds country index in appStatusCountries array
    fun findCountry(countryCode: String): Int {
        for (i in 0 until appStatusCountries.size)
            // Linear scan over the sorted list that returns the first matching index; -1 means the
            // code is not present.
            if (appStatusCountries[i].code == countryCode) return i
        return -1
    }

    fun saveCountryPref(countryCode: String) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()
        // apply() persists the value asynchronously. This does not change country itself; the
        // caller must assign country to update the language and navigation.
        editor.putString("selected_country", countryCode).apply()
    }

    // build a sub directory based on protocol-object
    fun getDoc40BrandPath(): String {
        // Ends with a slash, which getBrandAppStatusUrl relies on when it appends the file name
        // directly.
        return "$wsVersion/$status/$brand/"
    }

    // build a sub directory based on protocol-object
    fun getDoc40CountryPath(): String {
        // No trailing slash. If country is still null, the segment becomes the text "null".
        return "$wsVersion/$status/$brand/$country"
    }

    // build a sub directory based on protocol-object
    fun getDoc40Path(): String {
        // For example, country "AT" and language "de" give "1000/LIVE/<brand>/AT/de".
        return "${getDoc40CountryPath()}/$language"
    }

    fun getSubDirName(filename: String?): String {
        return if (filename == null)
            "${getDoc40Path()}"
        else
            "${getDoc40Path()}/${filename}"
    }

    // build the fully qualified name of the cache directory
    @Throws(IOException::class)
    fun getFQCacheDir(filename: String?): String {
        // canonicalPath resolves the directory's real path and may throw IOException, hence the
        // @Throws.
        return context.cacheDir.canonicalPath.toString() + "/" + getSubDirName(filename)
    }

    // create cache directories of required
    @Throws(IOException::class)
    fun createFQCacheDirs() {
        // mkdirs also creates missing parent directories; its boolean result is not checked.
        val file = File(getFQCacheDir(null))
        file.mkdirs()
    }

    // build the fully qualified name of the files directory
    fun getFQFilesDir(filename: String?): String {
        return context.filesDir.canonicalPath.toString() + "/" + getSubDirName(filename)
    }

    // create files directories of required
    fun createFQFilesDirs() {
        val file = File(getFQFilesDir(null))
        file.mkdirs()
    }

    // Machines were json is stored (readonly)
    fun getJsonDir(filename: String?): String {
        // Resolves the same country/language folder under filesDir that getFQFilesDir uses.
        return context.filesDir.canonicalPath.toString() + "/" + getSubDirName(filename)
    }

    // Global folder were images are stored (readonly)
    fun getImageDir(filename: String): String {
        // Images, PDFs and videos share one "files" folder under filesDir that is independent of
        // country and language; createImageDirs, createPdfDirs and createVideoDirs all create this
        // same folder.
        return context.filesDir.canonicalPath.toString() + "/files/" + filename
    }

    // Global folder were pdfs are stored (readonly)
    fun getPdfDir(filename: String): String {
        return context.filesDir.canonicalPath.toString() + "/files/" + filename
    }

    // Global folder were videos are stored (readonly)
    fun getVideoDir(filename: String): String {
        return context.filesDir.canonicalPath.toString() + "/files/" + filename
    }

    // create video directories of required
    fun createVideoDirs() {
        val file = File(context.filesDir.canonicalPath.toString() + "/" + "files")
        file.mkdirs()
    }

    // Machines were htmls are stored (readonly)
    fun getHtmlDir(sku: String, filename: String?): String {
        // HTML and graphics are stored per sku below the country/language folder, e.g.
        // "<filesDir>/1000/LIVE/<brand>/AT/de/<sku>/<filename>".
        var path = getFQFilesDir(null)
        path = "$path/$sku"
        return if (filename == null)
            path
        else
            "$path/${filename}"
    }

    // Machines were graphiccs are stored (readonly)
    fun getGraphicsDir(sku: String, filename: String?): String {
        var path = getFQFilesDir(null)
        path = "$path/$sku"
        return if (filename == null)
            path
        else
            "$path/${filename}"
    }

    // create image directories of required
    fun createImageDirs() {
        val file = File(context.filesDir.canonicalPath.toString() + "/" + "files")
        file.mkdirs()
    }

    // create image directories of required
    fun createPdfDirs() {
        val file = File(context.filesDir.canonicalPath.toString() + "/" + "files")
        file.mkdirs()
    }

    // create HTML directories if required
    fun createHtmlDirs(sku: String) {
        val file = File(getHtmlDir(sku, null))
        file.mkdirs()
    }

    // assemble the url to read a json file
    fun getJsonUrl(filename: String): String {
        // JSON, HTML and graphics URLs include the country/language path, while image and PDF URLs
        // use the shared files path, mirroring the local layout above.
        return "https://docs-server.example/doc40app/${getDoc40Path()}/${filename}"
    }

    // assemble the url to read an image file
    fun getImageUrl(filename: String): String {
        return "https://docs-server.example/doc40app/files/${filename}"
    }

    // assemble the url to read a dpf file
    fun getPdfUrl(filename: String): String {
        return "https://docs-server.example/doc40app/files/${filename}"
    }

    // assemble the url to read a html file
    fun getHtmlUrl(filename: String): String {
        return "https://docs-server.example/doc40app/${getDoc40Path()}/${filename}"
    }

    // assemble the url to read a graphic file
    fun getGraphicsUrl(filename: String?): String {
        // A null filename is inserted as the text "null" at the end of the URL.
        return "https://docs-server.example/doc40app/${getDoc40Path()}/${filename}"
    }

    // assemble the url to read a app status file
    fun getBrandAppStatusUrl(): String {
        return "https://docs-server.example/doc40app/${getDoc40BrandPath()}appStatus.json"
    }

    // assemble the url to read an app status file
    fun getCountryAppStatusUrl(): String {
        // Country-level counterpart of getBrandAppStatusUrl; it adds its own slash because
        // getDoc40CountryPath has no trailing one.
        return "https://docs-server.example/doc40app/${getDoc40CountryPath()}/appStatus.json"
    }

    /**
     * Without langtag, the device language is mapped to a regional tag, e.g. "sr" to "sr-Latn-RS",
     * with "en-GB" for unlisted languages. An explicit langtag is passed through unchanged. The
     * country argument is always "DE".
     */
    fun getPrivacyUrl(langtag: String? = null): String {

        // The first %s takes the country and the second the language tag.
        val url_format = "https://policies.example/api/v1/policies/application/APPLICATION_ID/country/%s/language/%s"

        if (langtag == null) {
            return when (deviceLang) {
                "bg" -> String.format(url_format, "DE", "bg-BG")
                "cs" -> String.format(url_format, "DE", "cs-CZ")
                "da" -> String.format(url_format, "DE", "da-DK")
                "de" -> String.format(url_format, "DE", "de-DE")
                "el" -> String.format(url_format, "DE", "el-GR")
                "es" -> String.format(url_format, "DE", "es-ES")
                "et" -> String.format(url_format, "DE", "et-EE")
                "fi" -> String.format(url_format, "DE", "fi-FI")
                "fr" -> String.format(url_format, "DE", "fr-FR")
                "hr" -> String.format(url_format, "DE", "hr-HR")
                "hu" -> String.format(url_format, "DE", "hu-HU")
                "it" -> String.format(url_format, "DE", "it-IT")
                "lt" -> String.format(url_format, "DE", "lt-LT")
                "lv" -> String.format(url_format, "DE", "lv-LV")
                "nb" -> String.format(url_format, "DE", "nb-NO")
                "nl" -> String.format(url_format, "DE", "nl-NL")
                "pl" -> String.format(url_format, "DE", "pl-PL")
                "pt" -> String.format(url_format, "DE", "pt-PT")
                "ro" -> String.format(url_format, "DE", "ro-RO")
                "ru" -> String.format(url_format, "DE", "ru-RU")
                "sk" -> String.format(url_format, "DE", "sk-SK")
                "sl" -> String.format(url_format, "DE", "sl-SI")
                "sr" -> String.format(url_format, "DE", "sr-Latn-RS")
                "sv" -> String.format(url_format, "DE", "sv-SE")
                "tr" -> String.format(url_format, "DE", "tr-TR")
                "uk" -> String.format(url_format, "DE", "uk-UA")
                else -> String.format(url_format, "DE", "en-GB")
            }
        }
        else
            return String.format(url_format, "DE", langtag)
    }

    /**
     * Uses the same device-language mapping as getPrivacyUrl, but the format has a single language
     * placeholder and no country.
     */
    fun getImprintUrl(langtag: String? = null): String {

        // The single %s takes the language tag, e.g. "fr-FR" when deviceLang is "fr".
        val url_format = "https://policies.example/api/v1/imprints/legalentity/TTDE/language/%s"

        if (langtag == null) {
            return when (deviceLang) {
                "bg" -> String.format(url_format, "bg-BG")
                "cs" -> String.format(url_format, "cs-CZ")
                "da" -> String.format(url_format, "da-DK")
                "de" -> String.format(url_format, "de-DE")
                "el" -> String.format(url_format, "el-GR")
                "es" -> String.format(url_format, "es-ES")
                "et" -> String.format(url_format, "et-EE")
                "fi" -> String.format(url_format, "fi-FI")
                "fr" -> String.format(url_format, "fr-FR")
                "hr" -> String.format(url_format, "hr-HR")
                "hu" -> String.format(url_format, "hu-HU")
                "it" -> String.format(url_format, "it-IT")
                "lt" -> String.format(url_format, "lt-LT")
                "lv" -> String.format(url_format, "lv-LV")
                "nb" -> String.format(url_format, "nb-NO")
                "nl" -> String.format(url_format, "nl-NL")
                "pl" -> String.format(url_format, "pl-PL")
                "pt" -> String.format(url_format, "pt-PT")
                "ro" -> String.format(url_format, "ro-RO")
                "ru" -> String.format(url_format, "ru-RU")
                "sk" -> String.format(url_format, "sk-SK")
                "sl" -> String.format(url_format, "sl-SI")
                "sr" -> String.format(url_format, "sr-Latn-RS")
                "sv" -> String.format(url_format, "sv-SE")
                "tr" -> String.format(url_format, "tr-TR")
                "uk" -> String.format(url_format, "uk-UA")
                else -> String.format(url_format, "en-GB")
            }
        }
        else
            return String.format(url_format, langtag)
    }

    // header part to use to wrap HTML pages
    val stylePart =
        "<META NAME=\"viewport\" CONTENT=\"width=device-width\">" +
                "<style> " +
                "body { margin: 10pt; } " +
                "body, p, b, a { " +
                "font-family: Arial, Helvetica, sans-serif; " +
                "font-size: 14px; " +
                "background-color: rgba(60, 60, 59, 1.0); " +
                "color: rgba(255, 255, 255, 1.0); " +
                "} " +
                "h1 { font-size: 20px; } " +
                "h2 { font-size: 17px; } " +
                "h3 { font-size: 16px; } " +
                "h4 { font-size: 14px; } " +
                "</style>"
}
