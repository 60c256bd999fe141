package de.qualelia.bosch.tt.doc40.app

import de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** When Doc40DownloadManager keeps a local copy and when it fetches the file again (its ts protocol). */
class DownloadManagerRulesTest : AppTest() {

    private val remote = "https://docs-server.example/doc40app/files/5100101.jpg"
    private val jpg get() = File(app.filesDir, "files/5100101.jpg").canonicalFile
    private val ts get() = File(app.filesDir, "files/5100101.jpg.ts.txt").canonicalFile
    private val pd get() = File(app.filesDir, "1000/LIVE/BUDERUS/DE/en/pd_7739612001.json").apply { parentFile.mkdirs() }
    /**
     * 25 hours back: an hour past the one-day limit, so the files count as stale despite any small
     * delays in the test.
     */
    private val old = System.currentTimeMillis() - 25 * 3600 * 1000L

    /** Puts a local copy and/or its stamp in place; a stale stamp is older than a day. */
    private fun local(image: Boolean, stamp: String?, stale: Boolean = true) {
        jpg.parentFile.mkdirs()
        // Both files are deleted first, so each setup starts from nothing left over by the
        // previous load.
        jpg.delete(); ts.delete()
        if (image) jpg.writeText("local")
        if (stamp != null) ts.writeText(stamp)
        // With stale false, both files keep the current time and count as fresh.
        if (stale) { jpg.setLastModified(old); ts.setLastModified(old) }
    }

    private fun load() = Doc40DownloadManager.loadImageFile("7739612001", 5100101, Doc40DownloadManager.ImageSize.MEDIUM)

    @Test
    fun missingFileOrMissingStampMeansDownload() {
        launch()
        local(image = false, stamp = "1718000000000")
        assertEquals(remote, load())
        assertFalse("stale stamp dropped", ts.exists())

        local(image = true, stamp = null)
        assertEquals(remote, load())
        assertFalse("copy without stamp dropped", jpg.exists())
    }

    @Test
    fun stampsDecideOnceTheLocalStampIsADayOld() {
        launch()
        local(image = true, stamp = "1", stale = false)
        // A stamp of "1" would lose against any remote stamp. Getting the local copy back
        // therefore shows that a fresh stamp is not compared with the remote one at all.
        assertEquals("fresh stamp is not checked", "file://$jpg", load())

        local(image = true, stamp = "1")
        assertEquals("remote newer", remote, load())
        assertFalse(jpg.exists() || ts.exists())

        local(image = true, stamp = "1718000000000")
        assertEquals("remote not newer", "file://$jpg", load())
        // Keeping the copy also renews both modification times, so a new day-long period starts
        // now. Being more than an hour past old proves the files were touched.
        assertTrue("copy touched", jpg.lastModified() > old + 3600_000 && ts.lastModified() > old + 3600_000)

        pd.writeText("{}")
        assertEquals("{}", Doc40DownloadManager.loadProductJson("7739612001"))
        pd.setLastModified(old)
        assertTrue("day-old product JSON fetched again", Doc40DownloadManager.loadProductJson("7739612001").contains("Thermaline GW 20"))
    }

    @Test
    fun offlineAndDownloadedProductsKeepTheirCopies() {
        launch()
        runBlocking { Doc40Database.getInstance(app).downloadedProductDao().insert(DownloadedProductEntity("7739612001")) }
        local(image = true, stamp = "1")
        // A product stored as downloaded keeps its stale copy with an old stamp, and also its
        // day-old JSON.
        assertEquals("downloaded product's copy", "file://$jpg", load())
        pd.writeText("{}")
        pd.setLastModified(old)
        assertEquals("{}", Doc40DownloadManager.loadProductJson("7739612001"))

        goOffline()
        local(image = true, stamp = null)
        // Offline, a copy without a stamp is served and left in place, whereas online the same
        // setup deletes it.
        assertEquals("offline copy without stamp", "file://$jpg", load())
        assertTrue(jpg.exists())
    }
}
