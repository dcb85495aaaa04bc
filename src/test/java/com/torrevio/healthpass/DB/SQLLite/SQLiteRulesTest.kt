/*
 * Exercises the app's SQLite handlers directly on a SQLiteMain built over the Robolectric
 * application, without launching any activity. Res rows are checked for insert, lookup by master
 * id with an optional SQL tail, update, existence and delete. The add-or-update and
 * add-if-not-exist paths are checked for how they treat a given id. Notes, reminders and file
 * categories are round-tripped field by field, and the file-category table is created by the test
 * from its handler's CREATE_TABLE before use.
 */
package com.torrevio.healthpass.DB.SQLLite

import com.torrevio.elxresources.Data.Note
import com.torrevio.elxresources.Data.Reminder
import com.torrevio.elxresources.Data.Res
import com.torrevio.elxresources.Data.ResCategory
import com.torrevio.healthpass.Data.FileCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The SQLite handlers as the app opens them through SQLiteMain (L05). */
@RunWith(RobolectricTestRunner::class)
class SQLiteRulesTest {
    /**
     * JUnit builds a new test object for each method, so every test gets its own SQLiteMain. It is
     * constructed here, not taken from the static handle.
     */
    private val main = SQLiteMain(RuntimeEnvironment.getApplication())

    /**
     * Only id, master, category and title vary between rows. The path follows the title, so "a"
     * gives /docs/a.pdf, and the file times are 11 and 22.
     */
    private fun res(master: String, categ: ResCategory, title: String, id: String = "0") =
        Res(id, master, 3, categ.code, "", title, "/docs/$title.pdf", 11L, 22L, dtIns = 5L, userID = "u")

    @Test
    fun resAddGetUpdateDelete() {
        val db = main.sqLiteDBResHandler!!
        val id1 = db.add(res("1", ResCategory.VACCINATION, "a"))
        db.add(res("1", ResCategory.RAPID_TEST, "b"))
        db.add(res("2", ResCategory.VACCINATION, "c"))
        // the given id "0" is not stored: rows get their own ids
        assertTrue(id1 > 0)
        assertEquals(listOf("a", "b"), db.getResByMasterID("1").map { it.title })
        // The second argument is an SQL fragment beginning with AND that embeds the category code.
        // Of master 1's rows, only the vaccination one matches.
        val vcn = db.getResByMasterID("1", " AND ${db.RS_COL_CATEG} = ${ResCategory.VACCINATION.code} ").single()
        // Stored rows come back with active 1 and delete 0, although the builder sets neither.
        assertEquals(listOf(id1.toString(), "a", "/docs/a.pdf", 11L, 22L, 5L, "u", 1, 0), with(vcn) { listOf(id, title, path, crtFile, updFile, dtIns, userID, active, delete) })
        // An unknown master id gives an empty list, not an error.
        assertEquals(0, db.getResByMasterID("9").size)
        // update rewrites the row with that id and answers the id
        vcn.delete = 1; vcn.title = "a2"
        // update answers the id as an Int, while add answers a Long, so id1 is converted before
        // comparing.
        assertEquals(id1.toInt(), db.update(vcn))
        assertEquals(listOf("a2" to 1), db.get(vcn.id).map { it.title to it.delete })
        assertTrue(db.isExistRes(vcn.id!!))
        // delete removes the row outright: isExistRes then answers false, and master 1 keeps only
        // "b".
        db.delete(vcn)
        assertFalse(db.isExistRes(vcn.id!!))
        assertEquals(listOf("b"), db.getResByMasterID("1").map { it.title })
    }

    @Test
    fun resAddOrUpdateAndAddIfNotExist() {
        val db = main.sqLiteDBResHandler!!
        val id = db.add(res("1", ResCategory.SELF_TEST, "a")).toString()
        // a stored id is updated, an unknown id inserts a new row
        assertEquals(id.toLong(), db.addORUpdate(res("1", ResCategory.SELF_TEST, "a2", id)))
        // The given id 999 is not kept for the inserted row.
        val newId = db.addORUpdate(res("1", ResCategory.SELF_TEST, "n", "999"))
        assertNotEquals(id.toLong(), newId)
        assertEquals(listOf("a2", "n"), db.getResByMasterID("1").map { it.title })
        // addIfNotExist: a stored id is answered without inserting, an unknown one is added
        assertEquals(id.toLong(), db.addIfNotExist(res("1", ResCategory.SELF_TEST, "x", id)))
        assertEquals(2, db.get().size)
        // An unknown id, 12345, inserts a row and answers its new id, which get() then finds.
        val added = db.addIfNotExist(res("1", ResCategory.SELF_TEST, "y", "12345"))!!
        assertEquals(listOf("y"), db.get(added.toString()).map { it.title })
        assertEquals(3, db.get().size)
    }

    @Test
    fun notesAndRemindersRoundTrip() {
        val notes = main.sqLiteDBNotesHandler!!
        // A null id lets the handler assign one.
        val nId = notes.add(Note(null, "site7", "http://x.org", "t", 4, "body", 33L, "u")).toString()
        val n = notes.get(nId).single()
        assertEquals(listOf("site7", "http://x.org", "t", 4, "body", 33L, "u"), with(n) { listOf(siteID, url, title, stars, note, dtUpd, userID) })
        n.note = "body2"
        assertEquals(nId.toLong(), notes.addORUpdate(n))
        assertEquals(listOf("body2"), notes.get().map { it.note })
        // Id 500 is not stored, so addORUpdate inserts a second note.
        notes.addORUpdate(Note("500", title = "other", userID = "u"))
        assertEquals(2, notes.get().size)
        notes.delete(n)
        assertEquals(listOf("other"), notes.get().map { it.title })

        val rem = main.sqLiteDBReminderHandler!!
        // The reminder's fields are given in constructor order, and the list below checks that
        // each one survives the round trip.
        val rId = rem.add(Reminder(null, "doc1", 3, 2, 1000L, 1, "0100000", 1, "u://", "r", 5, "n", 44L, "u", 55L)).toString()
        val r = rem.get(rId).single()
        assertEquals(listOf("doc1", 3, 2, 1000L, 1, "0100000", 1, "u://", "r", 5, "n", 44L, "u", 55L),
            with(r) { listOf(DocID, DocTypeID, TypeID, rmd, Repeat, DayOfWeek, status, url, title, stars, note, dtUpd, userID, dtIns) })
        r.DayOfWeek = "1111111"
        rem.update(r)
        assertEquals("1111111", rem.get(rId).single().DayOfWeek)
        rem.delete(r)
        assertEquals(0, rem.get().size)
    }

    @Test
    fun fileCategoryRoundTrip() {
        val fc = SQLiteFileCategory(main)
        // The table is created here, before any handler call, by running the handler's own
        // CREATE_TABLE on the writable database.
        main.writableDatabase.execSQL(fc.CREATE_TABLE)
        val id = fc.add(FileCategory(null, 202, "/Download", "VACCINATION.*.PDF", "Vaccination", 2, "n", 1, 77, 88L, "u")).toString()
        val c = fc.get(id).single()
        assertEquals(listOf(202, "/Download", "VACCINATION.*.PDF", "Vaccination", 2, "n", 1, 77, 88L, "u"),
            with(c) { listOf(categoryID, directory, filter, title, stars, note, visible, iconID, dtUpd, userID) })
        c.filter = "V.*"
        // addORUpdate with a stored id rewrites the filter in place and answers that same id.
        assertEquals(id.toLong(), fc.addORUpdate(c))
        assertEquals(listOf("V.*"), fc.get().map { it.filter })
        fc.delete(c)
        assertEquals(0, fc.get().size)
    }
}
