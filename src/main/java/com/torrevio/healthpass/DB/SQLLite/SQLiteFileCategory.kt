/*
 * Converts FileCategory records to and from rows of one SQLite table, on top of a shared handler
 * base class that receives the open helper and uses the TABLE, MASTERID, CREATE_TABLE and
 * DROP_TABLE values set here. contentValues writes each field under its column name. GenericData
 * rebuilds a record by column position, so it depends on the column order declared in
 * CREATE_TABLE.
 */
package com.torrevio.healthpass.DB.SQLLite

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper

import com.torrevio.elxdb.ElxDBSQLLiteCommonHandler
import com.torrevio.healthpass.Data.FileCategory

class SQLiteFileCategory(sqLiteOpenHelper: SQLiteOpenHelper) :
    ElxDBSQLLiteCommonHandler<FileCategory>(sqLiteOpenHelper) {
    private val TAG = SQLiteFileCategory::class.java.simpleName


    /** SubClass implementation - START **/
    /** set TABLE **/
    override val TABLE = "FileCategory"

    /** set columns **/
    val FG_COL_ID = "id"          //PRIMARY KEY
    val FG_COL_CATEGORYID = "categoryID"
    val FG_COL_DIRECTORY = "dir"
    val FG_COL_FILTER = "filter"
    val FG_COL_TITLE = "title"
    val FG_COL_STAR = "star"
    val FG_COL_NOTE = "note"
    val FG_COL_DTUPD = "dtUpd"
    val FG_COL_ACTIVE = "flactive"
    val FG_COL_DELETE = "fldelete"
    val FG_COL_AA = "AA"
    val FG_COL_DTINS = "dtIns"
    val FG_COL_USERID = "userID"
    val FG_COL_VISIBLE = "visible"
    val FG_COL_ICONID  = "iconid"

    /** set master table's ID **/
    override val MASTERID = FG_COL_ID
    /**
     * The order of columns here fixes the indices GenericData reads: filter comes before dir, so
     * filter is index 2 and dir index 3, while visible is 13 and iconid 14.
     */
    override val CREATE_TABLE = ("CREATE TABLE  " + TABLE + " ( "
            + FG_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + FG_COL_CATEGORYID + " INTEGER, "
            + FG_COL_FILTER + " TEXT, "
            + FG_COL_DIRECTORY + "  TEXT, "
            + FG_COL_TITLE + " TEXT, "
            + FG_COL_STAR + " INTEGER, "
            + FG_COL_NOTE + " TEXT,  "
            + FG_COL_DTUPD + " INTEGER, "
            + FG_COL_ACTIVE + " INTEGER, "
            + FG_COL_DELETE + " INTEGER, "
            + FG_COL_AA + " INTEGER, "
            + FG_COL_DTINS + " INTEGER, "
            + FG_COL_USERID + " TEXT, "
            + FG_COL_VISIBLE + " INTEGER, "
            + FG_COL_ICONID + " INTEGER )")
    override val DROP_TABLE = "DROP TABLE $TABLE"
    /** SubClass implementation - END **/

    override fun GenericData(cursor: Cursor): FileCategory {

        // The constructor takes directory before filter, so index 3 (dir) is passed ahead of index
        // 2 (filter). visible, iconID, dtUpd and userID are read out of column order to fit the
        // constructor's parameter order.
        var data = FileCategory(
            cursor.getString(0), cursor.getInt(1)
            , cursor.getString(3)
            , cursor.getString(2)
            , cursor.getString(4)
            , cursor.getInt(5)
            , cursor.getString(6),
            cursor.getInt(13) // visible
            , cursor.getInt(14) // iconID
        , cursor.getLong(7) // dtUpd
            , cursor.getString(12)  // userID
        )
        // active, delete, AA and dtIns are not constructor parameters, so they are assigned after
        // the record is built.
        data.active = cursor.getInt(8)
        data.delete = cursor.getInt(9)
        data.AA = cursor.getInt(10)
        data.dtIns = cursor.getLong(11)

        return data
    }

    override fun contentValues(data: FileCategory): ContentValues {
        val values = ContentValues()
        // A null id is written as SQL NULL. On insert into an INTEGER PRIMARY KEY AUTOINCREMENT
        // column, SQLite then assigns the next id.
        values.put(FG_COL_ID, data.id)         //PRIMARY KEY
        values.put(FG_COL_CATEGORYID, data.categoryID)
        values.put(FG_COL_FILTER, data.filter)
        values.put(FG_COL_DIRECTORY, data.directory)
        values.put(FG_COL_TITLE, data.title)
        values.put(FG_COL_STAR, data.stars)
        values.put(FG_COL_NOTE, data.note)
        values.put(FG_COL_DTUPD, data.dtUpd)
        values.put(FG_COL_ACTIVE, data.active)
        values.put(FG_COL_DELETE, data.delete)
        values.put(FG_COL_AA, data.AA)
        values.put(FG_COL_DTINS, data.dtIns)
        values.put(FG_COL_USERID, data.userID)
        values.put(FG_COL_VISIBLE, data.visible)
        values.put(FG_COL_ICONID, data.iconID)
        return values
    }
}
