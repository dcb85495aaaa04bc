package com.torrevio.elxresources.Data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.torrevio.elxdb.Data

//link para a um recurso...
@Entity(tableName = "Remainders")
data class Reminder (
    @PrimaryKey
    override var id: String? = null,
    @ColumnInfo(name = "doc_id", index = true)
    var DocID: String? = null,
    var DocTypeID:Int? = null,
    var TypeID: Int? = null,
    var rmd: Long? = null,
    var Repeat: Int =0,
    @ColumnInfo(name = "dayofweek")
    var DayOfWeek:String = "0000000",
    @ColumnInfo(name = "status")
    var status:Int = RemStatus.Active.code,
    var url: String? = null,
    @ColumnInfo(name = "title")
    var title: String? = null,
    @ColumnInfo(name = "star")
    var stars: Int? = null,
    @ColumnInfo(name = "note")
    var note: String? = null,

    @ColumnInfo(name = "dateupdate")
    override var dtUpd: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "userID")
    override var userID:String?,
    @ColumnInfo(name = "dateinsert")
    override var dtIns: Long? = System.currentTimeMillis(),
) : Data(){}
