package de.qualelia.bosch.tt.doc40.app.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import de.qualelia.bosch.tt.doc40.app.Doc40Database
import de.qualelia.bosch.tt.doc40.app.R
import de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity
import de.qualelia.bosch.tt.doc40.app.repositories.DownloadResult
import de.qualelia.bosch.tt.doc40.app.repositories.ProductRepository
import de.qualelia.bosch.tt.doc40.app.viewmodels.ProductViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Dialog to show the download progress and close the view after having finished.
 */
class DownloadProgressDialog : DialogFragment(), ProductRepository.DownloadProgressListener {
    /**
     * Must be set through setUp() before the dialog starts, since the callbacks read mSku and
     * mTotal and a lateinit read before that throws.
     */
    lateinit var mSku: String
    private var mProductViewModel: ProductViewModel? = null
    private lateinit var mProgressBarDownload: ProgressBar
    private var mCurrent = 0
    private var mStarted = false
    lateinit var mTotal: DownloadResult
    internal var mMode: Int = 0

    companion object {
        const val WITHOUT_VIDEOS = 1
        const val WITH_VIDEOS = 2
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // get the views
        val userView = requireActivity().layoutInflater.inflate(R.layout.dialog_download_progress, null, false)
        // get active views
        isCancelable = false
        mProgressBarDownload = userView.findViewById(R.id.progressBarDownload)
        val btnCancel: Button = userView.findViewById(R.id.btnCancelDownload)

        // set click listener to the cancel button
        btnCancel.setOnClickListener {
            // The download coroutines were launched in this scope in onStart(), so cancelling it
            // stops them before the dialog closes.
            lifecycleScope.cancel()
            // dismiss dialog
            dismiss()
        }
        val mBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
        mBuilder.context.theme.applyStyle(R.style.MyDialogTheme, true)
        mBuilder.setView(userView)
        return mBuilder.create()
    }

    /**
     * Call before showing the dialog. Mode must be WITHOUT_VIDEOS or WITH_VIDEOS; total supplies
     * the file count for progress and the size stored on completion.
     */
    fun setUp(sku: String, viewModel: ProductViewModel, mode: Int, total: DownloadResult) {
        mSku = sku
        mProductViewModel = viewModel
        mMode = mode
        mTotal = total
    }


    override fun onStart() {
        super.onStart()
        // The download runs on while the app is in the background, so a later start leaves it be.
        if (mStarted) return
        mStarted = true
        // Without setUp() the view model is null and no download starts.
        mProductViewModel?.let {
            when (mMode) {
                WITHOUT_VIDEOS -> {
                    lifecycleScope.launch {
                        it.downloadWithoutVideos(lifecycleScope, listener = this@DownloadProgressDialog, requireContext())
                    }
                }
                WITH_VIDEOS -> {
                    lifecycleScope.launch {
                        it.downloadWithVideos(lifecycleScope, listener = this@DownloadProgressDialog, requireContext())
                    }
                }
                else -> TODO("Unexpected Download Mode")
            }
        }
    }

    /**
     * Called for each finished file.
     * Update the progress bar with the share of finished files.
     */
    override fun callbackDownloadProgress() {
        // Runs once per finished file and is never reset; onStart starts one download per dialog
        // instance.
        mCurrent++
        if (mTotal.count > 0) {
            // Integer math multiplies before dividing, e.g. 3 of 8 files gives 300 / 8 = 37. A
            // count of 0 is skipped to avoid division by zero.
            val pro: Int = mCurrent * 100 / mTotal.count
            // The animated setProgress(Int, Boolean) exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mProgressBarDownload.setProgress(pro, true)
            } else mProgressBarDownload.progress = pro
        }
    }

    override fun callbackError() {
        val onClickListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, _ ->
            // close the dialog
            dialog.dismiss()
            // finish the activity
            activity?.finish()
        }

        val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
        builder.setTitle(requireContext().getString(R.string.dialog_error)).setMessage(requireContext().getString(R.string.connection_error_dialog_message)).setPositiveButton(requireContext().getString(R.string.dialog_ok), onClickListener)
        builder.show()

        // The error dialog is separate, so it stays open after this one closes. Its OK button also
        // finishes the activity.
        dismiss()
    }

    /**
     * Finalize the progress view
     */
    override fun callbackDownloadFinished() {
        // write the entry to the database
        val dao = Doc40Database.getInstance(requireContext()).downloadedProductDao()

        // save that the download process finished for the product
        CoroutineScope(Dispatchers.IO).launch {
            // Runs in a scope not tied to this dialog, so the write completes after dismiss()
            // below. Any older entry for the SKU is removed first, leaving one row per product.
            dao.getEntryBySku(mSku)?.let { dao.delete(it) }
            val downloadedProduct = DownloadedProductEntity(mSku)
            downloadedProduct.size = mTotal.size
            // The videos flag is set only for WITH_VIDEOS; otherwise the entity keeps its default.
            if (mMode == WITH_VIDEOS) {
                downloadedProduct.videos = true
            }
            dao.insert(downloadedProduct)
        }

        // close the dialog
        dismiss()
    }

    interface DownloadSizeListener {
        fun callbackSizeFinished(result: DownloadResult)

        fun callbackUpdateSize(result: DownloadResult, waiting: String)
    }
}
