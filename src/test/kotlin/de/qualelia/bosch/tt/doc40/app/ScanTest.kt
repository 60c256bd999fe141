/*
 * Checks the scan flow started from the home screen's Scan code button. scan takes the activity
 * started for result, checks its request code and hands back a Barcode under the "barcode" extra;
 * the app then derives serial and SKU, opens the product or shows a hint, and records the scan.
 * code builds a Barcode with the same text as display and raw value. Further tests cover the
 * scanner activity without a working detector, scanning offline with and without cached
 * navigation, and reading a serial from a SIP QR code.
 */
package de.qualelia.bosch.tt.doc40.app

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.vision.barcode.Barcode
import de.qualelia.bosch.tt.doc40.app.activities.ScanBarcodeActivity
import de.qualelia.bosch.tt.doc40.app.extensions.getSerialFromSipQrCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ScanTest : HomeScreens() {

    private fun code(format: Int, text: String) = Barcode().apply { this.format = format; displayValue = text; rawValue = text }

    /** Taps the home screen's scan button; the host hands back the code the scanner read. */
    private fun scan(barcode: Barcode): Intent {
        tap("Scan code")
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1607, request.requestCode)
        // Idle lets the app handle the result before the caller's asserts.
        shadowOf(activity).receiveResult(request.intent, 0, Intent().putExtra("barcode", barcode))
        idle()
        return request.intent
    }

    @Test
    fun scannedSerialOpensProductAndIsRemembered() {
        launch()
        // Thirteen characters and then the SKU, so the SKU is what follows the first 13.
        val serial = "1234567890123" + "7739612001"
        val request = scan(code(Barcode.DATA_MATRIX, serial))
        assertEquals(ScanBarcodeActivity::class.java.name, request.component?.className)
        assertEquals(R.id.navigation_product, navController.currentDestination?.id)
        assertEquals("7739612001", arg("sku"))
        assertEquals(serial, arg("serialNumber"))
        assertEquals("Thermaline GW 20", title)
        // withText finds the serial in the overview table.
        assertNotNull(currentFragment.requireView().findViewById<View>(R.id.tlProduct).withText(serial))
        // Scans are stored asynchronously; the entry pairs the product title with the full serial.
        waitUntil("scan history") { scans() == listOf("Thermaline GW 20" to serial) }
    }

    @Test
    fun scannerWithoutDetectorExplainsAndCloses() {
        launch()
        tap("Scan code")
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        // Building the scanner from the same intent shows the detector hint during setup.
        val scanner = Robolectric.buildActivity(ScanBarcodeActivity::class.java, intent).setup().get()
        assertEquals("Barcode Detector is not operational. Please update Google Play Services!", lastMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // OK finishes the scanner activity.
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun serialRules() {
        launch()
        // a SIP QR code carries the serial in its URL; a serial of up to 13 characters is the SKU itself
        scan(code(Barcode.QR_CODE, "https://www.smartinfopoint.com/s/7739630200"))
        assertEquals("7739630200", arg("sku"))
        assertEquals("7739630200", arg("serialNumber"))
        // Back to home before the next scan.
        navController.popBackStack()
        idle()
        // fourteen characters leave one for the SKU, which no product has: hint, no navigation
        scan(code(Barcode.DATA_MATRIX, "12345678901234"))
        assertEquals(app.getString(R.string.msg_sku_not_found), lastMessage())
        assertEquals(R.id.navigation_home, navController.currentDestination?.id)
        // both scans are kept, the unknown one under its code type
        waitUntil("scan history") {
            scans() == listOf("Aquaspeicher SU 200" to "7739630200", "Datamatrix" to "12345678901234")
        }
    }

    @Test
    fun offlineScanRules() {
        launch()
        // The current network is kept so it can be restored after going offline.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        goOffline()
        // the first start cleared the files, so no navigation is at hand: hint, product unknown
        scan(code(Barcode.DATA_MATRIX, "7739630200"))
        assertEquals(app.getString(R.string.connection_error_dialog_message), lastMessage())
        waitUntil("scan history") { scans() == listOf("Datamatrix" to "7739630200") }
        // Back online just long enough to load and cache the navigation JSON, then offline again.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        Doc40DownloadManager.loadNavigationJson()
        goOffline()
        // with navigation cached the product is known, but not downloaded: hint, no navigation
        scan(code(Barcode.DATA_MATRIX, "7739630200"))
        assertEquals(app.getString(R.string.connection_error_dialog_message), lastMessage())
        assertEquals(R.id.navigation_home, navController.currentDestination?.id)
        // last(), because the first offline scan is still listed; the title is now known from the
        // cached navigation.
        waitUntil("scan history") { scans().last() == ("Aquaspeicher SU 200" to "7739630200") }
    }

    @Test
    fun sipQrCodeRules() {
        val sip = "https://www.smartinfopoint.com/s/SN4711"
        assertEquals("SN4711", code(Barcode.QR_CODE, sip).getSerialFromSipQrCode())
        // http, no www and a trailing segment still give the serial between /s/ and the next
        // slash.
        assertEquals("SN4711", code(Barcode.QR_CODE, "http://smartinfopoint.com/s/SN4711/x").getSerialFromSipQrCode())
        // Another host, a path other than /s/, no serial after /s or a format other than QR all
        // give null.
        assertNull(code(Barcode.QR_CODE, "https://www.example.com/s/SN4711").getSerialFromSipQrCode())
        assertNull(code(Barcode.QR_CODE, "https://www.smartinfopoint.com/p/SN4711").getSerialFromSipQrCode())
        assertNull(code(Barcode.QR_CODE, "https://www.smartinfopoint.com/s").getSerialFromSipQrCode())
        assertNull(code(Barcode.DATA_MATRIX, sip).getSerialFromSipQrCode())
        // a QR code of plain text is no SIP code either
        assertNull(code(Barcode.QR_CODE, "7739630200").getSerialFromSipQrCode())
    }
}
