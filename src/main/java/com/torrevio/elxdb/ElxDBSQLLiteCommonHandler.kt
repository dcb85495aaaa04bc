/*
 * Implements generic SQLite add, update, get, delete and upsert for one table, leaving the table
 * name, id column, ContentValues mapping and cursor mapping to subclasses. Each call takes a
 * database from the shared helper. addORUpdate first counts the rows matching the id through get,
 * then calls add or update. The write paths cast data to Data to read its id, so T must be a Data
 * subtype at runtime.
 */
package com.torrevio.elxdb

import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper

abstract class ElxDBSQLLiteCommonHandler<T>(val sqLiteOpenHelper: SQLiteOpenHelper) : IElxDBCommonHandler<T> {

    override fun add(data: T): Long {
        val db = this.sqLiteOpenHelper.writableDatabase
        val values = this.contentValues(data)

        // The id column is dropped so that SQLite assigns the row id, which insert returns (or -1
        // on error).
        values.remove(this.MASTERID)

        val id = db.insert(this.TABLE, null, values)
        db.close()
        return id
    }

    override fun update(data: T): Int {
        val db = this.sqLiteOpenHelper.writableDatabase
        val values = this.contentValues(data)

        values.remove(this.MASTERID)
        // Rows are matched on the column literally named id, not on MASTERID.
        db.update(this.TABLE, values, "id = ?", arrayOf((data as Data).id.toString()))

        // The result is the object's own id parsed as an Int, not the affected row count; a null
        // or non-numeric id such as "abc" gives -1.
        return try {
            data.id!!.toInt()
        } catch (_: Exception) {
            -1
        }
    }

    override fun get(id: String?, sqlWhere: String): ArrayList<T> {
        val list = ArrayList<T>()

        // sqlWhere is appended verbatim, so the interface default selects by id, and an empty
        // sqlWhere returns all rows.
        val selectQuery = "SELECT * FROM " + this.TABLE + " " + sqlWhere
        val db = this.sqLiteOpenHelper.readableDatabase
        val cursor = db.rawQuery(selectQuery, null)
        // moveToFirst is false on an empty result, which leaves the list empty.
        if (cursor.moveToFirst()) {
            if (cursor.count > 0) {
                do {
                    list.add(this.GenericData(cursor))
                } while (cursor.moveToNext())
            }
        }

        cursor.close()
        db.close()

        return list
    }

    override fun delete(data: T) {
        val db = this.sqLiteOpenHelper.writableDatabase
        db.delete(this.TABLE, "id = ?", arrayOf((data as Data).id.toString()))

        db.close()
    }

    override fun addORUpdate(data: T) : Long {
        if (data != null) {
            // Existing rows with the same id are updated, otherwise a new row is inserted
            val count = (data as Data).id?.let {
                this.get(it).size
            } ?: 0

            // A null id or no matching row (count 0) leads to an insert; otherwise the id returned
            // by update is widened to Long.
            return if (count == 0)
                this.add(data)
            else
                this.update(data).toLong()
        }
        // Null data returns -1 without touching the database.
        return -1
    }

    /**
     * Builds one T from the cursor's current row and is called once per row in get.
     */
    abstract fun GenericData(cursor: Cursor): T

}
