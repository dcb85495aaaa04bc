package com.torrevio.healthpass

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric (README): puts the PDFs of the folder -Dpdfs=... into the
 * Downloads collection, launches the launcher activity, grants storage access when the app asks,
 * and prints what the splash and the main screen show, with screenshots under target/.
 * Excluded from the normal test run; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        AppHost.prepareDevice()
        System.getProperty("pdfs")?.let { dir ->
            File(dir).listFiles { f -> f.isFile && f.name.lowercase().endsWith(".pdf") }?.forEach {
                AppHost.download(it.name, it.readBytes())
                println("downloaded: ${it.name}")
            }
        }
        val splash = AppHost.launch()
        println("splash (${splash.javaClass.simpleName}): ${AppHost.texts(splash.window.decorView)}")
        AppHost.screenshot(splash, File("target/start-splash.png"))
        val main = AppHost.runSplash(splash) ?: error("the splash opened no activity")
        println("main (${main.javaClass.simpleName}): ${AppHost.texts(main.window.decorView)}")
        AppHost.screenshot(main, File("target/start-main.png"))
    }
}
