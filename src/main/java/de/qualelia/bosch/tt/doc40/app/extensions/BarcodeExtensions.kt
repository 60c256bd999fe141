package de.qualelia.bosch.tt.doc40.app.extensions

import com.google.android.gms.vision.barcode.Barcode
import java.net.MalformedURLException
import java.net.URL

/**
 * This file holds all the extension functions for the barcode class
 * Provides typehelpers for more bosch specific usecases.
 */

/**
 * Tries to read a serial from a sip qr-code
 * Only QR codes are considered. Parses the contained URL for a product SN.
 */
fun Barcode.getSerialFromSipQrCode(): String? {
    if (this.format == Barcode.QR_CODE) {
        // A QR text that is not a URL holds no SIP serial.
        val sipURL = try { URL(this.displayValue) } catch (e: MalformedURLException) { return null }
        if (sipURL.host.endsWith("smartinfopoint.com")) {
            // This is a sip
            val urlParts = sipURL.path.split("/")
            // Prod SN is always /s/{SN}
            if (urlParts.getOrNull(1) == "s") {
                // Yay got one
                return urlParts.getOrNull(2)
            }
        }
    }
    return null
}
