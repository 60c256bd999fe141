/*
 * Pairs a total byte size with an item count.
 */
package de.qualelia.bosch.tt.doc40.app.repositories

data class DownloadResult(
    val size: Long,
    val count: Int
)
