/*
 * Starts the whole app in a JVM test and keeps a picture of its first screen.
 */
package de.qualelia.bosch.tt.doc40.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import de.qualelia.bosch.tt.doc40.app.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): MainActivity under Robolectric, the app's host here, against the stand-in
 * servers of stubs/; after its start-up the screen is saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // The servers must be up before the activity starts, because its start-up runs against
        // them.
        stubs.StubServers.ensureStarted()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the queued main-thread work so the screen is drawn after start-up, not before it.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        // Native graphics mode makes draw produce real pixels; the bitmap takes the decor view's
        // full size.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
