/*
 * Builds a handler for each of the resource, notes and reminder tables over one shared
 * SQLiteOpenHelper, then runs their schema SQL. create executes each handler's CREATE_TABLE in
 * turn. upgrade drops all three tables, reports a drop failure as a Toast, and then calls create,
 * so every existing row is discarded on a version change.
 */
package com.torrevio.elxresources.DB.SQLLite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.widget.Toast

class ElxResourceSQLiteMain(val context: Context, sqLiteOpenHelper: SQLiteOpenHelper) {

    var sqLiteDBResHandler: SQLiteRes? = null
    var sqLiteDBNotesHandler: SQLiteNotes? = null
    var sqLiteDBReminderHandler: SQLiteReminder? = null

    init {
        // All three handlers are assigned here, so the ?. calls in create and upgrade find
        // non-null handlers unless a caller later sets these public vars to null.
        sqLiteDBResHandler = SQLiteRes(sqLiteOpenHelper)
        sqLiteDBNotesHandler = SQLiteNotes(sqLiteOpenHelper)
        sqLiteDBReminderHandler = SQLiteReminder(sqLiteOpenHelper)
    }

    fun create(db: SQLiteDatabase) {
        db.execSQL(sqLiteDBResHandler?.CREATE_TABLE)
        db.execSQL(sqLiteDBNotesHandler?.CREATE_TABLE)
        db.execSQL(sqLiteDBReminderHandler?.CREATE_TABLE)
    }

    fun upgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        try {
            db.execSQL(sqLiteDBResHandler?.DROP_TABLE)
            db.execSQL(sqLiteDBNotesHandler?.DROP_TABLE)
            db.execSQL(sqLiteDBReminderHandler?.DROP_TABLE)
        } catch (e: Exception) {
            // An exception from one drop skips the drops after it, but control still reaches
            // create below.
            Toast.makeText(context,e.message, Toast.LENGTH_SHORT).show()
        }
        create(db)
    }

}
