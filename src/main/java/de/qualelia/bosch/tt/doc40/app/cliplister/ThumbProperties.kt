/*
 * Holds the location and size of a thumbnail link, as returned by getThumbProperties.
 */
package de.qualelia.bosch.tt.doc40.app.cliplister

data class ThumbProperties (
    val location: String?,
    val size: Int
)
