package de.qualelia.bosch.tt.doc40.app

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import de.qualelia.bosch.tt.doc40.app.repositories.DownloadedProductRepository

import java.io.File
import java.io.FileNotFoundException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Call invoke(context) before any method that checks the network or the repository; until then
 * mContext is uninitialized and reading it throws.
 */
object Doc40DownloadManager {
    enum class ImageSize {
        SMALL,
        MEDIUM,
        LARGE
    }

    private lateinit var mContext: Context

    operator fun invoke(context: Context): Doc40DownloadManager {
        mContext = context
        return this
    }

    fun loadHTMLFile(sku: String, html_id: Long, graphics_id: Long): String {
        val html_filename = html_id.toString() + ".html"
        val html_localURI = Config.getHtmlDir(sku, html_filename)
        val html_remoteURI = Config.getHtmlUrl(html_filename)
        val html_ts_localURI = Config.getHtmlDir(sku, "$html_filename.ts.txt")
        val html_ts_remoteURI = Config.getHtmlUrl("$html_filename.ts.txt")

        //download HTML File
        if (fileNeedsDownload(sku, html_localURI, html_ts_localURI, html_ts_remoteURI)) {
            Config.createHtmlDirs(sku)

            try {
                // The content is fetched before its timestamp, so a failed content download leaves
                // no timestamp behind.
                Util.download(html_remoteURI, html_localURI)
                Util.download(html_ts_remoteURI, html_ts_localURI)
            } catch (e: FileNotFoundException) {
                // A missing remote HTML file yields an empty string instead of a path.
                return ""
            } catch (e: Exception) {
                //TODO don't silently fail here
                e.printStackTrace()
            }
        }

        //download Graphics (images) ZIP
        if (graphics_id != 0L) {
            val graphics_filename = graphics_id.toString() + ".zip"
            val graphics_localURI = Config.getGraphicsDir(sku, graphics_filename)
            val graphics_remoteURI = Config.getGraphicsUrl(graphics_filename)
            val graphics_ts_localURI = Config.getGraphicsDir(sku, "$graphics_filename.ts.txt")
            val graphics_ts_remoteURI = Config.getGraphicsUrl("$graphics_filename.ts.txt")

            if (fileNeedsDownload(
                    sku,
                    graphics_localURI,
                    graphics_ts_localURI,
                    graphics_ts_remoteURI
                )
            ) {
                if (Util.isNetworkAvailable(mContext)) {
                    Util.download(graphics_remoteURI, graphics_localURI)
                    Util.download(graphics_ts_remoteURI, graphics_ts_localURI)

                    //extract downloaded zip
                    if (File(graphics_localURI).exists()) {
                        // The graphics archive is extracted into the product's HTML directory.
                        val destination = File(Config.getHtmlDir(sku, null))
                        try {
                            ZIPFile.unzip(File(graphics_localURI), destination)
                        } catch (e: Exception) {
                            // Without the archive and its timestamp, the next call downloads and
                            // extracts it again.
                            e.printStackTrace()
                            File(graphics_localURI).delete()
                            File(graphics_ts_localURI).delete()
                        }
                    }
                }
            }
        }

        return html_localURI
    }

    fun loadPDFFile(
        sku: String,
        pdf_id: Long?,
        context: Context,
        savePDF: Boolean = false
    ): Uri? {
        if (pdf_id == null) {
            return null
        }
        // Stays null when a download is needed but there is no connection.
        var result: Uri? = null

        val pdf_filename = pdf_id.toString() + ".pdf"
        val pdf_localURI = Config.getPdfDir(pdf_filename)
        val pdf_ts_localURI = Config.getPdfDir("$pdf_filename.ts.txt")
        val pdf_ts_remoteURI = Config.getPdfUrl("$pdf_filename.ts.txt")

        if (fileNeedsDownload(sku, pdf_localURI, pdf_ts_localURI, pdf_ts_remoteURI)) {
            val pdf_remoteURI = Config.getPdfUrl(pdf_filename)
            //only download if we have a network connection available
            if (Util.checkNetworkConnextion(context, sku)) {
                // While a download is needed, the remote URL is returned. With savePDF the copy is
                // stored in the background, so later calls get the local file.
                result = Uri.parse(pdf_remoteURI)
                if (savePDF) {
                    CoroutineScope(Dispatchers.IO).launch {
                        Config.createPdfDirs()
                        backgroundDownload(
                            pdf_remoteURI,
                            pdf_localURI
                        )
                        backgroundDownload(
                            pdf_ts_remoteURI,
                            pdf_ts_localURI
                        )
                    }
                }
            }
        } else {
            // The authority must match a FileProvider declared with the same name, or
            // getUriForFile throws.
            result = FileProvider.getUriForFile(
                context,
                "${context.applicationContext.packageName}.doc40.file.provider",
                File(pdf_localURI)
            )
        }

        return result
    }

    fun loadImageFile(sku: String, obj_id: Long?, size: ImageSize, saveImage: Boolean = false): String {
        if (obj_id == null) {
            return ""
        }
        if (obj_id == 0L) {
            return ""
        }

        var result = ""
        // Every size maps to the same file name, so all sizes share one local copy.
        val filename = when(size) {
            ImageSize.LARGE  -> "$obj_id.jpg"
            ImageSize.MEDIUM -> "$obj_id.jpg"
            ImageSize.SMALL  -> "$obj_id.jpg" //TODO use server URIs for image sizes
        }
        val localURI = Config.getImageDir(filename)
        val ts_localURI = Config.getImageDir("$filename.ts.txt")
        val ts_remoteURI = Config.getImageUrl("$filename.ts.txt")

        if (fileNeedsDownload(sku, localURI, ts_localURI, ts_remoteURI)) {
            val remoteURI = Config.getImageUrl(filename)
            result = remoteURI

            if (saveImage) {
                CoroutineScope(Dispatchers.IO).launch {
                    Config.createImageDirs()
                    backgroundDownload(
                        remoteURI,
                        localURI
                    )
                    backgroundDownload(
                        ts_remoteURI,
                        ts_localURI
                    )
                }
            }
        } else {
            result = "file://$localURI"
        }

        return result
    }

    fun loadProductJson(sku: String): String {
        // The sku makes a downloaded product's JSON count as fresh regardless of age.
        return loadJson("pd_$sku.json", sku)
    }

    fun loadNavigationJson(): String {
        // Without a sku, the navigation file is always subject to the 24 hour limit.
        return loadJson("navigation.json", null)
    }

    private fun loadJson(jsonFilename: String, sku: String?): String {
        val localURI = Config.getJsonDir(jsonFilename)

        //download the json file only if the local copy is not fresh
        if (!fileIsFresh(sku, localURI)) {
            Config.createFQFilesDirs()
            val remoteURI = Config.getJsonUrl(jsonFilename)
            // runBlocking holds the calling thread until the JSON download ends.
            runBlocking {
                backgroundDownload(
                    remoteURI,
                    localURI
                )
            }
        }

        // An empty string means no local copy exists and the download did not produce one.
        val jsonString = if (File(localURI).exists()) {
            File(localURI).readText()
        } else {
            ""
        }

        return jsonString
    }

    /*
    * File deletion functions
     */

    fun deleteHTMLFile(sku: String, html_id: Long, graphics_id: Long) {
        val html_filename = html_id.toString() + ".html"
        val html_localURI = Config.getHtmlDir(sku, html_filename)
        File(html_localURI).delete()
        val html_ts_localURI = Config.getHtmlDir(sku, "$html_filename.ts.txt")
        File(html_ts_localURI).delete()

        if (graphics_id != 0L) {
            val zip_filename = graphics_id.toString() + ".zip"
            val zip_localURI = Config.getGraphicsDir(sku, zip_filename)
            File(zip_localURI).delete()
            val zip_ts_localURI = Config.getGraphicsDir(sku, "$zip_filename.ts.txt")
            File(zip_ts_localURI).delete()
        }
    }

    fun deletePDFFile(pdf_id: Long?) {
        if (pdf_id != null) {
            val pdf_filename = pdf_id.toString() + ".pdf"
            val pdf_localURI = Config.getPdfDir(pdf_filename)
            File(pdf_localURI).delete()
            val pdf_ts_localURI = Config.getPdfDir("$pdf_filename.ts.txt")
            File(pdf_ts_localURI).delete()

            //delete the medium-size image with the same id
            deleteImageFile(pdf_id, ImageSize.MEDIUM)
        }
    }

    fun deleteVideoFile(video_id: Long?) {
        if (video_id != null) {
            val video_filename = video_id.toString()
            val mp4_localURI = Config.getVideoDir("$video_filename.mp4")
            File(mp4_localURI).delete()
            val jpg_localURI = Config.getVideoDir("$video_filename.jpg")
            File(jpg_localURI).delete()
        }
    }

    fun deleteImageFile(obj_id: Long?, size: ImageSize) {
        if (obj_id != null) {
            if (obj_id == 0L) {
                return
            }
            val filename = when(size) {
                ImageSize.LARGE  -> "$obj_id.jpg"
                ImageSize.MEDIUM -> "$obj_id.jpg"
                ImageSize.SMALL  -> "$obj_id.jpg" //TODO use server URIs for image sizes
            }
            val localURI = Config.getImageDir(filename)
            File(localURI).delete()
            val ts_localURI = Config.getImageDir("$filename.ts.txt")
            File(ts_localURI).delete()
        }
    }

    fun deleteProductJson(sku: String) {
        val json_filename = "pd_$sku.json"
        val json_localDir = Config.getJsonDir(json_filename)
        File(json_localDir).delete()
    }

    /*
    * Background downloading functions for async file downloads
     */

    suspend fun backgroundDownload(link: String, path: String) {
        //abort download if we have no connection
        if (!Util.isNetworkAvailable(mContext)) {
            return
        }

        withContext(Dispatchers.IO) {
            try {
                Util.download(link, path)
            } catch (fnf: FileNotFoundException) {
                //TODO don't silently fail here
                fnf.printStackTrace()
            } catch (e: Exception) {
                //TODO don't silently fail here
                e.printStackTrace()
            }
        }
    }

    /**
     * Download a plain text file from the given URL.
     * Used for fetching remote time stamp files to compare with local files
     */
    suspend fun backgroundDownloadString(link: String): String? {
        // A null result, from any exception, makes fileNeedsDownload download the file again.
        return withContext(Dispatchers.IO) {
            try {
                return@withContext Util.downloadAsString(link)
            } catch (e: Exception) {
                //TODO don't silently fail here
                e.printStackTrace()
                return@withContext null
            }
        }
    }

    /*
    * Internal helper methods
     */

    private fun fileNeedsDownload(
        sku: String,
        filename: String,
        tsFilename: String,
        tsSourceURL: String
    ): Boolean {
        val file = File(filename)
        val tsFile = File(tsFilename)
        // A content file without its timestamp is never kept; a stale timestamp is removed so it
        // cannot vouch for the next download.
        if (!file.exists()) {
            tsFile.delete()
            return true
        } else if (!Util.isNetworkAvailable(mContext)) {
            return false
        } else if (!tsFile.exists()) {
            file.delete()
            return true
        }
        // Freshness is judged on the timestamp file's modification time, which is reset whenever
        // the server confirms the copy.
        if (fileIsFresh(sku, tsFilename)) {
            return false
        }

        // This blocks the calling thread until the timestamp request finishes.
        val tsRemoteString = runBlocking {
            backgroundDownloadString(tsSourceURL)
        }

        // if the remote time stamp cannot be downloaded,
        // the file is downloaded again
        if (tsRemoteString == null) {
            return true
        }

        val tsLocalString = tsFile.readText()
        // Unparseable text counts as 0. A broken local stamp loses to any positive remote stamp; a
        // broken remote stamp never forces a download.
        val tsLocal = tsLocalString.toLongOrNull() ?: 0L
        val tsRemote = tsRemoteString.toLongOrNull() ?: 0L
        // Only a strictly newer remote stamp triggers a download. Equal stamps keep the local
        // copy.
        if (tsLocal < tsRemote) {
            file.delete()
            tsFile.delete()
            return true
        }

        // reset file's last-modified date to current time
        // to allow for downloads to be kept local for some time
        val nowDate = System.currentTimeMillis()
        file.setLastModified(nowDate)
        tsFile.setLastModified(nowDate)

        return false
    }

    /**
     * Check whether the local file exists and is a FRESH version of the file.
     * A file is fresh if sku is not null and the product has a downloaded entry,
     * otherwise falls back to a 24 hours time limit.
     * If the local file does not exist, it is not fresh.
     *
     * @param sku The SKU of the product this file belongs to.
     * @param localPath The local file path of the file
     */
    private fun fileIsFresh(sku: String?, localPath: String): Boolean {
        val file = File(localPath)

        // 0. If the associated file does not exist,
        // it is neither fresh nor downloaded.
        if (!file.exists()) {
            return false
        }

        // 1. Check for a downloaded product entry
        if (sku != null) {
            val downloadedProductEntry =
                DownloadedProductRepository.getDownloadedProduktEntry(sku, mContext)
            if (downloadedProductEntry != null) {
                return true
            }
        }

        // 2. Compare with 24 hours time limit
        val dayInMillis: Long = 24 * 60 * 60 * 1000
        val lastModifiedDate = file.lastModified()
        val nowDate = System.currentTimeMillis()
        if (nowDate - lastModifiedDate <= dayInMillis) {
            return true
        }

        return false
    }
}
