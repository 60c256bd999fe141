package de.qualelia.bosch.tt.doc40.app.cliplister

/**
 * Entry of an asset's properties list; the app reads none of its fields.
 */
class CliplisterProperty
