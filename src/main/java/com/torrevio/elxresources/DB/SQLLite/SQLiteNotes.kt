/*
 * Maps Note objects to and from the "notes" table for the shared ElxDBSQLLiteCommonHandler base.
 * CREATE_TABLE fixes the column order. GenericData reads cursor columns by position in that order,
 * and contentValues writes by column name. Both must change together with the schema, and any
 * schema change also needs upgrade to rebuild the table.
 */
package com.torrevio.elxresources.DB.SQLLite

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper

import com.torrevio.elxdb.ElxDBSQLLiteCommonHandler
import com.torrevio.elxresources.Data.Note

class SQLiteNotes(sqLiteOpenHelper: SQLiteOpenHelper) : ElxDBSQLLiteCommonHandler<Note>
(sqLiteOpenHelper) {
    private val TAG = SQLiteNotes::class.java.simpleName
    override val TABLE = "notes"
    val NT_COL_ID = "id"
    val NT_COL_SITEID = "siteID"
    val NT_COL_URL = "url"
    val NT_COL_TITLE = "title"
    val NT_COL_STAR = "star"
    val NT_COL_NOTE = "note"
    val NT_COL_DTUPD = "dtUpd"
    val NT_COL_ACTIVE = "flactive"
    val NT_COL_DELETE =
        "fldelete"
    val NT_COL_AA = "AA"
    val NT_COL_DTINS = "dtIns"
    val NT_COL_USERID = "userID"
    /**
     * Names the primary-key column handed to the base handler; here it is the AUTOINCREMENT id.
     */
    override val MASTERID = NT_COL_ID

    /**
     * Resulting positions: 0 id, 1 url, 2 siteID, 3 title, 4 star, 5 note, 6 dtUpd, 7 flactive, 8
     * fldelete, 9 AA, 10 dtIns, 11 userID; GenericData relies on exactly this order.
     */
    override val CREATE_TABLE = "CREATE TABLE  " + TABLE +
            " ( " + NT_COL_ID +
            " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            NT_COL_URL + " TEXT, " +
            NT_COL_SITEID + "  TEXT, " +
            NT_COL_TITLE + " TEXT, " +
            NT_COL_STAR + " INTEGER, " +
            NT_COL_NOTE + " TEXT,  " +
            NT_COL_DTUPD + " INTEGER, " +
            NT_COL_ACTIVE + " INTEGER, " +
            NT_COL_DELETE + " INTEGER, " +
            NT_COL_AA + " INTEGER, " +
            NT_COL_DTINS + " INTEGER, " +
            NT_COL_USERID + " TEXT )"

    override val DROP_TABLE = "DROP TABLE " + TABLE

    /**
     * Reads by index, so the cursor must project every column in table order, as a SELECT * does.
     * Index 2 (siteID) is passed before index 1 (url), and userID (11) goes into the constructor.
     * Columns 7 to 10 are set afterwards as properties.
     */
    override fun GenericData(cursor: Cursor): Note {
        val data = Note(cursor.getString(0), cursor.getString(2), cursor.getString(1), cursor.getString(3), cursor.getInt(4),
            cursor.getString(5), cursor.getLong(6), cursor.getString(11))
        data.active = cursor.getInt(7)
        data.delete = cursor.getInt(8)
        data.AA = cursor.getInt(9)
        data.dtIns  = cursor.getLong(10)

        return data
    }

    override fun contentValues(data: Note): ContentValues {
        val values = ContentValues()
        // The id is written too, so a row built from these values carries its own key instead of
        // leaving SQLite to assign one.
        values.put(NT_COL_ID, data.id)
        values.put(NT_COL_URL, data.url)
        values.put(NT_COL_SITEID, data.siteID)
        values.put(NT_COL_TITLE, data.title)
        values.put(NT_COL_STAR, data.stars)
        values.put(NT_COL_NOTE, data.note)
        values.put(NT_COL_DTUPD, data.dtUpd)

        values.put(NT_COL_ACTIVE, data.active)
        values.put(NT_COL_DELETE, data.delete)
        values.put(NT_COL_AA, data.AA)
        values.put(NT_COL_DTINS, data.dtIns)
        values.put(NT_COL_USERID, data.userID)

        return values
    }
}
