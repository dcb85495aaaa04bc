/*
 * Defines the Room entity stored in table Res, overriding the shared fields of Data with explicit
 * column names; properties without ColumnInfo, such as path or iconID, are stored under their own
 * property names.
 */
package com.torrevio.elxresources.Data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.torrevio.elxdb.Data

/**
 * id and userID have no defaults and must be given when constructing; dtUpd takes the current time
 * at creation, while dtIns stays null unless set.
 */
@Entity(tableName = "Res")
data class Res(
        @PrimaryKey
        override var id: String?,
        @ColumnInfo(name = "master_id", index = true)
        var masterID:String? = null,
        @ColumnInfo(name = "type")
        var type:Int? = null,
        @ColumnInfo(name = "category")
        var categ:Int? = null,
        var fragmant:String? = null,
        @ColumnInfo(name = "title")
        var title:String?  = null,
        var path: String?  = null,
        var crtFile : Long? = null,
        var updFile : Long? = null,
        @ColumnInfo(name = "record_active")
        override var active: Int = 1,
        @ColumnInfo(name = "record_delete")
        override var delete: Int = 0,
        @ColumnInfo(name = "record_aa")
        override var AA: Int  = 1,
        @ColumnInfo(name = "dateinsert")
        override var dtIns: Long? = null,
        @ColumnInfo(name = "dateupdate" )
        override var dtUpd: Long = System.currentTimeMillis(),
        @ColumnInfo(name = "userID")
        override var userID:String?,
        var iconID:String? = null

        ): Data(){
}
