/*
 * Tells the download progress listener, through callbackDownloadFinished, that the download has
 * finished.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

fun notifyWithVideosFinished(listener: ProductRepository.DownloadProgressListener) {
    listener.callbackDownloadFinished()
}
