/*
 * Runs the app's bottom-navigation screen and its barcode scanning. onCreate shows first-run
 * dialogs, then runs one-time cleanup steps keyed on a stored counter, and then connects the nav
 * host's controller to the action bar and bottom bar. A scan starts through startScanActivity with
 * one of two request codes. onActivityResult reads the barcode, and showProductFromSerialNumber
 * opens product details in the tab that matches the request code. The resulting title goes to
 * saveInScanHistory. Every navigation call looks up the controller in the nav_host_fragment
 * container, so it relies on the layout set in onCreate.
 */
package de.qualelia.bosch.tt.doc40.app.activities

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.preference.PreferenceManager
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.qualelia.bosch.tt.doc40.app.Config
import de.qualelia.bosch.tt.doc40.app.DAOs.ScanHistoryEntryDao
import de.qualelia.bosch.tt.doc40.app.Doc40Database
import de.qualelia.bosch.tt.doc40.app.Doc40DownloadManager
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.Util
import de.qualelia.bosch.tt.doc40.app.dialogs.ProductRangeDialog
import de.qualelia.bosch.tt.doc40.app.entities.ScanHistoryEntity
import de.qualelia.bosch.tt.doc40.app.extensions.getSerialFromSipQrCode
import de.qualelia.bosch.tt.doc40.app.fragments.HomeFragmentDirections
import de.qualelia.bosch.tt.doc40.app.fragments.ScansFragmentDirections
import de.qualelia.bosch.tt.doc40.app.repositories.NavigationRepository
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Initialize the download manager with this context
        Doc40DownloadManager(this)
        // The welcome dialog and the country check run only when Config.update(this) returns true.
        // If no country is stored, they lead on to either the product range dialog or the
        // no-connection dialog.
        if (Config.update(this)) {

            // Show the welcome dialog
            val positiveButtonClick = { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)

            builder.setTitle(getString(R.string.dialog_hint))
                .setMessage(
                    getString(R.string.welcome_text) + "\n\n"
                            + getString(R.string.welcome_additional_text)
                )
                .setPositiveButton(getString(R.string.dialog_ok), positiveButtonClick)

            builder.show()

            // If no country has been set yet, show the product range choice. Also cover if no internet is available.
            if (Config.country == null) {
                // With no network, the only dialog shown is one whose OK button dismisses it and
                // then finishes this activity, so the user cannot pick a product range offline.
                if (!Util.isNetworkAvailable(this)) {
                    val positiveButtonClick = { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        finish()
                    }
                    val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)

                    builder.setTitle(getString(R.string.dialog_hint))
                        .setMessage(getString(R.string.connection_error_dialog_message))
                        .setPositiveButton(getString(R.string.dialog_ok), positiveButtonClick)

                    builder.show()
                } else {
                    val dialog = ProductRangeDialog()
                    dialog.show(supportFragmentManager, "productRange")
                }
            }
        }

        // Setting for first app start
        val sharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        // On the first start, delete old files and the content database first.
        if (sharedPref.getInt("first_app_start", 0) == 0) {
            // The first_app_start value is a counter. At 0, stored files and the content database
            // are wiped, the assets are copied and the value becomes 1. At 1, external files and
            // the analytics database are wiped and the value becomes 2. From 2 on, neither block
            // runs. apply() updates the in-memory preferences at once, so on a fresh install both
            // blocks run in the same onCreate.
            filesDir.deleteRecursively()

            deleteDatabase("ContentDatabase")
            // deleteDatabase is followed by a recursive delete of the database path, so anything
            // left at that location is removed as well.
            getDatabasePath("ContentDatabase").absoluteFile.deleteRecursively()

            // Copy json files storing Imprint and Privacy Policy to file system
            val cal: Calendar = Calendar.getInstance()
            // One Calendar is reused for both timestamps. Each set() call overwrites year through
            // second, but the milliseconds stay as Calendar.getInstance() left them. The stored
            // load times are therefore fixed values, not the time of the copy.
            copyPrivacyPolicyFromAssets()
            cal.set(2020, 8, 24, 9, 45, 18)
            sharedPref.edit().putLong("privacy_policy_time_last_load", cal.getTimeInMillis())
                .apply()

            copyImprintFromAssets()
            cal.set(2020, 6, 31, 21, 34, 33)
            sharedPref.edit().putLong("imprint_time_last_load", cal.getTimeInMillis()).apply()
            sharedPref.edit().putInt("first_app_start", 1).apply()
        }

        // Once afterwards, remove old external files and the analytics database
        val firstAppStart = sharedPref.getInt("first_app_start", 1)
        if (firstAppStart == 1) {
            Log.d("DOC40", "Zweiter Start, lösche alte Daten!")
            getExternalFilesDir(null)?.deleteRecursively()
            deleteDatabase("google_app_measurement_local")
            getDatabasePath("google_app_measurement_local").absoluteFile.deleteRecursively()

            sharedPref.edit().putInt("first_app_start", 2).apply()
        }

        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration.Builder(
            R.id.navigation_home, R.id.navigation_scans, R.id.navigation_downloads,
            R.id.navigation_more
        ).build()
        // If the nav host fragment is missing, the action bar and bottom bar setup is skipped and
        // the activity still shows its layout.
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
        val navController = navHostFragment?.navController

        if (navController != null) {
            NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
            NavigationUI.setupWithNavController(navView, navController)
        }
    }

    /**
     * The View parameter matches the signature of a layout click handler and is not used. Scans
     * started here use the home-screen request code.
     */
    fun scanBarcode(v: View?) {
        startScanActivity(true)

    }

    /**
     * Request code 1607 means the scan came from the home screen and 1608 means it came from
     * elsewhere. onActivityResult uses this to pick the navigation action. The transition is
     * overridden right after the start so the scan screen slides up from the bottom.
     */
    private fun startScanActivity(fromMainActivity: Boolean) {
        val scanActiviy = Intent(this, ScanBarcodeActivity::class.java)
        // If the call comes from the main activity, it should be for the HomeFragment.
        // Otherwise the product details will show up in 'Scans'.
        startActivityForResult(scanActiviy, if (fromMainActivity) 1607 else 1608)
        overridePendingTransition(R.anim.bottom_up, R.anim.nothing)
    }

    /**
     * This assumes the nav host fragment exists; the non-null assertion throws if the layout lacks
     * it.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController: NavController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?)!!.navController
        return navController.navigateUp()
    }

    /**
     * The three items in main_menu are hidden at creation, so this activity's own bar shows none
     * of them until something makes them visible.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        menu?.findItem(R.id.scanBarcode)?.isVisible = false
        menu?.findItem(R.id.filterAssetSearch)?.isVisible = false
        menu?.findItem(R.id.deleteAllDownloadsMenuItem)?.isVisible = false
        return true
    }

    /**
     * Only the scan item is handled here. It passes false, so its result opens product details in
     * the Scans tab.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.scanBarcode) {
            startScanActivity(false)
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The network is checked before navigating. When offline, a hint is shown and the categories
     * screen is not opened.
     */
    fun showCategories(v: View?) {
        if (!Util.isNetworkAvailable(this)) {
            Util.showNoConnectionHint(this)
            return
        }
        val action = HomeFragmentDirections.categoriesTopAction()
        action.setTitle(getString(R.string.title_categories))
        Navigation.findNavController(this, R.id.nav_host_fragment)
            .navigate(action)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1607 || requestCode == 1608) {
            // A scan is handled only with result code SUCCESS and a non-null barcode extra;
            // otherwise nothing is shown or saved.
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    val barcode: Barcode? = data.getParcelableExtra("barcode")
                    if (barcode != null) {
                        // If request code is 1607, the scan came from the main page, otherwise it came from another.
                        val fromMainActivity = requestCode == 1607
                        var navigationTitle: String? =
                            showProductFromSerialNumber(barcode.getSerialFromSipQrCode() ?: barcode.displayValue, fromMainActivity)
                        saveInScanHistory(barcode, navigationTitle)
                    }
                }
            }
        }
    }

    /**
     * Navigates to the product details for a serial number. If it is longer than 13 characters,
     * the part after the first 13 characters is used as SKU. Returns the product's navigation title, if known.
     */
    fun showProductFromSerialNumber(serialNumber: String?, fromMainActivity: Boolean): String? {

        // Example: a 20-character serial gives a 7-character SKU made of characters 13 to 19,
        // while a serial of 13 characters or fewer is used whole. The method returns null when the
        // serial is null, when offline data is missing, or when the SKU is unknown.
        var navigationTitle: String? = null

        if (serialNumber != null) {
            val target = when {
                serialNumber.length > 13 -> {
                    serialNumber.substring(13)
                }
                else -> {
                    serialNumber
                }
            }

            if (target != null) {
                // Without connection, the navigation data has to be available offline
                if (!Util.isNetworkAvailable(this) && Doc40DownloadManager.loadNavigationJson() == "") {
                    Util.showNoConnectionHint(this)
                    return null
                }

                // For an unknown SKU nothing is navigated to and the method returns null. The
                // caller then falls back to a title based on the barcode format.
                if (NavigationRepository.skuAvailable(target, this)) {
                    val leafEntity = NavigationRepository.getInstance().getProductBySku(target)

                    // Navigation happens only if Util.checkNetworkConnextion returns true for this
                    // SKU, but a known product's title is returned either way.
                    if (Util.checkNetworkConnextion(this, target)) {
                        // Navigate to the respective details, depending on where the scan was started.
                        var action: NavDirections
                        // Both branches set the same title and serial. They differ only in which
                        // screen's directions are used, so the product page opens in the Home tab
                        // or in the Scans tab.
                        if (fromMainActivity) {
                            action = HomeFragmentDirections.productDetailFromScanAction(target)
                            action.setTitle(leafEntity?.navigationTitle)
                            action.setSerialNumber(serialNumber)
                        } else {
                            action = ScansFragmentDirections.productDetailFromScanHistory(target)
                            action.setTitle(leafEntity?.navigationTitle)
                            action.setSerialNumber(serialNumber)
                        }
                        Navigation.findNavController(this, R.id.nav_host_fragment)
                            .navigate(action)
                    }

                    navigationTitle = leafEntity?.navigationTitle
                }
            }
        }
        return navigationTitle
    }

    private fun copyImprintFromAssets() {
        copyFileFromAssets("imprint.json")
    }

    private fun copyPrivacyPolicyFromAssets() {
        copyFileFromAssets("privacypolicy.json")

    }

    /**
     * An existing file with the same name in filesDir is overwritten. An IOException is logged and
     * not rethrown, so first-start setup carries on and still stores the timestamps.
     */
    private fun copyFileFromAssets(filename: String) {
        var ins: InputStream? = null
        var out: OutputStream? = null
        try {
            ins = assets.open(filename)
            val outFile = File(filesDir, filename)
            out = FileOutputStream(outFile)
            ins.copyTo(out)
        } catch (e: IOException) {
            Log.e("tag", "Failed to copy file " + filename, e)
        } finally {
            // Each stream is closed in its own try, so a failure while closing the input does not
            // skip closing the output.
            try {
                ins?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The fallback title is chosen from the barcode format when no product title is known. The row
     * is written on a background IO coroutine that the caller does not wait for.
     */
    fun saveInScanHistory(barcode: Barcode, navigationTitle: String?) {
        // Save the code to the DB, so we can provide a scan history
        val scansDAO: ScanHistoryEntryDao =
            Doc40Database.getInstance(application).scanHistoryEntryDao()


        // The scan date is taken when this method is called on the calling thread, not when the
        // insert runs.
        val calendarInstance = Calendar.getInstance()
        val scanDate = calendarInstance.time

        // Title is either the given navigation title or derived from the barcode format
        val title = navigationTitle ?: when (barcode.format) {
            Barcode.DATA_MATRIX -> {
                "Datamatrix"
            }
            Barcode.QR_CODE -> {
                "QR Code"
            }
            else -> {
                "Unknown"
            }
        }

        val barCodeText = barcode.getSerialFromSipQrCode() ?: barcode.displayValue
        val scanHistoryEntityToInsert: ScanHistoryEntity =
            ScanHistoryEntity(title, barCodeText, scanDate)

        // The insert and trim run in order within one coroutine, so the trim always sees the new
        // row. The scope is not tied to the activity, so the write continues after the activity
        // finishes.
        CoroutineScope(Dispatchers.IO).launch {
            scansDAO.insert(scanHistoryEntityToInsert)
            scansDAO.trim()

        }
    }
}
