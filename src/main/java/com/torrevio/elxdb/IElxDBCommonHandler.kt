/*
 * Declares the per-table contract of table and SQL strings plus CRUD methods, which
 * ElxDBSQLLiteCommonHandler implements apart from contentValues.
 */
package com.torrevio.elxdb

import android.content.ContentValues
import android.database.DatabaseUtils

interface IElxDBCommonHandler<T> {

    val TABLE: String
    val MASTERID: String
    val CREATE_TABLE: String
    val DROP_TABLE: String

    fun contentValues(data: T): ContentValues
    fun add(data: T): Long
    fun addORUpdate(data: T) : Long
    fun update(data: T): Int
    /**
     * The default escapes id with sqlEscapeString, giving WHERE id = 'x'; a null id gives an empty
     * clause, so get returns every row.
     */
    fun get(id: String? = null, sqlWhere: String = id?.let { "WHERE id = " + DatabaseUtils.sqlEscapeString(it) + " " } ?: ""): ArrayList<T>
    fun delete(data: T)

}
