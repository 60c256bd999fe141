/*
 * Mutable holder whose fields all have defaults, so an instance is usable before any field is set:
 * strings are null and fileSize is 0.
 */
package de.qualelia.bosch.tt.doc40.app.cliplister

/**
 * One file of a video asset (thumbnail or MP4 rendition) and where to get it.
 */
class CliplisterLink {
    var fileType: String? = null
    var name: String? = null
    var formatName: String? = null
    var linkType: String? = null
    var location: String? = null
    var fileSize = 0
}
