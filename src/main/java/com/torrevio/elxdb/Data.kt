package com.torrevio.elxdb

/**
 * Common columns of every stored record; subclasses override the ones they keep.
 */
open class Data(open var id: String? = null) {
    open var dtUpd: Long = System.currentTimeMillis()
    open var userID: String? = null
    open var active: Int = 1
    open var delete: Int = 0
    open var AA: Int = 1
    open var dtIns: Long? = null
}
