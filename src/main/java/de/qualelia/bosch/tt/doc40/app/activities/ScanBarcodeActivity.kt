/*
 * Opens a camera preview, scans it for QR and Data Matrix codes, and hands the first acceptable
 * code back to the calling activity as its result. onCreate builds the detector and the camera
 * source. The camera starts only once the preview surface exists and camera permission is held:
 * either straight away in surfaceCreated, or after the user grants it in
 * onRequestPermissionsResult. Detections reach the detector's processor, which puts an accepted
 * barcode under the "barcode" extra with CommonStatusCodes.SUCCESS and finishes. The camera is
 * stopped when the surface goes away and released in onDestroy.
 */
package de.qualelia.bosch.tt.doc40.app.activities

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.SparseArray
import android.view.SurfaceHolder
import android.view.SurfaceView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.extensions.getSerialFromSipQrCode

import java.io.IOException

class ScanBarcodeActivity : AppCompatActivity() {
    companion object {
        /**
         * Request code that ties the permission request made in surfaceCreated to its answer in
         * onRequestPermissionsResult.
         */
        private const val MY_PERMISSIONS_REQUEST_CAMERA = 2
    }

    /**
     * Cleared after the first accepted barcode, so detections from later frames that arrive before
     * finish takes effect do not set the result a second time.
     */
    var mFirstDetection = true
    /**
     * Assigned in createCameraSource during onCreate, which must run before any surface callback,
     * permission answer or onDestroy touches it.
     */
    private lateinit var cameraSource: CameraSource
    private lateinit var cameraPreview: SurfaceView



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_barcode)

        cameraPreview = findViewById<SurfaceView>(R.id.camera_preview)
        createCameraSource()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the camera and the barcode detector with it.
        cameraSource.release()
    }

    override fun onBackPressed() {
        super.onBackPressed();
        // Plays the slide-down exit animation after the default back handling.
        overridePendingTransition(R.anim.nothing, R.anim.bottom_down)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_CAMERA -> {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.size > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    try {
                        // The request came from surfaceCreated, so the preview surface already
                        // exists when the camera starts here.
                        cameraSource.start(cameraPreview.holder)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                } else {
                    // Without camera permission the screen cannot scan, so it closes without
                    // setting a result.
                    finish()
                }
                return
            }
        }
    }


    private fun createCameraSource() {
        val barcodeDetector = BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.QR_CODE or Barcode.DATA_MATRIX)
                .build()
        if (!barcodeDetector.isOperational) {
            // Inform the user about missing play services with an alert box
            val mListener = DialogInterface.OnClickListener { dialogInterface, i ->
                dialogInterface.dismiss()
                finish()
            }
            val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
                    .setTitle(getString(R.string.dialog_error))
                    .setMessage("Barcode Detector is not operational. Please update Google Play Services!")
                    .setPositiveButton(getString(R.string.dialog_ok), mListener)
            // The dialog only closes the screen once OK is tapped; the camera source below is
            // still built.
            builder.show()
        }

        cameraSource = CameraSource.Builder(this, barcodeDetector)
                .setAutoFocusEnabled(true)
                .setRequestedPreviewSize(1600, 1024)
                .build()

        cameraPreview.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // Starting the camera needs a live surface, so the start is tied to surfaceCreated
                // rather than onCreate.
                if (ContextCompat.checkSelfPermission(this@ScanBarcodeActivity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    // Therefore, request the permission.
                    shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                    // The answer comes back asynchronously in onRequestPermissionsResult, which
                    // starts the camera if the permission is granted.
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), MY_PERMISSIONS_REQUEST_CAMERA)
                } else {
                    try {
                        cameraSource.start(cameraPreview.holder)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // When the surface returns, for example after the activity comes back to the
                // foreground, surfaceCreated starts the camera again.
                cameraSource.stop()
            }
        })

        barcodeDetector.setProcessor(object : Detector.Processor<Barcode> {
            override fun release() {}

            override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                val barcodes: SparseArray<Barcode> = detections.detectedItems

                // Frames with nothing detected are ignored.
                if (barcodes.size() > 0) {
                    if (mFirstDetection) {

                        // get first detected item
                        val firstBarcode: Barcode? = barcodes.valueAt(0)
                        firstBarcode?.let { bcode ->
                            // QR codes are only accepted if they contain a SIP serial
                            if (bcode.format != Barcode.QR_CODE || bcode.getSerialFromSipQrCode() != null) {
                                mFirstDetection = false
                                // save data and prepare to return
                                val intent = Intent()
                                // The whole Barcode object is passed as a Parcelable, so the
                                // caller reads the raw value and format itself.
                                intent.putExtra("barcode", bcode)
                                setResult(CommonStatusCodes.SUCCESS, intent)
                                finish()
                            }
                        }
                    }
                }
            }
        })
    }


}
