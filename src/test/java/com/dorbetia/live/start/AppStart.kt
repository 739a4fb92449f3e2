package com.dorbetia.live.start

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStub
import com.dorbetia.live.home.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's start command on its host (run by tools/start): creates the Application, starts the
 * backend stand-in, creates the manifest's content providers (the modules' start), opens the launcher (or the activity in -Dstart.activity, with the extras in
 * -Dstart.extras "es:key=value;ez:key=true;ei:key=1"), prints the texts that the screen shows and
 * writes a PNG of it to target/start/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        println("backend stand-in: " + BackendStub.start())
        startProviders()
        val name = System.getProperty("start.activity").orEmpty().ifEmpty { MainActivity::class.java.name }
        val intent = Intent(RuntimeEnvironment.getApplication(), Class.forName(name))
        System.getProperty("start.extras").orEmpty().split(';').filter { it.contains('=') }.forEach {
            val (type, pair) = if (it.contains(':')) it.split(':', limit = 2) else listOf("es", it)
            val (key, value) = pair.split('=', limit = 2)
            when (type) {
                "ez" -> intent.putExtra(key, value.toBoolean())
                "ei" -> intent.putExtra(key, value.toInt())
                else -> intent.putExtra(key, value)
            }
        }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        settle()
        val activity = controller.get()
        println("screen: $name")
        val root = activity.window.decorView
        texts(root).forEach { println("  text: $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            println("dialog:")
            texts(dialog).forEach { println("  text: $it") }
        }
        val out = File("target/start/screen.png").apply { parentFile!!.mkdirs() }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: ${out.absolutePath}")
    }

    /** Creates the manifest's content providers, as the system does when the app's process starts. */
    @Suppress("UNCHECKED_CAST")
    private fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
    }

    /** Lets the main thread and the background work (network, database) run for a while. */
    private fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        return own + children
    }
}
