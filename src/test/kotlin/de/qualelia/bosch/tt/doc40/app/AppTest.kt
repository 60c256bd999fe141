/*
 * Base class for the app's Robolectric tests. A @Before method resets the static state the app
 * keeps. A test then calls launch to start MainActivity and drives it through idle and waitUntil.
 * activity, navController and currentFragment all read through controller, so they work only after
 * launch. uncaughtDuring collects failures on background threads, which would otherwise not fail
 * the test.
 */
package de.qualelia.bosch.tt.doc40.app

import android.net.ConnectivityManager
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import de.qualelia.bosch.tt.doc40.app.activities.MainActivity
import de.qualelia.bosch.tt.doc40.app.cliplister.CliplisterManager
import de.qualelia.bosch.tt.doc40.app.repositories.DownloadedProductRepository
import de.qualelia.bosch.tt.doc40.app.repositories.NavigationRepository
import de.qualelia.bosch.tt.doc40.app.repositories.ProductRepository
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.StubServers
import java.util.Collections

/**
 * Base of the tests: the stand-in servers run, the app's singletons start afresh for each test
 * (Robolectric keeps classes loaded between tests, but gives each test new files), and the app's
 * background work is waited for.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var controller: ActivityController<MainActivity>
    /**
     * This is a getter, not a stored value, so it follows controller and throws until launch has
     * set it.
     */
    val activity: MainActivity get() = controller.get()
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startStubsAndReset() {
        StubServers.ensureStarted()
        for (cls in listOf(Doc40Database::class.java, NavigationRepository::class.java, ProductRepository::class.java,
                DownloadedProductRepository::class.java, CliplisterManager::class.java)) {
            // Sets each class's static instance field to null through reflection. Every listed
            // class must declare a field of exactly that name, or getDeclaredField throws
            // NoSuchFieldException and every test fails here.
            cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // Config is static too, so before each test its country data is emptied and the language
        // is set back to de.
        Config.appStatusCountries = mutableListOf()
        Config.countryCodes.clear()
        Config.countryLangs.clear()
        Config::class.java.getDeclaredField("country").apply { isAccessible = true }.set(null, null)
        Config.language = "de"
        // androidx keeps the first test's application in its view-model factory, and with it that test's database
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // FileProvider keeps the first test's file roots, outside of which a later test's files lie
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** Starts MainActivity as the launcher does, with the country already chosen unless null. */
    fun launch(country: String? = "DE"): MainActivity {
        if (country != null) {
            // commit writes synchronously, so no pending write is still running while the activity
            // starts.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selected_country", country).commit()
        }
        // setup takes the activity through create, start and resume; idle then drains the work
        // those steps queued on the main looper.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The device loses its network (Robolectric's default is a connected cellular network). */
    fun goOffline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    /** Runs the main looper until the condition holds, while the app's IO threads work. */
    fun waitUntil(what: String = "condition", seconds: Int = 15, condition: () -> Boolean) {
        // The deadline is in milliseconds; the default 15 seconds gives 15000 ms from now.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            // The looper runs before the check, so work that the IO threads posted back to the
            // main thread has run before condition is tested.
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Runs block; returns what other threads threw meanwhile and left uncaught, which ends the app on a device. */
    fun uncaughtDuring(block: () -> Unit): List<Throwable> {
        // Synchronized because the handler is called on whichever thread failed.
        val thrown = Collections.synchronizedList(mutableListOf<Throwable>())
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown += e }
        try {
            block()
        } finally {
            // Restored in finally, so the earlier handler comes back even when block throws.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        // An exception thrown by block itself escapes instead, and this list is then not returned.
        return thrown
    }

    /**
     * Valid only after launch, because it looks up the navigation host inside activity.
     */
    val navController: NavController get() = Navigation.findNavController(activity, R.id.nav_host_fragment)

    /** The fragment the navigation host shows now. */
    val currentFragment: Fragment
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
}
