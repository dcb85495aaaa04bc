/*
 * Tests ElxResources' file-type and archiving rules under Robolectric, using the app's SQLite
 * handler and HealthPassResources as the app builds them. ValidFileFilter and ResTypeHandler are
 * checked on their own for how they read extensions. The archiving test runs resArchivingByFile
 * through four steps on one database and one root folder: an insert with no current resource, then
 * an update once curRes points at the stored row. A second insert follows after NewRes, and last
 * comes a rejected text file. Each step depends on the rows left by the one before. The last test
 * subclasses ElxResources to record which viewer openOrSetFile opens.
 */
package com.torrevio.elxresources

import androidx.appcompat.app.AppCompatActivity
import com.torrevio.elxio.ValidFileFilter
import com.torrevio.elxlib.FragmentControl
import com.torrevio.elxdb.Data
import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.elxresources.Data.ResType
import com.torrevio.elxresources.Data.ResTypeHandler
import com.torrevio.healthpass.AppHost
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.HealthPassResources
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Archiving rules of ElxResources, through HealthPassResources as the app builds it (J03, L05). */
@RunWith(RobolectricTestRunner::class)
class ElxResourcesRulesTest {

    @Test
    fun validFileFilterJudgesTheFileItIsAsked() {
        val dir = File(AppHost.app.filesDir, "mixed").apply { mkdirs() }
        // scan.pdf.txt is there to show that only the last extension counts.
        for (n in listOf("scan.PDF", "b.Gif", "c.png", "notes.txt", "scan.pdf.txt")) File(dir, n).writeText(n)
        val ok = arrayOf("jpg", "png", "gif", "jpeg", "pdf")
        for (given in listOf("x.pdf", "x.txt"))
            // The File given to the constructor makes no difference; the PDF, Gif and png files
            // pass in any case and the two .txt files fail.
            assertEquals(setOf("scan.PDF", "b.Gif", "c.png"), dir.listFiles(ValidFileFilter(File(given), ok))!!.map { it.name }.toSet())
        // The file's extension is matched in lower case against the entries as given, so an
        // upper-case PDF entry matches nothing.
        assertFalse(ValidFileFilter(File("a.pdf"), arrayOf("PDF")).accept(File("a.pdf")))
    }

    @Test
    fun typesByExtension() {
        // findType: last path segment's extension, any case
        val h = ResTypeHandler()
        // A dot in a folder name gives no extension, so README is UNKNOWN; gz is not mapped, so
        // a.tar.gz is UNKNOWN too.
        val types = mapOf("/a.b/README" to ResType.UNKNOWN, "x/scan.PDF" to ResType.PDF, "p.jpeg" to ResType.IMAGE,
            "p.bmp" to ResType.IMAGE, "t.txt" to ResType.TEXT, "n.crpt" to ResType.CRYPT, "i.html" to ResType.SITE,
            "v.MOV" to ResType.VIDEO, "s.wav" to ResType.SOUND, "a.tar.gz" to ResType.UNKNOWN)
        types.forEach { (f, t) -> assertEquals(f, t, h.findType(f)) }
    }

    @Test
    fun archivingPathInsertUpdateAndRejectedFile() {
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val main = SQLiteMain(act)
        val db = main.sqLiteDBResHandler!!
        val fc = FragmentControl(act, android.R.id.content, act.supportFragmentManager)
        // No fragment has been shown yet, so the active fragment passed in comes from an empty
        // FragmentControl.
        val hr = HealthPassResources(act, db, fc.getActiveFragment(), fc, main)
        val root = File(act.filesDir, "root").path
        // Source files get a fixed modification time, so crtFile can be compared.
        fun src(name: String, bytes: ByteArray) = File(act.cacheDir, name).apply { writeBytes(bytes); setLastModified(1_600_000_000_000) }
        // The file name is a 36-character id of lowercase hex digits and dashes, followed by the
        // source's extension in its original case.
        fun pathRule(categ: String, ext: String) = Regex(Regex.escape("$root/HealthPass/42/resource/$categ/") + "[0-9a-f-]{36}\\." + ext)

        // no current resource: a new row, the file copied under pathRoot/<app>/<master>/resource/<category>/<uuid>.<ext>
        hr.resArchivingByFile("42", src("scan.PDF", byteArrayOf(1, 2, 3)), pathRoot = root)
        val first = db.getResByMasterID("42").single()
        assertTrue(first.path, pathRule("other", "PDF").matches(first.path!!))
        // The title is the file name without its extension, the category is OTHER when none was
        // chosen, and crtFile is the source's modification time.
        assertEquals(listOf("scan", ResType.PDF.code, ResCategory.OTHER.code, 1_600_000_000_000), listOf(first.title, first.type, first.categ, first.crtFile))
        assertArrayEquals(byteArrayOf(1, 2, 3), File(first.path!!).readBytes())

        // the current resource is stored: only its path and file time are rewritten
        hr.loadDataRes("42")
        // loadDataRes fills mRes from the database, and its last entry becomes the current
        // resource, so the next call updates instead of inserting.
        hr.curRes = hr.mRes.last()
        hr.resArchivingByFile("42", src("photo.jpg", byteArrayOf(4)), title = "New", pathRoot = root)
        val upd = db.getResByMasterID("42").single()
        assertTrue(upd.path, pathRule("other", "jpg").matches(upd.path!!))
        // The title stays scan even though New was passed, and the type stays PDF even though the
        // file is a jpg. updFile is the copied file's own modification time.
        assertEquals(listOf("scan", ResType.PDF.code, File(upd.path!!).lastModified()), listOf(upd.title, upd.type, upd.updFile))

        // a new resource from the chooser: curRes cleared, the chooser's category kept, a second row
        hr.NewRes(ResCategory.VACCINATION, "42", "0")
        // NewRes clears curRes, so the next archive call inserts a new row.
        assertNull(hr.curRes)
        hr.resArchivingByFile("42", src("photo.jpg", byteArrayOf(5)), pathRoot = root)
        // The extra criteria text is appended to the query, narrowing it to the vaccination row.
        val vcn = db.getResByMasterID("42", " AND categ = ${ResCategory.VACCINATION.code} ").single()
        assertTrue(vcn.path, pathRule("vaccination", "jpg").matches(vcn.path!!))
        // The title comes from the new file name and the type from its jpg extension.
        assertEquals(listOf("photo", ResType.IMAGE.code), listOf(vcn.title, vcn.type))

        // a .txt file: the toast, nothing stored or copied
        hr.resArchivingByFile("42", src("notes.txt", byteArrayOf(6)), pathRoot = root)
        assertEquals("Only image files and pdf supported.", ShadowToast.getTextOfLatestToast())
        assertEquals(2, db.getResByMasterID("42").size)
        // Three copies are on disk: the first PDF, the jpg from the update and the vaccination
        // jpg; the .txt file added none.
        assertEquals(3, File(root).walk().count { it.isFile })
    }

    @Test
    fun aCategoryWithNoResourceOpensEmptyWhateverWasOpenBefore() {
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val db = SQLiteMain(act).sqLiteDBResHandler!!
        val shown = ArrayList<String?>()
        // Records which viewer is opened; the other callbacks do nothing.
        val res = object : ElxResources(act, db, null, FragmentControl(act, android.R.id.content, act.supportFragmentManager)) {
            override fun showNote(masterID: String?, resID: String?) { shown.add("note $masterID $resID") }
            override fun showIMGViewer(imgFile: String) { shown.add(imgFile) }
            override fun updateImagBtnColors(resList: ArrayList<Res>) {}
            override fun addSite(masterID: String?) {}
            override fun showResList(masterID: String, resCategory: ResCategory, criteria: String, orderBy: String, recycleBin: Boolean) {}
            override fun showChooserSite(masterID: String, resID: String) {}
            override fun showPasswordNote(resId: String?, masterID: String?) {}
            override fun showReminder(id: String) {}
            override fun showPDFViewer(pdfFile: String) {}
            override fun setReminder(res: Res?) {}
            override fun showWeb(site: String) {}
        }
        // A stored image resource for master 42 in the vaccination category.
        db.add(Res("0", "42", ResType.IMAGE.code, ResCategory.VACCINATION.code, "", "card", "/x/card.png", 1L, 1L, dtIns = 1L, userID = null))
        res.openOrSetFile(Data("42"), ResCategory.VACCINATION)
        res.openOrSetFile(Data("42"), ResCategory.NOTE) // no note yet: a new one
        // The image path opened the image viewer, and the note was opened with a null resource id
        // because none existed; the earlier image did not change it.
        assertEquals(listOf("/x/card.png", "note 42 null"), shown)
    }
}
