/*
 * Smoke test that the app starts on the home destination with a four-item bottom navigation and
 * the product search field on screen.
 */
package de.qualelia.bosch.tt.doc40.app

import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class MainActivityTest : AppTest() {

    @Test
    fun startsOnHomeWithBottomNavigation() {
        launch()
        assertEquals(R.id.navigation_home, navController.currentDestination?.id)
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(4, nav.menu.size())
        assertNotNull(activity.findViewById(R.id.textInputLayoutProductSearch))
    }
}
