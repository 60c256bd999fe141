/*
 * Reports assets progress once more through the listener's download progress callback.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

fun notifyAssetsProgressLast(listener: ProductRepository.DownloadProgressListener) {
    listener.callbackDownloadProgress()
}
