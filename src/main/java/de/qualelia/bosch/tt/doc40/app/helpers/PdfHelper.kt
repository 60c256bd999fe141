/*
 * Opens PDF content in an external viewer app, or offers a dialog whose install button sends the
 * user to a store listing when no viewer exists. Callers check isPdfAppAvailable first and then
 * call either openPdf or showPdfWarning. The context given at construction is kept for every
 * intent and dialog, and the app name read then becomes the dialog title.
 */
package de.qualelia.bosch.tt.doc40.app.helpers

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import de.qualelia.bosch.tt.doc40.app.R

class PdfHelper(context: Context) {
    private val mContext: Context
    private val mAppName: String

    init {
        mContext = context
        mAppName = context.getString(R.string.app_name)
    }

    fun openPdf(uri: Uri?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/pdf")
            // Lets the viewer read a content URI owned by this app, which it otherwise may not be
            // allowed to open.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            mContext.startActivity(intent)
        } catch (ex: Exception) {
            // Any failure to start the viewer, including having no matching app, is only logged.
            ex.printStackTrace()
        }
    }

    fun isPdfAppAvailable(): Boolean {
        val packageManager = mContext.packageManager
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setType("application/pdf")
        val list =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // MATCH_DEFAULT_ONLY counts only activities that accept an implicit VIEW intent, the kind
        // that startActivity would resolve.
        return list.size > 0
    }

    fun showPdfWarning() {
        val builder = AlertDialog.Builder(
            mContext)
        builder.setMessage(mContext.resources.getString(R.string.noPdfApp))
        builder.setCancelable(false)
        builder.setPositiveButton(
            mContext.resources.getString(R.string.install),
            buttonListener
        )
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.setTitle(mAppName)
        builder.create().show()
    }

    private val buttonListener: DialogInterface.OnClickListener
        private get() = DialogInterface.OnClickListener { dialog, which -> goToStoreEntry() }

    private fun goToStoreEntry() {
        try {
            mContext.startActivity(appListingIntent)
        } catch (ex: ActivityNotFoundException) {
            // Without a store app there is no entry to show; the dialog just closes.
            ex.printStackTrace()
        }
    }

    private val appListingIntent: Intent
        private get() {
            // Show market (Google Play)
            val goToMarketIntent = Intent(Intent.ACTION_VIEW)
            goToMarketIntent.data = Uri.parse("market://details?id=com.adobe.reader")
            goToMarketIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return goToMarketIntent
        }

    companion object {
        private const val isInAmazonAppStore = false
    }
}
