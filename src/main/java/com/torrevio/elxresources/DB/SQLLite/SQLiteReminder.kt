/*
 * Maps Reminder objects to and from the "reminder" table for the shared ElxDBSQLLiteCommonHandler
 * base. It keeps the same url/title/star/note/flag/timestamp/userID columns as notes and adds
 * document, type, time, repeat, day-of-week and status fields ahead of them. GenericData reads by
 * position according to CREATE_TABLE, while contentValues writes by column name.
 */
package com.torrevio.elxresources.DB.SQLLite

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper

import com.torrevio.elxdb.ElxDBSQLLiteCommonHandler
import com.torrevio.elxresources.Data.Reminder

class SQLiteReminder(sqLiteOpenHelper: SQLiteOpenHelper) : ElxDBSQLLiteCommonHandler<Reminder>
    (sqLiteOpenHelper) {
    private val TAG = SQLiteReminder::class.java.simpleName
    override val TABLE = "reminder"
    val RM_COL_ID = "id"
    val RM_DocID = "DocID"
    val RM_DocTypeID = "DocTypeID"
    val RM_TYPEID = "TypeID"
    val RM_RMD = "rmd"
    val RM_REPEAT = "Repeat"
    val RM_DAYOFWEEK = "DayOfWeek"
    val RM_STATUS = "status"
    val RM_COL_URL = "url"
    val RM_COL_TITLE = "title"
    val RM_COL_STAR = "star"
    val RM_COL_NOTE = "note"
    val RM_COL_DTUPD = "dtUpd"
    val RM_COL_ACTIVE = "flactive"
    val RM_COL_DELETE =
        "fldelete"
    val RM_COL_AA = "AA"
    val RM_COL_DTINS = "dtIns"
    val RM_COL_USERID = "userID"
    /**
     * Primary-key column name given to the base handler.
     */
    override val MASTERID = RM_COL_ID


    /**
     * Positions: 0 id, 1 DocID, 2 DocTypeID, 3 TypeID, 4 rmd, 5 Repeat, 6 DayOfWeek, 7 status, 8
     * url, 9 title, 10 star, 11 note, 12 dtUpd, 13 flactive, 14 fldelete, 15 AA, 16 dtIns, 17
     * userID.
     */
    override val CREATE_TABLE = "CREATE TABLE  " + "" + TABLE +
            " ( " + RM_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            RM_DocID + "  TEXT, " +
            RM_DocTypeID + " INTEGER, " +
            RM_TYPEID + " INTEGER, " +
            RM_RMD + " INTEGER, " +
            RM_REPEAT + " INTEGER, " +
            RM_DAYOFWEEK + " TEXT," +
            RM_STATUS + " INTEGER, " +
            RM_COL_URL + " TEXT, " +
            RM_COL_TITLE + " TEXT, " +
            RM_COL_STAR + " INTEGER, " +
            RM_COL_NOTE + " TEXT,  " +
            RM_COL_DTUPD + " INTEGER, " +
            RM_COL_ACTIVE + " INTEGER, " +
            RM_COL_DELETE + " INTEGER, " +
            RM_COL_AA + " INTEGER, " +
            RM_COL_DTINS + " INTEGER, " +
            RM_COL_USERID + " TEXT )"

    override val DROP_TABLE = "DROP TABLE " + TABLE

    /**
     * Unlike the notes mapping, id is not put, so on insert SQLite's AUTOINCREMENT assigns the
     * key. A row read back then carries that generated id.
     */
    override fun contentValues(reminder: Reminder): ContentValues {
        val values = ContentValues()
        values.put(RM_COL_ACTIVE, reminder.active)
        values.put(RM_COL_DELETE, reminder.delete)
        values.put(RM_COL_AA, reminder.AA)
        values.put(RM_COL_DTINS, reminder.dtIns)

        values.put(RM_DocID, reminder.DocID)
        values.put(RM_DocTypeID, reminder.DocTypeID)
        values.put(RM_TYPEID, reminder.TypeID)
        values.put(RM_RMD, reminder.rmd)
        values.put(RM_REPEAT, reminder.Repeat)
        values.put(RM_DAYOFWEEK, reminder.DayOfWeek)
        values.put(RM_STATUS, reminder.status)
        values.put(RM_COL_URL, reminder.url)
        values.put(RM_COL_TITLE, reminder.title)
        values.put(RM_COL_STAR, reminder.stars)
        values.put(RM_COL_NOTE, reminder.note)
        values.put(RM_COL_DTUPD, reminder.dtUpd)
        values.put(RM_COL_USERID, reminder.userID)
        return values
    }

    override fun GenericData(cursor: Cursor): Reminder {
        // Column indices follow the order in CREATE_TABLE
        val id: String? = cursor.getString(0)
        val docID: String? = cursor.getString(1)
        val docTypeID = cursor.getInt(2)
        val typeID = cursor.getInt(3)
        // rmd is stored as an INTEGER and read as a Long.
        val rmd: Long = cursor.getLong(4)
        val repeat = cursor.getInt(5)
        val dayOfWeek = cursor.getString(6)
        val status = cursor.getInt(7)
        val url: String? = cursor.getString(8)
        val title: String? = cursor.getString(9)
        val stars = cursor.getInt(10)
        val note: String? = cursor.getString(11)
        val dtUpd: Long = cursor.getLong(12)
        // userID (17) is read before dtIns (16) to match the constructor's argument order, which
        // ends with userID and then dtIns.
        val userID = cursor.getString(17)
        val dtIns: Long = cursor.getLong(16)

        val reminder = Reminder(id, docID, docTypeID, typeID, rmd, repeat, dayOfWeek, status,
            url, title, stars, note, dtUpd, userID, dtIns)
        // The three flag columns, 13 to 15, are not constructor arguments, so they are set on the
        // built object.
        reminder.active = cursor.getInt(13)
        reminder.delete = cursor.getInt(14)
        reminder.AA = cursor.getInt(15)


        return reminder
    }
}
