/*
 * Wraps SQLiteOpenHelper with a caller-supplied name and version and no cursor factory, and keeps
 * the Context. onCreate and onUpgrade do nothing here and are open for subclasses to override.
 */
package com.torrevio.elxdb

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

open class ElxSQLiteMain : SQLiteOpenHelper {

    val context : Context

    constructor(context: Context,
                dbName : String,
                dbVer : Int) : super(context,
                                  dbName,
                                  null, dbVer) {
        this.context = context
    }

    companion object {
        private const val DATABASE_VERSION = 3
        private val DATABASE_NAME = "VEHICLE"
    }

    override fun onCreate(db: SQLiteDatabase) {

    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

}
