/*
 * Runs elxlib and elxio behaviour under Robolectric. The tests cover FragmentControl's back stack
 * inside the main activity, ProgressBarData's percent and detail text, and how CallOtherApp and
 * ElxVolley treat empty or malformed input. They also cover the image and camera helpers of both
 * Utils classes, and ElxIO's path, temp-file, copy and delete helpers. Results are read through
 * Robolectric shadows: started intents, the latest toast, and the resource ids of drawables.
 * Fragment changes are followed by AppHost.idle(), which runs the main looper, before the stack is
 * inspected.
 */
package com.torrevio.elxlib

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.torrevio.ElxUtils.ElxUtils.Utils
import com.torrevio.elxio.ElxIO
import com.torrevio.elxlib.Actions.CallOtherApp
import com.torrevio.elxlib.Dialogs.ProgressBarData
import com.torrevio.elxlib.Volley.ElxVolley.ElxVolley
import com.torrevio.healthpass.AppHost
import com.torrevio.healthpass.ElxMatrixMainActivity
import com.torrevio.healthpass.Fragment.Main.fraMain
import com.torrevio.healthpass.Fragment.Splash.FraSplashHtml
import com.torrevio.healthpass.GlobalHealthPass
import com.torrevio.healthpass.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** elxlib and elxio rules the screens rest on (L07, L08). */
@RunWith(RobolectricTestRunner::class)
class ElxlibRulesTest {
    /**
     * The Robolectric application that the views, helpers and the ElxIO instance are built on.
     */
    private val app get() = AppHost.app

    @Test
    fun fragmentControlBackStack() {
        // The activity is built with an empty category list in GlobalHealthPass.
        GlobalHealthPass.fileCategory = arrayListOf()
        val act = Robolectric.buildActivity(ElxMatrixMainActivity::class.java).setup().get()
        val fc = act.fragmentControl
        val fm = fc.getFragmentManager()
        // the activity showed its main form as the first stack entry
        assertEquals(1, fm.backStackEntryCount)
        // After setup the main form is both the only stack entry and the active fragment.
        assertTrue(fc.getActiveFragment() is fraMain)
        val html = FraSplashHtml()
        // Without idling the main looper, the transaction would not yet be committed and the count
        // would still read 1.
        fc.showFragment(html); AppHost.idle()
        assertEquals(2, fm.backStackEntryCount)
        assertSame(html, fc.getActiveFragment())
        // For a stacked fragment, the active fragment and the visible fragment are the same
        // object.
        assertSame(html, fc.getVisibleFragment())
        fc.backPreviousFragment(); AppHost.idle()
        assertEquals(1, fm.backStackEntryCount)
        assertTrue(fc.getActiveFragment() is fraMain)
        assertEquals("fraMain", act.fragmentTag) // the activity is told of the fragment it returns to
        // not added to the stack: shown, but the stack top stays
        fc.showFragment(FraSplashHtml(), flgAddStack = false); AppHost.idle()
        assertEquals(1, fm.backStackEntryCount)
        // stackClear pops every entry, so no fragment is active afterwards.
        fc.stackClear(); AppHost.idle()
        assertEquals(0, fm.backStackEntryCount)
        assertNull(fc.getActiveFragment())
        // flgStackClear: the stack is emptied first, the new fragment is its only entry
        fc.showFragment(FraSplashHtml()); fc.showFragment(html, flgStackClear = true); AppHost.idle()
        assertEquals(1, fm.backStackEntryCount)
        assertSame(html, fc.getActiveFragment())
    }

    @Test
    fun progressBarDataPercentAndDetail() {
        // 1 of 3 is 33.3 percent, truncated to 33, and the same value replaces [%] in the detail
        // text.
        assertEquals(33, ProgressBarData("t", "Loaded [%]%", 3, 1).getPercent())
        assertEquals("Loaded 33%", ProgressBarData("t", "Loaded [%]%", 3, 1).getDetail())
        // A max of 0 gives 0 percent rather than a division error, even with progress 5.
        assertEquals(0, ProgressBarData(max = 0, progress = 5).getPercent())
        // With no progress given the percent is 0.
        assertEquals(0, ProgressBarData(max = 4).getPercent())
        val d = ProgressBarData()
        // The Builder sets the fields of d itself, so after the chain d holds 1 of 4, which is 25.
        d.Builder().max(4).progress(1).datail("[%]/100")
        assertEquals("25/100", d.getDetail())
    }

    @Test
    fun harmlessMistakesStartNothing() {
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val call = CallOtherApp(act)
        // An empty or blank number, address or URL starts no activity.
        call.sendSMS(""); call.sendSMS("  ", "hi"); call.callNumber(""); call.sendEmail(" "); call.openUrl("")
        assertNull(shadowOf(act).nextStartedActivity)
        call.sendSMS("12345", "hi")
        val sms = shadowOf(act).nextStartedActivity
        // The SMS goes out as ACTION_VIEW on an sms: URI, with the text in the sms_body extra.
        assertEquals(Intent.ACTION_VIEW to "sms:12345", sms.action to sms.data.toString())
        assertEquals("hi", sms.getStringExtra("sms_body"))
        call.openUrl("example.org")
        assertEquals("http://example.org", shadowOf(act).nextStartedActivity.data.toString())
        // a null URL shows the default picture; a malformed one only a toast
        val volley = ElxVolley(app)
        val img = ImageView(app)
        volley.getImageFromUrl(img, null as String?, R.drawable.ic_menu_home)
        assertEquals(R.drawable.ic_menu_home, shadowOf(img.drawable).createdFromResId)
        val img2 = ImageView(app)
        volley.getImageFromUrl(img2, "not a url", R.drawable.ic_menu_home)
        assertNull(img2.drawable)
        // The assertion message is the toast text, so a failure shows what the toast said.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("no protocol"))
        // a real address goes to Volley's image loader, and the default shows while it loads
        GlobalData.context = app
        val img3 = ImageView(app)
        volley.getImageFromUrl(img3, "http://127.0.0.1:9/pic.png", R.drawable.ic_menu_home)
        // The default drawable is already in place right after the call returns.
        assertEquals(R.drawable.ic_menu_home, shadowOf(img3.drawable).createdFromResId)
    }

    @Test
    fun bothUtilsHandImagesOnToElxVolley() {
        // The same checks run against the ElxUtils Utils and the elxresources Utils.
        for (show in listOf<(ImageView, String?) -> Unit>({ v, u -> Utils(app).getImageFromUrl(v, u, R.drawable.ic_menu_home) },
                { v, u -> com.torrevio.elxresources.ElxUtils.Utils(app).getImageFromUrl(v, u, R.drawable.ic_menu_home) })) {
            val img = ImageView(app)
            show(img, null)
            assertEquals(R.drawable.ic_menu_home, shadowOf(img.drawable).createdFromResId)
            // Clears earlier toasts, so the check below sees only this call's toast.
            ShadowToast.reset()
            show(ImageView(app), "not a url")
            assertTrue(ShadowToast.getTextOfLatestToast().contains("no protocol"))
        }
    }

    @Test
    fun elxIOPathHelpersTempFileAndFolderDelete() {
        val io = ElxIO(app)
        // The String and File overloads give the same name and folder.
        assertEquals("c.txt", io.extractFileName("/a/b/c.txt"))
        assertEquals("c.txt", io.extractFileName(File("/a/b/c.txt")))
        assertEquals("/a/b", io.extractPath("/a/b/c.txt"))
        assertEquals("/a/b", io.extractPath(File("/a/b/c.txt")))
        // Only the text after the last dot counts, so photo.tar.gz gives gz.
        assertEquals("gz", io.extractExtension("/a/photo.tar.gz"))
        // A name with no dot comes back whole as its own extension.
        assertEquals("README", io.extractExtension("README"))
        // A dot in a folder name is ignored; only the file name is read.
        assertEquals("pdf", io.extractExtension(File("/a.b/scan.pdf")))
        // The defaults put the file in the cache folder with the prefix temporary and the suffix
        // .temp; the text passed in becomes the file's content.
        val t1 = io.makeTempFile(app, "data")
        val t2 = io.makeTempFile(app, "more", "prefix", ".txt")
        assertEquals(app.cacheDir, t1.parentFile)
        assertTrue(t1.name, t1.name.startsWith("temporary") && t1.name.endsWith(".temp"))
        assertTrue(t2.name.startsWith("prefix") && t2.name.endsWith(".txt"))
        assertEquals("data", t1.readText())
        // copy creates the folders; a missing source leaves an empty file
        val dir = File(app.filesDir, "d")
        val copy = io.CopyFile(t1, "${dir.path}/x/y/copy.temp")
        assertEquals("data", copy.readText())
        // A missing source still leaves an empty file at the target.
        assertEquals(0L, io.CopyFile("${dir.path}/missing", "${dir.path}/empty").length())
        assertTrue(io.isExistFileLocal(copy.path))
        // Deletes the tree, including the nested x/y folders and the copy.
        io.deleteFolder(dir)
        assertFalse(dir.exists())
        assertFalse(io.isExistFileLocal(copy.path))
        // saveToFile writes the file's own bytes back
        val kept = File(app.filesDir, "kept.txt").apply { writeText("kept") }
        io.saveToFile(kept)
        assertEquals("kept", kept.readText())
    }

    @Test
    fun bothUtilsHandTheCameraAContentUriAndPickFolders() {
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        for (take in listOf<() -> String>({ Utils(act).takePhoto(act) }, { com.torrevio.elxresources.ElxUtils.Utils(act).takePhoto(act) })) {
            val path = take()
            // takePhoto starts the camera for a result; its returned path is checked against the
            // output URI below.
            val shot = shadowOf(act).nextStartedActivityForResult.intent
            val out = shot.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // The output URI belongs to the app's provider authority.
            assertEquals("com.torrevio.healthpass.provider", out.authority)
            // The write grant lets the camera app write to the URI.
            assertTrue(shot.flags and Intent.FLAG_GRANT_WRITE_URI_PERMISSION != 0)
            act.contentResolver.openOutputStream(out)!!.use { it.write(1) } // where the camera writes
            // One byte written through the URI lands in the file at the path that takePhoto
            // returned.
            assertEquals(1L, File(path).length())
        }
        // The folder chooser is checked only through the ElxUtils Utils.
        Utils(act).showFolderChooser(act)
        val chooser = shadowOf(act).nextStartedActivityForResult.intent
        // The started intent is a wrapper, and the folder picker's ACTION_OPEN_DOCUMENT_TREE
        // intent sits in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }
}
