/*
 * Maps Res objects to and from rows of the Res SQLite table for the shared
 * ElxDBSQLLiteCommonHandler. The column constants build CREATE_TABLE, contentValues turns a Res
 * into a row for writing, and GenericData turns a cursor row back into a Res. GenericData reads
 * columns by position, so it depends on the column order in CREATE_TABLE. getResByMasterID opens
 * the readable database itself and closes both the cursor and the database before returning.
 */
package com.torrevio.elxresources.DB.SQLLite

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper

import com.torrevio.elxdb.ElxDBSQLLiteCommonHandler
import com.torrevio.elxresources.Data.Res

/**
 * Class Manage Resources Table
 *
 * @param sqLiteOpenHelper
 */
class SQLiteRes(sqLiteOpenHelper: SQLiteOpenHelper) : ElxDBSQLLiteCommonHandler<Res>(sqLiteOpenHelper) {
    private val TAG = SQLiteRes::class.java.simpleName

    override val TABLE = "Res"
    val RS_COL_ID = "id"
    val RS_COL_MASTERID = "masterid"
    val RS_COL_TITLE = "title"
    val RS_COL_TYPE = "type"
    val RS_COL_CATEG = "categ"
    val RS_COL_FRAGMANT = "fragmant"
    val RS_COL_PATH = "path"
    val RS_COL_CRTFILE = "crtFile"
    val RS_COL_UPDFILE = "updFile"
    val RS_COL_ACTIVE = "flactive"
    val RS_COL_DELETE = "fldelete"
    val RS_COL_AA = "AA"
    val RS_COL_DTINS = "dtIns"
    val RS_COL_DTUPD = "dtUpd"
    val RS_COL_USERID = "userID"
    val RS_COL_ICONID = "iconID"

    override val MASTERID = RS_COL_ID
    /**
     * crtFile and updFile come last, after iconID, so they sit at positions 14 and 15, where
     * GenericData reads them.
     */
    override val CREATE_TABLE = ("CREATE TABLE  " + TABLE + " ( " + RS_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + RS_COL_MASTERID + " TEXT, "
            + RS_COL_TITLE + " TEXT,  "
            + RS_COL_TYPE + " INTEGER, "
            + RS_COL_CATEG + " INTEGER, "
            + RS_COL_FRAGMANT + " TEXT, "
            + RS_COL_PATH + " TEXT, "
            + RS_COL_ACTIVE + " INTEGER, "
            + RS_COL_DELETE + " INTEGER, "
            + RS_COL_AA + " INTEGER, "
            + RS_COL_DTINS + " INTEGER, "
            + RS_COL_DTUPD + " INTEGER,"
            + RS_COL_USERID + " TEXT, "
            + RS_COL_ICONID + " TEXT, "
            + RS_COL_CRTFILE + " INTEGER, "
            + RS_COL_UPDFILE + " INTEGER )")

    override val DROP_TABLE = "DROP TABLE " + TABLE

    /**
     * Get Res by masterID
     *
     * @param id
     * @param where
     * @return
     */
    fun getResByMasterID(id: String, where: String = "") : ArrayList<Res> {
        val list = ArrayList<Res>()

        // The where text is appended as-is after the bound masterid test, so a caller must begin
        // it with a connector such as AND or ORDER BY. The empty default leaves only masterid = ?.
        val selectQuery  = "SELECT * FROM " + TABLE + " WHERE " + RS_COL_MASTERID + " = ? " + where + " "
        val db = this.sqLiteOpenHelper.readableDatabase
        val c = db.rawQuery(selectQuery, arrayOf(id))

        // moveToFirst returns false when nothing matches, so an empty list is returned.
        if(c.moveToFirst()) {
            if(c.count > 0)
                do {
                    list.add(GenericData(c))

                } while(c.moveToNext())

        }

        c.close()
        db.close()

        return list
    }

    /**
     * id is not put, so the AUTOINCREMENT primary key supplies it when a row is inserted.
     */
    override fun contentValues(res: Res): ContentValues {
        val cv = ContentValues()
        cv.put(RS_COL_ACTIVE, res.active)
        cv.put(RS_COL_DELETE, res.delete)
        cv.put(RS_COL_AA, res.AA)
        cv.put(RS_COL_DTINS, res.dtIns)
        cv.put(RS_COL_DTUPD, res.dtUpd)
        cv.put(RS_COL_USERID, res.userID)
        cv.put(RS_COL_MASTERID, res.masterID)
        cv.put(RS_COL_TITLE, res.title)
        cv.put(RS_COL_TYPE, res.type)
        cv.put(RS_COL_CATEG, res.categ)
        cv.put(RS_COL_FRAGMANT, res.fragmant)
        cv.put(RS_COL_PATH, res.path)
        cv.put(RS_COL_ICONID, res.iconID)
        cv.put(RS_COL_CRTFILE, res.crtFile)
        cv.put(RS_COL_UPDFILE, res.updFile)

        return cv
    }

    fun isExistRes(id: String) : Boolean {
        val rows = this.get(id)

        // A null or empty result from get both count as not existing.
        return rows != null && rows.size > 0
    }

    /**
     * Add if not exist
     *
     * @param res
     * @return
     */
    fun addIfNotExist(res: Res): Long? {
        // A Res with a null id throws here before any lookup.
        var rows   = this.get(res.id!!)
        var existing: Res? = null
        if(rows != null) existing = rows.getOrNull(0)

        // Returns the result of add for a new row, or else the stored id parsed as Long; for
        // example, id "42" gives 42L. A non-numeric id would throw in toLong.
        return if(existing == null) this.add(res) else existing.id?.toLong()

    }

    /**
     * The indices follow the column order in CREATE_TABLE; for example, 9 is AA and 13 is iconID.
     */
    override fun GenericData(cursor: Cursor): Res {
        return Res(
            id =  cursor.getString(0),
            masterID = cursor.getString(1),
            title = cursor.getString(2),
            type = cursor.getInt(3),
            categ = cursor.getInt(4),
            fragmant = cursor.getString(5),
            path = cursor.getString(6),
            active =  cursor.getInt(7),
            delete = cursor.getInt(8),
            AA = cursor.getInt(9),
            dtIns = cursor.getLong(10),
            dtUpd = cursor.getLong(11),
            userID = cursor.getString(12),
            iconID = cursor.getString(13),
            crtFile = cursor.getLong(14),
            updFile = cursor.getLong(15)
        )
    }
}
