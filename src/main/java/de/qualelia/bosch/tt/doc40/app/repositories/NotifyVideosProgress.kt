/*
 * Reports one more progress step to the download progress listener.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

fun notifyVideosProgress(listener: ProductRepository.DownloadProgressListener) {
    listener.callbackDownloadProgress()
}
