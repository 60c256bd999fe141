/*
 * Calls the same finished callback on the listener as notifyWithVideosFinished.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

fun notifyWithoutVideosFinished(listener: ProductRepository.DownloadProgressListener) {
    listener.callbackDownloadFinished()
}
