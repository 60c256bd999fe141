/*
 * Signals an error to the download progress listener through callbackError.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

fun notifyVideosError(listener: ProductRepository.DownloadProgressListener) {
    listener.callbackError()
}
