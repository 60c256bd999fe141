/*
 * Holds the location and size of a downloadable video link, as returned by getDownloadProperties.
 */
package de.qualelia.bosch.tt.doc40.app.cliplister

data class VideoProperties (
    val location: String?,
    val size: Int)
