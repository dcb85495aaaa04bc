/*
 * Runs the document jobs against the launched app. Each test prepares a device with the given PDFs
 * downloaded, runs the splash and works on ElxMatrixMainActivity through its category rows,
 * drawer, lists, dialogs and viewers. Results are checked in three places: the fragment in the
 * main frame or inside FraHealthPassList's child container, the intents Robolectric records as
 * started, and the Res table read straight from the HealthPass database file. Every helper that
 * clicks idles the main looper afterwards, so the next step sees the fragments and dialogs it
 * produced. The chooser is played by answering the recorded start-for-result with a picked file
 * URI.
 */
package com.torrevio.healthpass

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Matrix
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bvapp.arcmenulibrary.ArcMenu
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.torrevio.ElxApp.AppSharePrefernces.AppSharePreferences
import com.torrevio.healthpass.DB.SQLLite.SQLiteMain
import com.torrevio.healthpass.ElxResources.FraResList
import com.torrevio.healthpass.Fragment.FraIMGViewer
import com.torrevio.healthpass.Fragment.FraPDFViewer
import com.torrevio.healthpass.Fragment.Main.FraHealthPassList
import com.torrevio.healthpass.Fragment.Main.FraVPreview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * J03-J07, the documents of a category, from the main screen of the app started at its launcher:
 * tap (viewer, tabs or chooser), long-press list (search, drag, swipe, item menu, arc menu),
 * recycle bin, PDF viewer, image viewer; then the rules they rest on. Category rows: 0 Identity,
 * 1 Vaccination, 2 Rapid test, 3 Self-test.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentJobsTest {
    /**
     * A minimal PDF with one empty object and a trailer. Stored and shared copies are compared
     * byte for byte against it.
     */
    private val pdf = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".toByteArray()
    /**
     * Decoded once per test instance, and used wherever an image document is picked or downloaded.
     */
    private val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0)

    /**
     * One Res row as docs() reads it: categ is the category code, deleted the fldelete flag, and
     * aa the AA order column.
     */
    data class Doc(val title: String, val categ: Int, val path: String, val deleted: Int, val aa: Int)

    @Before
    fun reset() {
        SQLiteMain.sqLiteMain = null // the app's static handle would keep the previous test's database
    }

    /** Downloads [pdfs], starts the app from its launcher and returns the main screen. */
    private fun startMain(vararg pdfs: String): ElxMatrixMainActivity {
        // The device is prepared before downloading, and the splash must end on the main activity,
        // or the cast fails.
        AppHost.prepareDevice()
        pdfs.forEach { AppHost.download(it, pdf) }
        return AppHost.runSplash(AppHost.launch()) as ElxMatrixMainActivity
    }

    /**
     * findViewHolderForAdapterPosition finds only rows that are laid out, and !! fails the test
     * otherwise.
     */
    private fun vh(rv: RecyclerView, pos: Int) = rv.findViewHolderForAdapterPosition(pos)!!
    private fun row(rv: RecyclerView, pos: Int) = vh(rv, pos).itemView
    private fun category(a: Activity, pos: Int) = row(a.findViewById(R.id.rvCertList), pos)
    /**
     * The fragment currently in the main frame container.
     */
    private fun shown(a: ElxMatrixMainActivity): Fragment? = a.supportFragmentManager.findFragmentById(R.id.frame)
    /**
     * The fragment inside FraHealthPassList's child container. Callers cast it to the list or
     * viewer they expect.
     */
    private fun inList(a: ElxMatrixMainActivity) = (shown(a) as FraHealthPassList).childFragmentManager.findFragmentById(R.id.fragment2)
    private fun resList(a: ElxMatrixMainActivity) = inList(a) as FraResList
    /**
     * Reads titles through laid-out rows by adapter position, so every row must be bound.
     */
    private fun titles(rv: RecyclerView) = (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(R.id.tvTitle).text.toString() }
    private fun drawer(a: Activity, id: Int) {
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0); AppHost.idle()
    }
    private fun emailItem(a: Activity) = a.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_email)
    /**
     * Reads through the content resolver, so provider URIs and file URIs both work.
     */
    private fun read(uri: Uri) = AppHost.app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }

    /** Plays the chooser: answers the chooser the app started with the file [uri]. */
    private fun choose(a: Activity, uri: Uri): Intent {
        // Takes the intent the activity started for a result, so the reply answers that same
        // request.
        val asked = shadowOf(a).nextStartedActivityForResult.intent
        shadowOf(a).clearNextStartedActivities() // the chooser's start is answered here
        // RESULT_OK with the URI as data, as a chooser returns a picked file.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, Intent().setData(uri))
        AppHost.idle()
        return asked
    }

    /**
     * Writes the bytes under cache/picked and returns a file URI for choose().
     */
    private fun pick(name: String, bytes: ByteArray): Uri =
        Uri.fromFile(File(AppHost.app.cacheDir, "picked/$name").apply { parentFile!!.mkdirs(); writeBytes(bytes) })

    /** The rows stored in the app's SQLite database. */
    private fun docs(): List<Doc> = SQLiteDatabase.openDatabase(AppHost.app.getDatabasePath("HealthPass").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
        db.rawQuery("SELECT title, categ, path, fldelete, AA FROM Res ORDER BY id", null).use { c ->
            generateSequence { if (c.moveToNext()) Doc(c.getString(0), c.getInt(1), c.getString(2), c.getInt(3), c.getInt(4)) else null }.toList()
        }
    }

    /** The app's own drag/swipe callback, as attached to [rv] through its ItemTouchHelper. */
    private fun touch(rv: RecyclerView): ItemTouchHelper.Callback {
        // Exactly one ItemTouchHelper must be attached as an item decoration, or single() fails.
        val helper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // Reads the private mCallback field by reflection, so tests can call onMove, clearView and
        // onSwiped without simulating drag gestures.
        return ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
    }

    /** Opens the item menu of row 0, taps its entry [text]; returns the menu's entries. */
    private fun itemMenu(rv: RecyclerView, text: String): List<String> {
        // The row's menu button opens a dialog whose actionList holds one TextView per entry.
        row(rv, 0).findViewById<View>(R.id.imgBtnItemMenu).performClick(); AppHost.idle()
        val v = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.actionList)
        val rows = (0 until v.childCount).map { v.getChildAt(it) as TextView }
        // Taps the first entry with that text. A missing entry fails with NoSuchElementException.
        rows.first { it.text == text }.performClick(); AppHost.idle()
        return rows.map { it.text.toString() }
    }

    /** Answers the confirmation dialog shown last with OK or Cancel; returns its message. */
    private fun confirm(ok: Boolean): String {
        // The latest dialog must be the confirmation, with dialog_description, btnOk and
        // btnCancel.
        val d = ShadowDialog.getLatestDialog()
        val msg = d.findViewById<TextView>(R.id.dialog_description).text.toString()
        d.findViewById<View>(if (ok) R.id.btnOk else R.id.btnCancel).performClick(); AppHost.idle()
        return msg
    }

    /** Taps the viewer's arc menu; checks the ACTION_VIEW intent it started. */
    private fun openElsewhere(a: Activity, mime: String, bytes: ByteArray) {
        // The arc menu must be visible while a viewer is open. Its click shares the file through
        // the app's provider authority with read permission, and the shared bytes must match the
        // original.
        assertEquals(View.VISIBLE, a.findViewById<ArcMenu>(R.id.arcMenu).visibility)
        a.findViewById<ArcMenu>(R.id.arcMenu).performClick(); AppHost.idle()
        val view = shadowOf(AppHost.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("com.torrevio.healthpass.provider", view.data!!.authority)
        assertEquals(mime, view.type)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(read(view.data!!).contentEquals(bytes))
    }

    /** Long-presses category [pos] and adds [name] through the list's arc menu and the chooser. */
    private fun addByArcMenu(main: ElxMatrixMainActivity, pos: Int, name: String, uri: Uri = pick(name, pdf)) {
        // The long-press opens the category's list, where the arc menu is shown and starts the
        // chooser.
        category(main, pos).performLongClick(); AppHost.idle()
        val arc = main.findViewById<ArcMenu>(R.id.arcMenu)
        assertEquals(View.VISIBLE, arc.visibility)
        arc.performClick(); AppHost.idle()
        choose(main, uri)
    }

    @Test
    fun j03TapCategoryOpensNewestDocumentOrChoosesOne() {
        val main = startMain("VACCINATION_1.pdf")
        category(main, 0).performClick(); AppHost.idle() // Identity: no document yet
        // A text file is refused: the app shows a toast and stores nothing, leaving only the
        // downloaded PDF.
        val asked = choose(main, pick("notes.txt", "x".toByteArray()))
        assertEquals(Intent.ACTION_CHOOSER, asked.action)
        val get = asked.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT, get.action)
        // The GET_CONTENT request inside the chooser is limited to images and PDFs.
        assertEquals(listOf("image/*", "application/pdf"), get.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
        assertEquals("Only image files and pdf supported.", ShadowToast.getTextOfLatestToast())
        assertEquals(1, docs().size)

        category(main, 0).performClick(); AppHost.idle()
        choose(main, pick("id.png", png))
        // Category codes in these tests are 7 for the identity card and 202 for vaccination.
        val id = docs().single { it.categ == 7 }
        // The picked file is copied into the app's files directory with identical bytes.
        assertTrue(id.path.startsWith(AppHost.app.filesDir.path))
        assertTrue(File(id.path).readBytes().contentEquals(png))
        assertTrue(shown(main) is FraIMGViewer) // the ID card itself opens alone

        drawer(main, R.id.nav_home)
        category(main, 1).performClick(); AppHost.idle() // Vaccination, with an ID card stored
        // With an ID card stored, vaccination opens as a two-tab preview. Its certificate tab
        // shows the stored vaccination PDF.
        val preview = shown(main) as FraVPreview
        val tabs = preview.requireView().findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Certificate", "Identity"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(docs().single { it.categ == 202 }.path, (preview.fraCert as FraPDFViewer).document)
    }

    @Test
    fun j04LongPressListsSearchesReordersAndBinsDocuments() {
        val main = startMain("VACCINATION_1.pdf", "RAPIDTEST_1.pdf")
        category(main, 1).performLongClick(); AppHost.idle()
        assertEquals(1, resList(main).rvRes!!.adapter!!.itemCount) // its own category only
        drawer(main, R.id.nav_home)
        addByArcMenu(main, 1, "booster.pdf")
        // The file added from the vaccination list is filed under 202, and its copy exists on
        // disk.
        val added = docs().single { it.title == "booster.pdf" }
        assertEquals(202, added.categ)
        assertTrue(File(added.path).exists())

        drawer(main, R.id.nav_home)
        category(main, 1).performLongClick(); AppHost.idle()
        val list = resList(main)
        val rv = list.rvRes!!
        val before = titles(rv)
        assertEquals(2, before.size)
        // The search ignores case: "BOOST" matches booster.pdf. Clearing the query restores the
        // full list in its former order.
        list.searchView!!.setQuery("BOOST", true); AppHost.idle()
        assertEquals(listOf("booster.pdf"), titles(rv))
        list.searchView!!.setQuery("", false); AppHost.idle()
        assertEquals(before, titles(rv))

        val cb = touch(rv)
        // One move followed by clearView stands for a drag dropped one place down, and the order
        // is saved on the drop.
        cb.onMove(rv, vh(rv, 0), vh(rv, 1)); AppHost.idle()
        cb.clearView(rv, vh(rv, 1)); AppHost.idle()
        assertEquals(before.reversed(), titles(rv))
        // AA holds the new positions: the formerly first title now has 1, the second 0.
        assertEquals(listOf(1, 0), before.map { t -> docs().single { it.title == t }.aa })

        // A right swipe on the top row, which after the swap is before[1], bins it. Its fldelete
        // flag becomes 1 and it leaves the list.
        cb.onSwiped(vh(rv, 0), ItemTouchHelper.RIGHT); AppHost.idle()
        assertEquals(listOf(before[0]), titles(rv))
        assertEquals(1, docs().single { it.title == before[1] }.deleted)

        // For a live row the item menu offers only Delete, which bins the document without asking
        // for confirmation.
        assertEquals(listOf("Delete"), itemMenu(rv, "Delete"))
        assertEquals(1, docs().single { it.title == before[0] }.deleted)
        assertEquals(0, rv.adapter!!.itemCount)
    }

    @Test
    fun j05RecycleBinRestoresOrDeletesForGood() {
        val main = startMain("VACCINATION_1.pdf", "RAPIDTEST_1.pdf", "SELFTEST_1.pdf")
        for (pos in 1..3) { // each category's document goes to the bin by a swipe right
            drawer(main, R.id.nav_home)
            category(main, pos).performLongClick(); AppHost.idle()
            val rv = resList(main).rvRes!!
            touch(rv).onSwiped(vh(rv, 0), ItemTouchHelper.RIGHT); AppHost.idle()
        }
        // The bin lists all three binned documents. They are compared sorted, since the bin's
        // order is not asserted.
        drawer(main, R.id.nav_recycleBin)
        val rv = resList(main).rvRes!!
        val t = titles(rv)
        assertEquals(docs().map { it.title }.sorted(), t.sorted())
        // Looks up the row by the bin's title at index i. It answers null once the row is deleted
        // for good.
        fun doc(i: Int) = docs().singleOrNull { it.title == t[i] }

        // In the bin the menu offers Restore then Delete. Restore clears fldelete and removes the
        // row from the bin.
        assertEquals(listOf("Restore", "Delete"), itemMenu(rv, "Restore"))
        assertEquals(0, doc(0)!!.deleted)
        assertEquals(t.drop(1), titles(rv))

        val file = File(doc(1)!!.path)
        // Delete in the bin asks for confirmation, and OK removes both the database row and the
        // stored file.
        itemMenu(rv, "Delete")
        assertEquals("Delete this document for good?", confirm(true))
        assertNull(doc(1))
        assertFalse(file.exists())
        assertEquals(t.drop(2), titles(rv))

        val cb = touch(rv)
        // In the bin a right swipe asks the same confirmation.
        cb.onSwiped(vh(rv, 0), ItemTouchHelper.RIGHT); AppHost.idle()
        confirm(false) // Cancel keeps the document in the bin
        assertEquals(1, doc(2)!!.deleted)
        assertTrue(File(doc(2)!!.path).exists())
        // A left swipe restores the document without asking, leaving the bin empty.
        cb.onSwiped(vh(rv, 0), ItemTouchHelper.LEFT); AppHost.idle()
        assertEquals(0, doc(2)!!.deleted)
        assertEquals(0, rv.adapter!!.itemCount)
    }

    @Test
    fun j06PdfViewerOpensElsewhereAndSendsByEmail() {
        val main = startMain("VACCINATION_1.pdf")
        // Recipient, subject and body are stored in preferences before the e-mail action reads
        // them.
        AppSharePreferences.getInstance(AppHost.app).apply { setTo("doc@example.org"); setSubject("Certificate"); setMessage("Attached.") }
        category(main, 1).performClick(); AppHost.idle()
        assertEquals(docs().single().path, (shown(main) as FraPDFViewer).document)
        openElsewhere(main, "application/pdf", pdf)

        assertTrue(emailItem(main).isVisible)
        // The e-mail action starts a chooser around ACTION_SEND. Its extras come from those
        // preferences, and its stream is the open PDF.
        main.onOptionsItemSelected(emailItem(main))
        val chooser = shadowOf(AppHost.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(listOf("doc@example.org"), send.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Certificate", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Attached.", send.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(read(send.getParcelableExtra(Intent.EXTRA_STREAM)!!).contentEquals(pdf))
    }

    @Test
    fun j07ImageViewerShowsZoomableImageAndOpensElsewhere() {
        val main = startMain()
        // Downloaded after the splash has run, so the image is not taken in at start. It becomes a
        // row only through the arc menu.
        AppHost.download("card.png", png, "image/png")
        val downloads = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        // The picked URI is the Downloads entry for that image, built from the first row of the
        // query.
        val uri = AppHost.app.contentResolver.query(downloads, arrayOf("_id"), null, null, null)!!.use {
            it.moveToFirst(); ContentUris.withAppendedId(downloads, it.getLong(0))
        }
        addByArcMenu(main, 0, "card.png", uri) // the Identity list, empty so far
        assertEquals(7, docs().single().categ)
        val img = (inList(main) as FraIMGViewer).ZoomImageView
        // The drawable may be set later. The loop idles and sleeps in 20 ms steps for up to 10 s
        // until it appears.
        val end = System.currentTimeMillis() + 10_000
        while (img.drawable == null && System.currentTimeMillis() < end) { AppHost.idle(); Thread.sleep(20) }
        assertTrue(img.drawable != null)
        assertEquals(ImageView.ScaleType.MATRIX, img.scaleType)
        // Entry 0 of the 3x3 matrix values is the x scale.
        val scale = { m: Matrix -> FloatArray(9).also { m.getValues(it) }[0] }
        val before = scale(img.imageMatrix)
        // Two down/up pairs 120 ms apart at one point, where action codes 0 and 1 are ACTION_DOWN
        // and ACTION_UP.
        val t = SystemClock.uptimeMillis()
        listOf(0L to 0, 50L to 1, 120L to 0, 170L to 1).forEach { (dt, act) -> // a double tap
            img.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, act, 10f, 10f, 0))
        }
        // Advancing the clock one second lets any delayed zoom steps run before the scale is read
        // again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(scale(img.imageMatrix) > before)
        openElsewhere(main, "image/png", png)
    }

    /** Rules: the newest non-deleted document opens; e-mail only while one is open; list rows. */
    @Test
    fun rulesNewestOpensBinnedSkippedListRowsOpenFiltered() {
        val main = startMain("VACCINATION_1.pdf")
        // Both rows below are vaccination documents. The tap must open booster.pdf, the one added
        // last.
        val first = docs().single()
        addByArcMenu(main, 1, "booster.pdf")
        drawer(main, R.id.nav_home)
        category(main, 1).performClick(); AppHost.idle()
        assertEquals(docs().single { it.title == "booster.pdf" }.path, (shown(main) as FraPDFViewer).document)
        drawer(main, R.id.nav_home)
        assertFalse(emailItem(main).isVisible) // no document open, no attachment
        // Selecting the hidden e-mail item anyway starts nothing.
        main.onOptionsItemSelected(emailItem(main))
        assertNull(shadowOf(AppHost.app).nextStartedActivity)

        category(main, 1).performLongClick(); AppHost.idle()
        val list = resList(main)
        val rv = list.rvRes!!
        val cb = touch(rv)
        // Live list rows can be dragged up and down, and swiped only to the right.
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT), cb.getMovementFlags(rv, vh(rv, 0)))
        // The row moves down and back, then is dropped, so it ends where it started and both AA
        // values stay 1.
        cb.onMove(rv, vh(rv, 0), vh(rv, 1)); cb.onMove(rv, vh(rv, 1), vh(rv, 0)); cb.clearView(rv, vh(rv, 0)); AppHost.idle()
        assertEquals(listOf(1, 1), docs().map { it.aa }) // dropped where it started: no order stored
        // The row tapped in the filtered list opens that row's own document, not the category's
        // newest.
        list.searchView!!.setQuery("vacc", true); AppHost.idle()
        row(rv, 0).performClick(); AppHost.idle() // the row of the filtered list opens its own document
        assertEquals(first.path, (inList(main) as FraPDFViewer).document)

        drawer(main, R.id.nav_home)
        category(main, 1).performLongClick(); AppHost.idle()
        // Two right swipes bin both vaccination rows. The list is read again for each swipe, since
        // its contents change.
        repeat(2) { resList(main).rvRes!!.let { touch(it).onSwiped(vh(it, 0), ItemTouchHelper.RIGHT) }; AppHost.idle() }
        drawer(main, R.id.nav_home)
        // With every vaccination document binned, the category row shows the not-found text.
        assertEquals("No document found", category(main, 1).findViewById<TextView>(R.id.tvUpd).text.toString())
        category(main, 1).performClick(); AppHost.idle() // binned documents are not opened
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivityForResult.intent.action)
    }

    /** Rules: open screens survive the activity's re-creation; the reminder list has no chooser. */
    @Test
    fun rulesOpenScreensSurviveRecreationReminderHasNoChooser() {
        val first = startMain("VACCINATION_1.pdf")
        category(first, 0).performClick(); AppHost.idle()
        choose(first, pick("id.png", png)) // an ID card, so the certificate opens in tabs
        // A second main activity built through Robolectric's controller, so that recreate() can be
        // called on it.
        val c = Robolectric.buildActivity(ElxMatrixMainActivity::class.java, Intent(AppHost.app, ElxMatrixMainActivity::class.java)).setup()
        AppHost.idle()
        category(c.get(), 1).performClick(); AppHost.idle()
        c.recreate(); AppHost.idle()
        // After re-creation, going back one fragment shows the restored preview. Its child PDF
        // viewer must still name the vaccination file.
        c.get().fragmentControl.backPreviousFragment(); AppHost.idle() // back to the restored preview
        val preview = shown(c.get()) as FraVPreview
        assertEquals(docs().single { it.categ == 202 }.path, preview.childFragmentManager.fragments.filterIsInstance<FraPDFViewer>().single().document)
        // showMainForm returns to the category list before the long-press.
        category(c.get().also { it.showMainForm(); AppHost.idle() }, 1).performLongClick(); AppHost.idle()
        c.recreate(); AppHost.idle()
        c.get().fragmentControl.backPreviousFragment(); AppHost.idle() // back to the restored list
        assertEquals(1, resList(c.get()).rvRes!!.adapter!!.itemCount)

        // Opens the reminder list for category 202, where a click on the arc menu starts no
        // chooser.
        c.get().showHealthPassList(FraHealthPassList.ChildFragment.REMINDER, gategID = "202"); AppHost.idle()
        c.get().findViewById<ArcMenu>(R.id.arcMenu).performClick()
        assertNull(shadowOf(c.get()).nextStartedActivityForResult)
    }
}
