package com.torrevio.healthpass

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * Plays the host's part for the app under Robolectric: the launcher, the Downloads media
 * collection, the external storage volume, the storage-access switch in the system screen and
 * time passing on the main looper. It creates no class of the app's and calls none of its methods.
 */
object AppHost {
    val app get() = RuntimeEnvironment.getApplication()

    /** The device before the first start: a storage volume and storage access switched off. */
    fun prepareDevice() {
        ShadowEnvironment.addExternalDir(File(app.cacheDir, "external").absolutePath)
        setStorageAccess(false)
    }

    fun setStorageAccess(on: Boolean) {
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName,
            if (on) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)
    }

    /** Puts a file into the Downloads media collection, as a download would. */
    fun download(name: String, bytes: ByteArray, mime: String = "application/pdf") {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
        }
        val uri = app.contentResolver.insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values)!!
        app.contentResolver.openOutputStream(uri)!!.use { it.write(bytes) }
    }

    /** Starts the activity that the manifest names MAIN/LAUNCHER, as the launcher does. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * Lets time pass until the splash starts its next activity, answering the system's all-files
     * access screen with [grant] as the user would; returns that next activity, started.
     */
    fun runSplash(splash: Activity, grant: Boolean = true, timeoutMs: Long = 60_000): Activity? {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            val asked = shadowOf(splash).peekNextStartedActivityForResult()
            if (asked?.intent?.action == Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION) {
                shadowOf(splash).nextStartedActivityForResult
                if (!grant) return null
                setStorageAccess(true)
                shadowOf(splash).receiveResult(asked.intent, Activity.RESULT_OK, null)
            }
            val next = shadowOf(app).nextStartedActivity
            if (next?.component != null) return start(next).also { idle() }
            Thread.sleep(50)
        }
        return null
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The texts of the visible TextViews under [view], in layout order. */
    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
