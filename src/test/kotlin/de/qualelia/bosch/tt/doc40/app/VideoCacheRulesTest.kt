/*
 * Checks the video cache table and the video platform's access token. store writes a cache row
 * with old URLs and a creation time moved back by some minutes, and row reads a row back by
 * request key. The tests check four things: a 31-minute-old row comes back outdated with its
 * uniqueId cleared while a 29-minute-old row keeps its stream; a refresh writes into the same row;
 * trim deletes only the older row; and the token is reused until its lifetime has passed.
 */
package de.qualelia.bosch.tt.doc40.app

import de.qualelia.bosch.tt.doc40.app.cliplister.CliplisterCacheManager
import de.qualelia.bosch.tt.doc40.app.cliplister.CliplisterAccessToken
import de.qualelia.bosch.tt.doc40.app.cliplister.CliplisterManager
import de.qualelia.bosch.tt.doc40.app.entities.CliplisterCacheEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.nio.file.Files

/** Rules under videos and downloads: the video cache (30 minutes) and the video platform's token. */
class VideoCacheRulesTest : AppTest() {

    private val dao get() = Doc40Database.getInstance(app).cliplisterCacheEntryDao()

    private fun row(key: String) = runBlocking { dao.getEntryByRequestKey(key) }

    /** Stores an entry for the key as a fetch [minutesAgo] minutes ago left it. */
    private fun store(key: String, minutesAgo: Int) = runBlocking {
        // Rows start with an old stream and duration 60, so a refresh shows up as the new stream
        // and duration 125.
        dao.insert(CliplisterCacheEntity(key, "https://thumb/$key.jpg", "https://old/$key.mp4", 60).apply {
            uniqueId = "old-$key"
            // Moving created back 31 minutes puts a row past the limit, while 29 minutes keeps it
            // inside.
            created = System.currentTimeMillis() - minutesAgo * 60_000L
        })
    }

    @Test
    fun entriesOlderThanHalfAnHourAreOutdatedAndRefreshedInTheirRow() {
        store("4711001", 31)
        store("4711002", 29)

        val old = runBlocking { CliplisterCacheManager.getCliplisterCacheEntryFromRequestKey(app, "4711001") }!!
        assertTrue(old.isOutdated)
        // An outdated entry comes back without its uniqueId but keeps its thumbnail location.
        assertNull(old.uniqueId)
        assertEquals("https://thumb/4711001.jpg", old.previewThumbLocation)
        val recent = runBlocking { CliplisterCacheManager.getCliplisterCacheEntryFromRequestKey(app, "4711002") }!!
        assertEquals("https://old/4711002.mp4", recent.streamURL)

        val refreshed = CliplisterCacheManager.updateCacheEntry(old, app)
        val stream = "https://api-rs.mycliplister.com/media/ee43ee28-590d-b118-9a03-db035e1d5ed5/desktop.mp4"
        assertEquals(stream, refreshed.streamURL)
        // the second save of the key rewrites the first one's row
        waitUntil("row refreshed") { row("4711001")?.streamURL == stream }
        // The id is unchanged, so the refresh updated the existing row instead of inserting a
        // second one.
        assertEquals(old.id, row("4711001")!!.id)
        assertEquals(125, row("4711001")!!.duration)
    }

    @Test
    fun trimRemovesOnlyRowsOlderThanHalfAnHour() {
        store("4711001", 31)
        store("4711002", 29)
        runBlocking { dao.trim() }
        assertNull(row("4711001"))
        assertNotNull(row("4711002"))
    }

    @Test
    fun tokenIsReusedWhileValidAndWithoutTokenThereIsNoResult() {
        val manager = CliplisterManager.getInstance()
        // Reflection reads the private accessToken, so the test can tell whether the token object
        // was replaced.
        val field = CliplisterManager::class.java.getDeclaredField("accessToken").apply { isAccessible = true }
        // Key "0" gives null, while 4711001 gives the asset with duration 125.
        assertNull(manager.getAssetsForRequestKey("0"))
        assertEquals(125, manager.getAssetsForRequestKey("4711001")?.duration)
        val token = field.get(manager) as CliplisterAccessToken
        // A key with no asset also gives null and keeps the same token object.
        assertNull(manager.getAssetsForRequestKey("4799999"))
        assertSame(token, field.get(manager))
        // Moving created back by expires_in seconds, converted to milliseconds, makes the token
        // expired, so the next call must fetch a new one.
        token.created -= token.expires_in * 1000
        assertEquals(74, manager.getAssetsForRequestKey("4711002")?.duration)
        assertNotSame(token, field.get(manager))

        // the platform refuses the app's credentials: no token, no result
        val data = Files.createTempDirectory("stubs").toFile()
        File("stubs/data/cliplister").copyRecursively(File(data, "cliplister"))
        // Writes credentials other than the ones in the copied data, so the token request is
        // refused.
        File(data, "cliplister/credentials.txt").writeText("OTHER_ID:OTHER_SECRET\n")
        System.setProperty("stubs.data", data.path)
        try {
            // A new manager instance is built, so the shared instance's valid token cannot be
            // reused.
            assertNull(CliplisterManager().getAssetsForRequestKey("4711002"))
        } finally {
            // The property is cleared and the copy deleted even when the assertion fails.
            System.clearProperty("stubs.data")
            data.deleteRecursively()
        }
    }
}
