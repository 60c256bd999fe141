/*
 * The fields mirror the token's JSON keys. created is in milliseconds and expires_in in seconds,
 * so comparing them needs a factor of 1000: 3600 s is 3,600,000 ms.
 */
package de.qualelia.bosch.tt.doc40.app.cliplister

/**
 * OAuth token of the video platform; expires_in is in seconds.
 */
class CliplisterAccessToken {
    var access_token: String? = null
    var token_type: String? = null
    var expires_in: Long = 0

    /**
     * Not part of the JSON: Gson builds the token through this no-arg constructor, so this is the
     * time the token was received, in milliseconds.
     */
    var created: Long = System.currentTimeMillis()
}
