/*
 * Passes an assets progress step to the listener's download progress callback.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

fun notifyAssetsProgress(listener: ProductRepository.DownloadProgressListener) {
    listener.callbackDownloadProgress()
}
