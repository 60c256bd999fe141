/*
 * Sends one more progress step through the same listener callback as notifyAssetsProgress.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

fun notifyAssetsProgressAgain(listener: ProductRepository.DownloadProgressListener) {
    listener.callbackDownloadProgress()
}
