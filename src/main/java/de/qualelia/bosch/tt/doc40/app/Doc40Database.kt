/*
 * Defines the Room database with four entity tables and hands out one shared instance, built
 * lazily under a lock on first request. Callers get DAOs from that instance. populateDb writes
 * sample scan and product history rows on a background coroutine. Because of the destructive
 * fallback, changing the schema version without migrations wipes stored data.
 */
package de.qualelia.bosch.tt.doc40.app

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import de.qualelia.bosch.tt.doc40.app.DAOs.CliplisterCacheEntryDao
import de.qualelia.bosch.tt.doc40.app.DAOs.DownloadedProductDao
import de.qualelia.bosch.tt.doc40.app.DAOs.ProductHistoryEntryDao
import de.qualelia.bosch.tt.doc40.app.DAOs.ScanHistoryEntryDao
import de.qualelia.bosch.tt.doc40.app.entities.CliplisterCacheEntity
import de.qualelia.bosch.tt.doc40.app.entities.DownloadedProductEntity
import de.qualelia.bosch.tt.doc40.app.entities.ProductHistoryEntity
import de.qualelia.bosch.tt.doc40.app.entities.ScanHistoryEntity
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Raising this version without adding migrations makes the destructive fallback drop and recreate
 * every table, so all history, downloads and cache rows are lost. With exportSchema false, no
 * schema file is written for later migration checks.
 */
@Database(
    entities = [ScanHistoryEntity::class, ProductHistoryEntity::class, DownloadedProductEntity::class, CliplisterCacheEntity::class],
    version = 5,
    exportSchema = false
)
abstract class Doc40Database : RoomDatabase() {

    abstract fun scanHistoryEntryDao(): ScanHistoryEntryDao
    abstract fun productHistoryEntryDao(): ProductHistoryEntryDao
    abstract fun downloadedProductDao(): DownloadedProductDao
    abstract fun cliplisterCacheEntryDao(): CliplisterCacheEntryDao

    companion object {

        private var instance: Doc40Database? = null

        /**
         * Locks on the companion object, so concurrent first calls build only one database. Later
         * calls return that instance and ignore the context they pass.
         */
        @Synchronized
        fun getInstance(context: Context): Doc40Database {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    context,
                    Doc40Database::class.java,
                    "doc40_database"
                )
                    .fallbackToDestructiveMigration()
                    .addCallback(roomCallback)
                    .build()
            }
            // Non-null here because the branch above assigns it while the same lock is held.
            return instance!!
        }

        /**
         * Companion properties are initialized when the companion is, so this exists before
         * getInstance can reference it. Its onCreate fires only when the database file is first
         * created, and currently adds nothing beyond the default.
         */
        private val roomCallback = object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
            }
        }

    }

    // fills the database with sample entries
    fun populateDb() {

        val scanDao = scanHistoryEntryDao()
        val productHistoryDao = productHistoryEntryDao()

        // Starts a standalone coroutine tied to no lifecycle. populateDb returns before any row is
        // written. The inserts run one after another on the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch {

            val calendar = Calendar.getInstance()
            // set(year, month, day) changes only the date fields. The time of day stays that of
            // getInstance.
            calendar.set(2014, Calendar.JULY, 12)
            // Entries 1 and 5 reuse this fixed-date calendar, while entries 2 to 4 each take the
            // current time.
            scanDao.insert(
                ScanHistoryEntity(
                    "Title 1",
                    "Description 1",
                    calendar.time
                )
            )
            scanDao.insert(
                ScanHistoryEntity(
                    "Title 2",
                    "Description 2",
                    Calendar.getInstance().time
                )
            )
            scanDao.insert(
                ScanHistoryEntity(
                    "Title 3",
                    "Description 3",
                    Calendar.getInstance().time
                )
            )
            scanDao.insert(
                ScanHistoryEntity(
                    "Title 4",
                    "Description 4",
                    Calendar.getInstance().time
                )
            )
            scanDao.insert(
                ScanHistoryEntity(
                    "Title 5",
                    "Description 5",
                    calendar.time
                )
            )

            // Product rows are inserted only after all five scan rows, because the coroutine runs
            // its suspend calls in sequence.
            productHistoryDao.insert(
                ProductHistoryEntity("8738209128", "CS7000iAW 7 OR-S", 317471)
            )
            productHistoryDao.insert(
                ProductHistoryEntity("7733700753", "RAC 2,6-3 IBW", 348472)
            )
            productHistoryDao.insert(
                ProductHistoryEntity("7738100780", "GC9000iWM 30/210 S 23", 322360)
            )
        }
    }

}
