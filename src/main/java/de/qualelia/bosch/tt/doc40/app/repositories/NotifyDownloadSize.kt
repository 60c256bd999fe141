/*
 * Reads the current values of the shared Ref holders at call time and passes them to the size
 * listener as a DownloadResult with the description text.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

import de.qualelia.bosch.tt.doc40.app.dialogs.DownloadProgressDialog

import kotlin.jvm.internal.Ref

fun notifyDownloadSize(
    listener: DownloadProgressDialog.DownloadSizeListener,
    amountOfAssets: Ref.LongRef,
    assetAmount: Ref.IntRef,
    description: Ref.ObjectRef<String>
) {
    listener.callbackUpdateSize(
        DownloadResult(
            amountOfAssets.element,
            assetAmount.element
        ), description.element
    )
}
