/*
 * Opens the app's SQLite database through a shared base helper class and creates the tables of
 * three handlers. Each handler is built in init and given this helper. getInstance keeps a single
 * instance in the companion field.
 */
package com.torrevio.healthpass.DB.SQLLite

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

import com.torrevio.elxdb.ElxSQLiteMain
import com.torrevio.elxresources.DB.SQLLite.SQLiteNotes
import com.torrevio.elxresources.DB.SQLLite.SQLiteReminder
import com.torrevio.elxresources.DB.SQLLite.SQLiteRes

class SQLiteMain(context: Context) : ElxSQLiteMain(
    context,
    DATABASE_NAME,
    DATABASE_VERSION
) {
    var sqLiteDBResHandler: SQLiteRes? = null
    var sqLiteDBNotesHandler: SQLiteNotes? = null
    var sqLiteDBReminderHandler: SQLiteReminder? = null

    /**
     * init assigns the handlers during construction, before the database is first opened and this
     * callback runs.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(sqLiteDBResHandler?.CREATE_TABLE);
        db.execSQL(sqLiteDBNotesHandler?.CREATE_TABLE);
        db.execSQL(sqLiteDBReminderHandler?.CREATE_TABLE);
    }

    /**
     * A version change drops all three tables and recreates them empty, so stored rows are lost.
     * If a drop throws, the message is shown as a toast and the tables are still recreated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

        try {
            db.execSQL(sqLiteDBResHandler?.DROP_TABLE);
            db.execSQL(sqLiteDBNotesHandler?.DROP_TABLE);
            db.execSQL(sqLiteDBReminderHandler?.DROP_TABLE);
        } catch (e: Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show();
        }
        onCreate(db);
    }

    companion object {
        private val DATABASE_NAME = "HealthPass"
        /**
         * Raising this number makes the next open of the database call onUpgrade.
         */
        private val DATABASE_VERSION = 1
        var sqLiteMain: SQLiteMain? = null
        /**
         * Builds the instance only on the first call. Later calls return the same object and
         * ignore the context passed in.
         */
        fun getInstance(context: Context): SQLiteMain?  {
            if (sqLiteMain == null) sqLiteMain =
                SQLiteMain(context)

            return sqLiteMain
        }
    }

    init {
        sqLiteDBResHandler = SQLiteRes(this)
        sqLiteDBNotesHandler = SQLiteNotes(this)
        sqLiteDBReminderHandler = SQLiteReminder(this);
    }
}
